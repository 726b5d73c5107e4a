/*
 * Runs a task on the Android main thread: inline if the caller is already on the main looper,
 * otherwise posted through a new handler bound to it. The handler holds its message callback only
 * weakly, so messages are dropped once that callback is collected or when it was null.
 */
package com.welderex.wear;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class MainThreadRunner {

    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // A null callback is fine here, since a posted runnable runs directly and does not go
            // through handleMessage.
            MainThreadHandler handler = new MainThreadHandler(null, Looper.getMainLooper());
            handler.postDelayed(runnable, 0);
        }
    }

    public interface MessageCallback {
        /**
         * 处理消息
         *
         * @param message 待处理的消息
         */
        void onMessage(Message message);
    }

    public static class MainThreadHandler extends Handler {
        public WeakReference<MessageCallback> callback;

        public MainThreadHandler(MessageCallback callback, Looper looper) {
            super(looper);
            this.callback = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (callback != null) {
                MessageCallback messageCallback = callback.get();
                if (messageCallback != null) {
                    messageCallback.onMessage(msg);
                }
            }
        }
    }
}
