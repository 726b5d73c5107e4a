// Stand-in for the Xiaomi cloud SDK's token holder (shrunk into com.welderex.wear): the account's access token and the app id it was issued to.
package com.welderex.wear;

public class AccessTokenHolder {
    private final String accessToken;
    private final long appId;

    public AccessTokenHolder(String accessToken, long appId) {
        this.accessToken = accessToken;
        this.appId = appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getAppId() {
        return appId;
    }
}
