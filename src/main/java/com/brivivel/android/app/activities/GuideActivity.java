package com.brivivel.android.app.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardFragment;
import com.brivivel.android.app.model.config.AppStageConfig;

/**
 * Home of guide-only apps: the guide dashboard, with features opened over it.
 */
public class GuideActivity extends BaseMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
    }

    @Override
    protected void onAppStageComponentReady(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected BaseAppFragment createInitialFragment(AppStageConfig appStageConfig) {
        return new GuideDashboardFragment();
    }

    /**
     * Back to the dashboard: pops every fragment opened over it.
     */
    public void switchToStartFragment() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
