package app.window.handler;

import android.os.Handler;
import android.os.Looper;

import ms.dev.activity.MultiWindowU;

/**
 * Takes the player's overlay-text messages (100 clear, 105 subtitle style). The window has no
 * subtitle view, so they change nothing on screen.
 */
public class WindowMessageHandler extends Handler {
    private MultiWindowU window;

    public WindowMessageHandler() {
        super(Looper.getMainLooper());
    }

    public void setWindow(MultiWindowU window) {
        this.window = window;
    }
}
