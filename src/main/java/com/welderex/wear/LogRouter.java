/*
 * Static relay that forwards log writes, level changes and flushes to a single LogSink; until a
 * sink is set, every call does nothing.
 */
package com.welderex.wear;

public class LogRouter {
    private static volatile LogSink sink;

    public static void setLevel(int level) {
        if (sink != null) {
            sink.setLevel(level);
        }
    }

    /**
     * Null is ignored, so a sink can be replaced but never cleared once set; this keeps the
     * check-then-call in the other methods from reaching a null sink.
     */
    public static void setSink(LogSink logSink) {
        if (logSink != null) {
            sink = logSink;
        }
    }

    public static void write(int scope, byte[] data) {
        if (sink != null) {
            sink.write(scope, data);
        }
    }

    public static void writeCompressed(int scope, byte[] data) {
        if (sink != null) {
            sink.writeCompressed(scope, data);
        }
    }

    public static void writeWithLength(int scope, byte[] data, int length) {
        if (sink != null) {
            sink.writeWithLength(scope, data, length);
        }
    }

    public static void flush() {
        if (sink != null) {
            sink.flush();
        }
    }
}
