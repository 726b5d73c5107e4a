/*
 * Dispatches taps on rows of the search activity's track list. A tap on the row layout plays the
 * list from that row and opens the player, asking first when Wi-Fi is off. A tap on the row's
 * button starts one of four download flows chosen from the watch config: M4A, AMR-only, a two-file
 * quality list, or a plain dialog guarded by load, memory and count checks. Every dialog handler
 * receives this listener and reaches the activity through owner.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.welderex.wear.ItemClickListener3;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.XimalayaInstant;
import com.evdevan.xun.utils.XimalayaStoryUtil;
import com.evdevan.xun.utils.XimalayaUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

class TrackItemClickListener implements ItemClickListener3 {
    /**
     * The search activity whose track list, download list, pendingDownload, loading dialog and app
     * object all the handlers in this package read through this field.
     */
    final XimalayaSearchActivity owner;

    TrackItemClickListener(XimalayaSearchActivity activity) {
        owner = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the activity's current trackList; each track search hands the same new
        // list to the adapter, so row positions and list indexes agree.
        Track track = XimalayaSearchActivity.getTrackList(owner).getTracks().get(position);
        long albumId = track.getAlbum().getAlbumId();
        // The view class tells which part of the row was tapped: a RelativeLayout plays, a Button
        // downloads, and any other view is ignored.
        if (view instanceof RelativeLayout) {
            // The dialog appears only while Wi-Fi is off and the play-without-Wi-Fi flag is unset;
            // its confirm handler sets the flag, and its cancel handler leaves it unset.
            if (!owner.myApp.isWifiEnabled() && !XimalayaInstant.getInstance(owner).isPlayWithoutWifi()) {
                Dialog dialog = DialogUtil.CustomNormalDialog(owner, owner.getResources().getString(2131891976) + track.getTrackTitle(), owner.getResources().getString(2131891975), new com.evdevan.xun.activitys.TrackNoWifiCancelListener(TrackItemClickListener.this), owner.getText(2131886966).toString(), new com.evdevan.xun.activitys.PlayWithoutWifiListener(TrackItemClickListener.this, position, albumId, track), owner.getText(2131887298).toString());
                dialog.show();
            } else {
                // These are the same steps PlayWithoutWifiListener.onClick runs, minus setting the
                // flag: play from position, store both ids as strings, and open the player with
                // the focused watch's eid.
                XimalayaInstant.getInstance(owner).getmXimalayaPlayerManager().playList(XimalayaSearchActivity.getTrackList(owner), position);
                owner.myApp.setValue("ximalaya_album_id", "" + albumId);
                owner.myApp.setValue("ximalaya_track_id", "" + track.getDataId());
                Intent intent = new Intent(owner, XimalayaPlayerActivity.class);
                String eid = owner.myApp.getCurUser().getFocusWatch().getEid();
                intent.putExtra("watch_id", eid);
                owner.startActivity(intent);
            }
        } else if (view instanceof Button) {
            // The branches are tried in order, so M4A support takes precedence over every config
            // switch below.
            if (com.evdevan.xun.utils.XimalayaStoryUtil.isSupportM4a(owner.myApp, XimalayaSearchActivity.getWatchData(owner))) {
                String fileUrl = track.getPlayUrl24M4a();
                int size = Integer.valueOf(track.getPlaySize24M4a());
                String title;
                String content;
                // When the focused watch already lists this track id, the title uses another
                // format resource and the body gains one leading string. The size shows in whole
                // KB, so 250000 bytes reads "244KB".
                if (XimalayaStoryUtil.isHaveRepeatDownload(owner.myApp, owner.myApp.getCurUser().getFocusWatch().getEid(), String.valueOf(track.getDataId()))) {
                    title = owner.getResources().getString(2131892017, track.getTrackTitle());
                    content = owner.getText(2131892007).toString() + owner.getText(2131891967).toString() + (size / 1024) + "KB" + owner.getText(2131891969).toString();
                } else {
                    title = owner.getResources().getString(2131892015, track.getTrackTitle());
                    content = owner.getText(2131891967).toString() + (size / 1024) + "KB" + owner.getText(2131891969).toString();
                }

                String contentLinkStr = owner.getString(2131890679);
                // The link span covers six characters from the first occurrence of the link
                // string, or starts at -1 when it is absent.
                int start = content.indexOf(contentLinkStr);
                int end = start + 6;
                int[] linkPosINT = {start, end};
                // No load, memory or count checks run in this branch, and the dialog's last
                // argument is always false.
                Dialog dialog = DialogUtil.CustomNormalDialogWithSpan(owner, title, content, new com.evdevan.xun.activitys.M4aDownloadCancelListener(TrackItemClickListener.this), owner.getText(2131886966).toString(), new com.evdevan.xun.activitys.M4aDownloadConfirmListener(TrackItemClickListener.this, track, fileUrl, size), owner.getText(2131887298).toString(), linkPosINT, new com.evdevan.xun.activitys.M4aDialogSpanListener(TrackItemClickListener.this), false);
                dialog.show();
            } else if (!owner.myApp.getCurWatchConfigData().isSwitch_M4a() && !owner.myApp.getCurWatchConfigData().isSwitch_Mp3_and_amr()
                    && owner.myApp.getCurWatchConfigData().getSwitch_wifi() && owner.myApp.getCurWatchConfigData().isSwitch_Watch_Del()) {
                // Reached when the M4A and MP3-and-AMR switches are off while the Wi-Fi and delete
                // switches are on. Only the AMR file is offered, and its link span opens the Wi-Fi
                // page through AmrDialogSpanListener.
                String fileUrl = track.getPlayUrlAmr();
                int sizeINT;
                String content;
                String contentLinkStr;
                int startPosINT;
                int endPosINT;
                boolean isMarket20023;
                sizeINT = track.getPlaySizeAmr();
                String title;
                if (XimalayaStoryUtil.isHaveRepeatDownload(owner.myApp, owner.myApp.getCurUser().getFocusWatch().getEid(), String.valueOf(track.getDataId()))) {
                    title = owner.getResources().getString(2131892017, track.getTrackTitle());
                    content = owner.getText(2131892007).toString() + owner.getText(2131891967).toString() + (sizeINT / 1024) + "KB" + owner.getText(2131891969).toString();
                } else {
                    title = owner.getResources().getString(2131892015, track.getTrackTitle());
                    content = owner.getText(2131891967).toString() + (sizeINT / 1024) + "KB" + owner.getText(2131891969).toString();
                }
                contentLinkStr = owner.getString(2131890679);
                startPosINT = content.indexOf(contentLinkStr);
                endPosINT = startPosINT + 6;
                // The dialog flag is true only when the version control value for the focused
                // watch's Wi-Fi type is "0".
                if (owner.myApp.getCurWatchConfigData().getSwitch_wifi()) {
                    String ver = owner.myApp.getVerTxx(owner.myApp.getCurUser().getFocusWatch(), false);
                    ver = owner.myApp.getVerControlValue(ver, owner.myApp.getCurWatchConfigData().getValue_wifi_type());
                    isMarket20023 = "0".equals(ver);
                } else {
                    isMarket20023 = false;
                }

                int[] linkPosINT = {startPosINT, endPosINT};
                Dialog dialog = DialogUtil.CustomNormalDialogWithSpan(owner, title, content, new com.evdevan.xun.activitys.AmrDownloadCancelListener(TrackItemClickListener.this), owner.getText(2131886966).toString(), new com.evdevan.xun.activitys.AmrDownloadConfirmListener(TrackItemClickListener.this, track, fileUrl, sizeINT), owner.getText(2131887298).toString(), linkPosINT, new com.evdevan.xun.activitys.AmrDialogSpanListener(TrackItemClickListener.this, fileUrl, sizeINT, track), isMarket20023);
                dialog.show();
            } else if (owner.myApp.getCurWatchConfigData().isSwitch_Mp3_and_amr()) {
                // With the delete switch off, pendingDownload is first set from isDownload for
                // this track. A non-null entry whose status is not 105 ends the tap silently, so
                // only tracks with no entry or a status-105 entry reach the list.
                List<String> selectList = new ArrayList<>();
                if (!owner.myApp.getCurWatchConfigData().isSwitch_Watch_Del()) {
                    owner.pendingDownload = XimalayaStoryUtil.isDownload(track, XimalayaSearchActivity.getDownloadList(owner));
                    if (owner.pendingDownload != null && owner.pendingDownload.getStatus() != 105) {
                        return;
                    }
                }

                // Each row label shows the size in K by integer division, or in B when under 1024
                // bytes. For example, 700 bytes reads "700B" and 5000 bytes reads "4K".
                int amrSizeK = track.getPlaySizeAmr()/1024;
                int amrSizeB = track.getPlaySizeAmr() % 1024;
                int lrcSizeK = track .getPlaySize32()/1024;
                int lrcSizeB = track .getPlaySize32() % 1024;
                selectList.add(owner.getString(2131892005) + "（" + (amrSizeK == 0 ? amrSizeB + "B" : amrSizeK + "K") + "）");
                selectList.add(owner.getString(2131892006) + "（" + (lrcSizeK == 0 ? lrcSizeB + "B" : lrcSizeK + "K") + "）");
                // The pick goes to QualitySelectListener with this track, which reads the url and
                // size from the track itself rather than from these labels.
                CustomSelectDialogUtil.CustomItemSelectDialog(owner,
                        selectList,
                        new QualitySelectListener(TrackItemClickListener.this, track),
                        1).show();
            } else {
                // In the default flow the download list must be loaded first. If it is not, a
                // cloud request for it is sent (when a net service exists), a toast shows and the
                // tap ends.
                if (!XimalayaSearchActivity.isDownloadListLoaded(owner)) {
                    if (owner.myApp.getNetService() != null) {
                        owner.myApp.getNetService().sendGroupCloudRequest(XimalayaSearchActivity.getWatchData(owner).getEid(), XimalayaSearchActivity.getWatchData(owner).getFamilyId(), owner);
                    }
                    ToastUtil3.showToast(owner, owner.getResources().getString(2131889324));
                    return;
                }
                // pendingDownload takes the result of isDownload for this track. A non-null entry
                // not at status 105 ends the tap, while a status-105 entry is kept for
                // TrackCardRetryClickListener to resend.
                owner.pendingDownload = XimalayaStoryUtil.isDownload(track, XimalayaSearchActivity.getDownloadList(owner));
                if (owner.pendingDownload != null && owner.pendingDownload.getStatus() != 105) {
                    return;
                }

                // The KB check adds the listed bytes and the incoming file, then divides by 1024.
                // The incoming size follows TrackCardRetryClickListener's rule: AMR when positive,
                // else getPlaySize32. For example, 1,048,576 listed plus 102,400 incoming gives
                // 1124 KB against the watch's figure.
                int availableSize = XimalayaUtil.getWatchMemorySize(owner.myApp);
                long totalSize = XimalayaStoryUtil.getTrackTotalSize(XimalayaSearchActivity.getDownloadList(owner));
                long incomeSize;
                if (track.getPlaySizeAmr() <= 0) {
                    incomeSize = track.getPlaySize32();
                } else {
                    incomeSize = track.getPlaySizeAmr();
                }

                if ((totalSize + incomeSize) / 1024 > availableSize) {
                    ToastUtil3.showToast(owner, owner.getResources().getString(2131892016));
                    return;
                }
                // Refuses at 50 entries, so the list never holds more than 50.
                if (XimalayaSearchActivity.getDownloadList(owner).size() >= 50) {
                    ToastUtil3.showToast(owner, owner.getResources().getString(2131892014));
                    return;
                }

                int sizeKB;
                int sizeB;
                // The size label uses the same file choice as the download, so the user sees the
                // size that will be sent.
                if (track.getPlaySizeAmr() <= 0) {
                    sizeKB = track.getPlaySize32() / 1024;
                    sizeB = track.getPlaySize32() % 1024;
                } else {
                    sizeKB = track.getPlaySizeAmr() / 1024;
                    sizeB = track.getPlaySizeAmr() % 1024;
                }

                // With the Wi-Fi switch on, both strings around the size are swapped for the pair
                // the other download dialogs in this class use.
                String content = owner.getText(2131891966).toString() + (sizeKB == 0 ? sizeB + "B" : sizeKB + "K") + owner.getText(2131891968).toString();
                if (owner.myApp.getCurWatchConfigData().getSwitch_wifi()) {
                    content = owner.getText(2131891967).toString() + (sizeKB == 0 ? sizeB + "B" : sizeKB + "K") + owner.getText(2131891969).toString();
                }

                // Cancel does nothing, and confirm goes to TrackCardRetryClickListener, which
                // resends a status-105 pendingDownload or starts a new download.
                Dialog dialog = DialogUtil.CustomNormalDialog(owner, owner.getString(2131892015, track.getTrackTitle()), content, new com.evdevan.xun.activitys.TrackCardCancelListener(TrackItemClickListener.this), owner.getText(2131886966).toString(), new com.evdevan.xun.activitys.TrackCardRetryClickListener(TrackItemClickListener.this, track), owner.getText(2131887298).toString());
                dialog.show();
            }
        }
    }
}
