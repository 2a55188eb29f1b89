package com.brivivel.android.app.utils.rx;

import com.androidsocialnetworks.lib.SocialNetwork;

import rx.functions.Action0;

/**
 * Unsubscribe hook for loginObservable. It is added only when a login actually starts, and it
 * calls network.cancelLogin().
 */
final class LoginCanceller implements Action0 {

    private final SocialNetwork network;

    private LoginCanceller(SocialNetwork network) {
        this.network = network;
    }

    static Action0 create(SocialNetwork network) {
        return new LoginCanceller(network);
    }

    @Override
    public void call() {
        network.cancelLogin();
    }
}
