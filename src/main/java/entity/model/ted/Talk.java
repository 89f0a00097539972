package entity.model.ted;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The talk fields read from a talks.json list; "photo_urls" is only present when the request
 * asks for it in "fields".
 */
public class Talk implements Parcelable {
    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("photo_urls")
    private List<PhotoUrl> photoUrls;

    public Talk() {}

    public Talk(Parcel in) {
        id = in.readLong();
        name = in.readString();
        // A null list written by writeToParcel comes back empty, not null.
        photoUrls = new ArrayList<>();
        in.readTypedList(photoUrls, PhotoUrl.CREATOR);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<PhotoUrl> getPhotoUrls() {
        return photoUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeTypedList(photoUrls);
    }

    public static final Creator<Talk> CREATOR = new Creator<Talk>() {
        @Override
        public Talk createFromParcel(Parcel parcel) {
            return new Talk(parcel);
        }

        @Override
        public Talk[] newArray(int i) {
            return new Talk[i];
        }
    };
}
