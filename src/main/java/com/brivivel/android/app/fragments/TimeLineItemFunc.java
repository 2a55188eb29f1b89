/*
 * Wraps a TimeLineAdapter as an RxJava Func1 that maps each Integer it receives to adapter.getItem
 * of that value.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;

import rx.functions.Func1;

final class TimeLineItemFunc implements Func1 {
    private final TimeLineAdapter adapter;

    private TimeLineItemFunc(TimeLineAdapter adapter) {
        this.adapter = adapter;
    }

    static Func1 create(TimeLineAdapter adapter) {
        return new TimeLineItemFunc(adapter);
    }

    @Override
    public Object call(final Object o) {
        // Input must be an Integer; the result is returned as an untyped Object.
        return adapter.getItem((Integer) o);
    }
}
