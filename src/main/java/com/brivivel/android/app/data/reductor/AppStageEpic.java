package com.brivivel.android.app.data.reductor;

import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.providers.SecurityApiException;
import com.yheriatovych.reductor.Action;
import com.yheriatovych.reductor.observable.Epic;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import timber.log.Timber;

/**
 * The server work of an app stage's store: answers some actions with server calls and dispatches
 * their results.
 */
public interface AppStageEpic extends Epic<AppStageStore.State> {

    /**
     * The action made from the call's result, on the main thread. A failure gives onFailure, if
     * any, after denying access if the server refused the access code.
     */
    static <T> Observable<Object> call(Single<T> call, Func1<T, Action> onSuccess, Action onFailure) {
        return call.toObservable()
                .<Object>map(onSuccess)
                .onErrorResumeNext(e -> {
                    Timber.e(e, "Stage call failed");
                    Observable<Object> failure = onFailure == null ? Observable.empty() : Observable.just(onFailure);
                    return e instanceof SecurityApiException ? failure.startWith(AccessSettings.denied()) : failure;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
