/*
 * Hosts a sport course page in a WebView inside a pull-to-refresh layout. It swaps in a bundled
 * error page when offline and returns to the course home page once the network comes back. Links
 * tapped in the page are not loaded in place; the WebView client passes them to openUrl, which
 * starts a separate web activity. A connectivity receiver exists only between onResume and
 * onPause. The receiver, onResume and setUserVisibleHint all lead to reloadIfNetworkRestored.
 * pageLoaded is set once the view is built and gates loadCourse and the visibility-hint path.
 */
package com.evdevan.xun.sportsV3.newSportHealth.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welderex.wear.JsBridge;
import com.welderex.wear.BaiduAuthConstants;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.WebViewUtil;
import com.evdevan.xun.views.SportCourseSwipeRefreshLayout;
import com.evdevan.xun.webcenter.activitys.MultFunWebViewActivity;
import com.evdevan.xun.webcenter.activitys.WebJsBridgeActivity;

public class SportCourseFragment extends Fragment{
    private WebView webView;
    private SportCourseSwipeRefreshLayout refreshLayout;
    private BralalorApp app;
    /**
     * Created in onResume and nulled in onPause, so it is non-null only while resumed.
     */
    private NetworkChangeReceiver networkReceiver;
    private IntentFilter intentFilter;
    /**
     * Set in onCreateView once the WebView is configured; before that, loadCourse and
     * setUserVisibleHint do nothing.
     */
    private boolean pageLoaded = false;

    private void initView(View root){
        refreshLayout = root.findViewById(R.id.sport_course_swipe_refresh_layout);
        webView = root.findViewById(R.id.sport_course_web_view);
    }
    /**
     * Without an active connection, the error page is shown only if the app's net service exists
     * and also reports disconnected. Otherwise nothing changes. With a connection, only a page
     * that is currently the error page is replaced by the course home, so a working page is not
     * reset on every connectivity change.
     */
    private void reloadIfNetworkRestored() {
        if ((webView != null) && isAdded() && getActivity() != null) {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = (cm != null) ? cm.getActiveNetworkInfo() : null;
            if ((activeNetwork == null) || (!activeNetwork.isConnected())) {
                if ((app.getNetService() == null) || (app.getNetService().isConnected())) {
                    return;
                }
                webView.loadUrl("file:///android_asset/error.html");
                return;
            }
            String currentUrl = webView.getUrl();
            if ((currentUrl != null) && (currentUrl.contains("file:///android_asset/error.html"))) {
                LogUtil.e("networkChangeReceiver  网络已恢复，重新加载URL");
                webView.loadUrl("https://course.partner.example/app/sport-course-front/finalPath/index.html#/sport/home?showNav=0");
            }
        }
    }
    private void setupWebView(){
        WebViewUtil.getInstance().initWebSettings(webView, getContext(), "");
        // Renders the WebView on a hardware layer.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        webView.setWebViewClient(new SportCourseWebViewClient());
        // Exposes the bridge object to page scripts under the name "OCJSBridge".
        webView.addJavascriptInterface(new JsBridge(getActivity(), app), "OCJSBridge");
        // 阻止父布局拦截 WebView 的触摸事件
        webView.setOnTouchListener((v, event) -> {
            ((WebView) v).requestDisallowInterceptTouchEvent(true);
            // Returning false still lets the WebView handle the touch itself; the listener only
            // stops the parent from intercepting.
            return false;
        });
    }
    /**
     * Does nothing for a null or empty url. A url containing "jsbridge=1" opens
     * WebJsBridgeActivity; any other url opens MultFunWebViewActivity, which also receives the
     * channel extra. Both branches set the same flags and isFullScreenCanBack false.
     */
    public static void openUrl(final Context context, final String url, String channel ){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent2;
        if (url.contains("jsbridge=1")) {
            intent2 = new Intent(context, WebJsBridgeActivity.class);
            intent2.setFlags(268435456);
            intent2.putExtra("targetUrl", url);
            intent2.putExtra("isFullScreenCanBack", false);
        } else {
            intent2 = new Intent(context, MultFunWebViewActivity.class);
            intent2.putExtra("targetUrl", url);
            intent2.setFlags(268435456);
            intent2.putExtra(BaiduAuthConstants.EXTRA_CHANNEL, channel);
            intent2.putExtra("isFullScreenCanBack", false);
        }
        context.startActivity(intent2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_sport_course, container, false);
        // app must be set before setupWebView, because the JsBridge is built with it.
        app = (BralalorApp) requireContext().getApplicationContext();
        initView(layout);
        setupWebView();
        pageLoaded = true;

        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.networkReceiver != null) {
            requireActivity().unregisterReceiver(this.networkReceiver);
            // Nulled so a second onPause does not unregister the same receiver twice.
            this.networkReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.networkReceiver = new NetworkChangeReceiver();
        this.intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        requireActivity().registerReceiver(this.networkReceiver, this.intentFilter);
        // Checks right away, since connectivity broadcasts are not received while paused.
        reloadIfNetworkRestored();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusbarSeatHeight(getActivity(), view.findViewById(R.id.hmove_seat), getResources().getColor(R.color.white));
        // First load. The refresh listener reuses loadCourse, which reloads whatever URL is
        // current.
        loadCourse();
        refreshLayout.setOnRefreshListener(() -> {
            loadCourse();
            // The spinner is stopped as soon as the load starts, not when the page finishes.
            refreshLayout.setRefreshing(false);
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pageLoaded check keeps this from touching the WebView before onCreateView has built
        // it.
        if (isVisibleToUser && isAdded() && pageLoaded) {
            reloadIfNetworkRestored();
        }
    }

    public void loadCourse() {
        // Runs only once the view is built and the WebView is visible. A page that already has a
        // URL, including the error page, is reloaded as is; otherwise the course home is loaded.
        if (pageLoaded && webView != null && webView.getVisibility() == View.VISIBLE) {
            if (webView.getUrl() != null && !webView.getUrl().isEmpty()) {
                LogUtil.e("SportCourseFragment loadCourse reload");
                webView.reload();
            } else {
                LogUtil.e("SportCourseFragment loadCourseUrl");
                webView.loadUrl("https://course.partner.example/app/sport-course-front/finalPath/index.html#/sport/home?showNav=0");
            }
        }
    }

    private class SportCourseWebViewClient extends WebViewClient {
        private SportCourseWebViewClient() {
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.e("SportCourseFragment onPageFinished : " + url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.e("SportCourseFragment onPageStarted : " + url);
        }

        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtil.e("SportCourseFragment onReceivedError : " + error.getDescription());
            // Only errors while the app's net service reports disconnected lead to the error page;
            // other load errors leave the page as it is.
            if ((app.getNetService() != null) && (!app.getNetService().isConnected())) {
                view.loadUrl("file:///android_asset/error.html");
            }
        }

        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            LogUtil.e("SportCourseFragment shouldOverrideUrlLoading1 : " + url);
            // Whatever follows "?url=" becomes the target, so "x?url=y" opens "y". A url without
            // that marker is passed on whole.
            int r = url.indexOf("?url=");
            String result = (r >= 0) ? url.substring(r + 5) : url;
            openUrl(getContext(), result, "channel_sub_find");
            // Returning true stops the WebView from navigating itself, so every link leaves this
            // fragment.
            return true;
        }

        /**
         * Legacy string overload. It forwards the url unchanged, without the "?url=" extraction.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("SportCourseFragment shouldOverrideUrlLoading2 : " + url);
            openUrl(getContext(), url, "channel_sub_find");
            return true;
        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                Fragment parentFragment = getParentFragment();
                // By operator precedence, the refresh is skipped when a parent fragment exists and
                // is hidden or not user-visible, or whenever this fragment is not added.
                if (parentFragment != null && (!parentFragment.isVisible() || !parentFragment.getUserVisibleHint()) || !isAdded()) {
                    LogUtil.e("networkChangeReceiver  父Fragment不可见，跳过URL刷新");
                } else {
                    reloadIfNetworkRestored();
                }
            } else {
                LogUtil.e("networkChangeReceiver  Activity不可用，跳过URL刷新");
            }
        }
    }
}
