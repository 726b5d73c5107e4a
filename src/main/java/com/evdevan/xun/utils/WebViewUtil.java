/*
 * Configures WebViews and routes URLs to in-app web screens. A lazily created singleton holds the
 * settings helpers, which enable JavaScript, DOM storage, zoom and wide viewport and choose a
 * cache mode. They also extend the user agent with app and device tokens or, for auto-login, with
 * a JSON string built by mituUAStr. Static helpers pick a target activity for a URL based on
 * whether it contains jsbridge=1, whether its scheme and host match the shop or discover site for
 * the debug or release build, and which menu it came from. They then start that activity with the
 * URL in the targetUrl extra. setDataDirectorySuffix separates WebView data for any process other
 * than the main one on Android 9 and later.
 */
package com.evdevan.xun.utils;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welderex.wear.BaiduAuthConstants;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.AdWebViewActivity;
import com.evdevan.xun.activitys.DiscoverActivity;
import com.evdevan.xun.activitys.StoreActivity;
import com.evdevan.xun.feedback.WebJsBridge2Activity;
import com.evdevan.xun.webcenter.activitys.MultFunWebViewActivity;
import com.evdevan.xun.webcenter.activitys.WebJsBridgeActivity;

import net.minidev.json.JSONObject;

public class WebViewUtil {

    private static final String TAG = "WebViewUtil";

    /**
     * Extra key set to true when onNextPage opens MultFunWebViewActivity from a DiscoverActivity
     * context.
     */
    public static final String EXTRA_RETURN_TO_DISCOVER = "return_to_discover";
    public static final String EXTRA_GO_DISCOVER_HOME = "go_discover_home";
    private static WebViewUtil instance;

    private WebViewUtil() {

    }

    /**
     * synchronized, so concurrent first calls create only one instance, which then lives for the
     * whole process.
     */
    public static synchronized WebViewUtil getInstance() {
        if (instance == null)
            instance = new WebViewUtil();
        return instance;
    }

    // 移除系统注入的 JavaScript 接口
    @TargetApi(11)
    public void dealJavascriptLeak(WebView webView) {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }



    /**
     * Uses LOAD_DEFAULT caching, unlike the two variants below, which use LOAD_NO_CACHE.
     */
    public void initWebSettings(WebView webView, Context context,String oaid) {


        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);

        settings.setSupportZoom(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        //设置编码
        settings.setDefaultTextEncodingName("UTF-8");

        settings.setDomStorageEnabled(true);

        //允许加载网络图片
        settings.setBlockNetworkImage(false);

        // Appends to the WebView's current agent string, so calling this twice on one WebView
        // appends the tokens twice. oaid is concatenated as given, so a null oaid becomes the text
        // "null".
        String UA = webView.getSettings().getUserAgentString() +
                " cmsVersion/new"+
                " Xunversion/"+ "1.3.2.09091942"+
                " Packagename/"+ "com.evdevan.xun"+
                " networkType/"+ NetWorkUtils.transNetNameByNetCode(context)+
                " oaid/"+ oaid+
                " anid/"+ SystemUtils.getANDROID_ID(context)+
                " brand/"+ SystemUtils.getDeviceBrand();

        LogUtil.d("userAgent:"+UA);


        settings.setUserAgentString(UA);
        settings.setGeolocationEnabled(true);
    }

    /**
     * Uses the same base settings as initWebSettings but without caching. mBralalorApp must be
     * non-null, since isAutoLogin is called on it.
     */
    public void initWebSettings2(WebView webView, Context context,String oaid, BralalorApp mBralalorApp,int isBindWatch) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        //设置编码
        settings.setDefaultTextEncodingName("UTF-8");

        settings.setDomStorageEnabled(true);

        //允许加载网络图片
        settings.setBlockNetworkImage(false);
        String UA = webView.getSettings().getUserAgentString();

        // Auto-login users get "---" followed by the JSON from mituUAStr. Everyone else gets the
        // same space-separated token list as initWebSettings.
        if (mBralalorApp.isAutoLogin()) {
            //设置UA/
            UA += "---" + mituUAStr(mBralalorApp,isBindWatch);
            LogUtil.e("xlk ua = " + UA);

        } else {
            UA += " cmsVersion/new"
                    + " Xunversion/" + "1.3.2.09091942"
                    + " Packagename/" + "com.evdevan.xun"
                    + " networkType/" + NetWorkUtils.transNetNameByNetCode(context)
                    + " oaid/" + oaid +
                    " anid/" + SystemUtils.getANDROID_ID(context) +
                    " brand/" + SystemUtils.getDeviceBrand();

            LogUtil.d("userAgent:" + UA);

        }

        settings.setUserAgentString(UA);


        settings.setGeolocationEnabled(true);
    }

    /**
     * Applies base settings only: the user agent and geolocation are left unchanged, so no device
     * identifiers are added.
     */
    public void initWebSettingsNoAgree(WebView webView, Context context,String oaid) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        //设置编码
        settings.setDefaultTextEncodingName("UTF-8");

        settings.setDomStorageEnabled(true);

        //允许加载网络图片
        settings.setBlockNetworkImage(false);
    }


    /**
     * An empty or null URL does nothing. A URL containing jsbridge=1 opens a bridge activity,
     * using WebJsBridge2Activity when it also contains whitelistRequestFeedback. Any other URL
     * opens MultFunWebViewActivity with the given channel.
     */
    public static void onNextPage(Context context, String url,String channel) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent;
        if(url.contains("jsbridge=1")){
            Class targetActivity = isWhitelistRequestFeedbackUrl(url)
                    ? WebJsBridge2Activity.class : WebJsBridgeActivity.class;
            intent=new Intent(context, targetActivity);
            // FLAG_ACTIVITY_NEW_TASK allows starting from a Context that is not an activity, such
            // as the application.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("targetUrl", url);
        }else {


            intent = new Intent(context, MultFunWebViewActivity.class);
            intent.putExtra("targetUrl", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(BaiduAuthConstants.EXTRA_CHANNEL, channel);
            if (context instanceof DiscoverActivity) {
                intent.putExtra(EXTRA_RETURN_TO_DISCOVER, true);
            }
        }
        context.startActivity(intent);

    }
    /**
     * This variant sets no NEW_TASK flag, so context should be an activity. The channel is fixed
     * to channel_sub_find and showTitleMenu is passed through to the non-bridge screen.
     */
    public static void onNextPage(Context context, String url, Boolean showTitleMenu) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent;
        if(url.contains("jsbridge=1")){
            Class targetActivity = isWhitelistRequestFeedbackUrl(url)
                    ? WebJsBridge2Activity.class : WebJsBridgeActivity.class;
            intent=new Intent(context, targetActivity);
            intent.putExtra("targetUrl", url);
        }else {
            intent = new Intent(context, MultFunWebViewActivity.class);
            intent.putExtra("targetUrl", url);
            intent.putExtra(BaiduAuthConstants.EXTRA_CHANNEL, "channel_sub_find");
            intent.putExtra("show_title_menu", showTitleMenu);
            if (context instanceof DiscoverActivity) {
                intent.putExtra(EXTRA_RETURN_TO_DISCOVER, true);
            }
        }

        context.startActivity(intent);
    }

    private String getDataSource(int isBindWatch)
    {
        // Returns app_center only when isBindWatch is exactly 1; any other value, 0 included,
        // gives sys.
        String DataSource="sys";
        if(isBindWatch==1) {
            DataSource = "app_center";
        }
        return DataSource;
    }

    /**
     * Builds the auto-login agent JSON as {data_source, data:{...}}. A missing login id, current
     * user or focus watch turns uid, fw_ver and product_sn into empty strings, not nulls.
     */
    private String mituUAStr(BralalorApp app,int isBindWatch){

        String SystemVersion=Build.VERSION.RELEASE;
        String DeviceModel= AndroidUtil.getPhoneBrand();
        int  nSdk= Build.VERSION.SDK_INT;
        String CountryCode="86";
        String uid,fw_ver,product_sn;

        if(app.getLoginXiaomiId()!=null)
            uid=app.getLoginXiaomiId();
        else
            uid="";

        if(app.getCurUser()!=null&&app.getCurUser().getFocusWatch()!=null)
        {
            fw_ver=app.getCurUser().getFocusWatch().getVerCur();
            product_sn=app.getCurUser().getFocusWatch().getMachSn();
        }
        else
        {
            fw_ver="";
            product_sn="";
        }

        JSONObject json =new JSONObject();

        // data_source depends only on isBindWatch, through getDataSource.
        json.put("data_source",getDataSource(isBindWatch));

        JSONObject obj=new JSONObject();
        obj.put("OSNanme","Android");
        obj.put("OSVersion",SystemVersion);
        obj.put("AppVersion", "1.3.2.09091942");
        obj.put("Channel","appstore");
        obj.put("DeviceBrand",DeviceModel);
        obj.put("DeviceModel",String.valueOf(nSdk));
        obj.put("CountryCode",CountryCode);

        {
            obj.put("user_id",uid);
            obj.put("app_version_code","1.3.2.09091942");
            obj.put("fw_ver",fw_ver);
            obj.put("product_sn",product_sn);
            obj.put("appSource","watchapp");
            obj.put("standby1","");
            obj.put("standby2","");
        }

        json.put("data",obj);
        return json.toJSONString();
    }
    /**
     * Returns channel_sub_store for the shop site and channel_sub_find for the discover site or an
     * empty URL; otherwise it returns the given channel. isDebugVer chooses between the test and
     * production site roots.
     */
    public static String onGetChannalByUrl(String url, boolean isDebugVer, String channel) {
        if (TextUtils.isEmpty(url)) {
            return "channel_sub_find";
        }
        String prdShopUrl;
        String prdDiscoverUrl;
        if(isDebugVer){
            prdShopUrl = "https://store-test.example";  //测试环境地址
            prdDiscoverUrl = "https://portal-test.example";//测试环境地址

        }else {
            prdShopUrl = "https://store.example";   //商城环境地址
            prdDiscoverUrl = "https://portal.example";//正式环境地址
        }

        if (isUrlOfSite(url, prdShopUrl)) {
            channel = "channel_sub_store";
        } else if (isUrlOfSite(url, prdDiscoverUrl)) {
            channel = "channel_sub_find";
        }
        return channel;
    }
    /**
     * Opens AdWebViewActivity for a discover-site URL or StoreActivity for a shop-site URL and
     * returns true. Any other URL starts nothing and returns false, leaving the caller to handle
     * it.
     */
    public static boolean jumpDiffPlatFromSubUrl(Context context,String oldUrl, boolean isDebugVer) {
        String prdShopUrl;
        String prdDiscoverUrl;
        if(isDebugVer){
            prdShopUrl = "https://store-test.example";
            prdDiscoverUrl = "https://portal-test.example";
        }else {
            prdShopUrl = "https://store.example";
            prdDiscoverUrl = "https://portal.example";

        }

        if (isUrlOfSite(oldUrl, prdDiscoverUrl)) {
            Intent intent = new Intent(context, AdWebViewActivity.class);
            intent.putExtra("targetUrl", oldUrl);
            context.startActivity(intent);
            return true;
        } else if (isUrlOfSite(oldUrl, prdShopUrl)) {
            Intent intent = new Intent(context, StoreActivity.class);
            intent.putExtra("targetUrl", oldUrl);
            context.startActivity(intent);
            return true;
        }
        return false;
    }



    /**
     * 通过url地址区分是否需要跳转二级页面
     * @param context
     * @param url
     * @param from
     * @param isDebugVer
     * @return
     */
    public static boolean jumpDiffPlatformByUrlName(Context context, String url, int from, boolean isDebugVer) {
        //from=1商城 2发现
        String prdShopUrl;
        String prdDiscoverUrl;
        if(isDebugVer){
            prdShopUrl = "https://store-test.example";
            prdDiscoverUrl = "https://portal-test.example";
        }else {
            prdShopUrl = "https://store.example";
            prdDiscoverUrl = "https://portal.example";

        }

        // Works like jumpDiffPlatFromSubUrl but is also gated by from: the discover route needs
        // from 2 and the shop route needs from 1. For example, a shop URL with from 2 returns
        // false.
        if (isUrlOfSite(url, prdDiscoverUrl)&&from==2) { //发现菜单地址2级页面
            Intent intent = new Intent(context, AdWebViewActivity.class);
            intent.putExtra("targetUrl", url);
            context.startActivity(intent);
            return true;
        } else if (isUrlOfSite(url, prdShopUrl)&&(from==1)) {
            Intent intent = new Intent(context, StoreActivity.class);
            intent.putExtra("targetUrl", url);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    private static boolean isUrlOfSite(String url, String siteUrl) {
        // Empty URLs and any URL containing a backslash are rejected before parsing. Only scheme
        // and host are compared, ignoring case, so path, port and query do not matter. A URL with
        // no scheme or host parses to null parts, which equalsIgnoreCase treats as unequal.
        if (TextUtils.isEmpty(url) || url.indexOf('\\') >= 0) {
            return false;
        }
        // Trimming first keeps leading spaces from ending up in the parsed scheme.
        Uri uri = Uri.parse(url.trim());
        Uri site = Uri.parse(siteUrl);
        return site.getScheme().equalsIgnoreCase(uri.getScheme())
                && site.getHost().equalsIgnoreCase(uri.getHost());
    }

    private static boolean isWhitelistRequestFeedbackUrl(String targetUrl) {
        // This is a plain substring test, so the marker matches anywhere in the URL, path and
        // query alike.
        return !TextUtils.isEmpty(targetUrl)
                && targetUrl.contains("whitelistRequestFeedback");
    }
    /**
     * Android 9 and later do not allow processes to share one WebView data directory, so each
     * process other than the main one gets its own suffix named after it. This must run before
     * that process uses WebView. Any exception, such as the IllegalStateException thrown after
     * WebView is in use, is printed and ignored.
     */
    public static void setDataDirectorySuffix() {
        try {
            // 9.0+ WebView 目录隔离
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = Application.getProcessName();
                if (!"com.evdevan.xun".equals(processName)) { //判断不等于默认进程名称
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
