// Stand-in for the YF ads SDK's interstitial listener (ads: a plain stand-in).
package com.pribefen.android.core.inter;

import com.pribefen.android.model.YFAdError;

public interface YFInterstitialListener {
    void onAdClicked();

    void onAdClosed();

    void onAdExposure();

    void onAdFailed(YFAdError error);

    void onAdRenderFailed();

    void onAdSuccess();
}
