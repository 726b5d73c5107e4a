/*
 * Builds the threads for an executor: each factory takes a distinct number from a counter shared
 * by all factories, and each thread gets the next number within its factory. Every thread joins
 * the security manager's thread group, or the creating thread's group when there is no security
 * manager, and is forced to be non-daemon at maximum priority.
 */
package com.welderex.wear;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates named, non-daemon threads with the highest priority.
 */
public class LottieThreadFactory implements ThreadFactory {
    /**
     * Shared by all instances, so the first factory names its threads "lottie-1-thread-N" and the
     * second "lottie-2-thread-N".
     */
    private static final AtomicInteger threadCounter = new AtomicInteger(1);
    private final ThreadGroup threadGroup;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public LottieThreadFactory() {
        SecurityManager s = System.getSecurityManager();
        threadGroup = (s != null)
                ? s.getThreadGroup()
                : Thread.currentThread().getThreadGroup();
        namePrefix = "lottie-" +
                threadCounter.getAndIncrement() +
                "-thread-";
    }


    public Thread newThread(Runnable r) {
        Thread t = new Thread(threadGroup, r,
                namePrefix + threadNumber.getAndIncrement(),
                0);
        // A new thread inherits its daemon flag and priority from the creating thread, so both are
        // reset here.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != Thread.MAX_PRIORITY) {
            t.setPriority(Thread.MAX_PRIORITY);
        }
        return t;
    }
}
