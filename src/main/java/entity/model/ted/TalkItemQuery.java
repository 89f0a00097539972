/*
 * Gson fills talk from the JSON, and the object can be parcelled whole: writeToParcel nests the
 * TalkQuery and the Parcel constructor reads it back.
 */
package entity.model.ted;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of talks/{id}.json, which wraps the talk with its media in a "talk" key.
 */
public class TalkItemQuery implements Parcelable {
    @SerializedName("talk")
    private TalkQuery talk;

    public TalkItemQuery() {}

    public TalkItemQuery(Parcel in) {
        // writeParcelable records the class name before the fields, so reading needs a class
        // loader that can find TalkQuery; a null talk comes back as null.
        talk = in.readParcelable(TalkQuery.class.getClassLoader());
    }

    public TalkQuery getTalk() {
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

    public static final Creator<TalkItemQuery> CREATOR = new Creator<TalkItemQuery>() {
        @Override
        public TalkItemQuery createFromParcel(Parcel parcel) {
            return new TalkItemQuery(parcel);
        }

        @Override
        public TalkItemQuery[] newArray(int i) {
            return new TalkItemQuery[i];
        }
    };
}
