/*
 * Holds four values: hd and captions as strings, scaling as an int and volume as a double. Gson
 * fills them from the keys in the constants, and an Android Parcel carries them in the order hd,
 * scaling, volume, captions.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Cookie implements Parcelable {
    private static final String KEY_HD = "hd";
    private static final String KEY_SCALING = "scaling";
    private static final String KEY_VOLUME = "volume";
    private static final String KEY_CAPTIONS = "captions";

    @SerializedName(KEY_HD)
    private String hd;

    @SerializedName(KEY_SCALING)
    private int scaling;

    /**
     * Stored as a double, so a fractional value such as 0.5 keeps its exact value through the
     * parcel, since writeDouble and readDouble carry the full value.
     */
    @SerializedName(KEY_VOLUME)
    private double volume;

    @SerializedName(KEY_CAPTIONS)
    private String captions;

    public Cookie() {
    }

    /**
     * Each read uses the typed call that matches the write at the same position: string, int,
     * double, string. Reading the double with readInt, for instance, would leave the parcel
     * position wrong for captions.
     */
    public Cookie(Parcel parcel) {
        hd = parcel.readString();
        scaling = parcel.readInt();
        volume = parcel.readDouble();
        captions = parcel.readString();
    }

    public String getCaptions() {
        return captions;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public void setScaling(int scaling) {
        this.scaling = scaling;
    }

    public void setCaptions(String captions) {
        this.captions = captions;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public int getScaling() {
        return scaling;
    }

    public double getVolume() {
        return volume;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here sets the layout that the Parcel constructor depends on; change both
     * together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(hd);
        parcel.writeInt(scaling);
        parcel.writeDouble(volume);
        parcel.writeString(captions);
    }

    /**
     * Static CREATOR that Android uses, found by name, to recreate a Cookie from a parcel or to
     * create an array of it.
     */
    public static final Creator<Cookie> CREATOR = new Creator<Cookie>() {
        @Override
        public Cookie createFromParcel(Parcel parcel) {
            return new Cookie(parcel);
        }

        @Override
        public Cookie[] newArray(int i) {
            return new Cookie[i];
        }
    };
}
