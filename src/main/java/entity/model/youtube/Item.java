/*
 * Gson fills a video entry whose id is a plain string, along with its Snippet. writeToParcel and
 * the Parcel constructor keep the same order: kind, etag, id, then the nested snippet.
 */
package entity.model.youtube;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a videos.list response. Unlike a search result, "id" here is the bare video id.
 */
public class Item implements Parcelable {

  @SerializedName("kind")
  private String kind;

  @SerializedName("etag")
  private String etag;

  @SerializedName("id")
  private String id;

  @SerializedName("snippet")
  private Snippet snippet;

  public Item() {
  }

  public Item(Parcel in) {
    kind = in.readString();
    etag = in.readString();
    id = in.readString();
    // The Snippet is read with its own class loader, so a snippet that was null when written comes
    // back null.
    snippet = in.readParcelable(Snippet.class.getClassLoader());
  }

  public static final Creator<Item> CREATOR = new Creator<Item>() {
    @Override
    public Item createFromParcel(Parcel source) {
      return new Item(source);
    }

    @Override
    public Item[] newArray(int size) {
      return new Item[size];
    }
  };

  /**
   * Only id and snippet have getters; kind and etag only travel through the Parcel.
   */
  public String getId() {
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
    dest.writeString(id);
    dest.writeParcelable(snippet, flags);
  }
}
