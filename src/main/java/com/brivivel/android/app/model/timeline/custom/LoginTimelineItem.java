/*
 * The timeline card that asks the user to log in. It has the fixed id "login", and its timestamp
 * comes from the caller and sets its place in the newest-first list.
 */
package com.brivivel.android.app.model.timeline.custom;

import com.brivivel.android.app.model.timeline.TimeLineItem;

import java.util.Date;

/**
 * The card asking a signed-out user to log in.
 */
public class LoginTimelineItem implements TimeLineItem {

    private final Date date;

    public LoginTimelineItem(Date date) {
        this.date = date;
    }

    @Override
    public String getId() {
        // Because the id is constant, every login card counts as the same item.
        return "login";
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.LOGIN;
    }

    @Override
    public Date getTimeStamp() {
        return date;
    }
}
