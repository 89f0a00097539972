/*
 * Sends custom and content-view events to Answers; each call catches every Throwable, so an
 * analytics failure never interrupts the caller.
 */
package app.analytics;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;

public class Analytics {

    public static void logCustomEvent(String event, String action, String category) {
        try {
            // The category argument is stored under the COUNTRY attribute.
            Answers.getInstance().logCustom(new CustomEvent(event).
                    putCustomAttribute("ACTION", action).
                    putCustomAttribute("COUNTRY", category));
        } catch (Throwable t) {}
    }

    public static void logContentView(String id, String callType, String name, String category) {
        try {
            // callType becomes the content type, and category again goes under COUNTRY.
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentId(id)
                    .putContentType(callType)
                    .putContentName(name)
                    .putCustomAttribute("COUNTRY", category));
        } catch (Throwable t) {}
    }

}
