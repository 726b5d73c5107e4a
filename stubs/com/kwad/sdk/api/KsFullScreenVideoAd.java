// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a full-screen video ad (the stand-in loader never delivers one).
package com.kwad.sdk.api;

import android.app.Activity;

public interface KsFullScreenVideoAd {
    int getECPM();

    boolean isAdEnable();

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config);

    interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onSkippedVideo();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }
}
