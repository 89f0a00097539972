/*
 * Represents a user record from JSON, made of a long id, an account type string and six int
 * fields, and passes it between components as a Parcelable. Identity is by id alone: equals and
 * hashCode ignore every other field, so records with the same id count as the same user in sets
 * and maps.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {

    private static final String KEY_LOGGED_IN = "logged_in";

    private static final String KEY_ID = "id";

    private static final String KEY_LIKED = "liked";

    private static final String KEY_ACCOUNT_TYPE = "account_type";

    private static final String KEY_WATCH_LATER = "watch_later";

    private static final String KEY_OWNER = "owner";

    private static final String KEY_MOD = "mod";

    private static final String KEY_PROGRESS = "progress";

    @SerializedName("liked")
    private int liked;

    @SerializedName("id")
    private long id;

    @SerializedName("account_type")
    private String accountType;

    @SerializedName("watch_later")
    private int watchLater;

    @SerializedName("logged_in")
    private int loggedIn;

    @SerializedName("mod")
    private int mod;

    @SerializedName("owner")
    private int owner;

    @SerializedName("progress")
    private int progress;

    public User() {
    }

    /**
     * Reads id first as a long and then the rest in the order writeToParcel writes them. Because
     * this order is not the declaration order, the two methods must be changed together.
     */
    public User(final Parcel in) {
        id = in.readLong();
        liked = in.readInt();
        accountType = in.readString();
        mod = in.readInt();
        watchLater = in.readInt();
        progress = in.readInt();
        loggedIn = in.readInt();
        owner = in.readInt();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getAccountType() {
        return accountType;
    }

    public void setLiked(int liked) {
        this.liked = liked;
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

    public void setLoggedIn(int loggedIn) {
        this.loggedIn = loggedIn;
    }

    public int getLiked() {
        return liked;
    }

    public void setMod(int mod) {
        this.mod = mod;
    }

    public int getLoggedIn() {
        return loggedIn;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getMod() {
        return mod;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getOwner() {
        return owner;
    }

    public void setWatchLater(int watchLater) {
        this.watchLater = watchLater;
    }

    public int getProgress() {
        return progress;
    }

    public int getWatchLater() {
        return watchLater;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object o) {
        // instanceof is false for null and for other types, so those compare unequal without a
        // separate check. An instance of a subclass with the same id does compare equal.
        return o instanceof User && ((User) o).getId() == id;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high 32 bits into the low ones. For example, id 5 gives 5 and id
        // 4294967296 (1L << 32) gives 1, so distinct ids can share a hash, while equal ids always
        // share one.
        return Long.valueOf(id).hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the constructor: the long id, the int liked, the string accountType, then
        // five ints.
        dest.writeLong(id);
        dest.writeInt(liked);
        dest.writeString(accountType);
        dest.writeInt(mod);
        dest.writeInt(watchLater);
        dest.writeInt(progress);
        dest.writeInt(loggedIn);
        dest.writeInt(owner);
    }
}
