/*
 * Hosts a WebView that opens a URL taken from the launching intent, either with a direct load or,
 * for channels other than "channel_sub_find", by submitting an encrypted login payload as a POST
 * form. onCreate reads the extras and configures the views, then a background thread prepares file
 * directories before setupWebClients installs the page clients and starts loadUrlWithRetry. That
 * method checks the network up to three times at one-second intervals, and a connectivity receiver
 * shares the reconnecting, errorPageShown and clearHistoryPending flags with it, so an asset error
 * page appears while offline and the real page reloads, with history cleared, once the network
 * returns. Fullscreen video, file upload through the album selector, and back navigation that
 * skips the error page are also handled here.
 */
package com.evdevan.xun.webcenter.activitys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.CloudWebViewClient;
import com.welderex.wear.JsBridge;
import com.welderex.wear.BaiduAuthConstants;
import com.tencent.tauth.Tencent;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.AlbumSelectorActivity;
import com.evdevan.xun.activitys.DiscoverActivity;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.fragment.SettingFragment;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.AlbumPermissionHelper;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.SystemUtils;
import com.evdevan.xun.utils.WebViewUtil;
import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.minidev.json.JSONObject;

/**
 * Relies on NormalActivity for getMyApp() and myApp, which supply login state, the net service,
 * the current user and the token used below.
 */
public class MultFunWebViewActivity extends NormalActivity {
    private String targetUrl;
    /**
     * Replaced by jsBridge.getOrientation() each time fullscreen video starts; only the exact
     * value "transverse" selects landscape, and any other value, including null, selects portrait.
     */
    private String videoOrientation = "transverse";

    private final File cameraImageFile = null;
    private final File galleryImageFile = null;
    /**
     * Request codes compared in onActivityResult; album and crop results also need RESULT_OK,
     * while the camera code is handled for any result code.
     */
    private final int albumRequestCode = 0; // 相册选取
    private final int cropRequestCode = 1; // 剪裁结果
    private final int cameraRequestCode = 2; // 相机拍照
    @BindView(R.id.webcontent)
    public WebView webcontent;
    @BindView(R.id.tv_title_menu)
    public ImageView iv_title_menu;
    @BindView(R.id.pg_progress)
    public ProgressBar pg_progress;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    /**
     * Created in initWebView and exposed to page scripts as OCJSBridge; showCustomView reads the
     * video orientation from it.
     */
    private JsBridge jsBridge;

    /**
     * Non-null while a fullscreen video view is attached; onKeyDown and dispatchKeyEvent use it to
     * tell fullscreen from normal mode.
     */
    private View customView;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Holds the page's file chooser callback from onShowFileChooser until onActivityResult either
     * hands it a picture through CommonUtil.setPicToView or cancels it; each new chooser request
     * overwrites it.
     */
    private ValueCallback<Uri[]> uploadCallback;

    private boolean showTitleMenu = true;
    private boolean fullScreenCanBack = true; // 默认可以按返回键退出全屏
    private String whereGo; // 进入频道入口
    /**
     * Read from the "channerShop" extra; when it is 1, the title back button closes the page
     * without walking history, and pauseAndFinish calls SettingFragment.notifyRefresh.
     */
    private int channelShop = 0; // 0-默认发现，1-商店

    // ===== 自动重试相关字段 =====
    private int retryCount = 0;
    /**
     * Posts delayed retries on the thread that created the activity; onDestroy removes every
     * pending callback, so no retry runs after the WebView reference is dropped.
     */
    private final Handler retryHandler = new Handler();
    /**
     * Set by showErrorPage and by the receiver when connectivity drops; the receiver reloads only
     * while it is true, and loadUrlWithRetry clears it once a load starts.
     */
    private boolean reconnecting = false; // 是否正在等待网络恢复后重连
    private boolean errorPageShown = false; // 是否已展示错误页面
    private boolean clearHistoryPending = false; // 页面加载完成后清空历史记录，防止error.html出现在返回历史中

    /**
     * 返回处理：需要时回到发现页，否则在已登录且有手表时打开主页，然后关闭当前页面
     */
    private void onBackClick() {
        // 检查是否需要返回到发现页
        if (getIntent().getBooleanExtra("return_to_discover", false)) {
            // 跳转到DiscoverActivity并显示发现页
            Intent intent = new Intent(this, DiscoverActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing DiscoverActivity below this
            // one, delivering go_discover_home to that instance rather than creating a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("go_discover_home", true);
            startActivity(intent);
            pauseAndFinish();
            return;
        }
        // Otherwise the main screen opens only when auto login is on and
        // CommonUtil.isHaveWatchList holds; in every case this page is then paused and closed.
        if (getMyApp().isAutoLogin() && CommonUtil.isHaveWatchList(getMyApp())) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        pauseAndFinish();
    }

    /**
     * Runs the page script yuer.mediapause() before finishing, so page media is told to stop
     * first.
     */
    private void pauseAndFinish() {
        webcontent.loadUrl("javascript:yuer.mediapause()");
        if (channelShop == 1) {
            SettingFragment.notifyRefresh();
        }
        finish();
    }

    /**
     * 根据WebView历史记录，跳过error.html，直接回到正常页面。
     * 当上一页是error.html时，退回到error.html之前的正常页面。
     * @return true 表示已完成回退；false 表示没有可回退的正常页面或回退出错
     */
    private boolean goBackInHistory() {
        try {
            // copyBackForwardList returns a snapshot, so the index and items read below stay
            // consistent during this check.
            WebBackForwardList list = webcontent.copyBackForwardList();
            int currentIndex = list.getCurrentIndex();
            if (currentIndex > 0) {
                WebHistoryItem prevItem = list.getItemAtIndex(currentIndex - 1);
                // Example: with history [A, error.html, B] at index 2, error.html is found at
                // index 1 and the view jumps two steps back to A; with [error.html, B] at index 1
                // there is nothing before the error page, so false is returned and the caller
                // closes the activity.
                if (prevItem != null && "file:///android_asset/error.html".equals(prevItem.getUrl())) {
                    // 上一页是error.html，跳到error.html之前的正常页面
                    if (currentIndex > 1) {
                        webcontent.goBackOrForward(-2);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            // When the previous entry is a normal page, a plain one-step goBack is used.
            webcontent.goBack();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the target URL, shop flag and entry channel; a non-empty "wherego" extra overrides the
     * channel read from EXTRA_CHANNEL.
     */
    private void readIntentExtras() {
        targetUrl = getIntent().getStringExtra("targetUrl");

        channelShop = getIntent().getIntExtra("channerShop", 0);

        whereGo = getIntent().getStringExtra(BaiduAuthConstants.EXTRA_CHANNEL);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("wherego"))) {
            whereGo = getIntent().getStringExtra("wherego");

            try {
                // Passes the URL through java.net.URI; on a syntax error, targetUrl keeps its
                // original string.
                targetUrl = new URI(targetUrl).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            // For the find channel, loading starts here, ahead of initWebView; loadUrlWithRetry
            // loads the same URL again once the clients are set.
            if ("channel_sub_find".equals(whereGo)) {
                loadTargetUrl(targetUrl);
            }
            LogUtil.e("MultWebView initActManage:" + targetUrl + ":" + whereGo);
        }
    }

    private void initWebView() {
        webcontent.getSettings().setMediaPlaybackRequiresUserGesture(false);
        WebViewUtil.getInstance().initWebSettings(webcontent, this, getMyApp().miit_oaid);
        WebViewUtil.getInstance().dealJavascriptLeak(webcontent);
        // 设置JsBridge供h5页面调起app某些方法
        jsBridge = new JsBridge(this, getMyApp());
        webcontent.addJavascriptInterface(jsBridge, "OCJSBridge");
    }

    /**
     * Called on the main thread only after the background initFileDirs returns, so no page client
     * is installed and no load is retried until then.
     */
    private void setupWebClients() {
        webcontent.setWebChromeClient(new WebChromeClient() {

            // 视频加载时显示的占位视图
            @Override
            public View getVideoLoadingProgressView() {
                // Supplies an empty, full-size frame as the view shown while video loads.
                FrameLayout frameLayout = new FrameLayout(MultFunWebViewActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    pg_progress.setVisibility(View.INVISIBLE);
                    // 网络恢复重连后，页面加载完成时清空历史记录，
                    // 防止失败期间loadErrorPage()加载的错误页残留在返回历史中
                    if (clearHistoryPending) {
                        try {
                            webcontent.clearHistory();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The flag is reset even when clearHistory throws, so only the first
                        // completed load after a reconnect clears history.
                        clearHistoryPending = false;
                    }
                } else {
                    pg_progress.setVisibility(View.VISIBLE);
                    pg_progress.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page titled exactly "sport-front" leaves the current title unchanged.
                if (!title.equals("sport-front")) {
                    tv_title.setText(title);
                }
            }


            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                try {
                    // The callback is kept for onActivityResult, and the pending size, title and
                    // hint are saved so onRequestPermissionsResult can open the album selector
                    // after a permission prompt.
                    uploadCallback = filePathCallback;
                    pendingMaxWidth = 0;
                    pendingMaxHeight = 0;
                    pendingTitle = getString(R.string.head_title_face);
                    pendingHint = getString(R.string.album_upload_head);
                    albumDialog = AlbumPermissionHelper.handleAlbumPermissionAndLaunch(
                            MultFunWebViewActivity.this, albumDialog,
                            0, pendingMaxHeight,
                            pendingTitle, pendingHint);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true tells the WebView that the chooser is handled and the callback
                // will be answered later, even when launching threw.
                return true;
            }
        });
        // The page client receives a channel tag; any channel other than find, including null, is
        // treated as the store.
        if ("channel_sub_find".equals(whereGo)) {
            webcontent.setWebViewClient(new CloudWebViewClient(MultFunWebViewActivity.this, getMyApp(), "channel_sub_find"));
        } else {
            webcontent.setWebViewClient(new CloudWebViewClient(MultFunWebViewActivity.this, getMyApp(), "channel_sub_store"));
        }
        loadUrlWithRetry();
        // Downloads are handed to whatever app handles ACTION_VIEW for the URL instead of being
        // fetched inside the WebView.
        webcontent.setDownloadListener(new ExternalDownloadListener());
    }

    // 播放网络视频时全屏会被调用的方法
    @SuppressLint("SourceLockedOrientationActivity")
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // Add the custom view to its container.
        FrameLayout decorView = (FrameLayout) this.getWindow().getDecorView();
        // The container is black and consumes touches, so views underneath do not react while the
        // video is fullscreen.
        customViewContainer = new FullScreenContainer(MultFunWebViewActivity.this);
        customViewContainer.addView(view, matchParentParams);
        decorView.addView(customViewContainer, matchParentParams);
        customView = view;
        setFullscreenFlag(false);
        customViewCallback = callback;
        // Read from the bridge again at each fullscreen start, so the page's latest reported value
        // decides the layout.
        videoOrientation = jsBridge.getOrientation();
        try {
            LogUtil.e("MultFunWebViewActivity", "===showCustomView videoOrientation:" + videoOrientation);
            LogUtil.e("MultFunWebViewActivity", "===showCustomView mJsObject.getOrientation():" + jsBridge.getOrientation());
        } catch (Exception e) {
            LogUtil.e("MultFunWebViewActivity", "===showCustomView Exception:" + e.toString());
            e.printStackTrace();
        }
        // 按视频方向设置屏幕方向
        if (videoOrientation != null && videoOrientation.equals("transverse")) {
            // 处理全屏视频时的padding
            int navigationBarHeight = SystemUtils.getNavigationBarHeight(this);
            // Landscape pads the right edge by the navigation bar height, whereas the portrait
            // branch pads the bottom edge.
            customViewContainer.setPadding(0, 0, navigationBarHeight, 0);

            // 横屏播放视频
            if (!SystemUtils.shouldIgnoreOrientationRequest(MultFunWebViewActivity.this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置横屏
            }
            LogUtil.e("MultFunWebViewActivity", "getRequestedOrientation000: " + getRequestedOrientation());
        } else {
            // 处理全屏视频时的padding
            int navigationBarHeight = SystemUtils.getNavigationBarHeight(this);
            customViewContainer.setPadding(0, 0, 0, navigationBarHeight);

            // 竖屏播放视频
            if (!SystemUtils.shouldIgnoreOrientationRequest(MultFunWebViewActivity.this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //设置竖屏
            }
            LogUtil.e("MultFunWebViewActivity", "getRequestedOrientation111: " + getRequestedOrientation());
        }
    }

    // 全屏时按返回键执行退出全屏方法
    @SuppressLint("SourceLockedOrientationActivity")
    private void hideCustomView() {
        LogUtil.e("MultFunWebViewActivity", "===hideCustomView");

        // 系统未忽略方向请求时恢复竖屏
        if (!SystemUtils.shouldIgnoreOrientationRequest(MultFunWebViewActivity.this)) {
            // Portrait is requested before the null check, so it is applied even when no
            // fullscreen view is open.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //设置竖屏
        }

        if (customView == null) {
            // if customView is already closed, we can exit
            return;
        }
        try {
            // Hide the custom view.
            setFullscreenFlag(true);
            FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
            // Remove the custom view from its container.
            decorView.removeView(customViewContainer);
            customViewContainer = null;
            customView = null;
            // The fields are cleared before the WebView is notified, so a repeated
            // onHideCustomView returns early at the null check.
            customViewCallback.onCustomViewHidden();
            // Show the content view.
            webcontent.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One shared LayoutParams instance is used for both the video view and its container.
     */
    protected static final FrameLayout.LayoutParams matchParentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Passing false sets FLAG_FULLSCREEN to hide the status bar; hideCustomView passes true, which
     * clears that flag through the mask.
     */
    private void setFullscreenFlag(boolean isHide) {
        int statusBurFlahs = isHide ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setFlags(statusBurFlahs, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.e("requestcode:" + requestCode + ":" + resultCode);
        if (requestCode == 10104) { // 防止QQ分享被错误回调
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }

        // Album path: the chosen file is compressed with bounds 480 and 480 at JPEG quality 75
        // into the icon cache directory, for example a picked a.png becomes
        // iconCacheDir/a.png_compress.jpg, and then goes to the page callback; any failure cancels
        // the callback instead.
        if (requestCode == albumRequestCode && resultCode == RESULT_OK) {//相册返回
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String mImagePath = data.getStringExtra("selected_image");
                            File mImageFile = new File(mImagePath);
                            File destImg = ImageUtil.compressImage(mImageFile, 480, 480, Bitmap.CompressFormat.JPEG, 75, BralalorApp.getIconCacheDir().getAbsolutePath() + "/" + mImageFile.getName() + "_compress.jpg");
                            CommonUtil.setPicToView(MultFunWebViewActivity.this, destImg, uploadCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtil.cancleUploadCallBack(uploadCallback);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtil.cancleUploadCallBack(uploadCallback);
            }
        } else if (requestCode == cameraRequestCode) {//相机返回
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtil.setPicToView(MultFunWebViewActivity.this, cameraImageFile, uploadCallback);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtil.cancleUploadCallBack(uploadCallback);
            }
        } else if (requestCode == cropRequestCode && resultCode == RESULT_OK) {
            //裁剪完成返回
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.setPicToView(MultFunWebViewActivity.this, galleryImageFile, uploadCallback);
                }
            });
        } else if (resultCode == RESULT_CANCELED) {
            try {
                CommonUtil.cancleUploadCallBack(uploadCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_title_back)
    public void onClickTitleBack() {
        // Shop pages close directly without using WebView history.
        if (channelShop == 1) {
            pauseAndFinish();
        } else {
            // 检查当前历史栈，若上一个页面是error.html，则跳过
            if (webcontent == null || !webcontent.canGoBack()) {
                // 没有可回退的页面，直接关闭Activity
                if (!getMyApp().getIsMainActivityOpen()) {
                    onBackClick();
                } else {
                    pauseAndFinish();
                }
                return;
            }

            // When the net service is missing or reports disconnected, the activity finishes
            // directly and skips the media pause in pauseAndFinish.
            if (myApp.getNetService() == null || !myApp.getNetService().isConnected()) {
                finish();
                return;
            }
            // 跳过error.html直接返回上一页（内部调用webcontent.goBack()或goBackOrForward(-2)）
            if (goBackInHistory()) {
                return;
            }
            // 没有可回退的正常页面，直接关闭Activity
            pauseAndFinish();
        }
    }

    @OnClick(R.id.tv_title_menu)
    public void onClickTitleMenu() {
        // The menu button always leaves through onBackClick and ignores WebView history.
        onBackClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        // Order matters: views are bound before any use, extras are read before initView checks
        // whereGo for the store title, and initWebView creates jsBridge before the clients are
        // set.
        readIntentExtras();
        initView();
        initWebView();
        // initFileDirs在后台线程执行，完成后在主线程设置WebView客户端
        new Thread(() -> {
            getMyApp().initFileDirs();
            runOnUiThread(() -> {
                if (webcontent != null) {
                    setupWebClients();
                }
            });
        }).start();
        // 注册网络状态变化监听
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver can fire right after
        // registration with the current state and show the error page at once when offline.
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (retryHandler != null) {
            // Pending retries are removed so that loadUrlWithRetry never runs after the WebView
            // reference is dropped.
            retryHandler.removeCallbacksAndMessages(null);
        }
        try {
            unregisterReceiver(networkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Loading about:blank before dropping the reference replaces the current page and ends its
        // scripts and media.
        webcontent.loadUrl("about:blank");
        webcontent = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 处理返回键
            // In fullscreen with back disabled, the key is consumed and nothing else happens.
            if (customView != null) { // 当前处于全屏状态
                if (fullScreenCanBack) {
                    // 退出全屏，而不是退出Activity
                    hideCustomView();
                }
            } else { // 非全屏状态
                onClickTitleBack();
            }
            // The back key is always consumed here, so the system never finishes the activity by
            // itself.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 全屏播放且不允许退出全屏时，拦截返回键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Runs before onKeyDown and swallows both the down and up events of the back key while
        // locked in fullscreen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && !fullScreenCanBack && customView != null) {
            LogUtil.e("MultFunWebViewActivity", "dispatchKeyEvent: 全屏播放中，拦截返回键，禁止退出全屏");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // 保留返回发现页的意图标记，避免被新intent覆盖后无法返回发现页
            if (getIntent().getBooleanExtra("return_to_discover", false)) {
                intent.putExtra("return_to_discover", true);
            }
            setIntent(intent);
        }
        // The whereGo declared here is local, so the field keeps its value from onCreate; the
        // store path resubmits the login form, while find and intents without wherego load the URL
        // directly.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("wherego"))) {
            String whereGo = intent.getStringExtra("wherego");
            // targetUrl is replaced, and later retries load the new value.
            targetUrl = intent.getStringExtra("targetUrl");

            if ("channel_sub_find".equals(whereGo)) {
                loadTargetUrl(targetUrl);
            } else {
                loadUrlWithLoginForm();
            }
            LogUtil.e("MultWebView onNewIntent:" + targetUrl);
        } else {
            targetUrl = intent.getStringExtra("targetUrl");

            loadTargetUrl(targetUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webcontent != null) {
            // Forwards the pause to the WebView; the null check covers calls after onDestroy
            // dropped it.
            webcontent.onPause();
        }
    }

    /**
     * 动态权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 120203
                || requestCode == 120202) {
            boolean permanentlyDenied = false;
            if (grantResults != null && grantResults.length > 0) {
                // A permission counts as permanently denied when it was refused and the system
                // will no longer show a rationale for it; one such permission ends the scan.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            permanentlyDenied = true;
                            break;
                        }
                    }
                }
            }
            if (permanentlyDenied) {
                AlbumPermissionHelper.cancelPendingDialog(this);
            } else {
                AlbumPermissionHelper.dismissDialog(this);
            }
            // The selector opens regardless of the grant result, using the values saved by
            // onShowFileChooser; for example, width 0 and height 0 open it once, then both reset
            // to -1, so a second answer does nothing.
            if (pendingMaxWidth != -1 && pendingMaxHeight != -1) {
                AlbumSelectorActivity.startAlbumSelector(this, pendingMaxWidth, pendingMaxHeight, pendingTitle, pendingHint);
            }
            pendingMaxWidth = -1;
            pendingMaxHeight = -1;
            pendingTitle = "";
            pendingHint = "";
            albumDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webcontent != null) {
            webcontent.onResume();
        }
    }

    private void initView() {
        // Both extras default to true when absent, so the menu shows and back leaves fullscreen
        // unless the launching intent turns them off.
        showTitleMenu = getIntent().getBooleanExtra("show_title_menu", true);
        fullScreenCanBack = getIntent().getBooleanExtra("isFullScreenCanBack", true);

        if (!showTitleMenu) {
            iv_title_menu.setVisibility(View.GONE);
        }
        if ("channel_sub_store".equals(whereGo)) {//商店默认标题

            this.tv_title.setText(getString(R.string.channer_shop));
        }
    }

    // 全屏的全局view容器
    static class FullScreenContainer extends FrameLayout {
        /**
         * Black backdrop for fullscreen video; onTouchEvent returning true consumes every touch
         * that reaches the container, so those touches do not pass to the views beneath.
         */
        public FullScreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    private class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // 调用系统浏览器下载
            Uri uri = Uri.parse(url);
            // Only the URL is used; the user agent, content disposition, MIME type and length are
            // ignored.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    // ===== 自动重试核心实现 =====

    /**
     * 加载前先判断网络是否可用；不可用时每隔1000ms重试，最多3次，仍不可用则显示错误页面。
     */
    private void loadUrlWithRetry() {
        // Example: when offline from the start, checks run at 0, 1000, 2000 and 3000 ms,
        // retryCount goes 1, 2, 3, and the fourth check shows the error page; a successful check
        // resets the count, so each later outage gets three fresh retries.
        if (!isNetworkAvailable()) {
            if (retryCount < 3) {
                retryCount++;
                LogUtil.d("网络不可用，将在1000ms后重试，第" + retryCount + "次重试");
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadUrlWithRetry();
                    }
                }, 1000);
            } else {
                LogUtil.e("网络不可用，已达到最大重试次数");
                showErrorPage();
            }
            return;
        }

        // 网络可用，重置重试计数，加载URL
        retryCount = 0;
        reconnecting = false;
        errorPageShown = false;
        // The load method is chosen from the current intent, so an intent set by onNewIntent
        // decides later retries: find and intents without wherego load directly, and other
        // channels post the login form.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("wherego"))) {
            if ("channel_sub_find".equals(getIntent().getStringExtra("wherego"))) {
                loadTargetUrl(targetUrl);
            } else {
                loadUrlWithLoginForm();
            }
        } else {
            loadTargetUrl(targetUrl);
        }
    }

    // 判断网络是否可用
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is checked; a missing manager or no active network counts as
        // offline.
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

    // 显示加载错误页面
    private void showErrorPage() {
        // Setting reconnecting here lets the network receiver reload the real page when
        // connectivity returns.
        reconnecting = true;
        errorPageShown = true;
        loadErrorPage();
    }

    /** 加载错误页面：读取assets中的error.html并通过 loadDataWithBaseURL 加载，失败时直接加载文件 */
    private void loadErrorPage() {
        try {
            InputStream inputStream = getAssets().open("error.html");
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int bytesRead;
            // Reads the asset in 4096-byte chunks until read returns -1, then decodes the whole
            // buffer as UTF-8.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            inputStream.close();
            String htmlContent = outputStream.toString("UTF-8");
            // The asset base URL lets relative references in the page resolve, and the history URL
            // is the exact string goBackInHistory compares, so back navigation can skip this
            // entry.
            webcontent.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "UTF-8", "file:///android_asset/error.html");
        } catch (Exception e) {
            e.printStackTrace();
            // fallback：直接加载文件
            webcontent.loadUrl("file:///android_asset/error.html");
        }
    }

    // 网络状态广播接收器：网络恢复后自动重连
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (isNetworkAvailable()) {
                    // reconnecting is cleared before reloading, so repeated online broadcasts
                    // start only one reload per outage, while each offline broadcast loads the
                    // error page again.
                    if (reconnecting) {
                        reconnecting = false; // 先重置标志
                        clearHistoryPending = true; // 标记加载完成后清空历史记录
                        loadUrlWithRetry(); // 重新加载正常目标URL
                    }
                } else {
                    reconnecting = true; // 标记正在等待恢复
                    showErrorPage(); // 直接跳转错误页面
                }
            }
        }
    };

    // === 权限申请临时字段（所有分支共用）===
    Dialog albumDialog;
    /**
     * A width and height of -1 mean no album launch is pending; onShowFileChooser sets both to 0,
     * and onRequestPermissionsResult resets them after use.
     */
    private int pendingMaxWidth = -1;
    private int pendingMaxHeight = -1;
    private String pendingTitle = "";
    private String pendingHint = "";

    // ===== POST 登录辅助方法 =====

    private void loadTargetUrl(String url) {
        try {
            // A plain GET load; exceptions from loadUrl are logged instead of reaching the caller.
            webcontent.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadUrlWithReplace(String url) {
        try {
            // Single quotes become %27 so a quote in the URL does not end the JavaScript string,
            // and location.replace swaps the current history entry rather than adding one; for
            // example, a'b runs location.replace('a%27b').
            String escapedUrl = url.replace("'", "%27");
            webcontent.loadUrl("javascript:location.replace('" + escapedUrl + "')");
        } catch (Exception e) {
            e.printStackTrace();
            webcontent.loadUrl(url);
        }
    }

    /**
     * Called only when building the form script fails. The JSON profile is encrypted with the net
     * service key passed for both key arguments, Base64 encoded, suffixed with the token, URL
     * encoded and sent as the raw POST body; without login or a key, the URL is loaded with GET.
     */
    private void postUrlWithLogin() {
        if (getMyApp().isAutoLogin() && !TextUtils.isEmpty(getMyApp().getNetService().getAesKey())) {
            JSONObject obj = new JSONObject();
            obj.put("EID", getMyApp().getCurUser().getEid());
            obj.put("openId", getMyApp().getLoginId());
            obj.put("uuid", getMyApp().getLastUnionId());
            obj.put("nickName", getMyApp().getCurUser().getNickname());
            obj.put("cellPhone", getMyApp().getCurUser().getCellNum());
            obj.put("headImg", getMyApp().getCurUser().getHeadPath());

            String data = BASE64Encoder.encode(AESUtil.encryptAESCBC(obj.toString(), getMyApp().getNetService().getAesKey(),
                    getMyApp().getNetService().getAesKey())) + getMyApp().getToken();
            try {
                data = URLEncoder.encode(data, StandardCharsets.UTF_8);
                webcontent.postUrl(targetUrl, data.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webcontent.loadUrl(targetUrl);
        }
    }

    private void loadUrlWithLoginForm() {
        // Builds the same encrypted payload as postUrlWithLogin, but submits it from page script
        // as a hidden field of a POST form aimed at targetUrl; without auto login or a key, it
        // loads through location.replace.
        if (getMyApp().isAutoLogin() && !TextUtils.isEmpty(getMyApp().getNetService().getAesKey())) {
            JSONObject obj = new JSONObject();
            obj.put("EID", getMyApp().getCurUser().getEid());
            obj.put("openId", getMyApp().getLoginId());
            obj.put("uuid", getMyApp().getLastUnionId());
            obj.put("nickName", getMyApp().getCurUser().getNickname());
            obj.put("cellPhone", getMyApp().getCurUser().getCellNum());
            obj.put("headImg", getMyApp().getCurUser().getHeadPath());

            String rawData = BASE64Encoder.encode(AESUtil.encryptAESCBC(obj.toString(), getMyApp().getNetService().getAesKey(),
                    getMyApp().getNetService().getAesKey())) + getMyApp().getToken();
            try {
                String dataEncoded = URLEncoder.encode(rawData, StandardCharsets.UTF_8.name());
                // Quotes in the action and data are turned into %27 because both values are
                // inlined into single-quoted JavaScript strings.
                String escapedAction = targetUrl.replace("'", "%27");
                String escapedData = dataEncoded.replace("'", "%27");
                String jsCode =
                        "(function(){" +
                        "var f=document.createElement('form');" +
                        "f.method='POST';" +
                        "f.action='" + escapedAction + "';" +
                        "var i=document.createElement('input');" +
                        "i.type='hidden';i.name=''';i.value='" + escapedData + "';" +
                        "f.appendChild(i);" +
                        "document.body.appendChild(f);" +
                        "var a=document.createElement('a');a.href=f.action;" +
                        "if(a.replace)a.replace(f.action);" +
                        "f.submit();" +
                        "})();";
                // The script runs in the document currently loaded, appending the form to its body
                // before submitting.
                webcontent.loadUrl("javascript:" + jsCode);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while encoding or building the script switches to a native postUrl
                // of the same payload.
                postUrlWithLogin();
            }
        } else {
            loadUrlWithReplace(targetUrl);
        }
    }
}
