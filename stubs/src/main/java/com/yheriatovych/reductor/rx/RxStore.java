/* Replacement for reductor's RxJava adapter (not served): a Cursor as an Observable. */
package com.yheriatovych.reductor.rx;

import com.yheriatovych.reductor.Cancelable;
import com.yheriatovych.reductor.Cursor;

import rx.Emitter;
import rx.Observable;

public final class RxStore {

    private RxStore() {
    }

    /** Emits the current state at once, then each new state, until unsubscribed. */
    public static <State> Observable<State> asObservable(Cursor<State> cursor) {
        return Observable.create(emitter -> {
            Cancelable cancelable = cursor.subscribe(emitter::onNext);
            emitter.setCancellation(cancelable::cancel);
            emitter.onNext(cursor.getState());
        }, Emitter.BackpressureMode.LATEST);
    }
}
