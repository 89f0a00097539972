package lib.common.callback;

/**
 * The host screen that opened a player window; the window keeps it for its controls.
 */
public interface ActivityCallback {
}
