/*
 * Models a video record decoded by Gson, with scalar fields and three nested objects (thumbs,
 * owner and rating), and passes it between components as a Parcelable. The Parcel constructor and
 * writeToParcel walk the fields in declaration order, and nested objects go through
 * writeParcelable so that each writes its own content. Identity rests on id only, so equals and
 * hashCode let collections treat two records with the same id as one.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Video implements Parcelable {

    private static final String KEY_EMBED_PERMISSION = "embed_permission";

    private static final String KEY_PRIVACY = "privacy";

    private static final String KEY_RATING = "rating";

    private static final String KEY_HD = "hd";

    private static final String KEY_SHARE_URL = "share_url";

    private static final String KEY_THUMBS = "thumbs";

    private static final String KEY_DEFAULT_TO_HD = "default_to_hd";

    private static final String KEY_EMBED_CODE = "embed_code";

    private static final String KEY_TITLE = "title";

    private static final String KEY_WIDTH = "width";

    private static final String KEY_FPS = "fps";

    private static final String KEY_OWNER = "owner";

    private static final String KEY_DURATION = "duration";

    private static final String KEY_ID = "id";

    private static final String KEY_HEIGHT = "height";

    private static final String KEY_ALLOW_HD = "allow_hd";

    private static final String KEY_URL = "url";

    /**
     * Each field is bound by Gson to the key in its annotation. A key missing from the JSON leaves
     * an int or double at 0 and an object or string at null.
     */
    @SerializedName("default_to_hd")
    private int defaultToHd;

    @SerializedName("thumbs")
    private Thumb thumbs;

    @SerializedName("share_url")
    private String shareUrl;

    @SerializedName("embed_permission")
    private String embedPermission;

    /**
     * This is the one double field, so it needs writeDouble and readDouble; reading it with
     * readInt would misalign every later field.
     */
    @SerializedName("fps")
    private double fps;

    @SerializedName("width")
    private int width;

    @SerializedName("owner")
    private Owner owner;

    @SerializedName("duration")
    private int duration;

    @SerializedName("id")
    private long id;

    @SerializedName("privacy")
    private String privacy;

    @SerializedName("hd")
    private int hd;

    @SerializedName("height")
    private int height;

    @SerializedName("embed_code")
    private String embedCode;

    @SerializedName("allow_hd")
    private int allowHd;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    @SerializedName("rating")
    private Rating rating;

    public Video() {
    }

    /**
     * Reads in declaration order, mirroring writeToParcel. Each nested object uses its own class's
     * loader so that readParcelable can find its CREATOR. readLong for id must stay paired with
     * writeLong, because a long takes more space in the parcel than an int does.
     */
    public Video(final Parcel in) {
        defaultToHd = in.readInt();
        thumbs = in.readParcelable(Thumb.class.getClassLoader());
        shareUrl = in.readString();
        embedPermission = in.readString();
        fps = in.readDouble();
        width = in.readInt();
        owner = in.readParcelable(Owner.class.getClassLoader());
        duration = in.readInt();
        id = in.readLong();
        privacy = in.readString();
        hd = in.readInt();
        height = in.readInt();
        embedCode = in.readString();
        allowHd = in.readInt();
        title = in.readString();
        url = in.readString();
        rating = in.readParcelable(Rating.class.getClassLoader());
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            // Rebuilds a Video through the Parcel constructor, which reads the fields in the order
            // they were written.
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public int getAllowHd() {
        return allowHd;
    }

    public void setFps(double fps) {
        this.fps = fps;
    }

    public void setAllowHd(int allowHd) {
        this.allowHd = allowHd;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public void setThumbs(Thumb thumbs) {
        this.thumbs = thumbs;
    }

    public void setEmbedCode(String embedCode) {
        this.embedCode = embedCode;
    }

    public int getDefaultToHd() {
        return defaultToHd;
    }

    public void setDefaultToHd(int defaultToHd) {
        this.defaultToHd = defaultToHd;
    }

    public void setEmbedPermission(String embedPermission) {
        this.embedPermission = embedPermission;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getEmbedCode() {
        return embedCode;
    }

    public void setHd(int hd) {
        this.hd = hd;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getEmbedPermission() {
        return embedPermission;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(final Object o) {
        // Compares only the ids, and instanceof rejects null. For example, any two Video objects
        // with id 42 are equal even if their titles differ.
        return o instanceof Video && ((Video) o).getId() == id;
    }

    public double getFps() {
        return fps;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHd() {
        return hd;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id, folding its high and low 32 bits together. Ids
        // from 0 up to 2^31 - 1 hash to themselves, so id 42 hashes to 42.
        return Long.valueOf(id).hashCode();
    }

    public long getId() {
        return id;
    }

    public Owner getOwner() {
        return owner;
    }

    public String getPrivacy() {
        return privacy;
    }

    public Rating getRating() {
        return rating;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Thumb getThumbs() {
        return thumbs;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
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
        dest.writeInt(defaultToHd);
        // flags is passed on to each nested writeParcelable so the child objects are written under
        // the same conditions as this one.
        dest.writeParcelable(thumbs, flags);
        dest.writeString(shareUrl);
        dest.writeString(embedPermission);
        dest.writeDouble(fps);
        dest.writeInt(width);
        dest.writeParcelable(owner, flags);
        dest.writeInt(duration);
        dest.writeLong(id);
        dest.writeString(privacy);
        dest.writeInt(hd);
        dest.writeInt(height);
        dest.writeString(embedCode);
        dest.writeInt(allowHd);
        dest.writeString(title);
        dest.writeString(url);
        // rating is written last and must be read last, and adding a field means adding it at the
        // same position in both methods.
        dest.writeParcelable(rating, flags);
    }
}
