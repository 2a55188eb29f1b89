/*
 * Wraps a subscription as an Rx action that unsubscribes it when run; update() attaches one to its
 * returned stream so a caller's unsubscribe also ends the internal subscription.
 */
package com.brivivel.android.app.providers.datasets;

import rx.Subscription;
import rx.functions.Action0;

final class UnsubscribeAction implements Action0 {

    private final Subscription subscription;

    private UnsubscribeAction(Subscription subscription) {
        this.subscription = subscription;
    }

    static Action0 create(Subscription subscription) {
        return new UnsubscribeAction(subscription);
    }

    @Override
    public void call() {
        subscription.unsubscribe();
    }
}
