/*
 * Describes one Sd entry with id, url, origin, width, height, profile, bitrate and availability,
 * the same layout as Hd and Mobile. Gson fills it through the @SerializedName keys, and Android
 * Parcels copy it through the matching constructor and writeToParcel. equals and hashCode are
 * keyed on id only, so collections treat two Sd objects with one id as the same entry.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "SpellCheckingInspection", "unused"})
public class Sd implements Parcelable {

    private static final String KEY_ID = "id";
    private static final String KEY_URL = "url";
    private static final String KEY_ORIGIN = "origin";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_PROFILE = "profile";
    private static final String KEY_BITRATE = "bitrate";
    private static final String KEY_AVAILABILITY = "availability";

    public static final Parcelable.Creator<Sd> CREATOR = new Parcelable.Creator<Sd>() {

        @Override
        public Sd createFromParcel(Parcel in) {
            return new Sd(in);
        }

        @Override
        public Sd[] newArray(int size) {
            return new Sd[size];
        }
    };

    // A long in both the JSON mapping and the parcel, where it takes the first eight bytes,
    // written by writeLong.
    @SerializedName(KEY_ID)
    private long id;

    @SerializedName(KEY_BITRATE)
    private int bitrate;

    @SerializedName(KEY_HEIGHT)
    private int height;

    @SerializedName(KEY_PROFILE)
    private int profile;

    @SerializedName(KEY_AVAILABILITY)
    private int availability;

    @SerializedName(KEY_URL)
    private String url;

    @SerializedName(KEY_WIDTH)
    private int width;

    @SerializedName(KEY_ORIGIN)
    private String origin;

    public Sd() {
    }

    // Mirrors writeToParcel field by field. A missing or extra read here would shift every later
    // value and leave the object filled with wrong data.
    public Sd(Parcel in) {
        id = in.readLong();
        bitrate = in.readInt();
        height = in.readInt();
        profile = in.readInt();
        availability = in.readInt();
        url = in.readString();
        width = in.readInt();
        origin = in.readString();
    }

    //region Setters and Getters

    public int getAvailability() {
        return availability;
    }

    public void setAvailability(int availability) {
        this.availability = availability;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getId() {
        return id;
    }

    public void setProfile(int profile) {
        this.profile = profile;
    }

    public String getOrigin() {
        return origin;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getProfile() {
        return profile;
    }

    public String getUrl() {
        return url;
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

        // Uses the same sequence as Hd and Mobile, but each class reads back only its own data, so
        // only this class's constructor has to match it.
        parcel.writeLong(id);
        parcel.writeInt(bitrate);
        parcel.writeInt(height);
        parcel.writeInt(profile);
        parcel.writeInt(availability);
        parcel.writeString(url);
        parcel.writeInt(width);
        parcel.writeString(origin);
    }

    @Override
    public boolean equals(Object o) {

        // Any Sd with an equal id matches, whatever its url, size or bitrate. Objects of other
        // types and null are never equal.
        if (o instanceof Sd) {
            return ((Sd) o).getId() == id;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Long.valueOf(id).hashCode() yields (int)(id ^ (id >>> 32)), so for id 7 the hash is 7,
        // and equal ids always share a hash.
        return Long.valueOf(id).hashCode();
    }
}
