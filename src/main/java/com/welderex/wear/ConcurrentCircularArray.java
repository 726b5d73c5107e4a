package com.welderex.wear;

import java.util.Iterator;

import sun.misc.Unsafe;

/**
 * A concurrent access enabling class used by circular array based queues this class exposes an
 * offset computation method along with differently memory fenced load/store methods into the
 * underlying array, to be used by queues that extend this class.
 */
public abstract class ConcurrentCircularArray<E> extends PaddedQueue<E> {

    protected final long mask;
    protected final E[] buffer;
    /**
     * The sparse.shift system property spaces elements out, so each index takes 2^sparseShift
     * reference slots.
     */
    protected static final int sparseShift = Integer.getInteger("sparse.shift", 0);

    /**
     * 8-byte (2^3) for 64-bit 4-byte (2^2) for 32-bit sparse data as a shift from elements
     */
    private static int shift;
    private static final long arrayBaseOffset;

    static {
        final Unsafe unsafe = UnsafeAccess.UNSAFE;
        final int scale = unsafe.arrayIndexScale(Object[].class);
        // shift is log2 of the reference size plus sparseShift, so index << shift gives a byte
        // offset. For example, with 4-byte references and sparseShift 0, index 5 lies 20 bytes
        // past the base.
        if (4 == scale) {
            shift = sparseShift + 2;
        } else if (8 == scale) {
            shift = 3 + sparseShift;
        } else {
            throw new IllegalStateException("Unknown pointer size");
        }

        // Including the buffer pad in the array base offset	//包含了填充空间
        arrayBaseOffset = unsafe.arrayBaseOffset(Object[].class)
                + (32 << (shift - sparseShift));
    }

    public ConcurrentCircularArray(final int capacity) {
        // Capacity is rounded up to a power of two so that index & mask wraps around. For example,
        // 10 becomes 16 with mask 15, and index 17 maps to slot 1.
        int actualCapacity = PowerOfTwoUtil.roundUp(capacity);
        this.mask = actualCapacity - 1;
        // pad data on either end with some empty slots.
        this.buffer = (E[]) new Object[(actualCapacity << sparseShift) + 64];
    }

    /**
     * 计算元素实际的偏移量[this.mask & index是index与掩码做与操作，将最高位以前的数据清零]
     *
     * @param index desirable element index
     * @return the offset in bytes within the array for a given index.
     */
    protected final long indexOffset(long index) {
        return arrayOffset(index, mask);
    }

    protected final long arrayOffset(long index, long mask) {
        return arrayBaseOffset + ((index & mask) << shift);
    }

    @Override
    public void clear() {
        while (null != this.poll() || !this.isEmpty()) ;
    }

    protected final E readElement(final long offset) {
        return readElementFrom(buffer, offset);
    }

    /**
     * Plain read with no ordering guarantee. Use the volatile variant where visibility across
     * threads matters.
     */
    protected final E readElementFrom(final E[] buffer, final long offset) {
        return (E) UnsafeAccess.UNSAFE.getObject(buffer, offset);
    }

    protected final E readElementVolatile(final long offset) {
        return readElementVolatileFrom(this.buffer, offset);
    }

    protected final E readElementVolatileFrom(final E[] buffer, final long offset) {
        return (E) UnsafeAccess.UNSAFE.getObjectVolatile(buffer, offset);
    }

    protected final void writeOrderedTo(final E[] buffer, final long offset, final E e) {
        // Ordered (lazy) store: it is not reordered with earlier writes, but may become visible to
        // other threads later.
        UnsafeAccess.UNSAFE.putOrderedObject(buffer, offset, e);
    }

    protected final void writeElement(final long offset, final E element) {
        writeTo(this.buffer, offset, element);
    }

    protected final void writeTo(final E[] buffer, final long offset, final E e) {
        UnsafeAccess.UNSAFE.putObject(buffer, offset, e);
    }

    @Override
    public Iterator<E> iterator() {
        throw new UnsupportedOperationException();
    }
}
