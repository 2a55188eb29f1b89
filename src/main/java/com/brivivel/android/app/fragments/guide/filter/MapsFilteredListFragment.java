package com.brivivel.android.app.fragments.guide.filter;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.AppStageInjectable;

/**
 * Places of a map feature left by the group filter of MapFiltersFragment. Its full screen comes in a later issue.
 */
public class MapsFilteredListFragment extends BaseAppFragment implements AppStageInjectable {

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
