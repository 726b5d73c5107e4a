/*
 * Receives vivo push callbacks. A notification click is passed to the superclass, a pass-through
 * message is logged after the superclass sees it, and each registration id is logged and stored.
 */
package com.evdevan.xun.pushMessage.vivo;

import android.content.Context;

import com.welderex.wear.PushTokenManager;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.evdevan.xun.utils.LogUtil;

public class VivoPushMessageReceiverImpl  extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        super.onNotificationMessageClicked(context, upsNotificationMessage);
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        LogUtil.e("vivo push onReceiveRegId=" + s);
        // Every received registration id is saved through PushTokenManager, with no filtering
        // here.
        PushTokenManager.getInstance(context).saveToken(s);
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage unvarnishedMessage) {
        super.onTransmissionMessage(context, unvarnishedMessage);
        // The pass-through message text is only logged and goes to no other handler here.
        LogUtil.e("vivo push onTransmissionMessage=" + unvarnishedMessage.getMessage());

    }
}
