/*
 * Part of the stand-in service (see ServiceStandIn): the playback answers, computed from the four
 * catalogs. YouTube's video info for the extractor stand-in (www.youtube.com/get_video_info), Vimeo's
 * player config (player.vimeo.com/video/{id}/config), TED's talk detail (api.ted.com/v1/talks/{id}.json)
 * and DailyMotion's embed page (www.dailymotion.com/embed/video/{id}) each give stream URLs per
 * quality; an id that no catalog row has answers 404. The streams are served by this server too,
 * under media.luacast.test/{id}/{height}/{seconds}.mp4, as a short text of "key=value" words
 * (duration in ms, width, height) that the device stand-in reads as a decoder would. A video's
 * duration is vimeo.tsv's column; the other catalogs have none, so it is 60 + (the id's hash mod 540)
 * seconds.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.ServiceStandIn.Reply;
import standin.ServiceStandIn.Request;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Builds every stream URL from request.base(), so each one leads back to this server, unlike the
 * real services, whose stream URLs point at their own media hosts; media() then answers from the
 * path alone, for any id, without looking in a catalog.
 */
final class Playback {
    static final String MEDIA_HOST = "media.luacast.test";
    private static final int[] HEIGHTS = {240, 480, 720};

    private record Video(String title, int seconds) {}

    private final Map<String, Video> youtube = new HashMap<>(), vimeo = new HashMap<>(), ted = new HashMap<>(),
            dailyMotion = new HashMap<>();

    Playback(Path youtubeCatalog, Path vimeoCatalog, Path tedCatalog, Path dailyMotionCatalog) throws IOException {
        ServiceStandIn.catalog(youtubeCatalog, 6, f -> youtube.put(f[0], new Video(f[5], seconds(f[0]))));
        ServiceStandIn.catalog(vimeoCatalog, 5, f -> vimeo.put(f[0], new Video(f[4], Integer.parseInt(f[3]))));
        ServiceStandIn.catalog(tedCatalog, 3, f -> ted.put(f[0], new Video(f[2], seconds(f[0]))));
        ServiceStandIn.catalog(dailyMotionCatalog, 4, f -> dailyMotion.put(f[0], new Video(f[3], seconds(f[0]))));
    }

    private static int seconds(String id) {
        return 60 + Math.floorMod(id.hashCode(), 540);
    }

    private static String stream(Request request, String id, Video video, int height) {
        return request.base() + "/" + MEDIA_HOST + "/" + id + "/" + height + "/" + video.seconds() + ".mp4";
    }

    /** media.luacast.test/{id}/{height}/{seconds}.mp4 */
    static Reply media(String path) {
        String[] parts = path.split("/");
        if (parts.length != 5 || !parts[4].matches("[0-9]+\\.mp4") || !parts[3].matches("[0-9]+")) return ServiceStandIn.notFound();
        int height = Integer.parseInt(parts[3]);
        String text = "duration=" + Integer.parseInt(parts[4].replace(".mp4", "")) * 1000 + " width=" + height * 16 / 9
                + " height=" + height;
        return new Reply(200, null, text.getBytes(UTF_8), "video/mp4");
    }

    /** www.youtube.com/get_video_info?video_id=ID: the title, and itag 17, 18 and 22 streams. */
    Reply youtube(Request request) {
        Video video = youtube.get(request.param("video_id"));
        if (!request.path().equals("/get_video_info") || video == null) return ServiceStandIn.notFound();
        JsonArray formats = new JsonArray();
        int[] itags = {17, 18, 22};
        for (int i = 0; i < itags.length; i++) {
            JsonObject format = new JsonObject();
            format.addProperty("itag", itags[i]);
            format.addProperty("height", HEIGHTS[i]);
            format.addProperty("url", stream(request, request.param("video_id"), video, HEIGHTS[i]));
            formats.add(format);
        }
        JsonObject body = new JsonObject();
        body.addProperty("title", video.title());
        // No video is ever reported as a live stream here, unlike YouTube, where live broadcasts
        // are marked as such.
        body.addProperty("live", false);
        body.add("formats", formats);
        return new Reply(200, body);
    }

    /** player.vimeo.com/video/{id}/config: request.files.h264 mobile, sd and hd, and the video's title. */
    Reply vimeo(Request request) {
        String[] parts = request.path().split("/");
        Video video = parts.length == 4 && parts[3].equals("config") ? vimeo.get(parts[2]) : null;
        if (video == null) return ServiceStandIn.notFound();
        JsonObject h264 = new JsonObject();
        String[] names = {"mobile", "sd", "hd"};
        for (int i = 0; i < names.length; i++) {
            JsonObject file = new JsonObject();
            file.addProperty("url", stream(request, parts[2], video, HEIGHTS[i]));
            file.addProperty("width", HEIGHTS[i] * 16 / 9);
            file.addProperty("height", HEIGHTS[i]);
            h264.add(names[i], file);
        }
        JsonObject files = new JsonObject();
        files.add("h264", h264);
        JsonObject requestPart = new JsonObject();
        requestPart.add("files", files);
        JsonObject thumbs = new JsonObject();
        thumbs.addProperty("base", "https://i.vimeocdn.com/video/" + parts[2] + ".jpg");
        JsonObject videoPart = new JsonObject();
        videoPart.addProperty("id", Long.parseLong(parts[2]));
        videoPart.addProperty("title", video.title());
        videoPart.addProperty("duration", video.seconds());
        videoPart.add("thumbs", thumbs);
        JsonObject body = new JsonObject();
        body.add("request", requestPart);
        body.add("video", videoPart);
        return new Reply(200, body);
    }

    /** api.ted.com/v1/talks/{id}.json: the talk with media.internal 180k, 600k and 1500k streams. */
    Reply ted(Request request) {
        String id = request.path().replaceFirst("^/v1/talks/([0-9]+)\\.json$", "$1");
        Video video = ted.get(id);
        if (video == null) return ServiceStandIn.notFound();
        JsonObject internal = new JsonObject();
        String[] rates = {"180k", "600k", "1500k"};
        for (int i = 0; i < rates.length; i++) {
            JsonObject media = new JsonObject();
            media.addProperty("uri", stream(request, id, video, HEIGHTS[i]));
            internal.add(rates[i], media);
        }
        JsonObject media = new JsonObject();
        media.add("internal", internal);
        JsonObject talk = new JsonObject();
        talk.addProperty("id", Long.parseLong(id));
        talk.addProperty("name", video.title());
        talk.add("media", media);
        JsonObject body = new JsonObject();
        body.add("talk", talk);
        return new Reply(200, body);
    }

    /** www.dailymotion.com/embed/video/{id}: a page whose player config lists the qualities' streams. */
    Reply dailyMotion(Request request) {
        String id = request.path().replaceFirst("^/embed/video/", "");
        Video video = dailyMotion.get(id);
        if (video == null) return ServiceStandIn.notFound();
        JsonObject qualities = new JsonObject();
        for (int i = 0; i < HEIGHTS.length; i++) {
            JsonObject stream = new JsonObject();
            stream.addProperty("type", "video/mp4");
            stream.addProperty("url", stream(request, id, video, HEIGHTS[i]));
            JsonArray streams = new JsonArray();
            streams.add(stream);
            qualities.add(String.valueOf(HEIGHTS[i] == 480 ? 380 : HEIGHTS[i]), streams);
        }
        JsonObject metadata = new JsonObject();
        metadata.addProperty("id", id);
        metadata.addProperty("title", video.title());
        metadata.add("qualities", qualities);
        String page = "<!DOCTYPE html><html><head><title>" + video.title() + "</title></head><body><script>var config = {\"metadata\":"
                + metadata.toString().replace("/", "\\/") + "};</script></body></html>";
        return new Reply(200, null, page.getBytes(UTF_8), "text/html; charset=UTF-8");
    }
}
