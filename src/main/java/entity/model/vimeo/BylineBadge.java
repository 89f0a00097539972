/*
 * Holds a type string and a url string that Gson reads from the "type" and "url" keys, and carries
 * both through an Android Parcel, type first.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BylineBadge implements Parcelable {
    private static final String KEY_TYPE = "type";
    private static final String KEY_URL = "url";

    @SerializedName(KEY_TYPE)
    private String type;

    @SerializedName(KEY_URL)
    private String url;

    public BylineBadge() {
    }

    /**
     * Reads type and then url, the order writeToParcel uses. Both are strings, so swapping one
     * side would mix them up with no error.
     */
    public BylineBadge(Parcel parcel) {
        type = parcel.readString();
        url = parcel.readString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type);
        parcel.writeString(url);
    }

    /**
     * Android finds this static CREATOR by name to rebuild the object from a parcel or to size an
     * array of it.
     */
    public static final Creator<BylineBadge> CREATOR = new Creator<BylineBadge>() {
        @Override
        public BylineBadge createFromParcel(Parcel parcel) {
            return new BylineBadge(parcel);
        }

        @Override
        public BylineBadge[] newArray(int i) {
            return new BylineBadge[i];
        }
    };
}
