/*
 * Launches a WeChat mini program through the WeChat open SDK. It creates an IWXAPI for appId,
 * fills a launch request with the original id and path, maps envVersion to a program type and
 * sends it.
 */
package com.evdevan.xun.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatUtils {
    public static void goToWechatMiniProgram(Context ctx, String appId, String userName, String path, String envVersion) {
        // appId
        String appid = appId;
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, appid);

        String originId = userName;

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originId; // 填小程序原始 ID
        req.path = path; //拉起小程序页面的可带参路径
        // Matching is exact and case-sensitive: RELEASE gives 0, PREVIEW gives 2, and any other
        // string gives 1. A null envVersion throws.
        if(envVersion.equals("RELEASE")) {
            req.miniprogramType = 0;// 正式版
        }else if(envVersion.equals("PREVIEW")) {
            req.miniprogramType = 2;// 体验版
        }else {
            req.miniprogramType = 1; //开发版
        }
        api.sendReq(req);
    }
}
