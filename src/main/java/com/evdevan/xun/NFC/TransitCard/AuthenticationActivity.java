/*
 * Hosts a web page in a WebView, picked by the "URL" and "TYPE" intent extras, either for card
 * authentication or for plain viewing. For any TYPE other than 1, page scripts get a bridge that
 * can close the screen or read a stored card string. The WebViewClient records the host of each
 * page that starts loading, and the bridge refuses calls unless that host matches the host of the
 * starting URL. When the network service reports no connection, an asset error page is loaded
 * instead, both at start and after a failed request.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

public class AuthenticationActivity extends NfcNormalActivity {
    WebView webView;
    TextView titleView;
    /** The host of the URL the screen was opened with, and of the page now loading or shown. */
    private String bridgeHost;
    /**
     * Volatile because bridge methods run on a WebView background thread, while onPageStarted
     * writes this field on the main thread.
     */
    private volatile String pageHost;

    @Override
    public void onBackPressed() {
        // The hardware back key steps through WebView history and leaves the screen only when
        // there is no page to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        StatusBarUtil.changeStatusBarColor(this, getColor(R.color.white));

        findViewById(R.id.web_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    String url=webView.getUrl();
                    // From the upgrade route or the asset error page, this button closes the
                    // screen instead of stepping back into the history behind those pages.
                    if (!TextUtils.isEmpty(url)&&(url.contains("#/upgrade/upgrade")||url.contains("error.html"))){
                        finish();
                    }else{
                        webView.goBack();
                    }
                } else {
                    finish();
                }
            }
        });

        String url = getIntent().getStringExtra("URL");
        int type = getIntent().getIntExtra("TYPE", 0);
        // A missing or empty URL leaves bridgeHost null, and equalsIgnoreCase(null) is false, so
        // every bridge call is then refused.
        bridgeHost = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();

        webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);

        titleView = findViewById(R.id.web_title);
        // TYPE 1 starts with a blank title that is filled from the page title later, and no bridge
        // is added. Any other value, including the default 0, shows the fixed authentication title
        // and exposes WebBridge.
        if (type == 1) {
            titleView.setText("");
        } else {
            titleView.setText(R.string.card_authentication);
            webView.addJavascriptInterface(new WebBridge(), "miwearNFCNative");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updated as each navigation starts, so a bridge call made during a load is
                // checked against the new page's host.
                pageHost = Uri.parse(url).getHost();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                if (title != null && !title.isEmpty() && type == 1) {
                    titleView.setText(title);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This callback also fires for failed subresources. The error page replaces the
                // content only when the network service exists and reports no connection.
                if (getMyApp().getNetService()!=null&&!getMyApp().getNetService().isNetworkOk()){
                    view.loadUrl("file:///android_asset/error.html");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("AuthenticationActivity", "DoorCardGuideWebActivity shouldOverrideUrlLoading url \uff1b" + url);
                // Returning false lets the WebView load each link itself, which keeps navigation
                // in this screen and keeps pageHost current.
                return false;
            }
        });
        // A missing network service counts as online, so the given URL is loaded.
        if (getMyApp().getNetService()!=null&&!getMyApp().getNetService().isNetworkOk()){
            webView.loadUrl("file:///android_asset/error.html");
        }else{
            webView.loadUrl(url);
        }



    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();

    }

    private class WebBridge {

        /** The bridge answers only pages on the host the screen was opened with. */
        private boolean fromBridgeHost() {
            // Reads the volatile field once, so the null check and the comparison see the same
            // value.
            String host = pageHost;
            return host != null && host.equalsIgnoreCase(bridgeHost);
        }

        @JavascriptInterface
        public void exitPage() {
            if (!fromBridgeHost()) {
                return;
            }
            finish();
        }

        @JavascriptInterface
        public String getCplc() {
            if (!fromBridgeHost()) {
                return "";
            }
            String curCplc = getMyApp().getStringValue("curCplc", "");
            LogUtil.i("AuthenticationActivity", "getCplc: " + curCplc);
            if (curCplc.isEmpty()) {
                return curCplc;
            } else {
                int index = curCplc.indexOf("9F7F2A");
                int iccidEndIndex = curCplc.indexOf("9000");
                // The string is trimmed only when both "9F7F2A" and "9000" occur in it. The result
                // runs from the seventh character up to, but not including, the first "9000".
                // Otherwise the stored string is returned unchanged.
                if (iccidEndIndex != -1 && index != -1) {
                    curCplc = curCplc.substring(6, iccidEndIndex);
                }
            }
            LogUtil.i("AuthenticationActivity", "getCplc: " + curCplc);
            return curCplc;
        }
    }

}
