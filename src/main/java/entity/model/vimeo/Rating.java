/*
 * Wraps a single long id that Gson reads from the id JSON key and that is parcelled as one long.
 * Equality and hashing use that id, so Rating objects with the same id are interchangeable in sets
 * and maps.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Rating implements Parcelable {

    private static final String KEY_ID = "id";

    public static final Parcelable.Creator<Rating> CREATOR = new Parcelable.Creator<Rating>() {

        @Override
        public Rating createFromParcel(Parcel in) {
            return new Rating(in);
        }

        @Override
        public Rating[] newArray(int size) {
            return new Rating[size];
        }
    };

    @SerializedName(KEY_ID)
    private long id;

    public Rating() {
    }

    // Reads the one long that writeToParcel emits; the parcel holds nothing else for this type.
    public Rating(Parcel in) {
        id = in.readLong();

    }

    //region Setters and Getters

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    //endregion

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof Rating) {
            return ((Rating) o).getId() == id;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both depend only on id.
        return Long.valueOf(id).hashCode();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeLong(id);

    }
}
