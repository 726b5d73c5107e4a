// Stand-in for the card SDK's refund channel (com.miui.tsmclient.entity): a way the card service pays a returned card's balance back, by authorising an account (auth mode) or by a typed-in account.
package com.miui.tsmclient.entity;

public class RefundChannelInfo {
    public static final String MODE_AUTH = "AUTH";

    private final String mChannelName;
    private final String mMode;

    public RefundChannelInfo(String channelName, String mode) {
        mChannelName = channelName;
        mMode = mode;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public String getMode() {
        return mMode;
    }

    public boolean isAuthMode() {
        return MODE_AUTH.equals(mMode);
    }
}
