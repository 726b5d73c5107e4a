/*
 * Callback contract reporting a load as succeeded, or failed with a code and optional message.
 */
package com.welderex.wear;

import androidx.annotation.Nullable;

public interface LoadCallback {
    void onLoadSuccess();
    void onLoadFailure(int errorCode, @Nullable String message);
}
