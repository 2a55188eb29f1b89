package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

import rx.Observable;
import rx.Single;

/**
 * The signed-in user's attendee record in this event, kept in the event's preferences; null while
 * nobody is signed in.
 */
@AppStageScope
public class UserAttendeeProvider extends ReactivePersistentDataset<Attendee, Void> {

    private static final String ATTENDEE_KEY = "user_attendee";

    private final RpcApi rpcApi;

    @Inject
    public UserAttendeeProvider(SharedPreferences preferences,
                                ObjectMapper mapper,
                                Handler writeHandler,
                                RpcApi rpcApi) {
        super(
                ATTENDEE_KEY,
                preferences,
                mapper.getTypeFactory().constructType(Attendee.class),
                mapper,
                writeHandler
        );
        this.rpcApi = rpcApi;
    }

    /**
     * The stored attendee, or null.
     */
    public Attendee attendee() {
        return getCurrentValue();
    }

    /**
     * The stored attendee, then every change of it.
     */
    public Observable<Attendee> attendeeObservable() {
        return getUpdates();
    }

    /**
     * The attendee, once there is one.
     */
    public Single<Attendee> nonNullAttendeeSingle() {
        return attendeeObservable()
                .filter(RxUtils.notNull)
                .first()
                .toSingle();
    }

    /**
     * Fetches the attendee again, e.g. after a login.
     */
    public void reload() {
        update();
    }

    @Override
    protected Observable<Attendee> fetch(Attendee cachedData, Void action) {
        return rpcApi.userAttendee().toObservable();
    }
}
