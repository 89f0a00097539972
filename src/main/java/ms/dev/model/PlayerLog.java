/*
 * Static logging helpers under the tag Lua[Player]; errors and formatted messages go to Android's
 * error log.
 */
package ms.dev.model;

import android.util.Log;

import java.util.MissingFormatArgumentException;

public class PlayerLog {

    public static final String TAG = "Lua[Player]";

    public static void logVerbose(final String format, final Object... args) {
    }

    public static void logDebug(final String format, final Object... args) {
    }

    /**
     * Logs the message with the throwable's stack trace at error level.
     */
    public static void logError(final String error, final Throwable e) {
        Log.e(TAG, error, e); 
    }

    /**
     * Formats with String.format and logs at error level. If the format has more specifiers than
     * arguments, as in a format of %s %s with one argument, the exception is logged and then the
     * raw format; other format errors reach the caller.
     */
    public static void logFormat(final String format, final Object... args) {
        try {
        	Log.e(TAG, String.format(format, args));
        } catch (MissingFormatArgumentException e) {
            Log.e(TAG, "Lua.Log", e);
            Log.e(TAG, format);
        }
    }
}
