package com.brivivel.android.app.fragments.guide.filter;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.AppStageInjectable;

/**
 * Places of a map feature left by the group filter of MapFiltersFragment: a type the stage
 * component injects, opened by no screen, so it has no view.
 */
public class MapsFilteredListFragment extends BaseAppFragment implements AppStageInjectable {

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
