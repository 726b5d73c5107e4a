package com.welderex.wear;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The buffer is borrowed from the pool and handed back on close. Writes flush only a completely
 * full buffer.
 */
public final class PooledBufferedOutputStream extends OutputStream {

    @NonNull
    public final OutputStream out;
    public BufferPool bytePool;

    @VisibleForTesting
    public PooledBufferedOutputStream(@NonNull OutputStream out, BufferPool bytePool, int bufSize) {
        this.out = out;
        this.bytePool = bytePool;
        buf = bytePool.get(bufSize, byte[].class);
    }

    public byte buf[];

    /**
     * Number of valid bytes in the buffer. Always {@code <= buf.length}; The
     * special case of {@code count == buf.length} indicates that the buffer is
     * full.
     *
     */
    public int count;

    /**
     * Closes the stream. This involves flushing any buffered data and closing
     * the underlying output stream.
     */
    @Override
    public void close() throws IOException {
        // The underlying stream is closed even when the final flush throws.
        try {
            flush();
        } finally {

            try {
                out.close();
            } finally {
                // Nulling buf keeps a second close from returning the same array to the pool twice.
                if (buf != null) {
                    bytePool.put(buf);
                    buf = null;
                }
            }

        }
    }



    @Override
    public void flush() throws IOException {

        if (count > 0) {

            out.write(buf, 0, count);
            count = 0;

        }

        out.flush();
    }

    /**
     * Partial contents stay buffered until flush or close.
     */
    public final void flushBufferIfFull() throws IOException {
        if (count == buf.length && count > 0) {
            out.write(buf, 0, count);
            count = 0;
        }
    }

    @Override
    public void write(int oneByte) throws IOException {


        // The buffer is flushed as soon as it fills, so it is never left full between calls.
        buf[count++] = (byte) oneByte;

        flushBufferIfFull();
    }

    @Override
    public void write(@NonNull byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    @Override
    public void write(@NonNull byte[] buffer, int offset, int length) throws IOException {


        // Example: with an 8-byte buffer, 3 bytes buffered and a 20-byte write, 5 bytes are copied
        // and flushed. The remaining 15 then go straight to out.
        int currentOffset = 0;

        do{
            int remainingBuf = length - currentOffset;
            int inputOffset = offset + currentOffset;
            // Skip the buffer if it's empty and the write is big enough to just write directly to out.
            if (count == 0 && remainingBuf >= buf.length) {
                out.write(buffer, inputOffset, remainingBuf);
                // Explicitly return here, so it's clear that the remaining checks/copies/increments
                // only happen if we aren't writing directly to out.
                return;
            } else {
                int numBytes = Math.min(remainingBuf, buf.length - count);
                System.arraycopy(buffer, inputOffset, buf, count, numBytes);
                count += numBytes;
                currentOffset += numBytes;
            }
            flushBufferIfFull();

        } while (currentOffset < length);
    }

}
