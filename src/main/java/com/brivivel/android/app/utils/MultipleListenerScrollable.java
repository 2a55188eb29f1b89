/*
 * The constructor registers this object as the scroll view's callbacks. Each of the three
 * callbacks is then passed on to every listener, in the order the listeners were added.
 */
package com.brivivel.android.app.utils;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import java.util.ArrayList;
import java.util.List;

/**
 * An ObservableScrollView takes one callbacks object; this one passes its scroll events on to any
 * number of listeners.
 */
public class MultipleListenerScrollable implements ObservableScrollViewCallbacks {
    /**
     * Listeners are never removed here, and one added twice receives every event twice.
     */
    private final List<ObservableScrollViewCallbacks> listeners = new ArrayList<>();

    public MultipleListenerScrollable(ObservableScrollView scrollView) {
        // The field initializer has already created the list, so events that arrive before any add
        // reach an empty list and are dropped.
        scrollView.setScrollViewCallbacks(this);
    }

    public void addScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        listeners.add(listener);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        for (ObservableScrollViewCallbacks listener : listeners) {
            listener.onScrollChanged(scrollY, firstScroll, dragging);
        }
    }

    @Override
    public void onDownMotionEvent() {
        for (ObservableScrollViewCallbacks listener : listeners) {
            listener.onDownMotionEvent();
        }
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        for (ObservableScrollViewCallbacks listener : listeners) {
            listener.onUpOrCancelMotionEvent(scrollState);
        }
    }
}
