package com.evdevan.xun.activitys;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The certification page's progress: the loading view shows until the page has fully loaded.
 */
class SimCertiChromeClient extends WebChromeClient {
    private final SimCertiWebActivity activity;

    SimCertiChromeClient(SimCertiWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.loadingView.setVisibility(newProgress >= 100 ? View.INVISIBLE : View.VISIBLE);
    }
}
