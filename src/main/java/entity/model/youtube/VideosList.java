/*
 * Holds one page of a Gson-parsed list response (kind, etag, next page token, page info and the
 * items on the page) and passes it between Android components as a Parcelable. Getters and setters
 * expose the fields directly, and the Parcel constructor must read them in exactly the order
 * writeToParcel writes them.
 */
package entity.model.youtube;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideosList implements Parcelable {

  private static final String KIND_KEY = "kind";
  private static final String ETAG_KEY = "etag";
  private static final String NEXT_PAGE_TOKEN_KEY = "nextPageToken";
  private static final String PAGE_INFO_KEY = "pageInfo";
  private static final String ITEMS_KEY = "items";



  @SerializedName(KIND_KEY)
  private String kind;

  @SerializedName(ETAG_KEY)
  private String etag;

  @SerializedName(NEXT_PAGE_TOKEN_KEY)
  private String nextPageToken;

  @SerializedName(PAGE_INFO_KEY)
  private PageInfo pageInfo;

  @SerializedName(ITEMS_KEY)
  private List<Item> items;

  public String getEtag() {
    return etag;
  }

  public void setPageInfo(PageInfo pageInfo) {
    this.pageInfo = pageInfo;
  }

  public void setEtag(String etag) {
    this.etag = etag;
  }

  public void setItems(List<Item> items) {
    this.items = items;
  }

  public List<Item> getItems() {
    return items;
  }

  public void setKind(String kind) {
    this.kind = kind;
  }

  public String getKind() {
    return kind;
  }

  public void setNextPageToken(String nextPageToken) {
    this.nextPageToken = nextPageToken;
  }

  public String getNextPageToken() {
    return nextPageToken;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public PageInfo getPageInfo() {
    return pageInfo;
  }

  public static final Creator<VideosList> CREATOR = new Creator<VideosList>() {
    @Override
    public VideosList createFromParcel(Parcel source) {
      return new VideosList(source);
    }

    @Override
    public VideosList[] newArray(int size) {
      return new VideosList[size];
    }
  };

  /**
   * Leaves every field, items included, null until a setter or Gson fills it.
   */
  public VideosList() {
  }

  /**
   * Order is kind, items, nextPageToken, etag, pageInfo, which differs from the field
   * declarations; keep it matched to writeToParcel.
   */
  public VideosList(Parcel in) {
    kind = in.readString();
    // readTypedList fills a list it is given, so one is created first and its entries are rebuilt
    // through Item.CREATOR.
    items = new ArrayList<>();
    in.readTypedList(items, Item.CREATOR);
    nextPageToken = in.readString();
    etag = in.readString();
    pageInfo = in.readParcelable(PageInfo.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(kind);
    dest.writeTypedList(items);
    dest.writeString(nextPageToken);
    dest.writeString(etag);
    dest.writeParcelable(pageInfo, flags);
  }

}
