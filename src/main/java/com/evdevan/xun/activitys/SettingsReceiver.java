package com.evdevan.xun.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * UserSettingActivity's receiver: changed watch settings redraw the screen; the answer to the head
 * picture upload (NetService.sendImageData) tells the waiting dialog (message 0).
 */
class SettingsReceiver extends BroadcastReceiver {
    private final UserSettingActivity activity;

    SettingsReceiver(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.evdevan.xun.action.receive.set.device.info".equals(intent.getAction())) {
            activity.refreshView();
        } else if ("com.evdevan.xun.action.receive.send.image.data".equals(intent.getAction())) {
            activity.loadingDialog.sendMessage(0);
        }
    }
}
