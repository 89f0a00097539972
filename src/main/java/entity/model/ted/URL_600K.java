/*
 * Holds a single uri string that Gson reads from the "uri" key, and carries it through an Android
 * Parcel as one string.
 */
package entity.model.ted;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class URL_600K implements Parcelable{
    @SerializedName("uri")
    private String uri;


    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Reads back the one string that writeToParcel writes; this type has no other fields whose
     * order could drift.
     */
    public URL_600K(Parcel parcel) {
        this.uri = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by its name to rebuild the object from a parcel or to make
     * an array of the requested length.
     */
    public static final Parcelable.Creator<URL_600K> CREATOR = new Parcelable.Creator<URL_600K>() {
        @Override
        public URL_600K createFromParcel(Parcel parcel) {
            return new URL_600K(parcel);
        }

        @Override
        public URL_600K[] newArray(int i) {
            return new URL_600K[i];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(uri);
    }
}
