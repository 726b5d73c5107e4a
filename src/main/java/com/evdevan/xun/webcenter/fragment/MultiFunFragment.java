/*
 * Shows a WebView tab in one of two modes chosen by a flag argument: a discovery mode that loads a
 * home page by GET and polls an unread-comment endpoint, and a store mode that POSTs an encrypted
 * user and device profile to the home page. Lifecycle drives setup: onCreate reads the flag,
 * onActivityCreated captures the app, picks URLs and attaches clients, refresh, event observer and
 * JS bridge, and loads the page only if the tab is already visible; otherwise setUserVisibleHint
 * does the first load. The urlLoaded and webSettingsInited flags are shared by these paths to
 * guard the first load and settings setup. In discovery mode the page's index state goes to an
 * optional listener, and the comment result toggles a red dot and is broadcast on the "connect"
 * event bus.
 */
package com.evdevan.xun.webcenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.BaiduAuthConstants;
import com.welderex.wear.CloudWebViewClient;
import com.welderex.wear.InterstitialAdManager;
import com.welderex.wear.JsBridge;
import com.welderex.wear.NetConfig;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.BaiDuStatUtils;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.RedDotUtils;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.WebViewUtil;
import com.evdevan.xun.views.MyWebView;
import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;

import java.io.IOException;
import java.net.URLEncoder;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Create it through newInstance; the four view fields below are filled by the generated binding
 * during onCreateView and set back to null by its unbind.
 */
public class MultiFunFragment extends Fragment {

    @BindView(R.id.webcontent)
    public MyWebView webcontent;
    @BindView(R.id.pg_progress)
    public ProgressBar pg_progress;
    @BindView(R.id.mSwipeRefreshView)
    public SwipeRefreshLayout mSwipeRefreshView;
    @BindView(R.id.iv_red)
    public ImageView iv_red;

    /**
     * Both are captured in initWebViewDelayed, so they stay null until onActivityCreated;
     * setUserVisibleHint returns early while app is null.
     */
    private BralalorApp app;
    private Activity activityRef;
    /**
     * Most branches test only equality with FIND_FUN, so any other value takes the store path
     * there, while initUrls gives the store URL only for STORE_FUN.
     */
    private String functionFlag;
    /**
     * Remember what the last profile POST was built from, so setUserVisibleHint reposts only when
     * the nickname or the watch count has changed.
     */
    private String lastNickName;
    private int lastWatchCount = 0;
    /**
     * Set by every load path; while false, setUserVisibleHint and loadWebContent perform the
     * initial load.
     */
    private boolean urlLoaded = false;
    /**
     * Lets setUserVisibleHint skip its own settings setup once the delayed or visible-at-creation
     * path has already run it.
     */
    private boolean webSettingsInited = false;
    /**
     * Filled by initUrls; userCenterUrl and commentUrl are assigned only in discovery mode.
     */
    private String homeUrl;
    private String userCenterUrl;
    private String commentUrl;

    private DiscoverHomeStateListener homeStateListener;
    /**
     * In-flight marker for fetchCommentCount, cleared on failure, on a non-200 code, on a parse
     * error, or on the UI thread after a successful result.
     */
    private boolean commentRequesting = false;

    /**
     * Receives true while the discovery web view is on its index page and false elsewhere;
     * notifications are only sent in FIND_FUN mode.
     */
    public interface DiscoverHomeStateListener {
        void onHomeStateChanged(boolean isAtHome);
    }

    /**
     * Storing the flag in the arguments bundle lets it be read back in onCreate, including after
     * the system re-creates the fragment.
     */
    public static MultiFunFragment newInstance(String flag) {
        MultiFunFragment fragment = new MultiFunFragment();
        Bundle args = new Bundle();
        args.putString("function_flag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reports the current state right away when the view is already bound, so a listener set late
     * does not wait for the next page load.
     */
    public void setOnDiscoverHomeStateListener(DiscoverHomeStateListener listener) {
        this.homeStateListener = listener;
        if (listener != null && webcontent != null) {
            notifyHomeStateListener(isAtHomePage());
        }
    }

    private void notifyHomeStateListener(boolean isAtHome) {
        if (homeStateListener != null && BaiduAuthConstants.FIND_FUN.equals(functionFlag)) {
            homeStateListener.onHomeStateChanged(isAtHome);
        }
    }

    /**
     * Store mode and a not-yet-bound view both count as home, so callers see the home state in
     * those cases.
     */
    public boolean isAtHomePage() {
        if (!BaiduAuthConstants.FIND_FUN.equals(functionFlag) || webcontent == null) {
            return true;
        }
        String currentUrl = webcontent.getUrl();
        return isIndexPage(currentUrl);
    }

    /**
     * Empty, about: and file: URLs count as home. Without a hash the path must contain
     * /index.html; with one, the text after the hash decides: for .../index.html#/?_t= the part is
     * /?_t=, which starts with /? so true, while for .../index.html#/user it is /user, so false.
     */
    private static boolean isIndexPage(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("about:") || url.startsWith("file:")) {
            return true;
        }
        int hashIndex = url.indexOf('#');
        if (hashIndex < 0) {
            return url.contains("/index.html");
        }
        String fragment = url.substring(hashIndex + 1);
        return fragment.isEmpty() || "/".equals(fragment) || fragment.startsWith("/?");
    }

    /**
     * Called when the tab's visibility changes and may come before onActivityCreated, hence the
     * early return while app is unset. It logs analytics, clears the shop red dot, performs the
     * first load, reposts the store page when the user data changed, and shows or destroys the
     * interstitial ad.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() == null || app == null) {
            return;
        }
        if (isVisibleToUser && app != null && BaiduAuthConstants.FIND_FUN.equals(functionFlag)) {
            LogUtil.e("AdWebViewFragment FIND_FUN userVisibleHint");
            // Records a navigation click whose title is a string resource, one call per mode when
            // that tab becomes visible.
            String title = app.getString(2131886165);
            BaiDuStatUtils.setBaiDuStatNavigationBtnClick(title, app, 183, app);
        }
        if (isVisibleToUser && app != null && BaiduAuthConstants.STORE_FUN.equals(functionFlag)) {
            LogUtil.e("AdWebViewFragment STORE_FUN userVisibleHint");
            String title = app.getString(2131890971);
            BaiDuStatUtils.setBaiDuStatNavigationBtnClick(title, app, 183, app);
        }
        // After the super call this reads back the value just passed in.
        if (getUserVisibleHint()) {
            if (!BaiduAuthConstants.FIND_FUN.equals(functionFlag)) {
                // The cast to MainActivity throws if the host is another activity; the exception
                // is caught and printed so the rest of this method still runs.
                RedDotUtils.getInstance(app).setReddotShowedNotByEid("xunshop");
                if (isAutoLoginEnabled() && CommonUtil.isHaveWatchList(app)) {
                    try {
                        ((MainActivity) getActivity()).refreshShopRedDot();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // First load: settings are initialised here synchronously when the one-second delayed
            // setup has not run yet.
            if (!urlLoaded) {
                if (!webSettingsInited) {
                    LogUtil.e("multiFunFragment:initWebSettings1");
                    WebViewUtil.getInstance().initWebSettings(webcontent, getContext(), app.miit_oaid);
                }
                // Discovery loads the token-adjusted home URL by GET and then fetches the unread
                // comment count.
                if (BaiduAuthConstants.FIND_FUN.equals(functionFlag)) {
                    String targetUrl = AppStoreUtils.switchUrlByToken(app, homeUrl);
                    webcontent.loadUrl(targetUrl);
                    urlLoaded = true;
                    fetchCommentCount();
                } else {
                    loadUrlWithUserInfo();
                }
            }
        }
        // Runs on both show and hide. A non-empty nickname that differs from the last one wins;
        // otherwise, under auto-login, a changed watch count reposts, e.g. lastWatchCount 0 and
        // two watches now gives a repost that sets it to 2.
        if (!BaiduAuthConstants.FIND_FUN.equals(functionFlag)) {
            String nickName = app.getStringValueNoDecrypt("nick_name", "");
            if (!TextUtils.isEmpty(nickName) && !nickName.equals(lastNickName)) {
                lastNickName = nickName;
                loadUrlWithUserInfo();
            } else if (isAutoLoginEnabled()
                    && app.getCurUser() != null
                    && app.getCurUser().getWatchList() != null
                    && lastWatchCount != app.getCurUser().getWatchList().size()) {
                loadUrlWithUserInfo();
            }
        }
        // Only under the ad preference value checked here: discovery shows an interstitial when it
        // becomes visible and destroys the ad when hidden.
        if (app != null && InterstitialAdManager.getAdsShowViewPref(app).equals("yuer")) {
            if (isVisibleToUser) {
                if (BaiduAuthConstants.FIND_FUN.equals(functionFlag)) {
                    InterstitialAdManager.showInterstitial(app, activityRef);
                }
            } else if (BaiduAuthConstants.FIND_FUN.equals(functionFlag)) {
                InterstitialAdManager.destroyGdtAd();
            }
        }
    }

    private boolean isAutoLoginEnabled() {
        return app.isAutoLogin();
    }

    /**
     * Inflates the layout resource and lets ButterKnife bind the fields and the menu click on the
     * new root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2131559203, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Opens the user-center page as a new page; the dev-server flag affects the channel derived
     * from that URL.
     */
    @OnClick(R.id.icon_menu)
    public void onClickMenu() {
        boolean isDevServer = app.getIntValue("dev_server_flag", 0) > 0;
        String channel = WebViewUtil.onGetChannalByUrl(userCenterUrl, isDevServer, "channel_sub_find");
        WebViewUtil.onNextPage(activityRef, userCenterUrl, channel);
    }

    /**
     * functionFlag stays null when no arguments were set, which every check treats as store mode
     * except initUrls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            functionFlag = getArguments().getString("function_flag");
        }
    }

    /**
     * Order matters: initWebViewDelayed sets app before initUrls reads it, and initUrls sets
     * homeUrl before loadWebContent may load it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initWebViewDelayed();
        initUrls();
        initListener();
        initReceiver();
        addJsBridge();
        loadWebContent();
    }

    /**
     * Refreshes the comment count each time the visible discovery tab resumes.
     */
    @Override
    public void onResume() {
        LogUtil.e("AdWebViewFragment onResume");
        if (getUserVisibleHint() && BaiduAuthConstants.FIND_FUN.equals(functionFlag)) {
            fetchCommentCount();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InterstitialAdManager.destroyYfAds();
    }

    /**
     * Sends the discovery web view back to its home page and reports the home state at once
     * instead of waiting for load progress to reach 100.
     */
    public void refreshHomeUrl() {
        if (!BaiduAuthConstants.FIND_FUN.equals(functionFlag) || webcontent == null || app == null) {
            return;
        }
        if (TextUtils.isEmpty(homeUrl) || !isAdded() || getView() == null) {
            return;
        }
        String targetUrl = AppStoreUtils.switchUrlByToken(app, homeUrl);
        webcontent.loadUrl(targetUrl);
        urlLoaded = true;
        notifyHomeStateListener(true);
    }

    /**
     * The layout's title bar, title and progress bar start hidden; MyWebView is handed the swipe
     * layout.
     */
    private void initViews() {
        mSwipeRefreshView.setColorSchemeResources(2131099733);
        webcontent.setViewGroup(mSwipeRefreshView);
        getView().findViewById(R.id.titlebar).setVisibility(View.GONE);
        getView().findViewById(R.id.title).setVisibility(View.GONE);
        pg_progress.setVisibility(View.GONE);
    }

    /**
     * Schedules settings setup one second later on the current thread's looper, while the
     * JavaScript-interface cleanup below runs immediately.
     */
    private void initWebViewDelayed() {
        if (app == null) {
            app = (BralalorApp) getActivity().getApplication();
        }
        if (activityRef == null) {
            activityRef = getActivity();
        }
        // Initialise the WebView settings one second later, unless the activity is already gone
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fragment may have lost its activity during the delay, so the runnable
                    // checks again before touching the web view.
                    if (getActivity() == null || CommonUtil.isDestroy(getActivity())) {
                        return;
                    }
                    LogUtil.e("multiFunFragment:initWebSettings2");
                    WebViewUtil.getInstance().initWebSettings(webcontent, getActivity(), app.miit_oaid);
                    webSettingsInited = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000L);
        WebViewUtil.getInstance().dealJavascriptLeak(webcontent);
    }

    private void loadWebContent() {
        webcontent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // At 100 the bar hides and the index state is recomputed from the loaded URL, so
                // navigation inside the page reaches the listener.
                if (progress == 100) {
                    pg_progress.setVisibility(View.GONE);
                    if (homeStateListener != null) {
                        notifyHomeStateListener(isIndexPage(view.getUrl()));
                    }
                } else {
                    pg_progress.setVisibility(View.VISIBLE);
                    pg_progress.setProgress(progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webcontent.setWebViewClient(new CloudWebViewClient(getActivity(), app, "channel_main"));
        // Initial load for a tab that is already visible at creation; a hidden tab waits for
        // setUserVisibleHint instead.
        if (!urlLoaded && app != null && webcontent != null && getUserVisibleHint()) {
            WebViewUtil.getInstance().initWebSettings(webcontent, getContext(), app.miit_oaid);
            LogUtil.e("multiFunFragment:initWebSettings3");
            webSettingsInited = true;
            if (BaiduAuthConstants.FIND_FUN.equals(functionFlag)) {
                String targetUrl = AppStoreUtils.switchUrlByToken(app, homeUrl);
                webcontent.loadUrl(targetUrl);
            } else {
                loadUrlWithUserInfo();
            }
            urlLoaded = true;
        }
    }

    private void initUrls() {
        boolean isDevServer = app.getIntValue("dev_server_flag", 0) > 0;
        // A positive dev-server flag selects test hosts; store mode needs only a home URL, and
        // every URL then passes through NetConfig.onServer.
        if (isDevServer) {
            if (BaiduAuthConstants.STORE_FUN.equals(functionFlag)) {
                homeUrl = "https://testshop.kids.example/mobile/login.htm?vs=1";
            } else {
                // The home URL ends in #/?_t=, which isIndexPage treats as the index page.
                homeUrl = "https://yuertest.kids.example/index.html#/?_t=";
                userCenterUrl = "https://yuertest.kids.example/index.html#/user";
                commentUrl = "https://yuertest.kids.example/api/v1/notification/comment";
            }
        } else {
            if (BaiduAuthConstants.STORE_FUN.equals(functionFlag)) {
                homeUrl = "https://shop.kids.example/mobile/login.htm?vs=1";
            } else {
                homeUrl = "https://yuer.kids.example/index.html#/?_t=";
                userCenterUrl = "https://yuer.kids.example/index.html#/user";
                commentUrl = "https://yuer.kids.example/api/v1/notification/comment";
            }
        }
        homeUrl = NetConfig.onServer(homeUrl);
        userCenterUrl = NetConfig.onServer(userCenterUrl);
        commentUrl = NetConfig.onServer(commentUrl);
    }

    private void addJsBridge() {
        // Only the discovery page gets the bridge, exposed to page scripts as OCJSBridge.
        if (BaiduAuthConstants.FIND_FUN.equals(functionFlag)) {
            webcontent.addJavascriptInterface(new JsBridge(getActivity(), app), "OCJSBridge");
        }
    }

    /**
     * Marks the page loaded even when it returns early for a null view or app. With auto-login and
     * a non-empty AES key it POSTs the profile; otherwise it loads homeUrl by plain GET.
     */
    private void loadUrlWithUserInfo() {
        urlLoaded = true;
        if (webcontent == null || app == null) {
            return;
        }
        if (isAutoLoginEnabled() && app.getNetService() != null && !TextUtils.isEmpty(app.getNetService().getAesKey())) {
            JSONObject params = new JSONObject();
            params.put("EID", app.getCurUser().getEid());
            params.put("openId", app.getLoginId());
            params.put("uuid", app.getLastUnionId());
            params.put("nickName", app.getCurUser().getNickname());
            params.put("cellPhone", app.getCurUser().getCellNum());
            params.put("headImg", app.getCurUser().getHeadPath());

            // One object per watch with EID, device type and SN; an empty array is sent when the
            // user has no watch list.
            JSONArray deviceArray = new JSONArray();
            if (app.getCurUser().getWatchList() != null) {
                for (WatchData data : app.getCurUser().getWatchList()) {
                    JSONObject device = new JSONObject();
                    device.put("EID", data.getEid());
                    device.put("devicetype", data.getDeviceType());
                    device.put("SN", data.getMachSn());
                    deviceArray.add(device);
                }
            }
            params.put("devices", deviceArray);
            LogUtil.e("store Upload Data:" + params.toString());

            // The AES key is passed as both the key and the IV argument; the token is appended
            // after the Base64 text, and the whole string is URL-encoded as the POST body.
            String encryptedData = BASE64Encoder.encode(
                    AESUtil.encryptAESCBC(params.toString(),
                            app.getNetService().getAesKey(),
                            app.getNetService().getAesKey())) + app.getToken();
            try {
                webcontent.postUrl(homeUrl, URLEncoder.encode(encryptedData, "utf-8").getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Recorded after posting so setUserVisibleHint can detect a later change in the watch
            // count.
            if (app.getCurUser().getWatchList() != null) {
                lastWatchCount = app.getCurUser().getWatchList().size();
            }
        } else {
            webcontent.loadUrl(homeUrl);
        }
    }

    private void fetchCommentCount() {
        LogUtil.e("sendCommentInfo ishas:" + commentRequesting);
        if (commentRequesting) {
            commentRequesting = false;
            return;
        }
        commentRequesting = true;
        // The callback runs on a network thread, so view and event-bus work is handed to the UI
        // thread through activityRef.
        CommonUtil.sendCommentGetReq(
                AppStoreUtils.getContentToken(app),
                commentUrl,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e("comment get fail.");
                        commentRequesting = false;
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String responseString = response.body().string();
                            LogUtil.e("comment get response." + responseString);
                            JSONObject responseJson = (JSONObject) JSONValue.parse(responseString);
                            // Expects a JSON object whose code and data are integers; any other
                            // shape throws and is caught below, which clears the in-flight flag.
                            if ((Integer) responseJson.get("code") == 200) {
                                int count = (Integer) responseJson.get("data");
                                activityRef.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        commentRequesting = false;
                                        ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.broast.discovery.warn");
                                        JSONObject warnObj = new JSONObject();
                                        warnObj.put("updateTime", TimeUtil.getTimeStampLocal());
                                        // Only presence is broadcast, not the count: data 5 shows
                                        // the red dot and sends size 1, data 0 hides it and sends
                                        // size 0.
                                        if (count > 0) {
                                            iv_red.setVisibility(View.VISIBLE);
                                            warnObj.put("size", 1);
                                        } else {
                                            iv_red.setVisibility(View.GONE);
                                            warnObj.put("size", 0);
                                        }
                                        connectEvent.putExtra("discovery_warn_info", warnObj.toString());
                                        // Skips the broadcast once the fragment has lost its
                                        // activity.
                                        if (getActivity() != null) {
                                            LiveEventBus.get("connect").postOrderly(connectEvent);
                                        }
                                    }
                                });
                            } else {
                                commentRequesting = false;
                            }
                            // Reached only when parsing did not throw.
                            response.close();
                        } catch (Exception e) {
                            commentRequesting = false;
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initListener() {
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (BaiduAuthConstants.FIND_FUN.equals(functionFlag)) {
                    // Discovery reloads when the current URL contains http and otherwise loads the
                    // token-adjusted home; store mode reposts the profile.
                    if (webcontent.getUrl().contains("http")) {
                        webcontent.reload();
                    } else if (BaiduAuthConstants.FIND_FUN.equals(functionFlag)) {
                        String targetUrl = AppStoreUtils.switchUrlByToken(app, homeUrl);
                        webcontent.loadUrl(targetUrl);
                    }
                    urlLoaded = true;
                } else {
                    loadUrlWithUserInfo();
                }
                // The spinner stops at once rather than when the page finishes.
                mSwipeRefreshView.setRefreshing(false);
            }
        });
        // Pull-to-refresh starts only while the web view is scrolled to its top.
        mSwipeRefreshView.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout swipeRefreshLayout, @Nullable View view) {
                return webcontent.getScrollY() > 0;
            }
        });
    }

    private void initReceiver() {
        // Observing with the view lifecycle owner stops delivery when the view is destroyed.
        LiveEventBus.get("connect", ConnectEvent.class)
                .observe(getViewLifecycleOwner(), new Observer<ConnectEvent>() {
                    @Override
                    public void onChanged(ConnectEvent event) {
                        onConnectEvent(event);
                    }
                });
    }

    private void onConnectEvent(ConnectEvent event) {
        // In discovery mode, loads the event's help_url or the home URL when it is empty, then
        // forces a reload through a javascript: URL.
        if ("com.evdevan.xun.action.receive.ad.webview.url".equals(event.getEventName())) {
            if (BaiduAuthConstants.FIND_FUN.equals(functionFlag)
                    && webcontent != null
                    && isAdded() && getView() != null && app != null) {
                String helpUrl = event.getStringExtra("help_url");
                String targetUrl = TextUtils.isEmpty(helpUrl) ? homeUrl : helpUrl;
                targetUrl = AppStoreUtils.switchUrlByToken(app, targetUrl);
                LogUtil.i("adWebViewFragment targetUrl : " + targetUrl);
                webcontent.loadUrl(targetUrl);
                webcontent.loadUrl("javascript:window.location.reload( true )");
                urlLoaded = true;
            }
        }
    }

}
