package com.brivivel.android.app.fragments.guide.filter;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.AttendeeFilteredListParams;
import com.brivivel.android.app.utils.AppStageInjectable;

/**
 * Attendees that carry one tag. Its full screen comes in a later issue.
 */
public class AttendeeFilteredListFragment extends BaseAppFragment implements ParametrizedFragment<AttendeeFilteredListParams>, AppStageInjectable {

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
