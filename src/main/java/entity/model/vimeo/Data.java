/*
 * Gson fills a Vimeo video's fields from JSON, and the same object is flattened to a Parcel so
 * that it can move between components. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, with the nested Pictures last, so a field added to one method
 * must go at the same place in the other.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One video of a Vimeo API list "data" array. "uri" is a path such as "/videos/12345" and
 * "duration" is in seconds.
 */
public class Data implements Parcelable {

    @SerializedName("uri")
    private String uri;

    @SerializedName("name")
    private String name;

    @SerializedName("link")
    private String link;

    /**
     * A "duration" missing from the JSON leaves this at 0.
     */
    @SerializedName("duration")
    private int duration;

    @SerializedName("pictures")
    private Pictures pictures;

    public Data() {
    }

    public Data(Parcel in) {
        uri = in.readString();
        name = in.readString();
        link = in.readString();
        duration = in.readInt();
        // The class loader must find Pictures, because writeParcelable stores the class name
        // first; a null pictures is read back as null.
        pictures = in.readParcelable(Pictures.class.getClassLoader());
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public int getDuration() {
        return duration;
    }

    public Pictures getPictures() {
        return pictures;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeString(name);
        dest.writeString(link);
        dest.writeInt(duration);
        dest.writeParcelable(pictures, flags);
    }
}
