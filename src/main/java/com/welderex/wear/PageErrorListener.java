/*
 * Callback that reports a failure for a given page number together with its cause.
 */
package com.welderex.wear;

public interface PageErrorListener {
    void onPageError(int page, Throwable error);
}
