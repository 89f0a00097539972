/*
 * A field-less ThumbnailImage subclass: its private constructor and CREATOR let a Parcel rebuild a
 * Standard, and the parent parcels url, width and height.
 */
package entity.model.youtube;

import android.os.Parcel;

public class Standard extends ThumbnailImage {
  public Standard() {
  }

  private Standard(Parcel in) {
    super(in);
  }

  public static final Creator<Standard> CREATOR = new Creator<Standard>() {
    @Override
    public Standard createFromParcel(Parcel source) {
      return new Standard(source);
    }

    @Override
    public Standard[] newArray(int size) {
      return new Standard[size];
    }
  };
}
