package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.StreamResponse;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.providers.ItemStreamer;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * The event's timeline posts and photos, newest first, paged from the server by cursor and kept
 * in the event's preferences. Each update merges the loaded page into the stored list.
 */
@AppStageScope
public class TimelineReactiveDataset
        extends ReactivePersistentDataset<List<AbstractTimeLineContentItem>, ItemStreamer.LoadAction> {

    private static final String TIMELINE_KEY = "timeline_items";

    private final ItemStreamer<AbstractTimeLineContentItem, StreamResponse<AbstractTimeLineContentItem>> streamer;

    @Inject
    public TimelineReactiveDataset(SharedPreferences preferences,
                                   ObjectMapper mapper,
                                   Handler writeHandler,
                                   RpcApi rpcApi) {
        super(
                TIMELINE_KEY,
                preferences,
                mapper.getTypeFactory().constructCollectionType(List.class, AbstractTimeLineContentItem.class),
                mapper,
                writeHandler
        );
        streamer = ItemStreamer.createStreamer(TimelineFetcher.create(rpcApi));
    }

    /**
     * Loads items from the one with id until (or the newest) down to the one with id since (or
     * limit items).
     */
    public Observable<List<AbstractTimeLineContentItem>> update(String until, String since, int limit) {
        return update(new ItemStreamer.LoadAction(until, since, limit));
    }

    @Override
    protected Observable<List<AbstractTimeLineContentItem>> fetch(List<AbstractTimeLineContentItem> items,
                                                                 ItemStreamer.LoadAction action) {
        return streamer.applyAction(items, action, null);
    }
}
