/*
 * Draws a stroked arc inside its bounds, either spinning and redrawn every frame or fixed to a
 * progress value; show(boolean) and setProgressValue switch between the two modes.
 */
package com.brivivel.android.app.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.brivivel.android.app.R;

/**
 * A round progress indicator: a turning arc while the amount is unknown, else an arc of the
 * progress value (0 to 100).
 */
public class MaterialProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean indeterminate = true;
    private int progress;

    public MaterialProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.brivivel_button));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void show(boolean indeterminate) {
        this.indeterminate = indeterminate;
        show();
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setProgressValue(int progress) {
        this.progress = progress;
        indeterminate = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Inset by the stroke width so the stroke stays inside the view.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (indeterminate) {
            // The start angle makes one turn per second: 500 ms into a second gives 180°. Posting
            // the next frame keeps the spin going while the view is drawn.
            canvas.drawArc(oval, SystemClock.uptimeMillis() % 1000 * 0.36f, 90, false, paint);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // The arc runs clockwise from the top (-90°); 50 gives a 180° sweep, 100 a full
            // circle.
            canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
        }
    }
}
