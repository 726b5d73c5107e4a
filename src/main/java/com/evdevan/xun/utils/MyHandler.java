package com.evdevan.xun.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welderex.wear.IntCallback;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler of the sport screens: each message's what is handed to the callback on the
 * UI thread (1, 2, ... name what to refresh). It holds its screen weakly and drops messages once
 * the screen is gone.
 */
public class MyHandler extends Handler {
    private final WeakReference<Context> contextRef;
    private final IntCallback callback;

    public MyHandler(Context context, IntCallback callback) {
        super(Looper.getMainLooper());
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (contextRef.get() == null || callback == null) {
            return;
        }
        callback.onResult(msg.what);
    }
}
