/*
 * Background HandlerThread that creates one LooperHandler on its own looper and passes it to a
 * ready callback once the looper is prepared.
 */
package com.welderex.wear;

import android.os.HandlerThread;

public class CallbackHandlerThread extends HandlerThread implements Scanner {

    volatile InitResult handler;
    private Object lock = new Object();
    InitCallback2 readyCallback;
    public CallbackHandlerThread(String name, int priority, InitCallback2 readyCallback) {
        super(name, priority);
        this.readyCallback = readyCallback;
    }

    @Override
    public boolean isRunning() {
        return super.quit();
    }

    @Override
    public InitResult getConfig() {

        // Double-checked locking on the volatile field builds the handler only once. getLooper()
        // waits for the looper while the thread is alive and returns null if the thread has not
        // started.
        if (handler == null) {
            synchronized (lock) {
                if (handler == null) {

                    handler = new LooperHandler(getLooper());

                }
            }
        }
        return handler;

    }

    @Override
    protected void onLooperPrepared() {
        handler = getConfig();
        if (readyCallback != null) readyCallback.onReady(handler);
    }

    @Override
    public void start() {
        super.start();
    }
}
