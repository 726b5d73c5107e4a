/*
 * Shows the payment wealth-management web page for the focused watch in a WebView. onCreate binds
 * the views and configures the WebView. If the zfbappurl extra carries a URL, that URL is loaded
 * directly. Otherwise a chain of steps runs: an encrypted POST fetches the watch's payment app and
 * OS versions, a mapping request looks up the device_id value, and then the fallback page loads
 * with device parameters appended by buildWebUrl. The network steps store their results in the
 * deviceAlipayVersion, deviceOsVersion and deviceId fields, which the final load reads on the UI
 * thread. The same choice runs again when a new intent arrives.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.CloudWebViewClient;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.HttpPostUtil;
import com.welderex.wear.NetConfig;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.ConfigData;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PayGwEvdevanIdMappingHelper;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.utils.WebViewUtil;

import java.io.IOException;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AliPayMoneyManageActivity extends NormalActivity {
    @BindView(R.id.title_text)
    TextView mTvTitle;
    @BindView(R.id.web_view)
    WebView mWebView;
    private String loadingPageUrl="https://render.alipay.com/p/c/17ygrhyw99cw/pages/loading/index.html";
    @BindView(R.id.actionbar_menu_root)
    ImageView mMenuView;
    /**
     * Base page for every load started by the request chain. Every caller passes
     * iscontainsIsDevice as false, so buildWebUrl starts the query on this URL with '?'.
     */
    private String fallbackUrl ="https://render.alipay.com/p/c/180020570000084626/loading.html";
    /**
     * The watch the page is opened for, read once in init. Its device type, IMEI and EID feed both
     * network requests.
     */
    private WatchData focusWatch  ;
    /**
     * Used as device_type when the per-watch config has no build model.
     */
    private  String watchBuildModel;
    /**
     * Filled from the parameter response. While empty, buildWebUrl leaves the matching query
     * parameter out.
     */
    private String deviceAlipayVersion = "";
    private String deviceOsVersion = "";
    /**
     * Set only when the mapping returns a non-empty ID. If it stays empty, the URL still carries
     * device_id with no value.
     */
    private String deviceId="";

    /**
     * 安全加载webview，避免Activity生命周期导致的崩溃
     */
    private void safeShowWebInfo(String _url,boolean iscontainsIsDevice) {
        // 检查Activity状态
        if (isFinishing()) {
            // Loads are posted from network callbacks and may run after the user has left.
            // Touching the WebView of a finishing or destroyed activity is therefore skipped.
            LogUtil.w("AliPayMoneyManageActivity safeShowWebInfo: activity finishing, skip load");
            return;
        }
        if (isDestroyed()) {
            LogUtil.w("AliPayMoneyManageActivity safeShowWebInfo: activity destroyed, skip load");
            return;
        }

        loadWebInfo(_url, iscontainsIsDevice);
    }
    /**
     * 加载webview内容
     * 拼接设备参数：device_id、user_id
     */
    private void loadWebInfo(String _url,boolean iscontainsIsDevice) {
        // Every load driven by the request chain passes through here, so device parameters are
        // always appended. URLs from the extra in onCreate and handleNewIntent bypass this method
        // and load unchanged.
        String requestUrl = buildWebUrl(_url, iscontainsIsDevice);

        LogUtil.i("AliPayMoneyManageActivity:"+requestUrl);
        mWebView.loadUrl(requestUrl);
    }

    private void init(){
        // init needs a current user with a focus watch. The build model comes from the config for
        // that watch's device type, current version and serial.
        focusWatch = myApp.getCurUser().getFocusWatch();
        watchBuildModel=myApp.getConfigFormDeviceType(focusWatch.getDeviceType() ,focusWatch.getVerCur(),focusWatch.getMachSn()).getWatch_build_model();

        mTvTitle.setText(getString(R.string.settings_alipay_money_manage));

        // The action-bar menu opens the password screen, so it is hidden when the watch config
        // forbids setting a payment password.
        if (myApp.getCurWatchConfigData().isSwitch_ban_set_alipay_password()){
            mMenuView.setVisibility(View.GONE);
        } else {
            mMenuView.setBackgroundResource(R.mipmap.xback_passwordreset_bg);
            mMenuView.setVisibility(View.VISIBLE);
        }
        // JavaScript and DOM storage are enabled so the page's scripts and web storage work. File
        // access is off so page scripts cannot read local files.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(false);
        getApplication().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Applied after the direct settings, so anything WebViewUtil sets on the same options
        // takes precedence.
        WebViewUtil.getInstance().initWebSettings(mWebView, AliPayMoneyManageActivity.this, myApp.miit_oaid);
        WebViewUtil.getInstance().dealJavascriptLeak(mWebView);
        mWebView.setWebViewClient(new CloudWebViewClient(AliPayMoneyManageActivity.this,getMyApp(), "channel_sub_find"));
    }

    @OnClick(R.id.actionbar_menu_root)
    public void onActionPassSet() {
        // The key_class extra tells AlipayActivity it was opened from here. After a successful
        // save it then just finishes and returns to this page instead of starting a new copy.
        Intent setIntent = new Intent(AliPayMoneyManageActivity.this, AlipayActivity.class);
        setIntent.putExtra("key_class","true");
        startActivity(setIntent);
    }

    @OnClick(R.id.actionbar_back)
    public void onClickToBack() {
        finish();
    }

    /**
     * 构建 WebView 加载的完整 URL，拼接 device_id 等设备参数
     */
    private String buildWebUrl(String baseUrl, boolean iscontainsIsDevice) {
        StringBuilder urlBuilder = new StringBuilder(baseUrl.trim());


        ConfigData cfg = myApp.getCurWatchConfigData();
        // device_id
        urlBuilder.append(iscontainsIsDevice ? "&" : "?");
        urlBuilder.append("device_id=").append(deviceId);

        // device_brand
        urlBuilder.append("&device_brand=").append("EvdeVan");

        // device_type
        String deviceType = cfg.getAlipay_device_build_model();
        // The per-watch config value wins over the model from the device-type config. An empty
        // value falls back to watchBuildModel.
        if(TextUtils.isEmpty(deviceType)){
            deviceType = watchBuildModel;
        }
        urlBuilder.append("&device_type=").append(deviceType);

        // user_id
        urlBuilder.append("&user_id=").append(myApp.getCurUser().getEid());

        // jumpBackSchema
        urlBuilder.append("&jumpBackSchema=bralalor://alipay");

        // device_os_type
        String deviceOsType = cfg.getAlipay_device_os_type();
        // Optional parameters are dropped entirely when empty rather than sent blank.
        if(!TextUtils.isEmpty(deviceOsType)){
            urlBuilder.append("&deviceOsType=").append(deviceOsType);
        }
        if(!TextUtils.isEmpty(deviceOsVersion)){
            urlBuilder.append("&deviceOsVersion=").append(deviceOsVersion);
        }
        // deviceAlipayVersion
        if(!TextUtils.isEmpty(deviceAlipayVersion)){
            urlBuilder.append("&deviceAlipayVersion=").append(deviceAlipayVersion);
        }
        // vendorAppVersion
        String appVersion = "1.3.2.09091942";
        urlBuilder.append("&vendorAppVersion=").append(appVersion);

        // vendorOsType
        urlBuilder.append("&vendorOsType=").append("Android");

        // 去除空格
        return urlBuilder.toString().replaceAll(" ", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipaymoneymanage);
        LogUtil.i("AliPayMoneyManageActivity:onCreate");
        // Binding must come before init, which writes to the bound title, menu and WebView fields.
        ButterKnife.bind(this);
        init();
        String loadurl = getIntent().getStringExtra("zfbappurl");
        LogUtil.i("AliPayMoneyManageActivity:onCreate:"+loadurl);
        // A URL in the zfbappurl extra is loaded verbatim, skipping both network requests and the
        // device parameters. Otherwise the request chain builds the page URL.
        if(!TextUtils.isEmpty(loadurl)){
            mWebView.loadUrl(loadurl);
        } else {
            fetchAliPayParam();
        }
    }

    /**
     * 调用 /app/aliPayParam 接口获取支付宝参数
     */
    private void fetchAliPayParam() {
        // With no watch there is nothing to send, so the fallback page loads at once with whatever
        // device fields are currently set.
        if (focusWatch == null) {
            LogUtil.e("AliPayMoneyManageActivity fetchAliPayParam: mCurWatch is null");
            loadWebInfo(fallbackUrl, false);
            return;
        }

        // 构建请求参数
        JSONObject params = new JSONObject();
        params.put("device", focusWatch.getDeviceType());
        params.put("imei", focusWatch.getImei());
        params.put("EID", focusWatch.getEid());
        params.put("versionName", focusWatch.getVerCur());

        // 构建请求URL
        final String requestUrl = DomainConfig.getInstance().getXunDomainAppStore()
                + "/app/aliPayParam";

        // 加密参数
        String plainText = params.toJSONString();
        // The JSON is AES-CBC encrypted with the app key used as both key and IV. It is then
        // Base64-encoded on a single line (NO_WRAP), and the session token is appended after the
        // Base64 text.
        byte[] encryptByte = AESUtil.encryptAESCBC(plainText, myApp.getAES_KEY(),
                myApp.getAES_KEY());
        String requestBody = Base64.encodeToString(encryptByte, Base64.NO_WRAP) + myApp.getToken();

        LogUtil.i("AliPayMoneyManageActivity fetchAliPayParam: 开始请求支付宝参数, url="
                + requestUrl + ", params=" + plainText);

        // UI work in these callbacks is posted with runOnUiThread, because toasts and WebView
        // calls belong on the main thread.
        HttpPostUtil.post(requestUrl, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("AliPayMoneyManageActivity fetchAliPayParam: 请求失败", e);
                // A failed request still continues the chain, so the page loads without the
                // version parameters.
                requestEvdevanIdMapping();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The network-error toast appears only when the device reports no
                        // connectivity. Other failures produce no message.
                        if (!ToolUtils.isNetworkAvailable(AliPayMoneyManageActivity.this)) {
                            ToastUtil3.showWithDuration(AliPayMoneyManageActivity.this,
                                    AliPayMoneyManageActivity.this.getString(R.string.network_error),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The chain continues only through handleAliPayParamResponse. The two branches
                // below run just the connectivity toast check.
                if (response != null && response.body() != null) {
                    try {
                        String responseStr = response.body().string();
                        LogUtil.i("AliPayMoneyManageActivity fetchAliPayParam: 收到响应, response=" + responseStr);

                        // 解析响应
                        handleAliPayParamResponse(responseStr);

                    } catch (Exception e) {
                        LogUtil.e("AliPayMoneyManageActivity fetchAliPayParam: 解析响应失败", e);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!ToolUtils.isNetworkAvailable(AliPayMoneyManageActivity.this)) {
                                    ToastUtil3.showWithDuration(AliPayMoneyManageActivity.this,
                                            AliPayMoneyManageActivity.this.getString(R.string.network_error),
                                            Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                } else {
                    LogUtil.e("AliPayMoneyManageActivity fetchAliPayParam: 响应为空");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!ToolUtils.isNetworkAvailable(AliPayMoneyManageActivity.this)) {
                                ToastUtil3.showWithDuration(AliPayMoneyManageActivity.this,
                                        AliPayMoneyManageActivity.this.getString(R.string.network_error),
                                        Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 处理支付宝参数接口响应
     */
    private void handleAliPayParamResponse(String responseStr) {
        try {
            // Expects a JSON object whose numeric RC is 1 on success and whose PL object may hold
            // appVersion and rtosOsVersion. Example: {"RC":1,"PL":{"appVersion":"A"}} sets
            // deviceAlipayVersion to A and leaves deviceOsVersion unchanged. A reply that is not a
            // JSON object fails the cast and ends in the catch.
            JSONObject response = (JSONObject) JSONValue.parse(responseStr);

            if (response != null) {
                Object rcObj = response.get("RC");
                if (rcObj != null && rcObj instanceof Number) {
                    int rc = ((Number) rcObj).intValue();
                    if (rc == 1) {
                        // 成功，解析PL字段
                        Object plObj = response.get("PL");
                        if (plObj != null && plObj instanceof JSONObject) {
                            JSONObject pl = (JSONObject) plObj;

                            // 提取appVersion -> deviceAlipayVersion
                            if (pl.containsKey("appVersion")) {
                                // A non-string value makes this cast throw. The catch then skips
                                // the remaining field, but the mapping request below still runs.
                                deviceAlipayVersion = (String) pl.get("appVersion");
                                LogUtil.i("AliPayMoneyManageActivity handleAliPayParamResponse: 获取到deviceAlipayVersion=" + deviceAlipayVersion);
                            }

                            // 提取rtosOsVersion -> deviceOsVersion
                            if (pl.containsKey("rtosOsVersion")) {
                                deviceOsVersion = (String) pl.get("rtosOsVersion");
                                LogUtil.i("AliPayMoneyManageActivity handleAliPayParamResponse: 获取到deviceOsVersion=" + deviceOsVersion);
                            }
                        }
                    } else {
                        LogUtil.e("AliPayMoneyManageActivity handleAliPayParamResponse: 响应失败, RC=" + rc);
                    }
                } else {
                    LogUtil.e("AliPayMoneyManageActivity handleAliPayParamResponse: 响应格式错误, 缺少RC字段");
                }
            } else {
                LogUtil.e("AliPayMoneyManageActivity handleAliPayParamResponse: 响应解析失败");
            }
        } catch (Exception e) {
            LogUtil.e("AliPayMoneyManageActivity handleAliPayParamResponse: 解析数据失败", e);
        }
        // Runs after every parsing outcome, errors included, so a response that reached this
        // method always moves on to the mapping step.
        requestEvdevanIdMapping();
    }

    /**
     * 请求 evdevanId 映射，成功则 deviceId=evdevanId；
     * 无论结果如何，之后都在主线程加载 fallback 地址。
     */
    private void requestEvdevanIdMapping() {
        // Every path here ends in a UI-thread load of the fallback page. The mapping result only
        // decides whether deviceId changes first.
        if (focusWatch == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    safeLoadWebInfo(AliPayMoneyManageActivity.this,getFallbackUrl(AliPayMoneyManageActivity.this), false);
                }
            });
            return;
        }
        PayGwEvdevanIdMappingHelper.requestEvdevanId(
                NetConfig.fromContext(this),
                focusWatch.getDeviceType(),
                focusWatch.getImei(),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e("AliPayMoneyManageActivity evdevanId mapping request failed", e);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                safeLoadWebInfo(AliPayMoneyManageActivity.this,getFallbackUrl(AliPayMoneyManageActivity.this), false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // If reading the body fails, body stays empty and is handed to the parser
                        // as is.
                        String body = "";
                        try {
                            if (response.body() != null) {
                                body = response.body().string();
                            }
                        } catch (Exception e) {
                            LogUtil.e("AliPayMoneyManageActivity evdevanId mapping read body failed", e);
                        }
                        LogUtil.i("AliPayMoneyManageActivity evdevanId mapping response=" + body);
                        String evdevanId = PayGwEvdevanIdMappingHelper.parseEvdevanIdFromResponse(body);
                        // deviceId is written on the callback thread before the load is posted, so
                        // the posted runnable sees the new value. An empty result keeps the
                        // previous deviceId.
                        if (!TextUtils.isEmpty(evdevanId)) {
                            deviceId = evdevanId;
                            LogUtil.i("AliPayMoneyManageActivity device_id 使用 evdevanId=" + evdevanId);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                safeLoadWebInfo(AliPayMoneyManageActivity.this,getFallbackUrl(AliPayMoneyManageActivity.this), false);
                            }
                        });
                    }
                }
        );
    }

    /**
     * These static helpers let other code in the package reach private members of a given
     * instance. They add no logic of their own.
     */
    static void safeLoadWebInfo(AliPayMoneyManageActivity instance,String fallbackUrl, boolean iscontainsIsDevice){
        instance.safeShowWebInfo(fallbackUrl, iscontainsIsDevice);
    }

    static void dispatchAliPayParamResponse(AliPayMoneyManageActivity instance, String responseStr){
        instance.handleAliPayParamResponse(responseStr);
    }

    static String getFallbackUrl(AliPayMoneyManageActivity instance){
        return instance.fallbackUrl;
    }

    static void setDeviceId(AliPayMoneyManageActivity instance,String deviceId){
        instance.deviceId = deviceId;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNewIntent(intent);
    }

    private void handleNewIntent(Intent intent) {
        // setIntent replaces the stored intent so that getIntent returns the new one. Without it,
        // the original zfbappurl would be read again.
        setIntent(intent);
        String loadurl = getIntent().getStringExtra("zfbappurl");
        LogUtil.i("AliPayMoneyManageActivity:onNewIntent - callbackUrl: " + loadurl);
        // Same choice as onCreate: a passed URL loads directly, otherwise the whole chain reruns.
        // The version fields keep values from earlier runs unless the new reply overwrites them.
        if (!TextUtils.isEmpty(loadurl)) {
            mWebView.loadUrl(loadurl);
        } else {
            fetchAliPayParam();
        }
    }
}
