/*
 * Here id is a nested ItemId, so writeToParcel writes kind and etag as strings and then id and
 * snippet as nested Parcelables. The Parcel constructor reads them in the same order, each nested
 * value with its own class's loader.
 */
package entity.model.youtube;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a search.list response, where "id" is an object rather than a string.
 */
public class ItemSearch implements Parcelable {

  @SerializedName("kind")
  private String kind;

  @SerializedName("etag")
  private String etag;

  @SerializedName("id")
  private ItemId id;

  @SerializedName("snippet")
  private Snippet snippet;

  public ItemSearch() {
  }

  public ItemSearch(Parcel in) {
    kind = in.readString();
    etag = in.readString();
    id = in.readParcelable(ItemId.class.getClassLoader());
    snippet = in.readParcelable(Snippet.class.getClassLoader());
  }

  public static final Creator<ItemSearch> CREATOR = new Creator<ItemSearch>() {
    @Override
    public ItemSearch createFromParcel(Parcel source) {
      return new ItemSearch(source);
    }

    @Override
    public ItemSearch[] newArray(int size) {
      return new ItemSearch[size];
    }
  };

  /**
   * The video id itself is reached through getId().getVideoId(); id is null if the JSON had no
   * "id".
   */
  public ItemId getId() {
    return id;
  }

  public Snippet getSnippet() {
    return snippet;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(kind);
    dest.writeString(etag);
    dest.writeParcelable(id, flags);
    dest.writeParcelable(snippet, flags);
  }
}
