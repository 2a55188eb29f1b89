/*
 * Keeps the timeline's quick polls as a JSON list in shared preferences, replacing the whole list
 * from the API on update and letting single polls be replaced or added locally. Local edits run on
 * the same write scheduler as persisting fetched results, so the two run one after another on the
 * handler's thread.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.model.PollsListResponse;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class TimelinePollsReactiveDataset extends
        ReactivePersistentDataset<List<QuickPollTimeLineItem>, Void> {

    private final RpcApi rpcApi;
    public static final String POLLS_KEY = "timeline_polls_data";

    @Inject
    public TimelinePollsReactiveDataset(SharedPreferences preferences,
                                        ObjectMapper mapper,
                                        Handler writeHandler,
                                        RpcApi rpcApi) {
        super(
                POLLS_KEY,
                preferences,
                mapper.getTypeFactory().constructCollectionType(ArrayList.class, QuickPollTimeLineItem.class),
                mapper,
                writeHandler
        );
        this.rpcApi = rpcApi;
    }

    @Override
    protected Observable<List<QuickPollTimeLineItem>> fetch(List<QuickPollTimeLineItem> cachedData, Void action) {
        // The cached list is ignored; the response's items become the new stored list.
        return rpcApi.pollsForTimeline()
                .flatMapObservable((PollsListResponse response) -> Observable.just(response.items));
    }

    public void updateItem(QuickPollTimeLineItem item) {
        // Returns at once; the edit happens later on the write thread and the caller gets no
        // result.
        RxUtils.async(() -> updateItemInternal(item), getWriteScheduler())
                .subscribe();
    }

    private void updateItemInternal(QuickPollTimeLineItem item) {
        List<QuickPollTimeLineItem> list = getCurrentValue();
        // With nothing stored yet there is no list to edit, so the item is dropped.
        if (list == null) {
            return;
        }
        // A copy: the cached list may be iterated by subscribers on other threads.
        list = new ArrayList<>(list);

        int index = -1;
        // Matches by id with equals. Example: for [a(1), b(2)], an item with id 2 replaces b,
        // giving [a, item], while an item with id 3 is appended, giving [a, b, item].
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(item.getId())) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            // persist() then serializes the changed copy and stores it as the new cachedData.
            list.set(index, item);
        } else {
            list.add(item);
        }

        persist(list);
    }
}
