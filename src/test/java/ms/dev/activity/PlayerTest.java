/*
 * Exercises the floating video window that a tapped row opens: playback controls, seeking,
 * gestures, resizing, the window's menu, screenshots, the queue, calls, hiding to a notification,
 * system broadcasts and turning the device. window() finds the open TextWidget among
 * LuaCastDevice.windows(), and play() runs the device so the player makes progress; most checks
 * read the window's time text, parsed by seconds(), or its layout params. Touch helpers build
 * MotionEvents in window coordinates from at(), and menu() walks the window's drop-down and the
 * popups it opens by label. PlayerApp settings are changed mid-test to switch gestures, background
 * play, the play loop and the back key.
 */
package ms.dev.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The floating player, opened from the main screen's rows against the stand-in services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class PlayerTest extends ScreenTest {
    /** A video's length as the stand-in serves it: vimeo.tsv's column, else 60 + (id's hash mod 540) s. */
    private static String duration(String id, String seconds) {
        // Uses the seconds column when given, else derives a length from the id: floorMod keeps
        // the remainder in 0 to 539 even for a negative hash, so lengths run 60 to 599 s; a hash
        // of -1 gives 539, so 599 s, passed to StringUtils.formatDuration in milliseconds.
        return StringUtils.formatDuration((seconds != null ? Integer.parseInt(seconds) : 60 + Math.floorMod(id.hashCode(), 540)) * 1000L);
    }

    private static TextWidget window() {
        // Returns the first TextWidget among the device's windows, or null when none is open,
        // which is how the tests tell that the window closed.
        for (View window : LuaCastDevice.windows())
            if (window instanceof TextWidget)
                return (TextWidget) window;
        return null;
    }

    /** Taps the tab's first row and lets the video play for a while. */
    private TextWidget open(int tab, Class<? extends Fragment> list) throws Exception {
        // Shows the tab, clicks its first row and runs 3000 ms so the video has started and its
        // time has moved before the caller checks it.
        screen.showTab(tab);
        screen.shownRow(list, 0).performClick();
        LuaCastDevice.run(screen.activity, 3000);
        return window();
    }

    /**
     * Runs the device for ms milliseconds so timers, playback and loads advance.
     */
    private void play(int ms) throws Exception {
        LuaCastDevice.run(screen.activity, ms);
    }

    /** Picks each label in turn: the window's drop-down menu, then the menus that open from it. */
    private void menu(TextWidget window, String... labels) throws Exception {
        // The window icon opens the drop-down; for each label the latest popup's rows are scanned
        // and each whose description starts with the label is clicked, so a label that prefixes
        // several rows clicks them all. The 500 ms run after each label lets the next popup open
        // before it is read.
        window.findViewById(R.id.window_icon).performClick();
        for (String label : labels) {
            ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            for (int i = 0; i < items.getChildCount(); i++)
                if (MainScreen.text(items.getChildAt(i), R.id.item_description).startsWith(label))
                    items.getChildAt(i).performClick();
            play(500);
        }
    }

    /** Where the view sits in its window. */
    private static float[] at(View view) {
        // Starts at the view's centre and adds the left and top offsets of the view and each
        // parent up to, but not including, the TextWidget; a 100 by 40 view at left 10 in a parent
        // at left 20 gives x 50 + 10 + 20 = 80. The view has to sit inside a TextWidget.
        float[] point = {view.getWidth() / 2f, view.getHeight() / 2f};
        for (View each = view; !(each instanceof TextWidget); each = (View) each.getParent()) {
            point[0] += each.getLeft();
            point[1] += each.getTop();
        }
        return point;
    }

    /** A finger put down on the view, moved by (dx, dy) in steps and lifted. */
    private static void drag(TextWidget window, int id, float dx, float dy) {
        // Sends seven events at times 0 to 6 ms: DOWN at the start, MOVEs at each fifth of the
        // offset and UP at the full offset; for dx 150 the x steps are +30, +60, +90, +120, +150,
        // and the lift is at +150.
        float[] start = at(window.findViewById(id));
        for (int step = 0; step <= 6; step++)
            window.dispatchTouchEvent(MotionEvent.obtain(0, step, step == 0 ? MotionEvent.ACTION_DOWN
                    : step == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    start[0] + dx * Math.min(step, 5) / 5, start[1] + dy * Math.min(step, 5) / 5, 0));
    }

    private static int icon(View button) {
        // The drawable resource the button's background was created from, which tells its on and
        // off states apart.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    /**
     * The window's time text, read as current / total.
     */
    private static String time(TextWidget window) {
        return MainScreen.text(window, R.id.window_time);
    }

    private static int seconds(String time) {
        // Takes the part before " / " as minutes:seconds, so "1:05 / 3:00" gives 65.
        String[] parts = time.split(" / ")[0].split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static void touch(View view, int action, float x) {
        // Touches at x, halfway down the view, stamped with the current uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x,
                view.getHeight() / 2f, 0));
    }

    @Test
    public void aTappedRowOfEachSourceOrAFavouritePlaysInTheFloatingWindow() throws Exception {
        screen = new MainScreen();
        // Row 0 of the YouTube tab is saved first so the favourites tab, position 4, has a row to
        // open, and that row is the same YouTube video.
        String[] youtube = MainScreen.catalog("youtube.tsv").get(0), vimeo = MainScreen.catalog("vimeo.tsv").get(0);
        screen.tap(screen.shownRow(YoutubeFragment.class, 0), R.id.layout_favorite);
        // Expected lengths in tab order: YouTube's from its id, Vimeo's from its seconds column,
        // none checked for DailyMotion and TED, and the favourite's equal to YouTube's.
        String[] durations = {duration(youtube[0], null), duration(vimeo[0], vimeo[3]), null, null,
                duration(youtube[0], null)};
        List<Class<? extends Fragment>> lists = Arrays.asList(YoutubeFragment.class, VimeoListFragment.class,
                DailyMotionFragment.class, TedListFragment.class, FavoriteFragment.class);
        for (int tab = 0; tab < lists.size(); tab++) {
            screen.showTab(tab);
            // The title is read from the bound rows before opening, so the window's track title is
            // compared with what the list showed.
            String title = screen.titles(lists.get(tab)).get(0);
            TextWidget window = open(tab, lists.get(tab));
            assertEquals(title, MainScreen.text(window, R.id.track_title));
            assertEquals(screen.activity.getString(R.string.window_pause), MainScreen.text(window, R.id.window_play));
            // After the 3 s run the clock must read at least 2 s; the time string is the failure
            // message.
            assertTrue(time(window), seconds(time(window)) >= 2);
            if (durations[tab] != null)
                assertTrue(time(window), time(window).endsWith(" / " + durations[tab]));
            // Close must remove the window before the next tab opens its own.
            screen.tap(window, R.id.window_close);
            assertNull(window());
        }
    }

    @Test
    public void playPauseAndTheSeekBarMoveThePlayback() throws Exception {
        screen = new MainScreen();
        TextWidget window = open(0, YoutubeFragment.class);
        // Paused after one second, further running leaves the time unchanged and the button offers
        // Play.
        window.findViewById(R.id.window_play).performClick();
        play(1000);
        String paused = time(window);
        play(3000);
        assertEquals(paused, time(window));
        assertEquals(screen.activity.getString(R.string.window_play), MainScreen.text(window, R.id.window_play));

        // Resuming for 3 s must add at least 2 s to the paused time.
        window.findViewById(R.id.window_play).performClick();
        play(3000);
        assertTrue(seconds(time(window)) >= seconds(paused) + 2);

        SeekBar seekBar = window.getSeekBar();
        play(1000);
        // A tap at mid-width seeks near half the length.
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f);
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f);
        play(1000);
        String[] times = time(window).split(" / ");
        // The separator is appended so seconds() reads the total as its first part; for a 300 s
        // video the time must land within 150 ± 32 s.
        int total = seconds(times[1] + " / ");
        assertTrue(time(window), Math.abs(seconds(time(window)) - total / 2) <= total / 10 + 2);
    }

    @Test
    public void closingStopsThePlayerAndTheWindowComesBackWhereItWas() throws Exception {
        screen = new MainScreen();
        TextWidget window = open(0, YoutubeFragment.class);
        View titleBar = window.getTitleBarView();
        // Drags the title bar from (120, 10) to (180, 90) in four moves, so the window ends away
        // from the origin.
        titleBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 10, 0));
        for (int step = 1; step <= 4; step++)
            titleBar.dispatchTouchEvent(MotionEvent.obtain(0, step, MotionEvent.ACTION_MOVE, 120 + 15 * step, 10 + 20 * step, 0));
        titleBar.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 180, 90, 0));
        int x = window.getLayoutParams().x, y = window.getLayoutParams().y;
        assertNotEquals(0, x + y);

        // The back key closes the window as Close does, when the setting says so and the window has the focus.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        play(500);
        // With the back setting still off, the key leaves the window open.
        assertEquals(window, window());
        PlayerApp.setBackpressedExitWindow(true);
        // After an ACTION_OUTSIDE touch the back key is ignored even with the setting on; a tap
        // inside the window then lets it close.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(window, window());
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 120, 10, 0));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        play(500);
        assertNull(window());
        // On close the position and width are kept in PlayerApp, and the next window opens at the
        // same x and y.
        assertEquals(x, PlayerApp.getDimensionX());
        assertEquals(y, PlayerApp.getDimensionY());
        assertEquals(window.getLayoutParams().width, PlayerApp.getDimensionWidth());

        window = open(0, YoutubeFragment.class);
        assertEquals(x, window.getLayoutParams().x);
        assertEquals(y, window.getLayoutParams().y);
    }

    @Test
    public void aVideoTheServiceNoLongerHasShowsCantPlayAndClosesTheWindow() throws Exception {
        // The favourite with id 1 and source Vimeo is written through the context
        // AppRestart.restart() returns, before the screen is built, so the favourites tab lists
        // it; the test expects the service not to have that video.
        AccountDatabase.getInstance(AppRestart.restart())
                .insertAccount(new AVBaseVideoAccount("1", "Gone video", "", "", "Vimeo", 0, 0));
        screen = new MainScreen();
        screen.showTab(4);
        screen.shownRow(FavoriteFragment.class, 0).performClick();
        play(3000);
        // Playback fails with the cant_play toast and the window closes by itself.
        assertEquals(screen.activity.getString(R.string.toast_cant_play), ShadowToast.getTextOfLatestToast());
        assertNull(window());
    }

    @Test
    public void dragsOnTheVideoSeekSetTheVolumeAndTheBrightnessAsTheSettingsAllow() throws Exception {
        screen = new MainScreen();
        TextWidget window = open(0, YoutubeFragment.class);
        // A 150 px drag right over the seek area shows a hint ending in the total length and moves
        // playback forward, so 500 ms later the time is at least 3 s past where it was.
        int before = seconds(time(window));
        drag(window, R.id.resume, 150, 0);
        String seek = MainScreen.text(window, R.id.item_resume_touch);
        assertTrue(seek, seek.endsWith(time(window).split(" / ")[1]));
        play(500);
        assertTrue(time(window), seconds(time(window)) >= before + 3);

        AudioManager audio = (AudioManager) screen.activity.getSystemService(Context.AUDIO_SERVICE);
        // Dragging up over the volume area raises the music stream and shows a value under 100;
        // dragging back down shows less.
        int level = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        drag(window, R.id.volume, 0, -150);
        int shown = Integer.parseInt(MainScreen.text(window, R.id.item_volume_touch));
        assertTrue(shown + " " + level, shown < 100 && audio.getStreamVolume(AudioManager.STREAM_MUSIC) > level);
        drag(window, R.id.volume, 0, 150);
        assertTrue(Integer.parseInt(MainScreen.text(window, R.id.item_volume_touch)) < shown);
        // With the stream at its maximum, a further drag up shows 99.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        drag(window, R.id.volume, 0, -150);
        assertEquals("99", MainScreen.text(window, R.id.item_volume_touch));

        // Dragging down over the brightness area dims the window's own screenBrightness into 0.1
        // to 0.5, shown as truncated tenths, so 0.35 reads 3.
        drag(window, R.id.brightness, 0, 150);
        float dimmed = window.getLayoutParams().screenBrightness;
        assertTrue(dimmed + "", dimmed >= 0.1f && dimmed < 0.5f);
        assertEquals(String.valueOf((int) (10 * dimmed)), MainScreen.text(window, R.id.item_brightness_touch));

        // The hint icons show while a finger is down, for the gestures that are on.
        PlayerApp.setEnableBrightnessGesture(false);
        PlayerApp.setEnableResumeGesture(false);
        // With brightness and seek off, a finger down on the volume area shows the volume icon but
        // not the seek icon, and lifting hides it; with the show-touch setting off no icon shows
        // at all.
        float[] volume = at(window.findViewById(R.id.volume));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, volume[0], volume[1], 0));
        assertEquals(View.VISIBLE, window.findViewById(R.id.img_volume).getVisibility());
        assertEquals(View.INVISIBLE, window.findViewById(R.id.img_resume).getVisibility());
        window.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, volume[0], volume[1], 0));
        assertEquals(View.INVISIBLE, window.findViewById(R.id.img_volume).getVisibility());
        PlayerApp.setShowTouchGesture(false);
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, volume[0], volume[1], 0));
        assertEquals(View.INVISIBLE, window.findViewById(R.id.img_volume).getVisibility());
        window.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, volume[0], volume[1], 0));

        // With its gesture off, a drag over the video moves the window instead.
        String time = time(window);
        // Playback is paused first so the time could only change by a seek; it stays equal while x
        // grows by more than 30 px.
        int x = window.getLayoutParams().x;
        window.findViewById(R.id.window_play).performClick();
        drag(window, R.id.resume, 100, 0);
        assertEquals(time, time(window));
        assertTrue(window.getLayoutParams().x > x + 30);
        // With the volume gesture off, an upward drag over the volume area leaves the stream as it
        // was.
        PlayerApp.setEnableVolumeGesture(false);
        level = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        drag(window, R.id.volume, 0, -150);
        assertEquals(level, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void theHandleResizesDownToTheMinimumAndMaximizeAndTheSizePresetsFitTheScreen() throws Exception {
        screen = new MainScreen();
        TextWidget window = open(0, YoutubeFragment.class);
        // Screen width in pixels and the density turn the dp limits into pixels.
        int screenWidth = screen.activity.getResources().getDisplayMetrics().widthPixels;
        float dp = screen.activity.getResources().getDisplayMetrics().density;
        // Five drags of (-60, -40) push past the smallest size, so the window must stop within 180
        // to 192 by 100 to 108 dp.
        for (int step = 0; step < 5; step++)
            drag(window, R.id.window_resize, -60, -40);
        int width = window.getLayoutParams().width, height = window.getLayoutParams().height;
        assertTrue(width + "x" + height, width > 180 * dp && width <= 192 * dp && height > 100 * dp && height <= 108 * dp);
        // Playback goes on after the shrink.
        play(1000);
        assertEquals(screen.activity.getString(R.string.window_pause), MainScreen.text(window, R.id.window_play));
        // The row fits: the handle lies inside the window and takes another drag, and the time reads on one line.
        assertTrue(at(window.findViewById(R.id.window_resize))[0] + 12 * dp <= width);
        assertEquals(1, ((TextView) window.findViewById(R.id.window_time)).getLineCount());
        // A drag outward grows the window, and the same drag inward brings it back to the minimum,
        // which maximize is later expected to restore.
        drag(window, R.id.window_resize, 30, 20);
        assertTrue(window.getLayoutParams().width > width);
        drag(window, R.id.window_resize, -30, -20);
        width = window.getLayoutParams().width;
        height = window.getLayoutParams().height;

        // Maximize fills the screen width; a second press restores the size from before.
        window.findViewById(R.id.window_maximize).performClick();
        play(500);
        assertEquals(screenWidth, window.getLayoutParams().width);
        window.findViewById(R.id.window_maximize).performClick();
        play(500);
        assertEquals(width, window.getLayoutParams().width);
        assertEquals(height, window.getLayoutParams().height);

        // Each preset sets the width to screenWidth times its share, truncated: on a 1080 px
        // screen 2/3 gives 720 and 3/4 gives 810.
        String[] presets = {"1/2", "2/3", "3/4", "Full"};
        float[] shares = {1 / 2f, 2 / 3f, 3 / 4f, 1f};
        for (int preset = 0; preset < presets.length; preset++) {
            menu(window, screen.activity.getString(R.string.popup_screen_size), presets[preset]);
            assertEquals(presets[preset], (int) (screenWidth * shares[preset]), window.getLayoutParams().width);
        }
    }

    @Test
    public void theMenuSetsTheAspectAndTheQualityOpensTheBrightnessCopiesTheUrlAndExits() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener records every MediaPlayer made, so the test can reach the one
        // playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        screen = new MainScreen();
        String id = MainScreen.catalog("youtube.tsv").get(0)[0];
        TextWidget window = open(0, YoutubeFragment.class);
        View frame = window.findViewById(R.id.surface_layout);
        // With 4:3 the video frame is padded left and right to centre a 4:3 picture of the
        // window's height; a 960 by 540 window gives (960 - 720) / 2 = 120 px, allowed 2 px either
        // way.
        menu(window, screen.activity.getString(R.string.popup_aspect_ratio), "4:3");
        int width = window.getLayoutParams().width, height = window.getLayoutParams().height;
        assertEquals((width - height * 4 / 3) / 2, frame.getPaddingLeft(), 2);
        assertEquals(0, frame.getPaddingTop());

        // The latest player made is the one playing; its video is 480 high at first and 240 once
        // the low quality pick takes effect, still playing.
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(480, player.getVideoHeight());
        menu(window, screen.activity.getString(R.string.popup_quality), screen.activity.getString(R.string.menu_item_quality_low));
        play(2000);
        assertEquals(240, player.getVideoHeight());
        assertEquals(screen.activity.getString(R.string.window_pause), MainScreen.text(window, R.id.window_play));

        // The brightness entry opens the window's panel.
        menu(window, screen.activity.getString(R.string.popup_brightness));
        assertEquals(View.VISIBLE, window.getPanel().getVisibility());

        // Copy URL puts the YouTube watch address for the first catalog id on the clipboard and
        // confirms with a toast.
        menu(window, screen.activity.getString(R.string.popup_copy_url));
        ClipboardManager clipboard = (ClipboardManager) screen.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.youtube.com/watch?v=" + id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.activity.getString(R.string.toast_copy_text_clipboard), ShadowToast.getTextOfLatestToast());

        // Exit closes the window; the last player recorded is either a newer one or the first one
        // stopped.
        menu(window, screen.activity.getString(R.string.popup_exit));
        play(1000);
        assertNull(window());
        assertTrue(players.get(players.size() - 1) != player || !player.isPlaying());
    }

    @Test
    public void theShotButtonSavesTheFrameAsAJpegNamedByTheTime() throws Exception {
        screen = new MainScreen();
        TextWidget window = open(0, YoutubeFragment.class);
        // The minute is taken before the shot, and the file name must be LuaCast_, that minute,
        // two digits of seconds and .jpg.
        String minute = new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new Date());
        window.findViewById(R.id.window_capture).performClick();
        play(500);
        // The toast's second line is the saved file's path.
        String toast = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(toast, toast.startsWith(screen.activity.getString(R.string.screenshot_succeed)));
        File shot = new File(toast.split("\n")[1]);
        assertTrue(shot.getName(), shot.getName().matches("LuaCast_" + minute + "\\d\\d\\.jpg"));
        Bitmap image = BitmapFactory.decodeFile(shot.getPath());
        // The JPEG keeps the 480-line frame at 16:9, and 480 * 16 / 9 is 853 in integer
        // arithmetic.
        assertEquals(480 * 16 / 9, image.getWidth());
        assertEquals(480, image.getHeight());
    }

    /** Taps the seek bar just short of its end and lets the video play out and what follows load. */
    private void toTheEnd(TextWidget window) throws Exception {
        // Taps one pixel inside the right padding, the last point of the bar's track; the main
        // looper is idled between down and up so the work the press posted runs first, and the
        // 4000 ms run covers the rest of the video and the next load.
        SeekBar seekBar = window.getSeekBar();
        play(1000);
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() - seekBar.getPaddingRight() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() - seekBar.getPaddingRight() - 1);
        play(4000);
    }

    @Test
    public void nextAndPreviousArePaidAndAtTheEndPlaybackGoesOnAsThePlayLoopSays() throws Exception {
        screen = new MainScreen();
        List<String> titles = screen.titles(YoutubeFragment.class);
        TextWidget window = open(0, YoutubeFragment.class);
        // Before setLoading, next is refused with the paid-version toast and the track stays;
        // previous restarts the same video at 0 or 1 s.
        window.findViewById(R.id.window_next).performClick();
        play(1000);
        assertEquals(screen.activity.getString(R.string.toast_request_download_paid_version), ShadowToast.getTextOfLatestToast());
        assertEquals(titles.get(0), MainScreen.text(window, R.id.track_title));
        window.findViewById(R.id.window_previous).performClick();
        play(500);
        assertTrue(time(window), seconds(time(window)) <= 1);

        // After PlayerApp.setLoading(true), next plays the second feed title from its start and
        // previous returns to the first.
        PlayerApp.setLoading(true);
        window.findViewById(R.id.window_next).performClick();
        play(1500);
        assertEquals(titles.get(1), MainScreen.text(window, R.id.track_title));
        assertTrue(time(window), seconds(time(window)) < 2);
        window.findViewById(R.id.window_previous).performClick();
        play(3000);
        assertEquals(titles.get(0), MainScreen.text(window, R.id.track_title));

        // At the end, play loop 2 starts the same title over, 1 moves on from title 0 to title 1
        // and 0 moves on again to title 2.
        PlayerApp.setPlayLoop(2);
        toTheEnd(window);
        assertEquals(titles.get(0), MainScreen.text(window, R.id.track_title));
        // Under 10 s shows the same video restarted rather than stopped at its end.
        assertTrue(time(window), seconds(time(window)) < 10);
        PlayerApp.setPlayLoop(1);
        toTheEnd(window);
        assertEquals(titles.get(1), MainScreen.text(window, R.id.track_title));
        PlayerApp.setPlayLoop(0);
        toTheEnd(window);
        assertEquals(titles.get(2), MainScreen.text(window, R.id.track_title));
    }

    @Test
    public void theVolumeButtonMutesAndACallShrinksAndMutesTheWindowUntilItEnds() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        screen = new MainScreen();
        TextWidget window = open(0, YoutubeFragment.class);
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        // The volume button sets the player's left volume to 0 and back to 1.
        window.findViewById(R.id.window_volume).performClick();
        assertEquals(0f, player.getLeftVolume(), 0);
        window.findViewById(R.id.window_volume).performClick();
        assertEquals(1f, player.getLeftVolume(), 0);
        // Like the player, the button mutes only while playing: a tap while paused changes neither.
        window.findViewById(R.id.window_play).performClick();
        window.findViewById(R.id.window_volume).performClick();
        window.findViewById(R.id.window_play).performClick();
        assertEquals(1f, player.getLeftVolume(), 0);
        // The icon stays on the volume-on drawable after the paused tap.
        assertEquals(R.drawable.selector_btn_volume_on, icon(window.getVolumeButton()));

        // Size before maximizing, which a call must bring back.
        int width = window.getLayoutParams().width, height = window.getLayoutParams().height;
        window.findViewById(R.id.window_maximize).performClick();
        play(500);
        TelephonyManager phone = (TelephonyManager) window.getService().getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call set on the service's TelephonyManager shadow mutes the player, flips both
        // icons, restores the earlier size and places the window with x + y at 0.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        play(500);
        assertEquals(0f, player.getLeftVolume(), 0);
        assertEquals(R.drawable.selector_btn_volume_off, icon(window.getVolumeButton()));
        assertEquals(R.drawable.selector_btn_max, icon(window.getMaximizeButton()));
        assertEquals(width, window.getLayoutParams().width);
        assertEquals(height, window.getLayoutParams().height);
        assertEquals(0, window.getLayoutParams().x + window.getLayoutParams().y);
        // When the call ends the sound returns, and the button still toggles mute.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        play(500);
        assertEquals(1f, player.getLeftVolume(), 0);
        window.findViewById(R.id.window_volume).performClick();
        assertEquals(0f, player.getLeftVolume(), 0);
        assertEquals(R.drawable.selector_btn_volume_off, icon(window.getVolumeButton()));

        // Once the window is closed, a call no longer reaches it.
        window.findViewById(R.id.window_maximize).performClick();
        // The maximize icon is noted after a press, so any later change would show a call still
        // reaching the closed window.
        int maximize = icon(window.getMaximizeButton());
        screen.tap(window, R.id.window_close);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertEquals(maximize, icon(window.getMaximizeButton()));
    }

    @Test
    public void hidingLeavesANotificationThatBringsTheWindowBackAndTheOpenWindowKeepsItsOwn() throws Exception {
        screen = new MainScreen();
        TextWidget window = open(0, YoutubeFragment.class);
        Service service = window.getService();
        // While playing, the service runs in the foreground with a notification whose title is
        // checked here.
        Notification playing = shadowOf(service).getLastForegroundNotification();
        assertEquals("LuaCast is Playing", playing.extras.getString(Notification.EXTRA_TITLE));
        String title = MainScreen.text(window, R.id.track_title);

        window.findViewById(R.id.window_hide).performClick();
        play(1000);
        assertNull(window());
        // Hiding removes the window and posts a notification whose text is Click to restore #0;
        // the loop picks it out of all posted ones.
        Notification hidden = null;
        for (Notification each : shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            if ("Click to restore #0".equals(each.extras.getString(Notification.EXTRA_TEXT)))
                hidden = each;
        // The hidden window object still holds its time text, read before restoring.
        int at = seconds(time(window));
        // Sending the notification's intent brings the same window back with the same title and a
        // later time, so playback went on while hidden.
        hidden.contentIntent.send();
        play(1500);
        assertEquals(window, window());
        assertEquals(title, MainScreen.text(window, R.id.track_title));
        assertTrue(time(window), seconds(time(window)) > at);

        screen.tap(window, R.id.window_close);
        // Closing ends the service's foreground state.
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void theScreenGoingOffOrTheHomeKeyPausesUnlessBackgroundPlayIsOn() throws Exception {
        screen = new MainScreen();
        TextWidget window = open(1, VimeoListFragment.class);
        String paused = screen.activity.getString(R.string.window_play), playing = screen.activity.getString(R.string.window_pause);
        // A screen-off broadcast, and the home key sent as ACTION_CLOSE_SYSTEM_DIALOGS with reason
        // homekey.
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF),
                home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        assertEquals(playing, MainScreen.text(window, R.id.window_play));
        // With background play off, screen off pauses and the button then offers Play.
        screen.activity.sendBroadcast(screenOff);
        play(1000);
        assertEquals(paused, MainScreen.text(window, R.id.window_play));

        // Resumed, then with background play on neither broadcast pauses.
        window.findViewById(R.id.window_play).performClick();
        PlayerApp.setEnableBackground(true);
        screen.activity.sendBroadcast(home);
        screen.activity.sendBroadcast(screenOff);
        play(1000);
        assertEquals(playing, MainScreen.text(window, R.id.window_play));

        // With it off again, the home key alone pauses.
        PlayerApp.setEnableBackground(false);
        screen.activity.sendBroadcast(home);
        play(1000);
        assertEquals(paused, MainScreen.text(window, R.id.window_play));
    }

    @Test
    public void turningThePhoneFitsTheWindowWithEachOrientationsOwnBounds() throws Exception {
        screen = new MainScreen();
        TextWidget window = open(0, YoutubeFragment.class);
        // Moves the window by dragging its title, so the portrait bounds differ from where it
        // opened.
        drag(window, R.id.track_title, 40, 60);
        int[] portrait = {window.getLayoutParams().x, window.getLayoutParams().y, window.getLayoutParams().width,
                window.getLayoutParams().height};

        // A change that keeps the orientation leaves the window where it is.
        LuaCastDevice.turn(screen.activity, "night");
        assertArrayEquals(portrait, new int[]{window.getLayoutParams().x, window.getLayoutParams().y,
                window.getLayoutParams().width, window.getLayoutParams().height});

        // In landscape the width is three quarters of the screen, as width / 4 * 3 in integers, so
        // 1920 gives 1440, and the height fits the screen.
        LuaCastDevice.turn(screen.activity, "land");
        DisplayMetrics screenSize = window.getResources().getDisplayMetrics();
        assertTrue(screenSize.widthPixels > screenSize.heightPixels);
        assertEquals(screenSize.widthPixels / 4 * 3, window.getLayoutParams().width);
        assertTrue(window.getLayoutParams().height <= screenSize.heightPixels);
        // A resize makes the landscape bounds differ from the first landscape fit.
        drag(window, R.id.window_resize, -60, -30);
        int[] landscape = {window.getLayoutParams().x, window.getLayoutParams().y, window.getLayoutParams().width,
                window.getLayoutParams().height};

        // Back in portrait, after a night-mode change, the portrait bounds return, and landscape
        // again brings back the resized landscape ones.
        LuaCastDevice.turn(screen.activity, "notnight");
        LuaCastDevice.turn(screen.activity, "port");
        assertArrayEquals(portrait, new int[]{window.getLayoutParams().x, window.getLayoutParams().y,
                window.getLayoutParams().width, window.getLayoutParams().height});
        LuaCastDevice.turn(screen.activity, "land");
        assertArrayEquals(landscape, new int[]{window.getLayoutParams().x, window.getLayoutParams().y,
                window.getLayoutParams().width, window.getLayoutParams().height});
    }
}
