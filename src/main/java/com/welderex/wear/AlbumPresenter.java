package com.welderex.wear;

import android.webkit.WebView;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;

/**
 * The cloud album screen and its presenter (AlbumPresenterImpl) speak through this: the screen
 * asks (request..., load..., postAlbumStatus) and the presenter answers each request through the
 * matching on...Result with the server's reply text in info1. Each request's BaseVPInfo holds the
 * JSON body (info1), the AES key (info2), the session token (info3) and, where given, the album id.
 */
public interface AlbumPresenter {
    void requestBindState(BaseVPInfo vbInfo);

    void requestAuthorization(BaseVPInfo vbInfo);

    void requestUserToken(BaseVPInfo vbInfo);

    void requestInvitation(BaseVPInfo vbInfo);

    void requestUnbind(BaseVPInfo vbInfo);

    void requestOpenAlbum(BaseVPInfo vbInfo);

    void requestAlbumUrl(BaseVPInfo vbInfo);

    void requestSetMember(BaseVPInfo vbInfo);

    void postAlbumStatus(BaseVPInfo vbInfo);

    void loadWebView(WebView webView, BaseVPInfo vbInfo);

    void loadUrlInView(WebView view, BaseVPInfo vbInfo);

    void onBindStateResult(BaseVPInfo vbInfo);

    void onFamilyAlbumCheck(BaseVPInfo vbInfo);

    void onFamilyAlbumCheckResult(BaseVPInfo vbInfo);

    void onInvitationCodeResult(BaseVPInfo vbInfo);

    void onConfirmInvitationResult(BaseVPInfo vbInfo);

    void onUnbindResult(BaseVPInfo vbInfo);

    void onAlbumUrlResult(BaseVPInfo vbInfo);

    void onAccessTokenResult(BaseVPInfo vbInfo);

    void onAlbumDataResult(BaseVPInfo vbInfo);
}
