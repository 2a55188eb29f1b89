/*
 * Holds a list of attendees and a date as one timeline item. Every instance reports the same id
 * and the same entry type; only the list and the timestamp differ.
 */
package com.brivivel.android.app.model.timeline.recent;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.TimeLineItem;

import java.util.Date;
import java.util.List;

/**
 * The card listing the attendees who joined last.
 */
public class RecentAttendeeItem implements TimeLineItem {

    private final List<Attendee> items;
    private final Date date;

    public RecentAttendeeItem(List<Attendee> items, Date date) {
        this.items = items;
        this.date = date;
    }

    public List<Attendee> getItems() {
        return items;
    }

    @Override
    public String getId() {
        // This constant id is shared by every instance, whatever its attendees or date.
        return "recent_attendees";
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.RECENT_ATTENDEES;
    }

    @Override
    public Date getTimeStamp() {
        return date;
    }
}
