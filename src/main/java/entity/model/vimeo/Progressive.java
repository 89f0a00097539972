/*
 * Describes a Progressive entry with profile, width, height and url, filled by Gson from the
 * matching JSON keys and copied through Android Parcels. The Parcel constructor reads three ints
 * and then the url string, in the same order writeToParcel writes them. With no equals override,
 * instances compare by identity, so two entries with the same url are still distinct in sets.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused", "NullableProblems"})
public class Progressive implements Parcelable {

    private static final String KEY_PROFILE = "profile";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_URL = "url";

    public static final Parcelable.Creator<Progressive> CREATOR = new Parcelable.Creator<Progressive>() {

        @Override
        public Progressive createFromParcel(Parcel in) {
            return new Progressive(in);
        }

        @Override
        public Progressive[] newArray(int size) {
            return new Progressive[size];
        }
    };

    @SerializedName(KEY_PROFILE)
    private int profile;

    @SerializedName(KEY_WIDTH)
    private int width;

    @SerializedName(KEY_HEIGHT)
    private int height;

    @SerializedName(KEY_URL)
    private String url;

    public Progressive() {
    }

    // profile, width and height are all ints. Reordering them on only one side would not fail but
    // would silently swap their values.
    public Progressive(Parcel in) {
        profile = in.readInt();
        width = in.readInt();
        height = in.readInt();
        url = in.readString();
    }

    //region Setters and Getters

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getProfile() {
        return profile;
    }

    public void setProfile(int profile) {
        this.profile = profile;
    }

    public String getUrl() {
        return url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    //endregion

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Keep this order in step with the Parcel constructor.
        parcel.writeInt(profile);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeString(url);

    }
}
