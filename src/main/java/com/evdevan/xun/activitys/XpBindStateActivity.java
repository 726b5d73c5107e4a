/*
 * Hosts a WebView that opens the login URL passed in the intent and watches its navigations for
 * the authorization callback. When a callback URL is requested, its code query parameter is posted
 * to the cloud API along with the current user's eid, the focused watch's eid and device info. The
 * reply is Base64-decoded and AES-decrypted, and a JSON code of 0 shows a success toast and leaves
 * the screen. onActionBack serves both the on-screen back button and the hardware back key: it
 * steps back through WebView history and, when none is left, clears cookies and web storage and
 * then finishes.
 */
package com.evdevan.xun.activitys;

import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.CloudApi2;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.ResultCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.SystemUtils;
import com.evdevan.xun.utils.WebViewUtil;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.ResponseBody;

public class XpBindStateActivity extends NormalActivity {

    @BindView(R.id.uc_web)
    WebView mWebView;
    //授权url
    public String authCallbackUrl = DomainConfig.getInstance().getXunDomainBusiness() + "/xiaopeng/auth?";

    public String loginUrl;

    private void readLoginUrl() {
        loginUrl = getIntent().getStringExtra("XpLoginUrl");
    }

    private class AuthWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Any URL containing the callback prefix counts as the callback, whatever its query,
            // e.g. the prefix followed by "code=abc" posts "abc".
            if (url.contains(authCallbackUrl)) {// 授权完成回调
                Uri uri = Uri.parse(url);
                // 不输出查询参数，避免授权码写入日志
                LogUtil.e("XpBindState:" + uri.getHost() + uri.getPath());
                // Uri.getQueryParameter gives null when the callback has no code parameter, and
                // that null is what gets posted.
                postAuthCode(uri.getQueryParameter("code"));//处理授权回调地址
                // Returning true stops the WebView from loading the callback URL itself.
                return true;
            } else if (authCallbackUrl.contains(url)) {// 跳转到授权地址的前缀时关闭页面
                finish();
                return true;
            } else {
                // 回调链接外的链接交给super处理
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
    }

    private void setupWebView() {

        // Lets pages start media playback without a user tap.
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        WebViewUtil.getInstance().initWebSettings(mWebView, this, getMyApp().miit_oaid);// 初始化WebView参数
        WebViewUtil.getInstance().dealJavascriptLeak(mWebView);// 处理WebView JS漏洞

        // With no cache, every load of the login page goes to the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        mWebView.loadUrl(loginUrl);
        mWebView.setWebViewClient(new AuthWebViewClient());
    }

    /**
     * The request body is a JSON string: appid is the signed-in user's eid, eid is the focused
     * watch's eid, and ads carries the device info.
     */
    private void postAuthCode(String authCode){
        JSONObject peramsObj=new JSONObject();
        peramsObj.put("appid",myApp.getCurUser().getEid());
        peramsObj.put("eid",myApp.getCurUser().getFocusWatch().getEid());
        peramsObj.put("code",authCode);
        peramsObj.put("ads", SystemUtils.getDeviceInfo(getApplicationContext()));
        new CloudApi2.Builder().build().setXiaoPengBindInfo(peramsObj.toJSONString(),myApp.getNetService().getAesKey(), myApp.getToken(),new ResultCallback<ResponseBody>() {
            @Override
            public void onCallBack(ResponseBody response) {
                // On a null response nothing happens and the login page stays open.
                if (response == null) return;
                try {
                    String mResponseInfo = response.string();
                    LogUtil.e("mResponseInfo:" + mResponseInfo);
                    // This reply arrives as plain text, so it is checked before any decoding is
                    // tried.
                    if("-191".equals(mResponseInfo)){
                        ToastUtil3.show(XpBindStateActivity.this,XpBindStateActivity.this.getString(R.string.live_cannot_set_xiaopeng),Toast.LENGTH_SHORT);
                        // History is not cleared on this path, so this steps back one WebView page
                        // if there is one, and finishes only when there is none.
                        onActionBack();
                        return;
                    }
                    byte[] decodeBytes;
                    // The body is Base64 text with no line wrapping, decrypted with the net
                    // service's AES key.
                    decodeBytes = AESUtil.decryptAESCBC(Base64.decode(mResponseInfo, Base64.NO_WRAP), myApp.getNetService().getAesKey(), myApp.getNetService().getAesKey());
                    if(decodeBytes!=null&&decodeBytes.length>0) {
                        String decMesString = new String(decodeBytes);
                        new StringBuilder().append("decMesString=").append(decMesString);
                        JSONObject decMesJsonObj = (JSONObject) JSONValue.parse(decMesString);
                        // A missing or non-integer code throws, and that exception is caught and
                        // printed below.
                        int code =((Integer)decMesJsonObj.get("code")).intValue();
                        // Non-zero codes fall through with no message, leaving the page open.
                        if(code==0){
                            ToastUtil3.show(XpBindStateActivity.this,XpBindStateActivity.this.getString(R.string.live_set_xiaopeng_success),Toast.LENGTH_SHORT);
                            // Clearing history first makes canGoBack false, so onActionBack takes
                            // the cleanup-and-finish branch instead of stepping back one page.
                            mWebView.clearHistory();
                            onActionBack();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @OnClick(R.id.LL_GoBack)
    public void onActionBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // Session and persistent cookies are removed and flushed, and WebStorage data is
            // deleted, so the next login starts with no saved session.
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager manager = CookieManager.getInstance();
            manager.removeSessionCookies(null);
            manager.removeAllCookie();
            manager.flush();
            WebStorage.getInstance().deleteAllData();
            XpBindStateActivity.this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        onActionBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xp_bind_state_layout);
        // Binding must run before setupWebView, since mWebView is only assigned by the binding.
        ButterKnife.bind(this);
        // The login URL has to be read before setupWebView loads it.
        readLoginUrl();
        setupWebView();
    }
}
