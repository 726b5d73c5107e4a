/*
 * Runs when the user confirms the download dialog built by DownloadChoiceListener. It starts a new
 * request through XimalayaPlayerActivity.startDownload unless the watch-delete switch is off and
 * the host's downloadingBean exists with status 105. In that case it resets that same bean to
 * status 0, re-sends it through the net service with the host as callback, and shows the loading
 * dialog. Reusing the bean keeps its sn, which the host uses to match later change events to the
 * list entry.
 */
package com.evdevan.xun.activitys;

import android.view.View;

import com.welderex.wear.DialogClickListener;
import com.evdevan.xun.R;

/**
 * 下载确认对话框点击事件监听器
 * 处理用户确认下载的逻辑
 */
class DownloadConfirmListener implements DialogClickListener {
    // 对选择监听器的引用
    final DownloadChoiceListener choiceListener;
    // 播放URL
    final String playUrl;
    // 播放文件大小
    final int playSize;

    /**
     * 构造函数
     * @param choiceListener 选择监听器
     * @param playUrl 播放URL
     * @param playSize 播放文件大小
     */
    DownloadConfirmListener(DownloadChoiceListener choiceListener, String playUrl, int playSize) {
        this.choiceListener = choiceListener; // 保存选择监听器引用
        this.playUrl = playUrl; // 保存播放URL
        this.playSize = playSize; // 保存播放文件大小
    }

    /**
     * 点击事件处理方法
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        // 检查是否需要继续之前的下载任务
        if (((NormalActivity)choiceListener.host).myApp.getCurWatchConfigData().isSwitch_Watch_Del() ||
                XimalayaPlayerActivity.getDownloadingBean(choiceListener.host) == null ||
                XimalayaPlayerActivity.getDownloadingBean(choiceListener.host).getStatus() != 105) {
            // 开始新的下载任务
            XimalayaPlayerActivity.startDownload(choiceListener.host, choiceListener.track, playUrl, playSize);
        } else {
            // 继续之前的下载任务，重置状态并重新触发下载
            XimalayaPlayerActivity.getDownloadingBean(choiceListener.host).setStatus(0);
            ((NormalActivity)choiceListener.host).myApp.getNetService().requestWatchDownload(0, XimalayaPlayerActivity.getDownloadingBean(choiceListener.host), XimalayaPlayerActivity.getWatchData(choiceListener.host), choiceListener.host);
            // 显示加载对话框
            if (XimalayaPlayerActivity.getLoadingDialog(choiceListener.host) != null && !XimalayaPlayerActivity.getLoadingDialog(choiceListener.host).isShowing()) {
                // Outside taps cannot cancel it, so it stays up until the host's doCallBack
                // dismisses it or the host is destroyed.
                XimalayaPlayerActivity.getLoadingDialog(choiceListener.host).setTouchOutsideCancelable(false);
                XimalayaPlayerActivity.getLoadingDialog(choiceListener.host).updateState(1, choiceListener.host.getString(R.string.watch_download_trigger));
                XimalayaPlayerActivity.getLoadingDialog(choiceListener.host).show();
            }
        }
    }
}
