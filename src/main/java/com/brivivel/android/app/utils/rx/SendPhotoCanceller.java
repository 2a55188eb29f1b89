package com.brivivel.android.app.utils.rx;

import com.androidsocialnetworks.lib.SocialNetwork;

import rx.functions.Action0;

/**
 * Unsubscribe hook for sendPhotoObservable. It calls network.cancelPostPhoto() on the network
 * captured when it was created.
 */
final class SendPhotoCanceller implements Action0 {

    private final SocialNetwork network;

    private SendPhotoCanceller(SocialNetwork network) {
        this.network = network;
    }

    static Action0 create(SocialNetwork network) {
        return new SendPhotoCanceller(network);
    }

    @Override
    public void call() {
        network.cancelPostPhoto();
    }
}
