/*
 * Presents the user profile as a dataset, but its update stream and its refresh come from
 * UserProfileProvider rather than from the stored JSON. The base class still gets a storage key,
 * preferences and a Profile type, which its persisting and reading code uses.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.persistance.StorageKeys;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;

@Deprecated
@AppStageScope
public class ProfileReactiveDataset extends ReactivePersistentDataset<Profile, Void> {

    private final UserProfileProvider userProfileProvider;

    @Inject
    public ProfileReactiveDataset(@ForApplication SharedPreferences preferences,
                                  ObjectMapper mapper,
                                  Handler writeHandler,
                                  UserProfileProvider userProfileProvider) {
        super(
                StorageKeys.USER_PROFILE.id(),
                preferences,
                mapper.getTypeFactory().constructType(Profile.class),
                mapper,
                writeHandler
        );
        this.userProfileProvider = userProfileProvider;
    }

    @Override
    public Observable<Profile> getUpdates() {
        return userProfileProvider.profileUpdates();
    }

    @Override
    public Observable<Profile> update() {
        // The reload starts when update() is called, not when the result is subscribed. Values
        // emitted in the first 500 ms after subscription are skipped, and the first later one is
        // returned; if the stream ends first, first() emits an error.
        userProfileProvider.reload();
        return getUpdates()
                .skip(500L, TimeUnit.MILLISECONDS)
                .first();
    }

    @Override
    protected Observable<Profile> fetch(Profile cachedData, Void action) {
        // Emits nothing, so an update with an action persists no new profile.
        return Observable.empty();
    }
}
