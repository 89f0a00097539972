package ms.win.widget.view;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.window.handler.TextStyleHandler;
import entity.util.DimensionHelper;
import lib.common.callback.ActivityCallback;
import ms.dev.luacast.R;
import ms.dev.model.StringUtils;
import ms.win.widget.SystemClassWindow;

/**
 * One floating window of a SystemClassWindow service: a title bar (menu icon, title, hide,
 * maximize, close), the body that the service fills in onCreateContent, with a brightness panel over it, and
 * a control bar (previous, play/pause, next, seek bar, time, capture, volume, quality, resize
 * handle). Drags on the body and the title bar move the window through the service's handleDrag;
 * the handle resizes it through handleResize. state is 0 while detached, 1 while shown, 2 while
 * closing.
 */
@SuppressLint("ViewConstructor")
public class TextWidget extends FrameLayout {
    private static final int TITLE_BAR_DP = 32, CONTROL_BAR_DP = 52;

    public int state;
    public int flags;
    public WindowBounds touchInfo = new WindowBounds();

    private final SystemClassWindow window;
    private final int id;
    private final Bundle data = new Bundle();
    private SystemClassWindow.SystemClassLayoutParams layoutParams;
    private ActivityCallback callback;
    private TextStyleHandler textStyleHandler;
    private boolean focused, resizing, muted;
    private int durationMs;

    private final RelativeLayout titleBar, body;
    private final View panel, controlBar, maximizeButton, captureButton, volumeButton, qualityButton;
    private final SeekBar seekBar, brightnessBar;
    private final Button playButton;
    private final TextView timeText;

    public TextWidget(final SystemClassWindow window, final int id) {
        super(window);
        this.window = window;
        this.id = id;
        flags = window.getWindowFlags(id);
        layoutParams = window.createLayoutParams(id, this);
        LayoutInflater.from(window).inflate(R.layout.window_text_widget, this, true);
        titleBar = findViewById(R.id.window_titlebar);
        body = findViewById(R.id.window_body_layout);
        panel = findViewById(R.id.window_panel);
        controlBar = findViewById(R.id.window_controls);
        maximizeButton = findViewById(R.id.window_maximize);
        captureButton = findViewById(R.id.window_capture);
        volumeButton = findViewById(R.id.window_volume);
        qualityButton = findViewById(R.id.window_quality);
        seekBar = findViewById(R.id.window_seekbar);
        brightnessBar = findViewById(R.id.window_brightness_bar);
        playButton = findViewById(R.id.window_play);
        timeText = findViewById(R.id.window_time);

        OnTouchListener drag = new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return window.handleDrag(id, TextWidget.this, view, event);
            }
        };
        titleBar.setOnTouchListener(drag);
        body.setOnTouchListener(drag);
        findViewById(R.id.window_resize).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return window.handleResize(id, TextWidget.this, view, event);
            }
        });
        OnClickListener controls = new OnClickListener() {
            @Override
            public void onClick(View view) {
                onControl(view.getId());
            }
        };
        for (int control : new int[]{R.id.window_icon, R.id.window_close, R.id.window_hide, R.id.window_maximize, R.id.window_previous,
                R.id.window_play, R.id.window_next, R.id.window_capture, R.id.window_volume})
            findViewById(control).setOnClickListener(controls);

        window.onTitleBarCreated(id, titleBar);
        window.onCreateContent(id, findViewById(R.id.window_body));
    }

    /**
     * The gesture zones over the video take its drags; the service still sees each touch on the
     * body begin and end, for its hint icons.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN && event.getY() >= body.getTop() && event.getY() < body.getBottom())
            window.handleDrag(id, this, body, event);
        return false;
    }

    /** A touch on the window focuses it, so that it takes the keys; one outside gives the focus up. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE)
            window.unfocus(this);
        else if (event.getActionMasked() == MotionEvent.ACTION_DOWN && window.getCurrentWindow() != this)
            window.focus(id);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return window.onKey(id, this, event) || super.dispatchKeyEvent(event);
    }

    private void onControl(int control) {
        if (control == R.id.window_icon) {
            window.createDropDownMenu(id);
        } else if (control == R.id.window_close) {
            window.closeWindow(id);
        } else if (control == R.id.window_hide) {
            window.hideWindow(id);
        } else if (control == R.id.window_maximize) {
            if (isMaximized()) {
                window.restoreMaximized();
            } else {
                data.putInt("widthBeforeMaximize", layoutParams.width);
                data.putInt("heightBeforeMaximize", layoutParams.height);
                data.putInt("xBeforeMaximize", layoutParams.x);
                data.putInt("yBeforeMaximize", layoutParams.y);
                maximize();
                maximizeButton.setBackgroundResource(R.drawable.selector_btn_min);
                window.onMaximize(0, id);
            }
        } else if (control == R.id.window_previous) {
            window.onPreviousPressed(id);
        } else if (control == R.id.window_play) {
            if (window.isPlaying())
                window.pause(id);
            else
                window.play(id);
        } else if (control == R.id.window_next) {
            window.onNextPressed(id);
        } else if (control == R.id.window_capture) {
            window.captureScreen();
        } else if (control == R.id.window_volume) {
            setMuted(!muted);
        }
        refreshControls();
    }

    public SystemClassWindow getService() {
        return window;
    }

    public int getServiceWindowId() {
        return id;
    }

    @Override
    public SystemClassWindow.SystemClassLayoutParams getLayoutParams() {
        return layoutParams;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof SystemClassWindow.SystemClassLayoutParams)
            layoutParams = (SystemClassWindow.SystemClassLayoutParams) params;
        super.setLayoutParams(params);
    }

    public Bundle getData() {
        return data;
    }

    public Editor edit() {
        return new Editor();
    }

    /** Changes to the window's size and position, applied together by commit. */
    public class Editor {
        public Editor setSize(int width, int height) {
            layoutParams.width = width;
            layoutParams.height = height;
            return this;
        }

        public Editor setPosition(int x, int y) {
            layoutParams.x = x;
            layoutParams.y = y;
            return this;
        }

        /** Only a window that its service still shows under its id is laid out again. */
        public void commit() {
            if (state == 1 && window.findWindow(id) == TextWidget.this)
                window.updateViewLayout(id, layoutParams);
        }
    }

    public boolean setFocused(boolean focused) {
        if (this.focused == focused)
            return false;
        this.focused = focused;
        window.setCurrentWindow(focused ? this : null);
        layoutParams.setNotFocusable(focused);
        edit().commit();
        return true;
    }

    /** Mutes or unmutes the player and shows it on the volume button; like the player, only while playing. */
    public void setMuted(boolean muted) {
        if (!window.isPlaying())
            return;
        this.muted = muted;
        if (muted)
            window.mute(id);
        else
            window.unmute(id);
        volumeButton.setBackgroundResource(muted ? R.drawable.selector_btn_volume_off : R.drawable.selector_btn_volume_on);
    }

    public void setResizing(boolean resizing) {
        this.resizing = resizing;
    }

    /** Fills the screen; the size before is kept in getData() by the caller. */
    public void maximize() {
        Point display = window.getDisplaySize();
        data.putBoolean("isMaximized", true);
        edit().setSize(display.x, Math.min(display.y, display.x * layoutParams.height / Math.max(1, layoutParams.width)))
                .setPosition(0, 0).commit();
        window.onResize(id, layoutParams.width, layoutParams.height);
    }

    public boolean isMaximized() {
        return data.getBoolean("isMaximized");
    }

    /** A screen-size preset: the given share of the screen's width, keeping the window's shape. */
    public void resizeToScreen(float share) {
        int width = (int) (window.getDisplaySize().x * share);
        edit().setSize(width, width * layoutParams.height / Math.max(1, layoutParams.width)).commit();
        window.onResize(id, layoutParams.width, layoutParams.height);
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    public void refreshControls() {
        playButton.setText(window.isPlaying() ? R.string.window_pause : R.string.window_play);
    }

    public void setCallback(ActivityCallback callback) {
        this.callback = callback;
    }

    public void setTextStyleHandler(TextStyleHandler textStyleHandler) {
        this.textStyleHandler = textStyleHandler;
    }

    public void applyTextStyle() {
        refreshControls();
    }

    public void setDuration(int durationMs) {
        this.durationMs = durationMs;
    }

    public void setPosition(int positionMs) {
        timeText.setText(StringUtils.formatDuration(positionMs) + " / " + StringUtils.formatDuration(durationMs));
    }

    public View getMaximizeButton() {
        return maximizeButton;
    }

    public View getCaptureButton() {
        return captureButton;
    }

    public View getVolumeButton() {
        return volumeButton;
    }

    public View getQualityButton() {
        return qualityButton;
    }

    /** The window has no separate full-screen mode: its maximize button fills the screen. */
    public View getFullscreenButton() {
        return maximizeButton;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public SeekBar getBrightnessBar() {
        return brightnessBar;
    }

    public View getControlBar() {
        return controlBar;
    }

    public View getPanel() {
        return panel;
    }

    public RelativeLayout getTitleBarView() {
        return titleBar;
    }

    public RelativeLayout getBodyView() {
        return body;
    }

    /** The width that the decoration takes from the content (none). */
    public int getOffsetX() {
        return 0;
    }

    /** The height that the title bar and control bar take from the content. */
    public int getOffsetY() {
        return (int) DimensionHelper.getInstance(getContext()).dpToPx(TITLE_BAR_DP + CONTROL_BAR_DP);
    }

    public void scaleView(View view, int offsetX, int offsetY, float baseW, float baseH) {
        scaleView(view, offsetX, offsetY, baseW, baseH, true);
    }

    /**
     * Sizes an icon (isIcon) or a text to the content area, whose size in dp is the window's
     * (baseW, baseH) less the decoration's offsets in pixels.
     */
    public void scaleView(View view, int offsetX, int offsetY, float baseW, float baseH, boolean isIcon) {
        if (view == null)
            return;
        DimensionHelper dimensions = DimensionHelper.getInstance(getContext());
        float side = Math.min(baseW - dimensions.pxToDp(offsetX), baseH - dimensions.pxToDp(offsetY));
        if (isIcon) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = params.height = (int) dimensions.dpToPx(Math.max(16, side / 5));
            view.setLayoutParams(params);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.max(10, side / 12));
        }
    }
}
