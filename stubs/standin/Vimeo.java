/*
 * Part of the stand-in service (see ServiceStandIn): api.vimeo.com, the Vimeo API v3 lists the app
 * reads, /channels/{channel}/videos, /categories/{category}/videos and the search /videos, computed
 * from the catalog stubs/standin/vimeo.tsv (id, channels, categories, duration in seconds, title;
 * "-" is an empty list). Matches keep catalog order; a query keeps the titles containing every one
 * of its words, ignoring case. Pages are 1-based; a page past the last one (page 1 always exists,
 * even with no matches) is refused with a 400 error, as Vimeo refuses it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.ServiceStandIn.BadRequest;
import standin.ServiceStandIn.Host;
import standin.ServiceStandIn.Reply;
import standin.ServiceStandIn.Request;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

final class Vimeo implements Host {
    private final List<Video> catalog;

    Vimeo(Path catalogFile) throws IOException {
        catalog = ServiceStandIn.catalog(catalogFile, 5, f -> new Video(f[0], list(f[1]), list(f[2]),
                Integer.parseInt(f[3]), f[4]));
    }

    private static Set<String> list(String field) {
        return field.equals("-") ? Set.of() : Set.of(field.split(","));
    }

    @Override
    public Reply serve(Request request) {
        String[] segments = request.path().split("/"); // "", "channels", name, "videos"
        boolean search = request.path().equals("/videos");
        boolean group = segments.length == 4 && segments[3].equals("videos")
                && (segments[1].equals("channels") || segments[1].equals("categories"));
        if (!search && !group) return error(404, "The requested page couldn't be found.", "No such resource.");
        // Any non-null access_token is accepted here, whereas Vimeo answers 401 for a token it
        // does not recognise, not only for a missing one.
        if (request.param("access_token") == null) {
            return error(401, "You must provide a valid authenticated access token.", "The access_token is missing.");
        }
        try {
            if (search) {
                if (request.param("query") == null) throw new BadRequest("The query parameter is required.", null);
                return page(request, video -> true);
            }
            boolean channel = segments[1].equals("channels");
            Predicate<Video> member = video -> (channel ? video.channels() : video.categories()).contains(segments[2]);
            // A channel or category exists here only through the catalog videos that list it, so
            // one without videos gets a 404, whereas Vimeo answers an existing but empty channel
            // with an empty page.
            if (catalog.stream().noneMatch(member)) {
                return error(404, "The requested " + (channel ? "channel" : "category") + " couldn't be found.",
                        "No " + segments[1] + " named " + segments[2] + ".");
            }
            return page(request, member);
        } catch (BadRequest e) {
            return error(400, "Something was wrong with the request.", e.getMessage());
        }
    }

    private Reply page(Request request, Predicate<Video> member) {
        int page = request.number("page", 1, 1, Integer.MAX_VALUE);
        int perPage = request.number("per_page", 25, 1, 100);
        String query = request.param("query");
        Predicate<String> words = ServiceStandIn.allWords(query);
        // The sort and direction parameters are ignored here, whereas Vimeo honours them and by
        // default ranks search results by relevance.
        List<Video> matches = catalog.stream().filter(member).filter(video -> words.test(video.title())).toList();
        int last = Math.max(1, (matches.size() + perPage - 1) / perPage);
        if (page > last) throw new BadRequest("The page " + page + " is past the last page, " + last + ".", null);
        String link = request.path() + "?" + (query == null ? "" : "query=" + URLEncoder.encode(query, UTF_8) + "&")
                + "per_page=" + perPage + "&page=";
        JsonObject paging = new JsonObject();
        paging.addProperty("next", page < last ? link + (page + 1) : null);
        paging.addProperty("previous", page > 1 ? link + (page - 1) : null);
        paging.addProperty("first", link + 1);
        paging.addProperty("last", link + last);
        JsonArray data = new JsonArray();
        matches.stream().skip((long) (page - 1) * perPage).limit(perPage).map(Video::asJson).forEach(data::add);
        JsonObject body = new JsonObject();
        body.addProperty("total", matches.size());
        body.addProperty("page", page);
        body.addProperty("per_page", perPage);
        body.add("paging", paging);
        body.add("data", data);
        return new Reply(200, body);
    }

    /** Vimeo's error object. */
    private static Reply error(int status, String error, String developerMessage) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("developer_message", developerMessage);
        return new Reply(status, body);
    }

    /** One line of vimeo.tsv. */
    private record Video(String id, Set<String> channels, Set<String> categories, int duration, String title) {
        JsonObject asJson() {
            JsonArray sizes = new JsonArray();
            for (int[] size : new int[][] {{100, 75}, {200, 150}, {640, 360}}) {
                JsonObject picture = new JsonObject();
                picture.addProperty("width", size[0]);
                picture.addProperty("height", size[1]);
                String name = id + "_" + size[0] + "x" + size[1];
                picture.addProperty("link", "https://i.vimeocdn.com/video/" + name + ".jpg");
                sizes.add(picture);
            }
            JsonObject pictures = new JsonObject();
            pictures.addProperty("uri", "/videos/" + id + "/pictures/" + id);
            pictures.add("sizes", sizes);
            JsonObject video = new JsonObject();
            video.addProperty("uri", "/videos/" + id);
            video.addProperty("name", title);
            video.addProperty("link", "https://vimeo.com/" + id);
            video.addProperty("duration", duration);
            video.add("pictures", pictures);
            return video;
        }
    }
}
