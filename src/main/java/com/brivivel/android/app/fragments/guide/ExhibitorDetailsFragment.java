package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.ExhibitorParams;
import com.brivivel.android.app.utils.AppStageInjectable;

/**
 * Details of one exhibitor. Its full screen comes in a later issue.
 */
public class ExhibitorDetailsFragment extends BaseAppFragment implements ParametrizedFragment<ExhibitorParams>, AppStageInjectable {

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
