/*
 * Loads and shows a splash ad from the welderex wear SDK inside the adapter framework. doLoadAD
 * first runs the shared SDK init in ViVoUtil, and only when that init succeeds does startLoadAD
 * build a one-ad BannerRequest sized from getSizeDp and start the load. The SDK then calls back
 * into this object. onAdReady keeps the ad view and its price so that doShowAD can later attach
 * the view to the host's container. Skip, time-over, click and failure callbacks are passed on to
 * the setting or to the base-class handlers, and doDestroy releases splashAd and adView.
 */
package com.pribefen.ads.chanel.vivo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welderex.wear.AdErrorInfo;
import com.welderex.wear.BannerRequest;
import com.welderex.wear.SplashAd;
import com.welderex.wear.SplashAdListener;
import com.pribefen.ads.chanel.vivo.utls.ViVoUtil;
import com.pribefen.android.core.splash.YFSplashSetting;
import com.pribefen.android.custom.SplashCustomAdapter;
import com.pribefen.android.libs.utils.Util;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFLog;

import java.util.Arrays;

/**
 * Splash adapter for the welderex wear SplashAd. It is its own SplashAdListener, so every SDK
 * callback lands on this instance.
 */
public class ViVoSplashAdapter extends SplashCustomAdapter implements SplashAdListener {
    public ViVoSplashAdapter(YFSplashSetting yFSplashSetting) {
        super(yFSplashSetting);
    }

    private View adView;
    /**
     * Container from the last doShowAD, kept so that skip and time-over can empty it. It stays
     * null if the ad ends before it is shown.
     */
    private ViewGroup viewGroup;
    private SplashAd splashAd;

    @Override
    public void doLoadAD(Context context) {
        // The SDK must be initialised before a SplashAd can be built, so loading is chained onto
        // the init listener. An init failure is reported with the SDK's own code and message.
        ViVoUtil.initVivo(context, this, new ViVoUtil.InitListener() {
            @Override
            public void success() {
                startLoadAD(context);
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                handleFailed(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void startLoadAD(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A request left from an earlier load is destroyed before the field is overwritten, so
            // the old instance is not left running after its reference is lost.
            if (splashAd != null) {
                splashAd.destroy();
            }
            // Index 0 is used as the width and index 1 as the height. The log line below labels
            // these values as px.
            int[] sizes = getSizeDp();
            BannerRequest.BannerRequestBuilder splashAdBuilder = new BannerRequest.BannerRequestBuilder(sdkSupplier.getPotId());

            splashAdBuilder.setTimeout(3000);// 配置拉取超时时间，单位毫秒
            splashAdBuilder.setAdCount(1);
            splashAdBuilder.setWidth(sizes[0]);
            splashAdBuilder.setHeight(sizes[1]);

            BannerRequest splashAdParams = splashAdBuilder.build();
            // Passing this as the listener routes onAdReady, onAdFailed and the other callbacks
            // back to this adapter.
            splashAd = new SplashAd(activity, this, splashAdParams);

            splashAd.load();
            YFLog.high(tag + "doLoadAD-- " + Arrays.toString(sizes) + " px, " + (this.mSplashSetting != null && this.mSplashSetting.isCustom()));
            sendInterruptMsg();
        } else {
            // SplashAd needs an Activity, so a plain Context fails at once with a fixed error code
            // and no request is made.
            handleFailed(YFAdError.parseErr("9923"));
        }
    }

    @Override
    public void doShowAD(Activity activity, ViewGroup adContainer) {
        viewGroup = adContainer;

        if (!Util.isActivityDestroyed(activity) && null != adView) {
            doShowAD(adContainer, adView);
        } else {
            YFLog.error(tag + "doShowAD but activity is isActivityDestroyed~");
        }
        handleExposure();
    }

    @Override
    public void sendLossBiddingResult(SdkSupplier lossSupPuSupplier, SdkSupplier winSupSupplier) {
        if (splashAd != null && lossSupPuSupplier != null) {
            // Sends the constant 1 together with lossSupPuSupplier's ecpm cast to int. Nothing is
            // sent when the ad or that supplier is null.
            splashAd.sendLossNotification(1, (int) lossSupPuSupplier.ecpm);
            YFLog.high(tag + " sendLossBiddingResult ");
        }
    }

    @Override
    public void sendSucBiddingResult(SdkSupplier sdkSupplier) {
        if (splashAd != null) {
            // A null supplier reports a win price of 0.
            int ecpm = sdkSupplier != null ? (int) sdkSupplier.ecpm : 0;
            splashAd.sendWinNotification(ecpm);
            YFLog.high(tag + " sendSucBiddingResult ");
        }
    }

    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.VIVO.getValue();
    }

    @Override
    public void doDestroy() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        if (adView != null) {
            adView = null;
        }
    }

    @Override
    public void onAdReady(View view) {
        adView = view;
        // The price is stored through setEcpm before handleSucceed is called, so it is already set
        // when success is reported.
        setEcpm(splashAd.getPrice());
        handleSucceed();
    }

    @Override
    public void onAdSkip() {
        // Skip and time-over both clear the container and notify the setting. Exceptions are
        // caught and printed so that a failing step does not propagate back into the SDK's
        // callback.
        try {
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            if (mSplashSetting != null) {
                mSplashSetting.adapterDidSkip(sdkSupplier);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClick() {
        handleClick();
    }

    @Override
    public void onAdTimeOver() {
        try {
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }

            if (mSplashSetting != null) {
                mSplashSetting.adapterDidTimeOver(sdkSupplier);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdFailed(AdErrorInfo adError) {
        if (adError != null) {
            handleFailed(adError.getCode(), adError.getMsg());
        } else {
            handleFailed(YFAdError.parseErr("9901"));
        }
    }

}
