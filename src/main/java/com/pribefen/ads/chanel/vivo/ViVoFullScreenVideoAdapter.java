/*
 * Adapts a vivo interstitial video ad to the framework's full-screen video adapter. doLoadAD
 * initializes vivo through ViVoUtil, and on success startLoadAD builds a VivoInterstitialAd for
 * the supplier's slot id and asks it for a video ad. The ad reports back through this object's
 * VivoAdListener callbacks: onAdReady records the price and reports success, onAdFailed reports
 * failure, and video completion and close go to the full-screen setting. doShowAD shows the ad,
 * and the bidding methods send win or loss prices to the same ad. The single vivoInterstitialAd
 * field is shared by all of these; once doDestroy clears it, show and bidding calls skip the ad.
 */
package com.pribefen.ads.chanel.vivo;

import android.app.Activity;
import android.content.Context;

import com.welderex.wear.AdErrorInfo;
import com.welderex.wear.AdRequestParams;
import com.welderex.wear.BiddingListener;
import com.welderex.wear.VivoAdListener;
import com.welderex.wear.VivoInterstitialAd;
import com.pribefen.ads.chanel.vivo.utls.ViVoUtil;
import com.pribefen.android.core.full.YFFullScreenVideoSetting;
import com.pribefen.android.custom.FullScreenCustomAdapter;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFLog;

/**
 * 适配vivo全屏视频自定義 广告。
 */
public class ViVoFullScreenVideoAdapter extends FullScreenCustomAdapter implements VivoAdListener, BiddingListener {

    /**
     * 请求vivo全屏视频类
     */
    private VivoInterstitialAd vivoInterstitialAd;

    public ViVoFullScreenVideoAdapter(YFFullScreenVideoSetting mFullSetting) {
        super(mFullSetting);
    }

    @Override
    public void startLoadAD(Context context) {
        // A non-Activity context fails at once with error 9923 and creates no ad, because the vivo
        // ad is built from an Activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            String potId = sdkSupplier.getPotId();
            AdRequestParams.BannerRequestBuilder builder = new AdRequestParams.BannerRequestBuilder(potId);
            vivoInterstitialAd = new VivoInterstitialAd(activity, builder.build(), this);
            vivoInterstitialAd.setAdListener(this);
            vivoInterstitialAd.loadVideoAd();
            sendInterruptMsg();
        } else {
            handleFailed(YFAdError.parseErr("9923"));
        }
    }

    @Override
    public void doShowAD(Activity activity) {
        if (vivoInterstitialAd != null) {
            vivoInterstitialAd.show(activity);
        }
        // Exposure is reported here when showing, since onAdShow below only logs.
        handleExposure();
    }

    @Override
    public void doDestroy() {
        // Only the reference is dropped; afterwards doShowAD, onAdReady and both bidding methods
        // skip the ad.
        if (vivoInterstitialAd != null) {
            vivoInterstitialAd = null;
        }
    }

    @Override
    public void onAdReady() {
        // The vivo price is stored as ecpm before success is reported; with no ad reference,
        // success is still reported but no price is set.
        if (vivoInterstitialAd != null) {
            setEcpm(vivoInterstitialAd.getPrice());
        }
        handleSucceed();
    }

    @Override
    public void onVideoCached() {
        YFLog.high(tag + "onVideoCached");
    }

    @Override
    public void onAdShow() {
        YFLog.high(tag + "onAdShow");
    }

    @Override
    public void onVideoStart() {
        YFLog.high(tag + "onVideoStart");
    }

    @Override
    public void onVideoPause() {
        YFLog.high(tag + "onVideoPause");
    }

    @Override
    public void onVideoPlay() {
        YFLog.high(tag + "onVideoPlay");
    }

    @Override
    public void onVideoCompletion() {
        YFLog.high(tag + "onVideoComplete");
        if (mFullSetting != null) {
            mFullSetting.adapterVideoComplete(sdkSupplier);
        }
    }

    @Override
    public void onVideoError(AdErrorInfo errorInfo) {
        YFLog.high(tag + "onVideoError " + errorInfo.getCode());
    }

    @Override
    public void onAdFailed(AdErrorInfo errorInfo) {
        // A null error maps to code 9901; otherwise vivo's own code and message are passed
        // through.
        if (errorInfo != null) {
            handleFailed(errorInfo.getCode(), errorInfo.getMessage());
        } else {
            handleFailed(YFAdError.parseErr("9901"));
        }
    }

    @Override
    public void onAdClose() {
        // Exceptions from the setting's close handling are caught and printed, so they do not
        // escape this vivo callback.
        try {
            if (mFullSetting != null) {
                mFullSetting.adapterClose(sdkSupplier);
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
    public void doLoadAD(Context context) {
        ViVoUtil.initVivo(context, this, new ViVoUtil.InitListener() {
            @Override
            public void fail(String code, String message) {
                handleFailed(code, message);
            }

            @Override
            public void success() {
                // Loading starts only after vivo initialization succeeds; an init failure reports
                // its code and message instead.
                startLoadAD(context);
            }
        });
    }

    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.VIVO.getValue();
    }

    @Override
    public void sendLossBiddingResult(SdkSupplier lossSupplier, SdkSupplier winnerSupplier) {
        if (vivoInterstitialAd != null && lossSupplier != null) {
            // The (int) cast drops any fraction of the ecpm, so 12.9 becomes 12.
            vivoInterstitialAd.sendLossNotification(1, (int) lossSupplier.ecpm);
            YFLog.high(tag + " sendLossBiddingResult ");
        }
    }

    @Override
    public void sendSucBiddingResult(SdkSupplier winnerSupplier) {
        if (vivoInterstitialAd != null) {
            // A null winner sends 0 as the win price.
            vivoInterstitialAd.sendWinNotification(winnerSupplier != null ? (int) winnerSupplier.ecpm : 0);
            YFLog.high(tag + " sendSucBiddingResult ");
        }
    }
}
