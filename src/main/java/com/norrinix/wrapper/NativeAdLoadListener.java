/*
 * Handles the result of one native ad load request. On failure it marks the requester as responded
 * and routes to either reselect failure or the load-failed callback. On success it takes only the
 * first entry of the list from sdkAd.j(), fills a freshly generated AdInfo with price, text, image
 * and video data, and wraps it in a NativeAdRenderCallback. It then appends the AdInfo to the
 * shared response builder. In reselect mode the builder goes back to the requester so loading can
 * continue; otherwise it is marked succeeded and delivered to the response listener. Clicks are
 * registered later through the static bindAdClick, once the ad view has been rendered.
 */
package com.norrinix.wrapper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.norrinix.AdInfo;
import com.norrinix.AdResponse;
import com.norrinix.LogUtil;
import com.norrinix.loader.listener.NativeAdListener;
import com.norrinix.loader.listener.SimpleNativeAdCallBack;
import com.norrinix.loader.policy.NativePolicy;
import com.miui.zeus.landingpage.sdk.qv0;
import com.miui.zeus.landingpage.sdk.sv0;
import com.miui.zeus.landingpage.sdk.uv0;

import java.util.ArrayList;
import java.util.List;

/**
 * * 描述：京东SDK原生广告加载回调
 *
 */
public class NativeAdLoadListener implements uv0 {
    /**
     * All five fields are fixed at construction and read by NativeAdRenderCallback, which reaches
     * the requester, SDK object, Activity and policy through this listener.
     */
    public final JDSDKWrapper.JDAdRequester requester;
    public final sv0 sdkAd;
    public final Activity activity;
    public final NativePolicy policy;
    public final AdResponse.Builder loadCallback;

    public NativeAdLoadListener(JDSDKWrapper.JDAdRequester requester, sv0 sdkAd,
                                Activity activity, NativePolicy policy, AdResponse.Builder loadCallback) {
        this.requester = requester;
        this.sdkAd = sdkAd;
        this.activity = activity;
        this.policy = policy;
        this.loadCallback = loadCallback;
    }

    /**
     * Static entry point that lets NativeAdRenderCallback reach the private registerAdClick on a
     * given listener.
     */
    public static void bindAdClick(NativeAdLoadListener loadListener, Activity activity, sv0 sdkAd, AdInfo adInfo,
                                   SimpleNativeAdCallBack bannerCallback, NativeAdListener listener, ViewGroup adView) {
        loadListener.registerAdClick(activity, sdkAd, adInfo, bannerCallback, listener, adView);
    }

    @Override
    public void onLoadFailure(int i, String s) {
        LogUtil.error(JDSDKWrapper.getTag(), "requestNativeAd onLoadFailure, code : " + i + ", message : " + s);
        // The flag is set before branching, so it is true on both the reselect and the normal
        // failure path.
        requester.responded = true;
        if (requester.isReselect()) {
            requester.onReselectFailed();
        } else {
            requester.onAdLoadFailedCallback(activity, i, s);
        }
    }

    @Override
    public void onLoadSuccess() {
        requester.responded = true;
        // The reselect state is read once and reused below, and onReselectSucceeded fires before
        // the empty check, so a reselect is reported as succeeded even when the result then goes
        // to onAdLoadEmptyCallback.
        boolean reselect = requester.isReselect();
        if (reselect) {
            requester.onReselectSucceeded();
        }

        LogUtil.debug(JDSDKWrapper.getTag(), "requestNativeAd onNativeAdLoad");
        List<qv0> materialList = sdkAd.j();
        // A null list, an empty list or a null first element all end in the empty callback, and no
        // AdInfo is built.
        if (null == materialList || materialList.isEmpty() || null == materialList.get(0)) {
            requester.onAdLoadEmptyCallback(activity);
            return;
        }

        AdInfo adInfo = requester.adRequest.generateAdInfo();

        qv0 nativeAd = materialList.get(0);
        int price = sdkAd.n().getPrice();
        LogUtil.debug(JDSDKWrapper.getTag(), "requestNativeAd onLoadSuccess price: " + price);
        // Only a positive price overrides what generateAdInfo set; for example 150 is stored,
        // while 0 or a negative value leaves the AdInfo price untouched.
        if (price > 0) {
            adInfo.setPrice(price);
        }
        parseNativeAd(nativeAd, adInfo);
        NativeAdRenderCallback renderCallback = new NativeAdRenderCallback(this, adInfo, nativeAd);
        renderCallback.registerAdInfo(adInfo);

        loadCallback.addAdInfo(adInfo);
        // A reselect passes the builder on without setSucceed or build; only the direct path marks
        // success and delivers the response.
        if (reselect) { //继续后续加载逻辑
            requester.onReselectResponse(loadCallback);
        } else { //结束
            loadCallback.setSucceed(true);
            requester.responseListener.onResponse(activity, loadCallback.build());
        }
    }

    /**
     * Content type is settled by order: 3 by default, 5 when there are two or more image URLs, and
     * 4 whenever a non-empty video URL exists, because the video block runs last. The video
     * material size likewise overwrites the image size.
     */
    private void parseNativeAd(qv0 nativeAd, AdInfo adInfo) {
        adInfo.setTitle(nativeAd.getTitle());
        adInfo.setDesc(nativeAd.getDescription());
        adInfo.setAdSourceName("京东");

        List<String> imageUrlList = nativeAd.getImageUrls();
        adInfo.setContentType(3);
        if (null != imageUrlList && !imageUrlList.isEmpty()) {
            int imageUrlListSize = imageUrlList.size();
            LogUtil.debug(JDSDKWrapper.getTag(), "parseNativeAd imageUrlListSize: " + imageUrlListSize);
            // A single URL is stored as is, even if it is null; two or more are filtered, so [a,
            // null, b] becomes [a, b] with type 5.
            if (imageUrlListSize == 1) {
                adInfo.setImageUrl(imageUrlList.get(0));
            } else {
                List<String> imgUrlList = new ArrayList<>();
                for (String url : imageUrlList) {
                    if (null != url) {
                        imgUrlList.add(url);
                    }
                }
                adInfo.setImageUrls(imgUrlList);
                // 设置图集
                adInfo.setContentType(5);
            }
            adInfo.setMaterialSize(nativeAd.d(), nativeAd.c());
        }
        String videoUrl = nativeAd.getVideoUrl();
        if (!TextUtils.isEmpty(videoUrl)) {
            adInfo.setContentType(4);
            adInfo.setVideoUrl(videoUrl);
            // Autoplay is on only when nativeAd.b() returns 2.
            adInfo.setAutoPlay(nativeAd.b() == 2);
            // 设置原生信息流视频时长
            adInfo.setVideoDuration(nativeAd.getVideoDuration());
            adInfo.setMaterialSize(nativeAd.e(), nativeAd.g());
        }
    }

    private void registerAdClick(Activity activity, sv0 sdkAd, AdInfo adInfo, SimpleNativeAdCallBack bannerCallback, NativeAdListener listener, ViewGroup adView) {
        // The root ad view is the only clickable view registered, and clicks are reported to a new
        // NativeAdClickListener.
        List<View> adClickableViews = new ArrayList<>();
        adClickableViews.add(adView);
        sdkAd.t(activity, adView, adClickableViews, null,
                new NativeAdClickListener(this, adInfo, listener, bannerCallback, activity));
    }
}
