/*
 * Splash ad screen that chooses an ad provider and then moves on to WelcomeActivity, or just
 * closes when splash_type is "back2Fore". The "gdt" provider shows a full-screen ad in
 * adContainer. The "reaper" provider loads through YFAdSplashAds and tracks progress in adStatus:
 * LOADING, then SUCCESS, SHOW, and CLOSE or FAIL. The lifecycle flags paused, leftActivity and
 * forceGoMain decide whether an ad callback navigates at once or leaves the decision to onResume.
 * A 10-second timeout, used only for "reaper", leaves for the welcome screen if no ad is shown in
 * time.
 */
package com.evdevan.xun.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welderex.wear.SplashAdsUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.SystemUtils;
import com.pribefen.android.core.splash.YFAdSplashAds;
import com.pribefen.android.core.splash.YFSplashListener;
import com.pribefen.android.model.YFAdError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XunAdSplashActivity extends Activity{

    private View placeholderView;
    private TextView skipView;
    private FrameLayout adContainer;
    private String splashType;
    private boolean adFinished = false;
    private boolean paused = false;
    private int failCount = 0;//广告失败统计
    private boolean clicked = false;
    /**
     * Set in onStop and cleared when onResume stays. Together with clicked and leftActivity it
     * means the user clicked the ad and the screen was fully stopped.
     */
    private boolean forceGoMain = false;
    /**
     * Set in onPause. While true, ad callbacks do not navigate, and onResume makes the choice
     * instead.
     */
    private boolean leftActivity = false;
    private YFAdSplashAds splashAds;
    private BralalorApp app;
    private ExecutorService executor;
    private enum AdStatus{
        DEFAULT,
        LOADING,
        SUCCESS,
        SHOW,
        CLOSE,
        FAIL
    }
    private AdStatus adStatus = AdStatus.DEFAULT;

    private Handler timeoutHandler;
    /**
     * A single Runnable instance, so removeCallbacks in cancelTimeout can match the exact object
     * that was posted.
     */
    private final Runnable timeoutRunnable = this::onTimeout;


    /**
     * Example: onAdSuccess arrives while paused, so leftActivity is true and nothing shows. The
     * later onResume clears leftActivity and calls here again while the status is still SUCCESS,
     * and the ad is shown.
     */
    private void showAd(ViewGroup viewGroup) {
        if (leftActivity) {
            return;
        }
        //只有SUCCESS状态才展示
        if (adStatus != AdStatus.SUCCESS) {
            new StringBuilder().append("showAds adStatus isn't success, adStatus: ").append(adStatus).append(", return.");
            return;
        }
        if (null != splashAds) {
            splashAds.showAds(this,viewGroup);
            // Moving to SHOW keeps later onResume calls from showing the same ad again.
            setAdStatus(AdStatus.SHOW);
        }
    }

    private void setAdStatus(AdStatus adStatusInfo) {
        this.adStatus = adStatusInfo;
    }

    private void cancelTimeout() {
        if (null != timeoutHandler) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            // Nulling the handler makes repeated calls no-ops.
            timeoutHandler = null;
        }
    }

    private void onAdDismissed() {
        // When the ad ends while the screen is paused, it goes straight to the welcome screen;
        // otherwise the dismissal is only recorded.
        if (paused) {
            goToWelcome();
        }
        adFinished = true;
    }

    private void loadBaiduSplash(String baiduAdId) {
        //百度统计添加开屏广告
        BaiDuStatCollect.onBaiDuStatHandlerById(this,64);
    }

    private void loadBytedanceSplash(String bytedanceAdId){
        //百度统计添加字节开屏广告
        BaiDuStatCollect.onBaiDuStatHandlerById(this,72);
    }

    private void loadGdtSplash(String gdtAdId) {
        //百度统计添加广点开屏广告
        BaiDuStatCollect.onBaiDuStatHandlerById(this,68);
        // "No ad" reports the error message to BaiDuStatCollect and moves on at once; dismissal
        // goes through onAdDismissed.
        SplashADListener splashADListener = new SplashADListener(){

            @Override
            public void onADDismissed() {
                onAdDismissed();
            }

            @Override
            public void onNoAD(AdError adError) {
                new StringBuilder().append("GDT AdError : ").append(adError.getErrorMsg());
                Map<String, String> map = new HashMap<>();
                map.put("adErrorMsg", adError.getErrorMsg());
                BaiDuStatCollect.onBaiDuStatHandlerById(XunAdSplashActivity.this, 69, map);
                goToWelcome();
            }

            @Override
            public void onADPresent() {
                SplashAdsUtils.recordSplashDisplay(app);

                BaiDuStatCollect.onBaiDuStatHandlerById(XunAdSplashActivity.this, 70);
            }

            @Override
            public void onADClicked() {
                BaiDuStatCollect.onBaiDuStatHandlerById(XunAdSplashActivity.this, 71);
            }

            @Override
            public void onADTick(long l) {
                new StringBuilder().append("GDT onADTick l : ").append(l);
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long l) {
                new StringBuilder().append("GDT onADLoaded l : ").append(l);
            }
        };
        SplashAD splashAD = new SplashAD(this, gdtAdId, splashADListener, 0);
        splashAD.showFullScreenAd(adContainer);
    }

    private void goToWelcome(){
        // 从后台返回时直接关闭
        if ("back2Fore".equals(splashType)) {
            finish();
        } else {
            cancelTimeout();
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void initSplash(){
        app = (BralalorApp) getApplication();
        splashType = getIntent().getStringExtra("splash_type");
        if (timeoutHandler == null) {
            // Created during onCreate, so the Handler runs its posts on the main thread's looper.
            timeoutHandler = new Handler();
        }
        if (!SplashAdsUtils.isSplashAdAvailable(app)) {
            goToWelcome();
            return;
        }

        //百度统计添加启动广告
        if ("back2Fore".equals(splashType)) {
            BaiDuStatCollect.onBaiDuStatHandlerById(this,109);
        } else {
            BaiDuStatCollect.onBaiDuStatHandlerById(this,108);
        }
        // Each provider reads its ad id from app preferences and falls back to a built-in default.
        String provider = SplashAdsUtils.getSplashProvider(app);
        LogUtil.e("XunAdSplashUtils provider = " + provider);
        if ("baidu".equals(provider)) {
            String adId = app.getStringValue("share_pref_ads_baidu_splash_id", "7039747");
            loadBaiduSplash(adId);
        } else if ("gdt".equals(provider)) {
            String adId = app.getStringValue("share_pref_ads_gdt_splash_id", "6081810150657443");
            loadGdtSplash(adId);
        } else if ("bytedance".equals(provider)) {
            // Only support state 2 loads the "bytedance" ad; any other state records an event and
            // falls back to the "gdt" ad.
            if (SplashAdsUtils.getBytedanceSplashSupportState(app) == 2) {
                String adId = app.getStringValue("share_pref_ads_bytedance_splash_id", "887328313");
                loadBytedanceSplash(adId);
            } else {
                BaiDuStatCollect.onBaiDuStatHandlerById(this,104);
                String adId = app.getStringValue("share_pref_ads_gdt_splash_id", "6081810150657443");
                loadGdtSplash(adId);
            }
        } else if ("reaper".equals(provider)) {
            // The id comes from the splash list when one exists, otherwise from preferences.
            String adId = SplashAdsUtils.hasSplashList(app) ? SplashAdsUtils.getSplashId(app, "reaper")
                    : app.getStringValue("share_pref_ads_reaper_splash_id", "2048001");
            // The 10-second timeout is only armed for this provider.
            timeoutHandler.postDelayed(timeoutRunnable, 10000);
            loadYfSplash(adContainer, adId);
        } else {
            goToWelcome();
        }
    }

    private void prepareSplash() {
    }

    private void bindViews(){
        placeholderView = findViewById(R.id.iv_Placeholders);
        skipView = findViewById(R.id.skip_view);
        adContainer = findViewById(R.id.fl_AdsContainer);
        placeholderView.setVisibility(View.GONE);
        skipView.setVisibility(View.GONE);
    }
    private void onTimeout() {
        new StringBuilder().append("handle is over 10s.").append(adStatus);
        // It stays only when the screen was left with a loaded ad still waiting, so onResume can
        // show it. For example, leftActivity true with SUCCESS stays, while status SHOW or LOADING
        // goes to the welcome screen.
        if (!leftActivity || adStatus != AdStatus.SUCCESS) {
            goToWelcome();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation.
        overridePendingTransition(0,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        new StringBuilder().append("onActivityResult ").append(requestCode).append(" , ").append(resultCode);
        // 0 is Activity.RESULT_CANCELED, and only that result is passed on to the SDK.
        if (resultCode == 0) {
            if (null != splashAds) {
                splashAds.onActivityResult(requestCode,resultCode);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Window flags are applied again once the window is attached, on top of the call made in
        // onCreate.
        setupWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        overridePendingTransition(0, 0);
        setContentView(R.layout.splash_view_layout);
        executor = Executors.newCachedThreadPool();
        bindViews();
        initSplash();
        prepareSplash();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != splashAds) {
            splashAds.destroy();
            splashAds = null;
        }
        cancelTimeout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the user cannot dismiss the splash with it.
        if ((keyCode == KeyEvent.KEYCODE_HOME )||(keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        leftActivity = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        new StringBuilder().append("onResume isClicked：").append(clicked).append(" isLeftActivity:").append(leftActivity).append(" mForceGoMain:").append(forceGoMain).append(" adStatus:").append(adStatus);
        // Trace: the ad is clicked (clicked), the user leaves (onPause sets leftActivity) and the
        // screen is stopped (forceGoMain), so on return it goes to the welcome screen. Ads that
        // closed or failed while away also go there. A short pause with no stop takes the else
        // branch instead.
        if ((clicked && leftActivity && forceGoMain)||adStatus == AdStatus.CLOSE||adStatus == AdStatus.FAIL) {
            LogUtil.e("广告关闭");
            goToWelcome();
        } else {
            // Clearing these flags lets later ad callbacks navigate directly again.
            leftActivity = false;
            forceGoMain = false;
            showAd(adContainer);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        forceGoMain = true;
    }

    private void setupWindow() {
        final Window window = this.getWindow();
        // Keeps the status bar visible with its own color; the light-status-bar flag asks for dark
        // icons on it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.tag_text_translucent_light));
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;//浅色状态栏
        window.getDecorView().setSystemUiVisibility(flag);
    }
    private boolean adClosed = false;

    /**
     * 加载reaper开屏广告
     */
    private void loadYfSplash(final ViewGroup container, String adUnitId){
        LogUtil.e("广告 adid = " + adUnitId);
        // The status stays LOADING until onAdSuccess, so showAd refuses to show anything before
        // then.
        setAdStatus(AdStatus.LOADING);
        splashAds = new YFAdSplashAds(this, new YFSplashListener() {

            @Override
            public void onAdClicked() {
                LogUtil.i("广告点击");
                adFinished = true;
                // Clicking usually leaves the activity, and onResume uses this flag to go to the
                // welcome screen on return.
                clicked = true;
                //百度统计广告点击
                BaiDuStatCollect.onBaiDuStatHandlerById(XunAdSplashActivity.this, 124);
            }

            @Override
            public void onAdClosed() {
                LogUtil.i("广告关闭 ");
                adClosed = true;
                setAdStatus(AdStatus.CLOSE);
                // While away, a close only records CLOSE, and onResume then moves on.
                if (leftActivity) {
                    LogUtil.i("onAdClosed. 广告被点击跳转到其它界面或按HOME键压入后台时，忽略此回调");
                } else {
                    goToWelcome();
                }
            }

            @Override
            public void onAdExposure() {
                LogUtil.i("广告展示成功");
                setAdStatus(AdStatus.SHOW);
                // Once the ad has been seen, the timeout must not pull the user away from it.
                cancelTimeout();
                BaiDuStatCollect.onBaiDuStatHandlerById(XunAdSplashActivity.this, 123);
                SplashAdsUtils.recordSplashDisplay(app);
            }

            @Override
            public void onAdFailed(YFAdError error) {
                LogUtil.e("广告加载失败 code=" + error.code + " msg=" + error.msg);
                adClosed = true;
                setAdStatus(AdStatus.FAIL);
                // A failure while away only records FAIL, and onResume moves on to the welcome
                // screen.
                if (leftActivity) {
                    LogUtil.e("onAdFailed. 广告失败了，忽略此回调");
                } else {
                    //百度统计广告失败
                    Map<String,String> map = new HashMap<>();
                    map.put("adErrorMsg", error.msg);
                    BaiDuStatCollect.onBaiDuStatHandlerById(XunAdSplashActivity.this, 125, map);
                    goToWelcome();
                    failCount++;
                }
            }

            @Override
            public void onAdRenderFailed() {
                setAdStatus(AdStatus.FAIL);
                if (leftActivity) {
                    LogUtil.e("onAdFailed. 广告失败了，忽略此回调");
                } else {
                    goToWelcome();
                }
            }

            @Override
            public void onAdSuccess() {
                LogUtil.i("广告加载成功 ");
                if (placeholderView.getVisibility() == View.GONE) {
                    placeholderView.setVisibility(View.GONE);
                }
                // SUCCESS is set before showAd because showAd shows only in that state; in the
                // background it waits for onResume.
                setAdStatus(AdStatus.SUCCESS);
                showAd(container);
            }
        });

        SystemUtils.px2dip(this, SystemUtils.getScreenHeightDp(this));
        // This loads the ad without displaying it; display happens in showAd after onAdSuccess.
        splashAds.loadOnly(adUnitId);
        LogUtil.i("广告请求中");
    }
}
