/*
 * Groups an Hl object, an H264 object, a list of codec strings and a list of Progressive objects,
 * all parsed by Gson from the keys in the constants. In a Parcel they travel in that order: the
 * two nested objects through writeParcelable, the codec strings through writeList and the
 * progressive entries through writeTypedList. The constructor reads each one back with the call
 * that matches its write.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class File  implements Parcelable {
    private static final String KEY_HLS = "hls";
    private static final String KEY_H264 = "h264";
    private static final String KEY_CODECS = "codecs";
    private static final String KEY_PROGRESSIVE = "progressive";

    @SerializedName(KEY_HLS)
    private Hl hls;

    @SerializedName(KEY_H264)
    private H264 h264;

    @SerializedName(KEY_CODECS)
    private List<String> codecs;

    @SerializedName(KEY_PROGRESSIVE)
    private List<Progressive> progressive;

    public File() {
    }

    public File(Parcel parcel) {
        hls = parcel.readParcelable(Hl.class.getClassLoader());
        h264 = parcel.readParcelable(H264.class.getClassLoader());
        // readArrayList pairs with writeList below and returns an ArrayList, so after a round trip
        // the codecs list is an ArrayList whatever List type was set before.
        codecs = parcel.readArrayList(String.class.getClassLoader());
        // readTypedList fills a list it is given rather than returning one, so an empty list is
        // created first.
        progressive = new ArrayList<>();
        parcel.readTypedList(progressive, Progressive.CREATOR);
    }

    public List<String> getCodecs() {
        return codecs;
    }

    public void setH264(H264 h264) {
        this.h264 = h264;
    }

    public void setHls(Hl hls) {
        this.hls = hls;
    }

    public void setCodecs(List<String> codecs) {
        this.codecs = codecs;
    }

    public H264 getH264() {
        return h264;
    }

    public void setProgressive(List<Progressive> progressive) {
        this.progressive = progressive;
    }

    public Hl getHls() {
        return hls;
    }

    public List<Progressive> getProgressive() {
        return progressive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(hls, i);
        parcel.writeParcelable(h264, i);
        parcel.writeList(codecs);
        // writeTypedList stores each Progressive through its own writeToParcel and writes no class
        // names, which is why the reader must pass Progressive.CREATOR rather than a class loader.
        parcel.writeTypedList(progressive);
    }

    /**
     * Static CREATOR that Android finds by name to rebuild a File from a parcel or to create an
     * array of it.
     */
    public static final Creator<File> CREATOR = new Creator<File>() {
        @Override
        public File createFromParcel(Parcel parcel) {
            return new File(parcel);
        }

        @Override
        public File[] newArray(int i) {
            return new File[i];
        }
    };
}
