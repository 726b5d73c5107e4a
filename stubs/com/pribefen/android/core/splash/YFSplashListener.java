// Stand-in for the YF ads SDK's splash listener (ads: a plain stand-in).
package com.pribefen.android.core.splash;

import com.pribefen.android.model.YFAdError;

public interface YFSplashListener {
    void onAdClicked();

    void onAdClosed();

    void onAdExposure();

    void onAdFailed(YFAdError error);

    void onAdRenderFailed();

    void onAdSuccess();
}
