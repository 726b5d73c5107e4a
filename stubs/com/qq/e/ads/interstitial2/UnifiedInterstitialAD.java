// Stand-in for the Tencent GDT ad SDK (com.qq.e): an interstitial ad with no ad server: loading reports "no ad"
// (code 5004) on the main thread, and show() shows nothing.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        final UnifiedInterstitialADListener target = listener;
        if (target != null) {
            handler.post(() -> target.onNoAD(new AdError(5004, "no ad")));
        }
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
