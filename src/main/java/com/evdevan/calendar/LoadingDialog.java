package com.evdevan.calendar;

import android.content.Context;

/**
 * The waiting dialog (com.miui.zeus.landingpage.sdk.LoadingDialog) under the name the older screens
 * use: cancelling it tells their DateChangeListener.
 */
public class LoadingDialog extends com.miui.zeus.landingpage.sdk.LoadingDialog {

    public interface DateChangeListener {
        void onCancelled();
    }

    public LoadingDialog(Context context, int theme, DateChangeListener listener) {
        super(context, theme, (Listener) listener::onCancelled);
    }

    public void setup() {
        init();
    }
}
