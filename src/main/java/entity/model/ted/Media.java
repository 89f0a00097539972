/*
 * Wraps a talk's internal streams for Gson, and passes them through a Parcel as one nested
 * Parcelable.
 */
package entity.model.ted;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A talk's "media": its "internal" streams.
 */
public class Media implements Parcelable {
    @SerializedName("internal")
    private Internal internal;

    public Media() {}

    public Media(Parcel in) {
        // Uses Internal's class loader to find its CREATOR. A null written by writeToParcel reads
        // back as null.
        internal = in.readParcelable(Internal.class.getClassLoader());
    }

    public Internal getInternal() {
        return internal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(internal, i);
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel parcel) {
            return new Media(parcel);
        }

        @Override
        public Media[] newArray(int i) {
            return new Media[i];
        }
    };
}
