package com.welderex.wear;

/**
 * Answer to a day-trace request: rc 1 with the decrypted reply text, otherwise the server's error
 * code (or -1) and a short message or null.
 */
public interface TraceCallback {
    void onResult(int rc, String data);
}
