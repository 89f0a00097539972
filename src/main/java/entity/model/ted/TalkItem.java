/*
 * Gson fills the single talk field from JSON, and the Parcel form nests that Talk with
 * writeParcelable, so the item can travel in a Bundle or Intent and come back holding the same
 * talk.
 */
package entity.model.ted;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One element of the talks.json "talks" array, which wraps the talk in a "talk" key.
 */
public class TalkItem implements Parcelable {
    @SerializedName("talk")
    private Talk talk;

    public TalkItem() {}

    public TalkItem(Parcel in) {
        // The class loader must find Talk, because writeParcelable stores the class name before
        // the fields.
        talk = in.readParcelable(Talk.class.getClassLoader());
    }

    public Talk getTalk() {
        return talk;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(talk, i);
    }

    public static final Creator<TalkItem> CREATOR = new Creator<TalkItem>() {
        @Override
        public TalkItem createFromParcel(Parcel parcel) {
            return new TalkItem(parcel);
        }

        @Override
        public TalkItem[] newArray(int i) {
            return new TalkItem[i];
        }
    };
}
