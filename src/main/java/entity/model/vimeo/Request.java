/*
 * Aggregates one JSON object of strings, ints and nested Parcelable objects, mapped by Gson
 * through @SerializedName keys, and passes it between Android components as a Parcel. The nested
 * File, Cookie, Flag, Url and Build values are written with writeParcelable, which records their
 * class. The Parcel constructor reads them back using each type's class loader. Both sequences
 * start with build, even though it is the twelfth field declared, so writeToParcel defines the
 * parcel order, not the order of the field declarations.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "SpellCheckingInspection", "unused"})
public class Request implements Parcelable {

    private static final String KEY_SIGNATURE = "signature";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_EXPIRES = "expires";
    private static final String KEY_CONVIVA_ACCOUNT = "conviva_account";
    private static final String KEY_FILES = "files";
    private static final String KEY_COMSCORE_ID = "comscore_id";
    private static final String KEY_COOKIE = "cookie";
    private static final String KEY_FLAGS = "flags";
    private static final String KEY_SESSION = "session";
    private static final String KEY_GA_ACCOUNT = "ga_account";
    private static final String KEY_URLS = "urls";
    private static final String KEY_BUILD = "build";
    private static final String KEY_REFERRER = "referrer";
    private static final String KEY_COOKIE_DOMAIN = "cookie_domain";

    // Hands the incoming Parcel to the Parcel constructor, which in turn unparcels each nested
    // object, so one Request parcel carries the whole tree beneath it.
    public static final Parcelable.Creator<Request> CREATOR = new Parcelable.Creator<Request>() {

        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

    @SerializedName(KEY_SIGNATURE)
    private String signature;

    // timestamp and expires are ints, so they hold values only up to 2147483647, and the parcel
    // writes them with writeInt.
    @SerializedName(KEY_TIMESTAMP)
    private int timestamp;

    @SerializedName(KEY_EXPIRES)
    private int expires;

    @SerializedName(KEY_CONVIVA_ACCOUNT)
    private String convivaAccount;

    // The files JSON key is held as a single File object, not a list.
    @SerializedName(KEY_FILES)
    private File files;

    @SerializedName(KEY_COMSCORE_ID)
    private int comscoreId;

    @SerializedName(KEY_COOKIE)
    private Cookie cookie;

    // Parcelled as a nested Parcelable; its own field order is defined in Flag.
    @SerializedName(KEY_FLAGS)
    private Flag flags;

    @SerializedName(KEY_SESSION)
    private String session;

    @SerializedName(KEY_GA_ACCOUNT)
    private String gaAccount;

    @SerializedName(KEY_URLS)
    private Url urls;

    @SerializedName(KEY_BUILD)
    private Build build;

    @SerializedName(KEY_REFERRER)
    private String referrer;

    @SerializedName(KEY_COOKIE_DOMAIN)
    private String cookieDomain;

    public Request() {
    }

    // Reads in writeToParcel's order: build, signature, timestamp, expires, convivaAccount, files,
    // comscoreId, cookie, flags, session, gaAccount, urls, referrer, cookieDomain. Each
    // readParcelable uses the loader of the declared type so the class name stored in the parcel
    // can be resolved.
    public Request(Parcel in) {
        build = in.readParcelable(Build.class.getClassLoader());
        signature = in.readString();
        timestamp = in.readInt();
        expires = in.readInt();
        convivaAccount = in.readString();
        files = in.readParcelable(File.class.getClassLoader());
        comscoreId = in.readInt();
        cookie = in.readParcelable(Cookie.class.getClassLoader());
        // A null flags value survives the round trip, since writeParcelable marks null and
        // readParcelable returns null for it.
        flags = in.readParcelable(Flag.class.getClassLoader());
        session = in.readString();
        gaAccount = in.readString();
        urls = in.readParcelable(Url.class.getClassLoader());
        referrer = in.readString();
        cookieDomain = in.readString();
    }

    //region Setters and Getters

    public Build getBuild() {
        return build;
    }

    public void setComscoreId(int comscoreId) {
        this.comscoreId = comscoreId;
    }

    public void setBuild(Build build) {
        this.build = build;
    }

    public void setCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    public void setFiles(File files) {
        this.files = files;
    }

    public void setFlags(Flag flags) {
        this.flags = flags;
    }

    public void setConvivaAccount(String convivaAccount) {
        this.convivaAccount = convivaAccount;
    }

    public void setUrls(Url urls) {
        this.urls = urls;
    }

    public int getComscoreId() {
        return comscoreId;
    }

    public void setCookieDomain(String cookieDomain) {
        this.cookieDomain = cookieDomain;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public String getConvivaAccount() {
        return convivaAccount;
    }

    public void setGaAccount(String gaAccount) {
        this.gaAccount = gaAccount;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public Cookie getCookie() {
        return cookie;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getCookieDomain() {
        return cookieDomain;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public int getExpires() {
        return expires;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public File getFiles() {
        return files;
    }

    public Flag getFlags() {
        return flags;
    }

    public String getGaAccount() {
        return gaAccount;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getSession() {
        return session;
    }

    public String getSignature() {
        return signature;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public Url getUrls() {
        return urls;
    }

    //endregion

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // build is written first to match the constructor. A Parcel is a flat buffer with no field
        // markers, so a new field must be added at the same position in both methods.
        parcel.writeParcelable(build, i);
        parcel.writeString(signature);
        parcel.writeInt(timestamp);
        parcel.writeInt(expires);
        parcel.writeString(convivaAccount);
        // The caller's flags argument is passed through to each nested writeParcelable, so nested
        // objects see the same write context.
        parcel.writeParcelable(files, i);
        parcel.writeInt(comscoreId);
        parcel.writeParcelable(cookie, i);
        parcel.writeParcelable(flags, i);
        parcel.writeString(session);
        parcel.writeString(gaAccount);
        parcel.writeParcelable(urls, i);
        parcel.writeString(referrer);
        parcel.writeString(cookieDomain);
    }

}
