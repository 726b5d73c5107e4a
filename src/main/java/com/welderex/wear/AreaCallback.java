package com.welderex.wear;

/**
 * Outcome of a download or a fence operation: onSuccess with its result (for a download, the
 * local file path), or onFail.
 */
public interface AreaCallback {
    void onSuccess(String result);

    void onFail();
}
