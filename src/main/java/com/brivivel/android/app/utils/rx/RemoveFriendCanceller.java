package com.brivivel.android.app.utils.rx;

import com.androidsocialnetworks.lib.SocialNetwork;

import rx.functions.Action0;

/**
 * Unsubscribe hook for removeFriendObservable. It calls network.cancelRemoveFriend() on the
 * network captured when it was created.
 */
final class RemoveFriendCanceller implements Action0 {

    private final SocialNetwork network;

    private RemoveFriendCanceller(SocialNetwork network) {
        this.network = network;
    }

    static Action0 create(SocialNetwork network) {
        return new RemoveFriendCanceller(network);
    }

    @Override
    public void call() {
        network.cancelRemoveFriend();
    }
}
