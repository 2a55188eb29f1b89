package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.AppStageInjectable;

/**
 * Timeline posts of one sponsor: a type the stage component injects, opened by no screen, so it
 * has no view.
 */
public class SponsoredPostsFragment extends BaseAppFragment implements AppStageInjectable {

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
