/*
 * Cancel-button handler for the plain download dialog from TrackItemClickListener's last download
 * branch; its onClick takes no action.
 */
package com.evdevan.xun.activitys;

import android.view.View;

import com.welderex.wear.DialogClickListener;

class TrackCardCancelListener implements DialogClickListener {
    final TrackItemClickListener itemListener;

    TrackCardCancelListener(TrackItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(View v) {
    }
}
