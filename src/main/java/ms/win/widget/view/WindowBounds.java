package ms.win.widget.view;

/**
 * Where a drag on a window began and where it is now, in screen pixels.
 */
public class WindowBounds {
    public int firstX, firstY, lastX, lastY;
    public boolean moving;
}
