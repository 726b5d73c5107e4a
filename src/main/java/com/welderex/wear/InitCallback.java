/*
 * Callback reporting initialization success, or failure with count and type.
 */
package com.welderex.wear;

public interface InitCallback {
    void onInitSuccess();

    void onInitFailure(int failureCount, String failureType);
}
