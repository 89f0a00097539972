/*
 * Holds one "uri" value read by Gson and carries it through a Parcel as a single string, which
 * writeToParcel writes and the Parcel constructor, called by CREATOR, reads back.
 */
package entity.model.ted;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class URL_PopHigh  implements Parcelable{
    @SerializedName("uri")
    private String uri;


    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public URL_PopHigh(Parcel parcel) {
        this.uri = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<URL_PopHigh> CREATOR = new Parcelable.Creator<URL_PopHigh>() {
        @Override
        public URL_PopHigh createFromParcel(Parcel parcel) {
            return new URL_PopHigh(parcel);
        }

        @Override
        public URL_PopHigh[] newArray(int i) {
            return new URL_PopHigh[i];
        }
    };

    /**
     * The Parcel constructor reads exactly this one string, so any field added here must be
     * written and read in the same order on both sides.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(uri);
    }
}
