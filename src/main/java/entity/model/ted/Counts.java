/*
 * Holds the two talk counts of a talks.json response, and can be passed in a Parcel.
 */
package entity.model.ted;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The "counts" object of talks.json: talks in this response ("this") and in the whole result set.
 */
public class Counts implements Parcelable {
    /**
     * "this" is a Java keyword, so the field is named count and bound to the key by
     * SerializedName. For example, {"this": 30, "total": 2400} gives getCount() 30 and getTotal()
     * 2400.
     */
    @SerializedName("this")
    private int count;

    @SerializedName("total")
    private int total;

    public Counts() {}

    /**
     * Reads count and then total, the order in which writeToParcel writes them.
     */
    public Counts(Parcel in) {
        count = in.readInt();
        total = in.readInt();
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(count);
        parcel.writeInt(total);
    }

    public static final Creator<Counts> CREATOR = new Creator<Counts>() {
        @Override
        public Counts createFromParcel(Parcel parcel) {
            return new Counts(parcel);
        }

        @Override
        public Counts[] newArray(int i) {
            return new Counts[i];
        }
    };
}
