// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a WeChat that takes a share only when the setting
// stub.wechat.account names a signed-in account.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return req -> {
            String account = System.getProperty("stub.wechat.account");
            return req != null && req.message != null && account != null && !account.isEmpty();
        };
    }
}
