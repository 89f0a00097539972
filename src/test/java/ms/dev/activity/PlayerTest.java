package ms.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.util.Arrays;
import java.util.List;

import app.feed.ui.DailyMotionFragment;
import app.feed.ui.FavoriteFragment;
import app.feed.ui.TedListFragment;
import app.feed.ui.VimeoListFragment;
import app.feed.ui.YoutubeFragment;
import luacast.device.LuaCastDevice;
import ms.dev.luacast.R;
import ms.dev.model.AVBaseVideoAccount;
import ms.dev.model.AccountDatabase;
import ms.dev.model.AppRestart;
import ms.dev.model.PlayerApp;
import ms.dev.model.StringUtils;
import ms.win.widget.view.TextWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The floating player, opened from the main screen's rows against the stand-in services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class PlayerTest extends ScreenTest {
    /** A video's length as the stand-in serves it: vimeo.tsv's column, else 60 + (id's hash mod 540) s. */
    private static String duration(String id, String seconds) {
        return StringUtils.formatDuration((seconds != null ? Integer.parseInt(seconds) : 60 + Math.floorMod(id.hashCode(), 540)) * 1000L);
    }

    private static TextWidget window() {
        for (View window : LuaCastDevice.windows())
            if (window instanceof TextWidget)
                return (TextWidget) window;
        return null;
    }

    /** Taps the tab's first row and lets the video play for a while. */
    private TextWidget open(int tab, Class<? extends Fragment> list) throws Exception {
        screen.showTab(tab);
        screen.shownRow(list, 0).performClick();
        LuaCastDevice.run(screen.activity, 3000);
        return window();
    }

    private void play(int ms) throws Exception {
        LuaCastDevice.run(screen.activity, ms);
    }

    private static String time(TextWidget window) {
        return MainScreen.text(window, R.id.window_time);
    }

    private static int seconds(String time) {
        String[] parts = time.split(" / ")[0].split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x,
                view.getHeight() / 2f, 0));
    }

    @Test
    public void aTappedRowOfEachSourceOrAFavouritePlaysInTheFloatingWindow() throws Exception {
        screen = new MainScreen();
        String[] youtube = MainScreen.catalog("youtube.tsv").get(0), vimeo = MainScreen.catalog("vimeo.tsv").get(0);
        screen.tap(screen.shownRow(YoutubeFragment.class, 0), R.id.layout_favorite);
        String[] durations = {duration(youtube[0], null), duration(vimeo[0], vimeo[3]), null, null,
                duration(youtube[0], null)};
        List<Class<? extends Fragment>> lists = Arrays.asList(YoutubeFragment.class, VimeoListFragment.class,
                DailyMotionFragment.class, TedListFragment.class, FavoriteFragment.class);
        for (int tab = 0; tab < lists.size(); tab++) {
            screen.showTab(tab);
            String title = screen.titles(lists.get(tab)).get(0);
            TextWidget window = open(tab, lists.get(tab));
            assertEquals(title, MainScreen.text(window, R.id.track_title));
            assertEquals(screen.activity.getString(R.string.window_pause), MainScreen.text(window, R.id.window_play));
            assertTrue(time(window), seconds(time(window)) >= 2);
            if (durations[tab] != null)
                assertTrue(time(window), time(window).endsWith(" / " + durations[tab]));
            screen.tap(window, R.id.window_close);
            assertNull(window());
        }
    }

    @Test
    public void playPauseAndTheSeekBarMoveThePlayback() throws Exception {
        screen = new MainScreen();
        TextWidget window = open(0, YoutubeFragment.class);
        window.findViewById(R.id.window_play).performClick();
        play(1000);
        String paused = time(window);
        play(3000);
        assertEquals(paused, time(window));
        assertEquals(screen.activity.getString(R.string.window_play), MainScreen.text(window, R.id.window_play));

        window.findViewById(R.id.window_play).performClick();
        play(3000);
        assertTrue(seconds(time(window)) >= seconds(paused) + 2);

        SeekBar seekBar = window.getSeekBar();
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f);
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f);
        play(1000);
        String[] times = time(window).split(" / ");
        int total = seconds(times[1] + " / ");
        assertTrue(time(window), Math.abs(seconds(time(window)) - total / 2) <= total / 10 + 2);
    }

    @Test
    public void closingStopsThePlayerAndTheWindowComesBackWhereItWas() throws Exception {
        screen = new MainScreen();
        TextWidget window = open(0, YoutubeFragment.class);
        View titleBar = window.getTitleBarView();
        titleBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 10, 0));
        for (int step = 1; step <= 4; step++)
            titleBar.dispatchTouchEvent(MotionEvent.obtain(0, step, MotionEvent.ACTION_MOVE, 120 + 15 * step, 10 + 20 * step, 0));
        titleBar.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 180, 90, 0));
        int x = window.getLayoutParams().x, y = window.getLayoutParams().y;
        assertNotEquals(0, x + y);

        screen.tap(window, R.id.window_close);
        assertNull(window());
        assertEquals(x, PlayerApp.getDimensionX());
        assertEquals(y, PlayerApp.getDimensionY());
        assertEquals(window.getLayoutParams().width, PlayerApp.getDimensionWidth());

        window = open(0, YoutubeFragment.class);
        assertEquals(x, window.getLayoutParams().x);
        assertEquals(y, window.getLayoutParams().y);
    }

    @Test
    public void aVideoTheServiceNoLongerHasShowsCantPlayAndClosesTheWindow() throws Exception {
        AccountDatabase.getInstance(AppRestart.restart())
                .insertAccount(new AVBaseVideoAccount("1", "Gone video", "", "", "Vimeo", 0, 0));
        screen = new MainScreen();
        screen.showTab(4);
        screen.shownRow(FavoriteFragment.class, 0).performClick();
        play(3000);
        assertEquals(screen.activity.getString(R.string.toast_cant_play), ShadowToast.getTextOfLatestToast());
        assertNull(window());
    }
}
