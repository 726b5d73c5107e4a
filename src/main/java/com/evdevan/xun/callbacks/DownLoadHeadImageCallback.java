package com.evdevan.xun.callbacks;

/**
 * Told when a head picture download ends: the file it was saved as, or that it failed.
 */
public interface DownLoadHeadImageCallback {
    void onDownLoadHeadImageFinished(String fileName);

    void onDownLoadHeadImageFailed();
}
