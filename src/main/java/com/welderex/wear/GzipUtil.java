/*
 * Compresses and decompresses byte arrays in memory, copying through a 4096-byte buffer in both
 * directions. Each method closes its streams once in the try body after taking the result, and
 * again in finally, swallowing every close error. Only read, write and gzip format failures
 * therefore reach the caller as IOException.
 */
package com.welderex.wear;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayInputStream byteArrayInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gZIPOutputStream = null;
        try {
            // A null array fails here before any gzip stream exists. An empty array still yields a
            // valid gzip of empty content.
            byteArrayInputStream = new ByteArrayInputStream(data);
            byteArrayOutputStream = new ByteArrayOutputStream();
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            byte[] buffer = new byte[4096];
            while(true) {
                int byteCount = byteArrayInputStream.read(buffer);
                if (byteCount == -1) {
                    break;
                }
                gZIPOutputStream.write(buffer, 0, byteCount);
            }
            gZIPOutputStream.flush();
            // finish writes the remaining deflated data and the gzip trailer; without it,
            // toByteArray would return a truncated stream.
            gZIPOutputStream.finish();
            // The result is copied out before any close, so the later close order does not change
            // it.
            byte[] result = byteArrayOutputStream.toByteArray();
            try {
                byteArrayInputStream.close();
            } catch (Exception ignored) {
            }
            try {
                byteArrayOutputStream.close();
            } catch (Exception ignored) {
            }
            try {
                gZIPOutputStream.close();
            } catch (Exception ignored) {
            }
            return result;
        } finally {
            // Runs on both normal and exceptional exit. Closing an already closed stream here does
            // not alter the returned bytes.
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (Exception e) {
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                }
            }
            if (gZIPOutputStream != null) {
                try {
                    gZIPOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static byte[] gunzip(byte[] data) throws IOException {
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gZIPInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(data);
            // The constructor reads the gzip header, so empty or non-gzip input throws IOException
            // here, and finally still runs.
            gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
            byte[] buffer = new byte[4096];
            byteArrayOutputStream = new ByteArrayOutputStream();
            while(true) {
                // Reads until end of stream; truncated data surfaces as an EOFException from this
                // read.
                int byteCount = gZIPInputStream.read(buffer, 0, 4096);
                if (byteCount == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, byteCount);
            }
            byteArrayOutputStream.flush();
            byte[] result = byteArrayOutputStream.toByteArray();
            try {
                byteArrayOutputStream.close();
            } catch (Exception ignored) {
            }
            try {
                gZIPInputStream.close();
            } catch (Exception ignored) {
            }
            try {
                byteArrayInputStream.close();
            } catch (Exception ignored) {
            }
            return result;
        } finally {
            // On a thrown read the body's close calls are skipped, so this is the only place the
            // streams are released on that path.
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                }
            }
            if (gZIPInputStream != null) {
                try {
                    gZIPInputStream.close();
                } catch (Exception e) {
                }
            }
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
