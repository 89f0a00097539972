/*
 * Carries a set of integer player settings and a nested BylineBadge, filled by Gson from the JSON
 * keys in the annotations and copied between components through Parcel. Values are stored exactly
 * as given, and the getters return the fields without converting them. The Parcel constructor and
 * writeToParcel share one fixed field sequence, and that sequence is the only contract between
 * them.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Setting implements Parcelable {

    private static final String KEY_SHARE = "share";

    private static final String KEY_BRANDING = "branding";

    private static final String KEY_COLOR = "color";

    private static final String KEY_VOLUME = "volume";

    private static final String KEY_EMBED = "embed";

    private static final String KEY_LOGO = "logo";

    private static final String KEY_WATCH_LATER = "watch_later";

    private static final String KEY_PORTRAIT = "portrait";

    private static final String KEY_LIKE = "like";

    private static final String KEY_BYLINE_BADGE = "byline_badge";

    private static final String KEY_TITLE = "title";

    private static final String KEY_SCALING = "scaling";

    private static final String KEY_INFO_ON_PAUSE = "info_on_pause";

    private static final String KEY_BYLINE = "byline";

    private static final String KEY_PLAYBAR = "playbar";

    private static final String KEY_FULLSCREEN = "fullscreen";

    /**
     * Each int field below is bound by Gson to the key in its annotation, and a key absent from
     * the JSON leaves the Java default of 0.
     */
    @SerializedName("share")
    private int share;

    @SerializedName("branding")
    private int branding;

    @SerializedName("color")
    private int color;

    @SerializedName("volume")
    private int volume;

    @SerializedName("embed")
    private int embed;

    @SerializedName("logo")
    private int logo;

    @SerializedName("watch_later")
    private int watchLater;

    @SerializedName("portrait")
    private int portrait;

    @SerializedName("like")
    private int like;

    /**
     * This is the only field that is not an int, so it is parceled as a nested Parcelable rather
     * than with writeInt.
     */
    @SerializedName("byline_badge")
    private BylineBadge bylineBadge;

    @SerializedName("title")
    private int title;

    @SerializedName("scaling")
    private int scaling;

    @SerializedName("info_on_pause")
    private int infoOnPause;

    @SerializedName("byline")
    private int byline;

    @SerializedName("playbar")
    private int playbar;

    @SerializedName("fullscreen")
    private int fullscreen;

    public Setting() {
    }

    /**
     * Reads the fields in parcel order, which differs from declaration order because watchLater
     * and portrait come before embed and logo. Any field added or moved here must be moved the
     * same way in writeToParcel, or every later readInt picks up a neighbour's value.
     */
    public Setting(Parcel in) {
        share = in.readInt();
        branding = in.readInt();
        color = in.readInt();
        volume = in.readInt();
        watchLater = in.readInt();
        portrait = in.readInt();
        embed = in.readInt();
        logo = in.readInt();
        like = in.readInt();
        // readParcelable needs a class loader that can see BylineBadge so that it can locate that
        // class's CREATOR.
        bylineBadge = in.readParcelable(BylineBadge.class.getClassLoader());
        title = in.readInt();
        scaling = in.readInt();
        infoOnPause = in.readInt();
        byline = in.readInt();
        playbar = in.readInt();
        fullscreen = in.readInt();
    }

    /**
     * The Android framework uses this Creator to rebuild Setting instances, and arrays of them,
     * from a Parcel.
     */
    public static final Creator<Setting> CREATOR = new Creator<Setting>() {
        @Override
        public Setting createFromParcel(Parcel in) {
            return new Setting(in);
        }

        @Override
        public Setting[] newArray(int size) {
            return new Setting[size];
        }
    };

    public int getBranding() {
        return branding;
    }

    public void setBranding(int branding) {
        this.branding = branding;
    }

    public void setBylineBadge(BylineBadge bylineBadge) {
        this.bylineBadge = bylineBadge;
    }

    public int getByline() {
        return byline;
    }

    public void setByline(int byline) {
        this.byline = byline;
    }

    public BylineBadge getBylineBadge() {
        return bylineBadge;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setEmbed(int embed) {
        this.embed = embed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getEmbed() {
        return embed;
    }

    public void setFullscreen(int fullscreen) {
        this.fullscreen = fullscreen;
    }

    public int getFullscreen() {
        return fullscreen;
    }

    public void setInfoOnPause(int infoOnPause) {
        this.infoOnPause = infoOnPause;
    }

    public int getInfoOnPause() {
        return infoOnPause;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getLike() {
        return like;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public int getLogo() {
        return logo;
    }

    public void setPlaybar(int playbar) {
        this.playbar = playbar;
    }

    public int getPlaybar() {
        return playbar;
    }

    public void setPortrait(int portrait) {
        this.portrait = portrait;
    }

    public int getPortrait() {
        return portrait;
    }

    public void setScaling(int scaling) {
        this.scaling = scaling;
    }

    public int getScaling() {
        return scaling;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getShare() {
        return share;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getTitle() {
        return title;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }

    public void setWatchLater(int watchLater) {
        this.watchLater = watchLater;
    }

    public int getWatchLater() {
        return watchLater;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(share);
        dest.writeInt(branding);
        dest.writeInt(color);
        dest.writeInt(volume);
        dest.writeInt(watchLater);
        dest.writeInt(portrait);
        dest.writeInt(embed);
        dest.writeInt(logo);
        dest.writeInt(like);
        // The flags argument is passed through so the nested badge is written under the same
        // conditions as its parent.
        dest.writeParcelable(bylineBadge, flags);
        dest.writeInt(title);
        dest.writeInt(scaling);
        dest.writeInt(infoOnPause);
        dest.writeInt(byline);
        dest.writeInt(playbar);
        dest.writeInt(fullscreen);
    }
}
