/*
 * Pairs a Request with a Video, the two parts of a JSON response bound by Gson, and carries them
 * together as one Parcelable.
 */
package entity.model.vimeo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VimeoVideo implements Parcelable {

    @SerializedName("request")
    private Request request;

    @SerializedName("video")
    private Video video;

    public VimeoVideo() {
    }

    /**
     * Reads request before video, the same order in which writeToParcel writes them, and rebuilds
     * each nested object through the CREATOR found with its own class's loader.
     */
    public VimeoVideo(final Parcel in) {
        request = in.readParcelable(Request.class.getClassLoader());
        video = in.readParcelable(Video.class.getClassLoader());
    }

    public static final Creator<VimeoVideo> CREATOR = new Creator<VimeoVideo>() {
        @Override
        public VimeoVideo createFromParcel(Parcel in) {
            return new VimeoVideo(in);
        }

        @Override
        public VimeoVideo[] newArray(int size) {
            return new VimeoVideo[size];
        }
    };

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both nested objects write themselves in turn and receive the same flags.
        dest.writeParcelable(request, flags);
        dest.writeParcelable(video, flags);
    }
}
