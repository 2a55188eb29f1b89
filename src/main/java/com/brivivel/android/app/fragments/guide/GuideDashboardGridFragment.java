/*
 * Dashboard as a three-column grid of tiles.
 */
package com.brivivel.android.app.fragments.guide;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;

/**
 * The guide's home with the features as tiles.
 */
public class GuideDashboardGridFragment extends GuideDashboardFragment {

    /**
     * Features fill the rows left to right, so seven features take three rows of 3, 3 and 1.
     */
    private static final int COLUMNS = 3;

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), COLUMNS);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.adapter_item_dashboard_tile;
    }
}
