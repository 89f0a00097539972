/*
 * Robolectric tests that open the settings screen from the main screen's menu and use it as a user
 * would: they change list preferences, pick themes from dialogs and answer confirmation dialogs.
 * They then check the stored results through PlayerApp getters, the database or the rebuilt
 * screens, often after AppRestart.restart() to show the value outlived memory. The helpers all
 * read the `settings` field, so openSettings (or a test setting the field itself) must run before
 * any of them. LuaCastDevice.settle and run advance queued work so that dialogs, banners and
 * started activities can be seen.
 */
package ms.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Arrays;

import app.feed.ui.YoutubeFragment;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import luacast.device.LuaCastDevice;
import ms.dev.luacast.R;
import ms.dev.model.AVBaseVideoAccount;
import ms.dev.model.AccountDatabase;
import ms.dev.model.AppRestart;
import ms.dev.model.PlayerApp;
import ms.dev.preference.OptionPreference;
import ms.win.widget.view.TextWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screen, opened from the main screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class SettingsTest extends ScreenTest {
    /**
     * Set by openSettings or directly by a test, and read by every helper below; a helper called
     * before it is set fails on null.
     */
    private Activity settings;

    /**
     * Builds a fresh main screen, clicks the settings menu item and takes the activity that the
     * click started.
     */
    private void openSettings() throws Exception {
        screen = new MainScreen();
        shadowOf(screen.activity).clickMenuItem(R.id.menu_settings);
        settings = LuaCastDevice.next();
    }

    /**
     * Looked up on each call, so it follows whichever activity `settings` currently holds.
     */
    private PreferenceFragment page() {
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * The cast assumes the key names a ListPreference. An unknown key gives null, and a preference
     * of another kind throws ClassCastException.
     */
    private ListPreference list(String key) {
        return (ListPreference) page().findPreference(key);
    }

    /** Taps the setting in the list, as a finger would. */
    private void tap(String key) throws Exception {
        // Adapter items are compared by identity with the preference, and each matching row is
        // clicked. A key with no row clicks nothing and raises no error.
        ListView rows = page().getView().findViewById(android.R.id.list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            if (rows.getAdapter().getItem(i) == page().findPreference(key))
                rows.performItemClick(null, i, i);
        // Lets work queued by the click run, so callers can read the dialog it opened.
        LuaCastDevice.settle(settings);
    }

    /** Picks the item at position in the theme picker that the button opens; returns how many it offers. */
    private int pickTheme(int button, int position) throws Exception {
        settings.findViewById(button).performClick();
        // The picker is taken to be the most recent dialog, which is the one the button just
        // opened.
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        int count = items.getAdapter().getCount();
        // The row's own view from getView is passed, so the dialog's item listener receives a real
        // view for that position.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        LuaCastDevice.settle(settings);
        return count;
    }

    /** Whether the message banner over the settings shows the text within a few seconds: banners queue. */
    private boolean bannerShows(int text) throws Exception {
        // Checks up to 20 times and advances 500 ms after each miss, which covers about ten
        // seconds while earlier banners clear.
        for (int wait = 0; wait < 20; wait++, LuaCastDevice.run(settings, 500))
            if (LuaCastDevice.visibleText(settings.findViewById(R.id.content_frame)).contains(settings.getString(text)))
                return true;
        return false;
    }

    private int color(int res) {
        return ContextCompat.getColor(settings, res);
    }

    @Test
    public void theMenuOpensSettingsAndBackSavesThemAndReturnsToTheMainScreen() throws Exception {
        openSettings();
        assertTrue(settings instanceof OptionPreference);
        ListPreference loop = list("key_play_loop");
        assertEquals(settings.getString(R.string.preference_item_play_loop), loop.getSummary());
        // The loop value 2 is read back both before and after a restart, which shows back press
        // stores it and does not only hold it in memory.
        loop.setValueIndex(2);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // Leaving settings brings an AVSNSActivity up next.
        assertTrue(LuaCastDevice.next() instanceof AVSNSActivity);
        assertEquals(2, PlayerApp.getPlayLoop());
        AppRestart.restart();
        assertEquals(2, PlayerApp.getPlayLoop());
    }

    @Test
    public void aChoiceMadeAfterTheScreenIsRebuiltIsSavedByBack() throws Exception {
        screen = new MainScreen();
        shadowOf(screen.activity).clickMenuItem(R.id.menu_settings);
        // The start intent is taken directly, so the activity can be built and then recreate()d
        // before the choice, as a rebuild would do.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        settings = Robolectric.buildActivity(OptionPreference.class, open).setup().recreate().get();
        LuaCastDevice.settle(settings);
        list("key_play_loop").setValueIndex(2);
        settings.onBackPressed();
        assertEquals(2, PlayerApp.getPlayLoop());
    }

    @Test
    public void theAppThemeOffersThirteenFreeUsersGetFourAndTheScreensUseTheChoiceAfterARestart() throws Exception {
        openSettings();
        // Position 5 is refused for free users: the picker offers 13 items, the paid-version
        // banner shows and no activity starts.
        assertEquals(13, pickTheme(R.id.fab_global_theme, 5));
        assertTrue(bannerShows(R.string.toast_request_download_paid_version));
        assertNull(LuaCastDevice.next());

        // Position 2 is accepted: settings finishes and restarts, and colorPrimary then resolves
        // to colorPrimary3.
        pickTheme(R.id.fab_global_theme, 2);
        assertTrue(settings.isFinishing());
        settings = LuaCastDevice.next();
        TypedValue primary = new TypedValue();
        settings.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(color(R.color.colorPrimary3), primary.data);

        // With PlayerApp's loading flag set, position 12 is taken. It is checked only on a new
        // main screen after a restart, where colorPrimary resolves to colorPrimary13.
        PlayerApp.setLoading(true);
        pickTheme(R.id.fab_global_theme, 12);
        AppRestart.restart();
        screen = new MainScreen();
        screen.activity.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(color(R.color.colorPrimary13), primary.data);
    }

    @Test
    public void theWindowThemeGivesFreeUsersFiveAndTheWindowUsesTheChosenColour() throws Exception {
        openSettings();
        // The window picker offers 14 items. Position 5 gets the paid-version banner and position
        // 4 gets the window-changed banner.
        assertEquals(14, pickTheme(R.id.fab_window_theme, 5));
        assertTrue(bannerShows(R.string.toast_request_download_paid_version));
        pickTheme(R.id.fab_window_theme, 4);
        assertTrue(bannerShows(R.string.theme_window_changed));
        settings.onBackPressed();
        screen = new MainScreen();
        // Clicking the first row of the first tab opens a floating window after 2 s. Its title bar
        // colour is compared with colorPrimaryTransparent4, matching position 4.
        screen.showTab(0);
        screen.shownRow(YoutubeFragment.class, 0).performClick();
        LuaCastDevice.run(screen.activity, 2000);
        TextWidget window = (TextWidget) LuaCastDevice.windows().get(0);
        assertEquals(color(R.color.colorPrimaryTransparent4), ((ColorDrawable) window.getTitleBarView().getBackground()).getColor());
    }

    @Test
    public void eachChoiceIsSavedShownWhenSettingsOpenAgainAndReadByThePlayer() throws Exception {
        openSettings();
        list("key_language").setValueIndex(1);
        list("key_play_loop").setValueIndex(1);
        list("key_play_quality").setValueIndex(2);
        String[] switches = {"gesture_indicator", "volume_gesture", "resume_gesture", "brightness_gesture",
                "background_play", "backpress_key_exit"};
        // background_play and backpress_key_exit get index 0 and the other four get index 1. The
        // getters later return true for those two and false for the rest, so index 0 means on.
        for (String each : switches)
            list("key_general_" + each).setValueIndex(each.equals("background_play") || each.equals("backpress_key_exit") ? 0 : 1);
        // Each row shows its new choice at once.
        for (String key : new String[]{"key_language", "key_play_loop", "key_play_quality", "key_general_volume_gesture"})
            assertEquals(list(key).getEntry(), list(key).getSummary());
        // Clicks each ImageButton child of the toolbar, the navigation button among them; settings
        // finishing shows it leaves and saves as back does.
        Toolbar toolbar = settings.findViewById(R.id.main_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        assertTrue(settings.isFinishing());
        // Closes the main screen that leaving settings brought up, before the restart.
        LuaCastDevice.next().finish();

        AppRestart.restart();
        // Language index 1 is stored as "en", while loop and quality keep their indexes 1 and 2.
        assertEquals("en", PlayerApp.getLanguage());
        assertEquals(1, PlayerApp.getPlayLoop());
        assertEquals(2, PlayerApp.getPlayQuality());
        assertEquals(Arrays.asList(false, false, false, false, true, true),
                Arrays.asList(PlayerApp.isShowTouchGesture(), PlayerApp.isEnableVolumeGesture(),
                        PlayerApp.isEnableResumeGesture(), PlayerApp.isEnableBrightnessGesture(),
                        PlayerApp.isEnableBackground(), PlayerApp.isBackpressedExitWindow()));
        // Reopening shows that each summary is rebuilt from the stored choice, not kept from the
        // earlier screen.
        openSettings();
        assertEquals(settings.getString(R.string.preference_item_language_en), list("key_language").getSummary());
        assertEquals(settings.getString(R.string.preference_item_play_loop2), list("key_play_loop").getSummary());
        assertEquals(settings.getString(R.string.preference_item_play_quality_low), list("key_play_quality").getSummary());
        assertEquals(settings.getString(R.string.preference_item_volume_gesture_off), list("key_general_volume_gesture").getSummary());
        assertEquals(settings.getString(R.string.preference_item_background_play_on), list("key_general_background_play").getSummary());
    }

    @Test
    public void clearingAllDataAsksFirstAndConfirmingDeletesTheFavourites() throws Exception {
        // restart returns the context used to open the database. One favourite is stored before
        // settings open, so its removal can be seen.
        AccountDatabase.getInstance(AppRestart.restart())
                .insertAccount(new AVBaseVideoAccount("7K_DZpibTkI", "Kept video", "", "", "YouTube", 2, 0));
        openSettings();
        tap("key_storage_clear_data");
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.preference_item_clear_all_data), ask.getContentView().getText().toString());
        // Declining keeps the data, so one account is still there.
        ask.getActionButton(DialogAction.NEGATIVE).performClick();
        LuaCastDevice.settle(settings);
        assertEquals(1, AccountDatabase.getInstance(settings).getAllAccounts().length);

        tap("key_storage_clear_data");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming shows a progress dialog while clearing. After settling it is closed and no
        // accounts remain.
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.progress_clearing_data_dialog), progress.getContentView().getText().toString());
        LuaCastDevice.settle(settings);
        assertFalse(progress.isShowing());
        assertEquals(0, AccountDatabase.getInstance(settings).getAllAccounts().length);
    }

    @Test
    public void productInfoAndWhatsNewShowTheirPages() throws Exception {
        openSettings();
        // Parallel arrays: keys[i] opens a dialog whose custom view holds a WebView loading
        // pages[i] from the assets folder.
        String[] keys = {"key_help_product_info", "key_help_newfeature_info"}, pages = {"index.html", "newfeature.html"};
        for (int i = 0; i < keys.length; i++) {
            tap(keys[i]);
            WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
            assertEquals("file:///android_asset/" + pages[i], shadowOf(page).getLastLoadedUrl());
            // The asset is also read directly, so a page missing its content fails even though the
            // URL matched.
            assertTrue(new String(settings.getAssets().open(pages[i]).readAllBytes(), "UTF-8").contains("<h2>"));
        }
    }
}
