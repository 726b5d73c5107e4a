/*
 * Callback contract for a file download. An implementation is told when the download starts,
 * receives progress values while it runs, and then hears either that it finished or that it failed
 * with an error text. All four methods return nothing, so the listener only observes and passes no
 * value back to the downloader.
 */
package com.pribebex.watchface.download.listener;

public interface JsDownloadListener {

    /**
     * *********************************************************************
     * * 功能:下载进度监听器
     * * @param1：当前下载的进度
     * *********************************************************************
     */
    public void onProgress(int progress);

    /**
     * *********************************************************************
     * * 功能:开始下载
     * *********************************************************************
     */
    public void onStartDownload();

    /**
     * *********************************************************************
     * * 功能:下载完成
     * *********************************************************************
     */
    public void onFinishDownload();

    /**
     * *********************************************************************
     * * 功能:下载失败
     * * @param1：失败原因
     * *********************************************************************
     */
    public void onFail(String errorInfo);
}
