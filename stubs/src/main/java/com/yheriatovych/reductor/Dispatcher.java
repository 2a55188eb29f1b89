/* Replacement for the reductor library (not served): takes actions. */
package com.yheriatovych.reductor;

public interface Dispatcher {
    void dispatch(Object action);
}
