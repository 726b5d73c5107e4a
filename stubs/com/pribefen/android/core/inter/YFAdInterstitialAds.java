// Stand-in for the YF ads SDK's interstitial ad (ads: a plain stand-in: every load ends in "no ad").
package com.pribefen.android.core.inter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pribefen.android.model.YFAdError;

public class YFAdInterstitialAds {
    private YFInterstitialListener listener;

    public YFAdInterstitialAds(Activity activity, YFInterstitialListener listener) {
        this.listener = listener;
    }

    /** Requests an ad for the placement; the listener hears onAdFailed (no ad) on the main thread. */
    public void loadOnly(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailed(new YFAdError("-1", "no ad available"));
            }
        });
    }

    /** Nothing is loaded, so nothing is shown. */
    public void showAds(Activity activity) {
    }

    public void destroy() {
        listener = null;
    }
}
