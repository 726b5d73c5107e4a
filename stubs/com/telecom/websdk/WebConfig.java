// Stand-in for the China Telecom web sign-in SDK (com.telecom.websdk): sets a web view up with the page's clients
// and a "close" bridge the page can call. The phone here is not a MIUI phone.
package com.telecom.websdk;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebConfig {
    private static String homeUrl;

    private WebConfig() {
    }

    public static boolean isMiui(Context context) {
        return false;
    }

    public static void setHomeUrl(String url) {
        homeUrl = url;
    }

    public static void configureNormalWebView(Context context, WebView webView, WebViewClient client,
                                              WebChromeClient chromeClient, Callback callback) {
        configureWebView(context, webView, client, chromeClient, callback);
    }

    public static void configureNormalWebView(Context context, WebView webView, WebViewClient client,
                                              WebChromeClient chromeClient, Callback callback,
                                              LoginProgressInterface progress) {
        configureWebView(context, webView, client, chromeClient, callback);
    }

    public static void configureWebView(Context context, WebView webView, WebViewClient client,
                                        WebChromeClient chromeClient, Callback callback) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);
        if (callback != null) {
            webView.addJavascriptInterface(new Bridge(callback), "websdk");
        }
    }

    public static void configureWebView(Context context, WebView webView, WebViewClient client,
                                        WebChromeClient chromeClient, Callback callback,
                                        LoginProgressInterface progress) {
        configureWebView(context, webView, client, chromeClient, callback);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static final class Bridge {
        private final Callback callback;

        Bridge(Callback callback) {
            this.callback = callback;
        }

        @JavascriptInterface
        public void closeWindow() {
            callback.closeWindow();
        }

        @JavascriptInterface
        public void backClose() {
            callback.backClose();
        }
    }
}
