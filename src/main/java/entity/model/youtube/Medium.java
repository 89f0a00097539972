/*
 * A field-less ThumbnailImage subclass: its private constructor and CREATOR let a Parcel rebuild a
 * Medium, and the parent parcels url, width and height.
 */
package entity.model.youtube;

import android.os.Parcel;

public class Medium extends ThumbnailImage {
  public Medium() {
  }

  private Medium(Parcel in) {
    super(in);
  }

  public static final Creator<Medium> CREATOR = new Creator<Medium>() {
    @Override
    public Medium createFromParcel(Parcel source) {
      return new Medium(source);
    }

    @Override
    public Medium[] newArray(int size) {
      return new Medium[size];
    }
  };
}
