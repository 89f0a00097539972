/*
 * Holds a single uri string that Gson fills from the "uri" key, and passes it through an Android
 * Parcel as one string.
 */
package entity.model.ted;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class URL_320K implements Parcelable {
    @SerializedName("uri")
    private String uri;
    public String getUri() {
        return uri;
    }
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Restores the one string that writeToParcel puts in, so reading and writing cannot fall out
     * of order.
     */
    public URL_320K(Parcel parcel) {
        this.uri = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR, found by its name, to rebuild the object from a parcel or
     * to create an array of it.
     */
    public static final Parcelable.Creator<URL_320K> CREATOR = new Parcelable.Creator<URL_320K>() {
        @Override
        public URL_320K createFromParcel(Parcel parcel) {
            return new URL_320K(parcel);
        }

        @Override
        public URL_320K[] newArray(int i) {
            return new URL_320K[i];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(uri);
    }
}
