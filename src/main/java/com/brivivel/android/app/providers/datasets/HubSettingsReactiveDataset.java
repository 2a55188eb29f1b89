package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.requestademo.HubSettings;

import javax.inject.Inject;

import rx.Observable;

/**
 * The hub's settings, as held by AppSettingsProvider.
 */
@AppStageScope
public class HubSettingsReactiveDataset {

    private final AppSettingsProvider appSettingsProvider;

    @Inject
    public HubSettingsReactiveDataset(AppSettingsProvider appSettingsProvider) {
        this.appSettingsProvider = appSettingsProvider;
    }

    public Observable<HubSettings> getUpdates() {
        return appSettingsProvider.hubSettingsUpdates();
    }

    /**
     * Reloads the settings; emits the first settings at hand.
     */
    public Observable<HubSettings> update() {
        appSettingsProvider.reload();
        return getUpdates().first();
    }
}
