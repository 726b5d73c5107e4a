package com.welderex.wear;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background work. getExecutor runs its tasks one at a time in the order given (database reads and the
 * netdisk's calls), so a later load of the message list lands after an earlier one; getInstance is a pool for the
 * downloads, which wait on the network.
 */
public class BackgroundExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final ExecutorService DOWNLOADS = Executors.newCachedThreadPool();

    private BackgroundExecutor() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static ExecutorService getInstance() {
        return DOWNLOADS;
    }
}
