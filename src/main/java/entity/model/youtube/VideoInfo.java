package entity.model.youtube;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import nativelib.mediaplayer.data.model.Format;

/**
 * Custom container class to encapsulate min data transfer logic and related tweaks.
 */
public class VideoInfo implements Parcelable {
  /**
   * These defaults keep fields non-null when a constructor leaves them unset. getExtension and
   * getSafeTitle dereference format and title directly.
   */
  public Format format = new Format();
  public String description = "";
  public String title = "Lua Viewer";
  public String uri = "";
  public String extension = "";
  public String thumbnail = "";

  public VideoInfo(String fileUri)
  {
    uri = fileUri;
    title = VideoUtils.getTitleFromPath(fileUri);
  }

  public VideoInfo(String fileUri, String videoTitle)
  {
    uri = fileUri;
    title = videoTitle;
  }

  public VideoInfo(String fileUri, String videoTitle, String videoDescription)
  {
    uri = fileUri;
    title = videoTitle;
    description = videoDescription;
  }

  public VideoInfo(String fileUri, String videoTitle, String videoExtension, Format streamingFormat)
  {
    uri = fileUri;
    title = videoTitle;
    extension = videoExtension;
    format = streamingFormat;
  }

  public VideoInfo(String fileUri, String videoTitle, Format streamingFormat)
  {
    uri = fileUri;
    title = videoTitle;
    format = streamingFormat;
  }

  /**
   * Must mirror writeToParcel field for field: uri, title, extension, format, description.
   */
  public VideoInfo(Parcel in) {
    uri = in.readString();
    title = in.readString();
    extension = in.readString();
    format = (Format)in.readValue(Format.class.getClassLoader());
    description = in.readString();
  }

  /**
   * Prefers the format's extension. When that is empty, it takes the extension of the uri's file
   * name (none when the name has no dot). A leading dot is added to one that lacks it, so
   * extension "mp4" gives ".mp4" and uri "a/b.webm?x=1" gives ".webm".
   */
  public String getExtension() {
    String ext = format.extension;
    if (ext.length() == 0) {
      ext = MimeTypeMap.getFileExtensionFromUrl(uri);
    }

    if (ext.length() > 0 && !ext.startsWith(".")) {
      ext = "." + ext;
    }

    return ext;
  }

  public String getFileName() {
    return getSafeTitle() + getExtension();
  }

  /**
   * Every character other than a letter, digit, underscore, hyphen or dot becomes "_", and the
   * result is cut to 40 characters. "My clip: 1" becomes "My_clip__1".
   */
  public String getSafeTitle() {
    String result = title.trim().replaceAll("[^a-zA-Z0-9_\\-\\.]", "_");
    return result.substring(0, Math.min(result.length(), 40));
  }

  public Uri getUri() {
    return Uri.parse(uri);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(uri);
    dest.writeString(title);
    dest.writeString(extension);
    dest.writeValue(format);
    dest.writeString(description);
  }

  public static Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
    @Override
    public VideoInfo createFromParcel(Parcel source) {
      return new VideoInfo(source);
    }

    @Override
    public VideoInfo[] newArray(int size) {
      return new VideoInfo[size];
    }
  };
}
