/*
 * Cancel-button handler for the M4A download dialog that TrackItemClickListener builds; its
 * onClick takes no action.
 */
package com.evdevan.xun.activitys;

import android.view.View;

import com.welderex.wear.DialogClickListener;

class M4aDownloadCancelListener implements DialogClickListener {
    final TrackItemClickListener itemListener;

    M4aDownloadCancelListener(TrackItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(View v) {
    }
}
