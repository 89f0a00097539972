/*
 * Holds the GeoIP answer that Gson fills through the SerializedName keys, and can be passed in a
 * Parcel. Of its three fields, only the country code has a getter.
 */
package com.soltania.geoip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The telize-style GeoIP answer; only the caller's IP and country are mapped. "country_code" is
 * the upper-case ISO 3166-1 alpha-2 code, e.g. "US".
 */
public class GeoIpResponseModel implements Parcelable {

    @SerializedName("ip")
    private String ip;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("country")
    private String country;

    public GeoIpResponseModel() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them. A field added on one side
     * must be added on the other at the same place.
     */
    public GeoIpResponseModel(Parcel in) {
        ip = in.readString();
        countryCode = in.readString();
        country = in.readString();
    }

    /**
     * Android rebuilds the model from a parcel through this creator.
     */
    public static final Creator<GeoIpResponseModel> CREATOR = new Creator<GeoIpResponseModel>() {
        @Override
        public GeoIpResponseModel createFromParcel(Parcel in) {
            return new GeoIpResponseModel(in);
        }

        @Override
        public GeoIpResponseModel[] newArray(int size) {
            return new GeoIpResponseModel[size];
        }
    };

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeString(countryCode);
        dest.writeString(country);
    }
}
