/*
 * Drives a screen that embeds a cloud photo album for one watch. It reads the watch's album
 * binding from the server, chooses a notice, error or authorization view, and finally loads the
 * album page in a web view. bindData fills the shared CmccAlbumInfo state from /v2/tokenGet and
 * posts 1001, and UiHandler branches on the stored status. Network callbacks reach the views only
 * by posting numbered messages to UiHandler. Authorization runs openAlbumView, the intercepted
 * index page in AlbumWebViewClient, fetchAccessToken and checkAlbumAccess; that last step confirms
 * membership or redeems an invitation code before fetchAlbumUrl posts the page to load.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.qq.e.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.databinding.ActivityCmccalbum2Binding;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CmccAlbumController {
    /**
     * Holds the ids, tokens, status and uuid that every request reads. bindData, openAlbumView,
     * fetchAccessToken and the bind-confirm dialogs write it, so its fields change on the handler
     * thread, click handlers and OkHttp callback threads.
     */
    CmccAlbumInfo state;
    ActivityCmccalbum2Binding binding;
    Context context;
    private UiHandler uiHandler;
    private LoadingDialog2 loadingDialog;
    private AlbumWebHelper webHelper;
    /**
     * Set true only by the status-1 branch of message 1001 when an access token is already stored;
     * checkAlbumAccess then checks membership with that token instead of redeeming an invitation
     * code. fetchAccessToken clears it when the new token differs from the app id.
     */
    private boolean tokenReady=false;
    /**
     * Single place where views change. Each what code selects one screen update, so background
     * callbacks never touch views directly. It uses the no-argument Handler constructor, so it
     * runs on the looper of the thread that built the controller. As an inner class it reads
     * binding, state and context through the enclosing instance, but it calls checkAlbumAccess and
     * openAlbumView through the weak reference.
     */
    public class UiHandler extends Handler {
        private WeakReference<CmccAlbumController> owner;

        public UiHandler(CmccAlbumController rf){
            this.owner = new WeakReference<>(rf);
        }


        @Override
        public void handleMessage(Message message){
            super.handleMessage(message);

            // message.what picks the update; codes not listed below are ignored.
            switch (message.what){
                case 1201:
                    displayLoading();
                    break;
                case 1101: {
                    // obj must be an Integer, or the cast throws; reportNetworkError sends -101,
                    // and values other than the two checked show nothing.
                    int event = (Integer) message.obj;
                    if(event == -101) {
                        ToastUtil.show(context, context.getString(2131887247));
                    } else if(event == -102) {
                        ToastUtil.show(context, context.getString(2131887227));
                    }


                    break;
                }
                case 1202: {
                    hideLoading();
                    break;
                }

                // Sent by bindData after the /v2/tokenGet reply. Statuses 0, 4, 3 and 5 end on the
                // notice layout, with text chosen by whether the current user is admin for this
                // watch; status 1 moves on toward the album. Any other status matches no case, so
                // the loading dialog shown by bindData stays up.
                case 1001:
                    switch (state.getStatus()){
                        case 0:
                        case 4:
                            // Queued rather than called, so the dialog closes after this case has
                            // set up the notice.
                            uiHandler.sendEmptyMessage(1202);
                            binding.noticeLayout.setVisibility(View.VISIBLE);
                            if(state.getApp().getCurUser().isMeAdminByWatch(state.getWatch())) {
                                binding.tvNotice.setText(context.getString(2131887252));
                                // Only admins get the confirm dialog here. Its click queues a
                                // toast, then the fixed notice of 1002, and sets status 5 locally,
                                // so a later tap on the notice takes the 3/5 branch of the click
                                // listener.
                                BindConfirmDialog dialog = new BindConfirmDialog(context,state.getWatch().getEid(),state.getApp(),new DialogClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Message message = uiHandler.obtainMessage();
                                        message.what = 1004;
                                        message.obj = state.getApp().getString(2131887266);
                                        uiHandler.sendMessage(message);

                                        uiHandler.sendEmptyMessage(1002);
                                        state.setStatus(5);
                                    }
                                }, null);
                                dialog.show();
                            } else {
                                binding.tvNotice.setText(context.getString(2131887253));
                            }
                            break;
                        case 1:
                            // Status 1 without an access token shows a notice naming the watch;
                            // tapping it opens the auth page through openAlbumView.
                            if (TextUtils.isEmpty(state.getAccessToken())){
                                uiHandler.sendEmptyMessage(1202);
                                tokenReady = false;
                                binding.noticeLayout.setVisibility(View.VISIBLE);
                                binding.tvNotice.setText(context.getString(2131887255, state.getWatch().getNickname()));
                            } else {
                                tokenReady = true;//有调用这个接口获取的token就可以不用调用token接口
                                binding.noticeLayout.setVisibility(View.GONE);
                                // Loading stays up here; a later callback of checkAlbumAccess
                                // posts 1202.
                                owner.get().checkAlbumAccess();
                            }
                            break;
                        case 3:
                        case 5:
                            uiHandler.sendEmptyMessage(1202);
                            binding.noticeLayout.setVisibility(View.VISIBLE);
                            if(state.getApp().getCurUser().isMeAdminByWatch(state.getWatch())) {
                                binding.tvNotice.setText(context.getString(2131887256));
                            } else {
                                binding.tvNotice.setText(context.getString(2131887254));
                            }
                            break;
                    }
                    break;
                // End state after an admin confirms binding: only the notice layout stays, with
                // the same text the 3/5 branch shows an admin.
                case 1002:
                    binding.albumWebView.setVisibility(View.GONE);
                    binding.authWebView.setVisibility(View.GONE);
                    binding.authLayout.setVisibility(View.GONE);
                    binding.noticeLayout.setVisibility(View.VISIBLE);
                    binding.errorLayout.setVisibility(View.GONE);
                    binding.btnNotify.setVisibility(View.GONE);
                    binding.tvNotice.setText(context.getString(2131887256));
                    break;
                // Only fetchAlbumUrl sends this, with the page URL in obj. It hides loading and
                // every other layout, so the album web view is the only thing visible.
                case 1003:
                    uiHandler.sendEmptyMessage(1202);
                    binding.noticeLayout.setVisibility(View.GONE);
                    String albumUrl = (String) message.obj;

                    binding.authLayout.setVisibility(View.GONE);
                    binding.errorLayout.setVisibility(View.GONE);
                    binding.btnNotify.setVisibility(View.GONE);
                    binding.albumWebView.setVisibility(View.VISIBLE);
                    binding.authWebView.setVisibility(View.GONE);
                    binding.albumWebView.loadUrl(albumUrl);
                    break;
                // obj must be the ready toast text; callbacks post it here so the toast shows on
                // the handler's thread.
                case 1004:
                    String result = (String) message.obj;
                    ToastUtil.show(state.getApp(),result);
                    break;
                case 1005://需要显示授权项目
                    binding.authLayout.setVisibility(View.VISIBLE);
                    binding.noticeLayout.setVisibility(View.GONE);
                    binding.errorLayout.setVisibility(View.GONE);
                    binding.btnNotify.setVisibility(View.GONE);
                    binding.albumWebView.setVisibility(View.GONE);
                    binding.authWebView.setVisibility(View.GONE);
                    break;
                // Used by showError: shows the error text together with the notify button, which
                // sends an album status message to the watch.
                case 1006:
                    binding.authLayout.setVisibility(View.GONE);
                    binding.noticeLayout.setVisibility(View.GONE);
                    binding.errorLayout.setVisibility(View.VISIBLE);
                    binding.btnNotify.setVisibility(View.VISIBLE);
                    binding.albumWebView.setVisibility(View.GONE);
                    binding.authWebView.setVisibility(View.GONE);
                    binding.tvError.setText(message.obj.toString());
                    break;
                // Sent when the membership check fails or comes back empty, so the user can
                // authorize on the auth page.
                case 1007:
                    this.owner.get().openAlbumView();
                    break;
                case 1008://显示错误
                    // Used by showRetry: same error layout as 1006, but the notify button stays
                    // hidden.
                    binding.authLayout.setVisibility(View.GONE);
                    binding.noticeLayout.setVisibility(View.GONE);
                    binding.errorLayout.setVisibility(View.VISIBLE);
                    binding.btnNotify.setVisibility(View.GONE);
                    binding.albumWebView.setVisibility(View.GONE);
                    binding.authWebView.setVisibility(View.GONE);
                    binding.tvError.setText(message.obj.toString());
                    break;
            }
        }
    }


    /**
     * Wires views and helpers but starts no request. bindData must follow, because the click
     * listeners read the app and watch that bindData stores in state.
     */
    public CmccAlbumController(ActivityCmccalbum2Binding binding, Context context){
        this.binding = binding;
        this.context = context;
        this.state = new CmccAlbumInfo();
        this.uiHandler = new UiHandler(this);
        this.webHelper = new AlbumWebHelper(null);
        // Cancelable, so the user can dismiss it. displayLoading and hideLoading both check
        // isShowing, so either state is handled.
        this.loadingDialog = new LoadingDialog2(context,2131952339,null);
        this.loadingDialog.setCancelable(true);
        setupListeners();
    }


    /**
     * Shared by both web views. It intercepts two kinds of navigation: the server's index page,
     * which ends the authorization page and triggers fetchAccessToken, and links with the
     * mcloudalbum scheme, which carry a file to download. Returning true stops the web view from
     * loading that URL itself; every other URL loads normally.
     */
    private class AlbumWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String urlTemp = request.getUrl().toString();
            String schemeTemp = request.getUrl().getScheme();
            // A match anywhere in the URL counts, so a query string after the page name still
            // matches.
            if(urlTemp.contains(DomainConfig.getInstance().getServerUrl() + "/cmccIndex.html")){
                LogUtil.e("CmccBindState:" + urlTemp);
                uiHandler.sendEmptyMessage(1201);
                // fetchAccessToken sends state's uuid, which openAlbumView sets before it loads
                // the auth page.
                fetchAccessToken();
                return true;
            } else if(schemeTemp.equals("mcloudalbum") ) {
                // With no '?', indexOf returns -1 and the whole URL is parsed as the query. A pair
                // without '=' maps to an empty string, a later duplicate key overwrites an earlier
                // one, and for a=b=c only b is kept.
                String str = urlTemp.substring(urlTemp.indexOf("?")+1);
                String[] params = str.split("&");
                HashMap<String, String> map = new HashMap<String, String>();
                for (String param : params) {
                    String[] pair = param.split("=");
                    String name = pair[0];
                    String value = pair.length > 1 ? pair[1] : "";
                    map.put(name, value);
                }
                // Either value is null when its key is missing from the link.
                String downloadUrl = map.get("downloadUrl");
                String contentName = map.get("contentName");

                // Both values are URL-decoded before use; only the file name also goes through
                // baseFileName.
                downloadUrl = AlbumPointUtil.urlDecode(downloadUrl);

                contentName = AlbumPointUtil.urlDecode(contentName);
                // Keeps only the text after the last slash or backslash, e.g. a/b\c.jpg becomes
                // c.jpg.
                contentName = baseFileName(contentName);
                // Empty, "." and ".." are not usable file names, so the link is consumed without a
                // download; a null name passes this check unchanged.
                if (contentName != null && (contentName.isEmpty() || contentName.equals(".") || contentName.equals(".."))) {
                    return true;
                }
                // Hands the decoded URL and file name to DownloadHelper; the navigation itself is
                // consumed.
                DownloadHelper.download(context,downloadUrl,contentName);

                return true;

            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * Returns null for null. With no separator, cut is -1 and the whole name comes back; a name
     * that ends in a separator gives an empty string.
     */
    private static String baseFileName(String name) {
        if (name == null) {
            return null;
        }
        int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(cut + 1);
    }

    /**
     * Asks the server, with the admin token, whether this watch's family album is available. Code
     * 20011 shows the retry layout. Code 1 with data 1 continues. Any other reply, including an
     * empty decrypted body or a missing data field, shows the error layout with the notify button.
     * To continue, it rechecks membership with the held access token (status 1 and tokenReady) or
     * redeems an invitation code; each route calls fetchAlbumUrl on success. It runs on the
     * handler thread for status 1 and on a network thread when called from fetchAccessToken.
     */
    private void checkAlbumAccess() {
        JSONObject post = new JSONObject();
        post.put("EID",state.getWatch().getEid());
        post.put("familyid",state.getFamilyId());
        post.put("albumid",state.getAlbumId());
        post.put("token",state.getAdminToken());
        // This BaseVPInfo also takes the album id, unlike the ones built for the invitation,
        // tokenSet and album URL calls.
        BaseVPInfo baseVPInfo = new BaseVPInfo(context,post.toJSONString(),state.getApp().getNetService().getEncryptKey(),state.getApp().getToken(),state.getAlbumId());
        LogUtil.e("cmcc FamilyAndAlbum request");
        AlbumPointUtil.postRequest(baseVPInfo,DomainConfig.getInstance().getServerUrl() + "/v3/albumCheck", new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.e("cmcc FamilyAndAlbum error" + e.getMessage());
                reportNetworkError();
                showRetry(context.getString(2131887263));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String data = response.body().string();
                data = AlbumPointUtil.decrypt(data,state.getApp().getNetService().getEncryptKey());
                LogUtil.e("cmcc CheckFamilyAndAlbum data:"+data);

                // Replies are decrypted with the net service key first; an empty result is handled
                // before parsing and shows the error that names the watch.
                if(TextUtils.isEmpty(data)){
                    showError(context.getString(2131887258, state.getWatch().getNickname()));
                } else {
                    JSONObject dataObj = (JSONObject) JSONValue.parse(data);
                    int code = (Integer) dataObj.get("code");
                    // Defaults to 0, so a reply without data counts as not a member.
                    int isMember = 0;
                    if(dataObj.containsKey("data")){
                        isMember = (Integer) dataObj.get("data");
                    }
                    // 20011 is checked before code 1 and does not look at data.
                    if(code == 20011){
                        showRetry(context.getString(2131887259,state.getWatch().getNickname()));
                    }else if(code == 1) {
                        if(isMember == 1){
                            if(state.getStatus() == 1 && tokenReady){//uniapp传递过来上次保证之前准备好了，无需调用token接口

                                // Rechecks membership with the access token already held; a
                                // confirmed member goes straight to fetchAlbumUrl, anything else
                                // opens the auth page through 1007.
                                JSONObject post2 = new JSONObject();
                                post2.put("EID", state.getWatch().getEid());
                                post2.put("familyid", state.getFamilyId());
                                post2.put("token",state.getAccessToken());
                                BaseVPInfo baseVPInfo2 = new BaseVPInfo(context, post2.toJSONString(), state.getApp().getNetService().getEncryptKey(), state.getApp().getToken(), state.getAlbumId());
                                LogUtil.e("cmcc CHECK_MEMBER data");
                                AlbumPointUtil.postRequest(baseVPInfo2,DomainConfig.getInstance().getServerUrl() + "/familymemberCheck", new okhttp3.Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        // Failure is only logged; no message is posted.
                                        LogUtil.e("cmcc CHECK_MEMBER error:" + e.getMessage());
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        String data2 = response.body().string();
                                        data2 = AlbumPointUtil.decrypt(data2, state.getApp().getNetService().getEncryptKey());
                                        LogUtil.e("cmcc CheckMemberState data:" + data2);
                                        // An empty reply is handled like a non-member: loading is
                                        // hidden first, then the auth page opens, both queued in
                                        // this order.
                                        if (TextUtils.isEmpty(data2)) {
                                            uiHandler.sendEmptyMessage(1202);
                                            uiHandler.sendEmptyMessage(1007);
                                        } else {
                                            JSONObject dataObj2 = (JSONObject) JSONValue.parse(data2);
                                            int code2 = (Integer) dataObj2.get("code");
                                            int isMember2 = 0;
                                            if (dataObj2.containsKey("data")) {
                                                isMember2 = (Integer) dataObj2.get("data");
                                            }
                                            if (code2 == 1 && isMember2 == 1) {//已经授权
                                                fetchAlbumUrl();
                                            } else {
                                                uiHandler.sendEmptyMessage(1202);
                                                uiHandler.sendEmptyMessage(1007);
                                            }
                                        }
                                    }
                                });
                            } else {
                                // Without a ready token, it fetches an invitation code with the
                                // admin token, confirms it with the access token, then fetches the
                                // album URL and stores the token set on the server.
                                JSONObject post2 = new JSONObject();
                                post2.put("EID", state.getWatch().getEid());
                                post2.put("token", state.getAdminToken());
                                post2.put("type", "cmcc");
                                post2.put("familyid", state.getFamilyId());
                                AlbumPointUtil.postRequest(new BaseVPInfo(context, post2.toJSONString(), state.getApp().getNetService().getEncryptKey(), state.getApp().getToken())
                                        , DomainConfig.getInstance().getServerUrl() + "/invitationcodeGet", new okhttp3.Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        // Transport failures on this route are only logged and
                                        // post no message.
                                        LogUtil.e("cmcc INVITATION_CODE error:" + e.getMessage());
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        String data2 = response.body().string();
                                        data2 = AlbumPointUtil.decrypt(data2, state.getApp().getNetService().getEncryptKey());
                                        LogUtil.e("cmcc Invitation data:" + data2);
                                        // Each step of the invitation route that returns an empty
                                        // body or a code other than 1 shows the same retry text.
                                        if (TextUtils.isEmpty(data2)) {
                                            showRetry(context.getString(2131887263));
                                        } else {
                                            JSONObject dataObj2 = (JSONObject) JSONValue.parse(data2);
                                            int code2 = (Integer) dataObj2.get("code");
                                            if (code2 == 1) {
                                                JSONObject item = (JSONObject) dataObj2.get("data");
                                                // When code is 1, data must be an object holding the
                                                // invitationcode string.
                                                String invitationcode = (String) item.get("invitationcode");
                                                JSONObject post3 = new JSONObject();
                                                post3.put("EID", state.getWatch().getEid());
                                                post3.put("token", state.getAccessToken());
                                                post3.put("type", "cmcc");
                                                post3.put("invitationcode", invitationcode);
                                                // Redeems the code with the user's access token, not
                                                // the admin token used to fetch it.
                                                AlbumPointUtil.postRequest(new BaseVPInfo(context, post3.toJSONString(), state.getApp().getNetService().getEncryptKey(), state.getApp().getToken()
                                                        ), DomainConfig.getInstance().getServerUrl() + "/confirmInvitation", new okhttp3.Callback() {
                                                    @Override
                                                    public void onFailure(Call call, IOException e) {
                                                        LogUtil.e("cmcc CONFIRM_INVITATION error:" + e.getMessage());
                                                    }

                                                    @Override
                                                    public void onResponse(Call call, Response response) throws IOException {
                                                        String data3 = response.body().string();
                                                        data3 = AlbumPointUtil.decrypt(data3, state.getApp().getNetService().getEncryptKey());
                                                        LogUtil.e("cmcc ComfirmInvitation data:" + data3);
                                                        if (TextUtils.isEmpty(data3)) {
                                                            showRetry(context.getString(2131887263));
                                                        } else {
                                                            JSONObject dataObj3 = (JSONObject) JSONValue.parse(data3);
                                                            int code3 = (Integer) dataObj3.get("code");
                                                            if (code3 == 1) {
                                                                // The album URL request and the auth layout of 1005
                                                                // both start here. When fetchAlbumUrl's 1003 is
                                                                // handled, it hides authLayout again and shows the
                                                                // album.
                                                                fetchAlbumUrl();
                                                                uiHandler.sendEmptyMessage(1005);
                                                                JSONObject post4 = new JSONObject();
                                                                post4.put("EID", state.getWatch().getEid());
                                                                // The uuid set by openAlbumView is sent as code, and
                                                                // the current user's eid as userId.
                                                                post4.put("code", state.getUuid());
                                                                post4.put("token", state.getAccessToken());
                                                                post4.put("albumid", state.getAlbumId());
                                                                post4.put("familyid", state.getFamilyId());
                                                                post4.put("type", "cmcc");
                                                                post4.put("userId", state.getApp().getCurUser().getEid());
                                                                AlbumPointUtil.postRequest(new BaseVPInfo(context, post4.toJSONString(), state.getApp().getNetService().getEncryptKey(), state.getApp().getToken()
                                                                        ), DomainConfig.getInstance().getServerUrl() + "/v2/tokenSet", new okhttp3.Callback() {
                                                                    // The screen does not wait for this store call: a
                                                                    // failure is ignored and the response is only
                                                                    // logged, both before and after decryption.
                                                                    @Override
                                                                    public void onFailure(Call call, IOException e) {

                                                                    }

                                                                    @Override
                                                                    public void onResponse(Call call, Response response) throws IOException {
                                                                        String responseBody = response.body().string();
                                                                        LogUtil.e("member set0:" + responseBody);
                                                                        responseBody = AlbumPointUtil.decrypt(responseBody, state.getApp().getNetService().getEncryptKey());
                                                                        LogUtil.e("member set:" + responseBody);
                                                                    }
                                                                });
                                                            } else {
                                                                showRetry(context.getString(2131887263));
                                                            }
                                                        }
                                                    }
                                                });
                                            } else {
                                                showRetry(context.getString(2131887263));
                                            }
                                        }

                                    }
                                });
                            }

                        } else {
                            //显示无权限
                            showError(context.getString(2131887258, state.getWatch().getNickname()));
                        }
                    } else {
                        showError(context.getString(2131887258, state.getWatch().getNickname()));
                    }
                }
            }
        });
    }

    /**
     * The dialog reference is kept after dismissing, so repeated 1202 messages do nothing and a
     * later 1201 shows the loading dialog again.
     */
    private void hideLoading(){
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    /**
     * The isShowing guard means repeated 1201 messages open only one dialog; the text is set each
     * time it is shown.
     */
    private void displayLoading(){
        if(loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.updateState(1, context.getString(2131888778));
            loadingDialog.show();
        }
    }
    /**
     * Derives a new uuid from the app id and stores it in state for fetchAccessToken and the
     * tokenSet call. It then loads the authorization page into authWebView with the app id, app
     * key, watch eid and that uuid. albumWebView is hidden first, so only one web view is visible.
     * Reached from message 1007 and from tapping the notice when status is 1.
     */
    private void openAlbumView(){
        state.setUuid(AlbumPointUtil.encode(state.getAppId()));
        BaseVPInfo baseVPInfo = new BaseVPInfo(context,state.getAppId(),state.getAppKey(),state.getWatch().getEid(),state.getUuid());
        binding.albumWebView.setVisibility(View.GONE);
        binding.authWebView.setVisibility(View.VISIBLE);
        webHelper.loadAlbumPage(binding.authWebView,baseVPInfo);
    }

    /**
     * Asks the server to turn the album redirect address into a web URL for the access token, then
     * posts the result as 1003 for the handler to load. albumList joins the family and album ids
     * with a comma: family F1 and album A9 give albumList=F1,A9. A failure, an empty body or a
     * code other than 1 posts nothing.
     */
    private void fetchAlbumUrl(){
        String url2 = "https://yun.139.com/mcloudalbum/#/main?albumList="+state.getFamilyId()+","+state.getAlbumId()+"&source=app-embed-evdevan&channel=10243900";
        JSONObject post5 = new JSONObject();
        post5.put("EID",state.getWatch().getEid());
        post5.put("token",state.getAccessToken());
        post5.put("type","cmcc");
        post5.put("redirecturl", url2);

        //album url

        AlbumPointUtil.postRequest(new BaseVPInfo(context, post5.toJSONString(), state.getApp().getNetService().getEncryptKey(), state.getApp().getToken())
                , DomainConfig.getInstance().getServerUrl() + "/hcyweburlGet", new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("cmcc GET_HCY_WEBURL error:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data3 = response.body().string();
                data3 = AlbumPointUtil.decrypt(data3, state.getApp().getNetService().getEncryptKey());
                LogUtil.e("cmcc albumurl data:" + data3);
                if(TextUtils.isEmpty(data3)){
                    //没有反应
                } else {
                    JSONObject dataObj3 = (JSONObject) JSONValue.parse(data3);
                    int code3 = (Integer) dataObj3.get("code");

                    if(code3 == 1) {
                        // When code is 1, data must be the page URL as a string.
                        String dataRt = (String) dataObj3.get("data");
                        Message msg = Message.obtain();
                        msg.what = 1003;
                        msg.obj = dataRt;
                        uiHandler.sendMessage(msg);
                    }
                }
            }
        });
    }


    /**
     * Installs the back, notify and notice click handlers. They read state at click time, so they
     * follow whatever status the latest message or dialog set.
     */
    private void setupListeners(){
        binding.titleBar.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });

        // Sends the watch a message with sub_action 122, Type album_status and status -11 in
        // Content, through the net service. The toast and hiding the button happen right after
        // sending, without waiting for the callback. When the net service is null, the click does
        // nothing at all.
        binding.btnNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject notifyJson = new JSONObject();
                notifyJson.put("sub_action", 122);
                notifyJson.put("EID", state.getWatch().getEid());
                notifyJson.put("Type", "album_status");

                JSONObject content = new JSONObject();
                content.put("text", "");
                content.put("title", "");
                content.put("status", -11);

                notifyJson.put("Content", content);
                // Long.valueOf then intValue narrows the time stamp to an int, keeping only its
                // low 32 bits.
                int timeStamp = Long.valueOf(TimeUtil.getTimeStampGMT()).intValue();

                if(state.getApp().getNetService() != null){
                    state.getApp().getNetService().sendDeviceMessage(state.getWatch().getEid(),timeStamp, notifyJson,
                            60 * 1000,true, new CloudCallback() {
                                @Override
                                public void doCallBack(JSONObject responseJson, JSONObject msgObj) {

                                }
                            });
                    ToastUtil.show(state.getApp(),context.getString(2131887260));
                    binding.btnNotify.setVisibility(View.GONE);
                }
            }
        });

        binding.tvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branches mirror message 1001. Status 1 opens the auth page. Status 3 or 5
                // lets an admin write status 5 to the server. Status 0 or 4 gives an admin the
                // bind-confirm dialog and makes a non-admin write status 4. Any other status does
                // nothing.
                if(!(state.getStatus() == 0 || state.getStatus() == 4)){
                    if(state.getStatus() == 1){
                        openAlbumView();
                    }else if(state.getStatus() == 5 || state.getStatus() == 3){
                        if(state.getApp().getCurUser().isMeAdminByWatch(state.getWatch())) {
                            JSONObject post = new JSONObject();
                            post.put("EID", state.getWatch().getEid());
                            // Status 5 is written to the server only; state keeps its old status.
                            post.put("status", 5);
                            BaseVPInfo baseVPInfo = new BaseVPInfo(context, post.toJSONString(), state.getApp().getNetService().getEncryptKey(), state.getApp().getToken());

                            AlbumPointUtil.postRequest(baseVPInfo, DomainConfig.getInstance().getServerUrl() + "/v2/statusSet", new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {

                                }

                                // Any HTTP response, whatever its body, is logged and then toasted
                                // as success; a failure is ignored.
                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    LogUtil.e("cmcc2" + response.body().string());
                                    Message message = uiHandler.obtainMessage();
                                    message.what = 1004;
                                    message.obj = state.getApp().getString(2131887241);
                                    uiHandler.sendMessage(message);
                                }
                            });
                        }else {
                            // Non-admins get the same toast that the confirm dialog shows.
                            Message message = uiHandler.obtainMessage();
                            message.what = 1004;
                            message.obj = state.getApp().getString(2131887266);
                            uiHandler.sendMessage(message);
                        }
                    }
                } else {
                    // Admins confirm binding through the same dialog and click handling as in
                    // message 1001.
                    if(state.getApp().getCurUser().isMeAdminByWatch(state.getWatch())){
                        //跳转确认界面

                        BindConfirmDialog dialog = new BindConfirmDialog(context,state.getWatch().getEid(),state.getApp(),new DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                Message message = uiHandler.obtainMessage();
                                message.what = 1004;
                                message.obj = state.getApp().getString(2131887266);
                                uiHandler.sendMessage(message);

                                uiHandler.sendEmptyMessage(1002);
                               // Set only locally, so the next tap takes the 3/5 branch.
                               state.setStatus(5);
                            }
                        }, null);

                        dialog.show();
                    } else {
                        //直接同意
                        JSONObject post = new JSONObject();
                        post.put("EID",state.getWatch().getEid());
                        // Non-admins write status 4 directly, with no dialog.
                        post.put("status",4);
                        BaseVPInfo baseVPInfo = new BaseVPInfo(context,post.toJSONString(),state.getApp().getNetService().getEncryptKey(),state.getApp().getToken());

                        AlbumPointUtil.postRequest(baseVPInfo, DomainConfig.getInstance().getServerUrl() + "/v2/statusSet", new okhttp3.Callback() {
                            @Override
                            public void onFailure(@NonNull Call call, @NonNull IOException e) {

                            }

                            @Override
                            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                // Any HTTP response toasts the fixed text after its body is
                                // logged; failures are ignored.
                                LogUtil.e("cmcc2" + response.body().string());
                                Message message = uiHandler.obtainMessage();
                                message.what = 1004;
                                message.obj = state.getApp().getString(2131887240);
                                uiHandler.sendMessage(message);
                            }
                        });

                    }
                }
            }
        });
    }


    /**
     * Exchanges state's uuid for an access token at an external endpoint with a plain JSON POST on
     * a new OkHttpClient. Unlike the other calls, the reply is parsed without decryption, and
     * success here is code 0, not 1. On success it stores the token and runs checkAlbumAccess
     * again. Any other code posts nothing, which leaves up the loading dialog that the intercepted
     * page showed.
     */
    private void fetchAccessToken(){
        OkHttpClient client = new OkHttpClient();
        String url="https://miniapp.yun.139.com/open-mpplatform/oauth2/accessToken1";
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject pt = new JSONObject();
        // The uuid set by openAlbumView is the only field in the body.
        pt.put("uuid",state.getUuid());
        RequestBody body = RequestBody.create(JSON,pt.toJSONString());
        LogUtil.e("onLoginGetAccessToken:"+pt.toJSONString());
        Request request=new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call=client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.e("onLoginGetAccessToken error:"+e.getMessage());
                reportNetworkError();
                showRetry(context.getString(2131887263));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String pt = response.body().string();
                LogUtil.e("onLoginGetAccessToken onResponse");
                JSONObject data = (JSONObject) JSONValue.parse(pt);
                int code = (Integer) data.get("code");
                if(code == 0){
                    // When code is 0, data must be an object holding the accessToken string.
                    JSONObject dataNode = (JSONObject) data.get("data");
                    String accesstoken = (String) dataNode.get("accessToken");
                    // tokenReady is cleared when the token differs from the app id and is
                    // otherwise left as it was. For example, token T2 and app id A1 differ, so
                    // tokenReady becomes false and checkAlbumAccess takes the invitation route.
                    if(!accesstoken.equals(state.getAppId())){
                        tokenReady = false;
                    }

                    state.setAccessToken(accesstoken);

                    // Runs on the OkHttp callback thread; checkAlbumAccess only builds and starts
                    // requests, so no view is touched here.
                    checkAlbumAccess();
                }
            }
        });
    }
    /**
     * Posts 1101 with -101, which the handler turns into a toast; the layout does not change.
     */
    private void reportNetworkError() {
        Message message = uiHandler.obtainMessage();
        message.what = 1101;
        message.obj = -101;
        uiHandler.sendMessage(message);
    }

    /**
     * Hides loading, then shows the error text with the notify button (1006); both messages are
     * queued in this order.
     */
    private void showError(String human){
        uiHandler.sendEmptyMessage(1202);
        Message msg = Message.obtain();
        msg.what = 1006;
        msg.obj = human;
        uiHandler.sendMessage(msg);
    }

    /**
     * Same as showError, but 1008 keeps the notify button hidden.
     */
    private void showRetry(String human){
        uiHandler.sendEmptyMessage(1202);
        Message msg = Message.obtain();
        msg.what = 1008;
        msg.obj = human;
        uiHandler.sendMessage(msg);
    }

    /**
     * Entry point after construction. It stores the app and watch, shows the loading dialog,
     * prepares both web views and requests the watch's album binding. State fields are replaced
     * only when the reply has code 1 and non-empty data. In every other parsed case, 1001 still
     * fires and routes on whatever status state already holds.
     */
    public void bindData(BralalorApp app, WatchData wd){
        state.setApp(app);
        state.setWatch(wd);
        binding.titleBar.tvTitle.setText(context.getString(2131890653));
        binding.tvNotOpen.setText(context.getString(2131887269, context.getString(R.string.app_name)));
        uiHandler.sendEmptyMessage(1201);
        // Both web views get their own AlbumWebViewClient plus the handler and 1202, the code that
        // hides the loading dialog.
        AlbumPointUtil.initWebView(binding.albumWebView, context, new AlbumWebViewClient(), uiHandler, 1202);
        AlbumPointUtil.initWebView(binding.authWebView, context, new AlbumWebViewClient(), uiHandler, 1202);

        JSONObject packet = new JSONObject();
        packet.put("EID",state.getWatch().getEid());
        packet.put("source_type",2);
        packet.put("userId",state.getApp().getCurUser().getEid());
        BaseVPInfo baseVPInfo = new BaseVPInfo(context,packet.toJSONString(),app.getNetService().getEncryptKey(),app.getToken());

        AlbumPointUtil.postRequest(baseVPInfo,DomainConfig.getInstance().getServerUrl() + "/v2/tokenGet", new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On transport failure only the toast appears, and 1001 is not sent.
                reportNetworkError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseResult = response.body().string();
                LogUtil.e("cmcc2:" + responseResult);
                responseResult = AlbumPointUtil.decrypt(responseResult,state.getApp().getNetService().getEncryptKey());
                LogUtil.e("cmcc2:decrypt");


                if(TextUtils.isEmpty(responseResult)){
                    // An empty decrypted body is reported as a network error, and 1001 is not
                    // sent.
                    reportNetworkError();
                } else {
                    JSONObject jsonObject = (JSONObject) JSONValue.parse(responseResult);
                    int code = (Integer) jsonObject.get("code");
                    JSONObject data = (JSONObject) jsonObject.get("data");

                    if (code == 1 && !data.isEmpty()) {
                        // Each field is copied from the server's lower-case key; accesstoken, for
                        // example, becomes the access token that the status-1 branch checks.
                        state.setStatus((Integer) data.get("status"));
                        state.setAccessToken((String) data.get("accesstoken"));
                        state.setAppId((String) data.get("appid"));
                        state.setFamilyId((String) data.get("familyid"));
                        state.setAlbumId((String) data.get("albumid"));
                        state.setAppKey((String) data.get("appkey"));
                        state.setAdminToken((String) data.get("admintoken"));
                    }

                    // Sent even when no fields were replaced, so 1001 then routes on the status
                    // state already held.
                    uiHandler.sendEmptyMessage(1001);
                }
            }

        });
    }

}
