package com.evdevan.xun.activitys;

import android.view.View;

import com.welderex.wear.DialogClickListener;

/**
 * Cancel button of the custom zone name dialog: the name stays empty and the screen stays open.
 */
class CustomNameCancelListener implements DialogClickListener {
    final SecurityZoneSettingsName activity;

    CustomNameCancelListener(SecurityZoneSettingsName activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.zoneName = "";
    }
}
