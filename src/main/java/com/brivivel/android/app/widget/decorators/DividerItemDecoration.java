/*
 * Draws a single drawable under each item of a RecyclerView with a linear layout manager.
 * getItemOffsets reserves space below each item, and onDraw paints into that space between the
 * list's horizontal padding. The padding rectangle adds extra space: its left and right values
 * inset the divider, and its top and bottom values add space above and below it.
 */
package com.brivivel.android.app.widget.decorators;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mViewDivider;
    private final Rect dividerPaddings;

    public DividerItemDecoration(Drawable divider) {
        this(divider, new Rect());
    }

    public DividerItemDecoration(Drawable divider, Rect dividerPaddings) {
        mViewDivider = divider;
        this.dividerPaddings = dividerPaddings;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (mViewDivider == null) {
            outRect.bottom = 0;
        } else {
            // Example: a 2px divider with top and bottom paddings of 4 reserves 10px below each
            // item, and drawDivider paints it from 4px to 6px below the item.
            outRect.bottom = mViewDivider.getIntrinsicHeight() + dividerPaddings.top + dividerPaddings.bottom;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable there is nothing to draw.
        if (mViewDivider == null) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
        // The upper bound is exclusive, so no divider is painted below the last visible item,
        // although its offset is still reserved.
        for (int i = lm.findFirstVisibleItemPosition(); i < lm.findLastVisibleItemPosition(); i++) {
            drawDivider(canvas, parent, i);
        }
    }

    protected void drawDivider(Canvas canvas, RecyclerView parent, int viewIndex) {
        LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
        int left = parent.getPaddingLeft() + dividerPaddings.left;
        int right = parent.getWidth() - parent.getPaddingRight() - dividerPaddings.right;

        // Turns the adapter position into a child index by subtracting the first visible position.
        // This relies on the layout manager's children being in adapter order, starting with the
        // first visible item.
        View child = lm.getChildAt(viewIndex - lm.findFirstVisibleItemPosition());
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getBottom() + params.bottomMargin + dividerPaddings.top;
        int bottom = top + mViewDivider.getIntrinsicHeight();
        mViewDivider.setBounds(left, top, right, bottom);
        mViewDivider.draw(canvas);
    }


}
