/*
 * Builds a Reductor store whose state joins five parts (configuration, hub settings, access,
 * appearance and briefcases), each with its own reducer, and runs every injected epic as
 * middleware. Views read and watch single parts through cursors that notify only when that part's
 * object changes. The access part is restored from and written back to the persister, and the
 * application stage also saves its banner for the next start.
 */
package com.brivivel.android.app.data.reductor;

import android.support.annotation.Nullable;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.data.reductor.meta.Briefcases;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.persistance.Persister;
import com.brivivel.android.app.persistance.StorageKeys;
import com.yheriatovych.reductor.Action;
import com.yheriatovych.reductor.Cancelable;
import com.yheriatovych.reductor.Cursor;
import com.yheriatovych.reductor.Middleware;
import com.yheriatovych.reductor.StateChangeListener;
import com.yheriatovych.reductor.Store;
import com.yheriatovych.reductor.observable.EpicMiddleware;

import java.util.Set;

import javax.inject.Inject;

import rx.functions.Func1;

/**
 * The one store of an app stage. Its epics do the server work; the cursors are read-only views of
 * parts of its state.
 */
@AppStageScope
public class AppStageStore {

    /**
     * Immutable; an action gives a new State only when some part's reducer returned a new object.
     */
    public static final class State {
        final AppConfigs.State configs;
        final AppSettings.State settings;
        final AccessSettings.State access;
        final AppearanceSettings.State appearance;
        final Briefcases.State briefcases;

        State(AppConfigs.State configs, AppSettings.State settings, AccessSettings.State access,
              AppearanceSettings.State appearance, Briefcases.State briefcases) {
            this.configs = configs;
            this.settings = settings;
            this.access = access;
            this.appearance = appearance;
            this.briefcases = briefcases;
        }
    }

    private final Store<State> store;

    @Inject
    @SuppressWarnings("unchecked")
    public AppStageStore(Set<AppStageEpic> epics, Persister persister, @Nullable @EventId String eventId) {
        // Each epic is wrapped in its own EpicMiddleware, so the actions it emits are dispatched
        // back into the store.
        Middleware<State>[] middlewares = new Middleware[epics.size()];
        int i = 0;
        for (AppStageEpic epic : epics) {
            middlewares[i++] = EpicMiddleware.create(epic);
        }
        // the access state outlives the app's process
        AccessSettings.State access = new AccessSettings.State(
                !"false".equals(persister.read(StorageKeys.ACCESS)), persister.read(StorageKeys.ACCESS_HASH), false);
        // A stored ACCESS of anything but "false", none at all on a first start included, counts
        // as access granted, and the check flag always starts off. Configuration and hub settings
        // start null.
        store = Store.create(AppStageStore::reduce, new State(new AppConfigs.State(null, false),
                new AppSettings.State(null), access, AppearanceSettings.INITIAL, Briefcases.INITIAL), middlewares);
        // Writes both values on each change of the access part, so a denial clears the stored hash
        // too; the cursor does not call back for the state at subscription.
        access().subscribe(state -> {
            persister.write(StorageKeys.ACCESS, String.valueOf(state.access()));
            persister.write(StorageKeys.ACCESS_HASH, state.accessHash());
        });
        // the app's banner is its splash at the next start
        if (eventId == null) {
            // Only the application stage, the one with no event id, saves the splash URL.
            appearance().subscribe(state -> persister.write(StorageKeys.SPLASH_URL, state.appearance().bannerCropUrl()));
        }
    }

    /**
     * Every action goes through all five part reducers. When none returns a new object, the old
     * state object is kept, so the whole state's identity changes only when a part changes.
     */
    private static State reduce(State s, Action a) {
        State next = new State(AppConfigs.reduce(s.configs, a), AppSettings.reduce(s.settings, a),
                AccessSettings.reduce(s.access, a), AppearanceSettings.reduce(s.appearance, a),
                Briefcases.reduce(s.briefcases, a));
        boolean same = next.configs == s.configs && next.settings == s.settings && next.access == s.access
                && next.appearance == s.appearance && next.briefcases == s.briefcases;
        return same ? s : next;
    }

    public void dispatch(Action action) {
        store.dispatch(action);
    }

    public Cursor<AppConfigs.State> configs() {
        return part(s -> s.configs);
    }

    public Cursor<AppSettings.State> settings() {
        return part(s -> s.settings);
    }

    public Cursor<HubSettings> hubSettings() {
        return part(s -> s.settings.settings());
    }

    public Cursor<AccessSettings.State> access() {
        return part(s -> s.access);
    }

    public Cursor<AppearanceSettings.State> appearance() {
        return part(s -> s.appearance);
    }

    public Cursor<AppearanceSettings.Colors> colors() {
        return part(s -> s.appearance.colors());
    }

    public Cursor<Briefcases.State> briefcases() {
        return part(s -> s.briefcases);
    }

    /** A cursor on one part of the state; its listeners hear only of changes of that part. */
    private <T> Cursor<T> part(Func1<State, T> part) {
        return new Cursor<T>() {
            @Override
            public T getState() {
                return part.call(store.getState());
            }

            @Override
            public Cancelable subscribe(StateChangeListener<T> listener) {
                // A one-element array so the lambda can update it; starting from the current value
                // keeps the listener quiet until the part really changes.
                Object[] last = {getState()};
                return store.subscribe(state -> {
                    T value = part.call(state);
                    // Compared by identity: a reducer that returns a new but equal object, such as
                    // a LOAD during loading, still notifies.
                    if (value != last[0]) {
                        last[0] = value;
                        listener.onStateChanged(value);
                    }
                });
            }
        };
    }
}
