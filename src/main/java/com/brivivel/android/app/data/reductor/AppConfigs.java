/*
 * Holds the stage configuration and a loading flag in the app stage store: load() starts a fetch,
 * and the loaded or failed result ends it.
 */
package com.brivivel.android.app.data.reductor;

import com.brivivel.android.app.model.config.AppStageConfig;
import com.yheriatovych.reductor.Action;

/**
 * The stage's configuration from the server and whether it is being loaded.
 */
public final class AppConfigs {

    /**
     * Package visible so the load epic can pick this action out of the stream.
     */
    static final String LOAD = "configs/load";
    private static final String LOADED = "configs/loaded";
    private static final String FAILED = "configs/failed";

    private AppConfigs() {
    }

    /** Reloads the whole stage: configuration, appearance, hub settings and briefcases. */
    public static Action load() {
        return Action.create(LOAD);
    }

    static Action loaded(AppStageConfig config) {
        return Action.create(LOADED, config);
    }

    static Action failed() {
        return Action.create(FAILED);
    }

    public static final class ViewState {
        private final boolean loading;

        ViewState(boolean loading) {
            this.loading = loading;
        }

        public boolean loading() {
            return loading;
        }
    }

    public static final class State {
        private final AppStageConfig appConfig;
        private final ViewState viewState;

        State(AppStageConfig appConfig, boolean loading) {
            this.appConfig = appConfig;
            this.viewState = new ViewState(loading);
        }

        /** Null until the first configuration arrives. */
        public AppStageConfig appConfig() {
            return appConfig;
        }

        public ViewState viewState() {
            return viewState;
        }
    }

    /**
     * LOAD and FAILED keep the last configuration, so a failed reload still shows the old one;
     * only LOADED replaces it. Each of these three builds a new State, even a LOAD while already
     * loading, so listeners comparing by identity hear of it; any other action returns the same
     * instance.
     */
    static State reduce(State state, Action action) {
        switch (action.type) {
            case LOAD:
                return new State(state.appConfig, true);
            case LOADED:
                return new State(action.getValue(0), false);
            case FAILED:
                return new State(state.appConfig, false);
            default:
                return state;
        }
    }
}
