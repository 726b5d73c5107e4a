package com.welderex.wear;

/**
 * The answer of VolteChecker.checkVolteTips: whether the VoLTE tips are due for the watch.
 */
public interface VolteCheckCallback {
    void onResult(boolean hasOpen);
}
