// Stand-in for the YF ads SDK's ADX native ad: its interaction and video playback listeners (no ADX ad is ever served here).
package com.pribefen.android.adx.core.model;

public interface AdxNativeAd {
    interface AdInteractionListener {
    }

    interface VideoPlayWholeListener {
        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayError(int what, int extra);

        void onVideoProgress(int total);

        void onVideoPlayReady();
    }
}
