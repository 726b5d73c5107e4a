package com.welderex.wear;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.login.bean.ThirdUser;
import com.evdevan.xun.login.request.WechatAppInfoManager;
import com.evdevan.xun.utils.LogUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Sign-in type 2, WeChat: asks WeChat for an auth code; WXEntryActivity posts the outcome on the
 * "connect" bus ("...wexin.login.result": "ok" with the token url, else "fail"); the token and
 * then the user's info are fetched. The ThirdUser carries the openid, unionid, token, nickname
 * and head image. Results come on the main thread.
 */
public class LoginFlow {
    private static final String TAG = "LoginFlow";
    private static final String ACTION_RESULT = "com.evdevan.xun.action.wexin.login.result";
    private final Activity activity;
    private final ThirdLoginCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Observer<ConnectEvent> observer = this::onResult;

    public LoginFlow(Activity activity, ThirdLoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void login() {
        String appId = WechatAppInfoManager.getInstance().getAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
        if (appId == null || !api.isWXAppInstalled()) {
            callback.onFailure(-1);
            return;
        }
        LiveEventBus.get("connect", ConnectEvent.class).observeForever(observer);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        if (!api.sendReq(req)) {
            LiveEventBus.get("connect", ConnectEvent.class).removeObserver(observer);
            callback.onFailure(-1);
        }
    }

    private void onResult(ConnectEvent event) {
        if (!ACTION_RESULT.equals(event.getEventName())) {
            return;
        }
        LiveEventBus.get("connect", ConnectEvent.class).removeObserver(observer);
        Object url = event.getEventMap().get("url");
        if (!"ok".equals(event.getEventMap().get("result")) || url == null) {
            callback.onFailure(-1);
            return;
        }
        new Thread(() -> fetchUser(url.toString())).start();
    }

    private void fetchUser(String tokenUrl) {
        try {
            JSONObject token = get(tokenUrl);
            String accessToken = token.getString("access_token");
            String openId = token.getString("openid");
            JSONObject info = get("https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId);
            ThirdUser user = new ThirdUser();
            user.setType(2);
            user.setAccessToken(accessToken);
            user.setOpenId(openId);
            user.setUnionId(token.optString("unionid", info.optString("unionid")));
            user.setNickname(info.optString("nickname"));
            user.setHeadUrl(info.optString("headimgurl"));
            main.post(() -> callback.onSuccess(user));
        } catch (Exception e) {
            LogUtil.e(TAG, "WeChat sign-in failed: " + e);
            main.post(() -> callback.onFailure(-1));
        }
    }

    private static JSONObject get(String url) throws Exception {
        HttpWorks.HttpWorksResponse response = HttpWorks.httpGet(url);
        if (response.code != 0) {
            throw new IllegalStateException("HTTP " + response.code + " " + response.errorMessage);
        }
        return new JSONObject(response.data);
    }
}
