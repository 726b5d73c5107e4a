// Stand-in for the YF ads SDK's splash ad (ads: a plain stand-in: every load ends in "no ad").
package com.pribefen.android.core.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.pribefen.android.model.YFAdError;

public class YFAdSplashAds {
    private YFSplashListener listener;

    public YFAdSplashAds(Activity activity, YFSplashListener listener) {
        this.listener = listener;
    }

    /** Requests a splash ad for the placement; the listener hears onAdFailed (no ad) on the main thread. */
    public void loadOnly(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailed(new YFAdError("-1", "no ad available"));
            }
        });
    }

    /** Nothing is loaded, so nothing is shown. */
    public void showAds(Activity activity, ViewGroup container) {
    }

    public void onActivityResult(int requestCode, int resultCode) {
    }

    public void destroy() {
        listener = null;
    }
}
