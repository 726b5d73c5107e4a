/*
 * Shows the watch guide page in a WebView, loading the v2 home address with the focused watch's
 * device type added as a did parameter. The title bar starts with the watch_guide string, and each
 * title the WebChromeClient reports replaces it. Every navigation request goes through
 * handleUrlLoading: http and https pages stay in the WebView, and any other scheme is passed to
 * CommonUtil.openURIView. The title-bar back button and the hardware back key follow one rule:
 * step back through WebView history only while the net service reports a connection, otherwise
 * close the activity.
 */
package com.evdevan.xun.activitys;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdevan.xun.R;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.WebViewUtil;

public class WatchGuideWebActivity extends NormalActivity {

    private String homeUrl = "https://guide.example/index.html#/watchGuide/home";

    private String homeV2Url = "https://guide.example/index.html#/watchGuide/homev2";
    private WebView webView;
    private String pageTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webdate);
        pageTitle = getString(R.string.watch_guide);
        ((TextView) findViewById(R.id.title)).setText(pageTitle);
        ((ImageButton) findViewById(R.id.left_btn_image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WebView steps back only when it has history and a net service exists and is
                // connected; with no history, no service or no connection the activity finishes.
                if (webView.canGoBack()) {
                    if (myApp.getNetService() != null && myApp.getNetService().isConnected()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        webView = findViewById(R.id.webview);
        WebViewUtil.getInstance().initWebSettingsNoAgree(webView, this, myApp.miit_oaid);
        WebViewUtil.getInstance().dealJavascriptLeak(webView);
        // The did parameter comes after the # marker, so it becomes part of the page's hash route
        // rather than a query string sent to the server.
        webView.loadUrl(homeV2Url + "?did=" + myApp.getCurUser().getFocusWatch().getDeviceType());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                LogUtil.e("WatchGuideWebActivity shouldOverrideUrlLoading request: " + url);
                return handleUrlLoading(url);
            }

            // Both overloads pass the URL to handleUrlLoading, so newer and older WebView versions
            // handle navigation the same way.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("WatchGuideWebActivity shouldOverrideUrlLoading url: " + url);
                return handleUrlLoading(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The bundled error page loads only when a net service exists and reports no
                // connection; with no service, or while connected, the failed page is left as it
                // is.
                if (getMyApp().getNetService() != null && !getMyApp().getNetService().isConnected()) {
                    view.loadUrl("file:///android_asset/error.html");
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                ((TextView) findViewById(R.id.title)).setText(title);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                if (myApp.getNetService() != null && myApp.getNetService().isConnected()) {
                    webView.goBack();
                } else {
                    finish();
                }
                // The key is consumed only in the history branch; when there is no history,
                // finish() is called and the event still goes on to super.onKeyDown.
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // web links stay in the WebView, every other scheme is handed to an external app
    private boolean handleUrlLoading(String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // A URL with no scheme returns false, so the WebView loads it itself.
            if (scheme == null) return false;
            switch (scheme) {
                case "http":
                case "https":
                    break;
                // These named schemes fall through to default, so they are treated like any other
                // non-web scheme, and openURIView's result decides whether the WebView skips the
                // load.
                case "baidumap":
                case "weixin":
                case "alipays":
                case "mqqwpa":
                case "mimarket":
                default:
                    return CommonUtil.openURIView(this, uri, scheme);
            }
        } catch (Exception e) {
            LogUtil.e("WatchGuideWebActivity handleUrlLoading Exception: " + e);
        }
        return false;
    }

}
