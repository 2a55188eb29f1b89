package com.brivivel.android.app.model.briefcase.bookmarks;

import com.brivivel.android.app.model.briefcase.Briefcase;

/**
 * "note": the user's note on an item of an event.
 */
public class NoteBriefcase extends Briefcase<NoteBriefcase.NoteAttrs> {

    public static class NoteAttrs extends FollowAttrs {
        public String text;
    }
}
