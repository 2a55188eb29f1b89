/*
 * Adapts a TimeLineAdapter to an RxJava Func1 that maps a boxed Integer position to the adapter's
 * item at that position.
 */
package com.brivivel.android.app.fragments.schedule;

import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;

import rx.functions.Func1;

final class AdapterItemFunc implements Func1 {
    private final TimeLineAdapter adapter;

    private AdapterItemFunc(TimeLineAdapter adapter) {
        this.adapter = adapter;
    }

    static Func1 create(TimeLineAdapter adapter) {
        return new AdapterItemFunc(adapter);
    }

    @Override
    public Object call(Object position) {
        // Input that is not an Integer fails this cast.
        return adapter.getItem((Integer) position);
    }
}
