/*
 * Registers the app with the WeChat SDK whenever a broadcast arrives, using the app ID held by
 * WechatAppInfoManager. If no ID is held yet, it fetches the app info first and registers in the
 * success callback. On failure only a log line is written and no registration happens.
 */
package com.evdevan.xun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welderex.wear.WechatAppInfoCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evdevan.xun.login.request.WechatAppInfoManager;
import com.evdevan.xun.utils.LogUtil;

public class AppRegister extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);

        // 获取 App ID
        String appId = WechatAppInfoManager.getInstance().getAppId();
        
        // 如果 App ID 为空，先异步获取
        if (appId == null) {
            WechatAppInfoManager.getInstance().fetchWechatAppInfo(context, new WechatAppInfoCallback() {
                @Override
                public void onSuccess(String newAppId, String appSecret) {
                    // Reads the ID back from the manager instead of using the callback argument,
                    // so registration uses whatever the manager holds after the fetch.
                    String finalAppId = WechatAppInfoManager.getInstance().getAppId();
                    iwxapi.registerApp(finalAppId);
                }
                
                @Override
                public void onFailure(int errorType) {
                    LogUtil.e("WXPayEntryActivity onFailure get wechat appid");
                }
            });
        } else {
            iwxapi.registerApp(appId);
        }
    }
}
