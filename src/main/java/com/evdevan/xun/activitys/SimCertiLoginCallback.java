package com.evdevan.xun.activitys;

import com.telecom.websdk.Callback;

/**
 * The certification page asks to close: the screen closes, as the back key closes it.
 */
class SimCertiLoginCallback implements Callback {
    private final SimCertiWebActivity activity;

    SimCertiLoginCallback(SimCertiWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void closeWindow() {
        activity.runOnUiThread(activity::onBackPressed);
    }

    @Override
    public void backClose() {
        activity.runOnUiThread(activity::onBackPressed);
    }
}
