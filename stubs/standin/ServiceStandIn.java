/*
 * Stand-in for the web services the app uses (the YouTube Data API v3, the Vimeo API v3 at
 * api.vimeo.com, the DailyMotion API at api.dailymotion.com, the TED API at api.ted.com, the GeoIP
 * service at www.telize.com and the thumbnails' image hosts), which are unreachable here. The app's
 * tests and its start command point the app at base(); the app then requests
 * BASE/<host>/<path>?<query>, and the handler for <host> computes an answer shaped like the real
 * service's from its catalog in stubs/standin/ (youtube.tsv, vimeo.tsv, dailymotion.tsv, ted.tsv;
 * the last three are served by Vimeo, DailyMotion and Ted in this package). Playback in this package
 * answers the players' requests (video info, player config, talk detail, embed page) and serves the
 * streams. Any .jpg or .png path is answered with a plain image in a colour of its own.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves every imitated service from one plain-HTTP server on a free loopback port and tells them
 * apart only by the first path segment, unlike the real services, each of which is reached at its
 * own host.
 */
public final class ServiceStandIn {
    private static final Path YOUTUBE_CATALOG = Path.of("stubs/standin/youtube.tsv");
    private static final Path VIMEO_CATALOG = Path.of("stubs/standin/vimeo.tsv");
    private static final Path DAILYMOTION_CATALOG = Path.of("stubs/standin/dailymotion.tsv");
    private static final Path TED_CATALOG = Path.of("stubs/standin/ted.tsv");

    /** GeoIP answers by address range; nothing is ever looked up or contacted. */
    private static final List<Country> COUNTRIES = List.of(
            Country.of("127.0.0.0/8", "GB", "United Kingdom"),
            Country.of("::1/128", "GB", "United Kingdom"),
            Country.of("10.0.0.0/8", "US", "United States"),
            Country.of("192.168.0.0/16", "FR", "France"));

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Host> hosts;

    private ServiceStandIn(HttpServer server, ExecutorService executor, Map<String, Host> hosts) {
        this.server = server;
        this.executor = executor;
        this.hosts = hosts;
    }

    public static ServiceStandIn start() throws IOException {
        Ted ted = new Ted(TED_CATALOG);
        Playback playback = new Playback(YOUTUBE_CATALOG, VIMEO_CATALOG, TED_CATALOG, DAILYMOTION_CATALOG);
        Map<String, Host> hosts = Map.of(
                "www.googleapis.com", new YouTube(YOUTUBE_CATALOG),
                "api.vimeo.com", new Vimeo(VIMEO_CATALOG),
                "api.dailymotion.com", new DailyMotion(DAILYMOTION_CATALOG),
                "api.ted.com", request -> request.path().startsWith("/v1/talks/") ? playback.ted(request) : ted.serve(request),
                "www.youtube.com", playback::youtube,
                "player.vimeo.com", playback::vimeo,
                "www.dailymotion.com", playback::dailyMotion,
                "www.telize.com", ServiceStandIn::geoIp);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, ServiceStandIn::daemon);
        ServiceStandIn standIn = new ServiceStandIn(server, executor, hosts);
        server.setExecutor(executor);
        server.createContext("/", standIn::handle);
        // The server's dispatcher thread takes its daemon status from the thread that starts it.
        Thread starter = daemon(server::start);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("interrupted while starting");
        }
        return standIn;
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "service-stand-in");
        thread.setDaemon(true);
        return thread;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start().base());
        Thread.currentThread().join(); // the server's threads are daemons: serve until killed
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (BadRequest e) {
            reply = error(400, e.getMessage(), e.reason);
        } catch (RuntimeException e) {
            reply = error(500, e.toString(), "backendError");
        }
        byte[] body = reply.bytes() != null ? reply.bytes() : reply.body().toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply.bytes() != null ? reply.type() : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(reply.status(), body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Picks the handler by the first path segment, the host of the URL the app meant. */
    private Reply route(HttpExchange exchange) {
        // Any method other than GET is answered 405 here, unlike the real APIs, which also take
        // other methods on some endpoints.
        if (!exchange.getRequestMethod().equals("GET")) return error(405, "Method Not Allowed", null);
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/" + Playback.MEDIA_HOST + "/")) return Playback.media(path);
        if (path.endsWith(".jpg") || path.endsWith(".png")) return thumbnail(path);
        int slash = path.indexOf('/', 1);
        Host host = hosts.get(slash < 0 ? path.substring(1) : path.substring(1, slash));
        if (host == null) return notFound();
        return host.serve(new Request(slash < 0 ? "" : path.substring(slash),
                query(exchange.getRequestURI().getRawQuery()), exchange.getRemoteAddress().getAddress(),
                "http://" + exchange.getRequestHeaders().getFirst("Host")));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            params.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return params;
    }

    private static Reply geoIp(Request request) {
        if (!request.path().equals("/geoip")) return notFound();
        for (Country country : COUNTRIES) {
            if (country.contains(request.caller())) {
                JsonObject body = new JsonObject();
                body.addProperty("ip", request.caller().getHostAddress());
                body.addProperty("country_code", country.code());
                body.addProperty("country", country.name());
                return new Reply(200, body);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("message", "no country for this address");
        return new Reply(404, body);
    }

    /** Any image path of any host: a plain image in a colour of its own. */
    private static Reply thumbnail(String path) {
        // Every image is PNG-encoded and sent as image/png, even at a .jpg path, unlike the image
        // hosts these paths imitate, which serve JPEG there; it is also always 160 by 90, whatever
        // size the path or a snippet's thumbnail entry names (default is declared as 120 by 90).
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                image.setRGB(x, y, path.hashCode() | 0x404040);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Reply(200, null, png.toByteArray(), "image/png");
    }

    static Reply notFound() {
        return error(404, "Not Found", null);
    }

    /** The error object of Google's APIs; reason may be null. */
    private static Reply error(int code, String message, String reason) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        // An errors entry here carries only reason, while Google's APIs also give each entry a
        // domain and a message.
        if (reason != null) {
            JsonObject detail = new JsonObject();
            detail.addProperty("reason", reason);
            JsonArray errors = new JsonArray();
            errors.add(detail);
            error.add("errors", errors);
        }
        JsonObject body = new JsonObject();
        body.add("error", error);
        return new Reply(code, body);
    }

    /** URL-safe Base64 of an MD5 digest: 22 characters, used for etags and channel ids. */
    private static String digest(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(md5);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows of a tab-separated catalog after its header line; each must have `columns` fields. */
    static <T> List<T> catalog(Path file, int columns, Function<String[], T> row) throws IOException {
        return Files.readAllLines(file, UTF_8).stream().skip(1) // the header
                .filter(line -> !line.isBlank()).map(line -> {
                    String[] fields = line.split("\t");
                    if (fields.length != columns) {
                        throw new IllegalArgumentException(file.getFileName() + ": not " + columns + " fields: " + line);
                    }
                    return row.apply(fields);
                }).toList();
    }

    /** Whether a text contains every whitespace-separated word of the query, ignoring case; null matches all. */
    static Predicate<String> allWords(String query) {
        String[] words = Objects.requireNonNullElse(query, "").trim().toLowerCase(Locale.ROOT).split("\\s+");
        return text -> Arrays.stream(words).allMatch(text.toLowerCase(Locale.ROOT)::contains);
    }

    interface Host {
        Reply serve(Request request);
    }

    /** A request with the host taken off its path. */
    record Request(String path, Map<String, String> query, InetAddress caller, String base) {
        /** The parameter's value, or null when it is absent or empty. */
        String param(String name) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        /** The parameter's whole number, or fallback when it is absent; BadRequest outside min..max. */
        int number(String name, int fallback, int min, int max) {
            String value = param(name);
            if (value == null) return fallback;
            if (!value.matches("[0-9]{1,9}") || Integer.parseInt(value) < min || Integer.parseInt(value) > max) {
                throw new BadRequest("Invalid value for " + name + ": " + value, "invalidParameter");
            }
            return Integer.parseInt(value);
        }
    }

    record Reply(int status, JsonObject body, byte[] bytes, String type) {
        Reply(int status, JsonObject body) {
            this(status, body, null, null);
        }
    }

    static final class BadRequest extends RuntimeException {
        final String reason;

        BadRequest(String message, String reason) {
            super(message);
            this.reason = reason;
        }
    }

    private record Country(byte[] network, int prefixBits, String code, String name) {
        static Country of(String cidr, String code, String name) {
            String[] parts = cidr.split("/");
            try {
                return new Country(InetAddress.getByName(parts[0]).getAddress(), Integer.parseInt(parts[1]), code, name);
            } catch (UnknownHostException e) {
                throw new IllegalArgumentException(cidr, e);
            }
        }

        boolean contains(InetAddress address) {
            byte[] bytes = address.getAddress();
            if (bytes.length != network.length) return false;
            for (int bit = 0; bit < prefixBits; bit++) {
                int mask = 0x80 >>> (bit % 8);
                if ((bytes[bit / 8] & mask) != (network[bit / 8] & mask)) return false;
            }
            return true;
        }
    }

    /** www.googleapis.com: the YouTube Data API v3 lists "videos" (most popular) and "search". */
    private static final class YouTube implements Host {
        private final List<Video> catalog;

        YouTube(Path catalogFile) throws IOException {
            catalog = catalog(catalogFile, 6, Video::parse);
        }

        @Override
        public Reply serve(Request request) {
            return switch (request.path()) {
                case "/youtube/v3/videos" -> videos(request);
                case "/youtube/v3/search" -> search(request);
                default -> notFound();
            };
        }

        private Reply videos(Request request) {
            // Only the mostPopular chart is served; a request by id, which the real videos
            // endpoint accepts in place of chart, is answered 400 here.
            if (!"mostPopular".equals(request.param("chart"))) {
                throw new BadRequest("Invalid value for chart", "invalidParameter");
            }
            return page(request, "youtube#videoListResponse", null, select(request, video -> true), Video::asVideo);
        }

        private Reply search(Request request) {
            Predicate<String> words = allWords(request.param("q"));
            // Only videos are ever matched, and the type parameter is never read, whereas the real
            // search also returns channels and playlists unless type is limited to video.
            List<Video> matches = select(request, video -> words.test(video.title()));
            String region = request.param("regionCode");
            return page(request, "youtube#searchListResponse", region == null ? null : region.toUpperCase(Locale.ROOT),
                    matches, Video::asSearchResult);
        }

        /** The catalog's videos, in order, in the requested region and category that also pass the test. */
        private List<Video> select(Request request, Predicate<Video> test) {
            String region = request.param("regionCode");
            String category = request.param("videoCategoryId");
            return catalog.stream()
                    .filter(video -> region == null || video.regions().contains(region.toLowerCase(Locale.ROOT)))
                    .filter(video -> category == null || video.categoryId().equals(category))
                    .filter(test)
                    .toList();
        }

        private static Reply page(Request request, String kind, String regionCode, List<Video> matches,
                                  Function<Video, JsonObject> item) {
            int size = maxResults(request);
            int offset = offset(request.param("pageToken"), matches.size());
            JsonArray items = new JsonArray();
            matches.stream().skip(offset).limit(size).map(item).forEach(items::add);
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("totalResults", matches.size());
            pageInfo.addProperty("resultsPerPage", size);
            JsonObject body = new JsonObject();
            body.addProperty("kind", kind);
            body.addProperty("etag", digest(kind + items));
            if (offset + size < matches.size()) body.addProperty("nextPageToken", token(offset + size));
            if (offset > 0) body.addProperty("prevPageToken", token(Math.max(0, offset - size)));
            if (regionCode != null) body.addProperty("regionCode", regionCode);
            body.add("pageInfo", pageInfo);
            body.add("items", items);
            return new Reply(200, body);
        }

        private static int maxResults(Request request) {
            String value = Objects.requireNonNullElse(request.param("maxResults"), "5");
            if (!value.matches("[0-9]{1,4}") || Integer.parseInt(value) == 0) {
                throw new BadRequest("Invalid value for maxResults", "invalidParameter");
            }
            return Math.min(Integer.parseInt(value), 50);
        }

        /*
         * Page tokens look like the real ones ("CBkQAA" is offset 25): the URL-safe Base64, unpadded, of a
         * tiny protobuf message whose field 1 is the offset (a varint) and whose field 2 is 0.
         */
        private static String token(int offset) {
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            message.write(0x08);
            for (; offset >= 0x80; offset >>>= 7) message.write(offset & 0x7f | 0x80);
            message.write(offset);
            message.write(0x10);
            message.write(0x00);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(message.toByteArray());
        }

        /** The offset of a page: 0 without a token, else the token's, if this server could have issued it. */
        private static int offset(String token, int total) {
            if (token == null) return 0;
            byte[] message;
            try {
                message = Base64.getUrlDecoder().decode(token);
            } catch (IllegalArgumentException e) {
                message = new byte[0];
            }
            int offset = 0;
            for (int i = 1, shift = 0; i < message.length && shift < 28; i++, shift += 7) {
                offset |= (message[i] & 0x7f) << shift;
                if (message[i] >= 0) break;
            }
            if (!token.equals(token(offset)) || offset > 0 && offset >= total) {
                throw new BadRequest("Invalid value for pageToken", "invalidPageToken");
            }
            return offset;
        }
    }

    /** One line of youtube.tsv. */
    private record Video(String id, Set<String> regions, String categoryId, String channelTitle, String publishedAt,
                         String title) {
        static Video parse(String[] f) {
            return new Video(f[0], Set.of(f[1].split(",")), f[2], f[3], f[4], f[5]);
        }

        JsonObject asVideo() {
            JsonObject resource = resource("youtube#video");
            resource.addProperty("id", id);
            JsonObject snippet = snippet();
            snippet.addProperty("categoryId", categoryId);
            resource.add("snippet", snippet);
            return resource;
        }

        JsonObject asSearchResult() {
            JsonObject resource = resource("youtube#searchResult");
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("kind", "youtube#video");
            resourceId.addProperty("videoId", id);
            resource.add("id", resourceId);
            resource.add("snippet", snippet());
            return resource;
        }

        private JsonObject resource(String kind) {
            JsonObject resource = new JsonObject();
            resource.addProperty("kind", kind);
            resource.addProperty("etag", digest(kind + id));
            return resource;
        }

        private JsonObject snippet() {
            JsonObject snippet = new JsonObject();
            snippet.addProperty("publishedAt", publishedAt);
            snippet.addProperty("channelId", "UC" + digest(channelTitle));
            snippet.addProperty("title", title);
            snippet.addProperty("description", title + ", from " + channelTitle + ".");
            JsonObject thumbnails = new JsonObject();
            thumbnails.add("default", thumbnail("default", 120, 90));
            thumbnails.add("medium", thumbnail("mqdefault", 320, 180));
            thumbnails.add("high", thumbnail("hqdefault", 480, 360));
            snippet.add("thumbnails", thumbnails);
            snippet.addProperty("channelTitle", channelTitle);
            return snippet;
        }

        private JsonObject thumbnail(String name, int width, int height) {
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("url", "https://i.ytimg.com/vi/" + id + "/" + name + ".jpg");
            thumbnail.addProperty("width", width);
            thumbnail.addProperty("height", height);
            return thumbnail;
        }
    }
}
