/*
 * Gson fills a result's text fields and its Thumbnail. The Parcel form writes them in a fixed
 * sequence, with the thumbnail nested between description and channelTitle. The Parcel constructor
 * must read in that exact sequence: moving the thumbnail read would shift every string read after
 * it. Only title and thumbnail have getters, and the other fields pass through the Parcel
 * unchanged.
 */
package entity.model.youtube;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The "snippet" part shared by videos.list and search.list items. search.list snippets carry no
 * "categoryId", so it stays null there.
 */
public class Snippet implements Parcelable {

  @SerializedName("publishedAt")
  private String publishedAt;

  @SerializedName("channelId")
  private String channelId;

  @SerializedName("title")
  private String title;

  @SerializedName("description")
  private String description;

  /**
   * The JSON key is plural and the field singular; SerializedName keeps the mapping, so renaming
   * the field needs no change to the JSON.
   */
  @SerializedName("thumbnails")
  private Thumbnail thumbnail;

  @SerializedName("channelTitle")
  private String channelTitle;

  @SerializedName("categoryId")
  private String categoryId;

  public Snippet() {
  }

  public Snippet(Parcel in) {
    publishedAt = in.readString();
    channelId = in.readString();
    title = in.readString();
    description = in.readString();
    thumbnail = in.readParcelable(Thumbnail.class.getClassLoader());
    channelTitle = in.readString();
    categoryId = in.readString();
  }

  public static final Creator<Snippet> CREATOR = new Creator<Snippet>() {
    @Override
    public Snippet createFromParcel(Parcel source) {
      return new Snippet(source);
    }

    @Override
    public Snippet[] newArray(int size) {
      return new Snippet[size];
    }
  };

  public String getTitle() {
    return title;
  }

  public Thumbnail getThumbnail() {
    return thumbnail;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(publishedAt);
    dest.writeString(channelId);
    dest.writeString(title);
    dest.writeString(description);
    dest.writeParcelable(thumbnail, flags);
    dest.writeString(channelTitle);
    dest.writeString(categoryId);
  }
}
