/*
 * One page of search results. Gson fills the page tokens, the region, the PageInfo and the list of
 * ItemSearch entries, and the whole page can be parcelled and handed to another component.
 * writeToParcel writes five strings, then the nested PageInfo, then the typed list, and the Parcel
 * constructor reads them back in that same order. A caller passes nextPageToken to get the
 * following page; it is null when the JSON has none.
 */
package entity.model.youtube;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A YouTube Data API v3 search.list response page.
 */
public class SearchList implements Parcelable {

  @SerializedName("kind")
  private String kind;

  @SerializedName("etag")
  private String etag;

  @SerializedName("nextPageToken")
  private String nextPageToken;

  @SerializedName("prevPageToken")
  private String prevPageToken;

  @SerializedName("regionCode")
  private String regionCode;

  @SerializedName("pageInfo")
  private PageInfo pageInfo;

  @SerializedName("items")
  private List<ItemSearch> items;

  public SearchList() {
  }

  public SearchList(Parcel in) {
    kind = in.readString();
    etag = in.readString();
    nextPageToken = in.readString();
    prevPageToken = in.readString();
    regionCode = in.readString();
    pageInfo = in.readParcelable(PageInfo.class.getClassLoader());
    // A null list written by writeToParcel comes back empty, not null.
    items = new ArrayList<>();
    // writeTypedList stores the elements without class names, so each one is rebuilt through
    // ItemSearch.CREATOR.
    in.readTypedList(items, ItemSearch.CREATOR);
  }

  public static final Creator<SearchList> CREATOR = new Creator<SearchList>() {
    @Override
    public SearchList createFromParcel(Parcel source) {
      return new SearchList(source);
    }

    @Override
    public SearchList[] newArray(int size) {
      return new SearchList[size];
    }
  };

  public String getNextPageToken() {
    return nextPageToken;
  }

  public PageInfo getPageInfo() {
    return pageInfo;
  }

  /**
   * This returns the field itself, not a copy, so a caller that changes the list changes this
   * page's items.
   */
  public List<ItemSearch> getItems() {
    return items;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(kind);
    dest.writeString(etag);
    dest.writeString(nextPageToken);
    dest.writeString(prevPageToken);
    dest.writeString(regionCode);
    dest.writeParcelable(pageInfo, flags);
    dest.writeTypedList(items);
  }
}
