package com.brivivel.android.app.model.briefcase.bookmarks;

/**
 * A bookmarked item: which one, of which kind, in which event.
 */
public class FollowAttrs {

    public enum FollowType {
        profile, speaker, sponsor, exhibitor, place, session
    }

    public String eventId;
    public String targetId;
    public FollowType type;
}
