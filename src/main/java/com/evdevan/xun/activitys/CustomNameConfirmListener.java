package com.evdevan.xun.activitys;

import android.view.View;

import com.evdevan.xun.utils.DialogUtil2;

/**
 * Confirm button of the custom zone name dialog: the typed name becomes the zone name and the
 * screen returns it (an empty name keeps the screen open).
 */
class CustomNameConfirmListener implements DialogUtil2.OnInputListener {
    final SecurityZoneSettingsName activity;

    CustomNameConfirmListener(SecurityZoneSettingsName activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(View v, String text) {
        activity.zoneName = text;
        activity.finishWithName();
    }
}
