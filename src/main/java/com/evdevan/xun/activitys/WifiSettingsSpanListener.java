/*
 * Opens WatchWifiActivity when the settings span in the download dialog is tapped, passing the
 * chosen URL and size with the track's id, duration, middle cover, title and album id in a bundle
 * under "storyData". It uses request code 1 on the host, whose onActivityResult only forwards to
 * its superclass.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.evdevan.xun.utils.DialogUtil;

/**
 * WiFi设置跳转监听器
 * 处理用户点击WiFi设置的逻辑
 */
class WifiSettingsSpanListener implements DialogUtil.OnCustomDialogSpanClickListenr {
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
    WifiSettingsSpanListener(DownloadChoiceListener choiceListener, String playUrl, int playSize) {
        this.choiceListener = choiceListener; // 保存选择监听器引用
        this.playUrl = playUrl; // 保存播放URL
        this.playSize = playSize; // 保存播放文件大小
    }

    /**
     * 点击处理方法
     * 跳转到WiFi设置页面
     */
    @Override
    public void ClickableSpan() {
        // 创建Intent跳转到WiFi设置页面
        Intent in = new Intent(choiceListener.host, WatchWifiActivity.class);
        in.putExtra("setType", "ximalaya");
        // 创建Bundle传递故事数据
        Bundle bundle = new Bundle();
        bundle.putString("downStoryUrl", playUrl);
        bundle.putInt("downStorySize", playSize);
        bundle.putLong("dataId", choiceListener.track.getDataId());
        bundle.putInt("duration", choiceListener.track.getDuration());
        bundle.putString("coverUrlMiddle", choiceListener.track.getCoverUrlMiddle());
        bundle.putString("trackTitle", choiceListener.track.getTrackTitle());
        // getAlbum() is dereferenced directly, so the track must carry an album here, as
        // requestDownload also assumes.
        bundle.putLong("albumId", choiceListener.track.getAlbum().getAlbumId());
        in.putExtra("storyData", bundle);
        // 启动WiFi设置页面
        choiceListener.host.startActivityForResult(in, 1);
    }
}
