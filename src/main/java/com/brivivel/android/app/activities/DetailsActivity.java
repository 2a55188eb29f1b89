package com.brivivel.android.app.activities;

import com.brivivel.android.app.activities.base.BaseNavigationDrawerActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;

/**
 * Drawer screen below the home of social apps; its toolbar shows a back arrow.
 */
public class DetailsActivity extends BaseNavigationDrawerActivity {

    @Override
    protected void onAppStageComponentReady(AppStageComponent component) {
        component.inject(this);
    }
}
