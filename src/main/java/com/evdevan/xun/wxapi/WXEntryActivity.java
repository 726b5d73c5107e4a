/*
 * Handles the WeChat login round trip. In onCreate it reads the app id and secret from
 * WechatAppInfoManager and fetches them asynchronously when they are not yet cached. It then
 * builds the IWXAPI, passes the launching intent to it, and sends an authorization request when
 * the "enter" extra is "login". WeChat's reply arrives in onResp, which posts a ConnectEvent on
 * the "connect" LiveEventBus channel, carrying "ok" with an access-token URL or a failure result,
 * and then closes the activity. onNewIntent and onRestart share finishOnRestart, so a restart with
 * no new intent closes the screen.
 */
package com.evdevan.xun.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welderex.wear.ToastUtil3;
import com.welderex.wear.WechatAppInfoCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.login.request.WechatAppInfoManager;
import com.evdevan.xun.utils.LogUtil;

public class WXEntryActivity extends NormalActivity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    /**
     * Set in onCreate or in the fetch callback; appSecret is later put into the access-token URL
     * in onResp.
     */
    String appId;
    String appSecret;

    /**
     * Set to true only after the "ok" login event has been posted.
     */
    boolean loginResultOk = false;

    // Cleared once a new intent arrives; otherwise the activity closes itself on restart.
    boolean finishOnRestart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appId = WechatAppInfoManager.getInstance().getAppId();
        appSecret = WechatAppInfoManager.getInstance().getAppSecret();

        // Until the fetch succeeds, api stays null, so onNewIntent only stores incoming intents
        // and does not hand them to the SDK.
        if (appId == null) {
            WechatAppInfoManager.getInstance().fetchWechatAppInfo(this, new WechatAppInfoCallback() {
                @Override public void onSuccess(String app_id, String app_secret) {
                    // The values are read back from the manager rather than taken from the
                    // callback arguments.
                    appId = WechatAppInfoManager.getInstance().getAppId();
                    appSecret = WechatAppInfoManager.getInstance().getAppSecret();
                    initWxApi();
                }

                @Override public void onFailure(int retCode) {
                    LogUtil.e("WXEntryActivity onCreate: failed to get wechat appId");
                    // A failure event is posted only for login entries, so a screen waiting for a
                    // login result is told; other entries just close.
                    if ("login".equals(WXEntryActivity.this.getIntent().getStringExtra("enter"))) {
                        ConnectEvent failEvent = new ConnectEvent("com.evdevan.xun.action.wexin.login.result");
                        failEvent.putExtra("result", "fail");
                        LiveEventBus.get("connect").postOrderly(failEvent);
                    }
                    finish();
                }
            });
        } else {
            initWxApi();
        }
    }

    private void initWxApi() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, appId, false);

        // 将应用的appId注册到微信
        api.registerApp(appId);

        // handleIntent delivers any request or response carried by the launching intent to onReq
        // or onResp.
        api.handleIntent(getIntent(), this);

        String enter = getIntent().getStringExtra("enter");
        if (enter != null && enter.equals("login")) {
            SendAuth.Req req = new SendAuth.Req();
            // WeChat sends the state value back with the reply, and onResp checks for
            // "wechat_login" so that only replies to this request build the token URL.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_login";
            api.sendReq(req);
        }
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including those in the fetch callbacks, see the
        // newest intent.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
        // Once a new intent has arrived, a later restart no longer closes the activity.
        finishOnRestart = false;
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onRestart() {
        super.onRestart();
        // Example: the user switches to WeChat and comes back without a reply, so onRestart runs
        // with the flag still true and the activity finishes.
        if (finishOnRestart) {
            finish();
        }
    }

    @Override public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The error string, error code and openId are written to the log without encryption.
        getMyApp().sdcardLogNoEncrypt("resp: " + baseResp.errStr + " " + baseResp.errCode + " " + baseResp.openId);
        String code;
        String state;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                try {
                    // The cast throws for responses that are not SendAuth.Resp; the catch shows an
                    // error toast and closes the activity.
                    code = ((SendAuth.Resp) baseResp).code;
                    state = ((SendAuth.Resp) baseResp).state;
                } catch (Exception e) {
                    ToastUtil3.showToast(this, getString(R.string.wxlogin_err_code), Toast.LENGTH_SHORT);
                    finish();
                    return;
                }
                // If code or state is null, or state is not "wechat_login", no event is posted and
                // the case breaks without calling finish.
                if (code != null && state != null) {
                    if (state.equals("wechat_login")) {
                        String access_token_url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
                        // The format fills appid, secret and code in that order from appId,
                        // appSecret and the returned code.
                        String realUrl = String.format(access_token_url, appId, appSecret, code);
                        ConnectEvent mBModule = new ConnectEvent("com.evdevan.xun.action.wexin.login.result");
                        mBModule.putExtra("result", "ok");
                        mBModule.putExtra("url", realUrl);
                        LiveEventBus.get("connect").postOrderly(mBModule);
                        loginResultOk = true;
                        finish();
                    }

                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                try {
                    // For a response that is not an auth reply, the cast throws and no event is
                    // posted; a toast appears only when the network is available, and finish runs
                    // on both paths.
                    code = ((SendAuth.Resp) baseResp).code;
                    state = ((SendAuth.Resp) baseResp).state;
                    ConnectEvent mBModule = new ConnectEvent("com.evdevan.xun.action.wexin.login.result");
                    mBModule.putExtra("result", "fail");
                    LiveEventBus.get("connect").postOrderly(mBModule);
                } catch (Exception e) {
                    if (getMyApp().getNetService().isNetworkAvailable()) {
                        ToastUtil3.showToast(this, getString(R.string.wxlogin_err_unweixin), Toast.LENGTH_SHORT);
                    }
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ConnectEvent mBModule = new ConnectEvent("com.evdevan.xun.action.wexin.login.result");
                // Denied authorization posts "fail_denied", while ERR_COMM and every other code
                // post the generic "fail".
                mBModule.putExtra("result", "fail_denied");
                LiveEventBus.get("connect").postOrderly(mBModule);
                finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                ConnectEvent mBModule1 = new ConnectEvent("com.evdevan.xun.action.wexin.login.result");
                mBModule1.putExtra("result", "fail");
                LiveEventBus.get("connect").postOrderly(mBModule1);
                finish();
                break;
            default:
                ConnectEvent mBModule2 = new ConnectEvent("com.evdevan.xun.action.wexin.login.result");
                mBModule2.putExtra("result", "fail");
                LiveEventBus.get("connect").postOrderly(mBModule2);
                finish();
                break;
        }
    }
}
