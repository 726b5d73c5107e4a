/*
 * Handles the user's pick in the two-format list for downloading a track to the watch, choosing
 * the AMR or 32 URL and size for the picked row. When the watch-delete switch is off, it refuses
 * the pick until the download list has loaded, when space would run out, or once 50 entries exist.
 * A pick that passes gets a confirm dialog, and the URL and size go to DownloadConfirmListener and
 * WifiSettingsSpanListener, which read host and track back through this object.
 */
package com.evdevan.xun.activitys;

import android.view.View;

import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.XimalayaStoryUtil;
import com.evdevan.xun.utils.XimalayaUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;

class DownloadChoiceListener implements CustomSelectDialogUtil.AdapterItemClickListener {
    final XimalayaPlayerActivity host;
    final Track track;

    DownloadChoiceListener(XimalayaPlayerActivity host, Track track) {
        this.host = host;
        this.track = track;
    }

    @Override
    public void onClick(View view, int position) {
        // 选项1为AMR格式，其余为32kbps格式
        String playUrl;
        int playSize;
        if (position == 1) {
            playUrl = track.getPlayUrlAmr();
            playSize = track.getPlaySizeAmr();
        } else {
            playUrl = track.getPlayUrl32();
            playSize = track.getPlaySize32();
        }

        // With the watch-delete switch on, all three checks below are skipped and the pick goes
        // straight to the dialog.
        if (!((NormalActivity) host).myApp.getCurWatchConfigData().isSwitch_Watch_Del()) {
            // The list loads asynchronously, so this tap only starts a query and shows a loading
            // toast; the user must pick again once the reply has set the loaded flag.
            if (!XimalayaPlayerActivity.isDownloadListLoaded(host)) {
                if (((NormalActivity) host).myApp.getNetService() != null) {
                    ((NormalActivity) host).myApp.getNetService().queryWatchDownloadList(XimalayaPlayerActivity.getWatchData(host).getEid(), XimalayaPlayerActivity.getWatchData(host).getFamilyId(), host);
                }

                NormalActivity activity = host;
                ToastUtil3.showToast(activity, activity.getResources().getString(R.string.watch_download_loading));
                return;
            }

            int memorySize = XimalayaUtil.getWatchMemorySize(((NormalActivity) host).myApp);
            long totalUsedSize = XimalayaStoryUtil.getTrackTotalSize(XimalayaPlayerActivity.getDownloadList(host));
            long curTrackSize = playSize;
            // Sizes are added before the division, which truncates: 5,000,000 used plus 300,000
            // for this track gives 5,300,000 / 1024 = 5175, rejected when the memory size is below
            // 5175.
            long sizeAfterDownload = (totalUsedSize + curTrackSize) / 1024L;
            if (sizeAfterDownload > (long) memorySize) {
                NormalActivity activity = host;
                ToastUtil3.showToast(activity, activity.getResources().getString(R.string.watch_space_not_enough));
                return;
            }

            // Rejects once 50 entries exist, so the list never exceeds 50.
            if (XimalayaPlayerActivity.getDownloadList(host).size() >= 50) {
                NormalActivity activity = host;
                ToastUtil3.showToast(activity, activity.getResources().getString(R.string.watch_story_not_enough_50));
                return;
            }
        }

        String noticeTitle;
        String noticeContent;
        // A track already recorded for the focused watch gets the override title, and the override
        // notice goes in front of the size text; the size shown is playSize / 1024 truncated, so
        // 300,000 reads 292KB.
        if (XimalayaStoryUtil.isHaveRepeatDownload(((NormalActivity) host).myApp, ((NormalActivity) host).myApp.getCurUser().getFocusWatch().getEid(), String.valueOf(track.getDataId()))) {
            noticeTitle = host.getResources().getString(R.string.curr_album_story_override, track.getTrackTitle());
            noticeContent = host.getText(R.string.curr_album_story_override_notice).toString() + host.getText(R.string.story_playSize_wifi_prefix).toString() + playSize / 1024 + "KB" + host.getText(R.string.story_playSize_wifi_postfix).toString();
        } else {
            noticeTitle = host.getResources().getString(R.string.curr_album_story, track.getTrackTitle());
            noticeContent = host.getText(R.string.story_playSize_wifi_prefix).toString() + playSize / 1024 + "KB" + host.getText(R.string.story_playSize_wifi_postfix).toString();
        }

        // The clickable span runs six characters from the first occurrence of the settings text;
        // when that text is absent indexOf returns -1 and the pair becomes {-1, 5}.
        int start = noticeContent.indexOf(host.getString(R.string.settings));
        int end = start + 6;
        int[] indexes = new int[]{start, end};
        boolean hasError = false;
        // hasError is true only when the Wi-Fi switch is on and the version-control lookup returns
        // exactly "0"; a null lookup leaves it false.
        if (((NormalActivity) host).myApp.getCurWatchConfigData().getSwitch_wifi()) {
            hasError = "0".equals(((NormalActivity) host).myApp.getVerControlValue(((NormalActivity) host).myApp.getVerTxx(((NormalActivity) host).myApp.getCurUser().getFocusWatch(), false), ((NormalActivity) host).myApp.getCurWatchConfigData().getValue_wifi_type()));
        }

        // The first listener ignores its click, the second starts or resumes the download, and a
        // tap on the span opens the Wi-Fi screen with the same URL and size.
        DialogUtil.CustomNormalDialogWithSpan(host, noticeTitle, noticeContent, new EmptyDialogClickListener(this), host.getText(R.string.none_online_watermark_okbtn).toString(),
                new DownloadConfirmListener(this, playUrl, playSize),
                host.getText(R.string.stop).toString(), indexes, new WifiSettingsSpanListener(this, playUrl, playSize), hasError).show();
    }
}
