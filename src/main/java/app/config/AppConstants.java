/*
 * Collects the app's fixed shared values: service endpoints and request pieces, API keys, a
 * desktop user agent, timing and retry settings, layout sizes, in-app product ids, and many small
 * integer codes used as modes, slots, states and steps. Every field is public static final. All
 * but MAX_BYTES_LONG are primitive or String constants, which Java inlines into the classes that
 * read them, so a changed value takes effect there only after those classes are recompiled.
 * Several names hold the same number, so editing one leaves its twins unchanged.
 */
package app.config;

public class AppConstants {

    /**
     * This is a boxed Long rather than a long, so it is not a compile-time constant and is read at
     * run time. Comparing it with == against another Long compares references, not values.
     */
    public static final Long MAX_BYTES_LONG = 99999L;

    public static final int PORT_NUMBER = 291;

    /**
     * HTTP_METHOD_GET and HTTP_OK are the literal request method name and the success status code,
     * so a check against HTTP_OK matches 200 and no other 2xx code.
     */
    public static final String HTTP_METHOD_GET = "GET";

    public static final int HTTP_OK = 200;

    public static final String AVLAYER_TAG = "TAG_AVLAYER";
    public static final String MULTIWIN_TAG = "TAG_MULTIWIN";

    public static final int PRIORITY_FOUR = 4;
    public static final int PRIORITY_THREE = 3;
    /**
     * Sent as the User-Agent header on the TED and Vimeo requests in VideoSourceLoader, so those
     * requests present themselves as desktop Chrome on Windows.
     */
    public static final String DESKTOP_USER_AGENT =
            "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36";
    public static final int LIMIT_ONE_HUNDRED = 100;
    public static final int TEXT_SIZE = 12;
    /**
     * The units differ: CACHE_EXPIRY_MS is 30000 milliseconds, the same span as the 30 of
     * RETRY_DELAY_SECONDS, so mixing the two needs a factor of 1000.
     */
    public static final int CACHE_EXPIRY_MS = 30000;
    public static final int RETRY_COUNT = 5;
    public static final int RETRY_DELAY_SECONDS = 30;
    public static final String YOUTUBE_API_KEY =
            "YOUR_YOUTUBE_API_KEY";
    public static final String GEOIP_URL = "http://www.telize.com/geoip";

    public static final String VIMEO_API_KEY =
            "YOUR_VIMEO_API_KEY";
    public static final String DAILYMOTION_KEY = "YOUR_DAILYMOTION_KEY";
    /**
     * Added as the api-key query parameter of the talk request that VideoSourceLoader.loadTed
     * builds.
     */
    public static final String TED_API_KEY =
            "YOUR_TED_API_KEY";
    public static final int DELAY_MS_LONG = 1000;
    public static final int TWENTY_COUNT = 20;
    public static final int TEN_COUNT = 10;
    public static final int EIGHT_COUNT = 8;
    /**
     * YOUTUBE_INFO_URL, YOUTUBE_WATCH_URL and YOUTUBE_SHORT_URL end in an id parameter's equals
     * sign, so a video id is appended directly after them.
     */
    public static final String YOUTUBE_INFO_URL =
            "http://www.youtube.com/get_video_info?&video_id=";
    public static final String YOUTUBE_WATCH_URL =
            "https://www.youtube.com/watch?v=";
    public static final String YOUTUBE_SHORT_URL = "http://youtube.com/watch?v=";
    public static final int SCREEN_HEIGHT_HD = 180;
    public static final int WINDOW_HEIGHT_LARGE = 394;
    public static final int MAX_WIDTH_LARGE = 720;
    public static final int WINDOW_HEIGHT_MEDIUM = 150;
    public static final int MAX_WIDTH_MEDIUM = 200;
    public static final int WINDOW_WIDTH_MEDIUM = 200;
    public static final int WINDOW_HEIGHT_SMALL = 60;
    public static final int MAX_WIDTH_SMALL = 250;
    public static final int LIMIT_FIFTY = 50;
    public static final int LIMIT_FORTY = 40;
    public static final int LIMIT_THIRTY = 30;
    public static final int LIMIT_ONE_TWENTY = 120;
    public static final int LIMIT_TEN = 10;
    public static final int ICON_SIZE = 38;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int QUALITY_MEDIUM = 1;
    public static final int SPACING_SMALL = 30;
    public static final int DELAY_MS_SHORT = 1500;
    public static final int DELAY_MS_MEDIUM = 800;
    public static final int RETRY_COUNT_ALT = 5;
    /**
     * TIMEOUT_MS and TIMEOUT_MS_SHORT are both 2000, as RETRY_COUNT and RETRY_COUNT_ALT are both
     * 5; each pair is separate, so changing one leaves the other as it is.
     */
    public static final int TIMEOUT_MS = 2000;
    public static final int TIMEOUT_MS_SHORT = 2000;
    public static final int ANIM_DURATION_MS = 500;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_ONE_ALT = 1;
    /**
     * UNKNOWN_SIZE is used as both width and height for TED formats, whose real dimensions are not
     * read.
     */
    public static final int UNKNOWN_SIZE = 0;
    public static final int FLAG_ZERO_ALT = 0;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    /**
     * QUALITY_LOW, QUALITY_MEDIUM and QUALITY_HIGH (0, 1, 2) are the source slot keys in
     * VideoSourceLoader; MODE_ONE_ALT is the WindowLoadTask mode that loads a DailyMotion page.
     */
    public static final int QUALITY_HIGH = 2;
    public static final int MODE_ONE_ALT = 1;
    public static final int MODE_ZERO = 0;
    public static final int MODE_ZERO_ALT = 0;
    public static final int MODE_ONE_THIRD = 1;
    public static final int MODE_ONE_FOURTH = 1;
    public static final int MODE_ZERO_THIRD = 0;
    public static final int MODE_ONE_FIFTH = 1;
    /**
     * REGION_AGE_LIMIT and REGION_CODE are Strings, so they go into text such as query values
     * without conversion and cannot be used in arithmetic directly.
     */
    public static final String REGION_AGE_LIMIT = "25";
    public static final String REGION_CODE = "us";
    public static final String YOUTUBE_PLAYLIST_URL =
            "http://gdata.youtube.com/feeds/api/playlists/";
    public static final int MIN_ZERO = 0;
    public static final int MIN_ZERO_ALT = 0;
    public static final int MIN_ZERO_SECOND = 0;
    public static final int START_ZERO = 0;
    public static final int START_ZERO_ALT = 0;
    public static final int START_ZERO_THIRD = 0;
    public static final int START_ZERO_FOURTH = 0;
    public static final int START_ZERO_FIFTH = 0;
    public static final int LIMIT_HUNDRED = 100;
    public static final int STATE_ZERO = 0;
    public static final int STATE_ZERO_ALT = 0;
    /**
     * QUALITY_LOW is the low-quality slot key.
     */
    public static final int QUALITY_LOW = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_ONE_ALT = 1;
    public static final int ONE_INDEX = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_TWO_ALT = 2;
    public static final int STEP_ONE = 1;
    public static final int STEP_ONE_ALT = 1;
    public static final int STEP_ONE_SECOND = 1;
    public static final int STEP_ONE_THIRD = 1;
    public static final int STEP_TWO = 2;
    public static final int STEP_TWO_ALT = 2;
    public static final int STEP_TWO_SECOND = 2;
    public static final int STEP_TWO_THIRD = 2;
    public static final int STATE_THREE = 3;
    public static final int STEP_THREE = 3;
    public static final int STEP_THREE_ALT = 3;
    public static final int STATE_FOUR = 4;
    public static final int STEP_FOUR = 4;
    public static final int OPTION_ONE = 1;
    public static final int OPTION_TWO = 2;
    public static final int OPTION_THREE = 1;
    public static final int STATE_FIVE = 5;
    public static final int STATE_SIX = 6;
    public static final int STATE_SEVEN = 7;
    public static final int ROLE_ZERO = 0;
    public static final int ROLE_ZERO_ALT = 0;
    public static final int ROLE_ONE = 1;
    public static final int ROLE_ONE_ALT = 1;
    public static final int ROLE_TWO = 2;
    public static final int ROLE_TWO_ALT = 2;
    public static final int ALT_ONE = 1;
    public static final int STATE_EIGHT = 8;
    public static final int ALT_TWO = 2;
    public static final int STATE_NINE = 9;
    public static final int STATE_TEN = 10;
    public static final int SLOT_ONE_ALT = 1;
    public static final int MODE_ZERO_SECOND = 0;
    public static final int MODE_ONE_SECOND = 1;
    /**
     * This starts with a question mark, so it fits only a URL that has no query string yet;
     * appending it to one that has a query would produce a second question mark.
     */
    public static final String PLAYER_QUERY_PARAMS =
            "?api=postMessage&autoplay=false&fullscreen=auto&html=false&id=ff756404&info=false&sc_insite=true";
    /**
     * DAILYMOTION_EMBED_URL, VIMEO_BASE_URL, TED_TALKS_URL and DAILYMOTION_VIDEO_URL end with a
     * slash, so an id or slug is appended directly.
     */
    public static final String DAILYMOTION_EMBED_URL =
            "https://www.dailymotion.com/embed/video/";
    public static final String VIMEO_BASE_URL = "https://www.vimeo.com/";
    public static final String TED_TALKS_URL = "https://www.ted.com/talks/";
    public static final String DAILYMOTION_VIDEO_URL =
            "http://www.dailymotion.com/video/";
    /**
     * loadVimeo joins VIMEO_PLAYER_URL, the video id and CONFIG_PATH_SUFFIX. Id 123 gives a URL
     * ending in video/123/config, because the base has its trailing slash and the suffix its
     * leading one.
     */
    public static final String VIMEO_PLAYER_URL =
            "http://player.vimeo.com/video/";
    public static final String CONFIG_PATH_SUFFIX = "/config";
    /**
     * PREMIUM_SKU and TEST_PURCHASE_SKU are in-app product ids; the second is Google Play
     * billing's reserved static test id.
     */
    public static final String PREMIUM_SKU = "inapp.luacast.premium";
    public static final String TEST_PURCHASE_SKU = "android.test.purchased";

}
