/*
 * Wraps a ByteBuffer so the same bytes can be read again from the start. rewind moves the position
 * back to zero and returns the same buffer, and the nested factory builds a wrapper for ByteBuffer
 * data.
 */
package com.welderex.wear;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferRewinder implements DataRewinder {
    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer2) {
        this.buffer = buffer2;
    }

    @Override
    @NonNull
    public Object rewind() {
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    @Override
    public void cleanup() {
    }

    public static class Factory implements DataRewinder.Factory {
        @Override
        @NonNull
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        @NonNull
        public DataRewinder build(Object byteBuffer) {
            // The argument must be a ByteBuffer. Anything else throws ClassCastException here.
            return new ByteBufferRewinder((ByteBuffer) byteBuffer);
        }
    }
}
