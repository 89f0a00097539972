/*
 * Stand-in for the YouTube extractor library (no package registry serves it): it finds a YouTube
 * video's streams by itag, and its title. It asks www.youtube.com/get_video_info?video_id=ID
 * (through app.config.ServiceUrl), whose answer here is the stand-in service's JSON
 * {"title", "live", "formats": [{"itag", "height", "url"}]}. The work runs off the main thread, and
 * onExtractionComplete gets the result on it, or (null, null) when the video can't be had.
 */
package entity.data.extractor;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.config.ServiceUrl;

public abstract class YouTubeExtractor {
    private final Context context;

    public YouTubeExtractor(Context context) {
        this.context = context;
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    /** link is a watch URL (...watch?v=ID); the two flags of the library are not needed here. */
    public void extract(final String link, boolean parseDashManifest, boolean includeWebM) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SparseArray<YtFile> files = null;
                VideoMeta meta = null;
                try {
                    String id = Uri.parse(link).getQueryParameter("v");
                    String info = ServiceUrl.of("https://www.youtube.com/get_video_info?video_id=" + Uri.encode(id));
                    try (InputStream in = new URL(info).openStream()) {
                        JsonObject answer = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        SparseArray<YtFile> found = new SparseArray<>();
                        for (JsonElement format : answer.getAsJsonArray("formats")) {
                            JsonObject f = format.getAsJsonObject();
                            found.put(f.get("itag").getAsInt(), new YtFile(f.get("url").getAsString(), f.get("height").getAsInt()));
                        }
                        meta = new VideoMeta(answer.get("title").getAsString(), answer.get("live").getAsBoolean());
                        files = found;
                    }
                } catch (Exception e) {
                    files = null;
                    meta = null;
                }
                final SparseArray<YtFile> result = files;
                final VideoMeta resultMeta = meta;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onExtractionComplete(result, resultMeta);
                    }
                });
            }
        }).start();
    }
}
