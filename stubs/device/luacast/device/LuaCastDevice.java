/*
 * The device stand-in: Robolectric plays the phone that the app runs on. Its test method is the
 * README's start: it starts the stand-in web services (stubs/standin) and points the app at them
 * through the luacast.services setting, launches the manifest's MAIN/LAUNCHER activity, lets it
 * load, then prints the visible text of the screen and writes a PNG of it to target/screen.png.
 * The tests use the same steps. As a phone's system does, it starts the services that the app asks
 * for, gives the TextureViews of their overlay windows a surface, and lets MediaPlayer find a
 * stream's duration and picture size in the stream itself, lists the app's task while it is in
 * front, and can be turned.
 */
package luacast.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class LuaCastDevice {
    private static final int STEP_MS = 50, QUIET_STEPS = 20, MAX_STEPS = 400;
    /** The services the app started, by class: the system starts each once and then sends it each command. */
    private static final Map<Class<?>, Service> SERVICES = new HashMap<>();
    /** The app whose task the activity manager lists. */
    private static Application tasksListed;

    /**
     * Starts the stand-in services and points the app at them.
     */
    public static ServiceStandIn startServices() throws Exception {
        ServiceStandIn services = ServiceStandIn.start();
        System.setProperty("luacast.services", services.base());
        return services;
    }

    /**
     * Launches the activity that the manifest names for MAIN/LAUNCHER and lets it load.
     */
    public static Activity launch() throws Exception {
        // A new start: the services of the last one are gone, as after the app's process ended.
        for (Service service : SERVICES.values())
            service.onDestroy();
        SERVICES.clear();
        if (tasksListed != RuntimeEnvironment.getApplication())
            listTasks(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(LuaCastDevice::decode);
        String appPackage = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(appPackage);
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        settle(activity);
        return activity;
    }

    /**
     * As a phone does, the activity manager lists the app's task, with the resumed activity on top,
     * while one of its activities is resumed, and no task once the app is sent to the background.
     */
    private static void listTasks(Application app) {
        tasksListed = app;
        final ShadowActivityManager tasks = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = activity.getComponentName();
                tasks.setTasks(Collections.singletonList(task));
            }

            public void onActivityPaused(Activity activity) {
                tasks.setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
            }

            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Shows the screen that the app asked for last (startActivity), as the system does, and lets
     * it load; null when none was asked for.
     */
    public static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null)
            return null;
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle(activity);
        return activity;
    }

    /**
     * Runs the main thread while the app works: until the screen has not changed for a second, or
     * twenty seconds have passed. Each step draws a frame, as a device does, so that scrolls such as
     * the pager's move on.
     */
    public static void settle(Activity activity) throws Exception {
        run(activity, MAX_STEPS * STEP_MS, true);
    }

    /**
     * Runs the main thread for the given time, as while a video plays.
     */
    public static void run(Activity activity, int ms) throws Exception {
        run(activity, ms, false);
    }

    private static void run(Activity activity, int ms, boolean untilQuiet) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                Bitmap.Config.ARGB_8888));
        String last = null;
        for (int step = 0, quiet = 0; step < ms / STEP_MS && !(untilQuiet && quiet >= QUIET_STEPS); step++) {
            Thread.sleep(STEP_MS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            screen.draw(frame);
            runServices();
            String now = visibleText(screen).toString();
            for (View window : windows()) {
                giveSurfaces(window);
                window.draw(frame);
                now += visibleText(window);
            }
            quiet = now.equals(last) ? quiet + 1 : 0;
            last = now;
        }
    }

    /**
     * Turns the phone (qualifiers "land" or "port"), or changes another part of its configuration
     * (such as "night"): the screen changes, and each running service hears of the new configuration.
     */
    public static void turn(Activity activity, String qualifiers) throws Exception {
        RuntimeEnvironment.setQualifiers("+" + qualifiers);
        for (Service service : SERVICES.values())
            service.onConfigurationChanged(service.getResources().getConfiguration());
        run(activity, 500);
    }

    /**
     * Starts each service that the app asked for and hands it the command, as the system does; the
     * activity manager lists the running ones.
     */
    private static void runServices() throws Exception {
        Intent command;
        while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(command.getComponent().getClassName()).asSubclass(Service.class);
            Service service = SERVICES.get(type);
            if (service == null) {
                SERVICES.put(type, service = Robolectric.buildService(type, command).create().get());
                List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
                for (Service each : SERVICES.values()) {
                    ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                    info.service = new ComponentName(each, each.getClass());
                    info.started = true;
                    running.add(info);
                }
                shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
            }
            service.onStartCommand(command, 0, SERVICES.size());
        }
    }

    /** The windows that the running services show over other apps. */
    public static List<View> windows() {
        List<View> windows = new ArrayList<>();
        for (Service service : SERVICES.values())
            for (View view : ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews())
                if (view.getContext() instanceof Service && !windows.contains(view))
                    windows.add(view);
        return windows;
    }

    /** A phone's compositor gives each TextureView on screen a surface, anew each time it is shown again. */
    private static void giveSurfaces(View view) {
        if (view instanceof TextureView && view.isShown() && ((TextureView) view).getSurfaceTexture() == null) {
            SurfaceTexture surface = new SurfaceTexture(0);
            ((TextureView) view).setSurfaceTexture(surface);
            TextureView.SurfaceTextureListener listener = ((TextureView) view).getSurfaceTextureListener();
            if (listener != null)
                listener.onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                giveSurfaces(((ViewGroup) view).getChildAt(i));
    }

    /**
     * What a phone's decoder finds in a stream: the stand-in serves each stream as a short text of
     * "key=value" words: its duration (ms), and the picture's width and height, which the player
     * reports once it plays. A stream that can't be fetched has no media.
     */
    private static ShadowMediaPlayer.MediaInfo decode(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            URLConnection stream = new URL((String) field.get(source)).openConnection();
            Map<String, Integer> words = new HashMap<>();
            try (InputStream in = stream.getInputStream()) {
                for (String word : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\s+"))
                    words.put(word.split("=")[0], Integer.parseInt(word.split("=")[1]));
            }
            ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(words.get("duration"), 0);
            media.scheduleEventAtOffset(1, (player, decoder) -> {
                ReflectionHelpers.setField(decoder, "videoWidth", words.get("width"));
                ReflectionHelpers.setField(decoder, "videoHeight", words.get("height"));
            });
            return media;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The texts that the screen shows, in the order of the view tree; views that are hidden or
     * off the screen (such as the pager's neighbouring pages) are left out.
     */
    public static List<String> visibleText(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect()))
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    public static void screenshot(Activity activity, File png) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        ServiceStandIn services = startServices();
        try {
            Activity activity = launch();
            for (String text : visibleText(activity.getWindow().getDecorView()))
                System.out.println(text);
            File png = new File("target/screen.png");
            screenshot(activity, png);
            System.out.println("Screen written to " + png.getPath());
        } finally {
            services.stop();
        }
    }
}
