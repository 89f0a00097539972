/*
 * Describes a badge with two image strings, an svg string, an int width and height, a name and a
 * link. Gson fills it from snake_case keys held in the constants below, and the same seven fields
 * go into and come out of an Android Parcel in one fixed order. Strings and ints are mixed in that
 * order, so the write and the read must stay paired one to one.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Badge implements Parcelable {

    /**
     * The constants feed the SerializedName annotations, so editing one renames the JSON key that
     * Gson looks for.
     */
    private static final String KEY_IMG_2X = "img_2x";
    private static final String KEY_IMG = "img";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_SVG = "svg";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_NAME = "name";
    private static final String KEY_LINK = "link";

    @SerializedName(KEY_IMG_2X)
    private String img2x;

    @SerializedName(KEY_IMG)
    private String img;

    @SerializedName(KEY_HEIGHT)
    private int height;

    @SerializedName(KEY_SVG)
    private String svg;

    @SerializedName(KEY_WIDTH)
    private int width;

    @SerializedName(KEY_NAME)
    private String name;

    @SerializedName(KEY_LINK)
    private String link;



    public void setHeight(int height) {
        this.height = height;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setImg2x(String img2x) {
        this.img2x = img2x;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSvg() {
        return svg;
    }

    public void setSvg(String svg) {
        this.svg = svg;
    }

    public int getWidth() {
        return width;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getImg2x() {
        return img2x;
    }

    public String getImg() {
        return img;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * describeContents returning 0 states that the parcel holds no file descriptors.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order is img2x, img, height, svg, width, name, link. The Parcel constructor must use
        // readString and readInt in the same sequence; reading a string where an int was written
        // would misread every later field.
        parcel.writeString(img2x);
        parcel.writeString(img);
        parcel.writeInt(height);
        parcel.writeString(svg);
        parcel.writeInt(width);
        parcel.writeString(name);
        parcel.writeString(link);
    }

    /**
     * The empty constructor lets Gson or a caller create a blank badge and fill it through the
     * setters.
     */
    public Badge() {
    }

    /**
     * Mirrors writeToParcel field for field, with both ints read at the same positions where they
     * were written.
     */
    public Badge(Parcel parcel) {
        img2x = parcel.readString();
        img = parcel.readString();
        height = parcel.readInt();
        svg = parcel.readString();
        width = parcel.readInt();
        name = parcel.readString();
        link = parcel.readString();
    }


    /**
     * Android looks up this static CREATOR by name to rebuild a Badge from a parcel or to allocate
     * a Badge array.
     */
    public static final Creator<Badge> CREATOR = new Creator<Badge>() {
        @Override
        public Badge createFromParcel(Parcel parcel) {
            return new Badge(parcel);
        }

        @Override
        public Badge[] newArray(int i) {
            return new Badge[i];
        }
    };
}
