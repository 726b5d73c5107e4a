package com.evdevan.xun.activitys;

import android.app.Activity;
import android.os.Message;

import com.evdevan.calendar.LoadingDialog;

/**
 * A loading dialog's listener that also takes messages for the dialog (LoadingDialog.sendMessage,
 * e.g. "upload done" from the screen's receiver) and acts on them in onHandleMessage.
 */
public abstract class DialogCallback implements LoadingDialog.DateChangeListener {
    protected final Activity activity;

    public DialogCallback(Activity activity) {
        this.activity = activity;
    }

    public abstract void onHandleMessage(LoadingDialog loadingDialog, Message msg);

    @Override
    public void onCancelled() {
    }
}
