/*
 * Holds a base string and three size-keyed strings for a thumbnail, decoded by Gson and passed on
 * as a Parcelable.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Thumb implements Parcelable {

    /**
     * The JSON keys for the sizes are plain digit strings, which cannot be Java field names, so
     * these constants feed the SerializedName annotations that bind the keys to size640, size960
     * and size1280.
     */
    private static final String SIZE_1280 = "1280";

    private static final String SIZE_640 = "640";

    private static final String SIZE_960 = "960";

    private static final String BASE = "base";

    @SerializedName(BASE)
    private String base;

    @SerializedName(SIZE_640)
    private String size640;

    @SerializedName(SIZE_960)
    private String size960;

    @SerializedName(SIZE_1280)
    private String size1280;

    public Thumb() {
    }

    /**
     * Reads in the order base, 640, 960, 1280, which writeToParcel must match. All four values are
     * strings, so a mismatch would not fail but would swap the values.
     */
    public Thumb(Parcel in) {
        base = in.readString();
        size640 = in.readString();
        size960 = in.readString();
        size1280 = in.readString();
    }

    public static final Creator<Thumb> CREATOR = new Creator<Thumb>() {
        @Override
        public Thumb createFromParcel(Parcel in) {
            return new Thumb(in);
        }

        @Override
        public Thumb[] newArray(int size) {
            return new Thumb[size];
        }
    };

    public String getSize1280() {
        return size1280;
    }

    public void setSize1280(String size1280) {
        this.size1280 = size1280;
    }

    public String getSize640() {
        return size640;
    }

    public void setSize640(String size640) {
        this.size640 = size640;
    }

    public String getSize960() {
        return size960;
    }

    public void setSize960(String size960) {
        this.size960 = size960;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the four values may be null, for instance when the JSON omits a size, and a null
        // is written and read back as null.
        dest.writeString(base);
        dest.writeString(size640);
        dest.writeString(size960);
        dest.writeString(size1280);
    }
}
