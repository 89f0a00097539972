/*
 * Settings screen built from the preference_option XML. Each time it resumes, it looks up its list
 * preferences and fills them with PlayerApp's current values through
 * activity.setListPreferenceData. saveSettings reads the chosen entries back into PlayerApp and
 * commits them to the SharedPreferences that AccountDatabase supplies, so it needs onResume to
 * have run first. Three items are handled in onPreferenceTreeClick: one opens a clear-data
 * confirmation that starts a WorkingTask, and two open bundled HTML pages in WebView dialogs. The
 * host activity is held in one field, and screen tracking and analytics start/stop reports follow
 * the fragment lifecycle.
 */
package app.feed.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.afollestad.materialdialogs.prefs.MaterialListPreference;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import com.afollestad.materialdialogs.MaterialDialog;

import entity.util.LogUtil;

import app.task.WorkingTask;

import app.analytics.Analytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import ms.dev.activity.AVPreferenceActivity;
import ms.dev.luacast.R;
import ms.dev.model.AVBaseVideoAccount;
import ms.dev.model.AccountDatabase;
import ms.dev.model.PlayerApp;

public class SettingFragment extends PreferenceFragment {

	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;

	/**
	 * These keys must match the keys in preference_option. findPreference returns null for a
	 * missing key: the gesture, background and back-press refreshers return early on null, but
	 * refreshLanguage, refreshPlayLoop and refreshPlayQuality use their preference directly.
	 */
	private static final String KEY_LANGUAGE = "key_language";
	private static final String KEY_STORAGE_CLEAR_DATA = "key_storage_clear_data";
	private static final String KEY_PLAY_LOOP = "key_play_loop";
	private static final String KEY_PLAY_QUALITY = "key_play_quality";
	private static final String KEY_PRODUCT_INFO = "key_help_product_info";
	private static final String KEY_NEWFEATURE_INFO = "key_help_newfeature_info";

	private static final String KEY_GESTURE_INDICATOR = "key_general_gesture_indicator";
	private static final String KEY_VOLUME_GESTURE = "key_general_volume_gesture";
	private static final String KEY_RESUME_GESTURE = "key_general_resume_gesture";
	private static final String KEY_BRIGHTNESS_GESTURE = "key_general_brightness_gesture";
	private static final String KEY_BACKGROUND_PLAY = "key_general_background_play";

	private static final String KEY_BACKPRESS_EXIT = "key_general_backpress_key_exit";

	/**
	 * The preference fields are assigned only in onResume, so they are null until the fragment has
	 * resumed at least once.
	 */
	private MaterialListPreference languagePreference;
	private Preference clearDataPreference;
	private MaterialListPreference loopPreference;
	private MaterialListPreference qualityPreference;
	private Preference productInfoPreference;
	private Preference newFeaturePreference;

	private MaterialListPreference gesturePreference;
	private MaterialListPreference volumeGesturePreference;
	private MaterialListPreference resumeGesturePreference;
	private MaterialListPreference brightnessGesturePreference;
	private MaterialListPreference backgroundPlayPreference;

	private MaterialListPreference backpressExitPreference;

	/**
	 * Holds the host activity, which supplies setListPreferenceData and serves as the Context for
	 * dialogs, WebViews and the task. It is assigned by setActivity or, if still null, in
	 * onCreate.
	 */
	private AVPreferenceActivity activity = null;

	/**
	 * A zero-length array handed to toArray, which then allocates a correctly sized CharSequence[]
	 * from the list's contents.
	 */
	private final CharSequence[] EMPTY_CHARS = new CharSequence[0];

	/**
	 * Keeps the snapshot of accounts read by the last clearAccounts call and starts out empty.
	 */
	private AVBaseVideoAccount accounts[] = new AVBaseVideoAccount[0];

	/**
	 * Confirmation dialog: the positive button starts the clear-data task, and the negative button
	 * only closes the dialog.
	 */
	private void showClearDataDialog(int mode) {
		MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(activity);
		mBuilder.callback(new MaterialDialog.ButtonCallback() {
			
			@Override
			public void onNegative(MaterialDialog dialog) {
				
			}
			
			@Override
			public void onPositive(MaterialDialog dialog) {
				startClearDataTask();
				
			}
		});
		mBuilder.title(R.string.dlalog_clear_data);
		mBuilder.content(getString(R.string.preference_item_clear_all_data));
		mBuilder.positiveText(R.string.okay_action);
		mBuilder.negativeText(R.string.cancel_action);

		mBuilder.show();
	}

	/**
	 * Deletes depth first, because File.delete fails on a non-empty directory. For a directory a
	 * holding a file b, b is deleted and then a. It stops at the first child that cannot be
	 * deleted and returns false, leaving the rest in place. A plain file is simply deleted.
	 */
	public static boolean deleteRecursive(File f) {
		if (f != null && f.isDirectory()) {
			String[] files = f.list();
			for (int i = 0; i < files.length; i++) {
				File child = new File(f, files[i]);

				boolean deleted = deleteRecursive(child);

				if (!deleted) {
					return false;
				}
			}
		}

		return f.delete();
	}

	/**
	 * The work runs inside WorkingTask with mode 2 and these progress strings; what is cleared is
	 * decided by that class, not here.
	 */
	private void startClearDataTask() {
		final WorkingTask task = new WorkingTask(activity);
		task.setMode(2);
		task.setTitle(getString(R.string.progress_notification_title));
		task.setMessage(getString(R.string.progress_clearing_data_dialog));
		task.execute();
	}

	/**
	 * Sends an app-view hit named SettingFragment to the app tracker. Any exception is swallowed,
	 * so an analytics failure cannot break onResume.
	 */
	private void trackScreen() {
		try {
			Tracker t = ((PlayerApp) getActivity().getApplication())
					.getTracker(PlayerApp.TrackerId.APP_TRACKER);
			t.setScreenName("SettingFragment");
			t.send(new HitBuilders.AppViewBuilder().build());
		}
		catch (Exception e) {

		}
	}

	/**
	 * Same pattern as the other on/off refreshers. It copies the entries and entry values
	 * unchanged, chooses the on or off label from the current PlayerApp flag, and passes all three
	 * to the activity.
	 */
	private void refreshBackgroundPlay() {
		ListPreference pref = this.backgroundPlayPreference;
		if (pref == null) {
			return;
		}

		List<CharSequence> valueList = new ArrayList<CharSequence>(
				Arrays.asList(pref.getEntries()));
		List<CharSequence> keyList = new ArrayList<CharSequence>(
				Arrays.asList(pref.getEntryValues()));

		String value = getString(PlayerApp.isEnableBackground() ? R.string.preference_item_background_play_on
				: R.string.preference_item_background_play_off);

		if (value == null) {
			value = "";
		}

		activity.setListPreferenceData(this.backgroundPlayPreference, value,
				valueList.toArray(EMPTY_CHARS), keyList.toArray(EMPTY_CHARS));
	}

	/**
	 * Builds the back-press-exit list with the on or off label, taken from
	 * PlayerApp.isBackpressedExitWindow().
	 */
	private void refreshBackpressExit() {
		ListPreference pref = this.backpressExitPreference;
		if (pref == null) {
			return;
		}

		List<CharSequence> valueList = new ArrayList<CharSequence>(
				Arrays.asList(pref.getEntries()));
		List<CharSequence> keyList = new ArrayList<CharSequence>(
				Arrays.asList(pref.getEntryValues()));

		String value = getString(PlayerApp.isBackpressedExitWindow() ? R.string.preference_item_backpress_key_exit_on
				: R.string.preference_item_backpress_key_exit_off);

		if (value == null) {
			value = "";
		}

		activity.setListPreferenceData(this.backpressExitPreference, value,
				valueList.toArray(EMPTY_CHARS), keyList.toArray(EMPTY_CHARS));
	}

	/**
	 * Builds the brightness-gesture list with the label that matches
	 * PlayerApp.isEnableBrightnessGesture().
	 */
	private void refreshBrightnessGesture() {
		ListPreference pref = this.brightnessGesturePreference;
		if (pref == null) {
			return;
		}

		List<CharSequence> valueList = new ArrayList<CharSequence>(
				Arrays.asList(pref.getEntries()));
		List<CharSequence> keyList = new ArrayList<CharSequence>(
				Arrays.asList(pref.getEntryValues()));

		String value = getString(PlayerApp.isEnableBrightnessGesture() ? R.string.preference_item_brightness_gesture_on
				: R.string.preference_item_brightness_gesture_off);

		if (value == null) {
			value = "";
		}

		activity.setListPreferenceData(this.brightnessGesturePreference, value,
				valueList.toArray(EMPTY_CHARS), keyList.toArray(EMPTY_CHARS));

	}

	/**
	 * Builds the touch-gesture indicator list from PlayerApp.isShowTouchGesture().
	 */
	private void refreshGesture() {
		ListPreference pref = this.gesturePreference;
		if (pref == null) {
			return;
		}

		List<CharSequence> valueList = new ArrayList<CharSequence>(Arrays.asList(pref.getEntries()));
		List<CharSequence> keyList = new ArrayList<CharSequence>(Arrays.asList(pref.getEntryValues()));

		String value = getString(PlayerApp.isShowTouchGesture() ? R.string.preference_item_gesture_on
				: R.string.preference_item_gesture_off);

		if (value == null) {
			value = "";
		}

		activity.setListPreferenceData(this.gesturePreference, value, valueList.toArray(EMPTY_CHARS), keyList.toArray(EMPTY_CHARS));
	}

	/**
	 * Builds the resume-gesture list from PlayerApp.isEnableResumeGesture().
	 */
	private void refreshResumeGesture() {
		ListPreference pref = this.resumeGesturePreference;
		if (pref == null) {
			return;
		}

		List<CharSequence> valueList = new ArrayList<CharSequence>(Arrays.asList(pref.getEntries()));
		List<CharSequence> keyList = new ArrayList<CharSequence>(Arrays.asList(pref.getEntryValues()));

		String value = getString(PlayerApp.isEnableResumeGesture() ? R.string.preference_item_resume_gesture_on
				: R.string.preference_item_resume_gesture_off);

		if (value == null) {
			value = "";
		}

		activity.setListPreferenceData(this.resumeGesturePreference, value, valueList.toArray(EMPTY_CHARS), keyList.toArray(EMPTY_CHARS));
	}

	/**
	 * Builds the volume-gesture list from PlayerApp.isEnableVolumeGesture().
	 */
	private void refreshVolumeGesture() {
		ListPreference pref = this.volumeGesturePreference;
		if (pref == null) {
			return;
		}

		List<CharSequence> valueList = new ArrayList<CharSequence>(Arrays.asList(pref.getEntries()));
		List<CharSequence> keyList = new ArrayList<CharSequence>(Arrays.asList(pref.getEntryValues()));

		String value = getString(PlayerApp.isEnableVolumeGesture() ? R.string.preference_item_volume_gesture_on
				: R.string.preference_item_volume_gesture_off);

		if (value == null) {
			value = "";
		}

		activity.setListPreferenceData(this.volumeGesturePreference, value, valueList.toArray(EMPTY_CHARS), keyList.toArray(EMPTY_CHARS));
	}

	/**
	 * Keeps only the languages whose entry value appears in the supported_languages array. Entry
	 * labels and values are removed at the same index, so the pairs stay aligned.
	 */
	private void refreshLanguage() {
		List<CharSequence> valueList = new ArrayList<CharSequence>(Arrays.asList(languagePreference.getEntries()));
		List<CharSequence> keyList = new ArrayList<CharSequence>(Arrays.asList(languagePreference.getEntryValues()));
		String[] supportsArray = getResources().getStringArray(R.array.supported_languages);
		HashSet<String> supportedLanguages = new HashSet<String>(Arrays.asList(supportsArray));

		// Walks backwards so that removing index i does not shift entries still to be visited.
		// With values [en, fr, xx] and supported {en, fr}, i=2 is removed first and two entries
		// remain.
		for (int i = valueList.size() - 1; i > -1; i--) {
			if (!supportedLanguages.contains(keyList.get(i))) {
				valueList.remove(i);
				keyList.remove(i);
			}
		}

		// The stored language code is passed as the current value as it is, without checking it
		// against the filtered list.
		String value = PlayerApp.getLanguage();
		activity.setListPreferenceData(languagePreference, value, valueList.toArray(EMPTY_CHARS),
				keyList.toArray(EMPTY_CHARS));
	}

	/**
	 * Picks the label from the stored loop option.
	 */
	private void refreshPlayLoop() {
		List<CharSequence> valueList = new ArrayList<CharSequence>(Arrays.asList(loopPreference.getEntries()));
		List<CharSequence> keyList = new ArrayList<CharSequence>(Arrays.asList(loopPreference.getEntryValues()));
		String value = "";
		int loopOption = PlayerApp.getPlayLoop();
		Resources resource = getResources();
        // Option 0 maps to play_loop and 1 to play_loop2. Any other number, such as 2 or -1, falls
        // through to play_loop3.
        value = resource.getString(loopOption == 0 ? R.string.preference_item_play_loop :
                    loopOption == 1 ? R.string.preference_item_play_loop2 : R.string.preference_item_play_loop3);
		if (value == null) {
			value = "";
		}

		activity.setListPreferenceData(loopPreference, value, valueList.toArray(EMPTY_CHARS),
				keyList.toArray(EMPTY_CHARS));
	}

	/**
	 * Picks the label from the stored quality: 0 is high, 1 is mid and 2 is low. Any other number
	 * leaves the value as the empty string.
	 */
	private void refreshPlayQuality() {
		List<CharSequence> valueList = new ArrayList<CharSequence>(Arrays.asList(qualityPreference.getEntries()));
		List<CharSequence> keyList = new ArrayList<CharSequence>(Arrays.asList(qualityPreference.getEntryValues()));
		String value = "";
		int qualityOption = PlayerApp.getPlayQuality();
		Resources resource = getResources();
		if(qualityOption == 0){
			value = resource.getString(R.string.preference_item_play_quality_high);
		}else if (qualityOption == 1){
			value = resource.getString(R.string.preference_item_play_quality_mid);
		}
		else if (qualityOption == 2){
			value = resource.getString(R.string.preference_item_play_quality_low);
		}
		activity.setListPreferenceData(qualityPreference, value, valueList.toArray(EMPTY_CHARS),
				keyList.toArray(EMPTY_CHARS));
	}

	/**
	 * Reports the activity start to GoogleAnalytics and ignores any exception; it is paired with
	 * stopAnalytics in onStop.
	 */
	private void startAnalytics() {
		try {
			GoogleAnalytics.getInstance(getActivity()).reportActivityStart(
					getActivity());
		}
		catch (Exception e) {

		}
	}

	private void stopAnalytics() {
		try {
			GoogleAnalytics.getInstance(getActivity()).reportActivityStop(
					getActivity());
		}
		catch (Exception e) {
			
		}
	}

	/**
	 * Shows the bundled index.html asset in a cancelable dialog whose OK button dismisses it.
	 */
	private void showProductInfo() {
		WebView webview = new WebView(activity);
		
		// Links inside the page are opened by an external viewer
		webview.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	// Returning true after firing ACTION_VIEW stops the WebView from loading the link
	        	// itself.
	        	Intent i = new Intent(Intent.ACTION_VIEW);    
	        	i.setData(Uri.parse(url));    
	        	startActivity(i);
	            return true;
	        }
	    });
		
		// Consuming the long click, together with setLongClickable(false), keeps the page from
		// offering text selection or a context menu.
		webview.setOnLongClickListener(new View.OnLongClickListener() {
		
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		}) ;
		webview.setLongClickable(false);
		webview.loadUrl("file:///android_asset/index.html");
		AlertDialog.Builder downloadDialog = new AlertDialog.Builder(activity);
		downloadDialog.setView(webview).setCancelable(true).setPositiveButton(R.string.okay_action, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
				
			}
		}).show();

	}
	
	/**
	 * Same dialog as showProductInfo, but it loads the newfeature.html asset.
	 */
	private void showNewFeatureInfo() {
		WebView webview = new WebView(activity);
		
		// Links inside the page are opened by an external viewer
		webview.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	Intent i = new Intent(Intent.ACTION_VIEW);    
	        	i.setData(Uri.parse(url));    
	        	startActivity(i);
	            return true;
	        }
	    });
		
		webview.setOnLongClickListener(new View.OnLongClickListener() {
		
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		}) ;
		webview.setLongClickable(false);
		webview.loadUrl("file:///android_asset/newfeature.html");
		AlertDialog.Builder downloadDialog = new AlertDialog.Builder(activity);
		downloadDialog.setView(webview).setCancelable(true).setPositiveButton(R.string.okay_action, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
				
			}
		}).show();
	}

	// Deletes everything in the app's data directory except the native libraries
	public void clearAppData() {
		// The app's data directory is taken as the parent of the cache directory. Every child
		// except lib and libs is passed to deleteRecursive, and the result of each deletion is not
		// checked.
		File sd = getActivity().getCacheDir();
		File data = new File(sd.getParent());

		if (data.exists()) {
			String[] appdirs = data.list();

			for (String dir : appdirs) {
				if (!(dir.equals("lib") || dir.equals("libs"))) {
					deleteRecursive(new File(data, dir));
					LogUtil.d("TAG", "**************** File /data/data/APP_PACKAGE/"
									+ dir + " DELETED *******************");
				}
			}
		}
	}

	/**
	 * Only the first assignment takes effect, so a later call with another activity is ignored.
	 */
	public void setActivity(AVPreferenceActivity activity) {
		if (this.activity == null) {
			this.activity = activity;
		}
	}

	/**
	 * Reads every account and deletes each one by its index in its own transaction. removeAccount
	 * sits in finally so it runs even when the database delete throws. The files are cleared only
	 * if at least one account existed, so with no accounts nothing on disk is touched.
	 */
	public void clearAccounts() {
		accounts = AccountDatabase.getInstance(getActivity()).getAllAccounts();
		for (int i = 0; i < accounts.length; ++i) {
			if (accounts[i] != null) {
				try {
					long id = accounts[i].GetIdx();

					AccountDatabase.getInstance(getActivity()).beginTransaction();
					AccountDatabase.getInstance(getActivity()).deleteAccount(id);
					AccountDatabase.getInstance(getActivity()).commitTransaction();
				}
				catch (Exception e) {
					LogUtil.e("TAG_AVLAYER", "Deleting database error");
				}
				finally {
					AccountDatabase.getInstance(getActivity()).removeAccount(
							accounts[i]);
				}
			}
		}
		// This runs after the loop because clearAppData also removes the database files the loop
		// was using.
		if (accounts.length > 0) {
            clearAppData();
            // The database went with the files: its table is made again for the next favourites.
            AccountDatabase.getInstance(getActivity()).ensureTable();
        }
	}

	/**
	 * Copies the screen's selections into PlayerApp and then persists them. languagePreference is
	 * read without a null check, so this must only run after onResume has looked the preferences
	 * up.
	 */
	public void saveSettings() {

		SharedPreferences sharedPrefs = AccountDatabase.getInstance(activity).getPreferences();

		// The language is stored as the raw entry value, with no index mapping.
		PlayerApp.setLanguage(languagePreference.getValue());

		if (loopPreference != null) {
			// For loop and quality, the position of the selected value in the entry values is
			// stored as the option number, which is the same numbering that refreshPlayLoop and
			// refreshPlayQuality read back. A value that is not among the entry values gives -1
			// and is stored as 0.
			int index = loopPreference.findIndexOfValue(loopPreference.getValue());

			if (index == -1) {
				PlayerApp.setPlayLoop(0);
			}
			else {
				PlayerApp.setPlayLoop(index);
			}
		}
		
		if (qualityPreference != null) {
			int index = qualityPreference.findIndexOfValue(qualityPreference.getValue());

			if (index == -1) {
				PlayerApp.setPlayQuality(0);
			}
			else {
				PlayerApp.setPlayQuality(index);
			}
		}


		// For each on/off list, index 0 means on and any other index means off. A value that is
		// not found (-1) also counts as on. For example, choosing the second entry sets the flag
		// to false.
		if (gesturePreference != null) {
			int index = gesturePreference.findIndexOfValue(gesturePreference
					.getValue());

			if (index == -1) {
				PlayerApp.setShowTouchGesture(true);
			}
			else {
				if (index == 0) {
					PlayerApp.setShowTouchGesture(true);
				}
				else {
					PlayerApp.setShowTouchGesture(false);
				}
			}
		}


		if (volumeGesturePreference != null) {
			int index = volumeGesturePreference
					.findIndexOfValue(volumeGesturePreference.getValue());

			if (index == -1) {
				PlayerApp.setEnableVolumeGesture(true);
			}
			else {
				if (index == 0) {
					PlayerApp.setEnableVolumeGesture(true);
				}
				else {
					PlayerApp.setEnableVolumeGesture(false);
				}
			}
		}

		if (resumeGesturePreference != null) {
			int index = resumeGesturePreference
					.findIndexOfValue(resumeGesturePreference.getValue());

			if (index == -1) {
				PlayerApp.setEnableResumeGesture(true);
			}
			else {
				if (index == 0) {
					PlayerApp.setEnableResumeGesture(true);
				}
				else {
					PlayerApp.setEnableResumeGesture(false);
				}
			}
		}

		if (brightnessGesturePreference != null) {
			int index = brightnessGesturePreference
					.findIndexOfValue(brightnessGesturePreference.getValue());

			if (index == -1) {
				PlayerApp.setEnableBrightnessGesture(true);
			}
			else {
				if (index == 0) {
					PlayerApp.setEnableBrightnessGesture(true);
				}
				else {
					PlayerApp.setEnableBrightnessGesture(false);
				}
			}
		}

		if (backgroundPlayPreference != null) {
			int index = backgroundPlayPreference.findIndexOfValue(backgroundPlayPreference.getValue());
			if (index == -1) {
				PlayerApp.setEnableBackground(true);
			}
			else {
				if (index == 0) {
					PlayerApp.setEnableBackground(true);
				}
				else {
					PlayerApp.setEnableBackground(false);
				}
			}
		}

		if (backpressExitPreference != null) {
			int index = backpressExitPreference.findIndexOfValue(backpressExitPreference.getValue());
			if (index == -1) {
				PlayerApp.setBackpressedExitWindow(true);
			}
			else {
				if (index == 0) {
					PlayerApp.setBackpressedExitWindow(true);
				}
				else {
					PlayerApp.setBackpressedExitWindow(false);
				}
			}
		}

		// PlayerApp writes all its settings into one editor, and commit writes them synchronously.
		// Its boolean result is not checked.
		SharedPreferences.Editor edit = sharedPrefs.edit();
		PlayerApp.saveSettings(edit);
		edit.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This builds the preference tree that the findPreference calls in onResume depend on.
		addPreferencesFromResource(R.xml.preference_option);
		if (activity == null) {
			activity = (AVPreferenceActivity) getActivity();
		}
	}
	/**
	 * Three independent key checks. Returning true marks every click as handled, including clicks
	 * on items with none of these keys.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		if (preference.getKey().equals(KEY_STORAGE_CLEAR_DATA)) {
			showClearDataDialog(MODE_ONE);
		}
		if (preference.getKey().equals(KEY_PRODUCT_INFO)) {
			showProductInfo();
		}
		if (preference.getKey().equals(KEY_NEWFEATURE_INFO)) {
			showNewFeatureInfo();
		}
		return true;
	}

	@Override
	public void onResume() {
		// The lookup runs before the refreshers because they read these fields. Repeating it on
		// every resume keeps the lists in step with PlayerApp after returning to the screen.
		super.onResume();
		trackScreen();
		Analytics.logContentView("CONTENT_VIEW",
				"SETTINGS_FRAGMENT", "", PlayerApp.getRegion());

		languagePreference = (MaterialListPreference) findPreference(KEY_LANGUAGE);
		clearDataPreference = findPreference(KEY_STORAGE_CLEAR_DATA);
		loopPreference = (MaterialListPreference) findPreference(KEY_PLAY_LOOP);
		qualityPreference = (MaterialListPreference) findPreference(KEY_PLAY_QUALITY);
		productInfoPreference = findPreference(KEY_PRODUCT_INFO);
		newFeaturePreference = findPreference(KEY_NEWFEATURE_INFO);

		gesturePreference = (MaterialListPreference) findPreference(KEY_GESTURE_INDICATOR);
		volumeGesturePreference = (MaterialListPreference) findPreference(KEY_VOLUME_GESTURE);
		resumeGesturePreference = (MaterialListPreference) findPreference(KEY_RESUME_GESTURE);
		brightnessGesturePreference = (MaterialListPreference) findPreference(KEY_BRIGHTNESS_GESTURE);
		backgroundPlayPreference = (MaterialListPreference) findPreference(KEY_BACKGROUND_PLAY);

		backpressExitPreference = (MaterialListPreference) findPreference(KEY_BACKPRESS_EXIT);

		// Language, loop and quality run here without the null guards that the later refreshers
		// have.
		refreshLanguage();
		refreshPlayLoop();
		refreshPlayQuality();
		refreshGesture();
		refreshVolumeGesture();
		refreshResumeGesture();
		refreshBrightnessGesture();
		refreshBackgroundPlay();
		refreshBackpressExit();

	}

	/**
	 * Starts the analytics report that onStop closes, so the two reports bracket the visible
	 * period.
	 */
	@Override
	public void onStart() {
		super.onStart();
		startAnalytics();
	}

	@Override
	public void onStop() {
		super.onStop();
		stopAnalytics();
	}

}
