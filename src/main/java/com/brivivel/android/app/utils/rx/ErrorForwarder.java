/*
 * Adapts an error callback for Rx: call casts its argument to Throwable and hands it to onError of
 * the subscriber captured at creation.
 */
package com.brivivel.android.app.utils.rx;

import rx.Subscriber;
import rx.functions.Action1;

final class ErrorForwarder implements Action1 {

    private final Subscriber subscriber;

    private ErrorForwarder(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    static Action1 create(Subscriber subscriber) {
        return new ErrorForwarder(subscriber);
    }

    @Override
    public void call(Object throwable) {
        subscriber.onError((Throwable) throwable);
    }
}
