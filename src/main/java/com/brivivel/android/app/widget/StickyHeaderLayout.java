package com.brivivel.android.app.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.utils.StickyHeaderSectionIndexer;

/**
 * Lies over the top of a list and shows the title of the section at the list's top, in a section
 * header view (with a section_title text) put inside it. The next section's header pushes it up.
 */
public class StickyHeaderLayout extends FrameLayout {

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void doTheStickyThing(RecyclerView recyclerView, StickyHeaderSectionIndexer indexer) {
        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return;
        }
        String title = indexer.getSectionTitle(first);
        // a list without sections has no sticky header
        setVisibility(title == null ? GONE : VISIBLE);
        ((TextView) findViewById(R.id.section_title)).setText(title);
        float offset = 0;
        View next = recyclerView.getChildAt(1);
        if (next != null && indexer.isSectionHeader(first + 1)) {
            offset = Math.min(0, next.getTop() - getHeight());
        }
        setTranslationY(offset);
    }
}
