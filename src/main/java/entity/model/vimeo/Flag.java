/*
 * Holds a set of named flags that Gson reads from JSON and that Android components pass to each
 * other as a Parcelable. Gson fills the fields through the no-argument constructor and the
 * @SerializedName keys. The Parcel constructor and writeToParcel copy the same seven values in one
 * fixed order. Six of the flags are ints and dnt alone is a String, so the parcel layout mixes the
 * two kinds.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "SpellCheckingInspection", "unused"})
public class Flag implements Parcelable {

    private static final String KEY_DNT = "dnt";
    private static final String KEY_WEBP = "webp";
    private static final String KEY_BLURR = "blurr";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_PLAYS = "plays";
    private static final String KEY_CONVIVA = "conviva";
    private static final String KEY_PARTIALS = "partials";

    // Lets Parcel rebuild a Flag by handing the incoming parcel to the Parcel constructor, and
    // sizes typed arrays for bulk reads.
    public static final Parcelable.Creator<Flag> CREATOR = new Parcelable.Creator<Flag>() {

        @Override
        public Flag createFromParcel(Parcel in) {
            return new Flag(in);
        }

        @Override
        public Flag[] newArray(int size) {
            return new Flag[size];
        }
    };

    @SerializedName(KEY_WEBP)
    private int webp;

    @SerializedName(KEY_PLAYS)
    private int plays;

    @SerializedName(KEY_BLURR)
    private int blurr;

    @SerializedName(KEY_CONVIVA)
    private int conviva;

    @SerializedName(KEY_LOGIN)
    private int login;

    // Kept as a String while every sibling flag is an int, so JSON for this key is read as text
    // and parcelled with writeString.
    @SerializedName(KEY_DNT)
    private String dnt;

    @SerializedName(KEY_PARTIALS)
    private int partials;

    public Flag() {
    }

    // Reads fields by position, because a Parcel stores no names. This order must match
    // writeToParcel exactly, or later values shift into the wrong fields.
    public Flag(Parcel in) {
        webp = in.readInt();
        plays = in.readInt();
        blurr = in.readInt();
        conviva = in.readInt();
        login = in.readInt();
        dnt = in.readString();
        partials = in.readInt();
    }

    //region Setters and Getters

    public int getBlurr() {
        return blurr;
    }

    public void setBlurr(int blurr) {
        this.blurr = blurr;
    }

    public void setDnt(String dnt) {
        this.dnt = dnt;
    }

    public int getConviva() {
        return conviva;
    }

    public void setConviva(int conviva) {
        this.conviva = conviva;
    }

    public String getDnt() {
        return dnt;
    }

    public void setLogin(int login) {
        this.login = login;
    }

    public int getLogin() {
        return login;
    }

    public void setPartials(int partials) {
        this.partials = partials;
    }

    public int getPartials() {
        return partials;
    }

    public void setPlays(int plays) {
        this.plays = plays;
    }

    public int getPlays() {
        return plays;
    }

    public void setWebp(int webp) {
        this.webp = webp;
    }

    public int getWebp() {
        return webp;
    }

    //endregion

    @Override
    public int describeContents() {
        return 0;
    }

    // The write order is webp, plays, blurr, conviva, login, dnt, partials. Any field added here
    // must be read at the same position in the Parcel constructor.
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeInt(webp);
        parcel.writeInt(plays);
        parcel.writeInt(blurr);
        parcel.writeInt(conviva);
        parcel.writeInt(login);
        parcel.writeString(dnt);
        parcel.writeInt(partials);
    }
}
