/*
 * Adds a volatile consumer index to a bounded queue. The index is read with a plain volatile read
 * and changed only by compare-and-swap through Unsafe, at a field offset computed once when the
 * class loads.
 */
package com.welderex.wear;

abstract class ConsumerIndexQueue<E> extends BoundedQueue<E>
{
    private final static long consumerIndexOffset;
    private volatile long consumerIndex;
    public ConsumerIndexQueue(final int capacity) {
        super(capacity);
    }
    /**
     * A false result means the index no longer equals expect, so the caller has to read it again
     * before another attempt.
     */
    protected final boolean casConsumerIndex(final long expect, final long newValue) {
        return UnsafeAccess.UNSAFE.compareAndSwapLong(this, ConsumerIndexQueue.consumerIndexOffset, expect, newValue);
    }
    protected final long lvConsumerIndex() {
        return this.consumerIndex;
    }

    static {
        consumerIndexOffset = UnsafeAccess.objectFieldOffset(ConsumerIndexQueue.class, "consumerIndex");
    }
}
