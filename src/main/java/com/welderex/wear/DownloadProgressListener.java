package com.welderex.wear;

/** Progress of one file transfer, in bytes. */
public interface DownloadProgressListener {
    void onProgress(long currentLength, long totalLength);

    void onComplete(long downloadSize, long totalSize);
}
