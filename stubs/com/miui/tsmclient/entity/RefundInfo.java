// Stand-in for the card SDK's refund reply (com.miui.tsmclient.entity): whether the order's money was paid back, and the service's text.
package com.miui.tsmclient.entity;

public class RefundInfo {
    private final boolean mSuccess;
    private final String mResponseDesc;

    public RefundInfo(boolean success, String responseDesc) {
        mSuccess = success;
        mResponseDesc = responseDesc;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public String getResponseDesc() {
        return mResponseDesc;
    }
}
