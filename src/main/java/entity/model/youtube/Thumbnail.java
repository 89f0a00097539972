/*
 * Holds the five sizes of a thumbnail set (default, medium, high, standard and maxres), each
 * filled by Gson from the JSON key in the matching constant, and lets the set travel between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel handle the fields
 * in one fixed order, so each side is correct only while the other matches it.
 */
package entity.model.youtube;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Thumbnail implements Parcelable {

  private static final String DEFAULT_KEY = "default";
  private static final String MEDIUM_KEY = "medium";
  private static final String HIGH_KEY = "high";
  private static final String STANDARD_KEY = "standard";
  private static final String MAXRES_KEY = "maxres";



  @SerializedName(DEFAULT_KEY)
  private Default defaultThumbnail;

  @SerializedName(MEDIUM_KEY)
  private Medium mediumThumbnail;

  @SerializedName(HIGH_KEY)
  private High highThumbnail;

  @SerializedName(STANDARD_KEY)
  private Standard standardThumbnail;

  @SerializedName(MAXRES_KEY)
  private Maxres maxresThumbnail;

  public Default getDefault() {
    return defaultThumbnail;
  }

  public void setDefault(Default defaultThumbnail) {
    this.defaultThumbnail = defaultThumbnail;
  }

  public void setHigh(High highThumbnail) {
    this.highThumbnail = highThumbnail;
  }

  public void setMaxres(Maxres maxresThumbnail) {
    this.maxresThumbnail = maxresThumbnail;
  }

  public void setMedium(Medium mediumThumbnail) {
    this.mediumThumbnail = mediumThumbnail;
  }

  public void setStandard(Standard standardThumbnail) {
    this.standardThumbnail = standardThumbnail;
  }

  public High getHigh() {
    return highThumbnail;
  }

  public Maxres getMaxres() {
    return maxresThumbnail;
  }

  public Medium getMedium() {
    return mediumThumbnail;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so the content flags are zero.
    return 0;
  }

  public Standard getStandard() {
    return standardThumbnail;
  }

  @Override
  public String toString() {
    return "default = " + defaultThumbnail
      + ", medium = " + mediumThumbnail
      + ", high = " + highThumbnail
      + ", standard = " + standardThumbnail
      + ", maxres = " + maxresThumbnail;
  }

  public static final Creator<Thumbnail> CREATOR = new Creator<Thumbnail>() {
    @Override
    public Thumbnail createFromParcel(Parcel source) {
      return new Thumbnail(source);
    }

    @Override
    public Thumbnail[] newArray(int size) {
      return new Thumbnail[size];
    }
  };

  /**
   * Leaves every thumbnail null until a setter or Gson fills it.
   */
  public Thumbnail() {
  }

  /**
   * Reads back in the order writeToParcel wrote: default, medium, high, standard, maxres. Each
   * read uses that type's own class loader so the nested Parcelable can be created.
   */
  public Thumbnail(Parcel in) {
    defaultThumbnail = in.readParcelable(Default.class.getClassLoader());
    mediumThumbnail = in.readParcelable(Medium.class.getClassLoader());
    highThumbnail = in.readParcelable(High.class.getClassLoader());
    standardThumbnail = in.readParcelable(Standard.class.getClassLoader());
    maxresThumbnail = in.readParcelable(Maxres.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Adding, removing or reordering a write here needs the same change in the Parcel constructor,
    // or later fields are read into the wrong slots.
    dest.writeParcelable(defaultThumbnail, flags);
    dest.writeParcelable(mediumThumbnail, flags);
    dest.writeParcelable(highThumbnail, flags);
    dest.writeParcelable(standardThumbnail, flags);
    dest.writeParcelable(maxresThumbnail, flags);
  }

}
