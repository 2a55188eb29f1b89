/*
 * Streams identifiable items from a paged source reached through a cursor function, following each
 * page's cursor until it reads "0" and flattening the pages into single items. getStream emits a
 * first list, then a new list for every LoadAction pushed through updateFromTo. All streams from
 * one instance share a single ReplaySubject of actions, and applyAction merges each loaded range
 * into the latest list, dedupes it by id and sorts it highest id first.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.data.Streamable;
import com.brivivel.android.app.utils.rx.RxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Single;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subjects.ReplaySubject;

public final class ItemStreamer<I extends Identifiable, T extends Streamable<I>> {

    /**
     * Item count used when there is no action, or when an action's limit is not positive or both
     * of its ids are set.
     */
    public static final int DEFAULT_ITEMS_SIZE = 20;

    private final CursorSingleFunc<I, T> mCursorFunc;
    /**
     * Keeps every action ever pushed and replays them all to each new getStream subscriber, so a
     * late subscriber rebuilds the same sequence of lists.
     */
    private final ReplaySubject<LoadAction> actionsQueue = ReplaySubject.create();

    protected ItemStreamer(CursorSingleFunc<I, T> cursorFunc) {
        this.mCursorFunc = cursorFunc;
    }

    public Observable<List<I>> getStream(final int defaultSize) {
        final Observable<List<I>> initialStream = loadAll()
                .take(defaultSize)
                .toList()
                .cache();
        // Each action switches from the latest list to applyAction's result on it; cache keeps a
        // step from reloading when the next step builds on it, and concat emits results in the
        // order the actions were pushed.
        final Observable<Observable<List<I>>> actionsHandler = actionsQueue
                .scan(initialStream, (streamToCollector, action) ->
                        streamToCollector
                                .switchMap(items -> this.applyAction(items, action, null))
                                .cache()
                );
        return initialStream.concatWith(Observable.concat(actionsHandler));
    }

    /**
     * fromId is used as the page cursor to start from, and toId as the lowest id to keep.
     */
    public void updateFromTo(String fromId, String toId, int limit) {
        actionsQueue.onNext(new LoadAction(fromId, toId, limit));
    }

    public Observable<I> loadAll() {
        return unwrapStreamables(loadFrom(null));
    }

    private Observable<T> loadFrom(String nextCursor) {
        return Observable.create(subscriber -> subscribeToNestedChunks(nextCursor, subscriber));
    }

    // Emits each loaded chunk and keeps following the cursor until it is "0".
    private void subscribeToNestedChunks(String nextCursor, final Subscriber<? super T> subscriber) {
        // Adding the page subscription to the downstream subscriber means an unsubscribe also
        // stops the page load in flight.
        subscriber.add(loadStreamable(nextCursor)
                .subscribe(result -> {
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    if (result == null) {
                        subscriber.onError(new IllegalArgumentException("Streamable response is null"));
                        return;
                    }
                    subscriber.onNext(result);
                    final String cursor = result.getCursor();
                    if ("0".equals(cursor)) {
                        subscriber.onCompleted();
                    } else {
                        // The next page is requested only after this one is emitted, so pages
                        // arrive strictly in cursor order.
                        subscribeToNestedChunks(cursor, subscriber);
                    }
                }, error -> subscriber.onError(error))
        );
    }

    /**
     * Stops at the first item whose id compares below toId; with toId m, ids q, n, m, k yield q, n
     * and m. A null toId reads through the last page.
     */
    public Observable<I> loadFromTo(String fromId, String toId) {
        return unwrapStreamables(loadFrom(fromId))
                .takeWhile(item -> {
                    if (toId == null) {
                        return true;
                    }
                    return item.getId().compareTo(toId) >= 0;
                });
    }

    private Observable<I> unwrapStreamables(Observable<T> chunks) {
        return chunks
                .concatMap(chunk -> Observable.from(chunk.getItems()));
    }

    protected Single<T> loadStreamable(String cursor) {
        return mCursorFunc.call(cursor);
    }

    public Observable<List<I>> applyAction(List<I> items, LoadAction action, Func1<? super I, Boolean> filter) {
        // Shared by every takeWhile check of one load, so it counts filter matches across the
        // whole item stream.
        final AtomicInteger alreadyTaken = new AtomicInteger(0);
        Observable<List<I>> loadStreamObservable;
        if (action == null) {
            loadStreamObservable = loadFromTo(null, null)
                    .takeWhile(takeFirstFunc(DEFAULT_ITEMS_SIZE, filter, alreadyTaken))
                    .toList();
        } else {
            final Observable<I> itemsStream = loadFromTo(action.fromId, action.toId);
            if (action.fromId == null && action.toId != null && action.limit > 0) {
                // No start but an end id and a limit: loads everything down to toId, then keeps
                // only the tail holding the last limit matches.
                loadStreamObservable = itemsStream
                        .toList()
                        .flatMap(takeLastItemsMatchedFilter(action.limit, filter));
            } else if (action.toId == null && action.limit > 0) {
                // take first "limit" items
                loadStreamObservable = itemsStream
                        .takeWhile(takeFirstFunc(action.limit, filter, alreadyTaken))
                        .toList();
            } else {
                // Reached when limit is zero or negative, or when both ids are set.
                loadStreamObservable = itemsStream
                        .takeWhile(takeFirstFunc(DEFAULT_ITEMS_SIZE, filter, alreadyTaken))
                        .toList();
            }
        }

        // merge loaded items with the existing ones, dedupe by id and sort by id descending
        return loadStreamObservable
                .flatMap(loaded -> {
                    final Observable<I> existing = items == null ? Observable.empty()
                            : Observable.from(items).filter(RxUtils.notNull);
                    final Observable<I> loadedItems = Observable.from(loaded);
                    // Loaded items come first and distinct keeps the first item per id, so a
                    // freshly loaded copy replaces the existing one.
                    return Observable
                            .concat(loadedItems, existing)
                            .distinct(I::getId)
                            .toSortedList((i1, i2) -> i2.getId().compareTo(i1.getId()));
                });
    }

    /**
     * Counts items that pass filter, or all items when it is null, and lets items through while
     * the count is at most limit. With limit 2, matches A and B, a non-match C and a match D, A, B
     * and C pass and D stops the stream at count 3.
     */
    private Func1<I, Boolean> takeFirstFunc(final int limit, final Func1<? super I, Boolean> filter, final AtomicInteger alreadyTaken) {
        return item -> {
            if (filter == null || filter.call(item)) {
                alreadyTaken.incrementAndGet();
            }
            return alreadyTaken.get() <= limit;
        };
    }

    private Func1<List<I>, Observable<? extends List<I>>> takeLastItemsMatchedFilter(final int limit,
                                                                             final Func1<? super I, Boolean> filter) {
        // Walks from the end, adding each item until limit items have matched; with limit 2 and no
        // filter, [a, b, c, d] gives [d, c]. The reversed order is undone by the sort in
        // applyAction.
        return collected -> {
            final List<I> lastChunk = new ArrayList<>(limit);
            int matchedCount = 0;
            for (int i = collected.size() - 1; i >= 0; i--) {
                I item = collected.get(i);
                lastChunk.add(item);
                if (filter == null || filter.call(item)) {
                    matchedCount++;
                }
                if (matchedCount == limit) {
                    break;
                }
            }
            return Observable.<List<I>>just(lastChunk);
        };
    }

    /**
     * Builds an instance from outside the package, where the protected constructor cannot be
     * called.
     */
    public static <I extends Identifiable, T extends Streamable<I>> ItemStreamer<I, T> createStreamer(CursorSingleFunc<I, T> cursorFunc) {
        return new ItemStreamer<>(cursorFunc);
    }

    /**
     * Maps a page cursor, null for the first page, to that page.
     */
    public interface CursorSingleFunc<I extends Identifiable, T extends Streamable<I>> extends Func1<String, Single<T>> {
    }

    /**
     * Request read by applyAction; equals and hashCode cover all three fields, with a null id
     * equal only to another null id.
     */
    public static class LoadAction {
        final String fromId;
        final String toId;
        final int limit;

        public LoadAction(String fromId, String toId, int limit) {
            this.fromId = fromId;
            this.toId = toId;
            this.limit = limit;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LoadAction)) return false;

            LoadAction that = (LoadAction) o;

            if (limit != that.limit) return false;
            if (fromId != null ? !fromId.equals(that.fromId) : that.fromId != null) return false;
            return !(toId != null ? !toId.equals(that.toId) : that.toId != null);

        }

        @Override
        public int hashCode() {
            int result = fromId != null ? fromId.hashCode() : 0;
            result = 31 * result + (toId != null ? toId.hashCode() : 0);
            result = 31 * result + limit;
            return result;
        }

        @Override
        public String toString() {
            return "LoadAction{" +
                    "fromId='" + fromId + '\'' +
                    ", toId='" + toId + '\'' +
                    ", limit=" + limit +
                    '}';
        }
    }
}
