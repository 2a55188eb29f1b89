/*
 * Merges four action streams. An accepted code becomes a new configuration load; a configuration
 * load fetches configuration, appearance and briefcases together; either kind of load fetches hub
 * settings; and a change of signed-in account refreshes the attendee and reloads briefcases.
 * Results come back as actions through AppStageEpic.call.
 */
package com.brivivel.android.app.data.reductor;

import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.data.reductor.meta.Briefcases;
import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;
import com.brivivel.android.app.providers.datasets.UserProfileProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.yheriatovych.reductor.Action;
import com.yheriatovych.reductor.Store;

import javax.inject.Inject;

import rx.Observable;

/**
 * Loads the stage on AppConfigs.load() and again once an access code is accepted: configuration,
 * appearance, hub settings and briefcases. AppSettings.load() loads the hub settings alone. When
 * another account signs in or out, the stage's briefcases and attendee become that account's.
 */
public class LoadEpic implements AppStageEpic {

    private final RpcApi rpcApi;
    private final UserProfileProvider userProfileProvider;
    private final UserAttendeeProvider userAttendeeProvider;

    @Inject
    public LoadEpic(RpcApi rpcApi, UserProfileProvider userProfileProvider, UserAttendeeProvider userAttendeeProvider) {
        this.rpcApi = rpcApi;
        this.userProfileProvider = userProfileProvider;
        this.userAttendeeProvider = userAttendeeProvider;
    }

    @Override
    public Observable<Object> run(Observable<Action> actions, Store<AppStageStore.State> store) {
        // Each switchMap drops the results still pending from its previous trigger, so only the
        // latest load fills the state. Hub settings have their own stream, so a settings-only load
        // leaves configuration calls running. Only a configuration failure dispatches an action.
        return Observable.merge(
                actions.filter(a -> AccessSettings.GRANTED.equals(a.type)).map(a -> AppConfigs.load()),
                actions.filter(a -> AppConfigs.LOAD.equals(a.type)).switchMap(a -> Observable.merge(
                        AppStageEpic.call(rpcApi.appConfig(), AppConfigs::loaded, AppConfigs.failed()),
                        AppStageEpic.call(rpcApi.appearance(), AppearanceSettings::loaded, null),
                        AppStageEpic.call(rpcApi.briefcaseList(), Briefcases::loaded, null))),
                actions.filter(a -> AppConfigs.LOAD.equals(a.type) || AppSettings.LOAD.equals(a.type))
                        .switchMap(a -> AppStageEpic.call(rpcApi.hubSettings(), AppSettings::loaded, null)),
                userProfileProvider.profileUpdates()
                        .map(profile -> profile == null ? "" : profile.id)
                        .distinctUntilChanged()
                        .skip(1)
                        .doOnNext(account -> {
                            // Accounts are compared by profile id, with "" for signed out, and the
                            // first value is skipped, so only a later change acts: ids "", "a",
                            // "a", "" give "a" then "", which reloads and then clears the
                            // attendee.
                            if (account.isEmpty()) {
                                userAttendeeProvider.clear();
                            } else {
                                userAttendeeProvider.reload();
                            }
                        })
                        .switchMap(account -> AppStageEpic.call(rpcApi.briefcaseList(), Briefcases::loaded, null)));
    }
}
