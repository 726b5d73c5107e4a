/*
 * Confirm-button handler for the dialog that asks before playing while Wi-Fi is off. On click it
 * plays the search activity's current track list from the tapped position and stores the album and
 * track ids in app settings. It then opens XimalayaPlayerActivity for the focused watch, the same
 * steps TrackItemClickListener takes when no dialog is needed.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.view.View;

import com.welderex.wear.DialogClickListener;
import com.evdevan.xun.utils.XimalayaInstant;
import com.ximalaya.ting.android.opensdk.model.track.Track;

class PlayWithoutWifiListener implements DialogClickListener {
    final long albumId;

    final Track track;

    final int position;

    final com.evdevan.xun.activitys.TrackItemClickListener itemListener;

    PlayWithoutWifiListener(
            final com.evdevan.xun.activitys.TrackItemClickListener itemListener,int p, long al, Track tri
    ) {
        this.itemListener = itemListener;
        position = p;
        albumId = al;
        track = tri;
    }

    @Override
    public void onClick(View v) {
        // The play-without-Wi-Fi flag is set first, and TrackItemClickListener checks it before
        // asking, so later taps on this shared instance skip the dialog and play at once.
        XimalayaInstant.getInstance(itemListener.owner).setPlayWithoutWifi(true);
        XimalayaInstant.getInstance(itemListener.owner).getmXimalayaPlayerManager().playList(XimalayaSearchActivity.getTrackList(itemListener.owner), position);
        // Both ids are stored as strings by concatenating them onto an empty string.
        itemListener.owner.myApp.setValue("ximalaya_album_id", "" + albumId);
        itemListener.owner.myApp.setValue("ximalaya_track_id", "" + track.getDataId());
        Intent intent = new Intent(itemListener.owner, XimalayaPlayerActivity.class);
        String eid = itemListener.owner.myApp.getCurUser().getFocusWatch().getEid();
        intent.putExtra("watch_id", eid);
        itemListener.owner.startActivity(intent);
    }
}
