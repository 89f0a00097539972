/* Stand-in for Fabric's Answers CustomEvent (not served here): a named event. */
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {
    public CustomEvent(String eventName) {
        putCustomAttribute("name", eventName);
    }
}
