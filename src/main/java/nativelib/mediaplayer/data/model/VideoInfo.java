package nativelib.mediaplayer.data.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

public class VideoInfo implements Parcelable {
    public Format format = new Format();  /* The format associated with this video */

    /**
     * A display label for the video
     */
    public String label = "";

    /**
     * Video title
     */
    public String title = "";

    /**
     * The link to the media stream
     */
    public String url = "";

    /**
     * Where the video came from
     */
    public String source = "";

    public VideoInfo(String link, String title, Format format) {
        this.url = link;
        this.title = title;
        this.format = format;
    }

    /**
     * Must mirror writeToParcel order: url, title, source, format, label.
     */
    public VideoInfo(Parcel in) {
        url = in.readString();
        title = in.readString();
        source = in.readString();
        // Format travels through readValue and writeValue, so the class loader is passed to
        // rebuild it.
        format = (Format) in.readValue(Format.class.getClassLoader());
        label = in.readString();
    }

    /**
     * Return the video title made safe for use as a file name
     *
     * @return video title
     */
    public String getSafeTitle() {
        // Anything outside letters, digits, underscore, hyphen and dot becomes an underscore, then
        // the result is cut to 40 characters; "My Clip!" gives "My_Clip_".
        String ret = title.trim().replaceAll("[^a-zA-Z0-9_\\-\\.]", "_");
        ret = ret.substring(0, Math.min(ret.length(), 40));

        return ret;
    }

    /**
     * Return media file extension
     *
     * @return media file extension
     */
    public String getExtension() {
        String ext = format.extension;
        // The link's file name gives the extension, without its query; a name with no dot gives none.
        if (ext.length() == 0) {   /* Extension not set in the format, take it from the link */
            ext = MimeTypeMap.getFileExtensionFromUrl(url);
        }
        // An extension such as "mp4" becomes ".mp4".
        if (ext.length() > 0 && !ext.startsWith(".")) {
            ext = "." + ext;
        }
        return ext;
    }

    /**
     * @return file name of the video, including extension
     */
    public String getFileName() {
        return getSafeTitle() + getExtension();
    }

    /**
     * Obtains the media file link as Uri object
     *
     * @return the media file link as Uri object
     */
    public Uri getUri() {
        return Uri.parse(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel parcel) {
            return new VideoInfo(parcel);
        }

        @Override
        public VideoInfo[] newArray(int i) {
            return new VideoInfo[i];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
        parcel.writeString(title);
        parcel.writeString(source);
        parcel.writeValue(format);
        parcel.writeString(label);
    }

}
