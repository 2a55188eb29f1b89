/*
 * Dashboard as a vertical list with one feature per row, using the adapter_item_search layout.
 */
package com.brivivel.android.app.fragments.guide;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;

/**
 * The guide's home with the features as a list.
 */
public class GuideDashboardListFragment extends GuideDashboardFragment {

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // LinearLayoutManager lays out vertically by default, so each feature gets a full-width
        // row.
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected int getItemLayout() {
        return R.layout.adapter_item_search;
    }
}
