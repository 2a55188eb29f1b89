/*
 * Adds a bottom divider to RecyclerView items and chooses between two drawables by view type. A
 * header item, or any item directly followed by a header, gets the header divider; every other
 * item gets the normal divider. Items whose view type appears in omitViewTypes get no offset and
 * no divider. getItemOffsets and onDraw choose the drawable in the same way, so the painted
 * divider fits the space reserved for it.
 */
package com.brivivel.android.app.widget.decorators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TwoWayDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable headerDivider;
    private final Drawable viewDivider;
    private final int headerViewType;
    private final Integer[] omitViewTypes;

    /**
     * headerDivider and viewDivider are drawable resource ids, resolved once here; the remaining
     * arguments are view types.
     */
    public TwoWayDividerDecoration(Context context, int headerDivider, int headerViewType, int viewDivider, Integer... omitViewTypes) {
        this.headerDivider = ContextCompat.getDrawable(context, headerDivider);
        this.viewDivider = ContextCompat.getDrawable(context, viewDivider);
        this.headerViewType = headerViewType;
        this.omitViewTypes = omitViewTypes;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // If either drawable failed to resolve, no space is reserved for any item.
        if (viewDivider == null || headerDivider == null) return;

        RecyclerView.Adapter adapter = parent.getAdapter();
        int totalItemCount = adapter.getItemCount();
        int viewAdapterPosition = parent.getChildLayoutPosition(view);

        if (shouldDrawDivider(adapter, viewAdapterPosition)) {
            int viewType = adapter.getItemViewType(viewAdapterPosition);
            boolean isHeader = isHeader(viewType);
            // The bound check stops the last item from reading past the adapter. Example with
            // types header, item, item, header: positions 0, 2 and 3 get the header divider, and
            // position 1 gets the normal one.
            boolean nextItemIsHeader = viewAdapterPosition + 1 < totalItemCount
                    && isHeader(adapter.getItemViewType(viewAdapterPosition + 1));
            Drawable chosenDivider = (isHeader || nextItemIsHeader) ? headerDivider : viewDivider;
            outRect.bottom = chosenDivider.getIntrinsicHeight();
        } // else, bottom offset is 0 and no divider will be drawn
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int totalItemCount = adapter.getItemCount();

        // The totalItemCount check skips drawing for an empty adapter, and the exclusive upper
        // bound leaves the last visible item without a painted divider.
        for (int i = lm.findFirstVisibleItemPosition();
             i < lm.findLastVisibleItemPosition() && totalItemCount > 0; i++) {

            // The child index is the adapter position minus the first visible position, as in
            // DividerItemDecoration.
            View viewChild = lm.getChildAt(i - lm.findFirstVisibleItemPosition());

            if (shouldDrawDivider(adapter, i)) {
                int viewType = adapter.getItemViewType(i);
                boolean isHeader = isHeader(viewType);
                boolean nextItemIsHeader = i + 1 < totalItemCount
                        && isHeader(adapter.getItemViewType(i + 1));
                Drawable chosenDivider = (isHeader || nextItemIsHeader) ? headerDivider : viewDivider;
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewChild.getLayoutParams();
                // The divider starts right below the child's bottom margin, inside the offset that
                // getItemOffsets reserved.
                int top = viewChild.getBottom() + params.bottomMargin;
                chosenDivider.setBounds(left, top, right, top + chosenDivider.getIntrinsicHeight());
                chosenDivider.draw(canvas);
            }
        }
    }

    private boolean isHeader(int viewType) {
        return viewType == headerViewType;
    }

    protected boolean shouldDrawDivider(RecyclerView.Adapter adapter, int position) {
        int viewType = adapter.getItemViewType(position);
        // A null array, passed explicitly in place of the varargs, means no view type is omitted.
        if (omitViewTypes != null) {
            for (Integer omitType: omitViewTypes) {
                // Unboxes omitType for the comparison; a null element in the array would throw
                // here.
                if (viewType == omitType) {
                    return false;
                }
            }
        }
        return true;
    }
}
