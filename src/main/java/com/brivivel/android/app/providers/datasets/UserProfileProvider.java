package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.persistance.StorageKeys;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

import rx.Observable;

/**
 * The signed-in user's profile, kept in the app's preferences; null while nobody is signed in.
 */
@AppStageScope
public class UserProfileProvider extends ReactivePersistentDataset<Profile, Void> {

    private final RpcApi rpcApi;

    @Inject
    public UserProfileProvider(@ForApplication SharedPreferences preferences,
                               ObjectMapper mapper,
                               Handler writeHandler,
                               RpcApi rpcApi) {
        super(
                StorageKeys.USER_PROFILE.id(),
                preferences,
                mapper.getTypeFactory().constructType(Profile.class),
                mapper,
                writeHandler
        );
        this.rpcApi = rpcApi;
    }

    /**
     * The stored profile, then every change of it.
     */
    public Observable<Profile> profileUpdates() {
        return getUpdates();
    }

    /**
     * The stored profile, or null.
     */
    public Profile profile() {
        return getCurrentValue();
    }

    /**
     * Fetches the profile again, e.g. after a login or logout.
     */
    public void reload() {
        update();
    }

    @Override
    protected Observable<Profile> fetch(Profile cachedData, Void action) {
        return rpcApi.userProfile().toObservable();
    }
}
