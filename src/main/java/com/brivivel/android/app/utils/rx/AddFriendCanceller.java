package com.brivivel.android.app.utils.rx;

import com.androidsocialnetworks.lib.SocialNetwork;

import rx.functions.Action0;

/**
 * Unsubscribe hook for addFriendObservable. It calls network.cancelAddFriend() on the network
 * captured when it was created.
 */
final class AddFriendCanceller implements Action0 {

    private final SocialNetwork network;

    private AddFriendCanceller(SocialNetwork network) {
        this.network = network;
    }

    static Action0 create(SocialNetwork network) {
        return new AddFriendCanceller(network);
    }

    @Override
    public void call() {
        network.cancelAddFriend();
    }
}
