/*
 * One shared instance keeps the application context and a cached density. dpToPx multiplies by the
 * density and pxToDp divides by it; for example, 16 dp at density 2.0 gives 32 px.
 */
package entity.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts between dp and pixels at the display's current density; refresh() reads it again.
 */
public final class DimensionHelper {
    private static DimensionHelper instance;
    private final Context context;
    private float density;

    private DimensionHelper(Context context) {
        // The static instance holds the application context rather than the caller's, so it is not
        // tied to any one screen.
        this.context = context.getApplicationContext();
        refresh();
    }

    public static synchronized DimensionHelper getInstance(Context context) {
        if (instance == null)
            instance = new DimensionHelper(context);
        return instance;
    }

    public void refresh() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
    }

    public float dpToPx(float dp) {
        return dp * density;
    }

    public float pxToDp(int px) {
        return px / density;
    }
}
