/*
 * Wraps a list of talk items and a counts object as parsed by Gson, and carries both through an
 * Android Parcel with the list first and the counts after it.
 */
package entity.model.ted;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TedVideo implements Parcelable {
    @SerializedName("talks")
    private List<TalkItem> talks;

    @SerializedName("counts")
    private Counts counts;

    public TedVideo() {}

    public TedVideo(Parcel in) {
        // readTypedList fills a list it is given rather than returning one, so a fresh empty list
        // is made first; the item CREATOR rebuilds each element.
        this.talks = new ArrayList<>();
        in.readTypedList(this.talks, TalkItem.CREATOR);
        counts = in.readParcelable(Counts.class.getClassLoader());
    }

    public Counts getCounts() {
        return counts;
    }

    public void setCounts(Counts counts) {
        this.counts = counts;
    }

    public void setTalks(List<TalkItem> talks) {
        this.talks = talks;
    }

    public List<TalkItem> getTalks() {
        return talks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each item is written by its own writeToParcel. The Parcel constructor must read the list
        // before the counts to match this order.
        parcel.writeTypedList(this.talks);
        parcel.writeParcelable(this.counts, i);
    }

    public static final Creator<TedVideo> CREATOR = new Creator<TedVideo>() {
        @Override
        public TedVideo createFromParcel(Parcel parcel) {
            return new TedVideo(parcel);
        }

        @Override
        public TedVideo[] newArray(int i) {
            return new TedVideo[i];
        }
    };
}
