package com.welderex.wear;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.ChatMsgEntity;

/**
 * Records in the app's log how a chat message's sending ended: ok or failed, its type, its tries
 * and how long it took since sending started.
 */
public class MsgSendStatusUtil {

    public static void report(BralalorApp app, boolean success, ChatMsgEntity message) {
        if (app == null || message == null) {
            return;
        }
        long elapsed = message.getmSendStartTime() > 0 ? System.currentTimeMillis() - message.getmSendStartTime() : -1;
        app.sdcardLog("chat send " + (success ? "ok" : "fail") + " type:" + message.getmType()
                + " tries:" + message.getmTryTime() + " ms:" + elapsed);
    }
}
