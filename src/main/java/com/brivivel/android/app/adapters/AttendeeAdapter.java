package com.brivivel.android.app.adapters;

import android.content.Context;

/**
 * A list of attendees, in the rows of the search results.
 */
public class AttendeeAdapter extends SearchAdapter {

    public AttendeeAdapter(Context context) {
        super(context);
    }
}
