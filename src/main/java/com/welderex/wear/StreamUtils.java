/*
 * Provides static helpers for closing, copying, reading and serializing streams through 1 KB
 * buffers. Every helper logs failures through Logger2, but they surface them differently: copy and
 * readString rethrow IOException, while readBytes and serialize return null instead. None of the
 * reading or copying helpers closes the caller's stream.
 */
package com.welderex.wear;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class StreamUtils {
    /**
     * 关闭流
     * @param paramCloseable
     */
    public static void close(Closeable paramCloseable) {
        // Null is ignored and any Throwable from close is swallowed, so the call can sit in a
        // finally block without replacing an exception already in flight.
        if (paramCloseable != null)
            try {
                paramCloseable.close();
            } catch (Throwable localThrowable) {
            }
    }

    /**
     * Copies in 1 KB chunks until read() returns -1, then flushes. Neither stream is closed. An
     * IOException is logged and rethrown; any other failure is logged and swallowed.
     */
    public static void copy(InputStream paramInputStream, OutputStream paramOutputStream) throws IOException {
        try {
            byte[] arrayOfByte = new byte[1024];
            while (true) {
                int i = paramInputStream.read(arrayOfByte);
                if (i < 0)
                    break;
                paramOutputStream.write(arrayOfByte, 0, i);
            }
            paramOutputStream.flush();
        } catch (Throwable localThrowable) {
            Logger2.logError(localThrowable);
            if (localThrowable instanceof IOException)
                throw (IOException) localThrowable;
        }
    }

    /**
     * Reads to the end of the stream into memory. Despite the throws clause, any failure,
     * IOException included, is logged and yields null rather than a partial array. An empty stream
     * gives a zero-length array.
     */
    public static byte[] readBytes(InputStream paramInputStream) throws IOException {
       ByteArrayOutputStream baos = null;
        try
        {
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = paramInputStream.read(buffer)) != -1)
            {
                baos.write(buffer, 0, bytesRead);
            }
            byte[] bytes = baos.toByteArray();
            return bytes;
        }catch (Throwable e){
            Logger2.logError(e);
        }finally {
            close(baos);
        }
        return null;
    }

    /**
     * Decodes as UTF-8. An IOException is logged and rethrown; on any other failure the text
     * read so far is returned.
     */
    public static String readString(InputStream paramInputStream) throws IOException {
        StringBuilder localStringBuilder = new StringBuilder();
        try {
            InputStreamReader localInputStreamReader = new InputStreamReader(paramInputStream, "utf-8");
            // The buffer counts chars, not bytes, so one read can consume more than 1024 input
            // bytes of multi-byte UTF-8.
            char[] arrayOfByte = new char[1024];
            while (true) {
                int i = localInputStreamReader.read(arrayOfByte);
                if (i < 0)
                    break;
                localStringBuilder.append(arrayOfByte, 0, i);
            }
        } catch (Throwable localThrowable) {
            Logger2.logError(localThrowable);
            if (localThrowable instanceof IOException)
                throw (IOException) localThrowable;
        }
        return localStringBuilder.toString();
    }

    /**
     * Uses Java serialization, so an object or field that is not serializable makes writeObject
     * throw, which is logged and turns into null. A null argument writes a null reference and
     * still returns bytes.
     */
    public static byte[] serialize(Object paramObject) {
        Object localObject1 = null;
        Object localObject2 = null;
        try {
            localObject1 = new ByteArrayOutputStream();
            localObject2 = new ObjectOutputStream((OutputStream) localObject1);
            ((ObjectOutputStream) localObject2).writeObject(paramObject);
            byte[] arrayOfByte = ((ByteArrayOutputStream) localObject1).toByteArray();
            return arrayOfByte;
        } catch (Throwable localThrowable) {
            Logger2.error("IOUtils", localThrowable);
            return null;
        } finally {
            // Closes the object stream first and then the byte stream. A failure from either close
            // is only logged, so the value already returned from the try block stands.
            if (localObject2 != null)
                try {
                    ((ObjectOutputStream) localObject2).close();
                } catch (Exception localException2) {
                    Logger2.logError(localException2);
                }
            if (localObject1 != null)
                try {
                    ((ByteArrayOutputStream) localObject1).close();
                } catch (Exception localException3) {
                    Logger2.logError(localException3);
                }
        }

    }

}
