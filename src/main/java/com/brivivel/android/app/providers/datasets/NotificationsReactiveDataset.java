/*
 * Keeps the user's notification list under one preferences key and refreshes it from the backend.
 * The constructor hands the superclass the key, the injected preferences, the mapper and the write
 * handler, plus a Jackson type that spells out List<Notification>; fetch supplies the new data.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * The user's notification center in this event (announcements, likes, replies, mentions), kept in
 * the event's preferences.
 */
@AppStageScope
public class NotificationsReactiveDataset extends ReactivePersistentDataset<List<Notification>, Void> {

    private static final String NOTIFICATIONS_KEY = "notifications";

    private final RpcApi rpcApi;

    @Inject
    public NotificationsReactiveDataset(SharedPreferences preferences,
                                        ObjectMapper mapper,
                                        Handler writeHandler,
                                        RpcApi rpcApi) {
        super(
                NOTIFICATIONS_KEY,
                preferences,
                mapper.getTypeFactory().constructCollectionType(List.class, Notification.class),
                mapper,
                writeHandler
        );
        this.rpcApi = rpcApi;
    }

    @Override
    protected Observable<List<Notification>> fetch(List<Notification> cachedData, Void action) {
        // Neither the cached list nor the Void action is used, so every fetch makes a fresh
        // notifications call. The map keeps only the page's items and drops its next-page cursor.
        return rpcApi.notifications()
                .toObservable()
                .map(response -> response.items());
    }
}
