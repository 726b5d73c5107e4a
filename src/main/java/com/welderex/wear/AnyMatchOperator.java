/*
 * Reduces a stream of T to one Boolean, handed to the child through a SingleDelayedProducer that
 * holds the value until it is requested. The parent subscriber runs the predicate on each item. On
 * the first item for which it returns true, the parent sets !expected and unsubscribes. If the
 * source completes without such a match, it sets FALSE when any item arrived and expected when
 * none did. Errors go straight to the child.
 */
package com.welderex.wear;

import rx.internal.producers.SingleDelayedProducer;

public final class AnyMatchOperator<T> implements EventStream.StreamOperator<Boolean, T> {

    final SingleArgFunction<? super T, Boolean> predicate;
    /**
     * expected is inverted for the value set on the first match and used unchanged when the source
     * completes without items.
     */
    final boolean expected;

    public AnyMatchOperator(SingleArgFunction<? super T, Boolean> predicate, boolean expected) {
        this.predicate = predicate;
        this.expected = expected;
    }

    @Override
    public EventSubscriber<? super T> call(final EventSubscriber<? super Boolean> child) {
        final SingleDelayedProducer<Boolean> producer = new SingleDelayedProducer<Boolean>(child);

        EventSubscriber<T> parent = new EventSubscriber<T>() {

            boolean done;
            boolean hasValue;

            @Override
            public void onNext(T t) {
                hasValue = true;

                boolean b;
                try {
                    b = predicate.call(t);
                } catch (Throwable e) {
                    // A predicate exception is handed to ErrorHandling.throwOrReport, and this
                    // item neither counts as a match nor stops the stream here.
                    ErrorHandling.throwOrReport(e, this, t);
                    return;
                }

                // The done flag limits setValue to one call, even if items arrive before
                // unsubscribe takes effect or onCompleted follows a match.
                if (b && !done) {
                    done = true;
                    producer.setValue(!expected);
                    unsubscribe();
                }
            }

            @Override
            public void onError(Throwable e) {
                child.onError(e);
            }

            @Override
            public void onCompleted() {
                if (!done) {
                    done = true;
                    if (hasValue) {
                        producer.setValue(Boolean.FALSE);
                    } else {
                        producer.setValue(expected);
                    }

                }
            }

        };

        child.add(parent);
        child.setProducer(producer);
        return parent;
    }
}
