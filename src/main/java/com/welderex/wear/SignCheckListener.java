package com.welderex.wear;

/** Told whether the APK's signature matched the expected one. */
public interface SignCheckListener {
    void onCheckResult(boolean valid);
}
