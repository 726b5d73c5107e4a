package com.welderex.wear;

/**
 * Answer to a guard-area settings request: rc 1 with the decrypted reply text, otherwise the
 * server's error code (or -1) and a short message.
 */
public interface AreaResponseCallback {
    void onResult(int rc, String data);
}
