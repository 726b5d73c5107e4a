/*
 * Four fixed-size executors created once in the static initializer. The gw and xlog pools have 2
 * threads each, and the an and video pools have 1 thread each, so the last two run tasks strictly
 * in order. Every pool uses an unbounded queue, a factory that names its threads, and a rejection
 * handler labeled with the same name.
 */
package com.welderex.wear;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理器。统一管理 gw、xlog、an、video 四个命名线程池，
 * 并为每个线程池提供命名工厂和拒绝策略处理器。
 */
public class ThreadPools {

    public static final ThreadPoolExecutor gwExecutor;
    public static final ThreadPoolExecutor xlogExecutor;
    public static final ThreadPoolExecutor anExecutor;
    public static final ThreadPoolExecutor videoExecutor;

    static {
        Runtime.getRuntime().availableProcessors();
        // Core equals maximum and the queue is unbounded, so the pool never grows past 2 threads,
        // and the 30-second keep-alive has no effect while core threads cannot time out. Rejection
        // can then only come from submitting after shutdown.
        gwExecutor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("gw"));
        gwExecutor.allowCoreThreadTimeOut(false);
        gwExecutor.setRejectedExecutionHandler(new NamedRejectHandler("gw"));
        xlogExecutor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("xlog"));
        xlogExecutor.allowCoreThreadTimeOut(false);
        xlogExecutor.setRejectedExecutionHandler(new NamedRejectHandler("xlog"));
        // One thread with an unbounded queue makes this an ordered single-worker executor.
        anExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("an"));
        anExecutor.allowCoreThreadTimeOut(false);
        anExecutor.setRejectedExecutionHandler(new NamedRejectHandler("an"));
        videoExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("video"));
        videoExecutor.allowCoreThreadTimeOut(false);
        videoExecutor.setRejectedExecutionHandler(new NamedRejectHandler("video"));
    }

    /**
     * Each pool has its own factory, so thread numbering restarts at 1 per pool.
     */
    public static class NamedThreadFactory implements ThreadFactory {
        private final String threadName;
        private final AtomicInteger requestCounter = new AtomicInteger(1);

        public NamedThreadFactory(String name) {
            this.threadName = name;
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // The name is the prefix given to StringBuilderFactory.create, then the pool name, "
            // Request #", and a per-factory counter starting at 1.
            return new Thread(r, StringBuilderFactory.create("$").append(this.threadName).append(" Request #").append(requestCounter.getAndIncrement()).toString());
        }
    }
}
