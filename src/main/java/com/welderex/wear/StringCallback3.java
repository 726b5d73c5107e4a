package com.welderex.wear;

/**
 * Callback of an HttpPostTask: onStartDownload before the request goes out, then the answer's
 * text (for a file download, "1" once the file is written) or onError with the cause.
 * onResult and onSuccess are the same answer under two names: override either.
 */
public interface StringCallback3 {
    void onStartDownload();

    default void onResult(String result) {
        onSuccess(result);
    }

    default void onSuccess(String result) {
    }

    void onError(String error);
}
