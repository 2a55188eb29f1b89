package com.brivivel.android.app.activities;

import com.brivivel.android.app.dagger.components.AppStageComponent;

/**
 * Guide screen below the home of guide-only apps.
 */
public class DetailsGuideActivity extends GuideActivity {

    @Override
    protected void onAppStageComponentReady(AppStageComponent component) {
        component.inject(this);
    }
}
