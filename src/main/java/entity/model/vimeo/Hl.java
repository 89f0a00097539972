/*
 * Carries three strings, url, origin and cdn, read by Gson from the matching JSON keys and copied
 * through Android Parcels. The Parcel constructor and writeToParcel use the same url, origin, cdn
 * order. With no equals override, two Hl objects compare by identity.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused", "NullableProblems"})
public class Hl implements Parcelable {

    private static final String KEY_ORIGIN = "origin";
    private static final String KEY_URL = "url";
    private static final String KEY_CDN = "cdn";

    public static final Parcelable.Creator<Hl> CREATOR = new Parcelable.Creator<Hl>() {

        @Override
        public Hl createFromParcel(Parcel in) {
            return new Hl(in);
        }

        @Override
        public Hl[] newArray(int size) {
            return new Hl[size];
        }
    };

    @SerializedName(KEY_URL)
    private String url;

    @SerializedName(KEY_ORIGIN)
    private String origin;

    @SerializedName(KEY_CDN)
    private String cdn;

    public Hl() {
    }

    // Each readString takes the next string slot. All three fields share one type, so swapping two
    // lines here would silently exchange their values.
    public Hl(Parcel in) {
        url = in.readString();
        origin = in.readString();
        cdn = in.readString();
    }

    //region Setters and Getters

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    //endregion

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Must stay in the order the Parcel constructor reads.
        parcel.writeString(url);
        parcel.writeString(origin);
        parcel.writeString(cdn);
    }
}
