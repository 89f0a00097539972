/*
 * Groups three nested Parcelable objects, Hd, Mobile and Sd, which Gson fills from the hd, mobile
 * and sd JSON keys. Parcelling is delegated to each child: writeToParcel nests them with
 * writeParcelable, and the Parcel constructor reads them back in the same hd, mobile, sd order.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused", "SpellCheckingInspection", "NullableProblems"})
public class H264 implements Parcelable {

    private static final String KEY_HD = "hd";
    private static final String KEY_SD = "sd";
    private static final String KEY_MOBILE = "mobile";

    public static final Parcelable.Creator<H264> CREATOR = new Parcelable.Creator<H264>() {

        @Override
        public H264 createFromParcel(Parcel in) {
            return new H264(in);
        }

        @Override
        public H264[] newArray(int size) {
            return new H264[size];
        }
    };

    @SerializedName(KEY_HD)
    private Hd hd;

    @SerializedName(KEY_MOBILE)
    private Mobile mobile;

    @SerializedName(KEY_SD)
    private Sd sd;

    public H264() {
    }

    public H264(Parcel in) {
        // readParcelable needs a class loader that can find the child class recorded in the
        // parcel, so each field passes its own type's loader. The order here mirrors
        // writeToParcel.
        hd = in.readParcelable(Hd.class.getClassLoader());
        mobile = in.readParcelable(Mobile.class.getClassLoader());
        sd = in.readParcelable(Sd.class.getClassLoader());
    }

    //region Setters and Getters

    public Hd getHd() {
        return hd;
    }

    public void setHd(Hd hd) {
        this.hd = hd;
    }

    public void setMobile(Mobile mobile) {
        this.mobile = mobile;
    }

    public void setSd(Sd sd) {
        this.sd = sd;
    }

    public Mobile getMobile() {
        return mobile;
    }

    public Sd getSd() {
        return sd;
    }

    //endregion

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Passes the caller's write flags on to each child unchanged.
        parcel.writeParcelable(hd, i);
        parcel.writeParcelable(mobile, i);
        parcel.writeParcelable(sd, i);
    }
}
