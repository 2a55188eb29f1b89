/*
 * Keeps the system window insets it is given, passes them to an optional callback, applies them as
 * padding through the framework, and after the normal drawing paints a translucent band over each
 * inset edge.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Takes the system windows' insets (status bar...) as padding, darkens the area under them, and
 * tells a callback of them.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {

    public interface OnInsetsCallback {
        void onInsetsChanged(Rect insets);
    }

    private static final int SCRIM = 0x44000000;

    private Rect insets;
    private OnInsetsCallback onInsetsCallback;

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this flag a frame with no background can skip its own draw, and the bands would
        // never be painted.
        setWillNotDraw(false);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected boolean fitSystemWindows(Rect insets) {
        // A copy, so that draw uses the insets as they were here.
        this.insets = new Rect(insets);
        if (onInsetsCallback != null) {
            onInsetsCallback.onInsetsChanged(insets);
        }
        invalidate();
        // the padding keeps the content out of the insets
        return super.fitSystemWindows(insets);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (insets != null) {
            canvas.save();
            // DIFFERENCE leaves only the area outside the inner rectangle, which is the inset
            // bands, to be darkened.
            canvas.clipRect(insets.left, insets.top, getWidth() - insets.right, getHeight() - insets.bottom, Region.Op.DIFFERENCE);
            canvas.drawColor(SCRIM);
            canvas.restore();
        }
    }

    public void setOnInsetsCallback(OnInsetsCallback onInsetsCallback) {
        this.onInsetsCallback = onInsetsCallback;
    }
}
