/*
 * Holds one format option of a media file (identity, extension, codec, frame size and text notes)
 * and carries it across Android Parcels. writeToParcel writes the nine fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order, so the
 * two must change together.
 */
package nativelib.mediaplayer.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class represents a format option for a media file.
 */
public class Format implements Parcelable {

    /**
     * A format identity
     */
    public int id = 0;

    /**
     * Information about quality, audio/video bitrate, etc,
     */
    public String note = "";

    /**
     * Language code for the format
     */
    public String language = "";

    /**
     * Information about download quality
     */
    public String quality = "";

    /**
     * The format file extension
     */
    public String extension = "mp4";

    /**
     * Information about the codec used
     */
    public String codec = "";

    /**
     * Video resolution (width of the frame)
     */
    public int width = 0;

    /**
     * Video resolution (height of the frame)
     */
    public int height = 0;

    /**
     * Further description about the video
     */
    public String description = "";

    public Format() {
    }

    public Format(int id, String extension) {
        this.id = id;
        this.extension = extension;
    }

    public Format(int id, String extension, String codec) {
        this.id = id;
        this.extension = extension;
        this.codec = codec;
    }

    public Format(int id, String extension, int height, String codec) {
        this.id = id;
        this.extension = extension;
        this.height = height;
        this.codec = codec;
    }

    /**
     * Takes height before width, while the two-int constructor takes width before height, so a
     * swapped call still compiles but flips the frame size.
     */
    public Format(int id, String extension, int height, int width) {
        this.id = id;
        this.extension = extension;
        this.width = width;
        this.height = height;
    }

    /**
     * Leaves id at 0 and extension at "mp4", so only the frame size is set.
     */
    public Format(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Format(int id, String extension, int height, int width, String codec) {
        this.id = id;
        this.extension = extension;
        this.width = width;
        this.height = height;
        this.codec = codec;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a string that was written
     * as null comes back null, not the empty default.
     */
    public Format(Parcel in) {
        id = in.readInt();
        extension = in.readString();
        width = in.readInt();
        height = in.readInt();
        codec = in.readString();
        note = in.readString();
        quality = in.readString();
        language = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special flags such as file descriptors are declared for the
        // contents.
        return 0;
    }

    public static Parcelable.Creator<Format> CREATOR = new Parcelable.Creator<Format>() {
        @Override
        public Format createFromParcel(Parcel parcel) {
            return new Format(parcel);
        }

        @Override
        public Format[] newArray(int i) {
            // Returns an array of i null entries for the caller to fill.
            return new Format[i];
        }
    };

    /**
     * The flags argument i is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(extension);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeString(codec);
        parcel.writeString(note);
        parcel.writeString(quality);
        parcel.writeString(language);
        parcel.writeString(description);
    }
}
