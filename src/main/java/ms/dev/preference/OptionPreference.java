/*
 * Runs the options screen. onCreate lays out a toolbar with a drawer-style navigation button and a
 * floating action menu, and onResume puts a SettingFragment into the content frame. The two mini
 * floating buttons open list dialogs for an app theme and a window theme. Each pick is written to
 * PlayerApp and to the shared preferences from AccountDatabase, then reported to Analytics. An app
 * theme change restarts the screen through reopen, while a window theme change only shows a
 * message. Leaving by back or by the navigation button saves the fragment's settings and starts
 * AVSNSActivity.
 */
package ms.dev.preference;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import app.analytics.Analytics;
import app.feed.ui.SettingFragment;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.rey.material.app.ToolbarManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

import ms.dev.activity.AVPreferenceActivity;
import ms.dev.activity.AVSNSActivity;
import ms.dev.luacast.R;
import ms.dev.model.AccountDatabase;
import ms.dev.model.PlayerApp;

/**
 * Implements View.OnClickListener with an empty onClick, and is registered with the ToolbarManager
 * so that group changes reach onToolbarGroupChanged.
 */
public class OptionPreference extends AVPreferenceActivity implements View.OnClickListener, ToolbarManager.OnToolbarGroupChangedListener {
	/**
	 * Created or picked up in onResume, so it is null before the first resume; every caller checks
	 * it for null.
	 */
	private SettingFragment preferenceFragment;
	/**
	 * Built in setupNavigationDrawer; the navigation callbacks read its current group to decide
	 * how the navigation icon behaves.
	 */
	private ToolbarManager navigationDrawer;
	private Toolbar toolbar;
	private static Context hostContext;
	/**
	 * Holds the floating menus whose button is revealed after a delay; setupFabMenu adds the
	 * single fab_image menu.
	 */
	private List<FloatingActionMenu> fabMenus = new ArrayList<FloatingActionMenu>();
	/**
	 * Runs the delayed reveal of the floating menu buttons; it is created with the activity, so it
	 * posts to the thread that built it.
	 */
	private Handler handler = new Handler();

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is a static reference to the latest created instance, until it is destroyed. The
		// drawer callback uses it to start the next screen.
		hostContext = this;
		setContentView(R.layout.layout_preference_activity_custom);
		// setupToolbar must come before setupNavigationDrawer, because ToolbarManager and its
		// navigation manager are given the toolbar field; all three need the layout set just
		// above.
		setupToolbar();
		setupNavigationDrawer();
		setupFabMenu();
		inspectRunningTasks();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Setup menu
		navigationDrawer.createMenu(R.menu.menu_actionbar_none);
		navigationDrawer.setCurrentGroup(R.id.tb_group_contextual);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Lets ToolbarManager adjust the menu for the current group before the platform's own
		// preparation runs.
		navigationDrawer.onPrepareMenu();
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment is only created when the frame is empty, so resuming does not stack a
		// second one. A fragment the system restored is taken up instead, so onBackPressed and
		// clearAccounts reach it.
		if (getFragmentManager().findFragmentById(R.id.content_frame) == null) {
			preferenceFragment = new SettingFragment();
			preferenceFragment.setActivity(this);
			getFragmentManager().beginTransaction().replace(R.id.content_frame, preferenceFragment).commit();
		} else {
			preferenceFragment = (SettingFragment) getFragmentManager().findFragmentById(R.id.content_frame);
			preferenceFragment.setActivity(this);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A finished screen is not kept; a newer one that reopen started stays.
		if (hostContext == this)
			hostContext = null;
	}

	@Override
	public void onBackPressed() {
		// Settings are saved before the next screen starts, so AVSNSActivity sees them; if no
		// fragment is attached yet, nothing is saved.
		if (preferenceFragment != null)
			preferenceFragment.saveSettings();
		startAVSNSActivity(this);
		exitApp();
		// The super call finishes this activity after the hand-off.
		super.onBackPressed();
	}

	/**
	 * Required by View.OnClickListener; the floating buttons get their own listener in
	 * setupFabMenu, so their clicks never come here.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Stores the picker position under "theme_window", where 0 is the default window item and 1 to
	 * 13 follow addThemeItems. PlayerApp is updated before the commit, and any exception is
	 * swallowed, so a failure shows nothing.
	 */
	private void saveWindowTheme(int theme) {
		try {
			SharedPreferences.Editor prefEdit = AccountDatabase.getInstance(this).getPreferences().edit();
			PlayerApp.setThemeWindow(theme);
			prefEdit.putInt("theme_window", theme);
			prefEdit.commit();
			Analytics.logCustomEvent("THEME", "WINDOW_THEME", Integer.toString(theme));
		} catch (Exception e) {

		}
	}

	/**
	 * Sets the theme on PlayerApp, then stores its ordinal under "theme"; the analytics event
	 * carries the same ordinal as text. Exceptions are dropped, so the caller still goes on to
	 * reopen.
	 */
	private void saveAppTheme(PlayerApp.AppTheme theme) {
		try {
			SharedPreferences.Editor prefEdit = AccountDatabase.getInstance(this).getPreferences().edit();
			PlayerApp.setTheme(theme);
			prefEdit.putInt("theme", theme.ordinal());
			prefEdit.commit();
			Analytics.logCustomEvent("THEME", "APP_THEME", Integer.toString(theme.ordinal()));
		} catch (Exception e) {

		}
	}

	/**
	 * Takes any Context: onBackPressed passes this activity, and the drawer callback passes the
	 * static hostContext.
	 */
	public static void startAVSNSActivity(Context context) {
		Intent intent = new Intent(context, AVSNSActivity.class);
		context.startActivity(intent);
	}

	public static void startOptionPreference(Context context) {
		Intent intent = new Intent(context, OptionPreference.class);
		context.startActivity(intent);
	}

	/**
	 * Starts a fresh OptionPreference so the newly saved theme is used by a new screen, then
	 * exitApp ends this one. The new instance's onCreate takes over hostContext, and this one's
	 * onDestroy then leaves it alone because it no longer equals this.
	 */
	private void reopen() {
		startOptionPreference(this);
		exitApp();
	}

	private void setupFabMenu() {
		if (fabMenus == null)
			fabMenus = new ArrayList<FloatingActionMenu>();
		FloatingActionMenu menu1 = (FloatingActionMenu) findViewById(R.id.fab_image);
		fabMenus.add(menu1);
		// The menu button starts hidden without animation; the runnable posted below shows it with
		// animation 500 ms later.
		menu1.hideMenuButton(false);
		menu1.setClosedOnTouchOutside(true);

		FloatingActionButton programFab1 = (FloatingActionButton) findViewById(R.id.fab_global_theme);
		FloatingActionButton programFab2 = (FloatingActionButton) findViewById(R.id.fab_window_theme);
		programFab1.setButtonSize(FloatingActionButton.SIZE_MINI);
		programFab2.setButtonSize(FloatingActionButton.SIZE_MINI);

		// One listener serves both mini buttons and dispatches on the view id; any other id does
		// nothing.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.fab_global_theme :
						showAppThemePicker();
						break;
					case R.id.fab_window_theme :
						showWindowThemePicker();
						break;
				}
			}
		};

		programFab1.setOnClickListener(clickListener);
		programFab2.setOnClickListener(clickListener);

		// Posts one delayed reveal per menu in the list; with only fab_image added, that is a
		// single runnable.
		for (final FloatingActionMenu fabMenu : fabMenus) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					fabMenu.showMenuButton(true);
				}
			}, 500);
		}
	}

	private void setupNavigationDrawer() {
		// Resolve access to fragment manager
		final FragmentManager fm = getSupportFragmentManager();

		// Uses the toolbar field, so setupToolbar must already have run, along with the ripple
		// style and the two fade animations for group changes.
		navigationDrawer = new ToolbarManager(
				getDelegate(),
				toolbar,
				0,
				R.style.ToolbarRippleStyle,
				R.anim.abc_fade_in,
				R.anim.abc_fade_out);
		// Setup drawable
		final ToolbarManager.BaseNavigationManager drawable = new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, fm, toolbar, null) {
			@Override
			public boolean isBackState() {
				// Shows the back state not only when the base manager reports it, but also
				// whenever a group other than 0 is current.
				return super.isBackState() || navigationDrawer.getCurrentGroup() != 0;
			}

			@Override
			public void onNavigationClick() {
				// Performs the same save and hand-off as onBackPressed, but starts AVSNSActivity
				// through hostContext, which onCreate set to the newest instance.
				if (preferenceFragment != null)
					preferenceFragment.saveSettings();
				OptionPreference.startAVSNSActivity(hostContext);
				exitApp();
			}

			@Override
			protected boolean shouldSyncDrawerSlidingProgress() {
				// Drawer sliding progress drives the icon only while group 0 is current, matching
				// isBackState.
				return super.shouldSyncDrawerSlidingProgress() && (navigationDrawer.getCurrentGroup() == 0);
			}
		};
		navigationDrawer.setNavigationManager(drawable);
		// Registering this activity means a group change calls onToolbarGroupChanged, which
		// refreshes the navigation icon.
		navigationDrawer.registerOnToolbarGroupChangedListener(this);
	}

	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.main_toolbar);
		toolbar.setTitle(getString(R.string.preference_main_title_option));
	}

	@Override
	public void onToolbarGroupChanged(int oldState, int newState) {
		// The field is set only in setupNavigationDrawer; the null check covers a call that comes
		// before it.
		if (navigationDrawer != null) {
			navigationDrawer.notifyNavigationStateChanged();
		}
	}

	/** The app themes, in the order that both pickers' position cases follow. */
	private void addThemeItems(MaterialSimpleListAdapter items) {
		// Position 0 here is gray and 12 is mid purple. The app picker maps position n to THEME
		// n+1; the window picker puts a default item first, so each color sits one position later
		// there.
		items.add(new MaterialSimpleListItem.Builder(this).content(R.string.theme_gray).icon(R.drawable.ic_img_color4).build());
		items.add(new MaterialSimpleListItem.Builder(this).content(R.string.theme_green).icon(R.drawable.ic_img_color2).build());
		items.add(new MaterialSimpleListItem.Builder(this).content(R.string.theme_blue).icon(R.drawable.ic_img_color3).build());
		items.add(new MaterialSimpleListItem.Builder(this).content(R.string.theme_red).icon(R.drawable.ic_img_color1).build());
		items.add(new MaterialSimpleListItem.Builder(this).content(R.string.theme_dark_skyblue).icon(R.drawable.ic_img_color5).build());
		items.add(new MaterialSimpleListItem.Builder(this).content(R.string.theme_light_blue).icon(R.drawable.ic_img_color6).build());
		items.add(new MaterialSimpleListItem.Builder(this).content(R.string.theme_mid_blue).icon(R.drawable.ic_img_color7).build());
		items.add(new MaterialSimpleListItem.Builder(this).content(R.string.theme_mid_orange).icon(R.drawable.ic_img_color8).build());
		items.add(new MaterialSimpleListItem.Builder(this).content(R.string.theme_light_red).icon(R.drawable.ic_img_color9).build());
		items.add(new MaterialSimpleListItem.Builder(this).content(R.string.theme_light_pink).icon(R.drawable.ic_img_color10).build());
		items.add(new MaterialSimpleListItem.Builder(this).content(R.string.theme_pink).icon(R.drawable.ic_img_color11).build());
		items.add(new MaterialSimpleListItem.Builder(this).content(R.string.theme_lite_purple).icon(R.drawable.ic_img_color12).build());
		items.add(new MaterialSimpleListItem.Builder(this).content(R.string.theme_mid_purple).icon(R.drawable.ic_img_color13).build());
	}

	private void showAppThemePicker() {
		final MaterialSimpleListAdapter items = new MaterialSimpleListAdapter(this);
		addThemeItems(items);

		new MaterialDialog.Builder(this)
		.title(R.string.theme_name_global)
		.theme(loadThemeMode())
		.adapter(items, new MaterialDialog.ListCallback() {

			@Override
			public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
				// If no item is found at the position, nothing is saved, and the flow falls
				// through to dismiss and reopen.
				MaterialSimpleListItem current = items.getItem(position);
				if (current != null) {
					// When PlayerApp.isLoading() is true, all thirteen positions are accepted:
					// position n saves THEME n+1, so position 4 saves THEME5. The default case is
					// reached only past the thirteen items and falls back to THEME1.
					if (PlayerApp.isLoading()) {
						switch (position) {
							case 0 :
								saveAppTheme(PlayerApp.AppTheme.THEME1);
								setTheme(PlayerApp.getThemeStyle(PlayerApp.AppTheme.THEME1));
								break;
							case 1 :
								saveAppTheme(PlayerApp.AppTheme.THEME2);
								setTheme(PlayerApp.getThemeStyle(PlayerApp.AppTheme.THEME2));
								break;
							case 2 :
								saveAppTheme(PlayerApp.AppTheme.THEME3);
								setTheme(PlayerApp.getThemeStyle(PlayerApp.AppTheme.THEME3));
								break;
							case 3 :
								saveAppTheme(PlayerApp.AppTheme.THEME4);
								setTheme(PlayerApp.getThemeStyle(PlayerApp.AppTheme.THEME4));
								break;
							case 4 :
								saveAppTheme(PlayerApp.AppTheme.THEME5);
								setTheme(PlayerApp.getThemeStyle(PlayerApp.AppTheme.THEME5));
								break;
							case 5 :
								saveAppTheme(PlayerApp.AppTheme.THEME6);
								setTheme(PlayerApp.getThemeStyle(PlayerApp.AppTheme.THEME6));
								break;
							case 6 :
								saveAppTheme(PlayerApp.AppTheme.THEME7);
								setTheme(PlayerApp.getThemeStyle(PlayerApp.AppTheme.THEME7));
								break;
							case 7 :
								saveAppTheme(PlayerApp.AppTheme.THEME8);
								setTheme(PlayerApp.getThemeStyle(PlayerApp.AppTheme.THEME8));
								break;
							case 8 :
								saveAppTheme(PlayerApp.AppTheme.THEME9);
								setTheme(PlayerApp.getThemeStyle(PlayerApp.AppTheme.THEME9));
								break;
							case 9 :
								saveAppTheme(PlayerApp.AppTheme.THEME10);
								setTheme(PlayerApp.getThemeStyle(PlayerApp.AppTheme.THEME10));
								break;
							case 10 :
								saveAppTheme(PlayerApp.AppTheme.THEME11);
								setTheme(PlayerApp.getThemeStyle(PlayerApp.AppTheme.THEME11));
								break;
							case 11 :
								saveAppTheme(PlayerApp.AppTheme.THEME12);
								setTheme(PlayerApp.getThemeStyle(PlayerApp.AppTheme.THEME12));
								break;
							case 12 :
								saveAppTheme(PlayerApp.AppTheme.THEME13);
								setTheme(PlayerApp.getThemeStyle(PlayerApp.AppTheme.THEME13));
								break;
							default :
								saveAppTheme(PlayerApp.AppTheme.THEME1);
								setTheme(PlayerApp.getThemeStyle(PlayerApp.AppTheme.THEME1));
								break;
						}

					} else {
						// Otherwise only positions 0 to 3 (THEME1 to THEME4) are applied.
						switch (position) {
							case 0 :
								saveAppTheme(PlayerApp.AppTheme.THEME1);
								setTheme(PlayerApp.getThemeStyle(PlayerApp.AppTheme.THEME1));
								break;
							case 1 :
								saveAppTheme(PlayerApp.AppTheme.THEME2);
								setTheme(PlayerApp.getThemeStyle(PlayerApp.AppTheme.THEME2));
								break;
							case 2 :
								saveAppTheme(PlayerApp.AppTheme.THEME3);
								setTheme(PlayerApp.getThemeStyle(PlayerApp.AppTheme.THEME3));
								break;
							case 3 :
								saveAppTheme(PlayerApp.AppTheme.THEME4);
								setTheme(PlayerApp.getThemeStyle(PlayerApp.AppTheme.THEME4));
								break;
							default :
								// Other themes need the paid version: tell the user and keep this screen
								String message = String.format("%s", getString(R.string.toast_request_download_paid_version));
								showMessage(message);
								dialog.dismiss();
								// Returning here skips reopen, so the screen and its theme stay as
								// they were.
								return;
						}
					}
				}

				dialog.dismiss();
				// Reached after any accepted pick, and also when the item lookup gave null; the
				// activity then restarts through reopen.
				reopen();
			}
		}).show();
	}

	private void showWindowThemePicker() {
		final MaterialSimpleListAdapter items = new MaterialSimpleListAdapter(this);
		// This default item takes position 0 and pushes the themes from addThemeItems to positions
		// 1 to 13.
		items.add(new MaterialSimpleListItem.Builder(this).content(R.string.theme_default_window).icon(R.drawable.ic_img_color0).build());
		addThemeItems(items);


		new MaterialDialog.Builder(this)
		.title(R.string.theme_name_window)
		.theme(loadThemeMode())
		.adapter(items, new MaterialDialog.ListCallback() {

			@Override
			public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
				MaterialSimpleListItem current = items.getItem(position);
				// Starts true, so a null item still shows the changed message even though nothing
				// was saved.
				boolean somethingChange = true;
				if (current != null) {
					// When PlayerApp.isLoading() is true, the position is saved as it is, from 0
					// to 13.
					if (PlayerApp.isLoading()) {
						if (position == 0)
							saveWindowTheme(0);
						else
							saveWindowTheme(position);
					} else {
						// Otherwise positions 0 to 4 are accepted: the default item plus the same
						// four colors the app picker allows. For example, position 5 (dark
						// skyblue) saves nothing and shows the paid-version message.
						if (position == 0)
							saveWindowTheme(0);
						else if (position < 5)
							saveWindowTheme(position);
						else
							somethingChange = false;
					}
				}

				String message = String.format("%s", getString(R.string.toast_request_download_paid_version));
				if (somethingChange) {
					message = String.format("%s", getString(R.string.theme_window_changed));
				}

				showMessage(message);
				// Unlike the app picker, there is no reopen here; only PlayerApp and the stored
				// value change.
				dialog.dismiss();
			}
		}).show();
	}

	public void showMessage(String message) {
		// A null message shows nothing.
		if (message != null) {
			boolean isForegrounded = isAppInForeground(this);
			if (isForegrounded) {
				try {
					// In the foreground, the message is a Crouton attached to content_frame in the
					// style from getSnackbarConfig; if that throws, a long Toast is shown instead.
					Crouton.makeText(this, message, getSnackbarConfig(), R.id.content_frame).show();
				} catch (Exception ex) {
					Toast t = Toast.makeText(getApplication(), message, Toast.LENGTH_LONG);
					if (t != null)
						t.show();
				}
			} else {
				// Out of the foreground, a Toast on the application context is used, which does
				// not depend on this activity's layout.
				Toast t = Toast.makeText(getApplication(), message, Toast.LENGTH_LONG);
				if (t != null)
					t.show();
			}
		}
	}

	/**
	 * Takes the top activity of the first running task and compares its package name, ignoring
	 * case, with the given context's package. An empty task list or any exception returns false.
	 */
	public boolean isAppInForeground(Context context) {
		try {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// The first in the list of RunningTasks is always the foreground
			// task.
			List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
			if (!taskInfos.isEmpty()) {
				ComponentName topActivity = taskInfos.get(0).topActivity;
				topActivity.getPackageName();
				return topActivity.getPackageName().equalsIgnoreCase(context.getPackageName());
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void clearAccounts() {
		if (preferenceFragment != null)
			preferenceFragment.clearAccounts();
	}

	/**
	 * Every message from showMessage uses this INFO style.
	 */
	public Style getSnackbarConfig() {
		return Style.INFO;
	}

}
