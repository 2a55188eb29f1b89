package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.AppStageInjectable;

/**
 * Screen of an exhibit-maps feature. Its full screen comes in a later issue.
 */
public class ExhibitMapQueryFragment extends BaseAppFragment implements AppStageInjectable {

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
