/*
 * A field-less ThumbnailImage subclass: its private constructor and CREATOR let a Parcel rebuild a
 * Maxres, and the parent parcels url, width and height.
 */
package entity.model.youtube;

import android.os.Parcel;

public class Maxres extends ThumbnailImage {
  public Maxres() {
  }

  private Maxres(Parcel in) {
    super(in);
  }

  public static final Creator<Maxres> CREATOR = new Creator<Maxres>() {
    @Override
    public Maxres createFromParcel(Parcel source) {
      return new Maxres(source);
    }

    @Override
    public Maxres[] newArray(int size) {
      return new Maxres[size];
    }
  };
}
