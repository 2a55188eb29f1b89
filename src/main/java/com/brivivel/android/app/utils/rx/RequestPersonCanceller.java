package com.brivivel.android.app.utils.rx;

import com.androidsocialnetworks.lib.SocialNetwork;

import rx.functions.Action0;

/**
 * Unsubscribe hook for requestPersonObservable. It calls network.cancelGetCurrentPerson() on the
 * network captured when it was created.
 */
final class RequestPersonCanceller implements Action0 {

    private final SocialNetwork network;

    private RequestPersonCanceller(SocialNetwork network) {
        this.network = network;
    }

    static Action0 create(SocialNetwork network) {
        return new RequestPersonCanceller(network);
    }

    @Override
    public void call() {
        network.cancelGetCurrentPerson();
    }
}
