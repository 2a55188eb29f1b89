/*
 * A bookmark of any followable item. The id joins the event and the item, so bookmarking and
 * unbookmarking the same item share one record, and isBookmarked only sets whether it is shown.
 * The getters read the attrs.
 */
package com.brivivel.android.app.model.briefcase.bookmarks;

import com.brivivel.android.app.data.Followable;
import com.brivivel.android.app.model.briefcase.Briefcase;

/**
 * "follow": a bookmarked speaker, sponsor, attendee...; a removed bookmark is kept hidden.
 */
public class FollowBriefcase extends Briefcase<FollowAttrs> {

    public FollowBriefcase() {
    }

    public FollowBriefcase(String briefcaseEventId, Followable item, boolean isBookmarked) {
        // Example: event "e1" and item "p7" give "follow:e1:p7". The type comes from the item, not
        // from the caller.
        super("follow:" + briefcaseEventId + ":" + item.getId(), new FollowAttrs(), isBookmarked);
        attrs.eventId = briefcaseEventId;
        attrs.targetId = item.getId();
        attrs.type = item.getFollowType();
    }

    public String getEventId() {
        return attrs.eventId;
    }

    public String getTargetId() {
        return attrs.targetId;
    }
}
