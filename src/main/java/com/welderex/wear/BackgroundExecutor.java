package com.welderex.wear;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One shared pool for the app's background work (database reads, file uploads). */
public class BackgroundExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private BackgroundExecutor() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static ExecutorService getInstance() {
        return getExecutor();
    }
}
