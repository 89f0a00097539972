/*
 * Describes one sized entry with a width, a height and a link string, bound from JSON by Gson and
 * passed between components as a Parcelable.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Sizes implements Parcelable {

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("link")
    private String link;

    public Sizes() {
    }

    /**
     * Reads width, height and link in the same order writeToParcel writes them, so reordering only
     * one side would assign the values to the wrong fields.
     */
    public Sizes(final Parcel in) {
        width = in.readInt();
        height = in.readInt();
        link = in.readString();
    }

    public static final Creator<Sizes> CREATOR = new Creator<Sizes>() {
        @Override
        public Sizes createFromParcel(Parcel in) {
            return new Sizes(in);
        }

        @Override
        public Sizes[] newArray(int size) {
            return new Sizes[size];
        }
    };

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        // writeString accepts a null link, and the constructor's readString returns it as null
        // again.
        dest.writeString(link);
    }

}
