/*
 * Wraps an AttendeeAdapter as an RxJava Action1 so each emitted value replaces the adapter's
 * items.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.adapters.AttendeeAdapter;

import java.util.List;

import rx.functions.Action1;

public final class AttendeeItemsSetter implements Action1 {
    private final AttendeeAdapter adapter;

    private AttendeeItemsSetter(AttendeeAdapter adapter) {
        this.adapter = adapter;
    }

    public static Action1 create(AttendeeAdapter adapter) {
        return new AttendeeItemsSetter(adapter);
    }

    @Override
    public void call(final Object o) {
        // Values that are not a List throw ClassCastException here.
        adapter.setItems((List) o);
    }
}
