package com.brivivel.android.app.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import timber.log.Timber;

/**
 * A LinearLayoutManager that survives a layout pass run against an adapter that changed without
 * telling the list: it logs it and lays out again at the next pass.
 */
public class LinearLayoutManagerExtended extends LinearLayoutManager {

    public LinearLayoutManagerExtended(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Timber.e(e, "Adapter changed during layout");
        }
    }
}
