package com.welderex.wear;

import com.evdevan.xun.BralalorApp;

/**
 * The AI game's heart-rate request under its short name (see MyHeartRateManager.sportReq).
 */
public class le0 {
    public static void a(BralalorApp app, int state, int duration, MyHeartRateManager.ReportCallback callback) {
        MyHeartRateManager.sportReq(app, state, duration, callback);
    }
}
