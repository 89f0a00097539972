/*
 * Holds two counts. Gson fills them from JSON, and the Parcel form writes them as two ints that
 * are read back in the same order; a count absent from the JSON stays 0.
 */
package entity.model.youtube;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The "pageInfo" object of a YouTube Data API v3 list response.
 */
public class PageInfo implements Parcelable {

  @SerializedName("totalResults")
  private int totalResults;

  @SerializedName("resultsPerPage")
  private int resultsPerPage;

  public PageInfo() {
  }

  public PageInfo(Parcel in) {
    totalResults = in.readInt();
    // A Parcel stores bare ints without names, so swapping these two reads would exchange the
    // counts.
    resultsPerPage = in.readInt();
  }

  public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
    @Override
    public PageInfo createFromParcel(Parcel source) {
      return new PageInfo(source);
    }

    @Override
    public PageInfo[] newArray(int size) {
      return new PageInfo[size];
    }
  };

  public int getTotalResults() {
    return totalResults;
  }

  public int getResultsPerPage() {
    return resultsPerPage;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(totalResults);
    dest.writeInt(resultsPerPage);
  }
}
