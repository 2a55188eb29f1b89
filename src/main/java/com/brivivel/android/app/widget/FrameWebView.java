package com.brivivel.android.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.brivivel.android.app.utils.Utils;

/**
 * A web view for a piece of styled HTML inside a screen. While not clickable it leaves touches to
 * the view around it.
 */
public class FrameWebView extends WebView {

    public FrameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
    }

    public void loadHtml(String html) {
        loadDataWithBaseURL(null, Utils.createStyledHtml(getContext(), html), "text/html", "utf-8", null);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        return isClickable() && super.onTouchEvent(event);
    }
}
