/* Replacement for the reductor library (not served): wraps a store's dispatcher. */
package com.yheriatovych.reductor;

public interface Middleware<State> {
    Dispatcher create(Store<State> store, Dispatcher nextDispatcher);
}
