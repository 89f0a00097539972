/*
 * The device stand-in: Robolectric plays the phone that the app runs on. Its test method is the
 * README's start: it starts the stand-in web services (stubs/standin) and points the app at them
 * through the luacast.services setting, launches the manifest's MAIN/LAUNCHER activity, lets it
 * load, then prints the visible text of the screen and writes a PNG of it to target/screen.png.
 * The tests use the same steps.
 */
package luacast.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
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

import standin.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class LuaCastDevice {
    private static final int STEP_MS = 50, QUIET_STEPS = 20, MAX_STEPS = 400;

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
        String appPackage = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(appPackage);
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        settle(activity);
        return activity;
    }

    /**
     * Runs the main thread while the app works: until the screen has not changed for a second, or
     * twenty seconds have passed. Each step draws a frame, as a device does, so that scrolls such as
     * the pager's move on.
     */
    public static void settle(Activity activity) throws InterruptedException {
        View screen = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                Bitmap.Config.ARGB_8888));
        String last = null;
        for (int step = 0, quiet = 0; step < MAX_STEPS && quiet < QUIET_STEPS; step++) {
            Thread.sleep(STEP_MS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            screen.draw(frame);
            String now = visibleText(activity.getWindow().getDecorView()).toString();
            quiet = now.equals(last) ? quiet + 1 : 0;
            last = now;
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
