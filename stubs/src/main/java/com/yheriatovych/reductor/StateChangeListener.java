/* Replacement for the reductor library (not served): told of each new state of a Cursor. */
package com.yheriatovych.reductor;

public interface StateChangeListener<State> {
    void onStateChanged(State state);
}
