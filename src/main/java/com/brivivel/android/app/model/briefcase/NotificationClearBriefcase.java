package com.brivivel.android.app.model.briefcase;

/**
 * "nc:clear": the notification center was cleared at the briefcase's timestamp.
 */
public class NotificationClearBriefcase extends Briefcase<Object> {
}
