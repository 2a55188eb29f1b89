package com.brivivel.android.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds a ViewPager narrower than itself, so the neighbouring pages show at its sides; touches
 * there move the pager too.
 */
public class PagerContainer extends FrameLayout {

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewPager pager = null;
        for (int i = 0; pager == null && i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ViewPager) {
                pager = (ViewPager) getChildAt(i);
            }
        }
        if (pager == null) {
            return false;
        }
        // in the pager's own coordinates, as if the touch began in it
        event.offsetLocation(-pager.getLeft(), -pager.getTop());
        return pager.dispatchTouchEvent(event);
    }
}
