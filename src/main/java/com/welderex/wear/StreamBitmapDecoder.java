/*
 * Decodes a bitmap from an InputStream source. The stream is wrapped in a jad_sf buffer unless it
 * already is one, then in a pooled ExceptionCatchingStream and a MarkLimitedStream, and a
 * StreamReader plus a callback are handed to the downsampler. After decoding, the callback checks
 * whether the exception wrapper recorded an IOException; if it did, the bitmap goes back to the
 * pool and the exception is rethrown.
 */
package com.welderex.wear;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.jd.ad.sdk.jad_te.jad_sf;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class StreamBitmapDecoder implements DataDecoder {
    public final BitmapDownsampler downsampler;
    public final ByteArrayPool byteArrayPool;

    public StreamBitmapDecoder(BitmapDownsampler downsampler, ByteArrayPool byteArrayPool) {
        this.downsampler = downsampler;
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull Options options) {
        // Accepts every source and option set; decode then casts the source to InputStream, so any
        // other type fails there with ClassCastException.
        return true;
    }

    @Override
    public CallbackTask decode(@NonNull Object source, int width, int height, @NonNull Options options) throws IOException {
        InputStream stream = (InputStream) source;
        jad_sf bufferedStream;
        boolean ownsBufferedStream;
        if (stream instanceof jad_sf) {
            bufferedStream = (jad_sf) stream;
            ownsBufferedStream = false;
        } else {
            // The buffer is 65536 bytes (64 KiB) and draws from byteArrayPool.
            bufferedStream = new jad_sf(stream, this.byteArrayPool, 65536);
            // Marks that this method created the buffer, so s() is called in finally only then; a
            // jad_sf supplied by the caller is left to the caller.
            ownsBufferedStream = true;
        }
        // Reuse a pooled wrapper when one is available
        Queue<ExceptionCatchingStream> pool = ExceptionCatchingStream.pool;
        ExceptionCatchingStream exceptionStream;
        // The pool is a static queue shared by all decoders, so polling locks on it; an empty pool
        // yields null and a fresh wrapper is made.
        synchronized (pool) {
            exceptionStream = pool.poll();
        }
        if (exceptionStream == null) {
            exceptionStream = new ExceptionCatchingStream();
        }
        exceptionStream.wrapped = bufferedStream;
        MarkLimitedStream reader = new MarkLimitedStream(exceptionStream);

        BitmapDecodeCallback callback = new BitmapDecodeCallback(bufferedStream, exceptionStream);
        try {
            ImageReaders.StreamReader imageReader = new ImageReaders.StreamReader(reader, this.downsampler.parsers, this.downsampler.arrayPool);
            return this.downsampler.decode(imageReader, width, height, options, callback);
        } finally {
            // Runs whether the downsampler returns or throws.
            exceptionStream.release();
            if (ownsBufferedStream) {
                bufferedStream.s();
            }
        }
    }

    public static class BitmapDecodeCallback implements BitmapDownsampler.DecodeCallbacks {
        public final jad_sf stream;
        public final ExceptionCatchingStream exceptionHolder;

        public BitmapDecodeCallback(jad_sf stream, ExceptionCatchingStream exceptionHolder) {
            this.stream = stream;
            this.exceptionHolder = exceptionHolder;
        }

        @Override
        public void onBeforeDecode() {
            jad_sf buffered = this.stream;
            synchronized (buffered) {
                buffered.c = buffered.a.length;
            }
        }

        @Override
        public void onDecodeComplete(BitmapPool2 bitmapPool, Bitmap downsampled) {
            IOException exception = this.exceptionHolder.exception;
            if (exception != null) {
                if (downsampled != null) {
                    bitmapPool.put(downsampled);
                }
                // The downsampled bitmap has already gone back to the pool, and the recorded
                // IOException is rethrown from inside the callback.
                throw throwUnchecked(exception);
            }
        }

        // Rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so the original checked exception propagates
            // unchanged; the RuntimeException return type lets callers write throw
            // throwUnchecked(e) so the compiler treats the branch as ending.
            throw (T) thrown;
        }
    }
}
