/*
 * Holds one page of a DailyMotion video list as parsed by Gson: the paging numbers, the has_more
 * flag and the items. It can be passed in a Parcel, where the item list is written and rebuilt
 * through DailyMotionItem.CREATOR.
 */
package entity.model.dailymotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the DailyMotion /videos list response.
 */
public class DailyMotionVideo implements Parcelable {

    @SerializedName("page")
    private int page;

    @SerializedName("limit")
    private int limit;

    @SerializedName("explicit")
    private boolean explicit;

    @SerializedName("total")
    private int total;

    @SerializedName("has_more")
    private boolean hasMore;

    @SerializedName("list")
    private List<DailyMotionItem> list;

    public DailyMotionVideo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Booleans travel as a byte: 1 for
     * true, 0 for false.
     */
    public DailyMotionVideo(Parcel in) {
        page = in.readInt();
        limit = in.readInt();
        explicit = in.readByte() != 0;
        total = in.readInt();
        hasMore = in.readByte() != 0;
        // A null list written by writeToParcel comes back empty, not null.
        list = new ArrayList<>();
        // Fills the list in place, rebuilding each item through DailyMotionItem.CREATOR.
        in.readTypedList(list, DailyMotionItem.CREATOR);
    }

    public static final Creator<DailyMotionVideo> CREATOR = new Creator<DailyMotionVideo>() {
        @Override
        public DailyMotionVideo createFromParcel(Parcel in) {
            return new DailyMotionVideo(in);
        }

        @Override
        public DailyMotionVideo[] newArray(int size) {
            return new DailyMotionVideo[size];
        }
    };

    public int getPage() {
        return page;
    }

    public int getLimit() {
        return limit;
    }

    public int getTotal() {
        return total;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * After a parcel round trip this list is never null. Straight from Gson it is null when "list"
     * is absent.
     */
    public List<DailyMotionItem> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page);
        dest.writeInt(limit);
        dest.writeByte((byte) (explicit ? 1 : 0));
        dest.writeInt(total);
        dest.writeByte((byte) (hasMore ? 1 : 0));
        // The typed list goes last, which matches the read order.
        dest.writeTypedList(list);
    }
}
