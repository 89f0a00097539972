/*
 * Runs a video player inside a floating, resizable system window. It walks a shared list of
 * AVBaseVideoAccount entries and turns the current one into up to three stream URLs (slots 0, 1
 * and 2, shown in the quality menu as low, medium and high). It plays the chosen URL with a
 * MediaPlayer drawn on a SurfaceView, or on a TextureView when isOverlayAllowed() is true. Most
 * state is static and shared by every path: the player, the window, the current entry and list,
 * the ready and pending flags, and the touch-gesture counters. Calls must come in order: onCreate
 * sets appContext, createLayoutParams stores the window, onCreateContent builds the views,
 * listeners and player, the surface callbacks call startPlayback, and results come back through
 * playVideoInfos or onVideoInfosLoaded, whose prepareAsync ends in onPrepared. Failures either
 * move on through the window handler (scheduleRestart) or close every window (onPlaybackError),
 * and onClose saves sizes and orientation and releases the player.
 */
package ms.dev.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jpardogo.android.googleprogressbar.library.ChromeFloatingCirclesDrawable;

import app.audio.VolumeController;
import app.feeds.VideoSourceLoader;
import app.window.handler.WindowMessageHandler;
import app.window.handler.WindowStateHandler;

import entity.data.extractor.VideoMeta;
import entity.data.extractor.YouTubeExtractor;
import entity.data.extractor.YtFile;
import nativelib.mediaplayer.data.model.Format;
import entity.model.youtube.VideoInfo;
import entity.util.DimensionHelper;
import entity.util.Logger;

import app.analytics.Analytics;
import lib.common.callback.ActivityCallback;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ms.dev.luacast.R;
import ms.dev.model.AVBaseVideoAccount;
import ms.dev.model.AccountDatabase;
import ms.dev.model.PlayerApp;
import app.config.ServiceUrl;
import ms.win.widget.SystemClassWindow;
import ms.win.widget.config.WindowFlags;
import ms.win.widget.view.TextWidget;

public class MultiWindowU extends SystemClassWindow implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback,
		TextureView.SurfaceTextureListener {

	/**
	 * Handler for this window's own messages, created in onCreateContent. It receives code 100
	 * from sendCloseMessage and code 105 with subtitle styling from onHide. cancelUiHandler drops
	 * pending 100 messages and nulls it, after which both senders do nothing.
	 */
	private static WindowMessageHandler uiHandler;
	/**
	 * The floating window this service draws into, stored by createLayoutParams before
	 * onCreateContent runs. Most methods read it without a null check, so they depend on that
	 * order.
	 */
	private static TextWidget playerWindow;
	private int windowId = 0;
	private static View layoutView;

	/**
	 * Set by scheduleRestart, onPlaybackError and onNotAllowed before their delayed runnables
	 * fire, and each runnable acts only if it is still true. onClose clears it, so a close inside
	 * the 200 ms delay cancels the toast and the follow-up action.
	 */
	private static boolean loadPending;
	/**
	 * Duration in milliseconds, refreshed by updateProgress only while playing. onPreviousPressed
	 * does nothing while it is still 0, that is, before the first progress tick of a video.
	 */
	private static int durationMs;
	/**
	 * Position onPrepared seeks to right after start. resetState and changeQuality set it to 0 and
	 * no other value is ever assigned, so every prepared video starts from the beginning.
	 */
	private static int resumePosition;
	/**
	 * Start coordinates of the seek, volume and brightness drags. 0 means no start yet: the first
	 * ACTION_MOVE only records the coordinate, and later moves measure from it.
	 */
	private static float resumeTouchStartX;
	private static float volumeTouchStartY;
	private static float brightnessTouchStartY;
	/**
	 * Volume value last shown by the volume gesture. When the value read back from
	 * VolumeController equals it, the next step is 1 instead of 7.
	 */
	private static int lastVolumeStep;
	/**
	 * Milliseconds added per forward seek-gesture move (the rewind step below takes them off).
	 * Each grows by 1000 while the player's position has not yet moved past the last recorded one,
	 * and ACTION_UP and resetState set both back to 1000.
	 */
	private static int forwardSeekStep = 1000;
	private static int rewindSeekStep = 1000;
	private View iconView = null;
	private static View screenView;
	private static View qualityButton;
	private static ActivityCallback optionListener;
	private Configuration lastConfiguration = null;
	/**
	 * Window orientation read by saveOrientation at content creation and put back by
	 * restoreOrientation on close. -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED.
	 */
	private static int savedOrientation = -1;

	/**
	 * Gate for user actions. resetState clears it, and showPlayerView, markReady, scheduleRestart
	 * and onPlaybackError set it. While it is false, completion, next, quality change and resize
	 * are ignored, and onSurfaceTextureAvailable starts playback.
	 */
	private static boolean isPlayerReady;
	private static MediaPlayer mediaPlayer;

	/**
	 * The entry now playing. onNext and onPrevious swap it, and they restore the old value when no
	 * neighbour is found.
	 */
	public static AVBaseVideoAccount currentAccount;
	private static List<AVBaseVideoAccount> accountList;

	/**
	 * Position recorded at the last seek-gesture move, -1 between drags. Comparing the player's
	 * current position with it decides whether the seek step grows.
	 */
	private static int lastSeekPosition = -1;
	/**
	 * resetState sets it true and onClose sets it false; isActive() reports it.
	 */
	private static boolean isActive;

	public static boolean isActive() {
		return isActive;
	}

	private int brightnessLevel = 0;
	private int volumeLevel = 0;
	/**
	 * 0 plays normally, 1 has the A point recorded in rangeStart, and 2 loops between rangeStart
	 * and rangeEnd; see setPlaybackMode and pollPlaybackPosition.
	 */
	private static int playbackMode;
	private static int rangeStart;
	private static int rangeEnd;
	/**
	 * Localized cannot-play text, set in onCreateContent and shown by scheduleRestart before it
	 * moves on.
	 */
	private static String errorMessage;

	private SeekBar seekBar = null;
	private View controlBar = null;
	private View fullscreenButton = null;

	private LinearLayout brightnessLayout = null;
	private LinearLayout volumeLayout = null;
	private LinearLayout resumeLayout = null;
	private RelativeLayout brightnessTouchArea = null;
	private RelativeLayout volumeTouchArea = null;
	private RelativeLayout resumeTouchArea = null;
	private RelativeLayout backgroundLayout = null;
	private RelativeLayout rootLayout = null;

	private ImageButton brightnessIcon = null;
	private ImageButton dragIcon = null;
	private ImageButton resumeIcon = null;
	private ImageButton volumeIcon = null;

	private TextView brightnessText = null;
	private TextView volumeText = null;
	private TextView timeText = null;

	/**
	 * Surface wrapped around the TextureView's texture in onSurfaceTextureAvailable. getSurface
	 * returns it in TextureView mode, and it is null until the texture exists.
	 */
	private Surface surface = null;
	private ImageButton audioModeButton = null;
	private ImageButton brightnessButton = null;
	private ImageButton resumeButton = null;
	private LayoutInflater inflater;
	private FrameLayout container = null;
	/**
	 * Default window size computed by createLayoutParams. phoneListener shrinks the window back to
	 * it when a call rings.
	 */
	private int windowWidth = 0;
	private int windowHeight = 0;

	/**
	 * Created fresh in each onCreateContent and used by startPlayback for account types 0, 4 and
	 * 3.
	 */
	private static VideoSourceLoader sourceResolver;

	private static LinearLayout surfaceLayout;

	private static ProgressBar progressBar;
	/**
	 * Carries pollRunnable. onPrepared and onClose remove its callbacks, so only one poll cycle
	 * stays queued.
	 */
	private static Handler mainHandler = new Handler();
	private TelephonyManager telephonyManager;
	/**
	 * Stream choices for the current video, keyed 2, 1 and 0. showQualityMenu labels them high,
	 * medium and low and offers only the keys present.
	 */
	private static SparseArray videoInfos;

	/**
	 * Set in onCreate and used as the Context for static helpers, data sources and display
	 * metrics.
	 */
	private static Context appContext;
	private static SystemClassWindow instance;

	/**
	 * Copies the window's isMaximized flag into the portrait preference so applyMaximize can
	 * maximize the next portrait window; onClose calls it in portrait. Any exception, such as
	 * missing window data, is ignored.
	 */
	private void restorePrevMax() {
		try {
			if (playerWindow == null)
				return;
			PlayerApp.setPrevMax(playerWindow.getData().getBoolean("isMaximized"));
		} catch (Exception e) {
		}
	}

	/**
	 * Landscape counterpart of restorePrevMax, called by onClose when the screen is wider than
	 * tall.
	 */
	private void restorePrevMaxLand() {
		try {
			if (playerWindow == null)
				return;
			PlayerApp.setPrevMaxLand(playerWindow.getData().getBoolean("isMaximized"));
		} catch (Exception e) {
		}
	}

	/**
	 * Swaps in a new indeterminate drawable with the theme colours. A new Drawable starts with
	 * empty bounds, so the old bounds are copied over to keep it drawing in the same area without
	 * waiting for a layout pass.
	 */
	private void refreshProgressDrawable() {
		if (progressBar != null) {
			Rect bounds = progressBar.getIndeterminateDrawable().getBounds();
			progressBar.setIndeterminateDrawable(createProgressDrawable());
			if (bounds != null)
				progressBar.getIndeterminateDrawable().setBounds(bounds);
		}
	}

	private Drawable createProgressDrawable() {
		return new ChromeFloatingCirclesDrawable.Builder(this).colors(progressColors()).build();
	}

	/**
	 * Four colours for the floating circles, in the order red, blue, yellow, green.
	 */
	private int[] progressColors() {
		int[] colors = new int[4];
		PreferenceManager.getDefaultSharedPreferences(this);
		colors[0] = getResources().getColor(R.color.red);
		colors[1] = getResources().getColor(R.color.blue);
		colors[2] = getResources().getColor(R.color.yellow);
		colors[3] = getResources().getColor(R.color.green);
		return colors;
	}

	/**
	 * Posting to the main looper lets this run from any thread, such as the extractor's callback.
	 * Even with 0 delay, the change runs after the current main-thread message finishes;
	 * hideProgress below follows the same rule.
	 */
	private static void showProgress() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (progressBar != null)
					progressBar.setVisibility(View.VISIBLE);
			}
		}, 0);
	}

	private static void hideProgress() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (progressBar != null)
					progressBar.setVisibility(View.INVISIBLE);
			}
		}, 0);
	}

	/**
	 * Letterboxes the video inside the window by padding surfaceLayout equally on opposite sides,
	 * while the window keeps its size. It returns quietly until the layout, the surface layout and
	 * the window exist and the window has a positive size, and it leaves the padding untouched for
	 * type 0.
	 */
	private static void updateAspectRatio() {
		if (layoutView == null)
			return;

		if (surfaceLayout == null)
			return;

		if (playerWindow == null)
			return;

		WindowManager.LayoutParams windowParam = playerWindow.getLayoutParams();
		int width = 0;
		int height = 0;
		if (windowParam != null) {
			width = windowParam.width;
			height = windowParam.height;
		}

		if (width <= 0 || height <= 0)
			return;

		int type = PlayerApp.getAspectRatio();
		if (type == 0)
			return;

		float ratio = 0;

		// Type 10 follows the video's own size. It falls back to 16:9 while the player reports no
		// size yet, for example before onPrepared.
		if (type == 10) {
			if (mediaPlayer != null) {
				int videoWidth = mediaPlayer.getVideoWidth();
				int videoHeight = mediaPlayer.getVideoHeight();
				if (videoWidth > 0 && videoHeight > 0)
					ratio = (float) videoWidth / videoHeight;
				else
					ratio = (float) 16 / 9;
			} else
				ratio = (float) 16 / 9;
		}

		if (type == 1)
			ratio = (float) 4 / 3;

		if (type == 2)
			ratio = (float) 16 / 9;

		if (type == 4)
			ratio = (float) 5 / 4;

		if (type == 5)
			ratio = (float) 2.33f;

		if (type == 6)
			ratio = (float) 2.37f;

		if (type == 7)
			ratio = (float) 2.21f;

		if (type == 8)
			ratio = (float) 2.35f;

		if (type == 9)
			ratio = (float) 2.39f;

		// Type 3 uses the window's own ratio, so the padding comes out as 0 and the video
		// stretches to fill the window.
		if (type == 3)
			ratio = (float) (width * 1.0) / height;

		// Unknown type codes end here too, giving the same no-padding result as type 3.
		if (ratio <= 0)
			ratio = (float) width / height;

		// The width is fitted to the full height first, and the code switches to fitting the width
		// only if that overflows; & ~0x2 clears the bit worth 2. Example: an 800x600 window at
		// 16:9 gives rint(600*1.7778)=1067, cleared to 1065. That exceeds 800, so w=800 and
		// h=rint(800/1.7778)=450, cleared to 448. The padding is then x=0 and y=76.
		int w = (int) Math.rint(height * ratio) & ~0x2;
		int h = height;
		if (w > width) {
			w = width;
			h = (int) Math.rint(w / ratio) & ~0x2;
		}

		int x = (width - w) / 2;
		int y = (height - h) / 2;

		Log.d("AspectRatio", "AspectRatio: " + ratio + " Width: " + width + " Height: " + height + " x: " + x + " y: "
				+ y);

		surfaceLayout.setPadding(x, y, x, y);
	}

	/**
	 * Rescales the gesture icons, buttons and texts to the window's current size in dp, using its
	 * offsets. It does nothing while the window has a zero width or height. The local windowWidth
	 * and windowHeight hide the fields of the same name.
	 */
	private void updateControlLayout() {

		int offsetX = playerWindow.getOffsetX();
		int offsetY = playerWindow.getOffsetY();
		WindowManager.LayoutParams windowParams = playerWindow.getLayoutParams();
		int windowWidth = windowParams.width;
		int windowHeight = windowParams.height;

		if (windowWidth == 0 || windowHeight == 0)
			return;

		// Refreshed first so the px-to-dp conversion uses the current display metrics, which
		// change after rotation.
		DimensionHelper.getInstance(this).refresh();
		float baseW = DimensionHelper.getInstance(this).pxToDp(windowWidth);
		float baseH = DimensionHelper.getInstance(this).pxToDp(windowHeight);

		// Update control icons
		playerWindow.scaleView(brightnessIcon, offsetX, offsetY, baseW, baseH);
		playerWindow.scaleView(dragIcon, offsetX, offsetY, baseW, baseH);
		playerWindow.scaleView(resumeIcon, offsetX, offsetY, baseW, baseH);
		playerWindow.scaleView(volumeIcon, offsetX, offsetY, baseW, baseH);
		playerWindow.scaleView(brightnessButton, offsetX, offsetY, baseW, baseH);
		playerWindow.scaleView(audioModeButton, offsetX, offsetY, baseW, baseH);
		playerWindow.scaleView(resumeButton, offsetX, offsetY, baseW, baseH);

		// Update control texts
		playerWindow.scaleView(brightnessText, offsetX, offsetY, baseW, baseH, false);
		playerWindow.scaleView(volumeText, offsetX, offsetY, baseW, baseH, false);
		playerWindow.scaleView(timeText, offsetX, offsetY, baseW, baseH, false);
	}

	/**
	 * Returns the asset's text, or an empty string when the asset cannot be opened or read. The
	 * finally block closes the stream when readStream is never reached.
	 */
	public static String readAsset(Service service, String asset) {
		AssetManager am = service.getAssets();
		InputStream is = null;
		String f = "";
		try {
			is = am.open(asset);
			f = readStream(is);
		} catch (Exception e) {
			f = "";
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}
		return f;
	}

	/**
	 * Copies the stream one byte at a time and decodes it with the platform default charset. A
	 * read error stops the loop and returns the bytes read so far, and the stream is closed in
	 * every case.
	 */
	public static String readStream(InputStream is) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		int i;
		try {
			while ((i = is.read()) != -1) {
				bo.write(i);
			}
		} catch (Exception e) {
		} finally {
			try {
				is.close();
			} catch (Exception ex) {
			}
		}
		return bo.toString();
	}

	/**
	 * Re-maximizes a new window when the previous one in the same orientation was closed maximized
	 * (see restorePrevMax). Before calling maximize it stores the bounds the window returns to on
	 * un-maximize: 3/4 of the screen width, a height derived from it, and the saved x and y for
	 * that orientation.
	 */
	@SuppressLint("InlinedApi")
	private void applyMaximize(FrameLayout container) {

		DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;

		if (playerWindow == null)
			return;

		boolean isAutoMax = PlayerApp.isPrevMax();
		boolean isAutoMax2 = PlayerApp.isPrevMaxLand();
		// The window stays as created unless the prev-max flag of at least one orientation is set.
		// The branches below then also need the flag of the current orientation.
		if (!(isAutoMax | isAutoMax2))
			return;

		if (appContext != null) {
			if (w < h && isAutoMax) {

				// Example for a 1080x1920 portrait screen: the width is 1080/4*3=810 and the ratio
				// 0.5625. The height is (int)(1080*0.5625)=607, then 607/4*3=453, so un-maximizing
				// gives 810x453.
				int width = w / 4 * 3;
				float ratio = (float) w / h;
				int height = (int) (w * ratio) / 4 * 3;

				playerWindow.getData().putBoolean("isMaximized", true);
				playerWindow.getData().putInt("widthBeforeMaximize", width);
				playerWindow.getData().putInt("heightBeforeMaximize", height);
				playerWindow.getData().putInt("xBeforeMaximize", PlayerApp.getDimensionX());
				playerWindow.getData().putInt("yBeforeMaximize", PlayerApp.getDimensionY());
			} else if (w >= h && isAutoMax2) {

				float ratio = (float) h / w;
				int width = w / 4 * 3;
				int height = (int) (w * ratio) / 4 * 3;

				playerWindow.getData().putBoolean("isMaximized", true);
				playerWindow.getData().putInt("widthBeforeMaximize", width);
				playerWindow.getData().putInt("heightBeforeMaximize", height);
				playerWindow.getData().putInt("xBeforeMaximize", PlayerApp.getDimensionXLand());
				playerWindow.getData().putInt("yBeforeMaximize", PlayerApp.getDimensionYLand());
			} else
				return;

		} else {
			// With no appContext, the bounds saved in the preferences are used as they are.
			if (w < h && isAutoMax) {
				playerWindow.getData().putBoolean("isMaximized", true);
				playerWindow.getData().putInt("widthBeforeMaximize", PlayerApp.getDimensionWidth());
				playerWindow.getData().putInt("heightBeforeMaximize", PlayerApp.getDimensionHeight());
				playerWindow.getData().putInt("xBeforeMaximize", PlayerApp.getDimensionX());
				playerWindow.getData().putInt("yBeforeMaximize", PlayerApp.getDimensionY());
			} else if (w >= h && isAutoMax2) {
				playerWindow.getData().putBoolean("isMaximized", true);
				playerWindow.getData().putInt("widthBeforeMaximize", PlayerApp.getDimensionWidthLand());
				playerWindow.getData().putInt("heightBeforeMaximize", PlayerApp.getDimensionHeightLand());
				playerWindow.getData().putInt("xBeforeMaximize", PlayerApp.getDimensionXLand());
				playerWindow.getData().putInt("yBeforeMaximize", PlayerApp.getDimensionYLand());
			} else
				return;
		}

		// After maximizing, the button shows the minimize icon; phoneListener sets it back to the
		// maximize icon.
		playerWindow.maximize();
		playerWindow.getMaximizeButton().setBackgroundResource(R.drawable.selector_btn_min);
		return;
	}

	public static void setOptionListener(ActivityCallback optionListener) {
		MultiWindowU.optionListener = optionListener;
	}

	public static void setAccountList(List<AVBaseVideoAccount> accounts) {
		MultiWindowU.accountList = accounts;
	}

	/**
	 * Hides the spinner at once and shows the numbered error toast a second later on the main
	 * thread. It does not change loadPending or the queue.
	 */
	public static void showErrorToast(final int errorCode) {
		hideProgress();

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				String errorMessage = "ERROR_HAPPENED: " + errorCode;
				if (errorMessage != null) {
					PlayerApp.getInstance().showToast(errorMessage);
				}
			}
		}, 1000);
	}

	/**
	 * Chooses one of the resolved streams by the quality preference, marks the quality button with
	 * the chosen level and starts asynchronous preparation, which ends in onPrepared. Preference 0
	 * tries high, medium, low; 2 tries low, medium, high; any other value tries medium, high, low.
	 * Example: preference 0 with only slots 1 and 0 filled plays slot 1 with the medium icon. Any
	 * Throwable logs the account URL and calls scheduleRestart to move on.
	 */
	public static void playVideoInfos(SparseArray videoInfos) {

		Uri downloadUri = null;

		try {
			MultiWindowU.videoInfos = videoInfos;

			VideoInfo videoInfo_hd = (VideoInfo) videoInfos.get(2);
			VideoInfo videoInfo_md = (VideoInfo) videoInfos.get(1);
			VideoInfo videoInfo_ld = (VideoInfo) videoInfos.get(0);

			int type = PlayerApp.getPlayQuality();
			if (type == 0) {
				if (videoInfo_hd != null) {
					if (qualityButton != null)
						qualityButton.setBackgroundResource(R.drawable.ic_decoder_high);
					downloadUri = videoInfo_hd.getUri();
				} else if (videoInfo_md != null) {
					if (qualityButton != null)
						qualityButton.setBackgroundResource(R.drawable.ic_decoder_medium);
					downloadUri = videoInfo_md.getUri();
				} else if (videoInfo_ld != null) {
					if (qualityButton != null)
						qualityButton.setBackgroundResource(R.drawable.ic_decoder_low);
					downloadUri = videoInfo_ld.getUri();
				}
			} else if (type == 2) {
				if (videoInfo_ld != null) {
					if (qualityButton != null)
						qualityButton.setBackgroundResource(R.drawable.ic_decoder_low);
					downloadUri = videoInfo_ld.getUri();
				} else if (videoInfo_md != null) {
					if (qualityButton != null)
						qualityButton.setBackgroundResource(R.drawable.ic_decoder_medium);
					downloadUri = videoInfo_md.getUri();
				} else if (videoInfo_hd != null) {
					if (qualityButton != null)
						qualityButton.setBackgroundResource(R.drawable.ic_decoder_high);
					downloadUri = videoInfo_hd.getUri();
				}
			} else {
				if (videoInfo_md != null) {
					if (qualityButton != null)
						qualityButton.setBackgroundResource(R.drawable.ic_decoder_medium);
					downloadUri = videoInfo_md.getUri();
				} else if (videoInfo_hd != null) {
					if (qualityButton != null)
						qualityButton.setBackgroundResource(R.drawable.ic_decoder_high);
					downloadUri = videoInfo_hd.getUri();
				} else if (videoInfo_ld != null) {
					if (qualityButton != null)
						qualityButton.setBackgroundResource(R.drawable.ic_decoder_low);
					downloadUri = videoInfo_ld.getUri();
				}
			}
			// setDataSource is accepted only while the MediaPlayer is idle, which is why
			// stopPlayback and changeQuality call reset() before a new source.
			if (mediaPlayer != null) {
				mediaPlayer.setDataSource(appContext, downloadUri);
				mediaPlayer.prepareAsync();
			}
		} catch (Throwable t) {
			if (currentAccount != null) {
				Analytics.logCustomEvent("ERROR", "ERROR_EXECUTE", currentAccount.GetUrl());
			}
			scheduleRestart();
		}
	}

	public static void setCurrentAccount(AVBaseVideoAccount account) {
		MultiWindowU.currentAccount = account;
	}

	/**
	 * Resolves a watch link asynchronously with YouTubeExtractor. When it finishes, it fills slots
	 * 2, 1 and 0 from three format numbers in that order and hands them to playVideoInfos. Each
	 * entry takes the title from the video meta and passes the stream's height twice to Format.
	 */
	public static void extractYoutube(final int index, String link) {

		new YouTubeExtractor(appContext) {
			@Override
			public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta) {
				// A failed extraction (no files and no meta) goes on to the next account below.
				{

					SparseArray videoInfos = new SparseArray<>();
					String youtubeTitle = videoMeta == null ? "" : videoMeta.getTitle();
					int[] downloadFormats = null;
					// A null meta counts as not live. Live streams look up a different trio of
					// format numbers; in both trios the first goes to slot 2 and the last to slot
					// 0.
					if (videoMeta == null || !videoMeta.isLiveStream())
						downloadFormats = new int[] { 22, 18, 17 };
					else
						downloadFormats = new int[] { 95, 94, 92 };

					// Formats missing from the result leave their slot empty, so playVideoInfos
					// falls back along its preference order.
					if (ytFiles != null) {
						YtFile hdVideo = ytFiles.get(downloadFormats[0]);
						YtFile mdVideo = ytFiles.get(downloadFormats[1]);
						YtFile ldVideo = ytFiles.get(downloadFormats[2]);

						if (hdVideo != null) {
							VideoInfo videoHd = new VideoInfo(hdVideo.getUrl(), youtubeTitle,
									new Format(hdVideo.getMeta().getHeight(), hdVideo.getMeta().getHeight()));
							videoInfos.put(2, videoHd);

						}
						if (mdVideo != null) {
							VideoInfo videoMd = new VideoInfo(mdVideo.getUrl(), youtubeTitle,
									new Format(mdVideo.getMeta().getHeight(), mdVideo.getMeta().getHeight()));
							videoInfos.put(1, videoMd);

						}
						if (ldVideo != null) {
							VideoInfo videoLd = new VideoInfo(ldVideo.getUrl(), youtubeTitle,
									new Format(ldVideo.getMeta().getHeight(), ldVideo.getMeta().getHeight()));
							videoInfos.put(0, videoLd);

						}

						// The title becomes the account's name, which updateProgress later sends
						// to the window with code 2005.
						currentAccount.SetName(youtubeTitle);
						playVideoInfos(videoInfos);
					} else {
						if (currentAccount != null) {
							Analytics.logCustomEvent("ERROR", "ERROR_YOUTUBE_EXECUTE", currentAccount.GetUrl());
						}
						MultiWindowU.skipToNextAccount();
					}
				}
			}
		}.extract(link, true, true);
	}

	/**
	 * Stored in the base class's static field, so it applies to every window of the service.
	 */
	public static void setWindowFlag(boolean isTablet) {
		SystemClassWindow.isTablet = isTablet;
	}

	/**
	 * Moves on the same way a failure does: after scheduleRestart's 200 ms delay, a 2012 message
	 * goes to the window handler, the same message requestNext sends.
	 */
	public static void skipToNextAccount() {
		scheduleRestart();
	}

	/**
	 * One shared Runnable instance, so removeCallbacks in onPrepared and onClose can find the
	 * posted cycle.
	 */
	private static Runnable pollRunnable = new Runnable() {
		@Override
		public void run() {
			pollPlaybackPosition();
		}
	};

	// Jumps back to the A point once the B point of an A-B repeat is reached.
	private static void pollPlaybackPosition() {
		// Loops only in mode 2 with both points above 0, so a range whose A point is at 0 ms plays
		// through without jumping back.
		if (playbackMode == 2 && rangeStart > 0 && rangeEnd > 0 && currentPlayerPosition() >= rangeEnd) {
			if (MultiWindowU.rangeStart > 0 && mediaPlayer != null)
				mediaPlayer.seekTo(MultiWindowU.rangeStart);
		}
		// This re-posts itself on mainHandler every 300 ms whatever the mode. onPrepared starts
		// the cycle and closing the window ends it.
		mainHandler.postDelayed(pollRunnable, 300);
	}

	/**
	 * Writes the window size and position preferences through AccountDatabase's preferences.
	 * commit writes synchronously, before onClose continues.
	 */
	private void savePreferences() {
		SharedPreferences.Editor editor = AccountDatabase.getInstance(appContext).getPreferences().edit();
		PlayerApp.saveDimensions(editor);
		editor.commit();
	}

	/**
	 * Sends arg1 2012 with arg2 0, the same pair requestNext sends; scheduleRestart uses it to
	 * continue after a failure.
	 */
	public static void notifyPlaybackChanged() {
		if (SystemClassWindow.windowHandler != null) {
			Message msg = SystemClassWindow.windowHandler.obtainMessage();
			msg.arg1 = 2012;
			msg.arg2 = 0;
			SystemClassWindow.windowHandler.sendMessage(msg);
		}
	}

	/**
	 * Position in milliseconds, or 0 when there is no player.
	 */
	private static int currentPlayerPosition() {
		int pos = 0;
		if (mediaPlayer != null)
			pos = mediaPlayer.getCurrentPosition();
		return pos;
	}

	/**
	 * Reveals the prepared video: in SurfaceView mode by clearing the black background that covers
	 * it, and in TextureView mode by making the view visible. stopPlayback, changeQuality and
	 * handleResize do the reverse. It also opens the isPlayerReady gate.
	 */
	public static void showPlayerView() {
		updateAspectRatio();
		if (!SystemClassWindow.isOverlayAllowed())
			screenView.setBackgroundResource(R.color.transparent);
		else
			screenView.setVisibility(View.VISIBLE);
		isPlayerReady = true;
	}

	/**
	 * Posts code 100 to uiHandler. startPlayback and changeQuality send it before loading a new
	 * source, and cancelUiHandler removes any still pending.
	 */
	private static void sendCloseMessage() {
		if (uiHandler != null) {
			Message msg = uiHandler.obtainMessage();
			msg.arg1 = 100;
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Paints the title bar and body with the theme's window colour; a missing drawable or view
	 * leaves the defaults.
	 */
	private void loadBackgroundDrawables() {
		rootLayout = playerWindow.getTitleBarView();
		backgroundLayout = playerWindow.getBodyView();

		try {
			if (rootLayout != null)
				rootLayout.setBackgroundDrawable(getResources().getDrawable(PlayerApp.getThemeWindowColor(false)));
			if (backgroundLayout != null)
				backgroundLayout.setBackgroundDrawable(getResources().getDrawable(PlayerApp.getThemeWindowColor(false)));
		} catch (Exception e) {
		}
	}

	/**
	 * Used by onClose: drops this window's pending uiHandler messages, then stops the base class
	 * updates and clears its messages.
	 */
	private void releaseAndReset() {
		cancelUiHandler();
		stopUpdates();
		clearMessages();
	}

	private void cancelUiHandler() {
		if (uiHandler != null) {
			uiHandler.removeMessages(100);
			uiHandler = null;
		}
	}

	/**
	 * Clears the per-video counters and gestures, closes the ready gate and marks the window
	 * active. The A-B mode and range are not touched, so values set by setPlaybackMode outlive a
	 * change of video.
	 */
	private static void resetState() {
		durationMs = 0;
		resumePosition = 0;
		resumeTouchStartX = 0;
		volumeTouchStartY = 0;
		brightnessTouchStartY = 0;
		lastVolumeStep = 0;
		forwardSeekStep = 1000;
		rewindSeekStep = 1000;
		savedOrientation = -1;
		lastSeekPosition = -1;
		isPlayerReady = false;
		isActive = true;
	}

	/**
	 * Common failure path for loading. It opens the ready gate so controls respond. After 200 ms
	 * on the main thread it hides the spinner, shows errorMessage and sends 2012 through
	 * notifyPlaybackChanged to move on. After the delay it does nothing if onClose has cleared
	 * loadPending.
	 */
	public static void scheduleRestart() {
		loadPending = true;
		isPlayerReady = true;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				hideProgress();
				if (loadPending) {
					if (errorMessage != null)
						PlayerApp.getInstance().showToast(errorMessage);
					notifyPlaybackChanged();
				}
			}
		}, 200);
	}

	/**
	 * Restarts loading for currentAccount: it resets the state, stops and resets the player back
	 * to idle, hides the old frame and calls startPlayback. Without a player nothing happens, not
	 * even the restart.
	 */
	public static void stopPlayback() {
		resetState();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			if (!SystemClassWindow.isOverlayAllowed())
				screenView.setBackgroundResource(R.color.black);
			else
				screenView.setVisibility(View.INVISIBLE);
			startPlayback();
		}
	}

	/**
	 * Steps to the next entry and restarts playback. While the screen is off, entries of type 2
	 * are skipped one after another. If nextAccount returns null, the old entry is kept and
	 * nothing restarts.
	 */
	@Override
	public void onNext() {
		AVBaseVideoAccount savedAccount = currentAccount;
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = false;

		// True while the screen is off
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			isScreenOn = !pm.isInteractive();
		} else {
			isScreenOn = !pm.isScreenOn();
		}

		if (isScreenOn) {
			do {
				currentAccount = nextAccount(currentAccount);
				if (currentAccount == null) {
					currentAccount = savedAccount;
					return;
				}
				if (currentAccount.GetType() != 2)
					break;
			} while (true);
		} else {
			currentAccount = nextAccount(currentAccount);
			if (currentAccount == null) {
				currentAccount = savedAccount;
				return;
			}
		}

		stopPlayback();
	}

	/**
	 * Shows the spinner and hands currentAccount to its loader by type: 2 goes to extractYoutube,
	 * and 0, 4 and 3 go to the VideoSourceLoader methods. Any other type leaves the spinner
	 * showing with nothing loading. A null account or a throwing loader logs and falls to
	 * scheduleRestart.
	 */
	private static void startPlayback() {
		sendCloseMessage();
		showProgress();

		try {
			if (currentAccount.GetType() == 2) {
				extractYoutube(1, "http://youtube.com/watch?v=" + currentAccount.GetID());
				Analytics.logCustomEvent("PLAY", "ACTION_YOUTUBE", PlayerApp.getRegion());
			} else if (currentAccount.GetType() == 0) {
				sourceResolver.loadVimeo(appContext, currentAccount.GetID());
				Analytics.logCustomEvent("PLAY", "ACTION_VIMEO", PlayerApp.getRegion());
			} else if (currentAccount.GetType() == 4) {
				sourceResolver.loadTed(appContext, currentAccount.GetID());
				Analytics.logCustomEvent("PLAY", "ACTION_TED", PlayerApp.getRegion());
			} else if (currentAccount.GetType() == 3) {
				sourceResolver.loadDailymotion(appContext, currentAccount.GetID());
				Analytics.logCustomEvent("PLAY", "ACTION_DAILYMOTION", PlayerApp.getRegion());
			}
		} catch (Exception e) {
			if (currentAccount != null) {
				Analytics.logCustomEvent("ERROR", "ERROR_PREPARE", currentAccount.GetUrl());
			}
			scheduleRestart();
		}
	}

	/**
	 * Captures the TextureView's current frame on the main thread and saves it as a timestamped
	 * JPEG in a fixed folder under external storage, then toasts the path or a failure. Only
	 * TextureView has getBitmap, which is why captureScreen and onShow limit this to TextureView
	 * mode.
	 */
	private void takeScreenshot() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = ((TextureView) screenView).getBitmap();
				if (bitmap == null)
					return;

				try {
					File baseDir = Environment.getExternalStorageDirectory();
					File fileDir = new File(baseDir, "LuaCastScreen");
					if (fileDir.exists() == false)
						fileDir.mkdirs();
					long l = System.currentTimeMillis();
					Date date = new Date(l);
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
					String dateReformatted = dateFormat.format(date);
					String dirName = fileDir.getAbsolutePath() + "/LuaCast_" + dateReformatted + ".jpg";
					String msg;
					if (saveBitmap(bitmap, dirName)) {
						msg = String.format("%s\n%s", getString(R.string.screenshot_succeed), dirName);
					} else {
						msg = String.format("%s", getString(R.string.screenshot_failed));
					}
					showToast(msg);
				} catch (Exception e) {
					String msg = String.format("%s", getString(R.string.screenshot_failed));
					showToast(msg);
				}
			}
		}, 0);
	}

	/**
	 * Records the window's requested orientation so restoreOrientation can put it back when the
	 * window closes; rotate changes it in between. Only the window manager's presence is checked.
	 */
	private void saveOrientation() {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		if (windowManager == null)
			return;
		WindowManager.LayoutParams windowParams = playerWindow.getLayoutParams();
		savedOrientation = windowParams.screenOrientation;
	}

	/**
	 * Binds the video view from the inflated layout to the player's surface callbacks: the
	 * SurfaceView through its holder in the first mode, and the TextureView otherwise. Playback
	 * starts from those callbacks once the surface exists, so this must run after the layout is
	 * inflated and the player created.
	 */
	private void resetWindowOrientation() {

		if (!SystemClassWindow.isOverlayAllowed()) {
			screenView = layoutView.findViewById(R.id.screenview);
			SurfaceHolder holder = ((SurfaceView) screenView).getHolder();
			holder.addCallback(this);
			holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		} else {
			screenView = layoutView.findViewById(R.id.screenview);
			((TextureView) screenView).setSurfaceTextureListener(this);
		}
		screenView.setFocusable(true);
		screenView.requestFocus();
		if (!SystemClassWindow.isOverlayAllowed())
			screenView.setBackgroundResource(R.color.black);
	}

	/**
	 * Writes the frame as a JPEG at quality 100, scaled to the video's own size, and returns true
	 * only when the file was written. An unknown video size (0 or less) or a failed scale deletes
	 * the file and returns false, and any exception also returns false.
	 */
	public boolean saveBitmap(Bitmap bitmap, String filename) {

		boolean ret = false;
		try {
			File file = new File(filename);
			file.createNewFile();
			OutputStream o = new FileOutputStream(file);

			int videoWidth = mediaPlayer.getVideoWidth();
			int videoHeight = mediaPlayer.getVideoHeight();

			if (videoWidth <= 0 || videoHeight <= 0) {
				file.delete();
				o.close();
				return ret;
			}

			Bitmap realBitmap = Bitmap.createScaledBitmap(bitmap, videoWidth, videoHeight, true);
			if (realBitmap != null) {
				realBitmap.compress(Bitmap.CompressFormat.JPEG, 100, o);
			} else {
				file.delete();
				o.close();
				return ret;
			}

			if (realBitmap != null) {
				realBitmap.recycle();
			}

			o.close();
			ret = true;
		} catch (Exception e) {
			return ret;
		}
		return ret;
	}

	/**
	 * Computes subtitle styling from the preferences and the window width and sends it to
	 * uiHandler as code 105. It does nothing before uiHandler exists or while the window width is
	 * 0. setPanelSize calls it again after changing the size offset.
	 */
	@Override
	public void onHide() {

		WindowManager.LayoutParams windowParams = playerWindow.getLayoutParams();
		int windowWidth = windowParams.width;
		int windowHeight = windowParams.height;

		if (uiHandler != null && windowWidth != 0) {

			int textBold = PlayerApp.getSubtitleBold();
			int textBorder = PlayerApp.getSubtitleBorder();
			int textBorderSize = PlayerApp.getSubtitleBorderSize();
			int textBorderColor = PlayerApp.getSubtitleBorderColor();
			int textColor = PlayerApp.getSubtitleFontColor();
			int textSize = PlayerApp.getSubtitleFontSize() + 30;
			int textShadow = PlayerApp.getSubtitleShadow();

			Message msg = uiHandler.obtainMessage();
			msg.arg1 = 105;

			// The preference size plus 30 is scaled by a factor that rises with the window width,
			// from 0.18 up to 1, and compound assignment on an int truncates the result. Example:
			// a font size preference of 10 gives 40, and a 1100 px wide window multiplies by 0.5,
			// giving 20 before the offset is added.
			if (windowWidth <= 400)
				textSize *= 0.18;
			else if (windowWidth > 400 && windowWidth <= 450)
				textSize *= 0.2;
			else if (windowWidth > 450 && windowWidth <= 500)
				textSize *= 0.22;
			else if (windowWidth > 500 && windowWidth <= 550)
				textSize *= 0.24;
			else if (windowWidth > 550 && windowWidth <= 600)
				textSize *= 0.26;
			else if (windowWidth > 600 && windowWidth <= 640)
				textSize *= 0.28;
			else if (windowWidth > 640 && windowWidth <= 720)
				textSize *= 0.3;
			else if (windowWidth > 720 && windowWidth <= 800)
				textSize *= 0.32;
			else if (windowWidth > 800 && windowWidth <= 900)
				textSize *= 0.38;
			else if (windowWidth > 900 && windowWidth <= 1020)
				textSize *= 0.44;
			else if (windowWidth > 1020 && windowWidth <= 1280)
				textSize *= 0.5;
			else if (windowWidth > 1280 && windowWidth <= 1600)
				textSize *= 0.6;
			else if (windowWidth > 1600 && windowWidth <= 2000)
				textSize *= 0.7;
			else if (windowWidth > 2000)
				textSize *= 1;

			// The offset is the value setPanelSize stores in sdkVersion; the result never goes
			// below 12.
			textSize += sdkVersion;
			if (textSize < 12)
				textSize = 12;

			Bundle bundle = new Bundle();
			bundle.putInt("TEXT_BOLD", textBold);
			bundle.putInt("TEXT_BORDER", textBorder);
			bundle.putInt("TEXT_BORDER_COLOR", textBorderColor);
			bundle.putInt("TEXT_BORDER_SIZE", textBorderSize);
			bundle.putInt("TEXT_COLOR", textColor);
			bundle.putInt("TEXT_SIZE", textSize);
			bundle.putInt("TEXT_SHADOW", textShadow);
			msg.setData(bundle);
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Shows a short toast on the main thread 200 ms later; a null text shows nothing.
	 */
	public void showToast(final String text) {
		if (text == null)
			return;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(getApplication(), text, Toast.LENGTH_SHORT);
				if (toast != null)
					toast.show();
			}
		}, 200);
	}

	/**
	 * The capture button is shown only in TextureView mode, where takeScreenshot can read frames.
	 */
	@Override
	public void onShow() {

		if (playerWindow == null)
			return;

		if (!SystemClassWindow.isOverlayAllowed())
			playerWindow.getCaptureButton().setVisibility(View.GONE);
		else
			playerWindow.getCaptureButton().setVisibility(View.VISIBLE);

	}

	/**
	 * Builds the window's drop-down menu; tapping an entry opens its own popup or, for the copy
	 * entry, copies the URL.
	 */
	@Override
	public List<DropDownItem> getMenuItems(int id) {
		List<DropDownItem> items = new ArrayList<>();
		items.add(new DropDownItem(R.drawable.ic_dropdown_menu, getString(R.string.popup_aspect_ratio),
				new Runnable() {
					@Override
					public void run() {
						showAspectRatioMenu();
					}
				}));
		items.add(new DropDownItem(R.drawable.ic_dropdown_menu, getString(R.string.popup_brightness), new Runnable() {
			@Override
			public void run() {
				showBrightnessPanel();
			}
		}));
		items.add(new DropDownItem(R.drawable.ic_dropdown_menu, getString(R.string.popup_quality), new Runnable() {
			@Override
			public void run() {
				showQualityMenu();
			}
		}));
		items.add(new DropDownItem(R.drawable.ic_dropdown_menu, getString(R.string.popup_copy_url), new Runnable() {
			@Override
			public void run() {
				copyUrlToClipboard();
			}
		}));
		items.add(new DropDownItem(R.drawable.ic_dropdown_menu, getString(R.string.popup_screen_size), new Runnable() {
			@Override
			public void run() {
				showScreenSizeMenu();
			}
		}));
		return items;
	}

	/**
	 * Pausing from the window only shows the paid-version toast, and playback continues.
	 */
	@Override
	public void onPause() {
		String msg = String.format("%s", getString(R.string.toast_request_download_paid_version));
		if (msg != null) {
			showToast(msg);
		}
	}

	@Override
	public int getWindowFlags(int id) {
		return WindowFlags.FLAG_DECORATION | WindowFlags.FLAG_MOVE | WindowFlags.FLAG_RESIZE
				| WindowFlags.FLAG_BRING_TO_FRONT | WindowFlags.FLAG_HIDEABLE;
	}

	@Override
	public void onDestroyWindow() {
	}

	/**
	 * Hidden windows restore with their own id, while getShowIntent below always uses DEFAULT_ID.
	 */
	@Override
	public Intent getHideIntent(int id) {
		return SystemClassWindow.createShowIntent(this, MultiWindowU.class, id);
	}

	@Override
	public int getLayoutId() {
		return R.drawable.selector_btn_main_add;
	}

	@Override
	public String getHideNotificationText(int id) {
		return "Click to restore #" + id;
	}

	@Override
	public String getTitle() {
		return "LuaCast";
	}

	@Override
	public String getHiddenTitle(int id) {
		return getTitle() + " Hidden";
	}

	@Override
	public Animation getHideAnimation(int id) {
		return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
	}

	@Override
	public int getNotificationIconRes() {
		return android.R.drawable.ic_menu_info_details;
	}

	@Override
	public Intent getShowIntent(int id) {
		return SystemClassWindow.createShowIntent(this, MultiWindowU.class, DEFAULT_ID);
	}

	@Override
	public String getShowNotificationTitle(int id) {
		return "Click to return";
	}

	@Override
	public int getPlayingIconRes() {
		return R.drawable.img_notification;
	}

	@Override
	public String getPlayingText(int id) {
		return getTitle() + " is Playing";
	}

	@Override
	public Animation getShowAnimation(int id) {
		if (isWindowShown(id)) {
			return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		}
		return super.getShowAnimation(id);
	}

	@Override
	public String getStatusTitle(int id) {
		return getTitle();
	}

	/**
	 * Picks the window's first size and position for the current orientation. The default is 3/4
	 * of the screen width by 3/4 of a derived height: the width times width/height in portrait, or
	 * the width times height/width, about the screen height, in landscape. Example: a 1920x1080
	 * screen gives widgetHeight 1080 and a default of 1440x810. Saved bounds are used when they
	 * are positive and canMoveTo or canMoveVertical accepts the screen; otherwise the defaults are
	 * saved at 0,0 and the prev-max flag is cleared.
	 */
	@Override
	public SystemClassWindow.SystemClassLayoutParams createLayoutParams(int id, TextWidget window) {

		DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		int widgetHeight;
		// The window and its callback are stored here, before onCreateContent reads the window's
		// seek bar and buttons.
		playerWindow = window;
		playerWindow.setCallback(optionListener);

		if (w < h) {
			float ratio = (float) w / h;
			widgetHeight = (int) (w * ratio);
		} else {
			h = dm.heightPixels;
			float ratio = (float) h / w;
			widgetHeight = (int) (w * ratio);
		}

		windowWidth = w / 4 * 3;
		windowHeight = widgetHeight / 4 * 3;

		DimensionHelper.getInstance(this).refresh();
		float minW = DimensionHelper.getInstance(this).dpToPx(180);
		float minH = DimensionHelper.getInstance(this).dpToPx(100);

		// Below 180 dp of width, the window takes the minimum 180x100 dp for both sides, whatever
		// its derived height.
		if (windowWidth < minW) {
			windowWidth = (int) minW;
			windowHeight = (int) minH;
		}

		// On a screen too small for that minimum, the 3/4 defaults come back.
		if (windowWidth > w || windowHeight > h) {
			windowWidth = w / 4 * 3;
			windowHeight = widgetHeight / 4 * 3;

		}
		SystemClassLayoutParams params = null;
		// Portrait and landscape keep separate saved bounds and prev-max flags in PlayerApp.
		if (w < h) {
			if (PlayerApp.getDimensionWidth() > 0 && PlayerApp.getDimensionHeight() > 0
					&& PlayerApp.getDimensionX() >= 0 && PlayerApp.getDimensionY() >= 0
					&& canMoveTo(w, h)) {
				params = new SystemClassLayoutParams(id,
						PlayerApp.getDimensionWidth(),
						PlayerApp.getDimensionHeight(),
						PlayerApp.getDimensionX(), PlayerApp.getDimensionY());
			} else {
				PlayerApp.setDimensionWidth(windowWidth);
				PlayerApp.setDimensionHeight(windowHeight);
				PlayerApp.setDimensionX(0);
				PlayerApp.setDimensionY(0);
				PlayerApp.setPrevMax(false);
				params = new SystemClassLayoutParams(id, windowWidth, windowHeight, 0, 0, 0, 0);
			}
		} else {
			if (PlayerApp.getDimensionWidthLand() > 0 && PlayerApp.getDimensionHeightLand() > 0
					&& PlayerApp.getDimensionXLand() >= 0 && PlayerApp.getDimensionYLand() >= 0
					&& canMoveVertical(w, h)) {
				params = new SystemClassLayoutParams(id,
						PlayerApp.getDimensionWidthLand(),
						PlayerApp.getDimensionHeightLand(),
						PlayerApp.getDimensionXLand(), PlayerApp.getDimensionYLand());
			} else {
				PlayerApp.setDimensionWidthLand(windowWidth);
				PlayerApp.setDimensionHeightLand(windowHeight);
				PlayerApp.setDimensionXLand(0);
				PlayerApp.setDimensionYLand(0);
				PlayerApp.setPrevMaxLand(false);
				params = new SystemClassLayoutParams(id, windowWidth, windowHeight, 0, 0, 0, 0);
			}
		}
		return params;
	}

	/**
	 * Logs the available system memory in bytes.
	 */
	public void logAvailableMemory() {
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(memInfo);

		long deviceMemory = memInfo.availMem;
		String _deviceMemory = String.format(Locale.US, "%d", deviceMemory);
		Logger.info("Memory:", "Check: " + _deviceMemory);
	}

	public int getPlaybackMode() {
		return playbackMode;
	}

	/**
	 * Progress is in thousandths of the duration, as computed by updateProgress.
	 */
	public void setSeekProgress(int progress) {
		if (seekBar != null)
			seekBar.setProgress(progress);
	}

	/**
	 * Steps back one entry, wrapping from the first to the last, and restarts playback. Without a
	 * previous entry, the current one stays and nothing restarts.
	 */
	@Override
	public void onPrevious() {
		AVBaseVideoAccount savedAccount = currentAccount;
		currentAccount = previousAccount(currentAccount);
		if (currentAccount == null) {
			currentAccount = savedAccount;
			return;
		}

		stopPlayback();
	}

	/**
	 * Mode 0 clears the range, and mode 1 records the A point at the current position. Mode 2
	 * records B there, swaps the two if B came first and jumps to A. Example: A set at 30000 ms
	 * and B at 10000 ms become 10000 and 30000. Playback seeks to 10000, and pollPlaybackPosition
	 * then jumps back whenever it reaches 30000.
	 */
	public void setPlaybackMode(int modeId) {
		playbackMode = modeId;
		if (playbackMode == 0) {
			rangeStart = 0;
			rangeEnd = 0;
		} else if (playbackMode == 1) {
			rangeStart = currentPlayerPosition();
		} else if (playbackMode == 2) {
			rangeEnd = currentPlayerPosition();
			if (rangeStart > rangeEnd) {
				int tmp = rangeStart;
				rangeStart = rangeEnd;
				rangeEnd = tmp;
			}
			if (rangeStart > 0 && mediaPlayer != null)
				mediaPlayer.seekTo(rangeStart);
		}
	}

	/**
	 * Asks the window handler, with code 2020, to show the brightness panel.
	 */
	public void showBrightnessPanel() {
		if (SystemClassWindow.windowHandler != null) {
			Message msg = SystemClassWindow.windowHandler.obtainMessage();
			msg.arg1 = 2020;
			SystemClassWindow.windowHandler.sendMessage(msg);
		}
	}

	/**
	 * Stores the size offset in the base class's sdkVersion field and resends the subtitle styling
	 * through onHide, which adds the offset to the text size.
	 */
	public void setPanelSize(int size) {
		SystemClassWindow.sdkVersion = size;
		onHide();
	}

	/**
	 * Downloads the embed page for a video id and returns its text, with lines joined without
	 * separators; parseDailymotionPage reads the result. As a blocking network call, it has to run
	 * off the main thread. Any failure calls onPlaybackError and returns an empty string.
	 */
	@Override
	public String fetchDailymotionPage(String videoId) {
		String pageContent = "";

		String dailymotionUrl = ServiceUrl.of("https://www.dailymotion.com/embed/video/" + videoId
				+ "?api=postMessage&autoplay=false&fullscreen=auto&html=false&id=ff756404&info=false&sc_insite=true");
		HttpURLConnection urlConnection = null;
		try {
			// setFollowRedirects is static and applies to every HttpURLConnection in the process;
			// setInstanceFollowRedirects sets the same for this connection.
			HttpURLConnection.setFollowRedirects(true);
			URL url = new URL(dailymotionUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			// Connect and read each wait up to 30 s, so a stalled server can hold the calling
			// thread for about a minute.
			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(30000);
			urlConnection.setUseCaches(false);
			urlConnection.setDoInput(true);
			urlConnection.setInstanceFollowRedirects(true);
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
			urlConnection.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
			urlConnection.setRequestProperty("Accept", "*/*");
			urlConnection.setRequestProperty("Accept-Language", "en-US,en;q=0.8");
			urlConnection.setRequestProperty("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.3");

			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(urlConnection.getInputStream()));
			StringBuilder requestOutput = new StringBuilder();
			String getLine;
			while ((getLine = bufferedReader.readLine()) != null) {
				requestOutput.append(getLine);
			}
			pageContent = requestOutput.toString();
			bufferedReader.close();
		} catch (Exception ex) {
			onPlaybackError();
			pageContent = "";
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return pageContent;
	}

	/**
	 * Returns the entry after the given one in accountList, wrapping from the last to the first.
	 * The result is null for a null entry, a missing list, an entry not in the list or any
	 * exception. Lookup uses indexOf, so with duplicate entries the first match counts.
	 * Synchronizing on the service keeps it from running alongside previousAccount.
	 */
	public AVBaseVideoAccount nextAccount(AVBaseVideoAccount currentAccount) {
		synchronized (this) {
			if (currentAccount == null)
				return null;

			AVBaseVideoAccount account = null;
			AVBaseVideoAccount next = null;

			try {
				if (accountList == null)
					return null;

				int currentIndex = accountList.indexOf(currentAccount);
				if (currentIndex == -1)
					return null;

				int size = accountList.size();
				if (size <= 0)
					return null;

				if (currentIndex == size - 1) {
					account = accountList.get(0);
					if (account != null) {
						return account;
					}
					return null;
				}

				currentIndex++;

				if (currentIndex > size - 1) {
					account = accountList.get(0);
					if (account != null) {
						return account;
					}
					return null;
				} else {
					next = accountList.get(currentIndex);
					if (next != null) {
						return next;
					}
					return null;
				}
			} catch (Exception e) {
				return null;
			}
		}
	}

	/**
	 * Only TextureView mode supports capture; elsewhere the call does nothing.
	 */
	@Override
	public void captureScreen() {
		if (SystemClassWindow.isOverlayAllowed()) {
			Analytics.logCustomEvent("MENU", "ACTION_SCREENCAPTURE", PlayerApp.getRegion());
			takeScreenshot();
		}
	}

	/** The back key on the focused window closes it as its Close button does, when the setting says so. */
	@Override
	public boolean onKey(int id, TextWidget window, KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || getCurrentWindow() != window || !PlayerApp.isBackpressedExitWindow())
			return false;
		if (event.getAction() == KeyEvent.ACTION_UP)
			closeWindow(id);
		return true;
	}

	/**
	 * Silences the player's output only while it is playing; unmute restores full volume under the
	 * same condition.
	 */
	@Override
	public void mute(int id) {
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			mediaPlayer.setVolume(0.0f, 0.0f);
	}

	/**
	 * With aspect ratio 0, the padding stays as it is.
	 */
	@Override
	public void onResize(int id, int width, int height) {
		if (PlayerApp.getAspectRatio() != 0)
			updateAspectRatio();
	}

	@Override
	public void onDataReceived(int id, int requestCode, Bundle data, Class<? extends SystemClassWindow> response,
			int value) {
		Log.d("MultiWindow", "Unexpected data received.");

	}

	@Override
	public void onExecute(int gestureType, int zIndex, boolean data) {
	}

	/**
	 * The title bar's icon is stored as the anchor below which every popup menu opens, so the
	 * menus depend on this having run.
	 */
	@Override
	public void onTitleBarCreated(final int id, View layout) {
		iconView = layout.findViewById(R.id.window_icon);
	}

	/**
	 * Builds the player content. It inflates the layout for the current mode, finds the gesture
	 * views, creates the uiHandler and MediaPlayer with their listeners, starts the call-state
	 * listener and wires three touch gestures. It then scales the controls, paints the window,
	 * re-maximizes, records the orientation and finally binds the video surface, whose callbacks
	 * start playback. Any exception closes everything through onPlaybackError.
	 */
	@Override
	public void onCreateContent(final int windowId, FrameLayout container) {
		try {
			this.container = container;
			// Each new content gets a new loader, and VideoSourceLoader receives this window
			// through its static setter.
			sourceResolver = new VideoSourceLoader();
			VideoSourceLoader.setWindow(this);
			container.setKeepScreenOn(true);

			errorMessage = String.format("%s", getString(R.string.toast_cant_play));

			this.windowId = windowId;
			resetState();

			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// resetWindowOrientation and getSurface cast the screenview of the first layout to
			// SurfaceView and that of the second to TextureView.
			if (!SystemClassWindow.isOverlayAllowed())
				layoutView = layoutInflater.inflate(R.layout.layout_avplayeru, container, true);
			else
				layoutView = layoutInflater.inflate(R.layout.layout_avplayeruw, container, true);

			brightnessTouchArea = layoutView.findViewById(R.id.control_brightness_touch);
			volumeTouchArea = layoutView.findViewById(R.id.control_volume_touch);
			resumeTouchArea = layoutView.findViewById(R.id.control_resume_touch);

			brightnessIcon = layoutView.findViewById(R.id.img_brightness);
			dragIcon = layoutView.findViewById(R.id.img_drag);
			resumeIcon = layoutView.findViewById(R.id.img_resume);
			volumeIcon = layoutView.findViewById(R.id.img_volume);

			brightnessButton = layoutView.findViewById(R.id.player_brightness);
			audioModeButton = layoutView.findViewById(R.id.player_audiomode);
			resumeButton = layoutView.findViewById(R.id.player_resume);

			brightnessText = layoutView.findViewById(R.id.item_brightness_touch);
			volumeText = layoutView.findViewById(R.id.item_volume_touch);
			timeText = layoutView.findViewById(R.id.item_resume_touch);

			surfaceLayout = layoutView.findViewById(R.id.surface_layout);
			progressBar = layoutView.findViewById(R.id.progress_google);

			// These views come from the window stored by createLayoutParams, so that method has to
			// run first.
			seekBar = playerWindow.getSeekBar();
			controlBar = playerWindow.getControlBar();
			qualityButton = playerWindow.getQualityButton();
			fullscreenButton = playerWindow.getFullscreenButton();
			uiHandler = new WindowMessageHandler();
			uiHandler.setWindow(this);
			seekBar.setOnSeekBarChangeListener(seekListener);

			// The static player is replaced by a new one for each content, and onClose releases
			// it.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {

					// Completions before the gate opens are ignored. PlayLoop 0 asks the window
					// handler to move on (2012). 1 calls onNext directly, which also skips type 2
					// entries while the screen is off. 2 calls stopPlayback to play the same entry
					// again.
					if (!isPlayerReady)
						return;
					int playMode = PlayerApp.getPlayLoop();
					if (playMode == 0) {
						requestNext();
					} else if (playMode == 1) {
						onNext();
					} else if (playMode == 2) {
						stopPlayback();
					}
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (currentAccount != null)
						Analytics.logCustomEvent("ERROR", "ERROR_ONERROR", currentAccount.GetUrl());
					onPlaybackError();
					// Returning true marks the error as handled, so MediaPlayer does not also call
					// the completion listener; onPlaybackError then closes all windows after its
					// delay.
					return true;
				}
			});
			// The stream type has to be set before preparing, and no source is loaded yet at this
			// point.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			System.out.println("TelephoneManager : " + telephonyManager);

			if (telephonyManager != null) {
				System.out.println("telephonemanager start");
				// Call-state changes reach phoneListener until onClose passes LISTEN_NONE.
				telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
			}
			registerScreenReceiver();

			brightnessLayout = layoutView.findViewById(R.id.brightness);
			// Vertical drags on the brightness strip change the window's brightness in steps of
			// 0.1. The gesture is ignored when it is disabled in the settings, while the panel is
			// open or while the window is locked.
			brightnessLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					try {
						if (!PlayerApp.isEnableBrightnessGesture())
							return false;

						if (playerWindow.getPanel().getVisibility() == View.VISIBLE)
							return false;

						if (isLocked())
							return false;

						// DOWN and UP clear the start point, and UP also hides the brightness
						// readout.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							brightnessTouchStartY = 0;
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							brightnessTouchStartY = 0;
							brightnessTouchArea.setVisibility(View.INVISIBLE);
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							if (brightnessTouchStartY == 0) {
								brightnessTouchStartY = event.getY();
								return true;
							}

							float brightnessTouchEndY = event.getY();
							// Moves under 20 px from the start point are ignored and keep the
							// start point, so a slow drag builds up until it passes 20 px.
							if (Math.abs(brightnessTouchEndY - brightnessTouchStartY) < 20)
								return true;

							WindowManager windowManager = (WindowManager) appContext
									.getSystemService(Context.WINDOW_SERVICE);
							if (windowManager == null)
								return true;

							WindowManager.LayoutParams windowParams = playerWindow.getLayoutParams();

							if (windowParams != null) {
								// The starting value is the window's own screenBrightness when it
								// is 0 or more, else the brightness bar's progress divided by 100,
								// else 0.5. A negative screenBrightness means the window follows
								// the system setting.
								float brightness = 0.5f;
								SeekBar _brightnessBar = playerWindow.getBrightnessBar();
								if (_brightnessBar != null) {
									brightness = (float) _brightnessBar.getProgress() / 100;
								}

								if (!(windowParams.screenBrightness < 0))
									brightness = windowParams.screenBrightness;

								// A downward drag takes 0.1 off but never goes below 0.1. An
								// upward drag adds 0.1 while the value is below 1 and holds 1
								// otherwise. The start point moves only when a step is taken.
								if ((brightnessTouchEndY - brightnessTouchStartY) > 0) {
									brightnessTouchStartY = brightnessTouchEndY;

									brightness = brightness - 0.1f;
									if (brightness < 0.1)
										brightness = 0.1f;
								} else if ((brightnessTouchEndY - brightnessTouchStartY) < 0) {
									if (brightness < 1) {
										brightnessTouchStartY = brightnessTouchEndY;
										brightness = brightness + 0.1f;
									} else
										brightness = 1;
								}

								// The value is applied to the window at once, saved in PlayerApp
								// and shown as a 0-10 figure, with the bar set to ten times that.
								// Example: 0.5 and an upward drag give 0.6, shown as 6, with the
								// bar at 60.
								windowParams.screenBrightness = brightness;
								windowManager.updateViewLayout(playerWindow, windowParams);
								PlayerApp.setScreenBrightness(brightness);

								int progressValue = (int) (10 * brightness);
								brightnessText.setText(Integer.toString(progressValue));
								if (_brightnessBar != null)
									_brightnessBar.setProgress(progressValue * 10);
							}

							brightnessTouchArea.setVisibility(View.VISIBLE);
						}
					} catch (Throwable t) {
					}
					return true;
				}
			});

			volumeLayout = layoutView.findViewById(R.id.volume);
			// Vertical drags on the volume strip change VolumeController's level, shown as 0-99.
			// The same settings, panel and lock checks as brightness apply, with the same 20 px
			// threshold.
			volumeLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					try {
						if (!PlayerApp.isEnableVolumeGesture())
							return false;

						if (playerWindow.getPanel().getVisibility() == View.VISIBLE)
							return false;

						if (isLocked())
							return false;

						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							volumeTouchStartY = 0;
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							volumeTouchStartY = 0;
							volumeTouchArea.setVisibility(View.INVISIBLE);
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							if (volumeTouchStartY == 0) {
								volumeTouchStartY = event.getY();
								return true;
							}

							float volumeTouchEndY = event.getY();
							if (Math.abs(volumeTouchEndY - volumeTouchStartY) < 20)
								return true;

							float volumeLevel = VolumeController.getInstance().getVolume();

							// A NaN level is treated as 0.01, giving a starting value of 1.
							if (Float.isNaN(volumeLevel))
								volumeLevel = 0.01f;

							int progressValue = (int) (100 * volumeLevel);
							if (progressValue < 0)
								progressValue = 0;
							int shownValue = 99;
							// The starting value is kept within 0 to 99.
							if (progressValue >= 100) {
								progressValue = 99;
							}
							// Downward drags step by 7, or by 1 when the value read back equals
							// the last shown one. Example: a level of 0.5 reads as 50; if the last
							// shown value was not 50, the new value is 43, set as 0.43 and shown
							// as 43.
							if ((volumeTouchEndY - volumeTouchStartY) > 0) {
								volumeTouchStartY = volumeTouchEndY;
								if (lastVolumeStep == progressValue)
									progressValue -= 1;
								else
									progressValue -= 7;
								float newLevel = 0;
								// Below 0, the level is set to 0 and 0 is shown.
								if (progressValue < 0)
									shownValue = 0;
								else {
									newLevel = (float) (progressValue) / 100;
									shownValue = progressValue;
								}

								VolumeController.getInstance().setVolume(newLevel);
							} else if ((volumeTouchEndY - volumeTouchStartY) < 0) {
								// Upward drags step the same way, but only while the level is
								// under 1; anything reaching 100 is shown and set as 99.
								if (volumeLevel < 1) {
									volumeTouchStartY = volumeTouchEndY;
									if (lastVolumeStep == progressValue)
										progressValue += 1;
									else
										progressValue += 7;
									if (progressValue >= 100) {
										shownValue = 99;
									} else {
										shownValue = progressValue;
									}
									float newLevel = (float) (shownValue) / 100;

									VolumeController.getInstance().setVolume(newLevel);
								}
							} else {
								shownValue = progressValue;
							}

							// The shown value is kept as the comparison point for the next step.
							lastVolumeStep = shownValue;
							volumeText.setText(Integer.toString(shownValue));
							volumeTouchArea.setVisibility(View.VISIBLE);
						}
					} catch (Throwable t) {
					}

					return true;
				}
			});

			resumeLayout = layoutView.findViewById(R.id.resume);
			// Horizontal drags on the resume strip seek forwards or backwards while the video
			// plays. The settings, the open panel, the lock and a missing player stop the gesture,
			// and while the video is paused, moves past the threshold return false.
			resumeLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (!PlayerApp.isEnableResumeGesture())
						return false;

					if (playerWindow.getPanel().getVisibility() == View.VISIBLE)
						return false;

					if (isLocked())
						return false;

					if (mediaPlayer == null)
						return false;

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						resumeTouchStartX = 0;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						// UP ends the drag: the start point, the recorded position and both steps
						// go back to their initial values.
						resumeTouchStartX = 0;
						lastSeekPosition = -1;
						forwardSeekStep = 1000;
						rewindSeekStep = 1000;
						resumeTouchArea.setVisibility(View.INVISIBLE);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

						if (resumeTouchStartX == 0) {
							resumeTouchStartX = event.getX();
							return true;
						}

						resumeTouchArea.setVisibility(View.VISIBLE);

						float resumeTouchEndX = event.getX();
						// Moves under 10 px from the start point are ignored.
						if (Math.abs(resumeTouchEndX - resumeTouchStartX) < 10)
							return true;

						if (mediaPlayer.isPlaying() == false)
							return false;

						if ((resumeTouchEndX - resumeTouchStartX) > 0) {
							resumeTouchStartX = resumeTouchEndX;

							if (mediaPlayer != null) {
								int curPosition = mediaPlayer.getCurrentPosition();
								if (curPosition < 0)
									return false;

								// The step grows by 1000 ms whenever the player's position has not
								// passed the last recorded one, which happens when moves arrive
								// faster than seeks complete. Example: at 60000 ms the first move
								// seeks to 61000; if the next move still reads 60000, the step
								// becomes 2000 and it seeks to 62000.
								if (lastSeekPosition == -1 || lastSeekPosition < curPosition)
									lastSeekPosition = curPosition;
								else
									forwardSeekStep = forwardSeekStep + 1000;

								int seekPosition = curPosition + forwardSeekStep;
								mediaPlayer.seekTo(seekPosition);
								Logger.trace("TOUCH_RESUME", "Position: " + seekPosition);
							}

						} else if ((resumeTouchEndX - resumeTouchStartX) < 0) {
							resumeTouchStartX = resumeTouchEndX;

							if (mediaPlayer != null) {
								int curPosition = mediaPlayer.getCurrentPosition();
								if (curPosition < 0)
									return false;

								// Mirror of the forward case: the rewind step grows while the
								// position has not dropped below the last recorded one.
								if (lastSeekPosition == -1 || lastSeekPosition > curPosition)
									lastSeekPosition = curPosition;
								else
									rewindSeekStep = rewindSeekStep + 1000;

								int seekPosition = curPosition - rewindSeekStep;
								mediaPlayer.seekTo(seekPosition);
								Logger.trace("TOUCH_RESUME", "Position: " + seekPosition);
							}
						}

						// The readout then shows the current position over the duration.
						if (mediaPlayer != null) {
							int curPosition = mediaPlayer.getCurrentPosition();
							int totalDuration = mediaPlayer.getDuration();
							updateTimeText(curPosition, totalDuration);
						}
					}
					return true;
				}
			});

			// The remaining steps run in order once the views exist. The controls are refreshed
			// and scaled, and the spinner and backgrounds styled. A previous maximize is restored
			// and the orientation recorded before anything can rotate the window. The surface is
			// bound last.
			playerWindow.refreshControls();

			// Update controls content
			updateControlLayout();

			refreshProgressDrawable();

			loadBackgroundDrawables();

			// Needs the window's data bundle, whose isMaximized entry handleResize and
			// onConfigurationChanged later read and write.
			applyMaximize(container);

			// Saving current screen orientation
			saveOrientation();

			resetWindowOrientation();

			startUpdates();

		} catch (Exception e) {
			onPlaybackError();
		}
	}

	@Override
	public void onSubtitleSelected(int id, String path) {
	}

	/**
	 * Shows the first argument, formatted as a duration, over the second; the seek gesture passes
	 * the current position first and the total second. An empty or null formatted position shows
	 * as 0:00.
	 */
	public void updateTimeText(long total, long seconds) {
		String resumeTime = ms.dev.model.StringUtils.formatDuration(total);
		String total_Time = ms.dev.model.StringUtils.formatDuration(seconds);

		if (timeText != null) {
			if (resumeTime != "" && resumeTime != null) {
				resumeTime = String.format(Locale.US, "%s / %s", resumeTime, total_Time);
			} else {
				resumeTime = String.format(Locale.US, "%s / %s", "0:00", total_Time);
			}

			timeText.setText(resumeTime);
		}
	}

	/**
	 * Forwards the bundle to the window handler as code 2010.
	 */
	@Override
	public void sendProgressData(Bundle data) {
		if (windowHandler != null) {
			Message msg = windowHandler.obtainMessage();
			msg.arg1 = 2010;
			msg.setData(data);
			windowHandler.sendMessage(msg);
		}
	}

	/**
	 * Does the same stream choice and preparation as playVideoInfos and is reached from
	 * parseDailymotionPage and as the window's callback. It keeps the result for the quality menu
	 * and, on failure, calls scheduleRestart without logging.
	 */
	@Override
	public void onVideoInfosLoaded(SparseArray videoInfos) {

		Uri downloadUri = null;

		try {
			MultiWindowU.videoInfos = videoInfos;

			VideoInfo videoInfo_hd = (VideoInfo) videoInfos.get(2);
			VideoInfo videoInfo_md = (VideoInfo) videoInfos.get(1);
			VideoInfo videoInfo_ld = (VideoInfo) videoInfos.get(0);

			int type = PlayerApp.getPlayQuality();
			if (type == 0) {
				if (videoInfo_hd != null) {
					if (qualityButton != null)
						qualityButton.setBackgroundResource(R.drawable.ic_decoder_high);
					downloadUri = videoInfo_hd.getUri();
				} else if (videoInfo_md != null) {
					if (qualityButton != null)
						qualityButton.setBackgroundResource(R.drawable.ic_decoder_medium);
					downloadUri = videoInfo_md.getUri();
				} else if (videoInfo_ld != null) {
					if (qualityButton != null)
						qualityButton.setBackgroundResource(R.drawable.ic_decoder_low);
					downloadUri = videoInfo_ld.getUri();
				}
			} else if (type == 2) {
				if (videoInfo_ld != null) {
					if (qualityButton != null)
						qualityButton.setBackgroundResource(R.drawable.ic_decoder_low);
					downloadUri = videoInfo_ld.getUri();
				} else if (videoInfo_md != null) {
					if (qualityButton != null)
						qualityButton.setBackgroundResource(R.drawable.ic_decoder_medium);
					downloadUri = videoInfo_md.getUri();
				} else if (videoInfo_hd != null) {
					if (qualityButton != null)
						qualityButton.setBackgroundResource(R.drawable.ic_decoder_high);
					downloadUri = videoInfo_hd.getUri();
				}
			} else {
				if (videoInfo_md != null) {
					if (qualityButton != null)
						qualityButton.setBackgroundResource(R.drawable.ic_decoder_medium);
					downloadUri = videoInfo_md.getUri();
				} else if (videoInfo_hd != null) {
					if (qualityButton != null)
						qualityButton.setBackgroundResource(R.drawable.ic_decoder_high);
					downloadUri = videoInfo_hd.getUri();
				} else if (videoInfo_ld != null) {
					if (qualityButton != null)
						qualityButton.setBackgroundResource(R.drawable.ic_decoder_low);
					downloadUri = videoInfo_ld.getUri();
				}
			}
			if (mediaPlayer != null) {
				mediaPlayer.setDataSource(appContext, downloadUri);
				mediaPlayer.prepareAsync();
			}
		} catch (Throwable t) {
			scheduleRestart();
		}
	}

	/**
	 * Switches the current video to another stream. It is ignored until the gate is open;
	 * otherwise it resets state, shows the spinner, stops and resets the player, hides the frame
	 * and prepares the new URI. Playback starts again from 0, since resumePosition is 0. A null
	 * videoInfo leaves the player stopped and idle. Failures log and go to scheduleRestart.
	 */
	public void changeQuality(VideoInfo videoInfo) {
		if (isPlayerReady == false)
			return;

		try {
			if (mediaPlayer == null)
				return;

			// resetState closes the gate again, so further quality changes are ignored until the
			// new stream is shown.
			resetState();
			sendCloseMessage();
			showProgress();
			resumePosition = 0;

			mediaPlayer.stop();
			mediaPlayer.reset();
			if (!SystemClassWindow.isOverlayAllowed())
				screenView.setBackgroundResource(R.color.black);
			else
				screenView.setVisibility(View.INVISIBLE);

			if (videoInfo != null) {
				Uri downloadUri = videoInfo.getUri();
				mediaPlayer.setDataSource(appContext, downloadUri);
				mediaPlayer.prepareAsync();
			}
		} catch (Throwable t) {
			if (currentAccount != null) {
				Analytics.logCustomEvent("ERROR", "ERROR_CHANGE_QUALITY", currentAccount.GetUrl());
			}
			scheduleRestart();
		}
	}

	@Override
	public void onAudioModeChanged(boolean arg0) {
	}

	/**
	 * Puts the current entry's public page URL on the clipboard and toasts a confirmation; the
	 * address is built from the type and id. Types with no address (anything but 2, 0, 4 and 3)
	 * copy nothing and show no toast.
	 */
	public void copyUrlToClipboard() {

		if (currentAccount == null)
			return;

		String url = "";
		String id = currentAccount.GetID();
		if (currentAccount.GetType() == 2) {
			url = "https://www.youtube.com/watch?v=" + id;
		} else if (currentAccount.GetType() == 0) {
			url = "https://www.vimeo.com/" + id;
		} else if (currentAccount.GetType() == 4) {
			url = "https://www.ted.com/talks/" + id;
		} else if (currentAccount.GetType() == 3) {
			url = "http://www.dailymotion.com/video/" + id;
		}

		if (url != null && url != "") {
			// Before Honeycomb only the text clipboard exists; later versions use ClipData with a
			// plain-text label.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(
						Context.CLIPBOARD_SERVICE);
				clipboard.setText(url);
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(
						Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("text label", url);
				clipboard.setPrimaryClip(clip);
			}

			String msg = String.format("%s", getString(R.string.toast_copy_text_clipboard));
			if (msg != null) {
				PlayerApp.getInstance().showToast(msg);
			}

			Analytics.logCustomEvent("MENU", "ACTION_COPYURL", PlayerApp.getRegion());
		}
	}

	/**
	 * Mirror of nextAccount: returns the entry before the given one, wrapping from the first to
	 * the last, with the same null cases and the same lock.
	 */
	public AVBaseVideoAccount previousAccount(AVBaseVideoAccount currentAccount) {
		synchronized (this) {
			if (currentAccount == null)
				return null;

			AVBaseVideoAccount account = null;
			AVBaseVideoAccount previous = null;

			try {
				if (accountList == null)
					return null;

				int currentIndex = accountList.indexOf(currentAccount);
				if (currentIndex == -1)
					return null;

				int size = accountList.size();
				if (size <= 0)
					return null;

				if (currentIndex == 0) {
					previous = accountList.get(size - 1);
					if (previous != null) {
						return previous;
					}
					return null;
				}

				currentIndex--;

				if (currentIndex < 0) {
					account = accountList.get(0);
					if (account != null) {
						return account;
					}
					return null;
				} else {
					previous = accountList.get(currentIndex);
					if (previous != null) {
						return previous;
					}
					return null;
				}
			} catch (Exception e) {
				return null;
			}
		}
	}

	@Override
	public void unmute(int id) {
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			mediaPlayer.setVolume(1.0f, 1.0f);
	}

	/**
	 * id -1 sends 2009, the same code as requestPrevious. Any other value sends 2007. The
	 * command travels in msg.obj.
	 */
	@Override
	public void runCommand(int id, String command) {
		if (windowHandler != null) {
			Message msg = windowHandler.obtainMessage();
			if (id == -1)
				msg.arg1 = 2009;
			else
				msg.arg1 = 2007;
			msg.obj = command;
			windowHandler.sendMessage(msg);
		}
	}

	/**
	 * Extracts stream URLs from the embed page and loads them. The qualities block is cut out and
	 * its escaped slashes are unescaped. Slot 0 then gets the 240 entry, or the auto entry when
	 * 240 is missing; slot 1 gets the 380 entry, replaced by 480 when present; slot 2 gets the 720
	 * entry. An empty page or an exception calls onPlaybackError.
	 */
	@Override
	public void parseDailymotionPage(String videoPage) {
		if (videoPage != null && videoPage != "") {
			SparseArray videoInfos = new SparseArray<>();
			try {
				Pattern pattern = Pattern.compile("(\"qualities\"):\\{(.*?)\\}\\]\\}",
						Pattern.DOTALL);
				Matcher matcher = pattern.matcher(videoPage);
				// Without a qualities block nothing more happens: neither onVideoInfosLoaded nor
				// onPlaybackError is called.
				if (matcher.find()) {
					String momentum = matcher.group();
					momentum = momentum.replace("\\/", "/");

					// In each pattern, group 2 takes the rest of the first object and group 4 the
					// URL.
					Pattern pattern1 = Pattern.compile("(\"auto\"):\\[\\{(.*?),(\"url\"):\"(.*?)\"\\}\\]",
							Pattern.DOTALL);
					Pattern pattern2 = Pattern.compile("(\"240\"):\\[\\{(.*?),(\"url\"):\"(.*?)\"\\}\\]",
							Pattern.DOTALL);
					Pattern pattern3 = Pattern.compile("(\"380\"):\\[\\{(.*?),(\"url\"):\"(.*?)\"\\}\\]",
							Pattern.DOTALL);
					Pattern pattern4 = Pattern.compile("(\"480\"):\\[\\{(.*?),(\"url\"):\"(.*?)\"\\}\\]",
							Pattern.DOTALL);
					Pattern pattern5 = Pattern.compile("(\"720\"):\\[\\{(.*?),(\"url\"):\"(.*?)\"\\}\\]",
							Pattern.DOTALL);

					Matcher match1 = pattern1.matcher(momentum);
					Matcher match2 = pattern2.matcher(momentum);

					Matcher match3 = pattern3.matcher(momentum);
					Matcher match4 = pattern4.matcher(momentum);
					Matcher match5 = pattern5.matcher(momentum);

					if (match2.find()) {
						String videoUrl = match2.group(4);
						if (videoUrl != null && videoUrl != "") {
							VideoInfo videoInfo = new VideoInfo(videoUrl, "", new Format(0, 0));
							videoInfos.put(0, videoInfo);
						}
					} else {
						if (match1.find()) {
							String videoUrl = match1.group(4);
							if (videoUrl != null && videoUrl != "") {
								VideoInfo videoInfo = new VideoInfo(videoUrl, "", new Format(0, 0));
								videoInfos.put(0, videoInfo);
							}
						}
					}

					if (match3.find()) {
						String videoUrl = match3.group(4);
						if (videoUrl != null && videoUrl != "") {
							VideoInfo videoInfo = new VideoInfo(videoUrl, "", new Format(0, 0));
							videoInfos.put(1, videoInfo);
						}
					}

					// Checked after 380, so a 480 entry overwrites slot 1.
					if (match4.find()) {
						String videoUrl = match4.group(4);
						if (videoUrl != null && videoUrl != "") {
							VideoInfo videoInfo = new VideoInfo(videoUrl, "", new Format(0, 0));
							videoInfos.put(1, videoInfo);
						}
					}

					if (match5.find()) {
						String videoUrl = match5.group(4);
						if (videoUrl != null && videoUrl != "") {
							VideoInfo videoInfo = new VideoInfo(videoUrl, "", new Format(0, 0));
							videoInfos.put(2, videoInfo);
						}
					}

					onVideoInfosLoaded(videoInfos);
				}
			} catch (Exception e) {
				onPlaybackError();
			}
		} else
			onPlaybackError();
	}

	@Override
	public void onLockChanged(boolean arg0) {
	}

	@Override
	public boolean isReady() {
		return isPlayerReady;
	}

	public void showAspectMenu() {

		final List<DropDownItem> items = new ArrayList<>();

		items.add(new DropDownItem(R.drawable.ic_dropdown_menu, "", new Runnable() {
			@Override
			public void run() {

			}
		}));

		int popupWidth;
		int popupHeight;
		LinearLayout linearLayout = new LinearLayout(appContext);

		linearLayout.setOrientation(LinearLayout.VERTICAL);
		popupWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
		popupHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

		final PopupWindow popup = new PopupWindow(linearLayout, popupWidth, popupHeight, true);

		for (final DropDownItem item : items) {
			final ViewGroup viewItem = (ViewGroup) inflater.inflate(R.layout.item_drop_down_list, null);

			linearLayout.addView(viewItem);

			final ImageView icon = viewItem.findViewById(R.id.item_icon);
			icon.setImageResource(item.iconRes);
			final TextView descr = viewItem.findViewById(R.id.item_description);
			descr.setText(item.text);

			viewItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.action.run();
					popup.dismiss();
				}
			});
		}

		popup.setBackgroundDrawable(getResources().getDrawable(PlayerApp.getThemeWindowColor(true)));
		registerPopup(popup);
		popup.showAsDropDown(iconView);
	}

	/**
	 * Sends code 2009 to the window handler, the same code runCommand uses for id -1.
	 */
	@Override
	public void requestPrevious() {
		if (SystemClassWindow.windowHandler != null) {
			Message msg = SystemClassWindow.windowHandler.obtainMessage();
			msg.arg1 = 2009;
			SystemClassWindow.windowHandler.sendMessage(msg);
		}
	}

	/**
	 * Restarts the video when 2000 ms or more have played. Otherwise it moves to the previous
	 * entry, which needs premium or a loading state, or it shows the paid-version toast. It waits
	 * until updateProgress has recorded a duration.
	 */
	@Override
	public void onPreviousPressed(int id) {
		if (mediaPlayer == null)
			return;

		if (durationMs <= 0)
			return;

		if (mediaPlayer.getCurrentPosition() >= 2000) {
			if (!isPlayerReady)
				return;
			mediaPlayer.seekTo(0);
		} else if (isPremium() || PlayerApp.isLoading()) {
			onPrevious();
		} else {
			String msg = String.format("%s", getString(R.string.toast_request_download_paid_version));
			if (msg != null) {
				showToast(msg);
			}
		}
	}

	/**
	 * Maximizing applies 16:9 padding when no aspect ratio has been chosen yet.
	 */
	@Override
	public void onMaximize(int gestureType, int zIndex) {
		if (PlayerApp.getAspectRatio() == 0)
			PlayerApp.setAspectRatio(2);
		updateAspectRatio();
	}

	/**
	 * Tears the player down. It cancels the uiHandler and updates, stores size, position and
	 * prev-max for the current orientation and commits them. It then releases the player, clears
	 * the pending flag, puts the orientation back and stops the screen receiver, the call listener
	 * and the poll. Any exception skips the rest, but super.onClose always runs, and the method
	 * returns false.
	 */
	@Override
	public boolean onClose(int id, TextWidget window) {
		try {
			releaseAndReset();

			resetState();

			DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
			int w = dm.widthPixels;
			int h = dm.heightPixels;

			// Portrait calls saveWindowBounds and restorePrevMax, and landscape calls
			// restoreWindowBounds and restorePrevMaxLand; savePreferences then commits the values.
			if (w < h) {
				saveWindowBounds(window);
				restorePrevMax();
			} else {
				restoreWindowBounds(window);
				restorePrevMaxLand();
			}

			savePreferences();

			// stop and reset throw in some player states. The catch still releases the player, and
			// the field is nulled in both cases so later calls see no player.
			if (mediaPlayer != null) {
				try {
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				} catch (Throwable ex) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}

			// Clearing loadPending cancels any delayed error toast, advance or closeAll still
			// waiting.
			loadPending = false;
			isActive = false;

			restoreOrientation();

			unregisterScreenReceiver();
			if (telephonyManager != null)
				telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			mainHandler.removeCallbacks(pollRunnable);
		} catch (Exception e) {
		}
		super.onClose(id, window);
		return false;
	}

	/**
	 * Shows the aspect-ratio popup. Five entries are always present, and five wide ratios from
	 * 2.21 to 2.39 are added only when the screen is taller than wide. Each entry stores its type
	 * code in PlayerApp and applies it at once through updateAspectRatio.
	 */
	public void showAspectRatioMenu() {

		DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;

		final List<DropDownItem> items = new ArrayList<>();

		items.add(new DropDownItem(R.drawable.ic_dropdown_menu,
				getString(R.string.menu_item_aspect_ratio_screen), new Runnable() {
					@Override
					public void run() {
						PlayerApp.setAspectRatio(10);
						updateAspectRatio();
					}
				}));

		items.add(new DropDownItem(R.drawable.ic_dropdown_menu,
				getString(R.string.menu_item_aspect_ratio_full), new Runnable() {
					@Override
					public void run() {
						PlayerApp.setAspectRatio(3);
						updateAspectRatio();
					}
				}));

		items.add(new DropDownItem(R.drawable.ic_dropdown_menu,
				getString(R.string.menu_item_aspect_ratio_4_3), new Runnable() {
					@Override
					public void run() {
						PlayerApp.setAspectRatio(1);
						updateAspectRatio();
					}
				}));

		items.add(new DropDownItem(R.drawable.ic_dropdown_menu,
				getString(R.string.menu_item_aspect_ratio_16_9), new Runnable() {
					@Override
					public void run() {
						PlayerApp.setAspectRatio(2);
						updateAspectRatio();
					}
				}));

		items.add(new DropDownItem(R.drawable.ic_dropdown_menu,
				getString(R.string.menu_item_aspect_ratio_5_4), new Runnable() {
					@Override
					public void run() {
						PlayerApp.setAspectRatio(4);
						updateAspectRatio();
					}
				}));

		if (w < h) {
			items.add(new DropDownItem(R.drawable.ic_dropdown_menu,
					getString(R.string.menu_item_aspect_ratio_233_1), new Runnable() {
						@Override
						public void run() {
							PlayerApp.setAspectRatio(5);
							updateAspectRatio();
						}
					}));

			items.add(new DropDownItem(R.drawable.ic_dropdown_menu,
					getString(R.string.menu_item_aspect_ratio_237_1), new Runnable() {
						@Override
						public void run() {
							PlayerApp.setAspectRatio(6);
							updateAspectRatio();
						}
					}));

			items.add(new DropDownItem(R.drawable.ic_dropdown_menu,
					getString(R.string.menu_item_aspect_ratio_221_1), new Runnable() {
						@Override
						public void run() {
							PlayerApp.setAspectRatio(7);
							updateAspectRatio();
						}
					}));

			items.add(new DropDownItem(R.drawable.ic_dropdown_menu,
					getString(R.string.menu_item_aspect_ratio_235_1), new Runnable() {
						@Override
						public void run() {
							PlayerApp.setAspectRatio(8);
							updateAspectRatio();
						}
					}));

			items.add(new DropDownItem(R.drawable.ic_dropdown_menu,
					getString(R.string.menu_item_aspect_ratio_239_1), new Runnable() {
						@Override
						public void run() {
							PlayerApp.setAspectRatio(9);
							updateAspectRatio();
						}
					}));
		}

		int popupWidth;
		int popupHeight;
		LinearLayout linearLayout = new LinearLayout(appContext);

		linearLayout.setOrientation(LinearLayout.VERTICAL);
		popupWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
		popupHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

		// All the menus build their popup the same way: a vertical list of inflated rows, each
		// running its action and then dismissing the popup. The true argument makes the popup
		// focusable. It is registered with the base class and opens below the title bar icon.
		final PopupWindow popup = new PopupWindow(linearLayout, popupWidth, popupHeight, true);

		for (final DropDownItem item : items) {
			final ViewGroup viewItem = (ViewGroup) inflater.inflate(R.layout.item_drop_down_list, null);
			linearLayout.addView(viewItem);

			final ImageView icon = viewItem.findViewById(R.id.item_icon);
			icon.setImageResource(item.iconRes);
			final TextView descr = viewItem.findViewById(R.id.item_description);
			descr.setText(item.text);

			viewItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.action.run();
					popup.dismiss();
				}
			});
		}

		popup.setBackgroundDrawable(getResources().getDrawable(PlayerApp.getThemeWindowColor(true)));
		registerPopup(popup);
		popup.showAsDropDown(iconView);

	}

	@Override
	public void onPanelOpened() {
	}

	/**
	 * Moving to the next entry needs the gate open and premium or a loading state; otherwise it
	 * shows the paid-version toast.
	 */
	@Override
	public void onNextPressed(int id) {
		if (isPlayerReady == false) {
			return;
		}
		if (isPremium() || PlayerApp.isLoading()) {
			onNext();
		} else {
			String msg = String.format("%s", getString(R.string.toast_request_download_paid_version));
			if (msg != null) {
				showToast(msg);
			}
		}
	}

	@Override
	public void onBrightnessChanged(int arg0, int arg1) {
	}

	public void showMessage(final String message) {
		if (message != null)
			PlayerApp.getInstance().showToast(message);
	}

	/**
	 * While the panel is open, the drag only moves the window. Otherwise, touching down shows the
	 * hint icon of each enabled gesture when hints are on, and lifting hides all four. The base
	 * class moves the window in every case, and the method always returns true.
	 */
	@Override
	public boolean handleDrag(int id, TextWidget window, View layout, MotionEvent event) {
		if (playerWindow.getPanel().getVisibility() == View.VISIBLE) {
			super.handleDrag(id, window, layout, event);
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && PlayerApp.isShowTouchGesture()) {
			if (PlayerApp.isEnableBrightnessGesture())
				brightnessIcon.setVisibility(View.VISIBLE);
			if (PlayerApp.isEnableResumeGesture())
				resumeIcon.setVisibility(View.VISIBLE);
			if (PlayerApp.isEnableVolumeGesture())
				volumeIcon.setVisibility(View.VISIBLE);
			dragIcon.setVisibility(View.VISIBLE);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			brightnessIcon.setVisibility(View.INVISIBLE);
			dragIcon.setVisibility(View.INVISIBLE);
			resumeIcon.setVisibility(View.INVISIBLE);
			volumeIcon.setVisibility(View.INVISIBLE);
		}
		super.handleDrag(id, window, layout, event);

		return true;
	}

	/**
	 * Offers only the stream slots of the current video that exist; each entry sets the quality
	 * icon and calls changeQuality. Before any video has loaded, it returns without a popup.
	 */
	public void showQualityMenu() {

		List<DropDownItem> items = new ArrayList<>();

		if (videoInfos == null)
			return;

		final VideoInfo videoInfo_hd = (VideoInfo) videoInfos.get(2);
		final VideoInfo videoInfo_md = (VideoInfo) videoInfos.get(1);
		final VideoInfo videoInfo_ld = (VideoInfo) videoInfos.get(0);

		if (videoInfo_hd != null) {
			items.add(new DropDownItem(R.drawable.ic_dropdown_menu,
					getString(R.string.menu_item_quality_high), new Runnable() {
						@Override
						public void run() {
							if (qualityButton != null)
								qualityButton.setBackgroundResource(R.drawable.ic_decoder_high);
							changeQuality(videoInfo_hd);
						}
					}));
		}

		if (videoInfo_md != null) {
			items.add(new DropDownItem(R.drawable.ic_dropdown_menu,
					getString(R.string.menu_item_quality_medium), new Runnable() {
						@Override
						public void run() {
							if (qualityButton != null)
								qualityButton.setBackgroundResource(R.drawable.ic_decoder_medium);
							changeQuality(videoInfo_md);
						}
					}));
		}

		if (videoInfo_ld != null) {
			items.add(new DropDownItem(R.drawable.ic_dropdown_menu,
					getString(R.string.menu_item_quality_low), new Runnable() {
						@Override
						public void run() {
							if (qualityButton != null)
								qualityButton.setBackgroundResource(R.drawable.ic_decoder_low);
							changeQuality(videoInfo_ld);
						}
					}));
		}

		int popupWidth;
		int popupHeight;
		LinearLayout linearLayout = new LinearLayout(appContext);

		linearLayout.setOrientation(LinearLayout.VERTICAL);
		popupWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
		popupHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

		final PopupWindow popup = new PopupWindow(linearLayout, popupWidth, popupHeight, true);

		for (final DropDownItem item : items) {
			final ViewGroup viewItem = (ViewGroup) inflater.inflate(R.layout.item_drop_down_list, null);
			linearLayout.addView(viewItem);

			final ImageView icon = viewItem.findViewById(R.id.item_icon);
			icon.setImageResource(item.iconRes);
			final TextView descr = viewItem.findViewById(R.id.item_description);
			descr.setText(item.text);

			viewItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.action.run();
					popup.dismiss();
				}
			});
		}

		popup.setBackgroundDrawable(getResources().getDrawable(PlayerApp.getThemeWindowColor(true)));
		registerPopup(popup);
		popup.showAsDropDown(iconView);
	}

	@Override
	public int getBrightness(int id) {
		return brightnessLevel;
	}

	@Override
	public void onPanelClosed() {
	}

	@Override
	public void onVolumeChanged(int arg0, int arg1) {
	}

	/**
	 * Before the gate opens, resizing is refused. Touching down pauses and hides the video.
	 * Lifting clears the maximized flag, shows the video, starts it if it is not playing and
	 * redoes the padding. Moves redo the padding live. The 50 ms sleeps run on the calling thread.
	 */
	@Override
	public boolean handleResize(int id, TextWidget window, View layout, MotionEvent event) {
		if (isPlayerReady == false) {
			return false;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			try {
				if (mediaPlayer != null && mediaPlayer.isPlaying())
					mediaPlayer.pause();
				Thread.sleep(50);

				if (!SystemClassWindow.isOverlayAllowed())
					screenView.setBackgroundResource(R.color.black);
				else
					screenView.setVisibility(View.INVISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		else if (event.getAction() == MotionEvent.ACTION_UP) {
			try {
				playerWindow.getData().putBoolean("isMaximized", false);
				if (!SystemClassWindow.isOverlayAllowed())
					screenView.setBackgroundResource(R.color.transparent);
				else
					screenView.setVisibility(View.VISIBLE);
				Thread.sleep(50);

				if (mediaPlayer != null && !mediaPlayer.isPlaying())
					mediaPlayer.start();

				if (PlayerApp.getAspectRatio() != 0)
					updateAspectRatio();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (PlayerApp.getAspectRatio() != 0)
				updateAspectRatio();
		}

		super.handleResize(id, window, layout, event);
		return true;
	}

	/**
	 * Offers four window sizes; each sends code 2015 to the window handler with arg2 0, 1, 2 or 3,
	 * in the menu's order.
	 */
	public void showScreenSizeMenu() {

		final List<DropDownItem> items = new ArrayList<>();

		items.add(new DropDownItem(R.drawable.ic_dropdown_menu,
				getString(R.string.menu_item_screensize_1_2), new Runnable() {
					@Override
					public void run() {
						if (SystemClassWindow.windowHandler != null) {
							Message msg = SystemClassWindow.windowHandler.obtainMessage();
							msg.arg1 = 2015;
							msg.arg2 = 0;
							SystemClassWindow.windowHandler.sendMessage(msg);
						}
					}
				}));

		items.add(new DropDownItem(R.drawable.ic_dropdown_menu,
				getString(R.string.menu_item_screensize_2_3), new Runnable() {
					@Override
					public void run() {
						if (SystemClassWindow.windowHandler != null) {
							Message msg = SystemClassWindow.windowHandler.obtainMessage();
							msg.arg1 = 2015;
							msg.arg2 = 1;
							SystemClassWindow.windowHandler.sendMessage(msg);
						}
					}
				}));

		items.add(new DropDownItem(R.drawable.ic_dropdown_menu,
				getString(R.string.menu_item_screensize_3_4), new Runnable() {
					@Override
					public void run() {
						if (SystemClassWindow.windowHandler != null) {
							Message msg = SystemClassWindow.windowHandler.obtainMessage();
							msg.arg1 = 2015;
							msg.arg2 = 2;
							SystemClassWindow.windowHandler.sendMessage(msg);
						}
					}
				}));

		items.add(new DropDownItem(R.drawable.ic_dropdown_menu,
				getString(R.string.menu_item_screensize_fullsize), new Runnable() {
					@Override
					public void run() {
						if (SystemClassWindow.windowHandler != null) {
							Message msg = SystemClassWindow.windowHandler.obtainMessage();
							msg.arg1 = 2015;
							msg.arg2 = 3;
							SystemClassWindow.windowHandler.sendMessage(msg);
						}
					}
				}));

		int popupWidth;
		int popupHeight;
		LinearLayout linearLayout = new LinearLayout(appContext);

		linearLayout.setOrientation(LinearLayout.VERTICAL);
		popupWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
		popupHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

		final PopupWindow popup = new PopupWindow(linearLayout, popupWidth, popupHeight, true);

		for (final DropDownItem item : items) {
			final ViewGroup viewItem = (ViewGroup) inflater.inflate(R.layout.item_drop_down_list, null);
			linearLayout.addView(viewItem);

			final ImageView icon = viewItem.findViewById(R.id.item_icon);
			icon.setImageResource(item.iconRes);
			final TextView descr = viewItem.findViewById(R.id.item_description);
			descr.setText(item.text);

			viewItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.action.run();
					popup.dismiss();
				}
			});
		}

		popup.setBackgroundDrawable(getResources().getDrawable(PlayerApp.getThemeWindowColor(true)));
		registerPopup(popup);
		popup.showAsDropDown(iconView);
	}

	@Override
	public int getVolume(int id) {
		return volumeLevel;
	}

	/**
	 * Ignored without a player; getPlaybackMode below then reports 0.
	 */
	@Override
	public void onPlaybackModeChanged(int id, int type) {
		if (mediaPlayer != null)
			setPlaybackMode(type);
	}

	@Override
	public int getPlaybackMode(int id) {
		int ret = 0;
		if (mediaPlayer != null)
			ret = getPlaybackMode();
		return ret;
	}

	/**
	 * Asks the window handler to move on with arg1 2012 and arg2 0; completion in loop mode 0
	 * calls this.
	 */
	@Override
	public void requestNext() {
		if (SystemClassWindow.windowHandler != null) {
			Message msg = SystemClassWindow.windowHandler.obtainMessage();
			msg.arg1 = 2012;
			msg.arg2 = 0;
			SystemClassWindow.windowHandler.sendMessage(msg);
		}
	}

	@Override
	public void onSeekStarted(int id, int progress) {
	}

	@Override
	public String getLanguage() {
		return PlayerApp.getLanguage();
	}

	/**
	 * percent is in thousandths, as updateProgress and setSeekProgress use it, so seconds times
	 * thousandths gives milliseconds. Example: a 200 s video at progress 500 seeks to
	 * 200*500=100000 ms, the middle. Seeking happens only while playing.
	 */
	@Override
	public void seekToProgress(int id, int percent) {
		if (mediaPlayer == null)
			return;

		if (mediaPlayer.isPlaying()) {
			int duration_sec = mediaPlayer.getDuration() / 1000;
			int position = duration_sec * percent;
			mediaPlayer.seekTo(position);
		}
	}

	@Override
	public void onSeekFinished(int id, int percent) {
	}

	@Override
	public boolean isSeekable(int id) {
		return true;
	}

	@Override
	public void play(int id) {
		if (mediaPlayer == null)
			return;

		if (mediaPlayer.isPlaying() == false) {
			mediaPlayer.start();
		}
	}

	/**
	 * In SurfaceView mode the surface comes from the holder. In TextureView mode it is the one
	 * made in onSurfaceTextureAvailable, which is null until then.
	 */
	@Override
	public Surface getSurface() {
		if (!SystemClassWindow.isOverlayAllowed())
			return ((SurfaceView) screenView).getHolder().getSurface();
		else
			return surface;
	}

	@Override
	public void resume(int id) {
		if (mediaPlayer != null && mediaPlayer.isPlaying() == false) {
			mediaPlayer.start();
		}
	}

	/**
	 * One tick of the progress loop. While the video plays after the gate opens, it sends the
	 * duration (2000), title (2005), brightness level (2018) and position (2002), and it sets the
	 * seek bar in thousandths. It then schedules message 2001 in 500 ms whenever a player exists.
	 * The loop ends once the player is released, the handler is gone or no entry is set.
	 */
	@Override
	public void updateProgress(int id) {
		if (SystemClassWindow.windowHandler == null)
			return;

		if (currentAccount == null)
			return;

		if (mediaPlayer != null) {

			if (isPlayerReady && mediaPlayer.isPlaying()) {
				durationMs = mediaPlayer.getDuration();
				Message dr = SystemClassWindow.windowHandler.obtainMessage();
				dr.arg1 = 2000;
				dr.arg2 = durationMs;
				SystemClassWindow.windowHandler.sendMessage(dr);

				Message dr2 = SystemClassWindow.windowHandler.obtainMessage();
				dr2.arg1 = 2005;
				Bundle bd = new Bundle();
				bd.putString("TITLE", currentAccount.GetName());
				dr2.setData(bd);
				SystemClassWindow.windowHandler.sendMessage(dr2);

				Message dr3 = SystemClassWindow.windowHandler.obtainMessage();
				dr3.arg1 = 2018;
				dr3.arg2 = brightnessLevel;
				SystemClassWindow.windowHandler.sendMessage(dr3);
			}

			if (isPlayerReady && mediaPlayer.isPlaying()) {
				int currentPosition = mediaPlayer.getCurrentPosition();
				int total = durationMs;
				if (total > 0) {
					// The long multiplication keeps large positions from overflowing. Example:
					// 45000 ms of 180000 gives 250.
					int progress = (int) (currentPosition * 1000L / total);
					Message dp = SystemClassWindow.windowHandler.obtainMessage();
					dp.arg1 = 2002;
					dp.arg2 = currentPosition;
					SystemClassWindow.windowHandler.sendMessage(dp);

					setSeekProgress(progress);
				}
			}

			Message msg = SystemClassWindow.windowHandler.obtainMessage();
			msg.arg1 = 2001;
			SystemClassWindow.windowHandler.sendMessageDelayed(msg, 500L);
		}
	}

	@Override
	public TextWidget getPlayerWindow() {
		return playerWindow;
	}

	/**
	 * Requests the opposite orientation through the window's layout params: sensor landscape from
	 * portrait, and sensor portrait from landscape. restoreOrientation undoes it on close with the
	 * value saveOrientation recorded.
	 */
	@Override
	public void rotate(int id) {

		DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		WindowManager.LayoutParams windowParams;

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		if (windowManager == null)
			return;

		if (w < h) {
			windowParams = playerWindow.getLayoutParams();
			windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		} else {
			windowParams = playerWindow.getLayoutParams();
			windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
		}

		windowManager.updateViewLayout(playerWindow, windowParams);
	}

	@Override
	public void onSettingsOpened() {
	}

	@Override
	public void onLock(int id) {
	}

	@Override
	public void onUnlock(int id) {
	}

	/**
	 * Resizes the window to the new orientation. A window that is not maximized takes the bounds
	 * saved for that orientation, or else the screen width x widgetHeight at 0,0, reduced to 3/4
	 * above 720 px. Example: 1920x1080 gives 1440x810. A maximized one fills the new screen.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only a turn moves the window; other changes (night mode, font size, language) leave it.
		boolean turned = lastConfiguration.orientation != newConfig.orientation;
		lastConfiguration = new Configuration(newConfig);

		Point resolution = getDisplaySize();
		int w = resolution.x;
		int h = resolution.y;
		int widgetHeight;

		// widgetHeight follows the same rule as createLayoutParams: about the screen height in
		// landscape, and the width times width/height in portrait.
		if (w < h) {
			float ratio = (float) w / h;
			widgetHeight = (int) (w * ratio);
		} else {
			float ratio = (float) h / w;
			widgetHeight = (int) (w * ratio);
		}

		if (playerWindow == null)
			return;

		if (turned && !playerWindow.isMaximized()) {

			// The window's bounds stay with the orientation it leaves; it takes the new
			// orientation's own saved bounds when they fit the screen.
			if (w < h)
				restoreWindowBounds(playerWindow);
			else
				saveWindowBounds(playerWindow);

			TextWidget.Editor editor_1 = null;
			if (w < h && PlayerApp.getDimensionWidth() > 0 && canMoveTo(w, h)) {
				editor_1 = playerWindow.edit().setSize(PlayerApp.getDimensionWidth(), PlayerApp.getDimensionHeight())
						.setPosition(PlayerApp.getDimensionX(), PlayerApp.getDimensionY());
			} else if (w >= h && PlayerApp.getDimensionWidthLand() > 0 && canMoveVertical(w, h)) {
				editor_1 = playerWindow.edit().setSize(PlayerApp.getDimensionWidthLand(), PlayerApp.getDimensionHeightLand())
						.setPosition(PlayerApp.getDimensionXLand(), PlayerApp.getDimensionYLand());
			} else {
				// Screens no wider than 720 px use the full width at widgetHeight.
				if (w > 720) {
					w = w / 4 * 3;
					widgetHeight = widgetHeight / 4 * 3;
				}
				editor_1 = playerWindow.edit().setSize(w, widgetHeight).setPosition(0, 0);
			}

			// The window leaves a turn un-maximized, and commit applies the new size and position
			// together.
			playerWindow.getData().putBoolean("isMaximized", false);
			editor_1.commit();
		} else if (turned) {

			TextWidget.Editor editor_2 = null;
			int windowHeight;
			// A maximized window on a portrait screen takes the full height and gets 16:9 padding
			// when no ratio is set; in landscape it takes widgetHeight.
			if (w < h) {
				windowHeight = h;
				if (PlayerApp.getAspectRatio() == 0)
					PlayerApp.setAspectRatio(2);
				updateAspectRatio();
			} else {
				windowHeight = widgetHeight;
			}

			// The maximized window fills the new screen from 0,0.
			playerWindow.getData().putBoolean("isMaximized", true);
			editor_2 = playerWindow.edit().setSize(w, windowHeight);
			editor_2.setPosition(0, 0).commit();
		}

		if (PlayerApp.getAspectRatio() != 0)
			updateAspectRatio();

		// The language preference is applied again, since a configuration change can reset the
		// locale.
		SystemClassWindow.setLocale(appContext, getLanguage());
	}

	@Override
	public void onCreate() {
		// The static context and instance are set before super.onCreate runs. lastConfiguration is
		// taken afterwards from the current resources, and onConfigurationChanged needs it to tell
		// a turn from other changes.
		appContext = this;
		instance = this;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		super.onCreate();
		lastConfiguration = new Configuration(getResources().getConfiguration());
	}

	@Override
	public void onDestroy() {
		Logger.debug("TAG_MULTIWIN", "onDestroy()");
		super.onDestroy();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			if (mp.isPlaying()) {
				mp.stop();
				mp.release();
				mp = new MediaPlayer();
			}

			// Starts the player and then seeks to resumePosition, which is 0. It then hides the
			// spinner and reveals the video.
			mp.start();
			mp.seekTo(resumePosition);

			hideProgress();
			showPlayerView();
			// One polling cycle at a time: the one a previous video started ends here.
			mainHandler.removeCallbacks(pollRunnable);
			pollRunnable.run();
		} catch (Exception e) {
			hideProgress();
		}
	}

	@Override
	public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int width, int height) {
		// A new Surface wraps each texture that becomes available, and getSurface returns the
		// latest one. startPlayback runs only while the gate is closed.
		surface = new Surface(surfaceTexture);

		// A window shown again (restored, brought to front) gets a new texture: the video goes on in it.
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(surface);
			if (!isPlayerReady)
				startPlayback();
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false tells TextureView not to release the SurfaceTexture itself.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		// Follows texture resizes by refreshing and rescaling the controls.
		if (playerWindow != null) {
			playerWindow.refreshControls();
			updateControlLayout();
		}
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	public void onRepeat(int id) {
	}

	@Override
	public void onShuffle(int id) {
	}

	@Override
	public void onFavorite(int id) {
	}

	/**
	 * Installs a new WindowStateHandler in the base class's static field each time a window is
	 * added and sends it code 1003 with this window's id.
	 */
	@Override
	public void onWindowAdded() {
		SystemClassWindow.handler = new WindowStateHandler();
		SystemClassWindow.handler.setWindow(this);
		Message msg = SystemClassWindow.handler.obtainMessage();
		msg.arg1 = 1003;
		msg.arg2 = windowId;
		SystemClassWindow.handler.sendMessage(msg);
	}

	@Override
	public void onShare(int id) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * SurfaceView counterpart of onSurfaceTextureAvailable: it attaches the holder and starts
	 * loading every time the surface is created, with no check of the ready gate.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
			startPlayback();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Shows the not-allowed toast for a long duration and closes all windows after 200 ms, unless
	 * onClose cleared loadPending first.
	 */
	@Override
	public void onNotAllowed() {
		loadPending = true;

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (loadPending) {
					String msg = String.format("%s", getString(R.string.application_dont_allow));
					if (msg != null) {
						Toast toast = Toast.makeText(getApplication(), msg, Toast.LENGTH_LONG);
						if (toast != null)
							toast.show();
					}
					closeAll();
				}
			}
		}, 200);
	}

	/**
	 * Forwards the volume to the window handler as code 2006.
	 */
	@Override
	public void updateVolume(int volume) {
		if (windowHandler != null) {
			Message msg = windowHandler.obtainMessage();
			msg.arg1 = 2006;
			msg.arg2 = volume;
			windowHandler.sendMessage(msg);
		}
	}

	/**
	 * Final failure path. Like scheduleRestart, it opens the gate and waits 200 ms. It then shows
	 * the cannot-play toast and closes all windows instead of moving on.
	 */
	@Override
	public void onPlaybackError() {
		loadPending = true;

		isPlayerReady = true;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				hideProgress();
				if (loadPending) {
					String msg = String.format("%s", getString(R.string.toast_cant_play));
					if (msg != null) {
						PlayerApp.getInstance().showToast(msg);
					}
					closeAll();
				}
			}
		}, 200);
	}

	@Override
	public void onSubtitle(int id) {
	}

	@Override
	public void onThemeChanged() {
	}

	@Override
	public void onAudioTrack(int id) {
	}

	@Override
	public void onShareRequested() {
	}

	@Override
	public void pause(int id) {
		if (mediaPlayer == null)
			return;

		if (mediaPlayer.isPlaying() == true) {
			mediaPlayer.pause();
		}
	}

	@Override
	public void markReady() {
		isPlayerReady = true;
	}

	/**
	 * Entries of type 2 always pause when sent to the background; other entries pause only when
	 * the background-play setting is off.
	 */
	@Override
	public void onBackground(int id) {
		if (currentAccount != null && currentAccount.GetType() == 2) {
			if (mediaPlayer == null)
				return;

			if (mediaPlayer.isPlaying() == true) {
				mediaPlayer.pause();
			}
		} else {
			boolean isAutoPause = PlayerApp.isEnableBackground();
			if (!isAutoPause) {
				if (mediaPlayer == null)
					return;

				if (mediaPlayer.isPlaying() == true) {
					mediaPlayer.pause();
				}
			}
		}
	}

	@Override
	public void hidePanel() {
		if (SystemClassWindow.windowHandler != null) {
			Message msg = SystemClassWindow.windowHandler.obtainMessage();
			msg.arg1 = 2011;
			SystemClassWindow.windowHandler.sendMessage(msg);
		}
	}

	/**
	 * Puts back the orientation recorded by saveOrientation, or -1 (unspecified) when none was
	 * recorded. Failures, such as a missing window, are ignored.
	 */
	@Override
	public void restoreOrientation() {
		try {
			WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			if (windowManager == null)
				return;
			WindowManager.LayoutParams windowParams = playerWindow.getLayoutParams();
			windowParams.screenOrientation = savedOrientation;
			windowManager.updateViewLayout(playerWindow, windowParams);
		} catch (Exception e) {
		}
	}

	/**
	 * Seeks while the user drags and once more when the thumb is released. Progress set by
	 * updateProgress does not seek, because fromUser is false.
	 */
	SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				seekToProgress(0, progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int progress = seekBar.getProgress();
			seekToProgress(0, progress);
		}
	};

	/**
	 * On an incoming ring the window shrinks to its default size at 0,0 and is muted. When the
	 * call state returns to idle it is unmuted. The window mutes and unmutes only while playing.
	 */
	PhoneStateListener phoneListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				System.out.println("Incoming calling...");
				playerWindow.getData().putBoolean("isMaximized", false);
				// windowWidth and windowHeight are the defaults computed by createLayoutParams,
				// and the button shows the maximize icon again.
				playerWindow.edit().setSize(windowWidth, windowHeight).setPosition(0, 0).commit();
				playerWindow.getMaximizeButton().setBackgroundResource(R.drawable.selector_btn_max);
				playerWindow.setMuted(true);
			} else if (state == TelephonyManager.CALL_STATE_IDLE) {
				playerWindow.setMuted(false);
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	};

	// The window's base asks for these too; the player has nothing more to do in them.

	@Override
	public void setPlayerState(int state) {
	}

	@Override
	public void onTrackSelected(int type, int index, boolean selected) {
	}

	@Override
	public void onControlClick(int id, View view) {
	}

	@Override
	public void setTrackEnabled(int index, boolean enabled) {
	}

	@Override
	public void onRestoreState(Bundle state) {
	}

	@Override
	public boolean isPlaying() {
		// False without a player.
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onVideoSizeChanged(int width, int height) {
	}

	@Override
	public void setBrightness(int brightness) {
	}

	@Override
	public void onBufferingUpdate(int id, int percent) {
	}

	@Override
	public int getTrackCount(int type) {
		return 0;
	}

	@Override
	public void onRelease() {
	}

	@Override
	public void onProgressChanged(int position, int duration) {
	}

	@Override
	public int getTrackType(int index) {
		return 0;
	}

	@Override
	public int getSelectedTrack(int type) {
		return 0;
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onPlayerInfo(int what, int extra) {
	}

	@Override
	public void setTextPosition(int x, int y) {
	}

	@Override
	public void setShadowOffset(int dx, int dy) {
	}

	@Override
	public void setAspectRatio(int ratio) {
		// Stores the type code in PlayerApp and applies it at once; code 0 leaves the current
		// padding as it is.
		PlayerApp.setAspectRatio(ratio);
		updateAspectRatio();
	}

	@Override
	public void setPlaybackSpeed(int speed) {
	}

	@Override
	public void setRepeatMode(int mode) {
	}

	@Override
	public void setTextSize(int size) {
	}

	@Override
	public void setTextColor(int color) {
	}

	@Override
	public void setTextOpacity(int opacity) {
	}

	@Override
	public void setBackgroundColor(int color) {
	}

	@Override
	public void onPlay() {
	}

	@Override
	public void setBackgroundOpacity(int opacity) {
	}

	@Override
	public void setShadowColor(int color) {
	}

	@Override
	public void setShadowOpacity(int opacity) {
	}

	@Override
	public void onRewind() {
	}

	@Override
	public void setOutlineColor(int color) {
	}

	@Override
	public void onForward() {
	}

	@Override
	public void setOutlineWidth(int width) {
	}

	@Override
	public void setTextAlignment(int alignment) {
	}
}
