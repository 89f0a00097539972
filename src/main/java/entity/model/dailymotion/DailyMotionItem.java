/*
 * Holds one video entry that Gson parses from a DailyMotion list, and can be passed in a Parcel.
 * Thumbnails come as a default URL and three sized URLs, and only the default one has a getter.
 */
package entity.model.dailymotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One video of a DailyMotion list, holding only the fields the request asks for. The id is a
 * string such as "x8abc12".
 */
public class DailyMotionItem implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    /**
     * Each thumbnail key maps to its own field. A key absent from the response leaves its field
     * null.
     */
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    @SerializedName("thumbnail_120_url")
    private String thumbnail120Url;

    @SerializedName("thumbnail_360_url")
    private String thumbnail360Url;

    @SerializedName("thumbnail_720_url")
    private String thumbnail720Url;

    public DailyMotionItem() {
    }

    /**
     * Reads the six strings in the exact order writeToParcel writes them, so both must change
     * together.
     */
    public DailyMotionItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        thumbnailUrl = in.readString();
        thumbnail120Url = in.readString();
        thumbnail360Url = in.readString();
        thumbnail720Url = in.readString();
    }

    public static final Creator<DailyMotionItem> CREATOR = new Creator<DailyMotionItem>() {
        @Override
        public DailyMotionItem createFromParcel(Parcel in) {
            return new DailyMotionItem(in);
        }

        @Override
        public DailyMotionItem[] newArray(int size) {
            return new DailyMotionItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and come back as null through readString.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(thumbnailUrl);
        dest.writeString(thumbnail120Url);
        dest.writeString(thumbnail360Url);
        dest.writeString(thumbnail720Url);
    }
}
