/*
 * Delivers posted events to subscribers on the dispatcher's executor, with at most one run of this
 * worker scheduled at once. post enqueues under the instance lock and starts run only if the
 * scheduled flag is clear; run invokes subscribers until the queue is empty, then clears the flag.
 */
package com.welderex.wear;

import java.util.logging.Level;

final class AsyncEventWorker implements Runnable, EventHandler {
    private final EventQueue queue;
    private final EventBusManager dispatcher;
    private volatile boolean scheduled;

    AsyncEventWorker(EventBusManager dispatcher) {
        this.dispatcher = dispatcher;
        this.queue = new EventQueue();
    }

    @Override
    public void post(Subscriber subscriber, Object event) {
        QueuedEvent e = QueuedEvent.obtain(subscriber, event);
        synchronized (this) {
            queue.enqueue(e);
            if (!scheduled) {
                scheduled = true;
                dispatcher.getExecutorService().execute(this);
            }

        }
    }


    @Override
    public void run() {
        boolean done = false;
        try {
            while (true) {
                QueuedEvent e = queue.poll(1000);
                if (e == null) {
                    // Re-polling under the lock closes the race with post: an event queued after
                    // the timed poll came back empty is still delivered rather than left with no
                    // run scheduled.
                    synchronized (this) {
                        e = queue.poll();
                        if (e == null) {
                            scheduled = false;
                            done = true;
                            return;
                        }
                    }
                }
                dispatcher.invokeSubscriber(e);
            }
        } catch (InterruptedException e) {
            dispatcher.getLogger().log(Level.WARNING, Thread.currentThread().getName() + " was interruppted", e);
        } finally {
            if (!done) {
                synchronized (this) {
                    scheduled = false;
                }
            }
        }
    }
}
