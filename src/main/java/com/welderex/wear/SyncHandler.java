/*
 * Runs calls from other threads on this handler's looper and lets the caller wait for the result.
 * A waiting thread should synchronize on the same SyncCall and loop while done is false, because
 * done is set before notifyAll. A wait that starts after the notify would otherwise never be
 * woken.
 */
package com.welderex.wear;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 子类覆写handleCall()实现所需的消息处理.
 * 消息的obj为SyncCall时，处理结果或异常写回该对象，并唤醒在其上等待的线程.
 */
public class SyncHandler extends Handler {

    public static class SyncCall {
        private static Object lock = new Object();
        public Object[] args;
        public Object result;
        public RuntimeException error;
        /**
         * Volatile so that a waiter can test it without holding the monitor.
         */
        public volatile boolean done = false;

        public SyncCall() {
        }

    }

    public SyncHandler(Looper looper) {
        super(looper);
    }

    /**
     * @param what 消息号
     * @param args 入参
     * @return 结果
     */
    public Object handleCall(int what, Object... args) {
        // The base class returns null for every message number, so a SyncCall sent to a handler
        // that does not override this method completes with a null result.
        return null;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg.obj != null && msg.obj instanceof SyncCall) {
            SyncCall callWrap = (SyncCall) msg.obj;
            try {
                callWrap.result = handleCall(msg.what, callWrap.args);
            } catch (RuntimeException e) {
                callWrap.error = e;
            } finally {
                callWrap.done = true;
                synchronized (callWrap) {
                    callWrap.notifyAll();
                }
            }
        } else {
            super.dispatchMessage(msg);
        }
    }


}
