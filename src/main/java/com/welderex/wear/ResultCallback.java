package com.welderex.wear;

/**
 * One result of an HTTP request, delivered once; a failure arrives as a result object carrying the
 * error code.
 */
public interface ResultCallback<T> {
    void onCallBack(T result);
}
