/*
 * Limits the panel's height to maxHeight, while its content still measures at full height, so when
 * collapsed only the top 120 dp shows. expand and collapse change this limit, either at once or
 * through an animator that moves it one frame at a time from the current height. Each step
 * requests a new layout.
 */
package com.brivivel.android.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows only the top of its content while collapsed; expands to show all of it.
 */
public class ExpandablePanel extends FrameLayout {

    private final int collapsedHeight;
    private int maxHeight;
    private boolean expanded;

    public ExpandablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapsedHeight = (int) (120 * getResources().getDisplayMetrics().density);
        maxHeight = collapsedHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is measured with no height limit, so the first child's full height is known
        // to isExpandable and expand.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), Math.min(getMeasuredHeight(), maxHeight));
    }

    /** True while collapsed over content taller than the collapsed panel. */
    public boolean isExpandable() {
        return !expanded && getChildCount() > 0 && getChildAt(0).getMeasuredHeight() > collapsedHeight;
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        expanded = true;
        // With no child, the panel animates to the collapsed height. In both cases it ends with no
        // limit at all, so content that grows later is not clipped while expanded.
        setMaxHeight(getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : collapsedHeight, animate, Integer.MAX_VALUE);
    }

    public void collapse(boolean animate) {
        expanded = false;
        setMaxHeight(collapsedHeight, animate, collapsedHeight);
    }

    /** Animates to the target height, then keeps the final limit (none once expanded). */
    private void setMaxHeight(int target, boolean animate, int finalLimit) {
        if (!animate) {
            maxHeight = finalLimit;
            requestLayout();
            return;
        }
        // Starts from the current laid-out height and runs for 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(getHeight(), target).setDuration(300);
        animator.addUpdateListener(a -> {
            // The last frame sets finalLimit instead of the animated value, which for expand is
            // Integer.MAX_VALUE and not the target.
            maxHeight = a.getAnimatedFraction() < 1 ? (int) a.getAnimatedValue() : finalLimit;
            requestLayout();
        });
        animator.start();
    }
}
