/*
 * Holds an owner record made of a numeric id plus the strings stored under the img, img_2x, url,
 * account_type and name keys. Gson fills it from JSON, while the Parcel constructor and
 * writeToParcel copy id first and then the five strings in a fixed order. Equality and hashing
 * depend on id alone.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "SpellCheckingInspection", "unused"})
public class Owner implements Parcelable {

    private static final String KEY_ID = "id";
    private static final String KEY_IMG = "img";
    private static final String KEY_IMG_2X = "img_2x";
    private static final String KEY_URL = "url";
    private static final String KEY_NAME = "name";
    private static final String KEY_ACCOUNT_TYPE = "account_type";

    public static final Parcelable.Creator<Owner> CREATOR = new Parcelable.Creator<Owner>() {

        @Override
        public Owner createFromParcel(Parcel in) {
            return new Owner(in);
        }

        @Override
        public Owner[] newArray(int size) {
            return new Owner[size];
        }
    };

    @SerializedName(KEY_ID)
    private long id;

    // The Java name img2x is mapped to the JSON key img_2x, since the field name alone would not
    // match it.
    @SerializedName(KEY_IMG_2X)
    private String img2x;

    @SerializedName(KEY_IMG)
    private String img;

    @SerializedName(KEY_URL)
    private String url;

    @SerializedName(KEY_ACCOUNT_TYPE)
    private String accountType;

    @SerializedName(KEY_NAME)
    private String name;

    public Owner() {
    }

    // img2x is read before img, mirroring writeToParcel. All five strings share one type, so an
    // ordering slip would swap values without raising any error.
    public Owner(Parcel in) {
        id = in.readLong();
        img2x = in.readString();
        img = in.readString();
        url = in.readString();
        accountType = in.readString();
        name = in.readString();
    }

    //region Setters and Getters

    public String getAccountType() {
        return accountType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public long getId() {
        return id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setImg2x(String img2x) {
        this.img2x = img2x;
    }

    public String getImg2x() {
        return img2x;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    //endregion

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeLong(id);
        parcel.writeString(img2x);
        parcel.writeString(img);
        parcel.writeString(url);
        parcel.writeString(accountType);
        parcel.writeString(name);
    }

    @Override
    public boolean equals(Object o) {

        // Only id is compared, so two Owner objects with different names but the same id are
        // equal. A different class or null gives false.
        if (o instanceof Owner) {
            return ((Owner) o).getId() == id;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Derived from id alone so it agrees with equals.
        return Long.valueOf(id).hashCode();
    }

}
