// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): an ad loader with no ad server: every request is answered,
// on the main thread, with "no ad" (code 40003) and nothing is shown.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

public class KsLoadManager {
    static final int NO_AD = 40003;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        handler.post(() -> listener.onError(NO_AD, "no ad"));
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        handler.post(() -> listener.onError(NO_AD, "no ad"));
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        handler.post(() -> listener.onError(NO_AD, "no ad"));
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(java.util.List<KsFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(java.util.List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(java.util.List<KsRewardVideoAd> ads);
    }
}
