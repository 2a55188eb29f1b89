/*
 * Stores one value as JSON under a preference key and serves it as Rx streams. Reads parse the
 * stored text on the io scheduler and cache both the object and its text, so unchanged text is not
 * parsed again. update() fetches through the subclass's fetch(), persists the result on the
 * handler-backed write scheduler, and getUpdates() replays the stored value followed by a re-read
 * after each change to the key.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.HandlerScheduler;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Base class for datasets that keep their data as JSON in shared preferences
 * and fetch updates reactively.
 * @param <Data> kind of data stored in this dataset.
 * @param <Action> kind of action passed to fetch calls.
 */
public abstract class ReactivePersistentDataset<Data, Action> {

    /**
     * persist() runs on this during update(); subclasses get it from getWriteScheduler() so their
     * own writes queue behind those.
     */
    private final Scheduler writeScheduler;
    protected final SharedPreferences preferences;
    protected final String storageKey;
    protected final ObjectMapper mapper;
    private final JavaType javaType;

    /**
     * Time of the newest update call per non-null action, used to drop results of older calls for
     * the same action.
     */
    private final ConcurrentHashMap<Action, Long> lastRequestTimes = new ConcurrentHashMap<>();

    protected volatile Data cachedData;
    /**
     * JSON text that cachedData was last read from or written as; stored text equal to it is
     * served from cachedData without parsing.
     */
    protected volatile String cachedJson;

    public ReactivePersistentDataset(String storageKey,
                                     SharedPreferences preferences,
                                     JavaType javaType,
                                     ObjectMapper mapper,
                                     Handler writeHandler) {
        this.storageKey = storageKey;
        this.preferences = preferences;
        this.javaType = javaType;
        this.mapper = mapper;

        this.writeScheduler = HandlerScheduler.from(writeHandler);
    }


    public Observable<Data> getUpdates() {
        // The first part reads the stored value, falls back to update() when nothing is stored or
        // it cannot be parsed, and is dropped if that fails too. Because concat waits for it to
        // complete, changes to the key are watched only after that, each one re-reading the stored
        // value.
        return Observable.concat(
                getCachedObservable()
                        .onErrorResumeNext(throwable -> update())
                        .onErrorResumeNext(Observable.empty()),
                RxUtils.getSharedPrefUpdateObservable(preferences, storageKey)
                        .observeOn(Schedulers.computation())
                        .concatMap(changedKey -> getCachedObservable()
                                .onErrorResumeNext(Observable.empty()))
        );
    }

    public Observable<Data> update(Action action) {
        final long millis = System.currentTimeMillis();
        // ConcurrentHashMap refuses null keys, so calls without an action are not tracked and
        // their results always persist.
        if (action != null) {
            lastRequestTimes.put(action, millis);
        }

        Observable<Data> stream =  getCachedObservable()
                .onErrorReturn(error -> null)
                .flatMap(cachedData -> fetch(cachedData, action))
                .observeOn(writeScheduler)
                .doOnNext(data -> {
                    // Example: update(a) at 1000 ms, then update(a) at 1005 ms; when the first
                    // result arrives the map holds 1005, so it is skipped. Two calls in the same
                    // millisecond both persist.
                    if (action != null && lastRequestTimes.get(action) != millis) {
                        Timber.d("result received, but request is outdated. key=%s, action=%s", storageKey, action);
                        return;
                    }
                    persist(data);
                })
                .observeOn(Schedulers.computation())
                .cache();

        // The stream is subscribed right away so the fetch runs even without callers.
        Subscription subscription = stream.subscribe(ignored -> {},
                error -> Timber.e(error, "error happened while updating '%s'", storageKey));

        // cache() lets the eager subscription and every caller share one fetch; unsubscribing from
        // the returned stream also unsubscribes the eager one.
        return stream.doOnUnsubscribe(UnsubscribeAction.create(subscription));
    }

    void persist(Data data) {
        try {
            // Written as javaType, so the elements of a list keep their type ids.
            String json = mapper.writerFor(javaType).writeValueAsString(data);
            cachedData = data;
            cachedJson = json;

            // commit() returns false when the write fails; the loop repeats until one succeeds.
            while (!preferences.edit().putString(storageKey, json).commit()) {
                Timber.d("changes didn't committed for %s, retrying...", storageKey);
            }
            Timber.d("changes committed for key=%s", storageKey);
        } catch (JsonProcessingException e) {
            Timber.e(e, "can not save updated result %s for key %s", data, storageKey);
        }
    }

    public Observable<Data> update() {
        return update(null);
    }

    /** Keeps null, e.g. once the user has logged out. */
    public void clear() {
        // Jackson writes null as the text "null", which later reads turn back into a null value
        // instead of the nothing-saved error.
        persist(null);
    }


    Data getCurrentValue() {
        // Blocks the calling thread until the value is read, parsing on the io scheduler if
        // needed; gives null when nothing is saved or parsing fails.
        return getCachedObservable()
                .onErrorReturn(ignored -> null)
                .toBlocking()
                .first();
    }

    private Observable<Data> getCachedObservable() {
        String json = null;
        if (preferences.contains(storageKey)) {
            json = preferences.getString(storageKey, null);
        }

        // A missing key gives an error, the text "null" gives a null value, and text equal to
        // cachedJson reuses cachedData.
        if (json == null) {
            return Observable.error(new RuntimeException("nothing was saved yet"));
        } else if ("null".equals(json)) {
            return Observable.just(null);
        }else if (json.equals(cachedJson)) {
            return Observable.just(cachedData);
        }

        final String usedJson = json;
        return RxUtils.async(() -> {
            try {
                Data data = cachedData = mapper.readValue(usedJson, javaType);
                cachedJson = usedJson;
                return data;
            } catch (Exception e) {
                Timber.e(e, "error happened");
                // Text that cannot be parsed is removed, so later reads report nothing saved
                // rather than failing to parse again.
                preferences.edit().remove(storageKey).apply();
                throw new RuntimeException(e);
            }
        }, Schedulers.io());
    }

    protected abstract Observable<Data> fetch(Data data, Action action);

    protected Scheduler getWriteScheduler() {
        return writeScheduler;
    }
}
