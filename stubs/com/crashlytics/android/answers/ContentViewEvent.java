/* Stand-in for Fabric's Answers ContentViewEvent (not served here): a view of one piece of content. */
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {
    public ContentViewEvent putContentId(String id) {
        return putCustomAttribute("contentId", id);
    }

    public ContentViewEvent putContentType(String type) {
        return putCustomAttribute("contentType", type);
    }

    public ContentViewEvent putContentName(String name) {
        return putCustomAttribute("contentName", name);
    }
}
