/*
 * Shows a web-based English study page for the current user's focused watch, after an
 * authorisation check. onCreate wires the views and WebView clients, then asks PersonalAuth for
 * the cloud result, and only calls initData once access is confirmed. initData creates
 * PageLoadHandler, starts an async version request and shows a loading dialog. The network
 * callback posts the version, or -1 on failure, to the handler, which loads a versioned URL
 * carrying an AES-encrypted query parameter or an inline error page. The first page title received
 * hides the loading dialog.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welderex.wear.DomainConfig;
import com.welderex.wear.LoadingDialog2;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.WebViewUtil;
import com.evdevan.xun.utils.alipayLoginUtil.NetworkRequestUtils;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class EngStudyWebActivity extends NormalActivity implements View.OnClickListener {

    private WebView webView;
    private TextView titleView;
    private View backButton;
    private BralalorApp app;
    /**
     * Created in initData before checkEnglishVersion runs, because the network callbacks post to
     * it and would fail on null otherwise.
     */
    private PageLoadHandler pageHandler;
    /**
     * Built in initView, so initData always finds it non-null. It is shown during loading and
     * dismissed by onReceivedTitle or onDestroy.
     */
    private LoadingDialog2 loadingDialog;

    // Loads the page that matches the version reported by the server; any other value shows an error page
    public class PageLoadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what holds the "version" field from the server, or -1 for any failure. For
            // example, a reply with code 0 and version 2 loads index_v2.html, while version 3
            // falls through to the error page.
            switch (msg.what) {
                case 1:
                    webView.loadUrl(buildEncryptedUrl(app, app.getCurUser().getFocusWatch().getEid(), DomainConfig.getInstance().getXunDomainEnglishStudy()+"/views/index.html"));
                    break;
                case 2:
                    // A positive dev_server_flag switches only version 2 to the fixed test host.
                    // Version 1 always uses the configured domain.
                    if (app.getIntValue("dev_server_flag",0) > 0) {
                        webView.loadUrl(buildEncryptedUrl(app, app.getCurUser().getFocusWatch().getEid(), "https://englishtest.service.example/views/index_v2.html"));
                    } else {
                        webView.loadUrl(buildEncryptedUrl(app, app.getCurUser().getFocusWatch().getEid(), DomainConfig.getInstance().getXunDomainEnglishStudy()+"/views/index_v2.html"));
                    }
                    break;
                default:

                    // Builds a full-size table with a centred paragraph showing the localised
                    // error text. The starred CSS properties apply only to old IE-style parsers.
                    String text = "<html><body><div style=\"position:relative;height:100%; width:100%; display:table; *position:absolute; *top:50%; *left:0;\">"
                            + "<p style=\"font-size:50px;position:absolute; top:40%; left:0; text-align:center; width:100%; *top:0;\">"
                            + getString(R.string.error_page_tips) + "</p></div></body></html>";
                    // Loads the markup with an about:blank base so no network origin is involved.
                    webView.loadDataWithBaseURL(
                            "about:blank",
                            text,
                            "text/html",
                            "UTF-8", null);

                    break;

            }
        }
    }

    // Appends the AES-encrypted eid/timestamp payload and the token as the "s" query parameter
    public String buildEncryptedUrl(BralalorApp app ,String eid, String url) {
        LogUtil.e("english url:" +url);
        StringBuilder builder = new StringBuilder(url);

        // The payload looks like {"eid":"<watch eid>","sn":<GMT timestamp>}. The timestamp makes
        // each generated URL different.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eid", eid);
        jsonObject.put("sn", TimeUtil.getTimeStampGMT());
        String jsonStr = jsonObject.toJSONString();
        // Encrypts the payload with AES-CBC, using the network service's aesKey.
        byte[] encrypted = AESUtil.encryptAESCBC(jsonStr, app.getNetService().aesKey, app.getNetService().aesKey);
        // NO_WRAP keeps the Base64 text on one line so it can sit inside a URL.
        String encryptedStr = Base64.encodeToString(encrypted, Base64.NO_WRAP);

        // The token follows the Base64 text directly, with no separator between them.
        builder.append("?s=").append(encryptedStr).append(app.getToken());
        return builder.toString();
    }

    private void initWebView() {
        WebViewUtil.getInstance().initWebSettings(webView,EngStudyWebActivity.this, app.miit_oaid);
        WebViewUtil.getInstance().dealJavascriptLeak(webView);
    }

    private void setupWebClients() {

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Custom schemes are routed by scheme: messaging and payment apps go to
                // openURIView, mini-program links go to openWeiXinMiNiProgram, and share links
                // open a share dialog. Returning true stops the WebView from loading the URL
                // itself.
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if ("mqqwpa".equals(scheme) || "alipays".equals(scheme) || "weixin".equals(scheme)){
                    return CommonUtil.openURIView(EngStudyWebActivity.this, uri, scheme);
                } else if("xunshopmini".equals(scheme)){
                    return CommonUtil.openWeiXinMiNiProgram(EngStudyWebActivity.this, uri);
                }else if("xunshopshare".equals(scheme)){
                    DialogUtil.shareDialog(EngStudyWebActivity.this,url);
                    return true;
                }else if (!url.startsWith("http")&& !url.startsWith("https")){
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                    // The first title signals that a page, including the inline error page, has
                    // loaded. This closes the dialog shown by initData.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // A null or empty title falls back to the localised default.
                    if (title !=null && !title.equals("")) {
                        titleView.setText(title);
                    } else {
                        setDefaultTitle();
                    }
            }

        });

    }

    private void setDefaultTitle() {
        titleView.setText(getString(R.string.ai_english));
    }

    private void initData() {

        pageHandler = new PageLoadHandler();

        // The request is asynchronous, so the dialog is shown right after it starts. It stays up
        // until a page reports its title.
        checkEnglishVersion(app);
        if(loadingDialog!=null && !loadingDialog.isShowing())
        {
            // The user cannot dismiss the dialog by tapping outside it while the version request
            // is pending.
            loadingDialog.setTouchOutsideCancelable(false);
            loadingDialog.updateState(1, getString(R.string.loading_tips));
            loadingDialog.show();
        }
    }

    private void initView() {
        titleView = findViewById(R.id.title_label);
        webView = findViewById(R.id.web_view);
        backButton = findViewById(R.id.left_back);
        backButton.setOnClickListener(this);

        SwipeRefreshLayout swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        // The refresh gesture is disabled, so the layout only hosts the WebView.
        swipeRefresh.setEnabled(false);
        loadingDialog = new LoadingDialog2(this, R.style.Theme_LoadingDialog2, null);
        setDefaultTitle();
    }

    public void checkEnglishVersion(BralalorApp app) {

        try {
            JSONObject mainObj = new JSONObject();
            // eid is sent only when a user and focus watch exist. sn is always sent.
            if (app.getCurUser() != null && app.getCurUser().getFocusWatch() != null) {
                mainObj.put("eid", app.getCurUser().getFocusWatch().getEid());
                app.getCurUser().getFocusWatch().getEid();
            }
            mainObj.put("sn", TimeUtil.getTimeStampGMT());
            String mjStr = mainObj.toJSONString();
            String reqUrl = "";
            // This reads the flag from the activity's field rather than the app parameter.
            if (this.app.getIntValue("dev_server_flag",0) > 0) {
                reqUrl = "https://englishtest.service.example/v2/app/version";
            } else {
                reqUrl = DomainConfig.getInstance().getXunDomainEnglishStudy()+"/v2/app/version";
            }
            LogUtil.e("getEnglishStudyVersion  reqUrl = " + reqUrl);
            // The payload is sent with the encrypt key and token. Both outcomes post to
            // pageHandler, so the page load happens on the handler's thread rather than the
            // callback's.
            NetworkRequestUtils.getInstance(getApplicationContext()).getNetWorkRequest(mjStr, app.getNetService().getEncryptKey(), app.getToken(), reqUrl, new NetworkRequestUtils.OperationCallback() {
                @Override
                public void onSuccess(String strRes) {
                    LogUtil.i("netword result:" + strRes);
                    try {
                        JSONObject jsonObject = (JSONObject) JSONValue.parse(strRes);
                        Message msg = pageHandler.obtainMessage();
                        // Both fields are cast directly to int. A non-integer value, a missing
                        // field or an unparsable body throws, and the catch below posts -1
                        // instead.
                        if ((int)jsonObject.get("code") == 0) {
                            msg.what = (int)jsonObject.get("version");
                            pageHandler.sendMessage(msg);
                        } else {
                            msg.what = -1;
                            pageHandler.sendMessage(msg);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        pageHandler.sendEmptyMessage(-1);
                    }
                }

                @Override
                public void onFail(String strRes) {
                    LogUtil.i("netword error:" + strRes);
                    Message msg = pageHandler.obtainMessage();
                    msg.what = -1;
                    pageHandler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the SDK's API request code are forwarded, with no listener attached.
        if (requestCode == Constants.REQUEST_API) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Back first walks the WebView history. Only at the first page does it close the activity
        // with RESULT_FIRST_USER.
        if(v == backButton){
            if(webView.canGoBack()){
                webView.goBack();
            }else{
                setResult(RESULT_FIRST_USER);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eng_study_web);

        app = (BralalorApp) getApplication();

        initView();

        initWebView();

        setupWebClients();

        // Page loading waits for the cloud authorisation result. Nothing is requested from the
        // English service until onResult decides.
        PersonalAuth.getAuthResultFromCloud(app.getCurUser().getFocusWatch().getEid(), "aienglish",app,new PersonalAuth.AuthResultListener() {
            @Override
            public void onResult(int msgType, String json) {

                if (!PersonalAuth.isAIEnglishAuthorised(app, app.getCurUser().getFocusWatch().getEid())) {
                    // Only the watch admin may grant access. A result of 1 from the dialog loads
                    // the page, and any other result closes the activity.
                    if (app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                        PersonalAuth.showAIEnglishAuthorisedDialog(EngStudyWebActivity.this, app, app.getCurUser().getEid(), app.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                            @Override
                            public void onClick(int ret) {
                                if (ret == 1) {
                                    initData();
                                } else {
                                    finish();
                                }
                            }
                        });
                    } else {
                        // A non-admin only sees a notice. initData is not called, so no page or
                        // loading dialog appears.
                        PersonalAuth.showAIEnglishAuthorisedNotAdminDialog(EngStudyWebActivity.this, app);
                    }
                } else {
                    initData();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here in case no title ever arrived.
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Consuming the event keeps the activity open while the page history is unwound.
            if (webView.canGoBack())
            {
                webView.goBack();
                return true;
            }
            else {
                // After finish the event still reaches super.onKeyDown, which handles Back
                // normally.
                setResult(RESULT_FIRST_USER);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
