/*
 * Confirm-button handler for the AMR download dialog. It holds the track, url and size captured
 * when the dialog was built, and on click hands them to XimalayaSearchActivity.startTrackDownload
 * for the owning activity.
 */
package com.evdevan.xun.activitys;

import android.view.View;

import com.welderex.wear.DialogClickListener;
import com.ximalaya.ting.android.opensdk.model.track.Track;

class AmrDownloadConfirmListener implements DialogClickListener {
    final Track track;

    final String url;

    final int size;

    final TrackItemClickListener itemListener;

    AmrDownloadConfirmListener(
            TrackItemClickListener itemListener,
            Track track,
            String url,
            int size
    ) {
        this.itemListener = itemListener;
        this.track = track;
        this.url = url;
        this.size = size;
    }

    @Override
    public void onClick(View v) {
        XimalayaSearchActivity.startTrackDownload(itemListener.owner, track, url, size);
    }
}
