package com.pribebex.watchface.download;

import com.pribebex.watchface.download.listener.JsDownloadListener;

/**
 * Downloads of the watch face store: reports start, progress, end or failure to the listener it
 * is made with.
 */
public class DownloadUtils {
    private final JsDownloadListener listener;

    public DownloadUtils(JsDownloadListener listener) {
        this.listener = listener;
    }
}
