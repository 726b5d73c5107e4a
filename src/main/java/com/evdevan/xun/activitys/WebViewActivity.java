/*
 * Hosts a WebView that loads the URL and title passed in intent extras. onCreate enables
 * JavaScript and installs a client that keeps every link inside this view, and swaps in a bundled
 * error page when a load fails while the network is down. With the "ua" extra it appends app and
 * device tags to the user agent. With "ua_mitu" and auto-login it appends the JSON from
 * buildRequestJson instead. The back button, the back key and onBackPressed share one rule: with
 * page history and no lock, go back if the network is connected and otherwise finish; without
 * history, fall to the default back handling.
 */
package com.evdevan.xun.activitys;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.AndroidUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.NetWorkUtils;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.SystemUtils;

import net.minidev.json.JSONObject;

public class WebViewActivity extends NormalActivity implements View.OnClickListener {
    private WebView webView;
    private String url = null;
    private String title = null;
    /**
     * While true, every back path skips the page history and uses the default back handling.
     */
    private boolean navigationLocked = false;
    private BralalorApp app;

    /**
     * Entry 1 maps to "app_center". Any other entry, including the default 0 read from the intent,
     * maps to "sys".
     */
    private String getDataSourceName(int entry) {
        String dataSourceName;
        switch (entry) {
            case 1:
                dataSourceName = "app_center";
                break;
            default:
                dataSourceName = "sys";
                break;
        }
        return dataSourceName;
    }

    /**
     * Builds the user-agent payload {"data_source": ..., "data": {...}} from OS, app, device, user
     * and watch fields. A missing login id, user or focus watch becomes an empty string, so every
     * key is always present.
     */
    private String buildRequestJson(BralalorApp app,int entry){

        //区别于平台
        String OSNanme = "Android";
        //获取当前系统版本名称
        String OSVersion = android.os.Build.VERSION.RELEASE;
        //应用版本
        String AppVersion = "1.3.2.09091942";
        //渠道
        String Channel = "appstore";
        //手机品牌
        String DeviceBrand = AndroidUtil.getPhoneBrand();
        // Holds the numeric SDK level as a string, for example "33".
        String DeviceModel = String.valueOf(Build.VERSION.SDK_INT);
        //国家代码
        String CountryCode = "86";

        String xunLeId = app.getLoginXiaomiId() != null ? app.getLoginXiaomiId() : "";

        String fwVer = "";
        String sn = "";
        // Firmware version and serial are filled only when both a current user and a focus watch
        // exist.
        if(app.getCurUser() != null && app.getCurUser().getFocusWatch() != null) {
            fwVer = app.getCurUser().getFocusWatch().getVerCur();
            sn = app.getCurUser().getFocusWatch().getMachSn();
        }

        JSONObject json = new JSONObject();
        json.put("data_source", getDataSourceName(entry));
        JSONObject data = new JSONObject();
        data.put("OSNanme",OSNanme);
        data.put("OSVersion",OSVersion);
        data.put("AppVersion",AppVersion);
        data.put("Channel",Channel);
        data.put("DeviceBrand",DeviceBrand);
        data.put("DeviceModel",DeviceModel);
        data.put("CountryCode",CountryCode);
        data.put("user_id", xunLeId);
        data.put("app_version_code", AppVersion);
        data.put("fw_ver", fwVer);
        data.put("product_sn", sn);
        data.put("appSource", "evdevan");
        data.put("standby1","");
        data.put("standby2","");
        json.put("data",data);
        return json.toJSONString();
    }

    @Override
    public void onBackPressed() {

        // Goes back in the page history only when there is history and navigation is unlocked.
        // With no connection it finishes instead of going back.
        if (webView.canGoBack()&& !navigationLocked) {
            if( myApp.getNetService()!= null && myApp.getNetService().checkNetworkConnected())
                webView.goBack();
            else
                finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backbtn) {
            if (webView.canGoBack()&& !navigationLocked) {
                if( myApp.getNetService()!= null && myApp.getNetService().checkNetworkConnected())
                    webView.goBack();
                else
                    finish();
            } else {
                // Applies the same rule as onBackPressed, but the no-history case calls the
                // superclass directly so the history check is not run twice.
                super.onBackPressed();
            }
        }
    }

    private class ErrorHandlingWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // A load error replaces the page only when the net service reports no connection. An
            // error while connected gets only the default handling.
            if( getMyApp().getNetService() != null && !getMyApp().getNetService().checkNetworkConnected()) {
                //network error
                view.loadUrl("file:///android_asset/error.html");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.v("MyWebViewClient url : " + url);
            // Loads every link in this same WebView and returns true, so the link is not handed to
            // another app.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null. url and title are null if their keys are absent.
        url = getIntent().getExtras().getString("key.webview.url");
        title = getIntent().getExtras().getString("key.webview.title");
        boolean ua = getIntent().getBooleanExtra("ua", false);
        boolean uaMiTu = getIntent().getBooleanExtra("ua_mitu", false);
        int entry = getIntent().getIntExtra("entry", 0);

        setContentView(R.layout.activity_iframe_webview);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(com.kwad.sdk.R.color.white));
        TextView titleView = findViewById(R.id.title_label);
        titleView.setText(title);


        findViewById(R.id.backbtn).setOnClickListener(this);
        webView =  findViewById(R.id.myWebView);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new ErrorHandlingWebViewClient());

        app = (BralalorApp)this.getApplication();

        // Appends space-separated name/value tags to the existing agent, each as " name/value",
        // such as a networkType tag built from the current connection.
        if(ua) {
            WebSettings webSettings = webView.getSettings();
            String oldUA = webSettings.getUserAgentString();
            String uaString = oldUA + " cmsVersion/new" + " Xunversion/" + "1.3.2.09091942" + " Packagename/"+ "com.evdevan.xun" +
                    " networkType/" +  NetWorkUtils.transNetNameByNetCode(this) +
                    " oaid/" + app.miit_oaid +
                    " anid/" + SystemUtils.getANDROID_ID(this) +
                    " brand/" + SystemUtils.getDeviceBrand();
            LogUtil.v("WebViewActivity userAgent : " + uaString);
            webSettings.setUserAgentString(uaString);
        }

        if( uaMiTu && app.isAutoLogin() ) {
            WebSettings webSettings = webView.getSettings();
            String oldUA = webSettings.getUserAgentString();
            // Joins the existing agent and the JSON with "---", for example "<old
            // agent>---{"data_source":"sys",...}" when entry is 0.
            String uaString =oldUA+"---"+buildRequestJson(app,entry);
            webSettings.setUserAgentString(uaString);
            LogUtil.e("xlk ua = "+uaString);

        }

        webView.loadUrl(url);
        LogUtil.e("loadUrl url : " + url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is consumed here (returns true), and only with history and no lock.
        // Every other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()&& !navigationLocked) {
            if( myApp.getNetService()!= null && myApp.getNetService().checkNetworkConnected())
                webView.goBack();
            else
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
