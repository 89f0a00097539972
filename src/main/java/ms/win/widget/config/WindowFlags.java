package ms.win.widget.config;

/**
 * The flags a SystemClassWindow service gives its windows (getWindowFlags). FLAG_MOVE is the name
 * the player uses for FLAG_DRAGGABLE.
 */
public final class WindowFlags {
    private WindowFlags() {
    }

    /** The window has the title bar and control bar around its content. */
    public static final int FLAG_DECORATION = 1;
    /** Dragging the window moves it. */
    public static final int FLAG_DRAGGABLE = 1 << 1;
    public static final int FLAG_MOVE = FLAG_DRAGGABLE;
    /** The window has a resize handle. */
    public static final int FLAG_RESIZE = 1 << 2;
    /** A multi-finger tap brings the window to the front. */
    public static final int FLAG_BRING_TO_FRONT = 1 << 3;
    /** The window never takes focus. */
    public static final int FLAG_FOCUS_DISABLED = 1 << 4;
    /** Hiding the window keeps it in a notification; without it, hiding closes it. */
    public static final int FLAG_HIDEABLE = 1 << 5;
    /** A tap on the window is an action of its own. */
    public static final int FLAG_TAP_ACTION = 1 << 6;
    /** The window may not leave the screen. */
    public static final int FLAG_LIMIT_TO_SCREEN = 1 << 7;
}
