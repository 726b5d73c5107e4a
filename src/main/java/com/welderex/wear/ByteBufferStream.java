package com.welderex.wear;

/**
 * In-memory stream whose reads consume bytes from a separate read offset.
 */
public class ByteBufferStream extends BufferStreamBase {
    private GrowableBuffer buffer;
    private int readOffset;
    public ByteBufferStream(int capacity) {
        buffer = new GrowableBuffer(capacity);
    }

    /**
     * Copies up to <code>len</code> not yet read bytes of the buffer
     * into <code>b</code> starting at position <code>off</code>.
     * @param   b   the array into which the data is copied.
     * @param   off   the start offset in <code>b</code>.
     * @param   len   the maximum number of bytes copied.
     *
     * @return  the number of bytes copied.
     */
    @Override
    public int read(byte b[], int off, int len) {
        byte[] buf = buffer.getBytes();
        // Clamps to the unread bytes, so 0 comes back, not -1, once all are read.
        if (len > buffer.getCount() - readOffset)
            len = buffer.getCount() - readOffset;
        if (len > 0) {
            System.arraycopy(buf, readOffset, b, off, len);
            readOffset += len;
        }
        return len;
    }

    @Override
    public void write(byte[] buf, int offset, int count)
    {
        // Any failure is rethrown as is, unchecked.
        try {
            buffer.write(buf, offset, count);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public int size() {
        return buffer.size();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
