package com.welderex.wear;

import android.content.Context;
import android.webkit.WebView;

import com.evdevan.xun.BralalorApp;

/**
 * The cloud web channel client of one WebView (the sport health page): links as in
 * CloudWebViewClient, and a listener told when a page has finished loading. release() detaches
 * it from its view.
 */
public class WebPageClient extends CloudWebViewClient {

    public interface OnPageFinishedListener {
        void onPageFinished(WebView view);
    }

    private WebView webView;
    private OnPageFinishedListener pageFinishedListener;

    public WebPageClient(WebView webView, Context context, BralalorApp app, String channel) {
        super(context, app, channel);
        this.webView = webView;
    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        this.pageFinishedListener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageFinishedListener != null && view == webView) {
            pageFinishedListener.onPageFinished(view);
        }
    }

    public void release() {
        pageFinishedListener = null;
        webView = null;
    }
}
