/* Replacement for reductor's epics (not served): turns the stream of actions into new actions. */
package com.yheriatovych.reductor.observable;

import com.yheriatovych.reductor.Action;
import com.yheriatovych.reductor.Store;

import rx.Observable;

public interface Epic<State> {
    Observable<Object> run(Observable<Action> actions, Store<State> store);
}
