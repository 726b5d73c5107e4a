package com.welderex.wear;

/**
 * The version of the app the store offers.
 */
public class StoreVersionResult {
    public int versionCode;

    public StoreVersionResult(int versionCode) {
        this.versionCode = versionCode;
    }
}
