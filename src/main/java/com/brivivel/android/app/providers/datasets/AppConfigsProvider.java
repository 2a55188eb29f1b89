package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.data.reductor.AppConfigs;
import com.brivivel.android.app.data.reductor.AppStageStore;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.yheriatovych.reductor.rx.RxStore;

import javax.inject.Inject;

import rx.Observable;

/**
 * The stage's configuration, from the store that loads it.
 */
public class AppConfigsProvider {

    private final AppStageStore store;

    @Inject
    public AppConfigsProvider(AppStageStore store) {
        this.store = store;
    }

    /** Reloads the whole stage, hub settings included. */
    public void reload() {
        store.dispatch(AppConfigs.load());
    }

    /** The state now, then each change; a stage with no configuration and no load starts one. */
    public Observable<AppConfigs.State> configsUpdates() {
        return RxStore.asObservable(store.configs()).doOnSubscribe(() -> {
            AppConfigs.State state = store.configs().getState();
            if (state.appConfig() == null && !state.viewState().loading()) {
                reload();
            }
        });
    }

    public Observable<AppConfigs.ViewState> viewState() {
        return configsUpdates().map(AppConfigs.State::viewState).distinctUntilChanged(AppConfigs.ViewState::loading);
    }

    /** Each loaded configuration, once one is there. */
    public Observable<AppStageConfig> appStageConfigUpdates() {
        return configsUpdates().map(AppConfigs.State::appConfig).filter(config -> config != null).distinctUntilChanged();
    }
}
