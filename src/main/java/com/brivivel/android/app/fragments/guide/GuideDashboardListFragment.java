package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.dagger.components.AppStageComponent;

/**
 * The guide's home with the features as a list.
 */
public class GuideDashboardListFragment extends GuideDashboardFragment {

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
