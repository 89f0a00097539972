/*
 * Adds nothing to ThumbnailImage but a type: the CREATOR rebuilds a High, and the parent parcels
 * url, width and height.
 */
package entity.model.youtube;

import android.os.Parcel;

public class High extends ThumbnailImage {
  public High() {
  }

  private High(Parcel in) {
    super(in);
  }

  public static final Creator<High> CREATOR = new Creator<High>() {
    @Override
    public High createFromParcel(Parcel source) {
      return new High(source);
    }

    @Override
    public High[] newArray(int size) {
      return new High[size];
    }
  };
}
