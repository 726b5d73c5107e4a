/*
 * Runs tasks one at a time on a lazily started background thread and reports each task's start and
 * finish on the main thread. enqueue creates the worker when none exists, and the worker polls its
 * queue in a loop. With a positive timeout, an idle poll makes the worker retire, so the next
 * enqueue starts a fresh thread. The worker field and the stopped flag are the state shared
 * between callers and the worker.
 */
package com.welderex.wear;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SerialTaskQueue {

    private final boolean daemon;
    private WorkerThread worker;
    /**
     * Holds the latest poll result, which becomes null after an empty poll.
     */
    private volatile Task currentTask;
    private Handler handler = null;
    private volatile boolean stopped = false;
    private int timeoutSeconds = 0;

    public SerialTaskQueue(boolean paramBoolean) {
        this(paramBoolean, 0);
    }

    public SerialTaskQueue(boolean daemon, int timeoutSeconds) {
        // Runs on the main looper: what 0 calls onStart, 1 calls onFinish, and any other value is
        // ignored.
        this.handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                Task task = (Task) message.obj;
                int i = message.what;
                if (i == 0) {
                    task.onStart();
                } else if (i == 1) {
                    task.onFinish();
                }
                super.handleMessage(message);
            }
        };
        this.daemon = daemon;
        this.timeoutSeconds = timeoutSeconds;
    }

    /**
     * Keeps the worker if tasks arrived after its idle poll; otherwise it drops the worker and
     * sets stopped so the loop ends. Because this is synchronized with enqueue, a task cannot be
     * added to a worker while it is being discarded.
     */
    private synchronized void resetWorker() {
        if (worker != null && !worker.queue.isEmpty()) {
            return;
        }
        worker = null;
        stopped = true;
    }

    /**
     * Starts a worker on first use or after the previous one retired. Daemon mode is applied
     * before start, because a thread that is already running rejects setDaemon.
     */
    public synchronized void enqueue(Task task) {
        if (worker == null) {
            worker = new WorkerThread();
            worker.setDaemon(daemon);
            stopped = false;
            worker.start();
        }
        worker.add(task);
    }


    /**
     * Waits paramLong milliseconds on the main-thread handler, then enqueues; the task itself
     * still runs on the worker.
     */
    public void postDelayed(final Task task, long paramLong) {
        handler.postDelayed(new Runnable() {
            public void run() {
                enqueue(task);
            }
        }, paramLong);
    }

    /**
     * execute runs on the worker thread, while onStart and onFinish are posted to the main thread
     * around it. They are asynchronous, so onStart may run after execute has already begun or even
     * ended.
     */
    public abstract static class Task {
        public abstract void execute();

        public void onStart() {
        }

        public void onFinish() {
        }
    }

    private class WorkerThread extends Thread {
        private final LinkedBlockingQueue<Task> queue = new LinkedBlockingQueue<Task>();

        public WorkerThread() {
            super("PackageProcessor");
        }

        /**
         * A failure to post is logged and does not stop the task from running.
         */
        private void dispatch(int paramInt, Task task) {
            try {
                handler.sendMessage(handler.obtainMessage(paramInt, task));
            } catch (Exception ee) {
                ExceptionLogger.log(ee);
            }
        }

        public void add(Task task) {
            try {
                this.queue.add(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void run() {
            // A timeout of 0 or less makes the poll wait Long.MAX_VALUE seconds, in effect
            // forever, so that worker never retires.
            long timeout = timeoutSeconds > 0 ? timeoutSeconds:Long.MAX_VALUE;
            while (!stopped ) {
                try {
                    Task task = this.queue.poll(timeout, TimeUnit.SECONDS);
                    currentTask = task;
                    if (task != null) {
                        dispatch(0, task);
                        // If execute throws, the finish message for that task is skipped; the
                        // catch below logs the exception and the loop moves on to the next task.
                        task.execute();
                        dispatch(1, task);
                    }else if(timeoutSeconds>0){
                        resetWorker();
                    }
                } catch (Exception ex) {
                    ExceptionLogger.log(ex);
                }
            }
        }
    }
}
