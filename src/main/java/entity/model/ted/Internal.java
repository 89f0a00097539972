/*
 * Holds a TED talk's media streams, keyed by bit rate and by podcast quality, each with its own
 * URL type, and can be passed in a Parcel. Each stream is written as a nested Parcelable, so a
 * stream missing from the JSON is still null after a round trip.
 */
package entity.model.ted;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A talk's "internal" media: one stream per bit rate, and the podcast streams.
 */
public class Internal implements Parcelable {
    /**
     * These JSON keys begin with digits, which no Java identifier may do, so each field is bound
     * to its key by SerializedName.
     */
    @SerializedName("64k")
    private URL_64K url64k;

    @SerializedName("180k")
    private URL_180K url180k;

    @SerializedName("320k")
    private URL_320K url320k;

    @SerializedName("450k")
    private URL_450K url450k;

    @SerializedName("600k")
    private URL_600K url600k;

    @SerializedName("950k")
    private URL_950K url950k;

    @SerializedName("1500k")
    private URL_1500K url1500k;

    /**
     * Hyphenated keys also need SerializedName. "podcast-regular" fills the field named popMid.
     */
    @SerializedName("podcast-low")
    private URL_PopLow popLow;

    @SerializedName("podcast-regular")
    private URL_PopMid popMid;

    @SerializedName("podcast-high")
    private URL_PopHigh popHigh;

    public Internal() {}

    /**
     * The ten reads follow the ten writes of writeToParcel in the same order. Each read passes its
     * type's class loader so that readParcelable can find that type's CREATOR.
     */
    public Internal(Parcel in) {
        url64k = in.readParcelable(URL_64K.class.getClassLoader());
        url180k = in.readParcelable(URL_180K.class.getClassLoader());
        url320k = in.readParcelable(URL_320K.class.getClassLoader());
        url450k = in.readParcelable(URL_450K.class.getClassLoader());
        url600k = in.readParcelable(URL_600K.class.getClassLoader());
        url950k = in.readParcelable(URL_950K.class.getClassLoader());
        url1500k = in.readParcelable(URL_1500K.class.getClassLoader());
        popLow = in.readParcelable(URL_PopLow.class.getClassLoader());
        popMid = in.readParcelable(URL_PopMid.class.getClassLoader());
        popHigh = in.readParcelable(URL_PopHigh.class.getClassLoader());
    }

    public URL_64K getUrl64k() {
        return url64k;
    }

    public URL_180K getUrl180k() {
        return url180k;
    }

    public URL_320K getUrl320k() {
        return url320k;
    }

    public URL_450K getUrl450k() {
        return url450k;
    }

    public URL_600K getUrl600k() {
        return url600k;
    }

    public URL_950K getUrl950k() {
        return url950k;
    }

    public URL_1500K getUrl1500k() {
        return url1500k;
    }

    public URL_PopLow getPopLow() {
        return popLow;
    }

    public URL_PopMid getPopMid() {
        return popMid;
    }

    public URL_PopHigh getPopHigh() {
        return popHigh;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeParcelable accepts null and records it, and passes the flags on to each nested
        // stream.
        parcel.writeParcelable(url64k, i);
        parcel.writeParcelable(url180k, i);
        parcel.writeParcelable(url320k, i);
        parcel.writeParcelable(url450k, i);
        parcel.writeParcelable(url600k, i);
        parcel.writeParcelable(url950k, i);
        parcel.writeParcelable(url1500k, i);
        parcel.writeParcelable(popLow, i);
        parcel.writeParcelable(popMid, i);
        parcel.writeParcelable(popHigh, i);
    }

    public static final Creator<Internal> CREATOR = new Creator<Internal>() {
        @Override
        public Internal createFromParcel(Parcel parcel) {
            return new Internal(parcel);
        }

        @Override
        public Internal[] newArray(int i) {
            return new Internal[i];
        }
    };
}
