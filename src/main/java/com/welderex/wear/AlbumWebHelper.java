package com.welderex.wear;

import android.net.Uri;
import android.webkit.WebView;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;

/**
 * Opens the cloud album's authorization page in a web view. The page is given the album
 * service's app id (info1), the watch (info3) and the authorization's uuid (info4), and sends
 * the browser back to redirectBase + "/cmccIndex.html", which the screen's web view client
 * catches to go on. redirectBase null means the app server (DomainConfig.getServerUrl()).
 */
public class AlbumWebHelper {
    private static final String AUTH_PAGE = "https://yun.139.com/mcloudalbum/#/auth";
    private final String redirectBase;

    public AlbumWebHelper(String redirectBase) {
        this.redirectBase = redirectBase;
    }

    public void loadAlbumPage(WebView webView, BaseVPInfo info) {
        String base = redirectBase != null ? redirectBase : DomainConfig.getInstance().getServerUrl();
        String redirect = base + "/cmccIndex.html?eid=" + Uri.encode(info.getmInfo3() == null ? "" : info.getmInfo3());
        String url = AUTH_PAGE + "?appid=" + Uri.encode(info.getmInfo1() == null ? "" : info.getmInfo1())
                + "&state=" + Uri.encode(info.getmInfo4() == null ? "" : info.getmInfo4())
                + "&redirect_uri=" + Uri.encode(redirect);
        webView.loadUrl(url);
    }
}
