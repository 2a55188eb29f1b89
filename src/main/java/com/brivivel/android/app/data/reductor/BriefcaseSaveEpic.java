/*
 * Answers each briefcase save action with a server call; the reply is dispatched paired with the
 * record that was sent.
 */
package com.brivivel.android.app.data.reductor;

import com.brivivel.android.app.data.reductor.meta.Briefcases;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.yheriatovych.reductor.Action;
import com.yheriatovych.reductor.Store;

import javax.inject.Inject;

import rx.Observable;

/**
 * Sends each saved briefcase record to the server and keeps the server's copy.
 */
public class BriefcaseSaveEpic implements AppStageEpic {

    private final RpcApi rpcApi;

    @Inject
    public BriefcaseSaveEpic(RpcApi rpcApi) {
        this.rpcApi = rpcApi;
    }

    @Override
    public Observable<Object> run(Observable<Action> actions, Store<AppStageStore.State> store) {
        // flatMap lets every save finish even when others follow; a failure dispatches nothing, so
        // the local record stays as saved.
        return actions.filter(a -> Briefcases.SAVE.equals(a.type))
                .flatMap(a -> AppStageEpic.call(rpcApi.briefcaseSave(a.getValue(0)),
                        copy -> Briefcases.stored(copy, a.getValue(0)), null));
    }
}
