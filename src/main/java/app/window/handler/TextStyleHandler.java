package app.window.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import ms.win.widget.view.TextWidget;

/**
 * Carries the player's messages to its window's controls, by arg1: 2000 duration and 2002
 * position (arg2, ms), 2001 the next progress update (the controls show the player's state), 2005
 * the title (data "TITLE"), 2009 the previous video, 2012 the next one, 2011 hide the panel, 2020
 * show the brightness panel, 2015 a screen-size preset (arg2: 0 1/2, 1 2/3, 2 3/4, 3 full). Other
 * codes change nothing on screen.
 */
public class TextStyleHandler extends Handler {
    private TextWidget textWidget;

    public TextStyleHandler() {
        super(Looper.getMainLooper());
    }

    public void setTextWidget(TextWidget textWidget) {
        this.textWidget = textWidget;
    }

    @Override
    public void handleMessage(Message msg) {
        if (textWidget == null)
            return;
        switch (msg.arg1) {
            case 2000:
                textWidget.setDuration(msg.arg2);
                break;
            case 2001:
                textWidget.refreshControls();
                textWidget.getService().updateProgress(textWidget.getServiceWindowId());
                break;
            case 2002:
                textWidget.setPosition(msg.arg2);
                break;
            case 2005:
                textWidget.getService().setWindowTitle(textWidget.getServiceWindowId(), msg.getData().getString("TITLE"));
                break;
            case 2009:
                textWidget.getService().onPrevious();
                break;
            case 2012:
                textWidget.getService().onNext();
                break;
            case 2011:
                textWidget.getPanel().setVisibility(View.GONE);
                break;
            case 2020:
                textWidget.getPanel().setVisibility(View.VISIBLE);
                break;
            case 2015:
                textWidget.resizeToScreen(new float[]{1 / 2f, 2 / 3f, 3 / 4f, 1f}[msg.arg2]);
                break;
        }
    }
}
