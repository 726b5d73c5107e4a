/*
 * Wraps one KsFullScreenVideoAd, exposing its eCPM, its readiness flag, an interaction listener
 * and a show call through this package's own types. The wrapper holds only the SDK ad and
 * delegates every call to it. Interaction events reach the caller only through the listener set
 * with setFullScreenVideoAdInteractionListener. The adapter forwards each of the six SDK
 * callbacks, including the two error integers, unchanged.
 */
package com.tencent.ep.shanhuadapt.fullscreenvideo;

import android.app.Activity;

import com.kwad.sdk.api.KsFullScreenVideoAd;

public class KsFullScreenVideoAdAdapter {

    private KsFullScreenVideoAd mKsFullScreenVideoAd;

    public KsFullScreenVideoAdAdapter(KsFullScreenVideoAd ksFullScreenVideoAd) {
        mKsFullScreenVideoAd = ksFullScreenVideoAd;
    }

    public int getECPM() {
        return mKsFullScreenVideoAd.getECPM();
    }

    /**
     * Reports the SDK's own readiness flag. The wrapper caches nothing, so each call asks the SDK
     * again.
     */
    public boolean isAdEnable() {
        return mKsFullScreenVideoAd.isAdEnable();
    }

    public interface FullScreenVideoAdInteractionAdapterListener {
        void onAdClicked();

        void onPageDismiss();

        void onSkippedVideo();

        void onVideoPlayEnd();

        /**
         * Both integers are forwarded exactly as the SDK supplies them.
         */
        void onVideoPlayError(int i, int i1);

        void onVideoPlayStart();

    }

    /**
     * The listener is captured by the anonymous SDK listener and must be non-null when any
     * callback fires.
     */
    public void setFullScreenVideoAdInteractionListener(final FullScreenVideoAdInteractionAdapterListener listener) {
        mKsFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onPageDismiss() {
                listener.onPageDismiss();
            }

            @Override
            public void onSkippedVideo() {
                listener.onSkippedVideo();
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

    public void showFullScreenVideoAd(Activity activity) {
        // Passes null as the SDK's second argument, so no extra show options are supplied from
        // this wrapper.
        mKsFullScreenVideoAd.showFullScreenVideoAd(activity, null);
    }


}
