/*
 * Replacement for the reductor library (not served): holds one state, runs each dispatched action
 * through the middlewares and the reducer, and tells the listeners when the state changes.
 */
package com.yheriatovych.reductor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Store<State> implements Dispatcher, Cursor<State> {

    private final Reducer<State> reducer;
    private final List<StateChangeListener<State>> listeners = new CopyOnWriteArrayList<>();
    private final Dispatcher dispatcher;
    private volatile State state;

    @SafeVarargs
    private Store(Reducer<State> reducer, State initialState, Middleware<State>... middlewares) {
        this.reducer = reducer;
        this.state = initialState;
        Dispatcher next = this::dispatchToReducer;
        for (int i = middlewares.length - 1; i >= 0; i--) {
            next = middlewares[i].create(this, next);
        }
        this.dispatcher = next;
    }

    @SafeVarargs
    public static <S> Store<S> create(Reducer<S> reducer, S initialState, Middleware<S>... middlewares) {
        return new Store<>(reducer, initialState, middlewares);
    }

    @Override
    public void dispatch(Object action) {
        dispatcher.dispatch(action);
    }

    private void dispatchToReducer(Object action) {
        if (!(action instanceof Action)) {
            throw new IllegalArgumentException("Not an action: " + action);
        }
        State newState;
        synchronized (this) {
            State oldState = state;
            newState = reducer.reduce(oldState, (Action) action);
            if (newState == oldState) {
                return;
            }
            state = newState;
        }
        for (StateChangeListener<State> listener : listeners) {
            listener.onStateChanged(newState);
        }
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public Cancelable subscribe(StateChangeListener<State> listener) {
        listeners.add(listener);
        return () -> listeners.remove(listener);
    }
}
