/*
 * Shows a sport health web page in a custom WebView with pull-to-refresh and a progress bar. The
 * page URL is a base URL, chosen by a dev-server flag, with the app's content token appended.
 * onActivityCreated wires the pieces in order, and the URL is loaded at most once per view through
 * loadUrlOnce, either from setupWebClient when visible or from onResume. After a page finishes,
 * the focused watch's eid is pushed to the page once. The page can also request the eid through
 * the "getCurrentEid" handler. onDestroyView tears down the WebView and resets all four flags, so
 * a recreated view starts over.
 */
package com.evdevan.xun.sportsV3.newSportHealth.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welderex.wear.JsBridge;
import com.welderex.wear.JsCallback;
import com.welderex.wear.JsHandler;
import com.welderex.wear.PhotoThumbnailLoader;
import com.welderex.wear.WebPageClient;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.WebViewUtil;
import com.evdevan.xun.views.MyWebView;

public class SportWebFragment extends Fragment {
    private Activity activity;
    private boolean pageLoaded = false;
    private String sportsUrl;

    /**
     * Set by the delayed init in initWebSettings2, by setupWebClient, or by loadUrlOnce, so
     * settings are not applied again by loadUrlOnce.
     */
    private boolean webSettingsReady = false;
    /**
     * Guards loadUrlOnce and is required before sendFocusEid will push anything.
     */
    private boolean urlLoaded = false;

    /**
     * Keeps the eid push to one per view, even though onPageFinished fires for every load.
     */
    private boolean eidSent = false;

    public static SportWebFragment newInstance() {
        SportWebFragment fragment = new SportWebFragment();
        return fragment;
    }

    private BralalorApp app;
    private WebPageClient pageClient;
    private Unbinder unbinder;
    @BindView(R.id.webcontent)
    public MyWebView webcontent;
    @BindView(R.id.pg_progress)
    public ProgressBar pg_progress;
    @BindView(R.id.mSwipeRefreshView)
    public SwipeRefreshLayout mSwipeRefreshView;

    /**
     * The base URL ends in "?token=", so the token fetched here becomes that query value. Does
     * nothing while the view, app or base URL is missing.
     */
    private void loadSportUrl() {
        if (webcontent == null || app == null || TextUtils.isEmpty(sportsUrl)) {
            return;
        }
        String token = AppStoreUtils.getContentToken(app);
        String finalUrl = sportsUrl + token;
        LogUtil.e("loadSportUrl ====== " + finalUrl);
        webcontent.loadUrl(finalUrl);
    }

    /**
     * Once urlLoaded is set, later calls return at once. If the view, app or base URL is missing,
     * it returns without setting the flag, so a later onResume can try again. If the delayed
     * settings init has not run yet, settings are applied here before loading.
     */
    private void loadUrlOnce() {
        if (urlLoaded) return;
        if (webcontent == null || app == null || TextUtils.isEmpty(sportsUrl)) {
            return;
        }
        if (!webSettingsReady) {
            if (getContext() != null) {
                WebViewUtil.getInstance().initWebSettings(webcontent, getContext(), app.miit_oaid);
                webSettingsReady = true;
            }
        }
        loadSportUrl();
        urlLoaded = true;
        pageLoaded = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sports, container, false);
        unbinder = ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initWebSettings2 fills app before chooseBaseUrl and addJsBridge read it,
        // and setupWebClient comes last because it may load the URL, which needs sportsUrl.
        setupRefresh();
        initWebSettings2();
        chooseBaseUrl();
        initListener();
        addJsBridge();
        setupWebClient();
    }

    private void initListener() {
        mSwipeRefreshView.setOnRefreshListener(this::reloadContent);
        // Pull-to-refresh starts only when the web content is scrolled to the top; see
        // canChildScrollUp.
        mSwipeRefreshView.setOnChildScrollUpCallback(this::canChildScrollUp);
    }

    @Override
    public void onDestroyView() {
        if (pageClient != null) {
            pageClient.release();
            pageClient = null;
        }
        if (webcontent != null) {
            // The WebView is detached from its parent before destroy is called.
            if (webcontent.getParent() instanceof ViewGroup) {
                ((ViewGroup) webcontent.getParent()).removeView(webcontent);
            }
            webcontent.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Clearing the flags lets a recreated view set up and load again from scratch.
        pageLoaded = false;
        urlLoaded = false;
        webSettingsReady = false;
        eidSent = false;
        super.onDestroyView();
    }

    /**
     * Fills app and activity, then posts the settings init to run one second later. That run is
     * skipped if the activity is gone, and its exceptions are only logged. dealJavascriptLeak runs
     * immediately, not delayed.
     */
    private void initWebSettings2() {
        if (app == null) {
            app = (BralalorApp)getActivity().getApplication();
        }
        if (activity == null) {
            activity = getActivity();
        }

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (getActivity() != null && PhotoThumbnailLoader.isActivityGone(getActivity())) {
                        return;
                    }
                    LogUtil.e("SportWebFragment:initWebSettings2");
                    WebViewUtil.getInstance().initWebSettings(webcontent,getActivity(),app.miit_oaid);
                    webSettingsReady = true;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 1000L);
        WebViewUtil.getInstance().dealJavascriptLeak(webcontent);
    }

    private void addJsBridge() {
        webcontent.addJavascriptInterface(new JsBridge(getActivity(), app), "OCJSBridge");
    }

    private void chooseBaseUrl() {
        // Any stored flag above zero selects the dev base; the default of 0 selects the production
        // base.
        if (app.getIntValue("dev_server_flag", 0) > 0) {
            sportsUrl = "https://sportfront.watchvendor.example/index.html#/health/home?token=";
        } else {
            sportsUrl = "https://sporthealthy.watchvendor.example/index.html#/health/home?token=";
        }
    }

    private void setupRefresh() {
        mSwipeRefreshView.setColorSchemeResources(R.color.colorPrimary);
        webcontent.setViewGroup(mSwipeRefreshView);
        pg_progress.setVisibility(View.GONE);
    }

    private void setupWebClient() {
        webcontent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any other value shows it with that progress.
                if (newProgress == 100) {
                    pg_progress.setVisibility(View.GONE);
                } else {
                    pg_progress.setVisibility(View.VISIBLE);
                    pg_progress.setProgress(newProgress);
                }
            }
        });

        pageClient = new WebPageClient(webcontent, getActivity(), app, "channel_main");
        pageClient.setOnPageFinishedListener(this::onWebPageFinished);
        webcontent.setWebViewClient(pageClient);

        // 注册 H5 获取当前 eid 的处理器
        registerEidHandler();

        // 若当前可见则立即初始化设置并加载 URL
        if (!pageLoaded && app != null && webcontent != null && getUserVisibleHint()) {
            WebViewUtil.getInstance().initWebSettings(webcontent, getContext(), app.miit_oaid);
            LogUtil.e("SportWebFragment:initWebSettings3");
            webSettingsReady = true;
            loadUrlOnce();
        }
    }

    private void reloadContent() {
        String url = webcontent.getUrl();
        // With no URL, or one without "http" such as a local page, a full load with a fresh token
        // is done instead of a reload.
        if (url == null || !url.contains("http")) {
            loadSportUrl();
        } else {
            webcontent.reload();
        }
        pageLoaded = true;
        mSwipeRefreshView.setRefreshing(false);
    }

    private boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
        // While the page is scrolled down, the refresh layout does not start its gesture.
        return webcontent.getScrollY() > 0;
    }

    private void onWebPageFinished(WebView view) {
        // 页面加载完成后发送当前 eid
        sendFocusEid();
    }

    public void switchDevice2(String eid) {
        if (TextUtils.isEmpty(eid) || webcontent == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Backslashes are escaped before quotes so the quote escapes are not doubled. An eid of
        // a'b becomes javascript:switchDevice('a\'b'), which keeps it inside the single-quoted
        // string.
        String eid2 = eid.replace("\\", "\\\\").replace("'", "\\'");
        String url = "javascript:switchDevice('" + eid2 + "')";
        this.webcontent.loadUrl(url);
        LogUtil.e("SportWebFragment switchDevice eid=" + eid);
    }

    @Override
    public void onResume() {
        LogUtil.e("SportWebFragment onResume");
        // loadUrlOnce is called before super.onResume.
        loadUrlOnce();
        super.onResume();
    }

    private void registerEidHandler() {
        // If there is no user, no focused watch or an empty eid, the handler returns without
        // calling the callback.
        webcontent.registerHandler("getCurrentEid", new JsHandler() {
            @Override
            public void handle(String data, JsCallback callback) {
                LogUtil.e("收到来自 Web 的数据: getCurrentEid  ======= " + data);
                if(app == null || app.getCurUser() == null){
                    return;
                }
                WatchData focusWatch = app.getCurUser().getFocusWatch();
                if(focusWatch == null){
                    return;
                }
                String eid = focusWatch.getEid();
                if (TextUtils.isEmpty(eid)) {
                    return;
                }
                // 通过 callback 返回 eid
                callback.respond(eid);
            }
        });
    }

    private void sendFocusEid() {
        // Sends only once per view and only after the URL has been loaded, via switchDevice2.
        if (eidSent || !urlLoaded || app == null || app.getCurUser() == null || app.getCurUser().getFocusWatch() == null) {
            return;
        }
        String focusEid = app.getCurUser().getFocusWatch().getEid();
        if(TextUtils.isEmpty(focusEid)){
            return;
        }
        switchDevice2(focusEid);
        eidSent = true;
    }
}
