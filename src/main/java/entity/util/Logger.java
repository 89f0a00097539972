/*
 * Each method passes tag and message unchanged at one log level, with trace at the verbose level;
 * the private constructor stops instances from being made.
 */
package entity.util;

import android.util.Log;

/**
 * The window framework's log, written to android.util.Log.
 */
public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
