package com.evdevan.calendar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdevan.xun.activitys.DialogCallback;

/**
 * The waiting dialog (com.miui.zeus.landingpage.sdk.LoadingDialog) under the name the older screens
 * use: cancelling it tells their DateChangeListener.
 */
public class LoadingDialog extends com.miui.zeus.landingpage.sdk.LoadingDialog {

    public interface DateChangeListener {
        void onCancelled();
    }

    private DialogCallback callback;

    public LoadingDialog(Context context, int theme, DateChangeListener listener) {
        super(context, theme, (Listener) listener::onCancelled);
        if (listener instanceof DialogCallback) {
            callback = (DialogCallback) listener;
        }
    }

    /** Hands message what to the screen's DialogCallback, on the main thread. */
    public void sendMessage(int what) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onHandleMessage(this, Message.obtain(null, what)));
        }
    }

    public void setup() {
        init();
    }
}
