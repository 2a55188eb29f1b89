/*
 * Shared base for story entries that act as attendee activity items, notifications and timeline
 * items at once. The timestamp and event come from the nested entry, while the event name and icon
 * are plain public fields. Identity rests only on the id and rev pair.
 */
package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.model.AttendeeActivityItem;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimelineDetails;

import java.util.Date;

public abstract class AbstractStory<T extends TimelineDetails.LikeOrReply> implements AttendeeActivityItem, Notification, TimeLineItem {
    public StoryEntry<T> entry;
    public String eventIcon;
    public String eventName;
    /**
     * The notification type, e.g. "like-story"; it picks the subclass when read (see Notification).
     */
    public String type;

    public String id;
    public String rev;

    @Override
    public String getId() {
        return id;
    }

    /**
     * Requires entry to be set; getEvent also needs entry.target to be set.
     */
    @Override
    public Date getTimeStamp() {
        return entry.createdAt;
    }

    @Override
    public String getEvent() {
        return entry.target.event;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public String getEventIcon() {
        return eventIcon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Any two AbstractStory objects with equal id and rev are equal, whatever their subclass
        // or type argument. id and rev must be non-null, or this method and hashCode throw
        // NullPointerException.
        if (!(o instanceof AbstractStory)) return false;

        AbstractStory story = (AbstractStory) o;

        if (!id.equals(story.id)) return false;
        if (!rev.equals(story.rev)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + rev.hashCode();
        return result;
    }
}
