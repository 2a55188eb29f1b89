/*
 * Home activity of guide-only apps. It extends BaseMainActivity's initial-config stream so that it
 * also waits for the first non-null appearance. createInitialFragment then picks the events home
 * for a many-event stage outside a single event, or else a list or grid dashboard according to the
 * appearance's home type. Features opened above sit on the back stack, which switchToStartFragment
 * clears.
 */
package com.brivivel.android.app.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.fragments.EventsHomeFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardGridFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardListFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.config.Appearance;
import com.yheriatovych.reductor.Cursor;
import com.yheriatovych.reductor.rx.RxStore;

import javax.inject.Inject;

import rx.Observable;

/**
 * Home of guide-only apps: the guide dashboard (or the events of a many-event app), with features
 * opened over it.
 */
public class GuideActivity extends BaseMainActivity {

    /**
     * Read synchronously in createInitialFragment, which relies on initialConfig having already
     * seen a non-null appearance.
     */
    @Inject
    Cursor<AppearanceSettings.State> appearanceCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain content_frame, where showFragment places the initial fragment.
        setContentView(R.layout.activity_full_screen);
    }

    @Override
    protected void onAppStageComponentReady(AppStageComponent component) {
        component.inject(this);
    }

    /**
     * The dashboard's form is the appearance's, so the first fragment waits for it too.
     */
    @Override
    protected Observable<AppStageConfig> initialConfig() {
        // zip emits once, when both the base config and the first non-null appearance have
        // arrived, and it passes on only the config.
        return Observable.zip(super.initialConfig(),
                RxStore.asObservable(appearanceCursor).filter(state -> state.appearance() != null).first(),
                (config, appearance) -> config);
    }

    @Override
    protected BaseAppFragment createInitialFragment(AppStageConfig appStageConfig) {
        // Example: a multi-app (isSingle false) whose stage data is neither an event nor a single
        // event gets the events home. A single app always reaches the dashboard branch.
        if (!mAppMetadataHelper.isSingle() && !appStageConfig.data.isEventOrSingleEvent()) {
            return EventsHomeFragment.newInstance();
        }
        // getState().appearance() is non-null here, because initialConfig only emits after the
        // appearance filter has passed.
        return appearanceCursor.getState().appearance().homeType() == Appearance.HomeType.list
                ? new GuideDashboardListFragment() : new GuideDashboardGridFragment();
    }

    /**
     * Back to the dashboard: pops every fragment opened over it.
     */
    public void switchToStartFragment() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. What remains is the
        // dashboard, which showFragment added without a back stack entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
