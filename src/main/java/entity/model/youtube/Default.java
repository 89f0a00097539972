/*
 * A ThumbnailImage subclass with no fields of its own; its CREATOR rebuilds a Default from a
 * Parcel, while the parent reads url, width and height.
 */
package entity.model.youtube;

import android.os.Parcel;

public class Default extends ThumbnailImage {
  public Default() {
  }

  private Default(Parcel in) {
    super(in);
  }

  public static final Creator<Default> CREATOR = new Creator<Default>() {
    @Override
    public Default createFromParcel(Parcel source) {
      return new Default(source);
    }

    @Override
    public Default[] newArray(int size) {
      return new Default[size];
    }
  };
}
