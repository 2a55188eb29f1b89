package com.brivivel.android.app.utils.rx;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.internal.b.b_2;

/**
 * Collects every upstream item into one set and emits it. Items that are equal by equals collapse
 * into a single element.
 */
public final class OperatorToObservableSet<T> implements Observable.Operator<Set<T>, T> {

    public static <T> OperatorToObservableSet<T> instance() {
        // The operator has no fields of its own, so one shared instance, cast to any T, serves all
        // callers.
        return (OperatorToObservableSet<T>) InstanceHolder.instance;
    }

    private OperatorToObservableSet() {
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super Set<T>> outerSubscriber) {
        final b_2<Set<T>> producer = new b_2<Set<T>>(outerSubscriber);

        Subscriber<T> parent = new Subscriber<T>() {
            boolean done = false;
            // Insertion order is kept while collecting. The copy below is a HashSet, though, so
            // the emitted set has no defined order.
            Set<T> items = new LinkedHashSet<>();

            @Override
            public void e_() {
                a(Long.MAX_VALUE);
            }

            @Override
            public void a() {
                if (done) {
                    return;
                }
                // Set before emitting, so a second completion returns early and cannot emit twice.
                done = true;

                HashSet<T> localList;

                try {
                    // If the copy fails, the failure goes to the error path instead of emitting a
                    // partial set.
                    localList = new HashSet<>(items);
                } catch (Throwable t) {
                    a(t);

                    return;
                }

                // clear the collected result
                items = null;
                producer.a(localList);
            }

            @Override
            public void a(Throwable e) {
                outerSubscriber.a(e);
            }

            @Override
            public void a(T t) {
                // Items that arrive after completion are dropped. This also keeps them away from
                // the collection once it has been nulled.
                if (done) return;

                items.add(t);
            }
        };

        outerSubscriber.a(parent);
        outerSubscriber.a(producer);

        return parent;
    }

    /**
     * Holder class: the shared instance is created only when instance() is first called.
     */
    private static final class InstanceHolder {
        static final OperatorToObservableSet<Object> instance = new OperatorToObservableSet<>();
    }
}
