package com.brivivel.android.app.utils.rx;

import com.androidsocialnetworks.lib.SocialNetwork;

import rx.functions.Action0;

/**
 * Unsubscribe hook for sendMessageObservable. It calls network.cancelPostMessage() on the network
 * captured when it was created.
 */
final class SendMessageCanceller implements Action0 {

    private final SocialNetwork network;

    private SendMessageCanceller(SocialNetwork network) {
        this.network = network;
    }

    static Action0 create(SocialNetwork network) {
        return new SendMessageCanceller(network);
    }

    @Override
    public void call() {
        network.cancelPostMessage();
    }
}
