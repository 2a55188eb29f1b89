package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.model.events.EventsFetchConfig;
import com.brivivel.android.app.providers.retroapi.RpcApi;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import timber.log.Timber;

/**
 * The hub's event lists, one per fetch config, loaded on first use and again by reloadAll.
 */
@AppStageScope
public class EventsProvider {

    private final RpcApi rpcApi;
    private final Map<EventsFetchConfig, BehaviorSubject<List<Event>>> lists = new ConcurrentHashMap<>();

    @Inject
    public EventsProvider(RpcApi rpcApi) {
        this.rpcApi = rpcApi;
    }

    /**
     * The last loaded list for the config, then every reloaded one.
     */
    public Observable<List<Event>> events(EventsFetchConfig config) {
        BehaviorSubject<List<Event>> list = lists.get(config);
        if (list == null) {
            list = BehaviorSubject.create();
            lists.put(config, list);
            load(config, list);
        }
        return list;
    }

    /**
     * Reloads every list asked for so far, e.g. after a login changed what the user may see.
     */
    public void reloadAll() {
        for (Map.Entry<EventsFetchConfig, BehaviorSubject<List<Event>>> entry : lists.entrySet()) {
            load(entry.getKey(), entry.getValue());
        }
    }

    private void load(EventsFetchConfig config, BehaviorSubject<List<Event>> list) {
        rpcApi.eventsFetch(config.searchQuery(), config.eventsType())
                .subscribe(response -> list.onNext(response.items()),
                        e -> Timber.e(e, "events not loaded for %s", config));
    }
}
