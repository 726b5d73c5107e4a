/*
 * Mobile-data choice in the traffic warning dialog: it sets the snapshot held by its
 * TrafficSettingCallback to wifi 0, applies the status mapping used outside version "2", and
 * starts the download with power value 1 and needBackToMain false.
 */
package com.welderex.wear;

import android.view.View;

import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;

class MobileDownloadClickListener implements DialogClickListener {
    final TrafficSettingCallback callback;

    MobileDownloadClickListener(TrafficSettingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        WAppInfoSnapShot shot = callback.shot;
        shot.wifi = 0;
        AppStoreHelper.applyInstallStatus(callback.context, shot);
        AppStoreHelper.startDownloadTask(callback.app, callback.context, callback.data, callback.shot, false, 1);
    }
}
