/*
 * Runs callback tasks either immediately on the calling thread or later on the main thread. Posted
 * tasks are sent as message code 1, and MainLooperCallback runs them; any other code is left to
 * the handler's default handling.
 */
package com.welderex.wear;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TaskDispatcher {
    public final Handler handler;
    public boolean running;

    public TaskDispatcher() {
        handler = new Handler(Looper.getMainLooper(), new MainLooperCallback());
    }

    public static final class MainLooperCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what != 1) {
                return false;
            }
            ((CallbackTask) message.obj).execute();
            return true;
        }
    }

    // Runs the task inline unless a task is already running or posting was requested.
    public synchronized void dispatch(CallbackTask<?> callbackTask, boolean postToMainThread) {
        // The method is synchronized, so other threads wait until the inline task ends; running is
        // only seen true by a call made from inside that task, which is then posted instead of
        // nested.
        if (running || postToMainThread) {
            handler.obtainMessage(1, callbackTask).sendToTarget();
            return;
        }
        running = true;
        callbackTask.execute();
        running = false;
    }
}
