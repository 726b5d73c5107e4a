/*
 * Shows a web page in a WebView, fetched by GET or by a POST of a JSON body, with the URL and body
 * taken from the launching intent. A numeric web type from the intent sets the fallback title and
 * whether the bottom feedback bar is shown. onCreate binds the views and applies one of two
 * web-setting profiles, picked by the stored privacy-agreement flag. It then loads the page and
 * installs clients that send non-web links to other apps, handle titles and errors, and open
 * downloads through view intents. Back presses walk the WebView history while the network service
 * reports a connection, and otherwise finish the activity.
 */
package com.evdevan.xun.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welderex.wear.DomainConfig;
import com.kwad.sdk.R;
import com.tencent.tauth.Tencent;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.WebViewUtil;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class HelpWebActivity extends NormalActivity implements View.OnClickListener{

    private TextView titleView;
    private WebView webView;
    private View backButton;
    private ImageButton homeButton;
    private RelativeLayout bottomBar;
    private Button feedbackButton;
    /**
     * Read from the "web_type" extra and -1 when the extra is absent. Type 0 shows the bottom bar,
     * and type 8 keeps a fixed title whatever the page reports.
     */
    private int webType;
    /**
     * Also decides what the home button does in onClick: reload the start page when true, or open
     * the voice-AI page when false.
     */
    private boolean showHomeButton=false;
    /**
     * helpUrl and params are stored only when showHomeButton is true, which is the only case in
     * which onClick reads them back.
     */
    private String helpUrl;
    private String params;
    /**
     * Set by the home-button reload and consumed by the next onPageFinished, so the history is
     * cleared once and only after that load.
     */
    private boolean historyClearPending=false;
    private void updateBottomBarVisibility(){
        if (webType==0){
            bottomBar.setVisibility(View.VISIBLE);
        }else {
            bottomBar.setVisibility(View.GONE);
        }
    }
    /**
     * A null url falls back to the help-center index from DomainConfig. A null params gives a
     * plain GET; otherwise the body is POSTed. For example, params {"a":1} is sent as
     * {"a":1,"appver":"1.3.2.09091942"}.
     */
    private void loadUrlOrPost(String url,String params){
        LogUtil.i("HelpWebActivity url:"+url);
        if (null==url) {
            url=DomainConfig.getInstance().getXunDomainHelpCenter()+"/index";
        }
        if (null==params) {
            webView.loadUrl(url);
        } else {
            LogUtil.i("HelpWebActivity params:"+params);
            JSONObject tempParam=(JSONObject) JSONValue.parse(params);
            if (tempParam!=null){
                tempParam.put("appver", "1.3.2.09091942");
                webView.postUrl(url,tempParam.toJSONString().getBytes());
            }else{
                webView.postUrl(url, params.getBytes());
            }

        }
    }

    private void setupWebClients(){

        // Branches are tried in order, so mail, phone and forum links are handled before any
        // scheme check. Returning true stops the WebView from loading the URL itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i("HelpWebActivity override url:"+url);
                Uri newuri=Uri.parse(url);
                String scheme=newuri.getScheme();
                LogUtil.i("HelpWebActivity override scheme:"+scheme);
                // Mail and phone links go to the system; a failed start is only logged, and true
                // is still returned so the WebView never tries to load them.
                if (url.startsWith("mailto:")||url.startsWith("tel:")) {
                    try {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(myIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }else if(url.contains("bbs.xiaomi.cn")) {
                    Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(url));
                    startActivity(intent);
                    return true;
                }else if ("mqqwpa".equals(scheme)
                        ||"alipays".equals(scheme)
                        ||"weixin".equals(scheme)
                        ||"baidumap".equals(scheme)){
                    boolean ret=CommonUtil.openURIView(HelpWebActivity.this,newuri,scheme);
                    return ret;
                }else if ("xunshopmini".equals(scheme)){
                    return CommonUtil.openWeiXinMiNiProgram(HelpWebActivity.this,newuri);
                }else if ("xunshopshare".equals(scheme)){
                    DialogUtil.shareDialog(HelpWebActivity.this,url);
                    return true;
                }else if(url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else{
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The clear runs after the reloaded start page has finished, so a later back press
                // finds no earlier pages and finishes the activity.
                if (historyClearPending){
                    try {
                        webView.clearHistory();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    historyClearPending=false;
                }


            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The local error page is loaded only when the network service exists and reports
                // no connection; other load errors keep the WebView's own handling.
                if (myApp.getNetService()!=null&&!myApp.getNetService().isNetworkConnected()){
                    view.loadUrl("file:///android_asset/error.html");
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Shows the requesting origin. OK grants and Cancel or dismissal deny; the third
                // argument is false, so the answer is not remembered and the prompt appears again
                // next time.
                new AlertDialog.Builder(HelpWebActivity.this)
                        .setMessage(origin)
                        .setPositiveButton(android.R.string.ok, (d, w) -> callback.invoke(origin, true, false))
                        .setNegativeButton(android.R.string.cancel, (d, w) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(d -> callback.invoke(origin, false, false))
                        .show();
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles, the local error page's name and the "page cannot be opened" text
                // all count as failed loads, so the title falls back to the one for the web type.
                if (title != null && !title.equals("") && !title.equals("error.html")&&!title.equals("网页无法打开")) {
                    if (8 == webType) {
                        titleView.setText(HelpWebActivity.this.getString(R.string.about_traffic_detail));
                    }else{
                        titleView.setText(title);
                    }
                    // The bottom bar is updated only when a usable title arrives; the fallback
                    // path leaves it as it was.
                    updateBottomBarVisibility();

                }else {
                    updateTitleByType();
                }

            }
        });
    }
    /**
     * Each known type maps to a fixed string resource, and any type without a case (including -1)
     * uses help_service. For type 2, an ai_type other than 1 or 2 leaves the title unchanged. Type
     * 3 also shows the home button with the back drawable.
     */
    private void updateTitleByType(){
        switch (webType){
            case 0:
                titleView.setText(getString(R.string.help_service));
                break;
            case 1:
                titleView.setText(getString(2131886509));
                break;
            case 2:
                int aiType=getIntent().getIntExtra("ai_type",0);
                if (aiType==1) {
                    titleView.setText(getString(2131887800));
                } else if (aiType==2) {
                    titleView.setText(getString(2131887801));
                }
                break;
            case 3:
                titleView.setText(getString(2131887800));
                homeButton.setVisibility(View.VISIBLE);
                homeButton.setBackgroundResource(R.drawable.evdevan_btn_back_normal);
                break;
            case 4:
                titleView.setText(getString(2131887806));
                break;
            case 8:
                titleView.setText(getString(R.string.about_traffic_detail));
                break;
            case 9:
                titleView.setText(getString(2131890079));
                break;
            case 10:
                titleView.setText(getString(2131886305));
                break;
            case 11:
                titleView.setText(getString(2131886553));
                break;
            case 12:
                titleView.setText(getString(2131891732));
                break;
            default:
                titleView.setText(getString(R.string.help_service));
        }
    }

    /**
     * Must run after initView, because it changes homeButton and starts loading in webView.
     */
    private void initData(){
        String url=getIntent().getStringExtra("help_url");
        String params=getIntent().getStringExtra("params");
        webType=getIntent().getIntExtra("web_type",-1);
        showHomeButton=getIntent().getBooleanExtra("show_home_button",false);
        if (showHomeButton) {
            homeButton.setVisibility(View.VISIBLE);
            homeButton.setBackgroundResource(R.drawable.evdevan_btn_voice);
            this.helpUrl=url;
            this.params=params;
        }
        loadUrlOrPost(url,params);
    }

    /**
     * Pull-to-refresh is disabled, so the layout's SwipeRefreshLayout never triggers a reload.
     */
    private void initView(){
        titleView=(TextView)findViewById(R.id.title);
        webView=(WebView) findViewById(R.id.webView);
        backButton=(View)findViewById(R.id.leftmenu);
        backButton.setOnClickListener(this);
        homeButton=(ImageButton) findViewById(R.id.home);
        homeButton.setOnClickListener(this);
        bottomBar=(RelativeLayout)findViewById(R.id.bottombar);
        feedbackButton=(Button)findViewById(R.id.feedback);
        feedbackButton.setOnClickListener(this);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setEnabled(false);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is forwarded to the Tencent SDK, with no listener.
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton){
            // Going back needs both WebView history and a connection; when offline, the activity
            // finishes even if history exists.
            if (webView.canGoBack()) {
                if (myApp.getNetService()!=null&&myApp.getNetService().isNetworkConnected()) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }else if(view==homeButton){
            if (showHomeButton){
                historyClearPending=true;
                loadUrlOrPost(helpUrl, params);
            } else {
                // Opens a new instance of this activity as web type 2 with ai_type 1, so
                // updateTitleByType picks that title, and the body comes from the app's voice-AI
                // params.
                Intent intent=new Intent(HelpWebActivity.this,HelpWebActivity.class);
                intent.putExtra("web_type",2);
                intent.putExtra("ai_type",1);
                intent.putExtra("help_url","https://app.kidswatch.example/voiceai");
                intent.putExtra("params",myApp.getAiVoiceParams());
                startActivity(intent);
            }

        }else if(view==feedbackButton){
            Intent intent=new Intent(HelpWebActivity.this,AppFeedbackActivity.class);
            // The feedback screen receives the title currently shown as its label.
            intent.putExtra("label",titleView.getText());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In monkey mode the activity finishes before any layout or WebView setup.
        if (DevOptActivity.monkeyMode) {
            LogUtil.i("HelpWebActivity monkey mode, skip HelpWebActivity");
            finish();
            return;
        }
        setContentView(R.layout.activity_helpweb);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.white));
        initView();
        // Full web settings apply only when the stored privacy flag is 1; any other value,
        // including the default 0, uses the no-agreement profile.
        if (myApp.getIntValue("share_pref_privacy_agree",0)==1) {
            WebViewUtil.getInstance().initWebSettings(webView,this,myApp.miit_oaid);
        } else {
            WebViewUtil.getInstance().initWebSettingsNoAgree(webView,this,myApp.miit_oaid);
        }
        WebViewUtil.getInstance().dealJavascriptLeak(webView);
        initData();
        setupWebClients();
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Each download URL is handed to an ACTION_VIEW intent instead of being saved. If
                // no app can take it, the exception is logged and nothing else happens.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }catch (Exception e){
                    LogUtil.e("HelpWebActivity onDownloadStart failed, url="+url, e);
                }
            }
        });

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // When offline, back finishes at once, skipping the WebView history.
                if (myApp.getNetService()!=null&&myApp.getNetService().isNetworkConnected()) {
                    if (webView != null && webView.canGoBack()) {
                        if (myApp.getNetService() != null && myApp.getNetService().isNetworkConnected()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    } else{
                        // With no history left, this callback disables itself so that
                        // onBackPressed reaches the default handling instead of calling back into
                        // it, then enables itself again for later presses.
                        setEnabled(false);
                        onBackPressed();
                        setEnabled(true);
                    }
                } else {
                    finish();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this,callback);
    }
}
