package com.brivivel.android.app.model.briefcase.bookmarks;

import com.brivivel.android.app.model.briefcase.Briefcase;

/**
 * "note": the user's note on an item of an event.
 */
public class NoteBriefcase extends Briefcase<NoteBriefcase.NoteAttrs> {

    public NoteBriefcase() {
    }

    /**
     * A new note has no id: the server gives it one. Saving an edit or a removal keeps the note's id.
     */
    public NoteBriefcase(String id, String briefcaseEventId, String targetId, FollowAttrs.FollowType type,
                         String text, boolean isShown) {
        super(id, new NoteAttrs(), isShown);
        attrs.eventId = briefcaseEventId;
        attrs.targetId = targetId;
        attrs.type = type;
        attrs.text = text;
    }

    public static class NoteAttrs extends FollowAttrs {
        public String text;
    }
}
