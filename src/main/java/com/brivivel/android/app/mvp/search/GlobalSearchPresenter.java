/*
 * attachView opens a fresh subscription set and pushes the store's colours to the view.
 * createSearchEngine must run before the first non-empty query reaches observeQueryUpdates,
 * because each search goes through that engine. Queries are debounced, deduplicated and moved to
 * the main thread. Each query is then either reported as empty or searched, and its results are
 * shown as empty or as a list. detachView unsubscribes everything added since attach, the query
 * stream included, and clears the view.
 */
package com.brivivel.android.app.mvp.search;

import android.content.Context;
import android.text.TextUtils;

import com.brivivel.android.app.data.reductor.AppConfigs;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.SearchEngine;
import com.yheriatovych.reductor.Cursor;
import com.yheriatovych.reductor.rx.RxStore;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

/**
 * Searches the whole app (attendees and every searchable feature) as the query changes, and hands
 * progress, results, "nothing found" and errors to its view.
 */
public class GlobalSearchPresenter {

    public interface View {
        void setAppColors(AppearanceSettings.Colors colors);

        void onSearchEngineCreated(SearchEngine searchEngine);

        void showProgress();

        void onSearchResult(List<Object> results);

        void onSearchEmpty(String query);

        void onSearchError(Throwable throwable);
    }

    private final RpcApi rpcApi;
    private final Cursor<AppConfigs.State> configCursor;
    private final Cursor<HubSettings> hubSettingsCursor;
    private final Cursor<AppearanceSettings.Colors> colorsCursor;

    private View view;
    private SearchEngine searchEngine;
    private CompositeSubscription subscriptions;

    @Inject
    public GlobalSearchPresenter(RpcApi rpcApi,
                                 Cursor<AppConfigs.State> configCursor,
                                 Cursor<HubSettings> hubSettingsCursor,
                                 Cursor<AppearanceSettings.Colors> colorsCursor) {
        this.rpcApi = rpcApi;
        this.configCursor = configCursor;
        this.hubSettingsCursor = hubSettingsCursor;
        this.colorsCursor = colorsCursor;
    }

    public void attachView(View view) {
        this.view = view;
        // A new set is made per attach, because a CompositeSubscription that was once unsubscribed
        // immediately cancels anything added to it later.
        subscriptions = new CompositeSubscription();
        subscriptions.add(RxStore.asObservable(colorsCursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::setAppColors, e -> Timber.e(e, "app colors error")));
    }

    public void detachView() {
        // attachView must have run first; subscriptions is null until then.
        subscriptions.unsubscribe();
        view = null;
    }

    public void createSearchEngine(Context context) {
        searchEngine = new SearchEngine(context, rpcApi, configCursor, hubSettingsCursor);
        view.onSearchEngineCreated(searchEngine);
    }

    /**
     * Each new query cancels the search still running for the previous one. A failed search is
     * reported and the next query is searched as usual.
     */
    public void observeQueryUpdates(Observable<String> queries) {
        // Only a query that stays unchanged for 300 ms passes, and a query equal to the last one
        // that passed is dropped. For example, typing "abc" and deleting back to "ab" within the
        // wait, right after "ab" was searched, starts no new search.
        subscriptions.add(queries
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap(query -> {
                    // An empty query shows the empty state and yields no inner search. Switching
                    // to that empty stream also cancels any search switchMap was still running.
                    if (TextUtils.isEmpty(query)) {
                        view.onSearchEmpty(query);
                        return Observable.<List<Object>>empty();
                    }
                    view.showProgress();
                    return searchEngine.newSearch(query)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(results -> {
                                if (results.isEmpty()) {
                                    view.onSearchEmpty(query);
                                } else {
                                    view.onSearchResult(results);
                                }
                            })
                            .doOnError(view::onSearchError)
                            .onErrorResumeNext(Observable.empty());
                })
                .subscribe(results -> { }, e -> Timber.e(e, "search query error")));
    }
}
