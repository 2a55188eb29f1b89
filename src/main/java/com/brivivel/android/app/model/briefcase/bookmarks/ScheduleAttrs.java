package com.brivivel.android.app.model.briefcase.bookmarks;

/**
 * A bookmarked session and its reminder, in minutes before the start (0 = no reminder).
 */
public class ScheduleAttrs {
    public String eventId;
    public String targetId;
    public int reminder;
}
