/*
 * Part of the stand-in for the YouTube extractor library (see YouTubeExtractor): a video's details.
 */
package entity.data.extractor;

public class VideoMeta {
    private final String title;
    private final boolean liveStream;

    VideoMeta(String title, boolean liveStream) {
        this.title = title;
        this.liveStream = liveStream;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLiveStream() {
        return liveStream;
    }
}
