/*
 * Holds a uri and a list of Sizes, filled by Gson from the uri and sizes JSON keys and copied
 * through Android Parcels. writeToParcel writes the uri and then the list with writeTypedList. The
 * Parcel constructor reads them back in that order, rebuilding each element through Sizes.CREATOR.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Pictures implements Parcelable {

    public static final Parcelable.Creator<Pictures> CREATOR = new Parcelable.Creator<Pictures>() {

        @Override
        public Pictures createFromParcel(Parcel in) {
            return new Pictures(in);
        }

        @Override
        public Pictures[] newArray(int size) {
            return new Pictures[size];
        }
    };


    @SerializedName("uri") private String uri;
    @SerializedName("sizes") private List<Sizes> sizes;

    public Pictures() {
    }

    public Pictures(Parcel in) {

        uri = in.readString();

        //Type List<Sizes> objects out from parcel.
        sizes = new ArrayList<>();
        // Because the list is freshly allocated before filling, sizes is never null after
        // unparcelling, even when the written list had no elements.
        in.readTypedList(sizes, Sizes.CREATOR);
    }

    //region Setters and Getters

    public List<Sizes> getSizes() {
        return sizes;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setSizes(List<Sizes> sizes) {
        this.sizes = sizes;
    }

    public String getUri() {
        return uri;
    }

    //endregion

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(uri);
        // Writes only each element's data, not its class, so reading relies on every element being
        // a Sizes.
        parcel.writeTypedList(sizes);
    }
}
