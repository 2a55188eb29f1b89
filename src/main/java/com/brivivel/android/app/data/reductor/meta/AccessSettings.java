package com.brivivel.android.app.data.reductor.meta;

import com.yheriatovych.reductor.Action;

/**
 * Whether the server lets this app in, and the hash of the entered access code, which calls send.
 * Access holds until the server refuses a call or a code; a check of a newly entered code is
 * running while viewState().checkAccess().
 */
public final class AccessSettings {

    public static final String CHECK = "access/check";
    public static final String GRANTED = "access/granted";
    private static final String DENIED = "access/denied";

    private AccessSettings() {
    }

    /** Takes the code's hash at once, and has the server check it. */
    public static Action check(String accessHash) {
        return Action.create(CHECK, accessHash);
    }

    public static Action granted() {
        return Action.create(GRANTED);
    }

    /** Forgets the accepted code; the user must enter one again. */
    public static Action denied() {
        return Action.create(DENIED);
    }

    public static final class ViewState {
        private final boolean checkAccess;

        ViewState(boolean checkAccess) {
            this.checkAccess = checkAccess;
        }

        public boolean checkAccess() {
            return checkAccess;
        }
    }

    public static final class State {
        private final boolean access;
        private final String accessHash;
        private final ViewState viewState;

        public State(boolean access, String accessHash, boolean checkAccess) {
            this.access = access;
            this.accessHash = accessHash;
            this.viewState = new ViewState(checkAccess);
        }

        public boolean access() {
            return access;
        }

        public String accessHash() {
            return accessHash;
        }

        public ViewState viewState() {
            return viewState;
        }
    }

    public static State reduce(State state, Action action) {
        switch (action.type) {
            case CHECK:
                return new State(state.access, action.getValue(0), true);
            case GRANTED:
                return new State(true, state.accessHash, false);
            case DENIED:
                boolean denied = !state.access && state.accessHash == null && !state.viewState.checkAccess;
                return denied ? state : new State(false, null, false);
            default:
                return state;
        }
    }
}
