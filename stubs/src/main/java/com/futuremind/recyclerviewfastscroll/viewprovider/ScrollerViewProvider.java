/*
 * Replacement for recyclerview fast scroll (com.futuremind.recyclerviewfastscroll, not served): it
 * makes the handle and bubble views of a FastScroller and hears when the handle is dragged.
 */
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.FastScroller;

public abstract class ScrollerViewProvider {
    private FastScroller scroller;

    public void setFastScroller(FastScroller scroller) {
        this.scroller = scroller;
    }

    protected Context getContext() {
        return scroller.getContext();
    }

    public abstract View provideHandleView(ViewGroup container);

    public abstract View provideBubbleView(ViewGroup container);

    /** The text view inside the bubble that shows the section title. */
    public abstract TextView provideBubbleTextView();

    public void onHandleGrabbed() {
    }

    public void onHandleReleased() {
    }
}
