/*
 * Handles the pick in the two-row list that TrackItemClickListener shows for watches with the
 * MP3-and-AMR switch on. It maps the picked row to a url and size. While the watch config's delete
 * switch is off, it checks that the download list is loaded, that the new file fits in watch
 * memory and that fewer than 50 downloads are listed. It then builds a confirm dialog whose
 * cancel, confirm and link-span handlers all hold this object, so they share its track and owner.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.view.View;

import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.XimalayaStoryUtil;
import com.evdevan.xun.utils.XimalayaUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;

class QualitySelectListener implements CustomSelectDialogUtil.AdapterItemClickListener {
    final Track track;

    final TrackItemClickListener itemListener;

    QualitySelectListener(TrackItemClickListener itemListener, Track track) {
        this.itemListener = itemListener;
        this.track = track;
    }

    @Override
    public void onClick(View parent, int position) {
        String url;
        int size;
        // Position 1 selects the AMR url and size; every other position, including 0, selects the
        // getPlayUrl32 pair.
        if (position == 1) {
            url = track.getPlayUrlAmr();
            size = track.getPlaySizeAmr();
        } else {
            url = track.getPlayUrl32();
            size = track.getPlaySize32();
        }

        // Only when isSwitch_Watch_Del is false do the load, memory and count checks below run;
        // when it is true the dialog is built straight away.
        final boolean isTwoOptionMode = !itemListener.owner.myApp.getCurWatchConfigData().isSwitch_Watch_Del();

        if (isTwoOptionMode) {
            // If the download list has not arrived, the cloud is asked for it (when a net service
            // exists), a toast shows and the pick ends. The user must pick again after the reply
            // with cid 70172 sets downloadListLoaded.
            if (XimalayaSearchActivity.isDownloadListLoaded(itemListener.owner) != true) {
                if (itemListener.owner.myApp.getNetService() != null) {
                    itemListener.owner.myApp.getNetService().sendGroupCloudRequest(XimalayaSearchActivity.getWatchData(itemListener.owner).getEid(), XimalayaSearchActivity.getWatchData(itemListener.owner).getFamilyId(), itemListener.owner);
                }
                ToastUtil3.showToast(itemListener.owner, itemListener.owner.getResources().getString(2131889324));
                return;
            }

            // availableSize is compared directly against a KB figure. That figure is the bytes
            // already listed plus the new file, divided by 1024.
            int availableSize = XimalayaUtil.getWatchMemorySize(itemListener.owner.myApp);
            long totalSize = XimalayaStoryUtil.getTrackTotalSize(XimalayaSearchActivity.getDownloadList(itemListener.owner));
            long incomeSize = size;

            // The sum is taken in long and only the KB result is narrowed to int. For example,
            // 3,000,000 listed bytes plus a 146,000-byte file give 3,146,000 / 1024 = 3072 KB,
            // which is refused when the watch reports less than 3072.
            int sizeKB = (int) ((totalSize + incomeSize) / 1024);
            if (sizeKB > availableSize) {
                ToastUtil3.showToast(itemListener.owner, itemListener.owner.getResources().getString(2131892016));
                return;
            }
            // With 50 or more listed downloads the pick is refused with a toast; the check counts
            // entries, not bytes.
            if (XimalayaSearchActivity.getDownloadList(itemListener.owner).size() >= 50) {
                ToastUtil3.showToast(itemListener.owner, itemListener.owner.getResources().getString(2131892014));
                return;
            }

        }

        String title;
        String content;
        // When the focused watch already lists this track id, the title uses a different format
        // resource and the body gets one extra leading string. The size shows in whole KB by
        // integer division, so a 1500-byte file reads "1KB".
        if (XimalayaStoryUtil.isHaveRepeatDownload(itemListener.owner.myApp, itemListener.owner.myApp.getCurUser().getFocusWatch().getEid(), String.valueOf(track.getDataId()))) {
            title = itemListener.owner.getResources().getString(2131892017, track.getTrackTitle());
            content = itemListener.owner.getText(2131892007).toString() + itemListener.owner.getText(2131891967).toString() + (size / 1024) + "KB" + itemListener.owner.getText(2131891969).toString();
        } else {
            title = itemListener.owner.getResources().getString(2131892015, track.getTrackTitle());
            content = itemListener.owner.getText(2131891967).toString() + (size / 1024) + "KB" + itemListener.owner.getText(2131891969).toString();
        }
        String contentLinkStr = itemListener.owner.getString(2131890679);
        // The link span starts at the first occurrence of the link string in the body and covers
        // six characters. If the string is absent, indexOf gives -1 and the span becomes {-1, 5}.
        int startPosINT = content.indexOf(contentLinkStr);
        int endPosINT = startPosINT + 6;

        // The dialog's last argument is true only when Wi-Fi is switched on in the watch config
        // and the version control value for the focused watch's Wi-Fi type equals "0".
        boolean isMarket20023 = false;
        if (itemListener.owner.myApp.getCurWatchConfigData().getSwitch_wifi()) {
            String ver = itemListener.owner.myApp.getVerTxx(itemListener.owner.myApp.getCurUser().getFocusWatch(), false);
            ver = itemListener.owner.myApp.getVerControlValue(ver, itemListener.owner.myApp.getCurWatchConfigData().getValue_wifi_type());
            isMarket20023 = "0".equals(ver);
        }

        int[] linkPosINT = new int[2];
        linkPosINT[0] = startPosINT;
        linkPosINT[1] = endPosINT;
        // The confirm and span handlers also receive the url and size chosen above, so the file
        // confirmed is the one whose size appears in the body.
        Dialog dialog = DialogUtil.CustomNormalDialogWithSpan(itemListener.owner, title, content, new com.evdevan.xun.activitys.QualitySelectCancelListener(this), itemListener.owner.getText(2131886966).toString(), new com.evdevan.xun.activitys.QualitySelectConfirmListener(this, url, size), itemListener.owner.getText(2131887298).toString(), linkPosINT, new com.evdevan.xun.activitys.QualitySelectSpanListener(this, url, size), isMarket20023);
        dialog.show();

    }
}
