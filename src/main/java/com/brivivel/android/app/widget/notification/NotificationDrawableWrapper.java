/*
 * Wraps an icon drawable and, when the count set from outside is above zero, draws a red circle
 * with the count in white over its top right corner, redrawing on every count change.
 */
package com.brivivel.android.app.widget.notification;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.drawable.DrawableWrapper;

/**
 * An icon with a red badge at its top right that counts new notifications, while there are any.
 */
public class NotificationDrawableWrapper extends DrawableWrapper {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int amount;

    public NotificationDrawableWrapper(Context context, Drawable drawable) {
        super(drawable);
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(9 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Tints the icon; the badge keeps its colours. */
    @Override
    public void setTint(int tint) {
        // The colour filter goes on the wrapped drawable only, so the badge's own paints are
        // untouched.
        getWrappedDrawable().setColorFilter(tint, PorterDuff.Mode.SRC_IN);
    }

    public void setNotificationsAmount(int amount) {
        this.amount = amount;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (amount > 0) {
            Rect bounds = getBounds();
            // The radius is a quarter of the height: bounds 24 px tall give a 12 px circle centred
            // 6 px in from the top and right edges.
            float radius = bounds.height() / 4f;
            float x = bounds.right - radius;
            float y = bounds.top + radius;
            canvas.drawCircle(x, y, radius, badgePaint);
            // Counts above 9 show "9+"; subtracting half of ascent plus descent centres the text
            // vertically on the circle.
            canvas.drawText(amount > 9 ? "9+" : String.valueOf(amount), x, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
