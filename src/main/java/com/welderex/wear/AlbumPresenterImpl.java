package com.welderex.wear;

import android.webkit.WebView;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.utils.LogUtil;

import java.io.IOException;

import net.minidev.json.JSONObject;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The cloud album screen's requests to the album server (DomainConfig's cloud album domain), sent
 * encrypted by AlbumPointUtil.postRequest. Each reply goes back to the screen's matching
 * on...Result as the text received (info1); a failed request answers with an empty text.
 */
public class AlbumPresenterImpl implements AlbumPresenter {
    private final AlbumPresenter view;

    public AlbumPresenterImpl(AlbumPresenter view) {
        this.view = view;
    }

    private interface Reply {
        void on(BaseVPInfo info);
    }

    private void post(BaseVPInfo vbInfo, String path, Reply reply) {
        String url = DomainConfig.getInstance().getXunDomainCloudAlbum() + path;
        AlbumPointUtil.postRequest(vbInfo, url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("album request " + path + " failed: " + e);
                if (reply != null) {
                    reply.on(new BaseVPInfo(vbInfo.getmContext(), ""));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (reply != null) {
                    reply.on(new BaseVPInfo(vbInfo.getmContext(), body));
                }
            }
        });
    }

    @Override
    public void requestBindState(BaseVPInfo vbInfo) {
        post(vbInfo, "/v2/tokenGet", view::onBindStateResult);
    }

    @Override
    public void requestAuthorization(BaseVPInfo vbInfo) {
        post(vbInfo, "/v3/albumCheck", view::onFamilyAlbumCheck);
    }

    @Override
    public void requestUserToken(BaseVPInfo vbInfo) {
        post(vbInfo, "/v3/albumCheck", view::onFamilyAlbumCheckResult);
    }

    /** Without an invitation code asks the admin's code; with one ("invitationcode") confirms it. */
    @Override
    public void requestInvitation(BaseVPInfo vbInfo) {
        if (vbInfo.getmInfo1() != null && vbInfo.getmInfo1().contains("\"invitationcode\"")) {
            post(vbInfo, "/confirmInvitation", view::onConfirmInvitationResult);
        } else {
            post(vbInfo, "/invitationcodeGet", view::onInvitationCodeResult);
        }
    }

    @Override
    public void requestUnbind(BaseVPInfo vbInfo) {
        post(vbInfo, "/familyUnbind", view::onUnbindResult);
    }

    @Override
    public void requestOpenAlbum(BaseVPInfo vbInfo) {
        post(vbInfo, "/hcyweburlGet", view::onAlbumUrlResult);
    }

    /** The album token for the authorization code (info1) the authorization page was opened with. */
    @Override
    public void requestAlbumUrl(BaseVPInfo vbInfo) {
        JSONObject body = new JSONObject();
        body.put("code", vbInfo.getmInfo1());
        com.evdevan.xun.BralalorApp app = com.evdevan.xun.BralalorApp.getInstance();
        post(new BaseVPInfo(vbInfo.getmContext(), body.toJSONString(), app.getNetService().getHost(), app.getToken()),
                "/accessTokenGet", view::onAccessTokenResult);
    }

    @Override
    public void requestSetMember(BaseVPInfo vbInfo) {
        post(vbInfo, "/v2/tokenSet", view::onAlbumDataResult);
    }

    @Override
    public void postAlbumStatus(BaseVPInfo vbInfo) {
        post(vbInfo, "/v2/statusSet", null);
    }

    /** The authorization page for app id info1, watch info3 and code info4, coming back to the album server. */
    @Override
    public void loadWebView(WebView webView, BaseVPInfo vbInfo) {
        new AlbumWebHelper(DomainConfig.getInstance().getXunDomainCloudAlbum()).loadAlbumPage(webView, vbInfo);
    }

    @Override
    public void loadUrlInView(WebView view, BaseVPInfo vbInfo) {
        view.loadUrl(vbInfo.getmInfo1());
    }

    @Override
    public void onBindStateResult(BaseVPInfo vbInfo) {
        view.onBindStateResult(vbInfo);
    }

    @Override
    public void onFamilyAlbumCheck(BaseVPInfo vbInfo) {
        view.onFamilyAlbumCheck(vbInfo);
    }

    @Override
    public void onFamilyAlbumCheckResult(BaseVPInfo vbInfo) {
        view.onFamilyAlbumCheckResult(vbInfo);
    }

    @Override
    public void onInvitationCodeResult(BaseVPInfo vbInfo) {
        view.onInvitationCodeResult(vbInfo);
    }

    @Override
    public void onConfirmInvitationResult(BaseVPInfo vbInfo) {
        view.onConfirmInvitationResult(vbInfo);
    }

    @Override
    public void onUnbindResult(BaseVPInfo vbInfo) {
        view.onUnbindResult(vbInfo);
    }

    @Override
    public void onAlbumUrlResult(BaseVPInfo vbInfo) {
        view.onAlbumUrlResult(vbInfo);
    }

    @Override
    public void onAccessTokenResult(BaseVPInfo vbInfo) {
        view.onAccessTokenResult(vbInfo);
    }

    @Override
    public void onAlbumDataResult(BaseVPInfo vbInfo) {
        view.onAlbumDataResult(vbInfo);
    }
}
