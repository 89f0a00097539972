package app.lifecycle;

import android.app.Activity;

/**
 * A background task that shows its dialog over whichever screen it is handed.
 */
public interface ActivityAware {
    void setActivity(Activity activity);

    boolean dismissIfShowing();
}
