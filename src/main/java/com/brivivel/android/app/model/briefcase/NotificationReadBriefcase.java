/*
 * Records that the user opened a notification. The id is "nc:read:" plus the notification id, so
 * the same notification always gives the same id, and it is always created shown.
 */
package com.brivivel.android.app.model.briefcase;

/**
 * "nc:read": a notification the user has opened.
 */
public class NotificationReadBriefcase extends Briefcase<NotificationReadBriefcase.Attrs> {

    public NotificationReadBriefcase() {
    }

    public NotificationReadBriefcase(String notificationId) {
        super("nc:read:" + notificationId, new Attrs(), true);
        attrs.notificationId = notificationId;
    }

    public static class Attrs {
        public String notificationId;
    }
}
