/*
 * Wraps an ad SDK's rewarded video for the framework's reward adapter. Loading first initialises
 * the SDK and then creates a new RewardVideoAd with this adapter as both its ad and its video
 * listener. The SDK callbacks feed the base class in turn: ready sets the price and reports
 * success, then come cached, exposure, click, reward verification (posted to the reward setting),
 * video completion and close. Showing and win/loss bid results all act on the single ad object
 * held in the field.
 */
package com.pribefen.ads.chanel.vivo;

import android.app.Activity;

import com.welderex.wear.AdErrorInfo;
import com.welderex.wear.BannerRequest;
import com.welderex.wear.BiddingListener;
import com.welderex.wear.RewardVideoAd;
import com.welderex.wear.RewardVideoListener;
import com.pribefen.ads.chanel.vivo.utls.ViVoUtil;
import com.pribefen.android.core.reward.YFRewardServerCallBackInf;
import com.pribefen.android.core.reward.YFRewardVideoSetting;
import com.pribefen.android.custom.RewardCustomAdapter;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFLog;

public class ViVoRewardVideoAdapter extends RewardCustomAdapter implements RewardVideoListener, BiddingListener {
    /**
     * The one live ad, replaced on every load and cleared on destroy; show and bidding calls are
     * skipped while it is null.
     */
    private RewardVideoAd vivoRewardVideoAd;

    public ViVoRewardVideoAdapter(YFRewardVideoSetting setting) {
        super(setting);
    }

    @Override
    public void doDestroy() {
        if (vivoRewardVideoAd != null) {
            vivoRewardVideoAd.destroy();
            vivoRewardVideoAd = null;
        }
    }

    @Override
    public void doShowAD(Activity activity) {
        if (vivoRewardVideoAd != null) {
            // Nothing is shown if no load has created an ad or it was destroyed.
            vivoRewardVideoAd.showAd(activity);
        }
    }

    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.VIVO.getValue();
    }

    /**
     * 激励视频广告加载
     */
    @Override
    public void doLoadAD() {
        ViVoUtil.initVivo(getContext(), this, new ViVoUtil.InitListener() {
            @Override
            public void success() {
                // The interrupt message is sent only after init succeeds and the request starts;
                // an init failure goes to handleFailed instead.
                startLoadAD();
                sendInterruptMsg();
            }

            @Override
            public void fail(String code, String msg) {
                handleFailed(code, msg);
            }
        });
    }

    /**
     * 激励视频广告加载
     */
    @Override
    public void startLoadAD() {
        // The previous ad is destroyed first so only one ad object stays live.
        if (vivoRewardVideoAd != null) {
            vivoRewardVideoAd.destroy();
        }
        BannerRequest.BannerRequestBuilder builder = new BannerRequest.BannerRequestBuilder(sdkSupplier.getPotId());
        vivoRewardVideoAd = new RewardVideoAd(getContext(), builder.build(), this);
        // Registering this adapter as video listener routes the video events below here.
        vivoRewardVideoAd.setVideoListener(this);
        vivoRewardVideoAd.loadAd();
    }

    @Override
    public void onAdClick() {
        handleClick();
    }

    @Override
    public void onAdClose() {
        adapterDid();
    }

    private void adapterDid() {
        try {
            // Close is reported to the setting with this supplier; failures are printed, not
            // thrown.
            if (rewardSetting != null) {
                rewardSetting.adapterDidClosed(sdkSupplier);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailed(AdErrorInfo adError) {
        if (adError != null) {
            handleFailed(adError.getCode(), adError.getMessage());
        } else {
            handleFailed(YFAdError.parseErr("9901"));
        }
    }

    @Override
    public void onAdReady() {
        // The price is read from the current ad before success is reported.
        setEcpm(vivoRewardVideoAd.getPrice());
        handleSucceed();
    }

    @Override
    public void onAdShow() {
        handleExposure();
    }

    @Override
    public void onRewardVerify() {
        try {
            YFLog.high(tag + " onReward");
            // The reward info is tagged with this network's type and the app's extra data from the
            // setting, then posted with the supplier; any error is printed so it cannot break
            // playback.
            if (rewardSetting != null) {
                YFRewardServerCallBackInf serverInf = new YFRewardServerCallBackInf();
                serverInf.rewardInf = new YFRewardServerCallBackInf.RewardInf(YFRewardServerCallBackInf.Type.VIVO);
                serverInf.rewardInf.setAppExtra(rewardSetting.getAppExtra());
                rewardSetting.postRewardServerInf(serverInf, sdkSupplier);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoCached() {
        YFLog.high(tag + " onVideoPlayClose");
        // Caching is reported to the base class through handleCached.
        handleCached();
    }

    @Override
    public void onVideoCompletion() {
        YFLog.high(tag + "onVideoComplete");
        if (rewardSetting != null) {
            rewardSetting.adapterVideoComplete(sdkSupplier);
        }
    }

    @Override
    public void onVideoError(AdErrorInfo adError) {
        // Video errors are only logged here and are not reported as load failures.
        YFLog.high(tag + "onVideoError " + adError.getCode());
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
    public void onVideoStart() {
        YFLog.high(tag + "onVideoStart");
    }

    //region -----竞价相关-----
    @Override
    public void sendLossBiddingResult(SdkSupplier deliverySupplier, SdkSupplier newSupplier) {
        // A loss notice needs both an ad and a delivering supplier; it uses reason 1 and that
        // supplier's ecpm cast to int.
        if (vivoRewardVideoAd != null && deliverySupplier != null) {
            int ecpm = (int) deliverySupplier.ecpm;
            vivoRewardVideoAd.sendLossNotification(1, ecpm);
            YFLog.high(tag + " sendLossBiddingResult ");
        }
    }

    @Override
    public void sendSucBiddingResult(SdkSupplier winSupplier) {
        if (vivoRewardVideoAd != null) {
            // A null winner is reported with ecpm 0.
            int ecpm = winSupplier == null ? 0 : (int) winSupplier.ecpm;
            vivoRewardVideoAd.sendWinNotification(ecpm);
            YFLog.high(tag + " sendSucBiddingResult ");
        }
    }
    //endregion
}
