/*
 * Filters a stream of events, passing on only the items for which the predicate returns true. call
 * wraps each downstream subscriber in a FilterSubscriber. That subscriber tests every item,
 * forwards the matches and asks upstream for one more item for each item it drops, so downstream
 * demand is still met. If the predicate throws, the subscriber unsubscribes and raises an error
 * carrying the failing item. Once an error has been delivered, later errors go to EventHooks
 * instead.
 */
package com.welderex.wear;

import rx.exceptions.OnErrorThrowable;

public final class FilterOperator<T> implements EventStream.SubscriberMapper<T, T> {
    final EventFunction<? super T, Boolean> predicate;

    public FilterOperator(EventFunction<? super T, Boolean> predicate) {
        this.predicate = predicate;
    }

    @Override
    public EventSubscriber<? super T> call(EventSubscriber<? super T> t) {
        FilterSubscriber<T> parent = new FilterSubscriber<T>(t, predicate);

        t.add(parent);

        return parent;
    }

    static final class FilterSubscriber<T> extends EventSubscriber<T> {
        final EventSubscriber<? super T> actual;

        final EventFunction<? super T, Boolean> predicate;

        boolean done;

        public FilterSubscriber(EventSubscriber<? super T> actual, EventFunction<? super T, Boolean> predicate) {
            this.actual = actual;
            this.predicate = predicate;
            // Starts with zero requested; further demand reaches upstream through the producer
            // passed in setProducer.
            request(0);
        }

        @Override
        public void onNext(T t) {
            boolean b;

            try {
                b = predicate.call(t).booleanValue();
            } catch (Throwable ex) {
                EventExceptions.throwIfFatal(ex);
                unsubscribe();
                onError(OnErrorThrowable.addValueAsLastCause(ex, t));
                return;
            }

            if (b) {
                actual.onNext(t);
            } else {
                // Dropping an item would leave one requested slot unfilled, so one replacement is
                // requested.
                request(1);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                EventHooks.onError(e);
                return;
            }
            done = true;
            actual.onError(e);
        }

        @Override
        public void onCompleted() {
            if (done) {
                return;
            }
            actual.onCompleted();
        }

        @Override
        public void setProducer(EventProducer p) {
            super.setProducer(p);
            // The downstream gets the same producer, so its requests go straight upstream.
            actual.setProducer(p);
        }
    }
}
