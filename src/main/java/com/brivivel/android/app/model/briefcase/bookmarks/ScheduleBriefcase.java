/*
 * A bookmarked session with its reminder. The id joins the event and the session, so changing the
 * reminder or removing the bookmark reuses the same id. isBookmarked sets whether the record is
 * shown.
 */
package com.brivivel.android.app.model.briefcase.bookmarks;

import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.features.items.Session;

/**
 * "schedule": a bookmarked session; a removed bookmark is kept hidden.
 */
public class ScheduleBriefcase extends Briefcase<ScheduleAttrs> {

    public ScheduleBriefcase() {
    }

    public ScheduleBriefcase(String briefcaseEventId, Session session, int reminder, boolean isBookmarked) {
        // Example: event "e1" and session "s9" give "schedule:e1:s9". The reminder is stored as
        // given.
        super("schedule:" + briefcaseEventId + ":" + session.id, new ScheduleAttrs(), isBookmarked);
        attrs.eventId = briefcaseEventId;
        attrs.targetId = session.id;
        attrs.reminder = reminder;
    }

    public String getEventId() {
        return attrs.eventId;
    }

    public String getTargetId() {
        return attrs.targetId;
    }
}
