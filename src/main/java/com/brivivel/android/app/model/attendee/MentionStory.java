package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.model.timeline.TimelineDetails;

/**
 * Someone mentioned the user in a post, photo or comment. Shown only as a notification.
 */
public class MentionStory extends AbstractStory<TimelineDetails.Reply> {

    @Override
    public EntryType getTimeLineType() {
        return EntryType.OTHER;
    }
}
