package com.brivivel.android.app.activities;

import android.os.Bundle;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.data.reductor.AppSettings;
import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.providers.datasets.NavigationProvider;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.retroapi.management.RequestManager;
import com.yheriatovych.reductor.Cursor;
import com.yheriatovych.reductor.rx.RxStore;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * Home screen base: on first start it shows the initial fragment for the stage's config in
 * content_frame.
 */
public abstract class BaseMainActivity extends BaseAppActivity {

    @Inject
    RequestManager requestManager;
    @Inject
    ProfileReactiveDataset mProfileReactiveDataset;
    @Inject
    Cursor<AppSettings.State> settingStateCursor;
    @Inject
    Cursor<AccessSettings.State> accessStateCursor;
    @Inject
    NavigationProvider appNavigationProvider;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager. The first screen
        // (the timeline's adapter reads them) waits for the hub settings too.
        if (savedInstanceState == null) {
            addSubscription(Observable.combineLatest(appConfigsProvider.appStageConfigUpdates(),
                    RxStore.asObservable(settingStateCursor).filter(state -> state.settings() != null),
                    (config, settings) -> config)
                    .first()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(config -> showFragment(createInitialFragment(config)),
                            e -> Timber.e(e, "No app stage config")));
        }
    }

    /**
     * Kept until the activity is destroyed.
     */
    protected void addSubscription(Subscription subscription) {
        addDestroySubscription(subscription);
    }

    public void showFragment(BaseAppFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commitAllowingStateLoss();
        setupTitle(fragment);
    }

    protected abstract BaseAppFragment createInitialFragment(AppStageConfig appStageConfig);
}
