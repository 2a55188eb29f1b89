package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.dagger.AppStageScope;

import javax.inject.Inject;

/**
 * The stage's navigation, provided to the main activity. It holds no state of its own yet.
 */
@AppStageScope
public class NavigationProvider {

    @Inject
    public NavigationProvider() {
    }
}
