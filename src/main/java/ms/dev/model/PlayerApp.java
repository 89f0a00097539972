package ms.dev.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import com.koushikdutta.ion.Ion;

import ms.dev.luacast.R;
import ms.dev.preference.PreferenceStore;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerApp extends Application {

	static {		
		// Runs once when the class loads, before onCreate and before any activity inflates
		// layouts, so that AppCompat can resolve vector drawables referenced from resources on
		// devices below API 21.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		}
	}

	/**
	 * Keys of the trackers cache: getTracker builds APP_TRACKER from the property id string and
	 * the other ids from XML tracker configs.
	 */
	public static enum TrackerId { 
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	/**
	 * Callback registered through addObserver; notifyObservers hands this Application to each
	 * registered observer.
	 */
	public interface AppObserver {
		void onAppReady(PlayerApp app);
	}

	public static final String TAG = "LuaCast";
	private static final String ANALYTICS_PROPERTY_ID = "UA-00000000-0";
	private static final String DATABASE_VERSION_CACHE = "database_version_cache";
	private static final String LAST_ACCOUNT_DATABASE_VERSION = "last_account_database_version";	
	/**
	 * This store and the editor below stay null until initPreferences runs in onCreate. Every
	 * getPref* and putPref* helper dereferences one of them, so calling those helpers earlier
	 * throws NullPointerException.
	 */
	private static PreferenceStore preferences;
	private static PreferenceStore.Editor preferencesEditor;
	public static boolean debugLogging = false;
	/**
	 * Assigned only in onCreate; getInstance casts it to PlayerApp.
	 */
	public static Application instance = null;
	public Context context = null;
	public static PlayerEngine engine = null;	
	public static Handler mainHandler = null;
	private Thread.UncaughtExceptionHandler uncaughtHandler;
	public static File dataDir;	                                      
	public static String appId = "1001";
	public static long lastTimestamp = 0;
	public static int launchCount = 0;
	public static boolean isStarted = false;
	public static boolean isPaused = false;
	private static boolean isEnabled = true;
	private static String language ="";
	/**
	 * Saved as an enum ordinal under the key theme and turned back into a constant by
	 * loadSettings.
	 */
	private static AppTheme theme = AppTheme.THEME1;
	private static int themeWindow = 0;
	private static int playLoop = 0;
	private static int playQuality = 1;
	/** The player window's aspect ratio code (0 none, 10 video, 3 window, 1 4:3, 2 16:9, 4 5:4, 5..9 wide). */
	private static int aspectRatio = 0;
	private static int subtitleShow = 0;
	private static long lastUuid = 0;
	/**
	 * These defaults equal the fallbacks loadInitSize passes, so a missing key keeps the size at
	 * 400 by 300.
	 */
	private static int initWidth = 400;
	private static int initHeight = 300;
	private static int subtitleFontSize = 0;
	private static int subtitleBorderSize = 0;
	private static int subtitleFontColor = 0;
	private static int subtitleBorderColor = 0;
	private static int subtitleBold = 0;
	private static int subtitleBorder = 0;
	private static int subtitleShadow = 0;
	private static int ckFind = 0;
	private static int ckRunning = 0;	
	/**
	 * Portrait window geometry. The eight dimension fields and the two prevMax flags are written
	 * by saveDimensions and read back by loadDimensions, which uses 0 or false when a key is
	 * missing.
	 */
	private static int dimensionWidth = 0;
	private static int dimensionHeight = 0;
	private static int dimensionX = 0;
	private static int dimensionY = 0;
	/**
	 * Landscape counterparts of the four fields above, stored under keys ending in _land.
	 */
	private static int dimensionWidthLand = 0;
	private static int dimensionHeightLand = 0;
	private static int dimensionXLand = 0;
	private static int dimensionYLand = 0;
	private static int refreshInterval = 0;
	private static boolean prevMax = false;
	private static boolean prevMaxLand = false;
	private static boolean enableSwipeSeek = true;
	private static boolean fitToScreen = false;
	public static Map<String,Long> timestampMap = null;
	private static float screenBrightness = -1;
	public static Map<String,Pair<Integer,Integer>> resolutionMap = null;
	private static int volumeLevel = 0;
	private static boolean isLoading = false;
	private static MediaPlayer mediaPlayer = null;
	private static String region = "";
	private static String subtitlePath = "";
	private static int seekPosition = 0;
	private static boolean showTouchGesture = true;
	private static boolean enableBackground = false;
	private static boolean enableVolumeGesture = true;
	private static boolean enableResumeGesture = true;
	private static boolean enableBrightnessGesture = true;
	private static boolean backpressedExitWindow = true;
	private static boolean isPremium = false;
	/**
	 * Per-instance cache that getTracker fills lazily; access is guarded by that method's lock on
	 * this object.
	 */
	HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();
	/**
	 * Static list shared by every caller of addObserver, which rejects duplicates by equals.
	 */
	private static List<AppObserver> observers = new ArrayList<AppObserver>();
	private static int sessionCount = 0;	

	/**
	 * Returns null before onCreate has run, because instance is assigned only there.
	 */
	public static PlayerApp getInstance() {
		return (PlayerApp) instance;
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public static long getLastUuid() {
		return lastUuid;
	}

	public static void setThemeWindow(int themeWindow) {
		PlayerApp.themeWindow = themeWindow;
	}

	public static int getVolumeLevel() {
		return volumeLevel;
	}

	public static MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public static boolean isSwipeSeekEnabled() {
		return enableSwipeSeek;
	}

	public static int getPlayLoop() {
		return playLoop;
	}

	public static int getAspectRatio() {
		return aspectRatio;
	}

	public static void setAspectRatio(int aspectRatio) {
		PlayerApp.aspectRatio = aspectRatio;
	}

	public static int getPlayQuality() {
		return playQuality;
	}

	public static boolean isPrevMax() {
		return prevMax;
	}

	public static boolean isPrevMaxLand() {
		return prevMaxLand;
	}

	public static boolean isEnableResumeGesture() {
		return enableResumeGesture;
	}

	public static String getRegion() {
		return region;
	}

	public static int getInitHeight() {
		return initHeight;
	}

	public static int getInitWidth() {
		return initWidth;
	}

	public static String getSubtitlePath() {
		return subtitlePath;
	}

	public static boolean isPremium() {
		return isPremium;
	}

	public static int getSubtitleBold() {
		return subtitleBold;
	}

	public static int getSubtitleBorder() {
		return subtitleBorder;
	}

	public static int getSubtitleBorderColor() {
		return subtitleBorderColor;
	}

	public static int getSubtitleFontColor() {
		return subtitleFontColor;
	}

	public static int getSubtitleFontSize() {
		return subtitleFontSize;
	}

	public static int getSubtitleShadow() {
		return subtitleShadow;
	}

	public static int getSubtitleShow() {
		return subtitleShow;
	}

	public static int getSubtitleBorderSize() {
		return subtitleBorderSize;
	}

	public static boolean isShowTouchGesture() {
		return showTouchGesture;
	}

	public static boolean isLoading() {
		return isLoading;
	}

	public static String getAppId() {
		return appId;
	}

	public static boolean isEnableVolumeGesture() {
		return enableVolumeGesture;
	}

	/**
	 * This and the other pref helpers require that initPreferences has already run.
	 */
	public static int getPrefInt(String key, int defValue) {

		return preferences.getInt(key, defValue);
	}

	/**
	 * Maps each of the 13 themes to its colorPrimary resource; for example, THEME5 gives
	 * R.color.colorPrimary5. Any other value, including null, matches no branch and falls through
	 * to the THEME1 color.
	 */
	public static int getThemeColor(AppTheme theme) {

		if (theme == AppTheme.THEME1) {
			return R.color.colorPrimary;
		}else if (theme == AppTheme.THEME2) {
			return R.color.colorPrimary2;
		}else if (theme == AppTheme.THEME3) {
			return R.color.colorPrimary3;
		}else if (theme == AppTheme.THEME4) {
			return R.color.colorPrimary4;
		}else if (theme == AppTheme.THEME5) {
			return R.color.colorPrimary5;
		}else if (theme == AppTheme.THEME6) {
			return R.color.colorPrimary6;
		}else if (theme == AppTheme.THEME7) {
			return R.color.colorPrimary7;
		}else if (theme == AppTheme.THEME8) {
			return R.color.colorPrimary8;
		}else if (theme == AppTheme.THEME9) {
			return R.color.colorPrimary9;
		}else if (theme == AppTheme.THEME10) {
			return R.color.colorPrimary10;
		}else if (theme == AppTheme.THEME11) {
			return R.color.colorPrimary11;
		}else if (theme == AppTheme.THEME12) {
			return R.color.colorPrimary12;
		}else if (theme == AppTheme.THEME13) {
			return R.color.colorPrimary13;
		}

		return R.color.colorPrimary;
	}

	/**
	 * Chooses a transparent primary color from the numeric themeWindow setting, 1 to 13. A value
	 * of 0, which is loadSettings' default, or anything outside that range returns
	 * R.color.black_transparent; for example, themeWindow 14 gives black_transparent.
	 */
	public static int getThemeWindowColor(boolean background) {

		if (themeWindow == 1) {
			return R.color.colorPrimaryTransparent;
		}else if (themeWindow == 2) {
			return R.color.colorPrimaryTransparent2;
		}else if (themeWindow == 3) {
			return R.color.colorPrimaryTransparent3;
		}else if (themeWindow == 4) {
			return R.color.colorPrimaryTransparent4;
		}else if (themeWindow == 5) {
			return R.color.colorPrimaryTransparent5;
		}else if (themeWindow == 6) {
			return R.color.colorPrimaryTransparent6;
		}else if (themeWindow == 7) {
			return R.color.colorPrimaryTransparent7;
		}else if (themeWindow == 8) {
			return R.color.colorPrimaryTransparent8;
		}else if (themeWindow == 9) {
			return R.color.colorPrimaryTransparent9;
		}else if (themeWindow == 10) {
			return R.color.colorPrimaryTransparent10;
		}else if (themeWindow == 11) {
			return R.color.colorPrimaryTransparent11;
		}else if (themeWindow == 12) {
			return R.color.colorPrimaryTransparent12;
		}else if (themeWindow == 13) {
			return R.color.colorPrimaryTransparent13;
		}

		return  R.color.black_transparent;
	}

	public static Boolean getPrefBoolean(String key, boolean defValue) {

		return preferences.getBoolean(key, defValue);
	}	

	/**
	 * A missing key comes back as the empty string rather than null.
	 */
	public static String getPrefString(String key) {

		return preferences.getString(key, "");
	}

	public static String getPrefStringOr(String key, String defValue) {

		return preferences.getString(key, defValue);
	}

	/**
	 * Clears the caller's buffer and refills it with the characters of string in reverse order.
	 * For abc, j starts at 2 and appends c, b, a, giving cba; an empty string never enters the
	 * loop and returns an empty string. Because the buffer is mutated, one buffer must not be used
	 * by two threads at once.
	 */
	public static String reverseString(final StringBuffer buffer, final String string) {

		// StringBuffer.delete clamps an end index past the length, so deleting up to capacity
		// empties the buffer whatever it held.
		buffer.delete(0, buffer.capacity());

		int len = string.length();
		int j = len -1;

		while (j >= 0) {

			buffer.append(string.charAt(j));
			j--;
		}

		return buffer.toString();
	}

	/**
	 * Looks up a public method, inherited ones included, named methodName that takes exactly one
	 * boolean parameter. When no such method exists or reflection fails, it logs and returns null,
	 * so callers must check the result.
	 */
	public static Method findMethod(final Class<?> clazz, final String methodName) {

		try {
			return clazz.getMethod(methodName, boolean.class);
		} catch (NoSuchMethodException e) {
			Log.i(TAG, "Can't get method "+clazz.toString()+"."+methodName);
		} catch (Exception e) {
			Log.e(TAG, "Error while using reflection to get method "+clazz.toString()+"."+methodName, e);
		}

		return null;
	}

	public static void setScreenBrightness(float brightness) {
		PlayerApp.screenBrightness = brightness;
	}

	public static void setSessionCount(int count) {
		PlayerApp.sessionCount = count;
	}

	public static void setLastUuid(long lastUuid) {
		PlayerApp.lastUuid = lastUuid;
	}

	/**
	 * This and the other save* methods only put values into the given editor; nothing is stored
	 * until the caller commits or applies it.
	 */
	public static void saveRegion(SharedPreferences.Editor editor) {
		editor.putString("Region", region);
	}

	/**
	 * Unlike the save* methods, each putPref* helper calls commit right after its single put.
	 */
	public static void putPrefBoolean(String key, Boolean b) {
		preferencesEditor.putBoolean(key, b);
		preferencesEditor.commit();
	}

	/**
	 * Duplicates are detected by equals, so registering the same observer twice has no effect.
	 */
	public static void addObserver(AppObserver observer) {
		if(!observers.contains(observer)){
			observers.add(observer);
		}
	}

	/**
	 * A missing key leaves region as the empty string.
	 */
	public static void loadRegion(AccountDatabase database) {
		SharedPreferences preferences = database.getPreferences();
		region = preferences.getString("Region", "");

	}

	/**
	 * Same mapping as getThemeColor, but to style resources; unknown or null themes fall back to
	 * Theme_AppTheme1.
	 */
	public static int getThemeStyle(AppTheme theme) {

		if (theme == AppTheme.THEME1) {
			return R.style.Theme_AppTheme1;
		}else if (theme == AppTheme.THEME2) {
			return R.style.Theme_AppTheme2;
		}else if (theme == AppTheme.THEME3) {
			return R.style.Theme_AppTheme3;
		}else if (theme == AppTheme.THEME4) {
			return R.style.Theme_AppTheme4;
		}else if (theme == AppTheme.THEME5) {
			return R.style.Theme_AppTheme5;
		}else if (theme == AppTheme.THEME6) {
			return R.style.Theme_AppTheme6;
		}else if (theme == AppTheme.THEME7) {
			return R.style.Theme_AppTheme7;
		}else if (theme == AppTheme.THEME8) {
			return R.style.Theme_AppTheme8;
		}else if (theme == AppTheme.THEME9) {
			return R.style.Theme_AppTheme9;
		}else if (theme == AppTheme.THEME10) {
			return R.style.Theme_AppTheme10;
		}else if (theme == AppTheme.THEME11) {
			return R.style.Theme_AppTheme11;
		}else if (theme == AppTheme.THEME12) {
			return R.style.Theme_AppTheme12;
		}else if (theme == AppTheme.THEME13) {
			return R.style.Theme_AppTheme13;
		}

		return R.style.Theme_AppTheme1;
	}

	/**
	 * initPreferences sets this to 10 at startup, and no save method persists it.
	 */
	public static void setRefreshInterval(int interval) {
		PlayerApp.refreshInterval = interval;
	}

	/**
	 * Writes the same two keys that loadCkState reads back, each with a default of 0.
	 */
	public static void saveCkState(SharedPreferences.Editor editor) {
		editor.putInt("ck_find", ckFind);
		editor.putInt("ck_running", ckRunning);
	}

	public static void putPrefInt(String key, int i) {
		preferencesEditor.putInt(key, i);
		preferencesEditor.commit();
	}

	public static void putPrefString(String key, String s) {
		preferencesEditor.putString(key, s);
		preferencesEditor.commit();
	}

	/**
	 * Reads the ck values from the database preferences. It also reads through getPrefBoolean from
	 * the PreferenceStore, so initPreferences must have run first, which onCreate ensures.
	 */
	public static void loadCkState(AccountDatabase database) {

		SharedPreferences preferences = database.getPreferences();
		setCkFind(preferences.getInt("ck_find", 0));
		setCkRunning(preferences.getInt("ck_running", 0));
		setLoading(getPrefBoolean("premium_key", false));


	}

	public static void setEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	/**
	 * Case-sensitive prefix test; a null key throws NullPointerException.
	 */
	private static boolean isSecureKey(String key) {
		return key.startsWith("secure");
	}

	public static String getLanguage() {
		return language;
	}

	public static void setCkRunning(int ckRunning) {
		PlayerApp.ckRunning = ckRunning;
	}

	/**
	 * Writes portrait geometry, landscape geometry and both maximized flags under the keys
	 * loadDimensions reads.
	 */
	public static void saveDimensions(SharedPreferences.Editor editor) {
		editor.putInt("dimension_width", dimensionWidth);
		editor.putInt("dimension_height", dimensionHeight);
		editor.putInt("dimension_x", dimensionX);
		editor.putInt("dimension_y", dimensionY);
		editor.putInt("dimension_width_land", dimensionWidthLand);
		editor.putInt("dimension_height_land", dimensionHeightLand);
		editor.putInt("dimension_x_land", dimensionXLand);
		editor.putInt("dimension_y_land", dimensionYLand);
		editor.putBoolean("prev_max", prevMax);
		editor.putBoolean("prev_max_land", prevMaxLand);
	}

	public static void setLanguage(String language) {
		PlayerApp.language = language;
	}

	public static void setTheme(AppTheme theme) {
		PlayerApp.theme = theme;
	}

	/**
	 * Missing keys give 0 for every size and coordinate and false for both maximized flags.
	 */
	public static void loadDimensions(AccountDatabase db) {

		SharedPreferences preferences = db.getPreferences();

		setDimensionWidth(preferences.getInt("dimension_width", 0));
		setDimensionHeight(preferences.getInt("dimension_height", 0));
		setDimensionX(preferences.getInt("dimension_x", 0));
		setDimensionY(preferences.getInt("dimension_y", 0));

		setPrevMax(preferences.getBoolean("prev_max", false));

		setDimensionWidthLand(preferences.getInt("dimension_width_land", 0));
		setDimensionHeightLand(preferences.getInt("dimension_height_land", 0));
		setDimensionXLand(preferences.getInt("dimension_x_land", 0));
		setDimensionYLand(preferences.getInt("dimension_y_land", 0));

		setPrevMaxLand(preferences.getBoolean("prev_max_land", false));

	}

	public static void setEnableBackground(boolean enableBackground) {
		PlayerApp.enableBackground = enableBackground;
	}

	public static AppTheme getAppTheme() {
		return theme;
	}

	public static void setCkFind(int ckFind) {
		PlayerApp.ckFind = ckFind;
	}

	/**
	 * Stores language, playback, subtitle and gesture settings under the keys loadSettings reads
	 * with matching names.
	 */
	public static void saveSettings(SharedPreferences.Editor editor) {

		editor.putString("language", language);
		editor.putInt("play_loop", playLoop);
		editor.putInt("play_quality", playQuality);
		editor.putInt("subtitle_fontsize", subtitleFontSize);
		editor.putInt("subtitle_bordersize", subtitleBorderSize);
		editor.putInt("subtitle_fontcolor", subtitleFontColor);
		editor.putInt("subtitle_bordercolor", subtitleBorderColor);
		editor.putInt("subtitle_bold", subtitleBold);
		editor.putInt("subtitle_border", subtitleBorder);
		editor.putInt("subtitle_shadow", subtitleShadow);
		editor.putInt("subtitle_show", subtitleShow);
		editor.putBoolean("show_touch_gesture", showTouchGesture);
		editor.putBoolean("enable_background", enableBackground);
		editor.putBoolean("enable_volume_gesture", enableVolumeGesture);
		editor.putBoolean("enable_resume_gesture", enableResumeGesture);
		editor.putBoolean("enable_brightness_gesture", enableBrightnessGesture);
		editor.putBoolean("backpressed_exit_window", backpressedExitWindow);

	}

	public static void setRegion(String region) {
		PlayerApp.region = region;
	}

	/**
	 * The defaults apply when a key is absent: subtitle font size 18, white font color, subtitles
	 * shown (1) and play quality 1. The volume, resume, brightness and touch gestures are on,
	 * while background playback and back-press exit are off.
	 */
	public static void loadSettings(AccountDatabase db) {

		SharedPreferences sharedPreferences = db.getPreferences();

		setLanguage(sharedPreferences.getString("language", ""));

		AppTheme mTheme = AppTheme.THEME1;
		// The theme is held as an ordinal; the chain below maps it back, and a value matching no
		// constant, such as 13 or -1, leaves mTheme at THEME1.
		int theme = sharedPreferences.getInt("theme", AppTheme.THEME1.ordinal());

		if (theme == AppTheme.THEME1.ordinal()){
			mTheme = AppTheme.THEME1;
		}else if (theme == AppTheme.THEME2.ordinal()){
			mTheme = AppTheme.THEME2;
		}else if (theme == AppTheme.THEME3.ordinal()){
			mTheme = AppTheme.THEME3;
		}else if (theme == AppTheme.THEME4.ordinal()){
			mTheme = AppTheme.THEME4;
		}else if (theme == AppTheme.THEME5.ordinal()){
			mTheme = AppTheme.THEME5;
		}else if (theme == AppTheme.THEME6.ordinal()){
			mTheme = AppTheme.THEME6;
		}else if (theme == AppTheme.THEME7.ordinal()){
			mTheme = AppTheme.THEME7;
		}else if (theme == AppTheme.THEME8.ordinal()){
			mTheme = AppTheme.THEME8;
		}else if (theme == AppTheme.THEME9.ordinal()){
			mTheme = AppTheme.THEME9;
		}else if (theme == AppTheme.THEME10.ordinal()){
			mTheme = AppTheme.THEME10;
		}else if (theme == AppTheme.THEME11.ordinal()){
			mTheme = AppTheme.THEME11;
		}else if (theme == AppTheme.THEME12.ordinal()){
			mTheme = AppTheme.THEME12;
		}else if (theme == AppTheme.THEME13.ordinal()){
			mTheme = AppTheme.THEME13;
		}

		setTheme(mTheme);
		setThemeWindow(sharedPreferences.getInt("theme_window", 0));
		setPlayLoop(sharedPreferences.getInt("play_loop", 0));
		setPlayQuality(sharedPreferences.getInt("play_quality", 1));
		setSubtitleFontSize(sharedPreferences.getInt("subtitle_fontsize", 18));
		setSubtitleBorderSize(sharedPreferences.getInt("subtitle_bordersize", 0));
		setSubtitleFontColor(sharedPreferences.getInt("subtitle_fontcolor", Color.WHITE));
		setSubtitleBorderColor(sharedPreferences.getInt("subtitle_bordercolor", 0));
		setSubtitleBold(sharedPreferences.getInt("subtitle_bold", 0));
		setSubtitleBorder(sharedPreferences.getInt("subtitle_border", 0));
		setSubtitleShadow(sharedPreferences.getInt("subtitle_shadow", 0));
		setSubtitleShow(sharedPreferences.getInt("subtitle_show", 1));

		setShowTouchGesture(sharedPreferences.getBoolean("show_touch_gesture", true));
		setEnableBackground(sharedPreferences.getBoolean("enable_background", false));
		setEnableVolumeGesture(sharedPreferences.getBoolean("enable_volume_gesture", true));
		setEnableResumeGesture(sharedPreferences.getBoolean("enable_resume_gesture", true));
		setEnableBrightnessGesture(sharedPreferences.getBoolean("enable_brightness_gesture", true));
		setBackpressedExitWindow(sharedPreferences.getBoolean("backpressed_exit_window", false));		


	}

	public static void setBackpressedExitWindow(boolean backpressedExitWindow) {
		PlayerApp.backpressedExitWindow = backpressedExitWindow;
	}

	/**
	 * Resolves the color of the current theme, so the result follows the last setTheme or
	 * loadSettings.
	 */
	public static int getThemeColorRes() {

		return getThemeColor(theme);
	}	

	/**
	 * Held in memory only; no save method here writes seekPosition.
	 */
	public static void setSeekPosition(int seekPosition) {
		PlayerApp.seekPosition = seekPosition;
	}	

	/**
	 * Stores the last uuid along with the initial size; loadInitSize reads the same three keys.
	 */
	public static void saveInitSize(SharedPreferences.Editor editor) {		
		editor.putLong("last_uuid", lastUuid);
		editor.putInt("init_width", initWidth);
		editor.putInt("init_height", initHeight);		
	}

	public static void setSubtitlePath(String subtitlePath) {
		PlayerApp.subtitlePath = subtitlePath;
	}

	/**
	 * Missing keys give uuid 0 and a size of 400 by 300.
	 */
	public static void loadInitSize(AccountDatabase db) {

		SharedPreferences preferences = db.getPreferences();

		setLastUuid(preferences.getLong("last_uuid", 0));
		setInitWidth(preferences.getInt("init_width", 400));
		setInitHeight(preferences.getInt("init_height", 300));		
	}


	public static void setEnableBrightnessGesture(boolean enableBrightnessGesture) {
		PlayerApp.enableBrightnessGesture = enableBrightnessGesture;
	}

	public static int getThemeStyleRes() {

		return getThemeStyle(theme);
	}

	public static void setDimensionHeight(int dimensionHeight) {
		PlayerApp.dimensionHeight = dimensionHeight;
	}

	/**
	 * initPreferences resets this to false at startup, and it is not persisted.
	 */
	public static void setFitToScreen(boolean fitToScreen) {
		PlayerApp.fitToScreen = fitToScreen;
	}

	public static PlayerEngine getEngine() {
		return engine;
	}

	public static void setDimensionHeightLand(int dimensionHeightLand) {
		PlayerApp.dimensionHeightLand = dimensionHeightLand;
	}

	public static void setEnableSwipeSeek(boolean enableSwipeSeek) {
		PlayerApp.enableSwipeSeek = enableSwipeSeek;
	}

	public static int getSessionCount() {
		return sessionCount;
	}

	public static void setDimensionWidth(int dimensionWidth) {
		PlayerApp.dimensionWidth = dimensionWidth;
	}

	public static void setPrevMax(boolean prevMax) {
		PlayerApp.prevMax = prevMax;
	}

	public static int getRefreshInterval() {
		return refreshInterval;
	}

	public static void setPrevMaxLand(boolean prevMaxLand) {
		PlayerApp.prevMaxLand = prevMaxLand;
	}

	public static void setDimensionWidthLand(int dimensionWidthLand) {
		PlayerApp.dimensionWidthLand = dimensionWidthLand;
	}

	public static void setDimensionX(int dimensionX) {
		PlayerApp.dimensionX = dimensionX;
	}

	public static void setEnableResumeGesture(boolean enableResumeGesture) {
		PlayerApp.enableResumeGesture = enableResumeGesture;
	}

	public static boolean isEnabled() {
		return isEnabled;
	}

	public static void setDimensionXLand(int dimensionXLand) {
		PlayerApp.dimensionXLand = dimensionXLand;
	}

	/**
	 * In-memory only; none of the save methods write isPremium.
	 */
	public static void setPremium(boolean isPremium) {
		PlayerApp.isPremium = isPremium;
	}

	public static boolean isEnableBackground() {
		return enableBackground;
	}

	public static void setDimensionY(int dimensionY) {
		PlayerApp.dimensionY = dimensionY;
	}

	public static void setShowTouchGesture(
			boolean showTouchGesture) {
		PlayerApp.showTouchGesture = showTouchGesture;
	}

	public static boolean isBackpressedExitWindow() {
		return backpressedExitWindow;
	}

	public static float getScreenBrightness() {
		return screenBrightness;
	}

	public static void setDimensionYLand(int dimensionYLand) {
		PlayerApp.dimensionYLand = dimensionYLand;
	}

	public static void setLoading(boolean isLoading) {
		PlayerApp.isLoading = isLoading;
	}

	/**
	 * initPreferences resets this to 0 at startup, and it is not persisted.
	 */
	public static void setVolumeLevel(int volumeLevel) {
		PlayerApp.volumeLevel = volumeLevel;
	}

	public static void setEnableVolumeGesture(boolean enableVolumeGesture) {
		PlayerApp.enableVolumeGesture = enableVolumeGesture;
	}

	public static boolean isEnableBrightnessGesture() {
		return enableBrightnessGesture;
	}

	public static int getCkRunning() {
		return ckRunning;
	}

	public static void setPlayLoop(int playLoop) {
		PlayerApp.playLoop = playLoop;
	}

	public static void setPlayQuality(int playQuality) {
		PlayerApp.playQuality = playQuality;
	}

	public static boolean isFitToScreen() {
		return fitToScreen;
	}

	public static int getCkFind() {
		return ckFind;
	}

	public static void setInitHeight(int initHeight) {
		PlayerApp.initHeight = initHeight;
	}

	public static int getSeekPosition() {
		return seekPosition;
	}

	public static void setInitWidth(int initWidth) {
		PlayerApp.initWidth = initWidth;
	}

	public static int getDimensionHeight() {
		return dimensionHeight;
	}

	public static void setSubtitleBold(int subtitleBold) {
		PlayerApp.subtitleBold = subtitleBold;
	}

	public static int getDimensionHeightLand() {
		return dimensionHeightLand;
	}

	public static void setSubtitleBorder(int subtitleBorder) {
		PlayerApp.subtitleBorder = subtitleBorder;
	}

	public static int getDimensionWidth() {
		return dimensionWidth;
	}

	public static void setSubtitleBorderColor(int subtitleBorderColor) {
		PlayerApp.subtitleBorderColor = subtitleBorderColor;
	}

	public static int getDimensionWidthLand() {
		return dimensionWidthLand;
	}

	public static void setSubtitleFontColor(int subtitleFontColor) {
		PlayerApp.subtitleFontColor = subtitleFontColor;
	}

	public static int getDimensionX() {
		return dimensionX;
	}

	public static void setSubtitleFontSize(int subtitleFontSize) {
		PlayerApp.subtitleFontSize = subtitleFontSize;
	}

	public static int getDimensionXLand() {
		return dimensionXLand;
	}

	public static void setSubtitleShadow(int subtitleShadow) {
		PlayerApp.subtitleShadow = subtitleShadow;
	}

	public static int getDimensionY() {
		return dimensionY;
	}

	public static void setSubtitleShow(int subtitleShow) {
		PlayerApp.subtitleShow = subtitleShow;
	}

	public static int getDimensionYLand() {
		return dimensionYLand;
	}

	public static void setSubtitleBorderSize(int subtitleBorderSize) {
		PlayerApp.subtitleBorderSize = subtitleBorderSize;
	}

	/**
	 * Synchronized so that two threads asking for the same id cannot both create and store a
	 * tracker. On the first request for an id it builds one from GoogleAnalytics: APP_TRACKER from
	 * the property id string, GLOBAL_TRACKER from its XML config, and any other id from the
	 * ecommerce XML config. Later calls return the cached instance.
	 */
	synchronized public Tracker getTracker(TrackerId trackerId) {
		if (!trackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = null;

			if(trackerId == TrackerId.APP_TRACKER){
				t = analytics.newTracker(ANALYTICS_PROPERTY_ID);
			} else if (trackerId == TrackerId.GLOBAL_TRACKER) {
				t = analytics.newTracker(R.xml.global_tracker);
			} else {
				t = analytics.newTracker(R.xml.ecommerce_tracker);    	  
			}

			trackers.put(trackerId, t);

		}
		return trackers.get(trackerId);
	}

	/**
	 * Resets runtime-only values that no save* method persists, creates a MediaPlayer on the music
	 * stream, and opens the PreferenceStore with its editor. It must run before any getPref* or
	 * putPref* call and before loadCkState.
	 */
	public void initPreferences() {
		
		refreshInterval = 10;
		volumeLevel = 0;
		isLoading = false;
		enableSwipeSeek = true;
		fitToScreen = false;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		
		preferences = new PreferenceStore(this);  
		preferencesEditor = preferences.edit();
	}
	
	/**
	 * MultiDex.install has to run here, before onCreate, so that classes in secondary dex files
	 * can load on runtimes without native multidex support.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	class DefaultCrashHandler implements Thread.UncaughtExceptionHandler {	
		Context context = null;			
		DefaultCrashHandler(Context context) {
			this.context = context;
		}
		@Override
		public void uncaughtException(Thread t, Throwable e) {

		}			
	}

	/**
	 * Calls each registered observer with this app in registration order. An exception from one
	 * observer is logged and the loop continues, so the rest are still notified; per-observer
	 * verbose logging happens only when debugLogging is set.
	 */
	protected void notifyObservers() {
		for (AppObserver observer : observers) {
			if (debugLogging) {
				Log.v(TAG, "Initializing observer: "+ observer);
			}
			try {
				observer.onAppReady(this);
			} catch (Exception ex) {
				Log.w(TAG, "Failure when notifying " + observer, ex);
			}
		}
	}

	/**
	 * The order matters: instance is set before anything may call getInstance, and initPreferences
	 * creates the PreferenceStore that loadCkState reads through getPrefBoolean. All load* calls
	 * then run before ensureTable.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Log.i(TAG, "APP_START");
		engine = new PlayerEngine();
		mainHandler = new Handler();
		initPreferences();
		
		// Every load* method reads from this database's SharedPreferences, and a missing key falls
		// back to that method's default.
		final AccountDatabase db = AccountDatabase.getInstance(this);
		loadSettings(db);	
		loadInitSize(db);	
		loadCkState(db);	
		loadRegion(db);	
		loadDimensions(db);
		AccountDatabase.getInstance(this).ensureTable();
		
		// Turns off Ion's Conscrypt middleware; any exception is caught, so onCreate still
		// finishes.
		try{
			Ion.getDefault(getApplicationContext()).getConscryptMiddleware().enable(false);
		} catch(Exception e) {  
			
		}
	}

	/**
	 * loadSettings stores and matches these constants by ordinal, so reordering or inserting
	 * constants changes which theme a saved number restores.
	 */
	public enum AppTheme {
		THEME1, THEME2, THEME3, 
		THEME4, THEME5, THEME6, 
		THEME7, THEME8, THEME9,
		THEME10, THEME11, THEME12,
		THEME13
	}	
}
