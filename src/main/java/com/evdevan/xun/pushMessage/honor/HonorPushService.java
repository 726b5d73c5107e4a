/*
 * Honor push service that logs the ID of each incoming data message and passes every new token to
 * PushTokenManager.
 */
package com.evdevan.xun.pushMessage.honor;

import com.welderex.wear.PushTokenManager;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;
import com.evdevan.xun.utils.LogUtil;

public class HonorPushService extends HonorMessageService {

    @Override
    public void onMessageReceived(HonorPushDataMsg msg) {
        super.onMessageReceived(msg);
        LogUtil.e("honor onMessageReceived msgId = " + msg.getMsgId());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Only the token's arrival is logged, not its value.
        LogUtil.e("honor onNewToken received");
        PushTokenManager.getInstance(getApplicationContext()).updateToken(token);
    }

}
