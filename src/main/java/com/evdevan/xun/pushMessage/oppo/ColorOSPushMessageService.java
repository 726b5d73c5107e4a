/*
 * Receives data push messages through the Heytap compatible callback service. After the superclass
 * has processed each message, its string form is written to the error log.
 */
package com.evdevan.xun.pushMessage.oppo;

import android.content.Context;

import com.welderex.wear.DataPushMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.evdevan.xun.utils.LogUtil;

public class ColorOSPushMessageService  extends CompatibleDataMessageCallbackService {


    @Override
    public void processMessage(Context context, DataPushMessage message) {
        super.processMessage(context, message);
        LogUtil.e("push message ColorOSPushMessageService : " + message.toString());
    }
}
