/*
 * Confirm-button handler for the plain download dialog. If the search activity's pendingDownload
 * is at status 105, it resends that entry and shows the loading dialog. Otherwise it starts a new
 * download of the tapped track, choosing the AMR file when its size is positive and the
 * getPlayUrl32 file otherwise.
 */
package com.evdevan.xun.activitys;

import android.view.View;

import com.welderex.wear.DialogClickListener;
import com.ximalaya.ting.android.opensdk.model.track.Track;

class TrackCardRetryClickListener implements DialogClickListener {
    final Track track;

    final TrackItemClickListener itemListener;

    TrackCardRetryClickListener(TrackItemClickListener itemListener, Track track) {
        this.itemListener = itemListener;
        this.track = track;
    }

    @Override
    public void onClick(View v) {
        // pendingDownload holds the matching download-list entry found when the track was tapped;
        // a status-105 entry is reset to 0 and sent again rather than listed twice.
        if (itemListener.owner.pendingDownload != null && itemListener.owner.pendingDownload.getStatus() == 105) {
            itemListener.owner.pendingDownload.setStatus(0);
            itemListener.owner.myApp.getNetService().sendDownloadRequest(0, itemListener.owner.pendingDownload, XimalayaSearchActivity.getWatchData(itemListener.owner), itemListener.owner);
            // The loading dialog is shown only if it exists and is not already showing; doCallBack
            // dismisses it when the reply arrives.
            if (XimalayaSearchActivity.getLoadingDialog(itemListener.owner) != null && !XimalayaSearchActivity.getLoadingDialog(itemListener.owner).isShowing()) {
                XimalayaSearchActivity.getLoadingDialog(itemListener.owner).setTouchOutsideCancelable(false);
                XimalayaSearchActivity.getLoadingDialog(itemListener.owner).updateState(1, itemListener.owner.getString(2131892010));
                XimalayaSearchActivity.getLoadingDialog(itemListener.owner).show();
            }

        } else {
            String url;
            int size;
            // A non-positive AMR size falls back to the other file. For example, getPlaySizeAmr()
            // of 0 with getPlaySize32() of 200000 downloads the getPlayUrl32 file as 200000 bytes.
            if (track.getPlaySizeAmr() <= 0) {
                url = track.getPlayUrl32();
                size = track.getPlaySize32();
            } else {
                url = track.getPlayUrlAmr();
                size = track.getPlaySizeAmr();
            }
            XimalayaSearchActivity.startTrackDownload(itemListener.owner, track, url, size);
        }
    }
}
