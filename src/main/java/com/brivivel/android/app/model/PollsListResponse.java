/*
 * Holds one response's quick poll items. getItems returns the field itself, so it is null when
 * unset.
 */
package com.brivivel.android.app.model;

import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;

import java.util.List;

public class PollsListResponse {

    public List<QuickPollTimeLineItem> items;

    public List<QuickPollTimeLineItem> getItems() {
        return items;
    }
}
