/*
 * Cancel-button handler for the AMR download dialog that TrackItemClickListener builds; its
 * onClick takes no action.
 */
package com.evdevan.xun.activitys;

import android.view.View;

import com.welderex.wear.DialogClickListener;

class AmrDownloadCancelListener implements DialogClickListener {
    final TrackItemClickListener itemListener;

    AmrDownloadCancelListener(TrackItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(View v) {
    }
}
