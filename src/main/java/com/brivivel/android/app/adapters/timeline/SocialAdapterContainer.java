package com.brivivel.android.app.adapters.timeline;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;

import rx.Observable;

/**
 * The screen that hosts a social content list.
 */
public interface SocialAdapterContainer {

    BaseAppActivity getBaseActivity();

    void disableSwipeToRefresh(boolean disabled);

    /**
     * Shows the poll's new state in its row.
     */
    void notifyPollUpdated(PollItemViewHolder holder, QuickPollTimeLineItem poll);

    /**
     * Fetches the current state of the poll with this id.
     */
    Observable<QuickPollTimeLineItem> updatePoll(String id);
}
