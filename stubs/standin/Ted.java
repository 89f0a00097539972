/*
 * Part of the stand-in service (see ServiceStandIn): api.ted.com, the TED API's /v1/talks.json list,
 * computed from the catalog stubs/standin/ted.tsv (id, published_at, name; lines in any order). The
 * talks are sorted by published_at, then id: newest first for order=published_at:desc (the default),
 * oldest first for published_at:asc. The name glob ("*" is any text) must match the whole name,
 * ignoring case. limit and offset count talks; an offset past the end answers no talks. photo_urls
 * is included only when fields names it. Errors are {"error": message}.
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
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Ted implements Host {
    private static final Comparator<Talk> OLDEST_FIRST = Comparator.comparing(Talk::publishedAt)
            .thenComparingLong(Talk::id);

    private final List<Talk> catalog;

    Ted(Path catalogFile) throws IOException {
        catalog = ServiceStandIn.catalog(catalogFile, 3, f -> {
            if (!f[1].matches("[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}")) {
                throw new IllegalArgumentException("ted.tsv: bad published_at: " + f[1]);
            }
            return new Talk(Long.parseLong(f[0]), f[1], f[2]);
        });
    }

    @Override
    public Reply serve(Request request) {
        if (!request.path().equals("/v1/talks.json")) return error(404, "Not found: " + request.path());
        if (request.param("api-key") == null) return error(401, "An api-key is required.");
        try {
            String order = Objects.requireNonNullElse(request.param("order"), "published_at:desc");
            if (!order.equals("published_at:desc") && !order.equals("published_at:asc")) {
                throw new BadRequest("Invalid order: " + order, null);
            }
            int limit = request.number("limit", 25, 1, 100);
            int offset = request.number("offset", 0, 0, Integer.MAX_VALUE);
            Pattern name = glob(Objects.requireNonNullElse(request.param("name"), "*"));
            boolean photos = Arrays.stream(Objects.requireNonNullElse(request.param("fields"), "").split(","))
                    .anyMatch(field -> field.trim().equals("photo_urls"));
            List<Talk> matches = catalog.stream().filter(talk -> name.matcher(talk.name()).matches())
                    .sorted(order.endsWith(":asc") ? OLDEST_FIRST : OLDEST_FIRST.reversed()).toList();
            JsonArray talks = new JsonArray();
            matches.stream().skip(offset).limit(limit).map(talk -> talk.asJson(photos)).forEach(talks::add);
            JsonObject counts = new JsonObject();
            counts.addProperty("this", talks.size());
            counts.addProperty("total", matches.size());
            JsonObject body = new JsonObject();
            body.add("counts", counts);
            body.add("talks", talks);
            return new Reply(200, body);
        } catch (BadRequest e) {
            return error(400, e.getMessage());
        }
    }

    /** A glob where "*" is any text and everything else is literal, matched whole and ignoring case. */
    private static Pattern glob(String glob) {
        String regex = Arrays.stream(glob.split("\\*", -1)).map(Pattern::quote).collect(Collectors.joining(".*"));
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
    }

    private static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return new Reply(status, body);
    }

    /** One line of ted.tsv. */
    private record Talk(long id, String publishedAt, String name) {
        JsonObject asJson(boolean photos) {
            JsonObject talk = new JsonObject();
            talk.addProperty("id", id);
            talk.addProperty("name", name);
            talk.addProperty("description", "A TED talk: " + name + ".");
            String slug = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
            talk.addProperty("slug", slug.replaceAll("^_|_$", ""));
            talk.addProperty("published_at", publishedAt);
            if (photos) {
                JsonArray photoUrls = new JsonArray();
                for (String size : List.of("113x85", "240x180", "615x461")) {
                    JsonObject photo = new JsonObject();
                    photo.addProperty("size", size);
                    photo.addProperty("url", "https://images.ted.com/images/ted/" + id + "_" + size + ".jpg");
                    photoUrls.add(photo);
                }
                talk.add("photo_urls", photoUrls);
            }
            JsonObject item = new JsonObject();
            item.add("talk", talk);
            return item;
        }
    }
}
