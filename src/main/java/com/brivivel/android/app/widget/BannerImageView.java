/*
 * Sizes an image view to the width it is offered and a height that keeps the drawable's
 * proportions, while FIT_XY stretches the picture to fill exactly that box.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image as wide as it is given, and as high as the image's proportions make it.
 */
public class BannerImageView extends AppCompatImageView {

    public BannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Without a drawable, or with one of no intrinsic width, there is no ratio to scale by, so
        // normal measuring applies and the division below never divides by zero.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying before dividing keeps integer precision: a 400x100 image offered 1080 px
        // gets 1080 * 100 / 400 = 270 px.
        setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
    }
}
