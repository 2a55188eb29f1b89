/*
 * Wraps a TimeLineAdapter as an RxJava Action1 that passes each emitted value to setMyAttendeeId.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;

import rx.functions.Action1;

final class MyAttendeeIdSetter implements Action1 {
    private final TimeLineAdapter adapter;

    private MyAttendeeIdSetter(TimeLineAdapter adapter) {
        this.adapter = adapter;
    }

    static Action1 create(TimeLineAdapter adapter) {
        return new MyAttendeeIdSetter(adapter);
    }

    @Override
    public void call(final Object o) {
        // A null value passes the String cast; any other non-String value throws
        // ClassCastException.
        adapter.setMyAttendeeId((String) o);
    }
}
