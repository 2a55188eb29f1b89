package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.data.Identifiable;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

/**
 * Anything the timeline list shows. The ordinal of its entry type is the list's view type.
 */
public interface TimeLineItem extends Identifiable {

    enum EntryType {
        PHOTO, POST, QUICK_POLL, LOGIN, RECENT_ATTENDEES, LIKE_STORY, REPLY_STORY,
        SPONSOR_ADS_SIMPLE, SPONSOR_ADS_SESSION, SPONSOR_ADS_GALLERY, PHOTO_GROUP, OTHER
    }

    @JsonIgnore
    EntryType getTimeLineType();

    /**
     * The time the list is sorted by, newest first.
     */
    @JsonIgnore
    Date getTimeStamp();
}
