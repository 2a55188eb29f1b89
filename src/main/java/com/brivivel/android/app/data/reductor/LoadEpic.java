package com.brivivel.android.app.data.reductor;

import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.data.reductor.meta.Briefcases;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.yheriatovych.reductor.Action;
import com.yheriatovych.reductor.Store;

import javax.inject.Inject;

import rx.Observable;

/**
 * Loads the stage on AppConfigs.load() and again once an access code is accepted: configuration,
 * appearance, hub settings and briefcases. AppSettings.load() loads the hub settings alone.
 */
public class LoadEpic implements AppStageEpic {

    private final RpcApi rpcApi;

    @Inject
    public LoadEpic(RpcApi rpcApi) {
        this.rpcApi = rpcApi;
    }

    @Override
    public Observable<Object> run(Observable<Action> actions, Store<AppStageStore.State> store) {
        return Observable.merge(
                actions.filter(a -> AccessSettings.GRANTED.equals(a.type)).map(a -> AppConfigs.load()),
                actions.filter(a -> AppConfigs.LOAD.equals(a.type)).switchMap(a -> Observable.merge(
                        AppStageEpic.call(rpcApi.appConfig(), AppConfigs::loaded, AppConfigs.failed()),
                        AppStageEpic.call(rpcApi.appearance(), AppearanceSettings::loaded, null),
                        AppStageEpic.call(rpcApi.briefcaseList(), Briefcases::loaded, null))),
                actions.filter(a -> AppConfigs.LOAD.equals(a.type) || AppSettings.LOAD.equals(a.type))
                        .switchMap(a -> AppStageEpic.call(rpcApi.hubSettings(), AppSettings::loaded, null)));
    }
}
