/*
 * Loads the web page named by the "help_url" intent extra into a full-screen WebView, with the
 * title bar and pull-to-refresh turned off and a progress bar shown until loading reaches 100. The
 * WebViewUtil setup calls run before the page loads. The chrome client and a JavaScript object
 * named "evdevan" are attached right after loadUrl is called. Pages call callNative with a JSON
 * string that holds a method name and an optional callback name. "getStatusBarHeight" replies by
 * running that callback with the height in dp, and "finishActivity" closes the screen.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdevan.xun.R;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.WebViewUtil;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class MiAIWeeklyActivity extends NormalActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miai_weekly);

        // Lays the window out full screen, with the status bar drawn over the ll_container
        // content.
        StatusBarUtil.setFullScreenWithStatusbar(getWindow(), findViewById(R.id.ll_container));

        initView();
        WebViewUtil.getInstance().initWebSettings(webView ,this, myApp.miit_oaid);
        //解决WebView addJavascriptInterface远程命令执行漏洞
        WebViewUtil.getInstance().dealJavascriptLeak(webView);
        initData();
        setupChromeClient();
        addJsBridge();
    }

    private void initView() {
        View titleBarView = findViewById(R.id.title_bar);
        titleBarView.setVisibility(View.GONE);

        View titleView = findViewById(R.id.title);
        titleView.setVisibility(View.GONE);

        webView =  findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh is disabled, so the layout only hosts the WebView and its gestures never
        // reload the page.
        swipeRefreshLayout.setEnabled(false);
    }

    private void initData() {
        String helpUrl = getIntent().getStringExtra("help_url");
        webView.loadUrl(helpUrl);
    }

    @SuppressLint("JavascriptInterface")
    private void addJsBridge(){
        JsBridge jsBridge = new JsBridge(this);
        webView.addJavascriptInterface(jsBridge, "evdevan") ;
    }

    private void setupChromeClient(){
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value shows it at that progress, for example
                // 40 shows a bar at 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }else{
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

        });
    }

    public class JsBridge{
        private Activity hostActivity;

        public JsBridge(Activity hostActivity) {
            this.hostActivity = hostActivity;
        }

        @JavascriptInterface
        public void callNative(String data){
            LogUtil.i("MiAIWeeklyActivity callNative data:" + data);

            // Invalid JSON parses to null and is ignored; a JSON value that is not an object, such
            // as an array, throws ClassCastException on this cast.
            JSONObject jsonObject = (JSONObject) JSONValue.parse(data);
            if (jsonObject == null)
                return;

            final String method;
            if (jsonObject.containsKey("method"))
                method = (String) jsonObject.get("method");
            else
                method = null;

            final String callbackName;
            if (jsonObject.containsKey("callback"))
                callbackName = (String) jsonObject.get("callback");
            else
                callbackName = null;

            // A missing or empty method returns quietly, and a name matching neither case falls
            // through the switch.
            if (TextUtils.isEmpty(method))
                return;

            switch (method) {
                case "getStatusBarHeight":
                    MiAIWeeklyActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For callback "cb" and a height of 24.0 this loads
                            // "javascript:cb('24.0');", so the page receives the height as a
                            // string.
                            final String callJs = String.format("javascript:%s('%s');", callbackName, getStatusBarHeight());
                            LogUtil.i("MiAIWeeklyActivity callNative callback result: " + callJs);
                            webView.loadUrl(callJs);
                        }
                    });
                    break;

                case "finishActivity":
                    finish();
                    break;
            }
        }

        @JavascriptInterface
        public float getStatusBarHeight(){
            LogUtil.i("MiAIWeeklyActivity addJavascriptInterface getStatusBarHeight");

            float statusBarHeight = 0.0F;
            int resourceId = hostActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = hostActivity.getResources().getDimension(resourceId);
            }

            float density = DensityUtil.px2dip(MiAIWeeklyActivity.this, statusBarHeight);
            return density;
        }
    }
}
