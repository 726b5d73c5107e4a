/*
 * Shows a web page of step rankings for the current user's focused watch inside a WebView, with
 * day and week tabs. onCreate fetches the application object first, because initView logs the
 * focused watch's EID and setupWebView reads settings from it. Each tab click restyles both tabs
 * and reloads the page with curType 0 for day or 1 for week. When the integer setting
 * "dev_server_flag" is above 0, pages come from a fixed test host; otherwise they come from the
 * steps domain that DomainConfig supplies.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderex.wear.DomainConfig;
import com.telecom.websdk.LoginWebViewClient;
import com.telecom.websdk.NormalWebView;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.WebViewUtil;

public class RanksAreasActivity extends NormalActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView dayTab, weekTab;
    private NormalWebView webView;
    /**
     * Set in onCreate before any other method runs; every page URL is built from its current
     * user's focused watch.
     */
    private BralalorApp app;

    /**
     * Must run before setupWebView, which uses the webView found here; all three clickable views
     * share this activity's onClick.
     */
    private void initView() {
        backButton = this.findViewById(R.id.back);
        dayTab = this.findViewById(R.id.tab_day);
        weekTab = this.findViewById(R.id.tab_week);
        webView = this.findViewById(R.id.RanksView);
        backButton.setOnClickListener(this);
        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        LogUtil.i("ranksAreas:   https://steps.vendor.example/dash?curType=0&EID="+app.getCurUser().getFocusWatch().getEid());
    }

    private void setupWebView() {
        // Applies shared settings to the WebView, passing the application's miit_oaid value to the
        // helper.
        WebViewUtil.getInstance().initWebSettings(webView, this, app.miit_oaid);
        WebViewUtil.getInstance().dealJavascriptLeak(webView);
        webView.setWebViewClient(new LoginWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error replaces the page with inline HTML, a centred 50px message taken
                // from a string resource. Its base URL is about:blank, so relative links in it go
                // nowhere.
                view.loadDataWithBaseURL("about:blank", "<html><body><div style=\"position:relative;height:100%; "
                        + "width:100%; display:table; *position:absolute; *top:50%; *left:0;\"><p "
                        + "style=\"font-size:50px;position:absolute; top:40%; left:0; text-align:center; width:100%; *top:0;"
                        + "\">" + getString(R.string.ExceptionReminder6) + "</p></div></body></html>", "text/html", "UTF-8", null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true always stops the WebView from following a link itself; only this
                // one exact URL is reloaded, and every other link tap does nothing.
                if (url.equals("http://miwifi.com/diagnosis/index.html")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
        // The first load shows the day view (curType=0), which fits the day tab's style as the
        // starting selection.
        if (app.getIntValue("dev_server_flag", 0) > 0) {
            webView.loadUrl("https://steps-test.vendor.example/dash?curType=0&EID="+app.getCurUser().getFocusWatch().getEid());
        } else {
            webView.loadUrl(DomainConfig.getInstance().getStepsDomain()+"/dash?curType=0&EID="+app.getCurUser().getFocusWatch().getEid());
        }
    }


    @Override
    public void onClick(View view) {
        // Day and week branches differ only in which tab gets the selected colour and background
        // and in the curType value: 0 for day, 1 for week.
        switch (view.getId()) {
            case R.id.tab_day:
                dayTab.setTextColor(getResources().getColor(R.color.winter));
                dayTab.setBackgroundResource(R.drawable.background_blue_btn);
                weekTab.setTextColor(getResources().getColor(R.color.textcolor_nocheck));
                weekTab.setBackgroundResource(R.drawable.background_blue_unselect);
                if (app.getIntValue("dev_server_flag", 0) > 0) {
                    webView.loadUrl("https://steps-test.vendor.example/dash?curType=0&EID="+app.getCurUser().getFocusWatch().getEid());
                } else {
                    webView.loadUrl(DomainConfig.getInstance().getStepsDomain()+"/dash?curType=0&EID="+app.getCurUser().getFocusWatch().getEid());
                }
                break;
            case R.id.tab_week:
                weekTab.setTextColor(getResources().getColor(R.color.winter));
                weekTab.setBackgroundResource(R.drawable.background_blue_btn);
                dayTab.setTextColor(getResources().getColor(R.color.textcolor_nocheck));
                dayTab.setBackgroundResource(R.drawable.background_blue_unselect);
                if (app.getIntValue("dev_server_flag", 0) > 0) {
                    webView.loadUrl("https://steps-test.vendor.example/dash?curType=1&EID="+app.getCurUser().getFocusWatch().getEid());
                } else {
                    webView.loadUrl(DomainConfig.getInstance().getStepsDomain()+"/dash?curType=1&EID="+app.getCurUser().getFocusWatch().getEid());
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranksareas);
        app = (BralalorApp) getApplication();
        initView();
        setupWebView();


    }

}
