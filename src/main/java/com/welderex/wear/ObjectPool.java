/*
 * Reuses queued objects: obtain polls the shared queue and calls create only when it is empty.
 */
package com.welderex.wear;

import java.util.Queue;

public abstract class ObjectPool<T extends PooledObject> {
    public final Queue<T> pool = QueueUtils.createQueue(20);

    public T obtain() {
        T object = pool.poll();
        return object == null ? create() : object;
    }

    public abstract T create();
}
