/*
 * Renders one loaded native ad and relays its video events. renderAdView builds a new
 * GdtFrameLayout as the outer parent and inflates the binder's layout into it through
 * NativeAdViewHolder. Clicks are registered at once when the load listener holds an Activity; when
 * it does not, they are registered through an attach listener once the parent reaches a window.
 * getAdView returns that same parent and, on the first qualifying call, may add a centred
 * interaction view. negativeFeedback uses that parent to find an Activity for the dislike dialog.
 * The video callbacks log and forward positions to the object returned by loadListener.sdkAd.o().
 */
package com.norrinix.wrapper;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norrinix.ActivityUtils;
import com.norrinix.AdInfo;
import com.norrinix.DislikeDialog;
import com.norrinix.DisplayUtil;
import com.norrinix.LogUtil;
import com.norrinix.Preconditions;
import com.norrinix.loader.BannerPositionViewBinder;
import com.norrinix.loader.NativeViewBinder;
import com.norrinix.loader.ReaperAppMiitInfo;
import com.norrinix.loader.listener.NativeAdListener;
import com.norrinix.loader.listener.NativeAdRenderListener;
import com.norrinix.loader.listener.SimpleNativeAdCallBack;
import com.norrinix.loader.listener.SimpleNativeVideoAdCallBack;
import com.norrinix.loader.policy.AdRequestPolicy;
import com.norrinix.loader.policy.BannerPositionPolicy;
import com.norrinix.loader.policy.InteractTemplatePolicy;
import com.norrinix.loader.policy.NativePolicy;
import com.norrinix.loader.view.GdtFrameLayout;
import com.norrinix.loader.view.NativeAdViewHolder;
import com.miui.zeus.landingpage.sdk.qv0;
import com.miui.zeus.landingpage.sdk.sv0;
import com.miui.zeus.landingpage.sdk.wv0;

public class NativeAdRenderCallback extends SimpleNativeVideoAdCallBack {
    public final NativeAdLoadListener loadListener;
    public final AdInfo adInfo;
    public final qv0 nativeAd;

    /**
     * 图片，视频父布局。
     * 展示摇一摇，点击交互区域。
     */
    public GdtFrameLayout gdtParent;

    /**
     * 摇一摇，点击交互区域是否展示
     */
    public boolean shakeViewAdded = false;
    /**
     * Both values are set in renderAdView and read only in getAdView, so a getAdView call before
     * any render sees false and 0.
     */
    public boolean isBannerBinder;
    public int bannerHeight;

    public NativeAdRenderCallback(NativeAdLoadListener loadListener, AdInfo adInfo, qv0 nativeAd) {
        this.loadListener = loadListener;
        this.adInfo = adInfo;
        this.nativeAd = nativeAd;
    }

    /**
     * Returns null when the holder failed to inflate, but renderAdView ignores the result and
     * still returns the empty gdtParent. The attach listener is installed before holder.inflate(),
     * while direct click binding happens after it.
     */
    private ViewGroup inflateNativeAdView(Context context, sv0 sdkNativeAd,
                                          NativePolicy policy, AdInfo adInfo,
                                          NativeViewBinder nativeViewBinder,
                                          SimpleNativeAdCallBack nativeAdCallBack,
                                          NativeAdRenderListener renderListener) {
        final NativeAdListener listener = policy.getListener();
        NativeAdViewHolder holder = new NativeAdViewHolder(context, nativeViewBinder, listener, nativeAdCallBack, renderListener);
        if (!holder.isInflateLayout()) {
            LogUtil.error(JDSDKWrapper.getTag(), "inflateNativeAdView adView is null");
            return null;
        }
        ViewGroup adView = holder.getAdView();
        holder.setParentViewGroup(gdtParent);
        if (loadListener.activity == null) {
            // 无 Activity 时，等父布局挂载到窗口后再注册点击
            gdtParent.setOnAttachedToWindowListener(
                    new NativeAdAttachListener(this, adInfo, sdkNativeAd, nativeAdCallBack, policy, adView));
        }
        holder.inflate();

        if (loadListener.activity != null) {
            NativeAdLoadListener.bindAdClick(loadListener, loadListener.activity, sdkNativeAd, adInfo, this, policy.getListener(), adView);
        }
        LogUtil.debug(JDSDKWrapper.getTag(), "inflateNativeAdView, adInfo:" + adInfo);

        return adView;
    }

    @Override
    public View renderAdView(Context context,
                             NativeViewBinder nativeViewBinder,
                             NativeAdRenderListener renderListener) {
        // The banner height is converted from dip to pixels so that getAdView can compare it with
        // the pixel size of the interaction view.
        isBannerBinder = nativeViewBinder instanceof BannerPositionViewBinder;
        if (isBannerBinder) {
            bannerHeight = DisplayUtil.dipToPx(context,
                    ((BannerPositionViewBinder) nativeViewBinder).getHeight());
        }
        LogUtil.debug(JDSDKWrapper.getTag(), "requestNativeAd renderAdView");
        Preconditions.checkNotNull(context, "context不能为null");
        Preconditions.checkNotNull(nativeViewBinder, "nativeViewBinder不能为null");

        // A destroyed or already shown ad yields null. Otherwise each call replaces gdtParent with
        // a new layout, and later getAdView calls return that newest one.
        if (isDestroyed()) {
            LogUtil.debug(JDSDKWrapper.getTag(), "requestNativeAd renderAdView isDestroyed return null");
            return null;
        }
        if (isAdShown) {
            LogUtil.debug(JDSDKWrapper.getTag(), "requestNativeAd renderAdView isAdShown return null");
            return null;
        }

        gdtParent = new GdtFrameLayout(context);

        NativePolicy policy = loadListener.policy;
        inflateNativeAdView(context, loadListener.sdkAd,
                            policy, adInfo, nativeViewBinder, this, renderListener);

        return gdtParent;
    }

    @Override
    public boolean isAdValidity() {
        return isAdValidity(60);
    }

    @Override
    public synchronized boolean isNativeAdLoaded() {
        // Always true, because this callback is only created in onLoadSuccess after a non-null
        // first entry has been found.
        return true;
    }

    @Override
    public synchronized void resumeVideo() {
        LogUtil.debug(JDSDKWrapper.getTag(), "resumeVideo nothing");
    }

    @Override
    public synchronized void releaseAd() {
        LogUtil.debug(JDSDKWrapper.getTag(), "releaseAd nothing");
        loadListener.sdkAd.h();
    }

    @Override
    public ReaperAppMiitInfo getAppMiitInfo() {
        return null;
    }

    @Override
    public void onVideoAdPaused(long position) {
        LogUtil.debug(JDSDKWrapper.getTag(), "requestNativeAd#onVideoAdPaused reportVideoPause duration: " + position);
        // Each video callback passes its value unchanged to a different method of the object from
        // sdkAd.o(); onVideoMiddle only logs.
        loadListener.sdkAd.o().d(position);
    }

    @Override
    public void onVideoAdContinuePlay(long position) {
        LogUtil.debug(JDSDKWrapper.getTag(), "requestNativeAd#onVideoAdContinuePlay reportVideoResume duration: " + position);
        loadListener.sdkAd.o().a(position);
    }

    @Override
    public void onVideoAdStartPlay(long position) {
        LogUtil.debug(JDSDKWrapper.getTag(), "requestNativeAd#onVideoAdStartPlay reportVideoStart duration: " + position);
        loadListener.sdkAd.o().b(position);
    }

    @Override
    public void onVideoMiddle(long currentTime) {
        LogUtil.debug(JDSDKWrapper.getTag(), "requestNativeAd#onVideoMiddle reportVideoStart duration: " + currentTime);
    }

    @Override
    public void onVideoLoad() {
        LogUtil.debug(JDSDKWrapper.getTag(), "requestNativeAd#onVideoLoad reportVideoWillStart");
        loadListener.sdkAd.o().c();
    }

    @Override
    public void onVideoError(long errorType, int errorCode, int extra) {
        LogUtil.debug(JDSDKWrapper.getTag(), "requestNativeAd#onVideoError reportVideoCompleted duration: " + errorType);
        loadListener.sdkAd.o().e(errorType, errorCode, extra);
    }

    @Override
    public void onVideoComplete(long position) {
        LogUtil.debug(JDSDKWrapper.getTag(), "requestNativeAd#onVideoComplete reportVideoCompleted duration: " + position);
        loadListener.sdkAd.o().f(position);
    }

    @Override
    public View getAdView() {
        LogUtil.debug(JDSDKWrapper.getTag(), "requestNativeAd#onADLoaded#getAdView gdtParent is null? " + (gdtParent == null));

        AdRequestPolicy policy = loadListener.requester.requestPolicy;
        boolean isBannerPositionPolicy = policy instanceof BannerPositionPolicy;
        boolean isInterTemplatePolicy = policy instanceof InteractTemplatePolicy;
        LogUtil.debug(JDSDKWrapper.getTag(), "requestNativeAd#onADLoaded#getAdView isBannerPositionPolicy: " + isBannerPositionPolicy
                               + ", isInterTemplatePolicy:" + isInterTemplatePolicy);

        // The interaction view is considered only for policies that are neither
        // BannerPositionPolicy nor InteractTemplatePolicy; a plain NativePolicy request, for
        // example, qualifies.
        boolean isNeedCreateShakeType = !isBannerPositionPolicy && !isInterTemplatePolicy;
        LogUtil.debug(JDSDKWrapper.getTag(), "requestNativeAd#onADLoaded#getAdView isNeedCreateShakeType: " + isNeedCreateShakeType);

        // The flag is set before the pattern check, so the check runs at most once per callback.
        // It is not reset when renderAdView creates a new parent, so only the parent present at
        // that first qualifying call can receive the view. Requiring a non-null gdtParent keeps a
        // call made before rendering from using up the flag.
        if (isNeedCreateShakeType && !shakeViewAdded && gdtParent != null) {
            shakeViewAdded = true;

            int adPatternType = nativeAd.a();
            // The view is added only when nativeAd.a() returns 1.
            if (adPatternType == 1) { // 摇一摇，点击交互
                int shakeViewWidth = DisplayUtil.dipToPx(loadListener.requester.outer.appContext, 80.0F); //展示摇一摇，点击交互区域
                LogUtil.debug(JDSDKWrapper.getTag(), "requestNativeAd#onADLoaded#getAdView shakeViewWidth: " + shakeViewWidth);
                View shakeView = wv0.a(loadListener.requester.outer.appContext);
                // The view starts as an 80 dp square.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(shakeViewWidth, shakeViewWidth);
                if (isBannerBinder) {
                    int marginPx = DisplayUtil.dipToPx(loadListener.requester.outer.appContext, 5.0F);
                    // At density 2 the side is 160 px and the margin 10 px, so a banner shorter
                    // than 180 px switches to wrap-content with 10 px margins on every side. A
                    // banner of 180 px or more keeps the 160 px square.
                    if ((bannerHeight) < (shakeViewWidth + 2 * marginPx)) {
                        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(marginPx, marginPx, marginPx, marginPx);
                    }
                }
                layoutParams.gravity = Gravity.CENTER;
                // When wv0.a returns null nothing is added, yet shakeViewAdded stays true.
                if (shakeView != null) {
                    gdtParent.addView(shakeView, layoutParams);
                }
            }
        }
        return gdtParent;
    }

    @Override
    public void negativeFeedback() {
        // The Activity is found from getAdView(), so this call can itself add the interaction view
        // if it has not been added yet.
        Activity activity = ActivityUtils.getActivity(getAdView());

        if (null != activity) {
            LogUtil.debug(JDSDKWrapper.getTag(), "requestNativeAd#onNativeLoad#negativeFeedback showDislikeDialog");
            DislikeDialog dislikeDialog = new DislikeDialog(activity, DislikeDialog.getDefaultReasons(),
                    new NativeAdDislikeListener(this));
            dislikeDialog.show();
        } else {
            LogUtil.debug(JDSDKWrapper.getTag(), "requestNativeAd#onNativeLoad#negativeFeedback rootActivity is null, can not show dialog");
        }
    }
}
