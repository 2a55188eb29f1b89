/*
 * Holds an Rx filter that keeps only the quick polls that are not hidden.
 */
package com.brivivel.android.app.model.timeline.quickpoll;

import rx.functions.Func1;

public final class PollDataUtils {

    /**
     * A null hidden counts as visible, but entry itself must not be null.
     */
    public static final Func1<QuickPollTimeLineItem, Boolean> nonHidden =
            poll -> poll.entry.hidden == null || !poll.entry.hidden.status();

    private PollDataUtils() {
    }
}
