/*
 * Replacement for reductor's epics (not served): a middleware that hands every action, after the
 * reducer has seen it, to an epic, and dispatches what the epic emits.
 */
package com.yheriatovych.reductor.observable;

import com.yheriatovych.reductor.Action;
import com.yheriatovych.reductor.Middleware;
import com.yheriatovych.reductor.Store;

import rx.subjects.PublishSubject;

public final class EpicMiddleware<State> {

    private EpicMiddleware() {
    }

    public static <State> Middleware<State> create(Epic<State> epic) {
        return (store, next) -> {
            PublishSubject<Action> actions = PublishSubject.create();
            epic.run(actions, store).subscribe(store::dispatch);
            return action -> {
                next.dispatch(action);
                if (action instanceof Action) {
                    actions.onNext((Action) action);
                }
            };
        };
    }
}
