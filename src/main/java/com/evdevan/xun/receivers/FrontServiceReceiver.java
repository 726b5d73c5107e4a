/*
 * Receives broadcasts asking for the app task to be moved to the front and forwards them, together
 * with the BralalorApp instance, to FrontServiceUtils.
 */
package com.evdevan.xun.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.FrontServiceUtils;
import com.evdevan.xun.utils.LogUtil;

public class FrontServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.i("FrontServiceReceiver" + " action=" + intent.getAction());
        BralalorApp app = (BralalorApp)context.getApplicationContext();
        // The .watch variant of the action calls setAppTaskToFrontFromWatch instead; any other
        // action is only logged.
        if(intent.getAction().equals("com.evdevan.xun.action.move.task.To.front")) {
            FrontServiceUtils.setAppTaskToFront(context, app);
        }else if(intent.getAction().equals("com.evdevan.xun.action.move.task.To.front.watch")) {
            FrontServiceUtils.setAppTaskToFrontFromWatch(context, app);
        }

    }
}
