package com.brivivel.android.app.adapters.scrollviewprovider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;

/**
 * Fast scroller with a slim handle and a section bubble that shows only while the handle is
 * dragged, and only when bubbles are enabled (lists with sections).
 */
public class CustomScrollerViewProvider extends ScrollerViewProvider {
    private TextView bubble;
    private boolean bubbleVisible = true;

    public void setBubbleVisibility(boolean visible) {
        bubbleVisible = visible;
    }

    @Override
    public View provideHandleView(ViewGroup container) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fastscroll_handle, container, false);
    }

    @Override
    public View provideBubbleView(ViewGroup container) {
        bubble = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.fastscroll_bubble, container, false);
        bubble.setVisibility(View.INVISIBLE);
        return bubble;
    }

    @Override
    public TextView provideBubbleTextView() {
        return bubble;
    }

    @Override
    public void onHandleGrabbed() {
        bubble.setVisibility(bubbleVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onHandleReleased() {
        bubble.setVisibility(View.INVISIBLE);
    }
}
