/* Replacement for the reductor library (not served): the next state from a state and an action. */
package com.yheriatovych.reductor;

public interface Reducer<State> {
    State reduce(State state, Action action);
}
