/*
 * Static Rx helpers used across the app. Callback APIs (Picasso targets, OkHttp calls, local
 * broadcasts, preference listeners, layout listeners) are wrapped as observables that unregister
 * on unsubscribe. Paging loaders follow a cursor until an empty page. Error mappers turn
 * JsonRpcException into ExplainedException. Smaller helpers cover async work and search. mapError
 * is the shared operator under explainErrors and explainRpcErrors. async and singleAsync run a
 * callable on a chosen scheduler, defaulting to computation.
 */
package com.brivivel.android.app.utils.rx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.data.Streamable;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.rpc.RpcError;
import com.brivivel.android.app.utils.PhotoUtils;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

import okio.ByteString;

import com.jakewharton.rxbinding.view.RxView;

import rx.Completable;
import rx.Emitter;
import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Single;
import rx.Subscriber;
import rx.exceptions.CompositeException;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Actions;

public class RxUtils {

    /**
     * These are predicates for filter(), for example filter(RxUtils.notNull).
     */
    public static Func1<Object, Boolean> notNull = o -> o != null;
    public static final Func1<Boolean, Boolean> not = aBoolean -> !aBoolean;

    /**
     * Serializes the user's social account fields as JSON and stores them through profileSettings,
     * under the network name looked up for providerId plus "_metadata". A blank nickname falls
     * back to first and last name, so first "A" and last "B" give "A B", and a null part appears
     * as the text null. profileURL is added only for the two providers tested. A serialization
     * error comes back as a failed Single rather than being thrown.
     */
    public static Single<String> saveSocialMetadata(final SocialPerson user,
                                                    int providerId,
                                                    RpcApi rpcApi,
                                                    ObjectMapper rpcObjectMapper) {
        Map<String, Object> result = new HashMap<>();
        String metadataKey = Utils.getBrivivelSocialNetworkById(providerId).name() + "_metadata";
        result.put("accountID", user.id);
        result.put("first_name", user.firstName);
        result.put("last_name", user.lastName);
        result.put("token", user.token);
        result.put("tokenHost", user.tokenHost);
        result.put("refreshToken", user.refreshToken);
        String nickname = user.nickname;
        if (TextUtils.isEmpty(nickname)) {
            nickname = user.firstName + " " + user.lastName;
        }
        result.put("nickname", nickname);

        if (providerId == SocialNetworkManager.LINKEDIN || providerId == SocialNetworkManager.FACEBOOK) {
            result.put("profileURL", user.profileURL);
        }

        if (metadataKey != null) {
            try {
                String stringData = rpcObjectMapper.writeValueAsString(result);
                return rpcApi.profileSettings(metadataKey, stringData);
            } catch (JsonProcessingException e) {
                return Single.error(e);
            }
        } else {
            return Single.just("Not ok");
        }
    }

    private static void logError(final Exception e, final Throwable th) {
        Exceptions.addCause(th, e);
    }

    public static Action1<Throwable> track(String hint) {
        return Actions.empty();
    }

    /**
     * Narrows the shared change stream to one key. Each change is delivered as the key string, not
     * the new value.
     */
    public static Observable<String> getSharedPrefUpdateObservable(SharedPreferences preferences,
                                                                   String key) {
        return fromSharedPreferencesChanges(preferences).filter((k) -> k.equals(key));
    }

    /**
     * Picasso's blocking get() runs on the io scheduler. Func0 cannot throw checked exceptions, so
     * failures are wrapped in RuntimeException and reach subscribers as onError.
     */
    public static Observable<Bitmap> loadImage(Context context, String imageUrl) {

        return async(() -> {
            try {
                return Picasso.with(context)
                        .load(imageUrl)
                        .get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, Schedulers.io());
    }

    /**
     * Emits the decoded bitmap, scaled down only if it exceeds the device's maximum bitmap side
     * and kept centered inside that square. SubscriberTarget never completes the stream. The
     * cancel subscription also holds the target strongly, which matters because Picasso keeps
     * targets only weakly.
     */
    public static Observable<Bitmap> loadImageBitmapObservable(final Context context,
                                                               final Uri imageUri) {
        return Observable.create(s -> {
            Target targetImage = new SubscriberTarget(s);

            // Registering the cancel before starting the load means that an early unsubscribe
            // still cancels the request.
            s.add(Subscriptions.create(() ->
                    Picasso.with(context)
                            .cancelRequest(targetImage)));

            int maxSupportedBitmapDimension = PhotoUtils.getMaxSupportedBitmapDimension();
            Picasso.with(context)
                    .load(imageUri)
                    .resize(maxSupportedBitmapDimension, maxSupportedBitmapDimension)
                    .onlyScaleDown()
                    .centerInside()
                    .into(targetImage);
        });
    }

    /**
     * Maps a null list to an empty list and passes any other list through unchanged.
     */
    public static <T> Func1<List<T>, List<T>> emptyIfNull() {
        return list -> list == null ? Collections.emptyList() : list;
    }

    /**
     * Pages through items starting from lastRevision. Each page is emitted, and then the next page
     * is fetched with the cursor of the page's largest item, ordered by the strings cursorProvider
     * returns. For example, cursors "a3", "a1", "a2" lead to a fetch with "a3". concat flattens
     * the pages in order.
     */
    public static <T> Observable<T> loadAllfromLastRev(String lastRevision,
                                                       Func1<String, Observable<List<T>>> itemsFetcher,
                                                       Func1<T, String> cursorProvider) {
        Comparator<T> comparator = Utils.compareBy(cursorProvider);

        Observable<Observable<T>> result = Observable.create(s -> {
            subscribeToNestedChunks(lastRevision, itemsFetcher, cursorProvider, comparator, s);
        });

        return Observable.concat(result);
    }

    private static <T> void subscribeToNestedChunks(String lastRev,
                                                    Func1<String, Observable<List<T>>> itemsFetcher,
                                                    Func1<T, String> cursorProvider,
                                                    Comparator<T> comp,
                                                    Subscriber<? super Observable<T>> s) {
        s.add(itemsFetcher.call(lastRev)
                .subscribe(chunk -> {
                    // Only an empty page completes s. The fetch's own completion is ignored,
                    // because subscribe is given no completion handler.
                    if (chunk.size() == 0) {
                        s.onCompleted();
                        return;
                    }

                    s.onNext(Observable.from(chunk));

                    // Paging stops if downstream unsubscribed during onNext, as take() would.
                    if (s.isUnsubscribed()) {
                        return;
                    }

                    // take the max of it (if all items comparable),
                    // fetch cursor and load next page
                    T maxT = Collections.max(chunk, comp);
                    // The next fetch is subscribed from inside the previous one's onNext and added
                    // to s, so unsubscribing s cancels whichever fetch is active.
                    String cursor = cursorProvider.call(maxT);
                    subscribeToNestedChunks(cursor, itemsFetcher, cursorProvider, comp, s);
                }, s::onError));
    }

    /**
     * concatMap keeps page order, so all items of one streamable come before those of the next.
     */
    public static <S extends Streamable<I>, I extends Identifiable>
    Observable<I> unwrapStreamables(Observable<S> streamables) {
        return streamables.concatMap(s -> Observable.from(s.getItems()));
    }

    /**
     * Works like loadAllfromLastRev, except that each page supplies its own next cursor and whole
     * pages are emitted rather than single items.
     */
    public static <S extends Streamable> Observable<S>
    loadStreamableFromLastCursor(final String lastRevision,
                                 Func1<String, Observable<S>> itemsFetcher) {

        return Observable.create(s -> {
            subscribeToStreamableChunks(lastRevision, itemsFetcher, s);
        });
    }

    private static <S extends Streamable> void subscribeToStreamableChunks(String cursor,
                                                                           Func1<String, Observable<S>> itemsFetcher,
                                                                           Subscriber<? super S> s) {
        s.add(itemsFetcher.call(cursor)
                .subscribe(streamable -> {
                    // An empty page ends paging. Its cursor is never followed.
                    if (streamable.getItems().size() == 0) {
                        s.onCompleted();
                        return;
                    }

                    s.onNext(streamable);

                    if (s.isUnsubscribed()) {
                        return;
                    }

                    subscribeToStreamableChunks(streamable.getCursor(), itemsFetcher, s);
                }, s::onError));
    }

    /**
     * Each subscription enqueues the given Call, and OkHttp rejects executing one Call twice.
     * Disposing the Single drops the result but does not cancel the call.
     */
    public static Single<Response> fromOkCall(Call call) {
        return Single.create(emitter -> {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (!emitter.isUnsubscribed()) {
                        emitter.onError(e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (emitter.isUnsubscribed()) {
                            // No one will read it: its connection is released.
                            response.close();
                            return;
                        }
                        // The subscriber now owns the response and must close it.
                        emitter.onSuccess(response);
                    } catch (Exception e) {
                        if (emitter.isUnsubscribed()) return;
                        emitter.onError(e);
                    }
                }
            });
        });
    }

    /**
     * Returns the same subscriber after registering listener on it, so listener runs whenever that
     * subscription is unsubscribed.
     */
    public static <T> Observable.Operator<T, T> doOnUnsubscribe(Action0 listener) {
        return subscriber -> {
            subscriber.add(Subscriptions.create(listener));

            return subscriber;
        };
    }

    /**
     * An RPC error becomes an ExplainedException carrying the server message. Any other error is
     * wrapped in RuntimeException, so the original type is never the top-level error.
     */
    public static <T> Observable<T> explainErrors(Observable<T> src) {
        return src.lift(mapError(throwable -> {
            if (throwable instanceof JsonRpcException) {
                String message = ((JsonRpcException) throwable).mRpcError.message;

                return new ExplainedException(message, throwable);
            }

            return new RuntimeException(throwable);
        }));
    }

    // just no-op observer
    public static Observer<Object> nop() {
        return new Observer<Object>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onNext(Object o) {}

            @Override
            public void onError(Throwable e) {}
        };
    }

    /**
     * The task runs once per subscription, on the scheduler, and only after subscribe.
     */
    public static Completable async(Action0 task, Scheduler scheduler) {
        return Completable.fromAction(task).subscribeOn(scheduler);
    }

    public static <T> Observable<T> async(Func0<T> task, Scheduler scheduler) {
        return Observable.fromCallable(task).subscribeOn(scheduler);
    }

    public static <T> Observable<T> async(Func0<T> task) {
        return async(task, Schedulers.computation());
    }

    public static <T> Single<T> singleAsync(Func0<T> task) {
        return singleAsync(task, Schedulers.computation());
    }

    public static <T> Single<T> singleAsync(Func0<T> task, Scheduler scheduler) {
        return Single.fromCallable(task).subscribeOn(scheduler);
    }

    /**
     * Passing child to the Subscriber constructor shares its subscriptions and backpressure, so
     * unsubscribes and requests flow straight through. If the mapper itself throws, child gets a
     * CompositeException holding both the mapper failure and the original error.
     */
    public static <T> Observable.Operator<T, T> mapError(Func1<Throwable, Throwable> mapError) {
        return (child) -> new Subscriber<T>(child) {

            @Override
            public void onCompleted() {
                child.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                try {
                    child.onError(mapError.call(e));
                } catch (Throwable mapError) {
                    child.onError(new CompositeException("can not map exception", Arrays.asList(mapError, e)));
                }
            }

            @Override
            public void onNext(T t) {
                child.onNext(t);
            }
        };
    }

    /**
     * Re-emits the element source filtered by the latest query whenever either input changes, and
     * a null query passes every item. Repeated identical queries are skipped. Nothing is emitted
     * until both inputs have emitted once.
     */
    public static <T extends SearchableItem> Observable<Observable<T>> search(
            Observable<String> queries,
            Observable<Observable<T>> elements) {

        return Observable.combineLatest(
                queries.distinctUntilChanged(), elements, (query, src$) -> query != null ?
                    src$.filter(item -> Utils.match(query, item))
                    : src$);
    }

    /**
     * Writes the bytes to a new temp file on the io scheduler. The stream is closed even if
     * writing fails, and any failure becomes the Single's error.
     */
    public static Single<File> saveTempFile(byte[] data, final Context context) {
        return singleAsync(() -> {
            try {
                File f = Utils.createTmpFile(context);
                try (BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(f))) {
                    ByteString.of(data)
                        .write(os);
                }
                return f;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, Schedulers.io());
    }

    /**
     * A null iterable gives an empty Observable instead of failing.
     */
    public static <T> Observable<T> safeFrom(Iterable<T> ts) {
        if (ts == null) {
            return Observable.empty();
        } else {
            return Observable.from(ts);
        }
    }

    /**
     * replaceIn is read as pattern and replacement pairs, checked in order, and the first pattern
     * contained in the RPC message wins. An odd trailing element is the fallback for any RPC error
     * that matched no pattern. For example, ("timeout", "Try again", "Failed") maps a message
     * containing "timeout" to "Try again" and any other RPC message to "Failed". Non-RPC errors,
     * and unmatched RPC errors without a fallback, pass through unchanged.
     */
    public static <T> Observable.Operator<T, T> explainRpcErrors(String... replaceIn) {
        return mapError(throwable -> {
            if (throwable instanceof JsonRpcException) {
                String message = ((JsonRpcException) throwable).mRpcError.message;

                // The bound length - 1 keeps a trailing odd element from being read as a pattern.
                // With length 3, only k = 0 runs.
                for (int k = 0; k < replaceIn.length - 1; k += 2) {
                    String pattern = replaceIn[k];
                    String replace = replaceIn[k + 1];
                    if (message.contains(pattern)) {
                        return new ExplainedException(replace, throwable);
                    }
                }

                // fallback
                if (replaceIn.length % 2 == 1) {
                    return new ExplainedException(replaceIn[replaceIn.length - 1], throwable);
                }
            }

            return throwable;
        });
    }

    /**
     * Each subscriber gets its own receiver, registered only after its unregister hook is in
     * place. LocalBroadcastManager delivers intents on the main thread.
     */
    public static Observable<Intent> fromLocalBroadcast(Context context,
                                                        IntentFilter intentFilter) {
        return Observable.create(emitter -> {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    emitter.onNext(intent);
                }
            };
            emitter.add(Subscriptions.create(() ->
                    localBroadcastManager.unregisterReceiver(receiver))
            );
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        });
    }

    public static Observable<String> fromSharedPreferencesChanges(SharedPreferences sp) {
        return Observable.create(emitter -> {
            // The cancellation lambda keeps a strong reference to the listener, which
            // SharedPreferences itself holds only weakly. BackpressureMode.LATEST keeps just the
            // newest key when downstream is slow.
            final SharedPreferences.OnSharedPreferenceChangeListener listener =
                    (prefs, key) -> emitter.onNext(key);

            emitter.setCancellation(() -> {
                sp.unregisterOnSharedPreferenceChangeListener(listener);
            });
            sp.registerOnSharedPreferenceChangeListener(listener);
        }, Emitter.BackpressureMode.LATEST);
    }

    /**
     * For each pager event, gathers the current headers into a list and skips unchanged lists.
     * buffer(2, 1) pairs each list with the one before it, so the first list serves only as the
     * baseline. Items in the newer list but not the older one are newly shown. Each is emitted
     * after three seconds, unless a later list without it arrives first. For example, [A, B] then
     * [B, C] yields C after 3 s, but nothing if [A] follows in time.
     */
    public static <T> Observable<T>
    visibleScrollableItems(Observable<?> pager,
                           Func0<Observable<T>> listHeadersProvider) {
        return pager.flatMap(o -> listHeadersProvider.call().toList())
            .distinctUntilChanged()
            .publish(feature$ -> {
                // for each feature
                // buffer two changes
                return feature$.buffer(2, 1)
                        // [hidden headers, shown headers]
                        .flatMapIterable(l -> {

                            List<T> hidden = l.get(0);
                            List<T> shown = l.get(1);

                            // removeAll compares by equals, so headers must implement it for a
                            // header that stays visible to be recognized.
                            List<T> result = new ArrayList<>(shown);
                            result.removeAll(hidden);

                            return result;
                        })
                        .flatMap(o -> {
                            // notify about new visible items
                            return Observable.just(o)
                                    // after three seconds
                                    .delay(3, TimeUnit.SECONDS)
                                    // take the next pager change
                                    .takeUntil(feature$
                                            // ignore current feature
                                            // and take the next feature
                                            .filter(l -> l.contains(o) == false));
                        });
            })
            .subscribeOn(Schedulers.computation());

    }

    /**
     * Emits the view's visibility constant on every global layout pass, including repeats. The
     * listener is removed on unsubscribe.
     */
    public static Observable<Integer> visibilityObservable(final View view) {
        return Observable.create(emitter -> {
            final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
                    () -> emitter.onNext(view.getVisibility());

            emitter.add(Subscriptions.create(() -> {
                view.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(layoutListener);
            }));
            view.getViewTreeObserver()
                    .addOnGlobalLayoutListener(layoutListener);

        });
    }

    /**
     * Checks keyboard state on each layout, waits for 500 ms of quiet on the computation
     * scheduler, and then emits only changes.
     */
    public static Observable<Boolean> keyboardVisibilityObservable(View view) {
        return RxView.globalLayouts(view)
                .map(__ -> Utils.isKeyboardShown(view))
                .debounce(500, TimeUnit.MILLISECONDS)
                .distinctUntilChanged();
    }

    /**
     * handle returns true when it dealt with the RpcError. A false result, or any non-RPC error,
     * goes to defaultAction.
     */
    public static Action1<Throwable> handleRpcError(Func1<RpcError, Boolean> handle,
                                                    Action1<Throwable> defaultAction) {
        return error -> {
            if (error instanceof JsonRpcException) {
                RpcError rpcError = ((JsonRpcException) error).mRpcError;

                if (!handle.call(rpcError)) {
                    defaultAction.call(error);
                }
            } else {
                defaultAction.call(error);
            }
        };
    }

    /**
     * Bridges Picasso Target callbacks to a subscriber and stops delivering once it has
     * unsubscribed. Success emits the bitmap without completing. Failure replaces Picasso's error
     * drawable with a generic RuntimeException.
     */
    public static class SubscriberTarget implements Target {
        private final Subscriber<? super Bitmap> subscriber;

        SubscriberTarget(Subscriber<? super Bitmap> subscriber) {

            this.subscriber = subscriber;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(bitmap);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onError(new RuntimeException("Image loading error"));
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // do nothing
        }
    }
}
