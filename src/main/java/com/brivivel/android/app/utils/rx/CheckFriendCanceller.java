package com.brivivel.android.app.utils.rx;

import com.androidsocialnetworks.lib.SocialNetwork;

import rx.functions.Action0;

/**
 * Unsubscribe hook for checkFriendObservable. It makes the same network.cancelCheckIsFriend() call
 * that the retry path makes.
 */
final class CheckFriendCanceller implements Action0 {

    private final SocialNetwork network;

    private CheckFriendCanceller(SocialNetwork network) {
        this.network = network;
    }

    static Action0 create(SocialNetwork network) {
        return new CheckFriendCanceller(network);
    }

    @Override
    public void call() {
        network.cancelCheckIsFriend();
    }
}
