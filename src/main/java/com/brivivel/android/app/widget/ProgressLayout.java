/*
 * Swaps a frame's inflated children with a progress indicator or an error text that it builds
 * itself and lays over them. switchState alone decides visibility: every child other than those
 * two views counts as content and is hidden by the chosen HideMode unless the state is CONTENT,
 * while the indicator and the error text show only in their own state. The two views are attached
 * only in onFinishInflate, after the inflated children, and the layout then starts in CONTENT.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.progress.MaterialProgressView;

/**
 * Shows its content, or instead a progress indicator, or an error text that can be tapped to retry.
 */
public class ProgressLayout extends FrameLayout {

    public enum State {
        CONTENT, PROGRESS, ERROR
    }

    /** How the content is hidden while it is not shown. */
    public enum HideMode {
        GONE, INVISIBLE
    }

    private final MaterialProgressView progressView;
    private final TextView errorView;
    private HideMode hideMode = HideMode.GONE;

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp in pixels: at density 2 this gives 96, and the error text gets half of it, 48, as
        // padding on each side.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        progressView = new MaterialProgressView(context, null);
        progressView.setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
        errorView = new TextView(context);
        errorView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView.setGravity(Gravity.CENTER);
        errorView.setPadding(size / 2, size / 2, size / 2, size / 2);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // over the content
        addView(progressView);
        addView(errorView);
        // Starting in CONTENT shows the inflated children and hides both added views.
        switchState(State.CONTENT);
    }

    public void setHideMode(HideMode hideMode) {
        this.hideMode = hideMode;
    }

    public void switchState(State state) {
        switchState(state, null);
    }

    /** The message is the error's text; null gives the default one. */
    public void switchState(State state, String message) {
        // INVISIBLE keeps the hidden content's layout space; GONE gives it up.
        int hidden = hideMode == HideMode.INVISIBLE ? INVISIBLE : GONE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != progressView && child != errorView) {
                child.setVisibility(state == State.CONTENT ? VISIBLE : hidden);
            }
        }
        if (state == State.PROGRESS) {
            // Each entry into PROGRESS resets the indicator to the turning arc; setProgress then
            // switches it to a fixed arc.
            progressView.show(true);
        } else {
            progressView.hide();
        }
        // The text is reset on every call, whatever the state, so a message lasts only until the
        // next switch.
        errorView.setText(message != null ? message : getContext().getString(R.string.progress_layout_error));
        errorView.setVisibility(state == State.ERROR ? VISIBLE : GONE);
    }

    /** Shows how far the work is, 0 to 100, while in progress. */
    public void setProgress(int progress) {
        progressView.setProgressValue(progress);
    }

    public void setEmptyDrawable(Drawable drawable) {
        errorView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }
}
