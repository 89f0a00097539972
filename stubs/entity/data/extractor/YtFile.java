/*
 * Part of the stand-in for the YouTube extractor library (see YouTubeExtractor): one stream.
 */
package entity.data.extractor;

public class YtFile {
    private final String url;
    private final Meta meta;

    YtFile(String url, int height) {
        this.url = url;
        this.meta = new Meta(height);
    }

    public String getUrl() {
        return url;
    }

    /** The stream's format. */
    public Meta getMeta() {
        return meta;
    }

    public static class Meta {
        private final int height;

        Meta(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }
}
