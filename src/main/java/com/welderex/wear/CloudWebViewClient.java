package com.welderex.wear;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.WebViewUtil;

/**
 * WebViewClient of the cloud's web channels (find, store, main tab). Web pages stay in the view,
 * but those of another channel's site (discover, shop) open in that channel's screen; any other
 * scheme (tel:, mailto:, an app's own link) goes to the app that handles it, and is dropped when
 * none does.
 */
public class CloudWebViewClient extends WebViewClient {
    private final Context context;
    private final BralalorApp app;
    private final String channel;

    public CloudWebViewClient(Context context, BralalorApp app, String channel) {
        this.context = context;
        this.app = app;
        this.channel = channel;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // a link to the other web channel's site (shop, discover) opens that channel's page
            boolean dev = app.getIntValue("dev_server_flag", 0) > 0;
            return !channel.equals(WebViewUtil.onGetChannalByUrl(url, dev, channel)) && WebViewUtil.jumpDiffPlatFromSubUrl(context, url, dev);
        }
        LogUtil.d("CloudWebViewClient", channel + " opens " + url);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("CloudWebViewClient", "no app for " + url);
        }
        return true;
    }
}
