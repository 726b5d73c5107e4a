/*
 * Confirm-button handler for the download dialog opened from QualitySelectListener. It may resend
 * the download entry already held in the activity's pendingDownload. Otherwise it starts a new
 * download of the url and size picked from the quality list.
 */
package com.evdevan.xun.activitys;

import android.view.View;

import com.welderex.wear.DialogClickListener;

class QualitySelectConfirmListener implements DialogClickListener {
    final String url;

    final int size;

    final QualitySelectListener selectListener;

    QualitySelectConfirmListener(
            QualitySelectListener selectListener,String url,int size
    ) {
        this.selectListener = selectListener;
        this.url = url;
        this.size = size;
    }

    @Override
    public void onClick(View v) {
        // The resend path is only considered while isSwitch_Watch_Del is false; with the switch
        // on, every click starts a fresh download.
        if (!selectListener.itemListener.owner.myApp.getCurWatchConfigData().isSwitch_Watch_Del()) {
            // pendingDownload was last set either from the download list when the track was tapped
            // or by queueTrackDownload. An entry at status 105 is reset to status 0 and sent again
            // instead of creating a second entry.
            if (selectListener.itemListener.owner.pendingDownload != null && selectListener.itemListener.owner.pendingDownload.getStatus() == 105) {
                selectListener.itemListener.owner.pendingDownload.setStatus(0);
                selectListener.itemListener.owner.myApp.getNetService().sendDownloadRequest(0, selectListener.itemListener.owner.pendingDownload, XimalayaSearchActivity.getWatchData(selectListener.itemListener.owner), selectListener.itemListener.owner);
                // The loading dialog is shown only if it exists and is not already up; doCallBack
                // dismisses it when the reply with cid 70162 arrives.
                if (XimalayaSearchActivity.getLoadingDialog(selectListener.itemListener.owner) != null && !XimalayaSearchActivity.getLoadingDialog(selectListener.itemListener.owner).isShowing()) {
                    XimalayaSearchActivity.getLoadingDialog(selectListener.itemListener.owner).setTouchOutsideCancelable(false);
                    XimalayaSearchActivity.getLoadingDialog(selectListener.itemListener.owner).updateState(1, selectListener.itemListener.owner.getString(2131892010));
                    XimalayaSearchActivity.getLoadingDialog(selectListener.itemListener.owner).show();
                }
                // Returning here keeps the resend from also queuing a new download of the same
                // track.
                return;
            }
        }
        XimalayaSearchActivity.startTrackDownload(selectListener.itemListener.owner, selectListener.track, url, size);
    }
}
