package com.welderex.wear;

/**
 * Outcome of fetching the WeChat app information from the cloud.
 */
public interface WechatAppInfoCallback {
    void onSuccess(String appId, String secret);

    void onFailure(int code);
}
