package com.brivivel.android.app.providers;

import android.util.Pair;

import com.brivivel.android.app.data.reductor.AppConfigs;
import com.brivivel.android.app.data.reductor.AppStageStore;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.yheriatovych.reductor.rx.RxStore;

import javax.inject.Inject;

import rx.Observable;

/**
 * The older way to the stage's configuration and colours, kept for the screens that use it.
 * Colours come as pairs of background and foreground.
 */
public class HoustonProvider {

    private final AppConfigsProvider appConfigsProvider;
    private final AppStageStore store;

    @Inject
    public HoustonProvider(AppConfigsProvider appConfigsProvider, AppStageStore store) {
        this.appConfigsProvider = appConfigsProvider;
        this.store = store;
    }

    public Observable<AppStageConfig> getApplicationConfig() {
        return appConfigsProvider.appStageConfigUpdates();
    }

    public Observable<Pair<Integer, Integer>> getApplicationColors() {
        return RxStore.asObservable(store.colors()).map(colors -> Pair.create(colors.background(), colors.foreground()));
    }

    /** The colours now, as one item. */
    public Observable<Pair<Integer, Integer>> getSavedApplicationColors() {
        return getApplicationColors().take(1);
    }

    /** Reloads the stage; emits whether it is loading, until it is done. */
    public Observable<Boolean> refresh() {
        appConfigsProvider.reload();
        return appConfigsProvider.viewState().map(AppConfigs.ViewState::loading).takeUntil(loading -> !loading);
    }
}
