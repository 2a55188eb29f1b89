package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.AppStageInjectable;

/**
 * List of an exhibitors feature. Its full screen comes in a later issue.
 */
public class ExhibitorsFragment extends BaseAppFragment implements AppStageInjectable {

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
