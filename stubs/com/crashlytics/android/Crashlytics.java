/*
 * Stand-in for Fabric's Crashlytics, which no registry serves here. There is no crash-reporting
 * service: what the app reports goes to the device log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Non-fatal exception", throwable);
    }
}
