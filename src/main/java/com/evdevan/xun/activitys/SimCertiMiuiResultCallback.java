package com.evdevan.xun.activitys;

import android.view.View;

import com.telecom.websdk.LoginProgressInterface;

/**
 * The sign-in progress of the certification on a MIUI phone: the loading view shows while it runs.
 */
class SimCertiMiuiResultCallback implements LoginProgressInterface {
    private final SimCertiWebActivity activity;

    SimCertiMiuiResultCallback(SimCertiWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showLoginProgress() {
        activity.runOnUiThread(() -> activity.loadingView.setVisibility(View.VISIBLE));
    }

    @Override
    public void hideLoginProgress() {
        activity.runOnUiThread(() -> activity.loadingView.setVisibility(View.INVISIBLE));
    }
}
