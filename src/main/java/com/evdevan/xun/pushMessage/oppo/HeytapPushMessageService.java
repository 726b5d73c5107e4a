/*
 * Receives Heytap data push messages. The superclass processes each one first, and then the
 * message's string form is written to the error log.
 */
package com.evdevan.xun.pushMessage.oppo;

import android.content.Context;

import com.welderex.wear.DataPushMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;
import com.evdevan.xun.utils.LogUtil;

public class HeytapPushMessageService extends DataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataPushMessage message) {
        super.processMessage(context, message);
        LogUtil.e("push message ColorOSPushMessageService : " + message.toString());
    }
}
