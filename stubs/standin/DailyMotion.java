/*
 * Part of the stand-in service (see ServiceStandIn): api.dailymotion.com, the DailyMotion API's
 * /videos list, computed from the catalog stubs/standin/dailymotion.tsv (id, countries, channel,
 * title). Filters: country (one of the video's countries, ignoring case), channel, and search (the
 * title contains every word, ignoring case). The catalog is in trending order, which sort=trending
 * (the default) and sort=relevance keep; sort=recent reverses it (later lines count as newer).
 * Pages are 1-based; a page past the end answers an empty list with has_more false.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.ServiceStandIn.BadRequest;
import standin.ServiceStandIn.Host;
import standin.ServiceStandIn.Reply;
import standin.ServiceStandIn.Request;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

final class DailyMotion implements Host {
    private static final Set<String> FIELDS = Set.of("id", "title", "channel", "thumbnail_url",
            "thumbnail_120_url", "thumbnail_360_url", "thumbnail_720_url");
    private static final Set<String> SORTS = Set.of("trending", "relevance", "recent");

    private final List<Video> catalog;

    DailyMotion(Path catalogFile) throws IOException {
        catalog = ServiceStandIn.catalog(catalogFile, 4, f -> new Video(f[0], Set.of(f[1].split(",")), f[2], f[3]));
    }

    @Override
    public Reply serve(Request request) {
        if (!request.path().equals("/videos")) {
            return error(404, "Unrecognized endpoint: " + request.path(), "not_found");
        }
        try {
            int page = request.number("page", 1, 1, Integer.MAX_VALUE);
            int limit = request.number("limit", 10, 1, 100);
            String sort = Objects.requireNonNullElse(request.param("sort"), "trending");
            if (!SORTS.contains(sort)) throw new BadRequest("Invalid value for sort: " + sort, null);
            String fieldList = Objects.requireNonNullElse(request.param("fields"), "id,title,channel");
            List<String> fields = List.of(fieldList.split(","));
            for (String field : fields) {
                if (!FIELDS.contains(field)) throw new BadRequest("Unknown field in fields: " + field, null);
            }
            String country = request.param("country");
            String channel = request.param("channel");
            Predicate<String> words = ServiceStandIn.allWords(request.param("search"));
            List<Video> matches = new ArrayList<>(catalog.stream()
                    .filter(video -> country == null || video.countries().contains(country.toLowerCase(Locale.ROOT)))
                    .filter(video -> channel == null || video.channel().equals(channel))
                    .filter(video -> words.test(video.title()))
                    .toList());
            if (sort.equals("recent")) Collections.reverse(matches);
            JsonArray list = new JsonArray();
            matches.stream().skip((long) (page - 1) * limit).limit(limit)
                    .map(video -> video.asJson(fields)).forEach(list::add);
            JsonObject body = new JsonObject();
            body.addProperty("page", page);
            body.addProperty("limit", limit);
            body.addProperty("explicit", false);
            body.addProperty("total", matches.size());
            body.addProperty("has_more", (long) page * limit < matches.size());
            body.add("list", list);
            return new Reply(200, body);
        } catch (BadRequest e) {
            return error(400, e.getMessage(), "invalid_parameter");
        }
    }

    /** DailyMotion's error object. */
    private static Reply error(int code, String message, String type) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("type", type);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return new Reply(code, body);
    }

    /** One line of dailymotion.tsv. */
    private record Video(String id, Set<String> countries, String channel, String title) {
        /** Only the requested fields, in the order requested. */
        JsonObject asJson(List<String> fields) {
            JsonObject item = new JsonObject();
            for (String field : fields) {
                item.addProperty(field, switch (field) {
                    case "id" -> id;
                    case "title" -> title;
                    case "channel" -> channel;
                    case "thumbnail_url" -> thumbnail("240");
                    default -> thumbnail(field.split("_")[1]); // thumbnail_120_url and the like
                });
            }
            return item;
        }

        private String thumbnail(String height) {
            return "https://s1.dmcdn.net/v/" + id + "/x" + height + ".jpg";
        }
    }
}
