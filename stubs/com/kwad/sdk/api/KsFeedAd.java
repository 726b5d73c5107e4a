// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a feed ad (the stand-in loader never delivers one).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsFeedAd {
    int getECPM();

    View getFeedView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);

    void setBidEcpm(int ecpm);

    void setVideoPlayConfig(KsAdVideoPlayConfig config);

    void setVideoSoundEnable(boolean enable);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}
