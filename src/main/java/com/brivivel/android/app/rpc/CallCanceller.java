/*
 * Wraps an OkHttp call in an RxJava action that cancels it, so that unsubscribing aborts a request
 * that is still in flight.
 */
package com.brivivel.android.app.rpc;

import okhttp3.Call;

import rx.functions.Action0;

final class CallCanceller implements Action0 {

    private final Call activeCall;

    private CallCanceller(Call activeCall) {
        this.activeCall = activeCall;
    }

    static Action0 create(Call activeCall) {
        return new CallCanceller(activeCall);
    }

    @Override
    public void call() {
        activeCall.cancel();
    }
}
