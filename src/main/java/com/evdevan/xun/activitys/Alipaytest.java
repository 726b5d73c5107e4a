/*
 * Hosts a recharge web page for one phone number in a NormalWebView, with JavaScript on and
 * caching off. The number comes from the phone_number extra, or from the focused watch's cell
 * number when that extra is absent, and is appended to the URL as a query parameter. Before
 * loading, onCreate deletes webview-named files under the app's data directory. The on-screen back
 * button and the hardware back key both step through web history before closing, and the close
 * callbacks given to WebConfig finish the activity.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telecom.websdk.Callback;
import com.telecom.websdk.LoginProgressInterface;
import com.telecom.websdk.LoginWebViewClient;
import com.telecom.websdk.NormalWebView;
import com.telecom.websdk.WebConfig;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;

import java.io.File;
import java.util.Map;

public class Alipaytest extends NormalActivity {

    private NormalWebView webView;
    private BralalorApp app;
    private String url;
    private ProgressBar progressBar;
    private RelativeLayout loadingLayout;
    private final Map<String, String> headers = null;//设置头部
    private String phoneNumber = null;//手机号码

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("phone_number") != null) {
            phoneNumber = getIntent().getStringExtra("phone_number");
        }else {
            phoneNumber=myApp.getCurUser().getFocusWatch().getCellNum();
        }
        setContentView(2131558780);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getText(2131890601));
        app = (BralalorApp) getApplication();
        webView = (NormalWebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);

        // enable JavaScript and bypass the cache
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Finds the app data directory without a fixed path. getDatabasePath gives the webview.db
        // path inside the databases folder; its parent is that folder, and the folder's parent is
        // the data directory scanned below.
        File webviewDb = app.getDatabasePath("webview.db");
        File dataResource = webviewDb.getParentFile();
        // First pass: deletes each entry in the databases folder whose name contains "webview".
        for (File file : dataResource.listFiles()) {
            if (file.getName().contains("webview")) {
                file.delete();
            }
        }

        // Second pass, over the data directory. Matching entries are deleted. Each non-matching
        // subdirectory is searched one level deep for matching children; deeper levels are never
        // visited.
        File cacheResource = dataResource.getParentFile();
        for (File file : cacheResource.listFiles()) {
            if (file.isDirectory()) {
                if (file.getName().contains("webview")) {
                    file.delete();
                } else {
                    for (File child : file.listFiles()) {
                        if (child.getName().contains("webview")) {
                            child.delete();
                        }
                    }
                }

            } else {
                if (file.getName().contains("webview")) {
                    file.delete();
                }
            }
        }
        // Returning true consumes every long press, so the WebView's own long-press handling does
        // not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        ImageButton back = (ImageButton) findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes back one page while the WebView has history, and closes the screen only
                // from the first page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }

        });

        ImageButton agree = findViewById(R.id.btn_agree);
        agree.setBackground(getResources().getDrawable(2131231880));
        agree.setVisibility(View.VISIBLE);
        // The agree button only closes the screen.
        agree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        url="https://wap.phonerecharge.pay.xiaomi.com/?phone_number="+phoneNumber;
        if (url == null) {
            finish();
        } else {
            // When WebConfig.isMiui returns true, the home URL is registered and
            // LoginWebViewClient is used, with a progress interface that shows and hides
            // loadingLayout. Otherwise a plain WebViewClient is used and no progress callbacks are
            // passed.
            if (WebConfig.isMiui(this)) {
                WebConfig.setHomeUrl(url);
                WebConfig.configureNormalWebView(this, webView, new LoginWebViewClient(), new WebChromeClient(), new Callback() {
                    @Override
                    public void closeWindow() {
                        LogUtil.e("close window");
                        finish();
                    }

                    @Override
                    public void backClose() {
                        finish();
                    }
                }, new LoginProgressInterface() {
                    @Override
                    public void showLoginProgress() {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void hideLoginProgress() {
                        loadingLayout.setVisibility(View.INVISIBLE);
                    }
                });
            } else {
                WebConfig.configureNormalWebView(this, webView, new WebViewClient(), new WebChromeClient(), new Callback() {
                    @Override
                    public void closeWindow() {
                        LogUtil.e("close window");
                        finish();
                    }

                    @Override
                    public void backClose() {
                        finish();
                    }
                });
            }
            // The load starts only after the client is configured, so the first page already goes
            // through the chosen WebViewClient.
            webView.loadUrl(url);
            LogUtil.d(url);
        }

    }

    /**
     * These lifecycle overrides only forward to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Consumes the back key while the WebView has history, matching the on-screen back button.
     * Otherwise the key falls through to the default activity handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
