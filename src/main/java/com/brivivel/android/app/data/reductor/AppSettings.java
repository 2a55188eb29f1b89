/*
 * Keeps the last hub settings received; load() only asks the load epic to fetch them and changes
 * no state itself.
 */
package com.brivivel.android.app.data.reductor;

import com.brivivel.android.app.model.requestademo.HubSettings;
import com.yheriatovych.reductor.Action;

/**
 * The hub's settings (login, access code, labels...) from the server.
 */
public final class AppSettings {

    /**
     * Visible to the load epic, which fetches hub settings on it.
     */
    static final String LOAD = "settings/load";
    private static final String LOADED = "settings/loaded";

    private AppSettings() {
    }

    public static Action load() {
        return Action.create(LOAD);
    }

    static Action loaded(HubSettings settings) {
        return Action.create(LOADED, settings);
    }

    public static final class State {
        private final HubSettings settings;

        State(HubSettings settings) {
            this.settings = settings;
        }

        /** Null until the settings first arrive. */
        public HubSettings settings() {
            return settings;
        }
    }

    static State reduce(State state, Action action) {
        // Only LOADED changes the state; every other action, LOAD included, returns the same
        // instance, so the store's settings part counts as unchanged.
        return LOADED.equals(action.type) ? new State(action.getValue(0)) : state;
    }
}
