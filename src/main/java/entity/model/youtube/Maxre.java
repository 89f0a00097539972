package entity.model.youtube;

import android.os.Parcel;

public class Maxre extends ThumbnailImage {
  public Maxre() {
  }

  private Maxre(Parcel in) {
    super(in);
  }

  public static final Creator<Maxre> CREATOR = new Creator<Maxre>() {
    @Override
    public Maxre createFromParcel(Parcel source) {
      return new Maxre(source);
    }

    @Override
    public Maxre[] newArray(int size) {
      return new Maxre[size];
    }
  };
}
