// Stand-in for the Tencent GDT ad SDK (com.qq.e): hears what an interstitial ad does.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onRenderFail();

    void onRenderSuccess();

    default void onVideoCached() {
    }
}
