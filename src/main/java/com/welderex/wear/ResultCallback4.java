/*
 * Callback with separate success and failure notifications carrying no data.
 */
package com.welderex.wear;

public interface ResultCallback4 {
    void onSuccess();

    void onFailure();
}
