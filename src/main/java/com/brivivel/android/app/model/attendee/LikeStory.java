package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.model.timeline.TimelineDetails;

/**
 * Someone liked a post or photo.
 */
public class LikeStory extends AbstractStory<TimelineDetails.Like> {

    @Override
    public EntryType getTimeLineType() {
        return EntryType.LIKE_STORY;
    }
}
