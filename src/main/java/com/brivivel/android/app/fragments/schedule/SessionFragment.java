package com.brivivel.android.app.fragments.schedule;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.SessionParams;
import com.brivivel.android.app.utils.AppStageInjectable;

/**
 * Details of one session. Its full screen comes in a later issue.
 */
public class SessionFragment extends BaseAppFragment implements ParametrizedFragment<SessionParams>, AppStageInjectable {

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
