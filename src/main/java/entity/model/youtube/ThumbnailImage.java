package entity.model.youtube;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One size of a video's thumbnail: its url and pixel size. Each size (Default, Medium, High,
 * Standard, Maxres) is its own class, so that a Parcel can name it.
 */
public class ThumbnailImage implements Parcelable {
  @SerializedName("url")
  private String url;
  @SerializedName("width")
  private int width;
  @SerializedName("height")
  private int height;

  public ThumbnailImage() {
  }

  protected ThumbnailImage(Parcel in) {
    url = in.readString();
    width = in.readInt();
    height = in.readInt();
  }

  public String getUrl() {
    return url;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(url);
    dest.writeInt(width);
    dest.writeInt(height);
  }
}
