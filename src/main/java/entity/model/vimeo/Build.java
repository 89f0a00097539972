/*
 * Holds three strings, js, player and rpc, that Gson parses from keys kept in constants, and
 * passes them through an Android Parcel as three strings in that order.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Build  implements Parcelable {

    /**
     * These constants back the annotations below, so each JSON key is named in one place.
     */
    private static final String KEY_JS = "js";
    private static final String KEY_PLAYER = "player";
    private static final String KEY_RPC = "rpc";


    @SerializedName(KEY_JS)
    private String js;

    @SerializedName(KEY_PLAYER)
    private String player;

    @SerializedName(KEY_RPC)
    private String rpc;

    public Build() {
    }

    /**
     * Reads js, player and rpc in the order writeToParcel writes them. All three are strings, so a
     * swap on one side would not fail but would silently exchange values.
     */
    public Build(Parcel parcel) {
        js = parcel.readString();
        player = parcel.readString();
        rpc = parcel.readString();
    }

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getRpc() {
        return rpc;
    }

    public void setRpc(String rpc) {
        this.rpc = rpc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(js);
        parcel.writeString(player);
        parcel.writeString(rpc);
    }

    /**
     * Static CREATOR that Android looks up by its name to rebuild a Build from a parcel or to
     * create an array of it.
     */
    public static final Creator<Build> CREATOR = new Creator<Build>() {
        @Override
        public Build createFromParcel(Parcel parcel) {
            return new Build(parcel);
        }

        @Override
        public Build[] newArray(int i) {
            return new Build[i];
        }
    };
}
