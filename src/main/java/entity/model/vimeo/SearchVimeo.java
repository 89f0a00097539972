/*
 * Holds one page of search results as decoded by Gson (a total, a page number, a page size and a
 * list of Data items) and lets it travel between Android components as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them: total, page,
 * perPage, then the typed list.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchVimeo implements Parcelable {

    @SerializedName("total")
    private int total;

    @SerializedName("page")
    private int page;

    @SerializedName("per_page")
    private int perPage;

    @SerializedName("data")
    private List<Data> data;

    public SearchVimeo() {
    }

    public SearchVimeo(Parcel in) {
        total = in.readInt();
        page = in.readInt();
        perPage = in.readInt();
        // A fresh list is created before reading so that readTypedList has a non-null list to fill
        // and the unparceled object always holds a list.
        data = new ArrayList<>();
        in.readTypedList(data, Data.CREATOR);
    }

    public static final Creator<SearchVimeo> CREATOR = new Creator<SearchVimeo>() {
        @Override
        public SearchVimeo createFromParcel(Parcel in) {
            return new SearchVimeo(in);
        }

        @Override
        public SearchVimeo[] newArray(int size) {
            return new SearchVimeo[size];
        }
    };

    public List<Data> getData() {
        return data;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public int getPage() {
        return page;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public int getPerPage() {
        return perPage;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeInt(page);
        dest.writeInt(perPage);
        // Each item is written through its own writeToParcel, so the list must be read back with
        // Data.CREATOR, as the constructor does.
        dest.writeTypedList(data);
    }

}
