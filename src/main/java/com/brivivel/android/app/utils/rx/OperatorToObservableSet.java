/*
 * An Rx operator that collects every item of the source and emits them once, as a set, when the
 * source completes. Items are first gathered in a LinkedHashSet, which drops duplicates by equals.
 * They are then copied into a HashSet, so the emitted set has no defined order. The source is
 * requested without limit, while the SingleDelayedProducer holds the result until downstream
 * requests it. A single stateless instance serves every element type.
 */
package com.brivivel.android.app.utils.rx;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.internal.producers.SingleDelayedProducer;

public final class OperatorToObservableSet<T> implements Observable.Operator<Set<T>, T> {

    public static <T> OperatorToObservableSet<T> instance() {
        // The unchecked cast is harmless because the operator keeps no per-type state; each call
        // builds its own subscriber.
        return (OperatorToObservableSet<T>) InstanceHolder.instance;
    }

    private OperatorToObservableSet() {
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super Set<T>> outerSubscriber) {
        final SingleDelayedProducer<Set<T>> producer = new SingleDelayedProducer<Set<T>>(outerSubscriber);

        Subscriber<T> parent = new Subscriber<T>() {
            boolean done = false;
            Set<T> items = new LinkedHashSet<>();

            @Override
            public void onStart() {
                request(Long.MAX_VALUE);
            }

            @Override
            public void onCompleted() {
                // The done flag ignores a second completion and, through onNext, any items
                // arriving after it.
                if (done) {
                    return;
                }
                done = true;

                HashSet<T> result;

                try {
                    // Any failure while copying is routed to onError instead of escaping from
                    // onCompleted.
                    result = new HashSet<>(items);
                } catch (Throwable t) {
                    onError(t);

                    return;
                }

                // clear the collected result
                items = null;
                producer.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                outerSubscriber.onError(e);
            }

            @Override
            public void onNext(T t) {
                if (done) return;

                items.add(t);
            }
        };

        // Adding parent to the outer subscriber means that unsubscribing downstream also stops the
        // source.
        outerSubscriber.add(parent);
        outerSubscriber.setProducer(producer);

        return parent;
    }

    private static final class InstanceHolder {
        static final OperatorToObservableSet<Object> instance = new OperatorToObservableSet<>();
    }
}
