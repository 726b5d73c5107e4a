package com.welderex.wear;

import com.evdevan.xun.BralalorApp;

/**
 * The AI game's heart-rate request (see MyHeartRateManager.sportReq).
 */
public class AiGameHeartRateRequest {
    public static void sportReq(BralalorApp app, int state, int duration, MyHeartRateManager.ReportCallback callback) {
        MyHeartRateManager.sportReq(app, state, duration, callback);
    }
}
