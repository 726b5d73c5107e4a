// Stand-in for the card SDK's refund authorization info (com.miui.tsmclient.entity): the text the payment app's authorization is started with.
package com.miui.tsmclient.entity;

public class RefundAuthorizationInfo {
    private final String mAuthorizationInfo;

    public RefundAuthorizationInfo(String authorizationInfo) {
        mAuthorizationInfo = authorizationInfo;
    }

    public String getAuthorizationInfo() {
        return mAuthorizationInfo;
    }
}
