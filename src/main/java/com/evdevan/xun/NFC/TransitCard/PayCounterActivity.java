/*
 * Hosts a payment page in a WebView and turns some of its navigations into results or app
 * launches. onCreate loads the pay_url extra with a Referer header chosen by the dev_server_flag
 * setting. PayWebViewClient then checks each navigation: a pay-result scheme ends the screen with
 * RESULT_OK, payment-app schemes are handed to other apps by ACTION_VIEW intents, and web links
 * stay in the WebView. Load errors only show a toast.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

public class PayCounterActivity extends NfcNormalActivity {

    WebView webView;
    PayWebViewClient webClient;
    /**
     * Replaced by the pay_url extra in onCreate.
     */
    String payUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_layout);
        StatusBarUtil.changeStatusBarColor(this, getColor(R.color.white));
        Intent intent = getIntent();
        payUrl = intent.getStringExtra("pay_url");
        webView = findViewById(R.id.webView);
        webClient = new PayWebViewClient();
        webView.setWebViewClient(webClient);
        // JavaScript and script-opened windows are allowed, and LOAD_NO_CACHE makes each load
        // fetch from the network instead of the cache.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webView.getSettings().setLoadWithOverviewMode(true);
        Map<String,String> headers = new HashMap<>();

        // A flag of 1 selects the staging cashier host as Referer; any other value, including the
        // default 0, selects the production host.
        int devServerFlag = getMyApp().getIntValue("dev_server_flag", 0);
        if (devServerFlag == 1){
            headers.put("Referer","http://staging.api.ucashier.norlatix.com");
        }
        else {
            headers.put("Referer","https://api.ucashier.norlatix.com");
        }
        webView.loadUrl(payUrl,headers);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Decides for each navigation whether the WebView loads it or the activity takes over.
     */
    class PayWebViewClient extends WebViewClient {
        private String alipayUrl;

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            ToastUtil3.showToast(PayCounterActivity.this, getResources().getString(R.string.data_load_error));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("PayCounterActivity", "PayCounterActivity url : " + url);
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // These schemes mark a finished payment: the caller gets RESULT_OK and the screen
            // closes.
            if (url.startsWith("imibabytsmpay:") || url.startsWith("wearable://card/pay_result")) {
                setResult(RESULT_OK);
                finish();
                return true;
            } else if (url.contains("wx.tenpay.com")) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", "https://api.ucashier.norlatix.com");
                view.loadUrl(url, extraHeaders);
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                Intent wxIntent = new Intent();
                wxIntent.setAction(Intent.ACTION_VIEW);
                wxIntent.setData(Uri.parse(url));
                try {
                    startActivity(wxIntent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.e("PayCounterActivity", "未安装微信客户端: " + e.getMessage());
                }
                return true;
            } else if (url.startsWith("mclient.alipay.com")) {
                // The url is stored in alipayUrl and then falls through to the checks below.
                alipayUrl = url;
            }
            Activity activity = PayCounterActivity.this;
            // Any url starting with alipay is handed to an outside app; an exception from the
            // launch is logged, and the WebView does not load the url.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e2) {
                    LogUtil.e("PayCounterActivity", "未安装支付宝客户端: " + e2.getMessage());
                }
                return true;
            } else if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
                return true;
            }
            return true;
        }
    }
}
