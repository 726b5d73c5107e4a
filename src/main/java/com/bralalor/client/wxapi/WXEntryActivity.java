/*
 * Drives a WeChat login through the WeChat open SDK. It first gets the app id and secret, fetching
 * them first when none are cached. It then registers the API, passes the launching intent to the
 * SDK, and sends an auth request only when the intent asks for login. Responses come back through
 * onResp. A successful auth with the expected state builds the OAuth access-token URL and posts an
 * "ok" result on the "connect" event bus. If no result was posted, onDestroy posts "fail" instead.
 * Lifecycle flags decide whether a restart closes the activity.
 */
package com.bralalor.client.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welderex.wear.WechatAppInfoCallback;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.login.request.WechatAppInfoManager;
import com.evdevan.xun.utils.LogUtil;

public class WXEntryActivity extends NormalActivity implements IWXAPIEventHandler {
	
    /**
     * Set in onCreate from the cached values or from the fetch callback; initWxApi must not run
     * until appId holds a value.
     */
    String appId;
    String appSecret;

    private IWXAPI wxApi;
    /**
     * Becomes true only after the "ok" event is posted, so onDestroy reports "fail" only when no
     * success was sent and each instance reports one outcome.
     */
    boolean loginResultSent = false;
    /**
     * Cleared by onNewIntent, so returning from WeChat with a new intent keeps the activity open
     * for the response; any other restart closes it.
     */
    boolean finishOnRestart = true;

    /**
     * Lets the anonymous fetch callback start the API once the app info has arrived.
     */
    static void startWxApi(WXEntryActivity wxEntryActivity) {
        wxEntryActivity.initWxApi();
    }

    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        wxApi.registerApp(appId);
        // Dispatches any SDK response carried by the launching intent to onResp before a new
        // request is considered.
        wxApi.handleIntent(getIntent(), this);

        String enterType = getIntent().getStringExtra("enter");
        // Only an "enter" extra equal to "login" starts authorization; any other launch only
        // dispatches the intent.
        if(enterType != null && enterType.equals("login")) {

            //微信登陆
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // WeChat echoes the state back in the response, and onResp builds the token URL only
            // when it equals this value.
            req.state = "wechat_login";
            wxApi.sendReq(req);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        appId = WechatAppInfoManager.getInstance().getAppId();
        appSecret = WechatAppInfoManager.getInstance().getAppSecret();
        // With no cached id, the info is fetched asynchronously; on failure the activity finishes
        // while loginResultSent is still false, so onDestroy posts "fail".
        if(appId == null) {
            WechatAppInfoManager.getInstance().fetchWechatAppInfo(this, new WechatAppInfoCallback() {
                @Override
                public void onFailure(int code) {
                    LogUtil.e("WXEntryActivity onCreate: failed to get wechat appId");
                    finish();
                }

                @Override
                public void onSuccess(String appId, String appSecret) {
                    // Reads the values back from the manager rather than using the callback
                    // arguments.
                    WXEntryActivity.this.appId = WechatAppInfoManager.getInstance().getAppId();
                    WXEntryActivity.this.appSecret = WechatAppInfoManager.getInstance().getAppSecret();
                    WXEntryActivity.startWxApi(WXEntryActivity.this);
                }
            });
        } else {
            initWxApi();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(!loginResultSent) {
            ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.wexin.login.result");
            connectEvent.putExtra("result", "fail");
            LiveEventBus.get("connect").postOrderly(connectEvent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
        if(wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
        finishOnRestart = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Code 0 does nothing here and is handled below; -4 falls through into -1 and finishes; -2
        // finishes, showing a toast only if the cast fails while the network service reports
        // connected.
        switch(baseResp.errCode) {
            case 0:
                //发送成功
                break;
            case -4:
                //拒绝授权
            case -1:
                finish();
                break;
            case -2:
                //取消发送
                if (baseResp.errCode == -2) {
                    SendAuth.Resp authResp = null;
                    try {
                        authResp = (SendAuth.Resp) baseResp;
                        String code = authResp.code;
                        String state = authResp.state;
                    } catch (Exception e) {
                        if (getMyApp().getNetService().isConnected()) {
                            ToastUtil3.showToast(WXEntryActivity.this, getString(2131890681), Toast.LENGTH_SHORT);
                        }
                    }
                }
                finish();
                break;
            default:
                break;
        }
        // For example, code "abc" with state "wechat_login" yields a URL carrying appid, secret,
        // code=abc and grant_type=authorization_code, posted as the "url" extra.
        if (baseResp.errCode == 0) {
            String code = null;
            String state = null;
            try {
                code = ((SendAuth.Resp)baseResp).code;
                state = ((SendAuth.Resp)baseResp).state;
            } catch (Exception e) {
                ToastUtil3.showToast(WXEntryActivity.this, getString(2131890685), Toast.LENGTH_SHORT);
                finish();
                return;
            }
            // A response missing code or state returns without posting or finishing.
            if(code == null || state == null) {
                return;
            }
            if(state.equals("wechat_login")) {
                String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s" +
                        "&grant_type=authorization_code", appId, appSecret, code);

                ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.wexin.login.result");
                connectEvent.putExtra("result", "ok");
                connectEvent.putExtra("url", url);
                LiveEventBus.get("connect").postOrderly(connectEvent);
                loginResultSent = true;

                finish();

                return;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // True unless a new intent arrived, so a plain return to this activity closes it.
        if(finishOnRestart) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
