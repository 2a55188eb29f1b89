package com.brivivel.android.app.model;

/**
 * Something an attendee did that is listed on their profile (likes, replies, mentions).
 */
public interface AttendeeActivityItem {
}
