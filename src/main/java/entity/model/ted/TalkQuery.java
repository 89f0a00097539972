/*
 * Holds one talk record that Gson fills from JSON keys such as published_at and slug, and that an
 * Android Parcel can carry between components. Writing and reading walk the same six fields in the
 * same order: id, description, name, publishedAt, slug, then the nested media object. Equality and
 * hashing look only at id, so two instances with the same id but different text count as one item
 * in hash sets and in list lookups such as indexOf.
 */
package entity.model.ted;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TalkQuery implements Parcelable {
    @SerializedName("id")
    private long id;

    @SerializedName("description")
    private String description;

    @SerializedName("name")
    private String name;

    @SerializedName("published_at")
    private String publishedAt;

    @SerializedName("slug")
    private String slug;

    @SerializedName("media")
    private Media media;


    public TalkQuery() {}

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * shifts every later value into the wrong field; a string slot read as a long would also shift
     * the parcel position.
     */
    public TalkQuery(Parcel parcel) {
        this.id = parcel.readLong();
        this.description = parcel.readString();
        this.name = parcel.readString();
        this.publishedAt = parcel.readString();
        this.slug = parcel.readString();
        // The Media class loader lets the parcel find the nested type's class when it rebuilds the
        // object.
        this.media = parcel.readParcelable(Media.class.getClassLoader());
    }

    public String getDescription() {
        return description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Media getMedia() {
        return media;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getName() {
        return name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    /**
     * Only id is compared, so a talk with id 42 named "A" equals one with id 42 named "B". Any
     * object that is not a TalkQuery, null included, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof TalkQuery) {
            TalkQuery talk = (TalkQuery) obj;
            return talk.getId() == this.getId();
        }
        return false;
    }

    public String getSlug() {
        return slug;
    }

    /**
     * Hashes the id the same way Long does, which keeps hashCode consistent with the id-only
     * equals; for id 42 the result is 42.
     */
    @Override
    public int hashCode() {
        return (Long.valueOf(this.id)).hashCode();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeString(this.description);
        parcel.writeString(this.name);
        parcel.writeString(this.publishedAt);
        parcel.writeString(this.slug);
        // The flags are handed on to the nested media so it is written under the same parcel
        // context.
        parcel.writeParcelable(this.media, i);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances; it forwards to
     * the Parcel constructor and sizes typed arrays.
     */
    public static final Creator<TalkQuery> CREATOR = new Creator<TalkQuery>() {
        @Override
        public TalkQuery createFromParcel(Parcel parcel) {
            return new TalkQuery(parcel);
        }

        @Override
        public TalkQuery[] newArray(int i) {
            return new TalkQuery[i];
        }
    };
}
