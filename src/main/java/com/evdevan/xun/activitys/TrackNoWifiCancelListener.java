/*
 * Cancel-button handler for the no-Wi-Fi playback dialog; its onClick takes no action, so the
 * play-without-Wi-Fi flag stays unset.
 */
package com.evdevan.xun.activitys;

import android.view.View;

import com.welderex.wear.DialogClickListener;

class TrackNoWifiCancelListener implements DialogClickListener {
    final TrackItemClickListener itemListener;

    TrackNoWifiCancelListener(TrackItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(View v) {
    }
}
