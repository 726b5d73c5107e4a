package com.welderex.wear;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public class IoUtils {
    /** Closes c, ignoring null and any error on close. */
    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            // nothing to do: the stream is done with either way
        }
    }
}
