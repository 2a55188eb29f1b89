/*
 * Rx action that sets a SwipeRefreshLayout's refreshing state from each emitted value.
 */
package com.brivivel.android.app.fragments.base;

import android.support.v4.widget.SwipeRefreshLayout;

import rx.functions.Action1;

final class SetRefreshingAction implements Action1 {
    private final SwipeRefreshLayout layout;

    private SetRefreshingAction(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    static Action1 create(SwipeRefreshLayout layout) {
        return new SetRefreshingAction(layout);
    }

    @Override
    public void call(Object o) {
        // Each value must be a non-null Boolean: anything else throws ClassCastException, and null
        // throws NullPointerException on unboxing.
        layout.setRefreshing((Boolean) o);
    }
}
