package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.model.timeline.TimelineDetails;

/**
 * Someone commented on a post or photo; entry.object is the comment.
 */
public class ReplyStory extends AbstractStory<TimelineDetails.Reply> {

    @Override
    public EntryType getTimeLineType() {
        return EntryType.REPLY_STORY;
    }
}
