package com.welderex.wear;

/**
 * Answer of the app store's version query.
 */
public interface StoreVersionCallback {
    void onResult(StoreVersionResult result);
}
