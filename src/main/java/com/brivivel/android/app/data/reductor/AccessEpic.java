/*
 * Turns each access check action into a server call on its code hash, then dispatches granted or
 * denied from the answer.
 */
package com.brivivel.android.app.data.reductor;

import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.yheriatovych.reductor.Action;
import com.yheriatovych.reductor.Store;

import javax.inject.Inject;

import rx.Observable;

/**
 * Has the server check the hash of an entered access code.
 */
public class AccessEpic implements AppStageEpic {

    private final RpcApi rpcApi;

    @Inject
    public AccessEpic(RpcApi rpcApi) {
        this.rpcApi = rpcApi;
    }

    @Override
    public Observable<Object> run(Observable<Action> actions, Store<AppStageStore.State> store) {
        // switchMap drops the answer of an earlier check once a newer code is entered; a false
        // answer and any failed call both end in denied.
        return actions.filter(a -> AccessSettings.CHECK.equals(a.type))
                .switchMap(a -> AppStageEpic.call(rpcApi.checkAccessCode(a.getValue(0)),
                        valid -> valid ? AccessSettings.granted() : AccessSettings.denied(), AccessSettings.denied()));
    }
}
