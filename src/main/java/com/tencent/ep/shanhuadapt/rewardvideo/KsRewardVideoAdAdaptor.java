/*
 * Wraps one KsRewardVideoAd, exposing its eCPM, its readiness flag, an interaction listener and a
 * show call through this package's types. Each method delegates to the held SDK ad. Registering a
 * listener installs an anonymous SDK listener that forwards all six events one-to-one, including
 * the reward verification event and the two error integers.
 */
package com.tencent.ep.shanhuadapt.rewardvideo;

import android.app.Activity;

import com.kwad.sdk.api.KsRewardVideoAd;

public class KsRewardVideoAdAdaptor {

    /**
     * The wrapped ad. It is never checked for null, so a null ad makes every method throw
     * NullPointerException.
     */
    private KsRewardVideoAd mKsRewardVideoAd;

    public KsRewardVideoAdAdaptor(KsRewardVideoAd ks) {
        this.mKsRewardVideoAd = ks;
    }

    public int getECPM() {
        return mKsRewardVideoAd.getECPM();
    }

    public boolean isAdEnable() {
        return mKsRewardVideoAd.isAdEnable();
    }


    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onRewardVerify();

        void onVideoPlayEnd();

        /**
         * Both integers are passed through exactly as the SDK reports them.
         */
        void onVideoPlayError(int i, int i1);

        void onVideoPlayStart();
    }

    /**
     * The listener is captured by the anonymous SDK listener, so it must be non-null whenever a
     * callback fires.
     */
    public void setRewardAdInteractionListener(final RewardAdInteractionListener listener) {
        mKsRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onPageDismiss() {
                listener.onPageDismiss();
            }

            @Override
            public void onRewardVerify() {
                listener.onRewardVerify();
            }

            @Override
            public void onVideoPlayEnd() {
                listener.onVideoPlayEnd();
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                listener.onVideoPlayError(i, i1);
            }

            @Override
            public void onVideoPlayStart() {
                listener.onVideoPlayStart();
            }
        });
    }

    public void showRewardVideoAd(Activity activity) {
        // Passes null as the SDK's second argument, so no extra show options are given here.
        mKsRewardVideoAd.showRewardVideoAd(activity, null);
    }
}
