/*
 * Holds one talk photo that Gson parses, with its size label and URL, and can be passed in a
 * Parcel. Only the URL has a getter.
 */
package entity.model.ted;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One talk photo: a size label such as "240x180" and its URL.
 */
public class PhotoUrl implements Parcelable {
    @SerializedName("size")
    private String size;

    @SerializedName("url")
    private String url;

    public PhotoUrl() {}

    /**
     * Reads size and then url, the order in which writeToParcel writes them. Null strings survive
     * the round trip.
     */
    public PhotoUrl(Parcel in) {
        size = in.readString();
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(size);
        parcel.writeString(url);
    }

    public static final Creator<PhotoUrl> CREATOR = new Creator<PhotoUrl>() {
        @Override
        public PhotoUrl createFromParcel(Parcel parcel) {
            return new PhotoUrl(parcel);
        }

        @Override
        public PhotoUrl[] newArray(int i) {
            return new PhotoUrl[i];
        }
    };
}
