package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.AppStageInjectable;

/**
 * List of a news feature; an item opens in NewsDetailsFragment. Its full screen comes in a later issue.
 */
public class NewsQueryFragment extends BaseAppFragment implements AppStageInjectable {

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
