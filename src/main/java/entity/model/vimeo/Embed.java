/*
 * Bundles the embed options: the strings context, playerId, color and outro, the ints loop, api,
 * onSite, time and autoplay, and a nested Setting object. Gson fills it from the keys in the
 * constants. An Android Parcel writes and reads the ten fields in one shared order, with settings
 * fifth, between color and outro. The int fields are kept exactly as the JSON numbers give them,
 * with no conversion to booleans.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Embed implements Parcelable {
    private static final String KEY_CONTEXT = "context";
    private static final String KEY_LOOP = "loop";
    private static final String KEY_PLAYER_ID = "player_id";
    private static final String KEY_COLOR = "color";
    private static final String KEY_SETTINGS = "settings";
    private static final String KEY_OUTRO = "outro";
    private static final String KEY_API = "api";
    private static final String KEY_ON_SITE = "on_site";
    private static final String KEY_TIME = "time";
    private static final String KEY_AUTOPLAY = "autoplay";

    @SerializedName(KEY_CONTEXT)
    private String context;

    @SerializedName(KEY_LOOP)
    private int loop;

    @SerializedName(KEY_PLAYER_ID)
    private String playerId;

    @SerializedName(KEY_COLOR)
    private String color;

    @SerializedName(KEY_SETTINGS)
    private Setting settings;

    @SerializedName(KEY_OUTRO)
    private String outro;

    @SerializedName(KEY_API)
    private int api;

    @SerializedName(KEY_ON_SITE)
    private int onSite;

    @SerializedName(KEY_TIME)
    private int time;

    @SerializedName(KEY_AUTOPLAY)
    private int autoplay;


    public Embed() {
    }

    /**
     * The order must mirror writeToParcel exactly: context, loop, playerId, color, settings,
     * outro, api, onSite, time, autoplay. The last four ints are read by position, so swapping
     * onSite and time on one side would silently exchange their values.
     */
    public Embed(Parcel parcel) {
        context = parcel.readString();
        loop = parcel.readInt();
        playerId = parcel.readString();
        color = parcel.readString();
        // The Setting class loader lets readParcelable find the nested class when it rebuilds the
        // object.
        settings = parcel.readParcelable(Setting.class.getClassLoader());
        outro = parcel.readString();
        api = parcel.readInt();
        onSite = parcel.readInt();
        time = parcel.readInt();
        autoplay = parcel.readInt();
    }

    public int getApi() {
        return api;
    }

    public void setApi(int api) {
        this.api = api;
    }

    public void setSettings(Setting settings) {
        this.settings = settings;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getAutoplay() {
        return autoplay;
    }

    public void setAutoplay(int autoplay) {
        this.autoplay = autoplay;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getColor() {
        return color;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setOutro(String outro) {
        this.outro = outro;
    }

    public String getContext() {
        return context;
    }

    public void setOnSite(int onSite) {
        this.onSite = onSite;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    /**
     * Returns the int stored under the loop key unchanged; no test against zero is made here.
     */
    public int isLoop() {
        return loop;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getOnSite() {
        return onSite;
    }

    public String getOutro() {
        return outro;
    }

    public String getPlayerId() {
        return playerId;
    }

    public Setting getSettings() {
        return settings;
    }

    public int getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(context);
        parcel.writeInt(loop);
        parcel.writeString(playerId);
        parcel.writeString(color);
        // The flags pass through to the nested settings so it writes under the same parcel context
        // as this object.
        parcel.writeParcelable(settings, i);
        parcel.writeString(outro);
        parcel.writeInt(api);
        parcel.writeInt(onSite);
        parcel.writeInt(time);
        parcel.writeInt(autoplay);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild an Embed from a parcel or to
     * allocate an Embed array.
     */
    public static final Creator<Embed> CREATOR = new Creator<Embed>() {
        @Override
        public Embed createFromParcel(Parcel parcel) {
            return new Embed(parcel);
        }

        @Override
        public Embed[] newArray(int i) {
            return new Embed[i];
        }
    };
}
