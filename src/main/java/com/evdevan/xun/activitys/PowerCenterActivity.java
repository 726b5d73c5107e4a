/*
 * Hosts a privacy-center web page in a bridge WebView and lets the page call back into the app to
 * close the screen, read the status-bar height, revoke privacy consent or delete the account.
 * onCreate appends the Base64- and URL-encoded session token plus a stored "aes_key" value to
 * privacyUrl. setupWebView then registers the JS handlers before the URL is loaded. The revoke and
 * delete handlers both go through ensureCloseOfflineThenRun, which holds the action behind a
 * confirmation dialog while an administered watch still has offline location on. A network
 * receiver, registered in onResume and removed in onPause, switches between the page and an error
 * view, sharing privacyUrl and the error-page logic with handleNetworkError.
 */
package com.evdevan.xun.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.welderex.wear.AccountHelper;
import com.welderex.wear.JsCallback;
import com.welderex.wear.LoadingDialog3;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.WatchDataDao;
import com.welderex.wear.ConfigStore;
import com.welderex.wear.JsHandler;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.locationProject.OfflineFindManager;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.WebViewUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import net.minidev.json.JSONObject;

public class PowerCenterActivity extends NormalActivity implements View.OnClickListener{

    private BridgeWebView webView;
    private TextView errorView;
    private ImageButton backButton;
    private BralalorApp app;

    private LoadingDialog3 loadingDialog;
    private NetworkChangeReceiver networkChangeReceiver;
    private IntentFilter intentFilter;
    /**
     * When true, back presses skip WebView history and leave the screen. It starts false and every
     * back path checks it.
     */
    private boolean blockBack = false;

    /**
     * Base page address ending in a token parameter. onCreate appends the encoded token and an ect
     * parameter once, and the network receiver reloads this full value after the error page was
     * shown.
     */
    private String privacyUrl = "https://privacy-center.example/privacy_center_zh/privacyCenterPageDist/index.html#/privacyCenter?token=";

    /**
     * Runs action at once when there is no current user, no watches, or no administered watch
     * whose offline-location flag is "1". Otherwise it shows a dialog and returns without running
     * it. isCancelAccount only picks the dialog text. On any exception it logs, shows a toast and
     * does not run the action.
     */
    private void ensureCloseOfflineThenRun(boolean isCancelAccount,Runnable action) {
        try{
            if (myApp.getCurUser() == null) {
                action.run();
                return;
            }

            List<WatchData> list = myApp.getCurUser().getWatchList();
            if (list == null || list.isEmpty()) {
                action.run();
                return;
            }
            // Recomputed for each non-null watch. Only the first administered watch with the flag
            // on opens the dialog.
            boolean is_admin = true;
            for (int i = 0; i < list.size(); i++) {
                WatchData watchData = list.get(i);
                if (watchData == null) {
                    continue;
                }
                is_admin = myApp.getCurUser().isMeAdminByWatch(watchData);
                if(is_admin){
                    // The key is the watch eid followed by the suffix, e.g. eid "123" gives
                    // "123offline_location_status". A missing value defaults to "0", which counts
                    // as off.
                    String key = watchData.getEid() + "offline_location_status";
                    String isOpen = myApp.getStringValue(key, "0");
                    if ("1".equals(isOpen)) {
                        new MiCustomDialog
                                .Builder(PowerCenterActivity.this)
                                .setTitle(PowerCenterActivity.this.getString(R.string.tips))
                                .setTvContent(isCancelAccount ?
                                        PowerCenterActivity.this.getString(R.string.plz_close_offlinefind_tips56) :
                                        PowerCenterActivity.this.getString(R.string.plz_close_offlinefind_tips54))
                                .setRightText(getText(R.string.ok).toString())
                                .setLeftText(getText(R.string.cancle).toString())
                                .setTouchOutsideCancel(false)
                                .setClickListener(new MiCustomDialog.OnClickListener() {
                            // Item and left (cancel) clicks do nothing here, so cancelling leaves
                            // the action unrun.
                            @Override
                            public void onItemClick(@NonNull Object object) {

                            }

                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                // Confirming asks the manager to close offline find on all admin
                                // watches. The success callback runs the action; the failure
                                // callback shows the returned message as a toast.
                                OfflineFindManager.Companion.getInstance(PowerCenterActivity.this)
                                        .ensureAllAdminOfflineClosedThen(
                                                new Function0<Unit>() {
                                                    @Override
                                                    public Unit invoke() {
                                                        action.run();
                                                        return Unit.INSTANCE;
                                                    }
                                                },
                                                new Function1<String, Unit>() {
                                                    @Override
                                                    public Unit invoke(String s) {
                                                        ToastUtil3.showToast(PowerCenterActivity.this, s);
                                                        return Unit.INSTANCE;
                                                    }
                                                }
                                        );
                            }
                        }).create().show();
                        // Returning here keeps the action from also running below without
                        // confirmation.
                        return;
                    }
                }
            }
            // Reached only when no administered watch has offline location on.
            action.run();
        }catch(Exception e){
            LogUtil.e("PowerCenterActivity ensureCloseOfflineThenRun", e);
            ToastUtil3.showToast(this, this.getString(R.string.plz_close_offlinefind_tips57));
        }
    }

    private void setupWebView() {

        // Created here so sendAccountDeleteMsg can show it, which means setupWebView must run
        // before any handler fires.
        loadingDialog =  new LoadingDialog3(this, this.getString(R.string.please_wait), 0);

        WebViewUtil.getInstance().initWebSettings(webView, this, "");
        WebViewUtil.getInstance().dealJavascriptLeak(webView);
        // The subclass keeps the bridge client's behaviour and adds the offline handling in
        // onReceivedError.
        webView.setWebViewClient(new ErrorWebViewClient(webView));
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        webView.registerHandler("backToApp", new JsHandler() {
            @Override
            public void handle(String data, JsCallback callback) {
                LogUtil.e("收到来自 Web 的数据: backToApp" + "  ======= " + data);

                PowerCenterActivity.this.finish();

            }
        });

        webView.registerHandler("getTopSafeArea", new JsHandler() {
            @Override
            public void handle(String data, JsCallback callback) {
                LogUtil.e("收到来自 Web 的数据: getTopSafeArea" + "  ======= " + data);

                // Reads the system status-bar dimension. If the resource is absent, the height
                // stays at the 1 px fallback.
                int resourceId = PowerCenterActivity.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = 1;
                if (resourceId > 0) {
                    statusBarHeight = PowerCenterActivity.this.getResources().getDimensionPixelSize(resourceId);
                }
                LogUtil.e("getTopSafeArea onCallBack111 ======= " + statusBarHeight);

                // Converts the height to dip for the page. The int cast drops any fraction, so
                // 24.7 becomes 24.
                statusBarHeight = (int)DensityUtil.px2dip(PowerCenterActivity.this, statusBarHeight);
                LogUtil.e("getTopSafeArea onCallBack222 ======= " + statusBarHeight);

                // The page receives the height as a decimal string.
                callback.respond(String.valueOf(statusBarHeight));

            }
        });

        webView.registerHandler("revokeMiTuPrivacy", new JsHandler() {
            @Override
            public void handle(String data, JsCallback callback) {
                LogUtil.e("收到来自 Web 的数据: revokeMiTuPrivacy" + "  ======= " + data);

                // false selects the revoke wording for the offline-find dialog.
                ensureCloseOfflineThenRun(false,this::revokePrivacy);

            }

            private void revokePrivacy() {
                AccountHelper.sendAccountCancellation(myApp, PowerCenterActivity.this);
            }
        });

        webView.registerHandler("confirmAccountCancellation", new JsHandler() {
            @Override
            public void handle(String data, JsCallback callback) {
                LogUtil.e("收到来自 Web 的数据: confirmAccountCancellation" + "  ======= " + data);
                // true selects the account-cancellation wording for the offline-find dialog.
                ensureCloseOfflineThenRun(true,this::deleteAccount);
            }

            private void deleteAccount() {
                sendAccountDeleteMsg();
            }

        });
   
    }

    /**
     * Shows the loading dialog and builds request CID 20261 with a fresh serial, the token as SID
     * when present, and a fixed version. The request is sent only when the net service exists and
     * is logged in. Otherwise the dialog is dismissed and a login-expired toast appears.
     */
    private void sendAccountDeleteMsg() {
        loadingDialog.show();

        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject json, JSONObject retJson) {
                // The dialog is dismissed before branching, so it closes on every result code.
                int result = CloudBridgeUtil.getCloudMsgRC(retJson);
                loadingDialog.dismiss();
                // Code 1 means success. Codes -200, -201 and -202 show login expired, and any
                // other code shows a generic failure toast.
                if (result == 1) {
                    LogUtil.e("sendAccountDeleteMsg success.");
                    app.isAccountDeleted = true;
                    app.clearCfgUpdateTime();
                    app.deletValue ( "accessToken" );
                    app.deletValue ( "userId" );
                    app.deletValue ( "find_account_user_id" );
                    app.deletValue ( "share_pref_privacy_prompt" );
                    app.deletValue ( "share_pref_privacy_new_version_agreed" );
                    app.deletValue ( "share_pref_privacy_agree" );
                    app.deletValue ( "login_eid" );
                    // These keys end with the current user's eid, so they must be removed while
                    // getCurUser still returns that user, before the logout below.
                    app.deletValue ( "phone"+app.getCurUser().getEid() );
                    app.deletValue ( "isbind"+app.getCurUser().getEid() );
                    app.deletValue ( "share_pref_login_type_req_timestamp" );
                    app.deletValue ( "share_pref_login_type" );

                    app.deletValue("is_valid_family");
                    app.deletValue ( "login_token");
                    app.deletValue ( "last_ppssww" );
                    app.deletValue ( "last_user" );
                    app.deletValue ( "login_stae" );
                    app.deletValue ( "last_xiaomiid" );
                    app.deletValue ( "last_unionid" );

                    app.deletValue ( "login_phone_number" );

                    // Clears the in-memory watch and family lists first, then both persistent
                    // stores.
                    app.getCurUser().getWatchList().clear();
                    app.getCurUser().getFamilyList().clear();
                    ConfigStore.getInstance(getApplicationContext()).clearAll();
                    WatchDataDao.getInstance(getApplicationContext()).clearAll();

                    // Logout comes last, after every stored login and privacy value has been
                    // removed.
                    app.doLogoutByAccountDel("account delete do logout");
                }else if(result == -201 ||
                        result == -200 ||
                        result == -202){
                    //登录失效，请重新登陆
                    ToastUtil3.showToast(PowerCenterActivity.this, PowerCenterActivity.this.getString(R.string.login_expired));
                }else {
                    ToastUtil3.showToast(PowerCenterActivity.this, PowerCenterActivity.this.getString(R.string.auth_logout_failed));
                }
            }
        });

        int sn = TimeUtil.generateMsgSN();
        JSONObject json = new JSONObject();
        json.put("CID",20261);
        json.put("SN",sn);
        // SID is left out of the request when no token exists.
        if(app.getToken() != null){
            json.put("SID",app.getToken());
        }

        json.put("Version","00040000");
        LogUtil.e("sendAccountDeleteMsg : CID=20261 SN=" + sn);
        myMsgData.setReqMsg(json);
        if (null != app.getNetService() && app.getNetService().isLoggedIn()) {
            app.getNetService().sendNetMessage(myMsgData);
        } else {
            loadingDialog.dismiss();
            ToastUtil3.showToast(this,this.getString(R.string.login_expired));
        }
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS with bit operations: on ORs the bit in, off ANDs with
     * its complement. The edited params only take effect once passed back through setAttributes.
     */
    private static void setTranslucentStatus(boolean on , Activity activity) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Extends the bridge client so JS bridge messages keep working while load errors also trigger
     * the offline handling.
     */
    class ErrorWebViewClient extends BridgeWebViewClient {

        public ErrorWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtil.e("PowerCenterActivity", " onReceivedError : " + error.getDescription());
            // 检查是否是网络错误
            handleNetworkError(view);
        }
    }

    /**
     * Acts only when the net service exists and reports no connection. The local error page is
     * loaded only while the privacy-center route is showing, and the WebView is then hidden behind
     * errorView.
     */
    private void handleNetworkError(WebView view) {
        // 网络不可用时加载错误页并显示错误提示
        if (null != app.getNetService() && !app.getNetService().isNetworkConnected()) {
            if(webView.getUrl() != null && webView.getUrl().contains("#/privacyCenter")){
                view.loadUrl("file:///android_asset/error.html");
            }
            errorView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through web history first and leaves the screen only when there is none or
        // blockBack is set.
        if (webView.canGoBack() && !blockBack) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Reacts only to the back button's id and uses the same history-first rule as
        // onBackPressed.
        if(v.getId() ==  R.id.btn_select_address_back){
            if (webView.canGoBack() && !blockBack) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_center);

        // A translucent status bar lets the page draw beneath it, and getTopSafeArea reports that
        // height so the page can offset its content.
        setTranslucentStatus(true,this);

        webView = findViewById(R.id.location_guarddetail_webview);
        errorView = findViewById(R.id.txt_load_error);
        backButton = findViewById(R.id.btn_select_address_back);

        app = (BralalorApp) getApplication();
        LogUtil.e("token000 present=" + (app.getToken() != null));
        // An empty string is used when no value is stored.
        String ect = app.getStringValue("aes_key","");
        // NO_WRAP keeps line breaks out of the encoding, and a null token encodes to an empty
        // string.
        String token = Base64.encodeToString(app.getToken() != null ? app.getToken().getBytes() : new byte[0], Base64.NO_WRAP);
        LogUtil.e("token length=" + token.length() + " ect length=" + ect.length());
        // Base64 may contain +, / and =, which would change meaning inside a query string, so both
        // values are URL-encoded. For example "ab+c=" becomes "ab%2Bc%3D".
        try {
            token =  URLEncoder.encode(token, "utf-8");
            ect =  URLEncoder.encode(ect, "utf-8");
        }catch ( UnsupportedEncodingException e){
            e.printStackTrace();
        }
        LogUtil.e("token length=" + token.length() + " ect length=" + ect.length());
        // Produces "<token>&ect=<value>", which fills the token parameter left open at the end of
        // privacyUrl.
        String data = token + "&ect="+ect;
        privacyUrl += data;

        // Handlers are registered before loadUrl so calls from the page find them.
        setupWebView();
        webView.loadUrl(privacyUrl);
        LogUtil.e("PowerCenterActivity loadUrl url : privacy center");
       // The on-screen back button finishes directly without walking web history.
       backButton.setOnClickListener(v -> finish());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView is hidden for the offline error view, any key press closes the screen.
        if(webView.getVisibility() == View.GONE){
            finish();
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && !blockBack) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Setting the receiver to null keeps a second pause from unregistering it twice.
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
            networkChangeReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh receiver is registered on every resume, paired with the unregister in onPause.
        networkChangeReceiver = new NetworkChangeReceiver();

        intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    /**
     * When a connection appears, the full privacyUrl is reloaded only if the error page is
     * showing, and the WebView is restored. When there is none, it defers to handleNetworkError.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            LogUtil.e("networkChangeReceiver", "  onReceive: " + activeNetworkInfo);
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                if(webView.getUrl() != null && webView.getUrl().contains("/error.html")){
                    webView.loadUrl(privacyUrl);
                }
                errorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            } else {
                handleNetworkError(webView);
            }
        }
    }

}
