/*
 * Confirm-button handler for the M4A download dialog. On click it starts a download of the M4A url
 * and size that were read from the track when the dialog was built, through the owning search
 * activity's startTrackDownload.
 */
package com.evdevan.xun.activitys;

import android.view.View;

import com.welderex.wear.DialogClickListener;
import com.ximalaya.ting.android.opensdk.model.track.Track;

class M4aDownloadConfirmListener implements DialogClickListener {
    final Track track;

    final String url;

    final int size;

    final TrackItemClickListener itemListener;

    M4aDownloadConfirmListener(

            TrackItemClickListener listener,
            Track track, String fileUrl, int sizeINT
    ){
        itemListener = listener;
        this.track = track;
        url = fileUrl;
        size = sizeINT;
    }

    @Override
    public void onClick(View v) {
        XimalayaSearchActivity.startTrackDownload(itemListener.owner, track, url, size);
    }
}
