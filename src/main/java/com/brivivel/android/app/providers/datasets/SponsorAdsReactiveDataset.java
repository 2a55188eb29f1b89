/*
 * Keeps the event's sponsored ads under the sponsor_ads preferences key and refreshes them from
 * the backend's sponsorAds call. It is built like the notifications dataset: the superclass gets
 * the key, preferences, mapper, write handler and a Jackson List<Advertisement> type.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * The event's sponsored ads, kept in the event's preferences.
 */
@AppStageScope
public class SponsorAdsReactiveDataset extends ReactivePersistentDataset<List<Advertisement>, Void> {

    private static final String ADS_KEY = "sponsor_ads";

    private final RpcApi rpcApi;

    @Inject
    public SponsorAdsReactiveDataset(SharedPreferences preferences,
                                     ObjectMapper mapper,
                                     Handler writeHandler,
                                     RpcApi rpcApi) {
        super(
                ADS_KEY,
                preferences,
                mapper.getTypeFactory().constructCollectionType(List.class, Advertisement.class),
                mapper,
                writeHandler
        );
        this.rpcApi = rpcApi;
    }

    @Override
    protected Observable<List<Advertisement>> fetch(List<Advertisement> cachedData, Void action) {
        // Each fetch ignores the cached ads and the Void action, and keeps only the items of the
        // page the call returns, dropping its cursor.
        return rpcApi.sponsorAds()
                .toObservable()
                .map(response -> response.items());
    }
}
