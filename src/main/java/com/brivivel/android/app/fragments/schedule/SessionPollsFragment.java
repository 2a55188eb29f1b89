package com.brivivel.android.app.fragments.schedule;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.TimelinePollsReactiveDataset;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.AppStageInjectable;

import javax.inject.Inject;

/**
 * Quick polls of one session. Its full screen comes in a later issue; the fields are the ones its
 * committed injector fills.
 */
public class SessionPollsFragment extends BaseAppFragment implements AppStageInjectable {
    @Inject
    RpcApi rpcApi;
    @Inject
    KeenHelper keenHelper;
    @Inject
    HubSettingsReactiveDataset hubSettingsReactiveDataset;
    @Inject
    TimelinePollsReactiveDataset pollsReactiveDataset;

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
