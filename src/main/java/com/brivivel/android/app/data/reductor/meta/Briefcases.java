package com.brivivel.android.app.data.reductor.meta;

import com.brivivel.android.app.model.briefcase.Briefcase;
import com.yheriatovych.reductor.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's briefcase records (bookmarks, notes, reminders, hidden items...) of this stage.
 */
public final class Briefcases {

    public static final String SAVE = "briefcases/save";
    private static final String STORED = "briefcases/stored";
    private static final String LOADED = "briefcases/loaded";

    private Briefcases() {
    }

    /** Puts a record in the state at once; an epic then sends it to the server. */
    public static Action save(Briefcase briefcase) {
        return Action.create(SAVE, briefcase);
    }

    /** The server's copy of a saved record; it takes the saved one's place, which may have had no id. */
    public static Action stored(Briefcase briefcase, Briefcase saved) {
        return Action.create(STORED, briefcase, saved);
    }

    public static Action loaded(List<Briefcase> briefcases) {
        return Action.create(LOADED, briefcases);
    }

    public static final class State {
        private final List<Briefcase> briefcases;

        State(List<Briefcase> briefcases) {
            this.briefcases = Collections.unmodifiableList(briefcases);
        }

        public List<Briefcase> briefcases() {
            return briefcases;
        }
    }

    public static final State INITIAL = new State(new ArrayList<>());

    public static State reduce(State state, Action action) {
        switch (action.type) {
            case LOADED:
                List<Briefcase> loaded = new ArrayList<>(action.<List<Briefcase>>getValue(0));
                // unknown record types are read as null
                loaded.removeAll(Collections.singleton(null));
                return new State(loaded);
            case SAVE:
            case STORED:
                Briefcase briefcase = action.getValue(0);
                Briefcase saved = STORED.equals(action.type) ? action.getValue(1) : briefcase;
                List<Briefcase> list = new ArrayList<>(state.briefcases);
                int i = list.size() - 1;
                while (i >= 0 && list.get(i) != saved && (briefcase.id == null || !briefcase.id.equals(list.get(i).id))) {
                    i--;
                }
                if (i >= 0) {
                    list.set(i, briefcase);
                } else {
                    list.add(briefcase);
                }
                return new State(list);
            default:
                return state;
        }
    }
}
