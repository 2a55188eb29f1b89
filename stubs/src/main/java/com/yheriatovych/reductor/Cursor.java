/*
 * Replacement for the reductor library (com.yheriatovych.reductor, not served): a read-only view of
 * a store's state that tells listeners of each new state.
 */
package com.yheriatovych.reductor;

public interface Cursor<State> {
    State getState();

    Cancelable subscribe(StateChangeListener<State> listener);
}
