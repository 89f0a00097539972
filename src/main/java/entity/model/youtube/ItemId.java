/*
 * Gson fills the four strings of a search result's id object, and the Parcel form writes them as
 * four plain strings in a fixed order. Only videoId has a getter.
 */
package entity.model.youtube;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The "id" object of a search.list result. Only the id matching "kind" is set, so videoId is null
 * for channel and playlist results.
 */
public class ItemId implements Parcelable {

  @SerializedName("kind")
  private String kind;

  @SerializedName("videoId")
  private String videoId;

  @SerializedName("channelId")
  private String channelId;

  @SerializedName("playlistId")
  private String playlistId;

  public ItemId() {
  }

  public ItemId(Parcel in) {
    kind = in.readString();
    videoId = in.readString();
    channelId = in.readString();
    // The reads must match writeToParcel line for line, because Parcel strings carry no names:
    // swapping two reads would, for example, put a channel id into videoId.
    playlistId = in.readString();
  }

  public static final Creator<ItemId> CREATOR = new Creator<ItemId>() {
    @Override
    public ItemId createFromParcel(Parcel source) {
      return new ItemId(source);
    }

    @Override
    public ItemId[] newArray(int size) {
      return new ItemId[size];
    }
  };

  public String getVideoId() {
    return videoId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(kind);
    dest.writeString(videoId);
    dest.writeString(channelId);
    dest.writeString(playlistId);
  }
}
