/*
 * Turns a stream of content-update signals into a stream of recent-attendee cards. It asks the
 * backend for the ten attendees who joined last once at subscription and again on each signal.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.attendee.AttendeesConfig;
import com.brivivel.android.app.model.timeline.recent.RecentAttendeeItem;
import com.brivivel.android.app.providers.retroapi.RpcApi;

import java.util.Date;

import javax.inject.Inject;

import rx.Observable;
import timber.log.Timber;

/**
 * Loads the attendees who joined last, at first and again on every content update.
 */
@AppStageScope
public class RecentAtteneeAgregator {

    private static final int RECENT_ATTENDEES_COUNT = 10;

    private final RpcApi rpcApi;

    @Inject
    public RecentAtteneeAgregator(RpcApi rpcApi) {
        this.rpcApi = rpcApi;
    }

    /**
     * A failed load is logged and skipped; the previous card stays.
     */
    public Observable<RecentAttendeeItem> recentAttendeeUpdates(Observable<Object> contentUpdates) {
        // startWith(null) starts the first load without waiting for an update. switchMap drops a
        // load still in flight when a newer signal arrives, so an older answer never follows a
        // newer one. Errors are caught inside each load, so the outer stream keeps running.
        return contentUpdates.startWith((Object) null)
                .switchMap(ignored -> rpcApi.attendeesInitialConfig(AttendeesConfig.recent(RECENT_ATTENDEES_COUNT))
                        .toObservable()
                        .map(response -> new RecentAttendeeItem(response.items(), new Date()))
                        .onErrorResumeNext(e -> {
                            Timber.e(e, "recent attendees not loaded");
                            return Observable.empty();
                        }));
    }
}
