package app.window.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ms.win.widget.SystemClassWindow;

/**
 * Window life-cycle messages by arg1: 1003, the window arg2 is in the registry: its control
 * handler starts and the progress updates begin. 1000 (shown) and 1001 (hidden) need nothing more.
 */
public class WindowStateHandler extends Handler {
    private SystemClassWindow window;

    public WindowStateHandler() {
        super(Looper.getMainLooper());
    }

    public void setWindow(SystemClassWindow window) {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg) {
        if (window != null && msg.arg1 == 1003) {
            window.createWindowHandler(msg.arg2);
            window.updateProgress(msg.arg2);
        }
    }
}
