package com.brivivel.android.app.model.briefcase;

/**
 * "nc:read": a notification the user has opened.
 */
public class NotificationReadBriefcase extends Briefcase<NotificationReadBriefcase.Attrs> {

    public static class Attrs {
        public String notificationId;
    }
}
