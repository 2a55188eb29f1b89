/*
 * Replacement for recyclerview fast scroll (com.futuremind.recyclerviewfastscroll, not served): a
 * handle along the right edge that follows the list and scrolls it when dragged, with a bubble
 * showing the section title of the adapter (SectionTitleProvider) while dragging.
 */
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;

/**
 * Nothing shows and the handle does not move until setViewProvider is called, because the
 * constructor sets no default provider, unlike the library. No custom attributes are read from
 * XML, and the handle tracks vertical scrolling only.
 */
public class FastScroller extends LinearLayout {
    private RecyclerView recyclerView;
    private ScrollerViewProvider viewProvider;
    private View handle;
    private View bubble;
    private TextView bubbleText;
    private boolean dragging;

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.TOP | Gravity.END);
        setClipChildren(false);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (handle != null && !dragging) {
                    int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                    setHandlePosition(range <= 0 ? 0 : rv.computeVerticalScrollOffset() / (float) range);
                }
            }
        });
    }

    public void setViewProvider(ScrollerViewProvider provider) {
        removeAllViews();
        viewProvider = provider;
        provider.setFastScroller(this);
        bubble = provider.provideBubbleView(this);
        handle = provider.provideHandleView(this);
        bubbleText = provider.provideBubbleTextView();
        addView(bubble);
        addView(handle);
        handle.setOnTouchListener((v, event) -> onHandleTouch(event));
    }

    private boolean onHandleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                viewProvider.onHandleGrabbed();
                // fall through: the grab itself moves the list
            case MotionEvent.ACTION_MOVE:
                int[] location = new int[2];
                getLocationOnScreen(location);
                float travel = Math.max(1, getHeight() - handle.getHeight());
                float relative = Math.min(1f, Math.max(0f, (event.getRawY() - location[1]) / travel));
                setHandlePosition(relative);
                scrollListTo(relative);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                viewProvider.onHandleReleased();
                return true;
        }
        return false;
    }

    private void scrollListTo(float relative) {
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // For example, dragging halfway down a list of 11 items gives round(0.5 * 10) = 5.
        int position = Math.round(relative * (adapter.getItemCount() - 1));
        recyclerView.scrollToPosition(position);
        if (adapter instanceof SectionTitleProvider) {
            bubbleText.setText(((SectionTitleProvider) adapter).getSectionTitle(position));
        }
    }

    private void setHandlePosition(float relative) {
        float y = relative * (getHeight() - handle.getHeight());
        handle.setY(y);
        bubble.setY(Math.max(0, y + handle.getHeight() - bubble.getHeight()));
    }
}
