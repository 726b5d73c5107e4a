/*
 * Handles a tap on the link span in the AMR download dialog that TrackItemClickListener builds. It
 * packs the AMR url and size, and the track's id, duration, cover url, title and album id, into a
 * "storyData" bundle. It then opens WatchWifiActivity for a result with setType "ximalaya".
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.evdevan.xun.utils.DialogUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;

class AmrDialogSpanListener implements DialogUtil.OnCustomDialogSpanClickListenr {
    final String url;

    final int size;

    final Track track;

    final TrackItemClickListener itemListener;

    AmrDialogSpanListener(
            TrackItemClickListener itemListener,
            String url1,
            int size,
            Track track
    ) {
        this.itemListener = itemListener;
        url = url1;
        this.size = size;
        this.track = track;
    }

    @Override
    public void ClickableSpan() {
        Intent intent = new Intent(itemListener.owner, WatchWifiActivity.class);
        intent.putExtra("setType", "ximalaya");
        Bundle bundle = new Bundle();
        bundle.putString("downStoryUrl", url);
        bundle.putInt("downStorySize", size);
        bundle.putLong("dataId", track.getDataId());
        bundle.putInt("duration", track.getDuration());
        bundle.putString("coverUrlMiddle", track.getCoverUrlMiddle());
        bundle.putString("trackTitle", track.getTrackTitle());
        // The album id is read without a null check, so the track must carry an album object, as
        // it already must when the row is tapped.
        bundle.putLong("albumId", track.getAlbum().getAlbumId());
        intent.putExtra("storyData", bundle);
        // Request code 1 comes back to the search activity, whose onActivityResult only hands it
        // to the superclass.
        itemListener.owner.startActivityForResult(intent, 1);
    }
}
