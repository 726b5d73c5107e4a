package com.welderex.wear;

/**
 * Bounded queue that is safe for many producers and consumers. Each slot has a sequence number
 * that tells whether the slot is free or filled for the current index.
 */
public class BoundedRingQueue <E> extends ConsumerIndexQueue<E> {

    public BoundedRingQueue(int capacity)
    {
        // At least two slots; mask + 1 is used as the slot count below.
        super(Math.max(2, capacity));
    }

    @Override
    public boolean isEmpty() {
        return lvConsumerIndex() == lvProducerIndex();
    }

    @Override
    public boolean offer(E e) {
        if (null == e) {
            throw new NullPointerException("Null is not a valid element");
        }

        final long capacity = mask + 1L;
        final long[] sBuffer = sequenceBuffer;

        // Starts at Long.MIN_VALUE so the first full check always reads the real consumer index.
        long consumerIndexCache = Long.MIN_VALUE;
        while (true)
        {
            final long index = lvProducerIndex();
            final long pIndex = sequenceOffset(index);
            // Zero means the slot is free for this index. A positive value means another producer
            // already claimed it, and the loop retries.
            final long delta = loadSequence(sBuffer, pIndex) - index;

            // sequence == index, we should claim it
            if (delta == 0L)
            {
                final long nextIndex = index + 1L;
                if (casProducerIndex(index, nextIndex))
                {
                    // successful CAS, we are the owner of this element for the
                    // cycle
                    storeElement(elementOffset(index), e);
                    // Publishing index + 1 after the store tells consumers the element is
                    // readable.
                    storeSequence(sBuffer, pIndex, nextIndex);
                    return true;
                }
                continue;
            }
            // consumer has not moved this seq forward, it's as last offer left it
            if (delta < 0L)
            {
                // With 4 slots and index 6, the wrap point is 2. If the consumer has not passed
                // index 2, that slot still holds an element and the queue is full.
                final long wrapPoint = index - capacity;
                if (wrapPoint >= consumerIndexCache)
                {
                    consumerIndexCache = lvConsumerIndex();
                    if (wrapPoint >= consumerIndexCache)
                    {
                        return false;
                    }
                }
            }
        }
    }

    @Override
    public E peek()
    {
        E e;
        long cIndex;
        do
        {
            cIndex = lvConsumerIndex();
            e = loadElement(elementOffset(cIndex));
            // A null slot with the producer ahead means a claimed element is not stored yet, so
            // the read is retried.
            if (null != e)
            {
                return e;
            }
        }
        while (cIndex != lvProducerIndex());
        return null;
    }

    @Override
    public E poll()
    {
        final long[] sBuffer = sequenceBuffer;
        long producerIndexCache = -1L;
        while (true)
        {
            final long index = lvConsumerIndex();
            final long cIndex = sequenceOffset(index);

            final long seq = loadSequence(sBuffer, cIndex);
            final long expectedSeq = index + 1L;
            final long delta = seq - expectedSeq;
            // slot has been written to
            if (delta == 0L)
            {
                // CAS consumer index
                if (casConsumerIndex(index, expectedSeq))
                {
                    final long offset = elementOffset(index);
                    final E e = loadElement(offset);
                    storeElement(offset, null);
                    // release the slot for the producer of the next cycle
                    final long seqOffsetPro = index + mask + 1L;
                    storeSequence(sBuffer, cIndex, seqOffsetPro);
                    return e;
                }
                continue;
            }
            // if seq < consumer index then we've caught the producer and the queue is empty
            if (delta < 0L && index >= producerIndexCache)
            {
                producerIndexCache = lvProducerIndex();
                if (index == producerIndexCache)
                {
                    return null;
                }
            }
        }
    }

    @Override
    public int size()
    {
        /*
         * Re-read until the consumer index is unchanged around the read of the
         * producer index, so both indices belong to the same moment.
         */
        long after = lvConsumerIndex();
        while (true)
        {
            final long before = after;
            final long currentProducerIndex = lvProducerIndex();
            after = lvConsumerIndex();
            if (before == after)
            {
                return (int) (currentProducerIndex - after);
            }
        }
    }
}
