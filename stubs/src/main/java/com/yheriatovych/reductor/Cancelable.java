/* Replacement for the reductor library (not served): ends a subscription to a Cursor. */
package com.yheriatovych.reductor;

public interface Cancelable {
    void cancel();
}
