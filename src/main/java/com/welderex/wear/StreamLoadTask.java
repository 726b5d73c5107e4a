/*
 * Callable that wraps StreamLoader.loadSync for one stream and key so an executor can run the
 * load; the result comes back as an untyped Object.
 */
package com.welderex.wear;

import java.io.InputStream;
import java.util.concurrent.Callable;

public class StreamLoadTask implements Callable {
    public final String key;
    public final InputStream stream;

    public StreamLoadTask(InputStream stream, String key) {
        this.stream = stream;
        this.key = key;
    }

    @Override
    public Object call() {
        return StreamLoader.loadSync(stream, key);
    }
}
