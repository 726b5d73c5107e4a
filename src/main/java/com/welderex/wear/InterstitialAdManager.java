/*
 * Loads and shows one interstitial ad at a time, picking the ad SDK from a provider string that
 * SplashAdsUtils returns. showInterstitial is the entry point: it checks that an ad is available,
 * reads a placement id from app preferences and hands off to loadGdtAd or loadYfAd. Each loader
 * keeps its ad object in a static field, so each SDK has at most one current ad process-wide. Each
 * loader shows the ad from its own ready callback and counts the display through SplashAdsUtils.
 * The YF path uses a block flag so no second request starts until the current one closes or fails,
 * and the GDT path shows only while its loading flag is set.
 */
package com.welderex.wear;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.LogUtil;
import com.pribefen.android.core.inter.YFAdInterstitialAds;
import com.pribefen.android.core.inter.YFInterstitialListener;
import com.pribefen.android.model.YFAdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper for interstitial advertisements. Loads and shows GDT interstitial ads or
 * YF (reaper) interstitial ads, depending on the configured provider.
 */
public class InterstitialAdManager {

    //gdt interstitial ad field
    private static boolean loadGdtAdIsLoading = false;
    /**
     * Replaced by each loadGdtAd call; the render callback reads this static field, so it shows
     * whatever ad the field holds when rendering finishes.
     */
    private static UnifiedInterstitialAD gdtAd;

    //yf interstitial ad field
    private static YFAdInterstitialAds yfAds;
    /**
     * Set just before each YF request and cleared by the close, failure and render-failure
     * callbacks or by destroyYfAds.
     */
    private static boolean yfIsAdsInteractionBlock = false;

    /**
     * Releases the current YF ad and clears the block so the next loadYfAd call can request again;
     * with no ad held it only clears the block.
     */
    public static void destroyYfAds(){
        if(yfAds != null) {
            yfAds.destroy();
            yfAds = null;
        }
        setBlocked(false);
    }

    /**
     * Clears the loading flag first, so a render callback that arrives afterwards no longer calls
     * show.
     */
    public static void destroyGdtAd(){
        loadGdtAdIsLoading = false;
        if(gdtAd != null) gdtAd.destroy();
    }

    /**
     * Returns the stored preference value, or "msg" when none is stored.
     */
    public static String getAdsShowViewPref(BralalorApp application){
        return application.getStringValue("share_pref_ads_show_view", "msg");
    }


    private static void showBytedanceAd(final BralalorApp application, final Activity activity, String placementId){
    }

    /**
     * Marks a GDT load in progress, reports a stat event, then builds the ad with its listener and
     * starts loading; the ad is shown later from onRenderSuccess, not here.
     */
    private static void loadGdtAd(final BralalorApp application, final Activity activity, String placementId){

        loadGdtAdIsLoading = true;

        BaiDuStatCollect.onBaiDuStatHandlerById(activity, 112);

        gdtAd = new UnifiedInterstitialAD(activity, placementId,
                new UnifiedInterstitialADListener() {

                    @Override
                    public void onADReceive() {
                        LogUtil.i("XunAdInteractionExpressUtils loadGDTAd onADReceive");
                    }

                    @Override
                    public void onVideoCached() {
                        LogUtil.i("XunAdInteractionExpressUtils loadGDTAd onVideoCached");
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        LogUtil.i("XunAdInteractionExpressUtils loadGDTAd onNoAD error : " + error.getErrorMsg());

                        // The SDK's error message travels with the stat event as the adErrorMsg
                        // extra.
                        Map<String, String> extra = new HashMap<>();
                        extra.put("adErrorMsg", error.getErrorMsg());
                        BaiDuStatCollect.onBaiDuStatHandlerById(activity, 116, extra);
                    }

                    @Override
                    public void onADOpened() {
                        LogUtil.i("XunAdInteractionExpressUtils loadGDTAd onADOpened");
                    }

                    @Override
                    public void onADExposure() {
                        LogUtil.i("XunAdInteractionExpressUtils loadGDTAd onADExposure");
                        BaiDuStatCollect.onBaiDuStatHandlerById(activity, 114);
                    }

                    @Override
                    public void onADClicked() {
                        LogUtil.i("XunAdInteractionExpressUtils loadGDTAd onADClicked");
                        BaiDuStatCollect.onBaiDuStatHandlerById(activity, 115);
                    }

                    @Override
                    public void onADLeftApplication() {
                        LogUtil.i("XunAdInteractionExpressUtils loadGDTAd onADLeftApplication");
                    }

                    @Override
                    public void onADClosed() {
                        LogUtil.i("XunAdInteractionExpressUtils loadGDTAd onADClosed");
                    }


                    @Override
                    public void onRenderFail() {
                        LogUtil.i("XunAdInteractionExpressUtils loadGDTAd onRenderFail");
                    }

                    @Override
                    public void onRenderSuccess() {

                        LogUtil.i("XunAdInteractionExpressUtils loadGDTAd onRenderSuccess");

                        BaiDuStatCollect.onBaiDuStatHandlerById(activity, 113);

                        // Shows only while the loading flag is still set, so a destroyGdtAd call
                        // before rendering finishes prevents the display; each show is counted
                        // through recordInteractionDisplay.
                        if(InterstitialAdManager.isLoading()){
                            gdtAd.show();
                            SplashAdsUtils.recordInteractionDisplay(application);
                        }

                    }

                });
        // Video creatives autoplay muted; the options are set on the ad before loadAD starts the
        // request.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .build();
        gdtAd.setVideoOption(videoOption);
        gdtAd.loadAD();
    }


    /**
     * Does nothing unless SplashAdsUtils reports an interstitial is available; a null or
     * unrecognised provider string matches no branch and sends no request. Example: provider
     * "reaper" reads the reaper placement id preference and calls loadYfAd.
     */
    public static void showInterstitial(final BralalorApp application, final Activity activity){

        if(SplashAdsUtils.isInteractionAdAvailable(application)){

            String adsProvider = SplashAdsUtils.getAdsProvider(application);
            if("gdt".equals(adsProvider)){
                String placementId = application.getStringValue("share_pref_interaction_bytedance_ads_id", "YOUR_GDT_INTERSTITIAL_ID");
                loadGdtAd(application, activity, placementId);
            }
            else if("bytedance".equals(adsProvider)){
                // Within the second provider branch, only a support state of exactly 2 takes its
                // own path; any other state falls back to the GDT loader.
                if(SplashAdsUtils.getBytedanceSplashSupportState(application) == 2){
                    String placementId = application.getStringValue("share_pref_interaction_bytedance_ads_id", "YOUR_BYTEDANCE_INTERSTITIAL_ID");
                    showBytedanceAd(application, activity, placementId);
                }else {
                    String placementId = application.getStringValue("share_pref_interaction_bytedance_ads_id", "YOUR_GDT_INTERSTITIAL_ID");
                    loadGdtAd(application, activity, placementId);
                }
            }
            else if("reaper".equals(adsProvider)){
                String placementId = application.getStringValue("share_pref_ads_reaper_interaction_id", "YOUR_REAPER_INTERSTITIAL_ID");
                loadYfAd(activity, placementId);
            }
        }
    }

    /**
     * The ad can be null here if destroyYfAds ran before the ready callback fired.
     */
    private static void showAds(Activity activity, YFAdInterstitialAds ad){
        if(ad != null) ad.showAds(activity);
    }

    /**
     * Requests one YF interstitial: unless blocked, it releases any previous ad, builds a new one
     * whose onAdSuccess shows it, sets the block and starts loadOnly.
     */
    private static void loadYfAd(Activity activity, String placeholdId) {

        // The application object must be an BralalorApp, or this cast throws ClassCastException.
        BralalorApp application = (BralalorApp) activity.getApplication();

        // While blocked, no new ad is requested. onAdClosed, onAdFailed and onAdRenderFailed clear the block.
        if (yfIsAdsInteractionBlock) {
            return;
        }

        BaiDuStatCollect.onBaiDuStatHandlerById(activity, 126);

        // The previous ad is released before the field is overwritten, so only one YF ad object
        // stays live.
        if (yfAds != null){
            yfAds.destroy();
            yfAds = null;
        }

        yfAds = new YFAdInterstitialAds(activity, new YFInterstitialListener() {
            @Override
            public void onAdClicked() {
                LogUtil.i("广告点击");
                BaiDuStatCollect.onBaiDuStatHandlerById(activity, 129);
            }

            @Override
            public void onAdClosed() {
                LogUtil.i("广告关闭");
                // Closing clears the block so a later showInterstitial call can request a new ad.
                setBlocked(false);
            }

            @Override
            public void onAdExposure() {

                LogUtil.i("广告展示");

                BaiDuStatCollect.onBaiDuStatHandlerById(activity, 128);

                // The display is counted at exposure, not when the ad becomes ready.
                SplashAdsUtils.recordInteractionDisplay(application);
            }

            @Override
            public void onAdFailed(YFAdError error) {
                LogUtil.e("广告加载失败 code=" + error.code + " msg=" + error.msg);

                setBlocked(false);

                Map<String, String> extra = new HashMap<>();
                extra.put("adErrorMsg", error.msg);

                BaiDuStatCollect.onBaiDuStatHandlerById(activity, 130, extra);
            }

            @Override
            public void onAdRenderFailed() {
                setBlocked(false);
            }

            @Override
            public void onAdSuccess() {
                LogUtil.i("广告就绪");

                BaiDuStatCollect.onBaiDuStatHandlerById(activity, 127);

                // Reads the static field rather than a captured reference, so it shows the current
                // ad; a null field is handled by showAds.
                showAds(activity, getYfAds());
            }
        });

        // The block is set before loadOnly, so a failure callback arriving at any point after this
        // line leaves it cleared.
        setBlocked(true);
        yfAds.loadOnly(placeholdId);
    }

    /**
     * Read by the GDT render callback to decide whether to show.
     */
    static boolean isLoading(){
        return loadGdtAdIsLoading;
    }

    /**
     * Returns null after destroyYfAds or before the first YF request.
     */
    static YFAdInterstitialAds getYfAds(){
        return yfAds;
    }

    static UnifiedInterstitialAD getGdtAd() {
        return gdtAd;
    }

    /**
     * Single writer for the YF block flag, used by the callbacks and destroyYfAds.
     */
    static void setBlocked(boolean blocked) {
        yfIsAdsInteractionBlock = blocked;
    }
}
