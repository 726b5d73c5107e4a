package com.evdevan.xun.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * The chat page's earpiece icon follows the app's audio mode when it changes.
 */
class AudioModeReceiver extends BroadcastReceiver {
    private final NewChatMsgActivity activity;

    AudioModeReceiver(NewChatMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.insertModeView.setVisibility(activity.app.getmUseCall() ? View.VISIBLE : View.INVISIBLE);
    }
}
