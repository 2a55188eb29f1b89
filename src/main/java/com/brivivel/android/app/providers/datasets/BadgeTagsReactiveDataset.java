/*
 * Keeps the badge tag list as JSON in the application's shared preferences under one key and
 * refreshes it from the remote API. Reading, caching and saving all come from the base dataset;
 * this class supplies only the key, the element type and the fetch.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.model.profile.tags.BadgeTag;
import com.brivivel.android.app.model.profile.tags.BadgeTagsListResponse;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

@AppStageScope
public class BadgeTagsReactiveDataset extends ReactivePersistentDataset<List<BadgeTag>, Void> {

    private static final String TAGS_KEY = "badge_tags_list";
    private final RpcApi rpcApi;

    @Inject
    public BadgeTagsReactiveDataset(@ForApplication SharedPreferences preferences,
                                    RpcApi rpcApi,
                                    ObjectMapper mapper,
                                    Handler writeHandler) {
        super(
                TAGS_KEY,
                preferences,
                mapper.getTypeFactory().constructCollectionType(ArrayList.class, BadgeTag.class),
                mapper,
                writeHandler
        );
        this.rpcApi = rpcApi;
    }

    @Override
    protected Observable<List<BadgeTag>> fetch(List<BadgeTag> cachedData, Void action) {
        // Both the cached list and the action are ignored: each update asks the API again and
        // emits the response's items as the one new value for the base class to persist.
        return rpcApi.badgeTagsList()
                .flatMapObservable((BadgeTagsListResponse response) -> Observable.just(response.items));
    }
}
