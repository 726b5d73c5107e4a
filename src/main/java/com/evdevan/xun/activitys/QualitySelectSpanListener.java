/*
 * Handles a tap on the link span in the quality download dialog. It builds the same "storyData"
 * bundle as AmrDialogSpanListener, taking the track from the owning QualitySelectListener and the
 * url and size picked there. It then opens WatchWifiActivity for a result with setType "ximalaya".
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.evdevan.xun.utils.DialogUtil;

class QualitySelectSpanListener implements DialogUtil.OnCustomDialogSpanClickListenr {
    final String url;

    final int size;

    final QualitySelectListener selectListener;

    QualitySelectSpanListener(QualitySelectListener selectListener,String uel,int size) {
        this.selectListener = selectListener;
        url = uel;
        this.size = size;
    }

    @Override
    public void ClickableSpan() {
        Intent intent = new Intent(selectListener.itemListener.owner, WatchWifiActivity.class);
        intent.putExtra("setType", "ximalaya");
        Bundle bundle = new Bundle();
        bundle.putString("downStoryUrl", url);
        bundle.putInt("downStorySize", size);
        bundle.putLong("dataId", selectListener.track.getDataId());
        bundle.putInt("duration", selectListener.track.getDuration());
        bundle.putString("coverUrlMiddle", selectListener.track.getCoverUrlMiddle());
        bundle.putString("trackTitle", selectListener.track.getTrackTitle());
        // As in TrackItemClickListener, the album id is read without a null check, so the track
        // needs an album object.
        bundle.putLong("albumId", selectListener.track.getAlbum().getAlbumId());
        intent.putExtra("storyData", bundle);
        // Request code 1 returns to the search activity, whose onActivityResult only calls the
        // superclass.
        selectListener.itemListener.owner.startActivityForResult(intent, 1);
    }
}
