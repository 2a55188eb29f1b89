package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.AppStageInjectable;

/**
 * The guide's home, the event's features as tiles or as a list (GuideDashboardGridFragment,
 * GuideDashboardListFragment). Its full screen comes in a later issue.
 */
public class GuideDashboardFragment extends BaseAppFragment implements AppStageInjectable {

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
