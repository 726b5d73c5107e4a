/*
 * Runs a watch's family cloud album inside two WebViews and picks the screen to show from a chain
 * of server replies. onCreate asks the presenter for the watch's bind state, and the presenter
 * reports back through the on*Result methods. Those methods decode each reply, keep ids and tokens
 * in shared fields, and start the next request: token fetch, family and member checks, invitation,
 * set-member and open-album. Most screen changes go through ActivityHandler, so OkHttp callbacks,
 * which run on a background thread, post messages instead of touching views. Messages sent one
 * after another are handled in the order sent.
 */
package com.evdevan.xun.webcenter.activitys;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.AlbumPointUtil;
import com.welderex.wear.AlbumPresenter;
import com.welderex.wear.AlbumPresenterImpl;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.DownloadHelper;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.PickerDialog;
import com.welderex.wear.ViewUpdater;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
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
import okhttp3.Callback;
import okhttp3.Response;

public class CMCCAlbumActivity extends NormalActivity implements AlbumPresenter {
    /**
     * Watch whose album is shown. initData picks it from the "watchEid" intent extra, or the
     * user's focus watch if that extra is absent. Its EID goes into nearly every request body.
     */
    private WatchData watchData;

    //和家亲
    @BindView(R.id.tv_album_title)
    TextView mTvTitle;
    /**
     * Built from appId by AlbumPointUtil.buildAuthCode, either in loadAlbumWebView or, if still
     * null, in openAlbum. Sent as "code" in usertokenSet and set-member requests, and carried by
     * requestAlbumToken into requestAlbumUrl.
     */
    private String authCode;
    /**
     * Current screen, one of the ALBUM_STATE_* values. Written by onBindStateResult and by the
     * handler's default branch; read by updateViewForState and by the hint-text click handler.
     */
    private int albumState;

    /**
     * These values double as Handler message codes. Any message.what outside 1001–1010 falls into
     * the handler's default branch and becomes the new albumState, so these values must stay out
     * of that range. State 6 is the only one that shows the middle page group.
     */
    private static final int ALBUM_STATE_PISOT = 6;//弹窗状态
    private static final int ALBUM_STATE_BIND = 0;
    private static final int ALBUM_STATE_RECALL = 1;
    private static final int ALBUM_STATE_INVITE = 2;
    private static final int ALBUM_STATE_SHOW_ALBUM = 3;
    private static final int ALBUM_STATE_REJECT = 4;
    private static final int ALBUM_STATE_SHOW_ALBUM2 = 5;
    /**
     * Created once in initView. hideLoadingDialog dismisses it and sets it to null, so after the
     * first hide, showLoadingDialog finds null and shows nothing.
     */
    private LoadingDialog2 loadingDialog;
    //联系对方绑定提示信息
    @BindView(R.id.tv_hint_info)
    public TextView mTvHintInfo;
    //联系对方绑定提示信息1
    @BindView(R.id.tv_hint_info1)
    public TextView mTvHintInfo1;
    //开通/续费
    @BindView(R.id.tv_open_cmcc_album)
    public TextView mOpenCmccAlbum;
    //显示的一级webview
    @BindView(R.id.webview)
    public WebView mWebView;
    //显示的二级webview
    @BindView(R.id.webview_1)
    public WebView mWebView1;
    //要点击测试的web网址
    @BindView(R.id.et_test)
    public EditText mETTest;
    //show info
    @BindView(R.id.tv_show_info)
    public TextView mTvShowInfo;


    /**
     * Application object, used for the current user, the network host, the auth token and
     * key-value storage.
     */
    private BralalorApp app;
    /**
     * AlbumPresenterImpl built in initData with this activity. The activity's request* methods
     * forward to it.
     */
    private AlbumPresenter presenter;

    //开通和家亲相册时的页面
    @BindView(R.id.group_open_album)
    public Group mGroupOpenAlbum;


    /**
     * Album service token sent as "token" in most requests. Set from the bind-state "accesstoken",
     * replaced by the tokenGet reply for non-admins, or by onAccessTokenResult.
     */
    private String accessToken;
    /**
     * Token used for authorization and unbind requests. Starts as the bind-state "accesstoken";
     * for an admin, onAccessTokenResult overwrites it with the new accessToken.
     */
    private String adminToken;
    private String familyId;
    private String albumId;
    private String appId;
    private String appKey;
    /**
     * Member "status" from the bind-state reply, defaulting to 0. In onAccessTokenResult, a value
     * of 0 or 2 makes an admin see the guide page.
     */
    private int memberStatus = 0;
    //是否可再次验证管理员
    private boolean canCheckFamily = false;
    // 不显示和家亲相册页面
    @BindView(R.id.group_when_no_permission)
    public Group mGroupNoticeHintInfo;
    //显示和家亲相册弹窗
    @BindView(R.id.group_middle_page)
    public Group mGroupMiddlePage;
    //测试
    @BindView(R.id.group_album_test)
    public Group mGroupTest;
    //上方图标
    @BindView(R.id.iv_middle_fail_icon)
    public ImageView mIvMiddleFailIcon;
    @BindView(R.id.tv_middle_center)
    public TextView mTvMiddleCenter;
    //上方提示信息
    @BindView(R.id.tv_middle_info1)
    public TextView mTvMiddleInfo1;
    //下方
    @BindView(R.id.tv_middle_bottom)
    public TextView mTvMiddleBottom;
    //提示信息
    @BindView(R.id.tv_no_permission_hint_info)
    public TextView mTvNoticeHintInfo;

    /**
     * Created first in initData, on the thread running onCreate, so every message it receives is
     * handled on that thread's looper.
     */
    private ActivityHandler handler;

    /**
     * Turns message codes into UI work. Codes 1001–1010 are actions; any other code is taken as a
     * new album state. It reaches the activity through activityRef for method calls, and directly
     * through the outer instance for handler and the two WebViews.
     */
    public class ActivityHandler extends Handler {
        private WeakReference<CMCCAlbumActivity> activityRef;

        public ActivityHandler(CMCCAlbumActivity mainActivity) {
            this.activityRef = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001://检测家庭相册，未绑定相册重新全流程
                    // Queues the loading-dialog hide first, then restarts loading the album page.
                    // loadAlbumWebView posts state 5, which lands after this hide.
                    handler.sendEmptyMessage(1007);
                    activityRef.get().loadAlbumWebView();
                    break;
                case 1002://相册链接获取成功
                    // The album URL comes in msg.obj, put there by onAlbumUrlResult.
                    String url = (String) msg.obj;
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView1.setVisibility(View.GONE);
                    // Switches from the second WebView, used during authorization, to the first
                    // one, which shows the album itself.
                    activityRef.get().loadUrlInView(mWebView, new BaseVPInfo(null, url));
                    break;
                case 1003://相册加载失败
                    handler.sendEmptyMessage(1007);
                    String fail = (String) msg.obj;
                    // The toast text is a string already resolved by postToastMessage.
                    ToastUtil.showMyToast(activityRef.get(), fail, Toast.LENGTH_SHORT);
                    break;
                case 1004://引导、兑换页
                    handler.sendEmptyMessage(1007);
                    // Fills the middle page with title and bottom action visible. The page appears
                    // only when a following ALBUM_STATE_PISOT message switches the view groups, as
                    // onAccessTokenResult sends right after this code.
                    activityRef.get().showMiddlePage(2131232504, getString(R.string.open_cmcc_album),
                            getString(R.string.haide_use_use_tip), getString(R.string.init_now), true, true);
                    break;

                case 1005://不显示页面状态-对方拒绝
                    handler.sendEmptyMessage(1007);
                    // Shows the refusal dialog, whose buttons either close the screen or request
                    // an unbind.
                    activityRef.get().showUnbindDialog();
                    break;
                case 1006://菊花
                    activityRef.get().showLoadingDialog();
                    break;
                case 1007:
                    activityRef.get().hideLoadingDialog();
                    break;
                case 1008://中间页面-绑定校验失败
                    handler.sendEmptyMessage(1007);
                    // Shows only the icon and the hint line. The title and bottom texts are empty
                    // and hidden. The same pattern holds for 1009 and 1010, which differ only in
                    // the hint string.
                    activityRef.get().showMiddlePage(R.drawable.haide_no_key, "",
                            getString(R.string.album_middle_page_hint1), "", false, false);
                    break;
                case 1009://中间页面-权限不足
                    handler.sendEmptyMessage(1007);
                    activityRef.get().showMiddlePage(R.drawable.haide_no_key, "",
                            getString(R.string.album_middle_page_hint2), "", false, false);
                    break;
                case 1010://中间页面-权限不足
                    handler.sendEmptyMessage(1007);
                    activityRef.get().showMiddlePage(R.drawable.haide_no_key, "",
                            getString(R.string.album_middle_page_hint3), "", false, false);
                    break;
                default://不显示页面状态
                    // For example, an empty message with what 5 sets albumState to
                    // ALBUM_STATE_SHOW_ALBUM2 and shows both WebViews. A value matching no state
                    // still overwrites albumState, but updateViewForState then leaves the views
                    // unchanged.
                    activityRef.get().setAlbumState(msg.what);
                    activityRef.get().updateViewForState();
                    break;
            }
        }
    }

    private void setAlbumState(int albumState) {
        this.albumState = albumState;
    }

    /**
     * Each case sets the same four areas: the open-album group, the hint group, both WebViews and
     * the middle page. Exactly one area ends up visible. The hint-group cases also set its three
     * texts.
     */
    private void updateViewForState() {
        switch (albumState) {
            case ALBUM_STATE_PISOT:
                mGroupOpenAlbum.setVisibility(View.GONE);
                mGroupNoticeHintInfo.setVisibility(View.GONE);
                AlbumPointUtil.setWebViewsVisibility(mWebView, mWebView1, View.GONE);
                mGroupMiddlePage.setVisibility(View.VISIBLE);
                break;
            case ALBUM_STATE_BIND:
                mGroupOpenAlbum.setVisibility(View.VISIBLE);
                mGroupNoticeHintInfo.setVisibility(View.GONE);
                AlbumPointUtil.setWebViewsVisibility(mWebView, mWebView1, View.GONE);
                mGroupMiddlePage.setVisibility(View.GONE);
                break;
            case ALBUM_STATE_RECALL:
                mGroupOpenAlbum.setVisibility(View.GONE);
                mGroupNoticeHintInfo.setVisibility(View.VISIBLE);
                AlbumPointUtil.setWebViewsVisibility(mWebView, mWebView1, View.GONE);
                mGroupMiddlePage.setVisibility(View.GONE);
                // RECALL and REJECT share the top two lines and differ only in the clickable hint
                // text. That click is handled per state in onClickToBack.
                mTvHintInfo.setText(getString(R.string.album_call_admin));
                mTvHintInfo1.setText(getString(R.string.album_call_admin_hint));
                mTvNoticeHintInfo.setText(getString(R.string.haide_pt_request));
                break;
            case ALBUM_STATE_SHOW_ALBUM:
            // Both show-album states look the same. loadAlbumWebView and onAlbumUrlResult post
            // SHOW_ALBUM2, while the bind-state result may produce either state.
            case ALBUM_STATE_SHOW_ALBUM2:
                mGroupOpenAlbum.setVisibility(View.GONE);
                mGroupNoticeHintInfo.setVisibility(View.GONE);
                AlbumPointUtil.setWebViewsVisibility(mWebView, mWebView1, View.VISIBLE);
                mGroupMiddlePage.setVisibility(View.GONE);
                break;
            case ALBUM_STATE_INVITE:
                mGroupOpenAlbum.setVisibility(View.GONE);
                mGroupNoticeHintInfo.setVisibility(View.VISIBLE);
                AlbumPointUtil.setWebViewsVisibility(mWebView, mWebView1, View.GONE);
                mGroupMiddlePage.setVisibility(View.GONE);
                mTvHintInfo.setText(getString(R.string.no_create_album));
                mTvHintInfo1.setText(getString(R.string.no_create_album_hint1));
                mTvNoticeHintInfo.setText(getString(R.string.no_create_album_hint2));
                break;
            case ALBUM_STATE_REJECT:
                mGroupOpenAlbum.setVisibility(View.GONE);
                mGroupNoticeHintInfo.setVisibility(View.VISIBLE);
                AlbumPointUtil.setWebViewsVisibility(mWebView, mWebView1, View.GONE);
                mGroupMiddlePage.setVisibility(View.GONE);
                mTvHintInfo.setText(getString(R.string.album_call_admin));
                mTvHintInfo1.setText(getString(R.string.album_call_admin_hint));
                mTvNoticeHintInfo.setText(getString(R.string.no_permission));
                break;
        }
    }

    private void showLoadingDialog() {
        // The show is skipped if the dialog is already on screen or has been released by
        // hideLoadingDialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.updateState(1, getString(R.string.loading_tip));
            loadingDialog.show();
        }
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Fills the middle page without changing its visibility; only state ALBUM_STATE_PISOT shows
     * it. msg2 is always shown. msg1 (center) and msg3 (bottom) appear only when their flags are
     * true, though their text is set either way.
     */
    private void showMiddlePage(int drawableId, String msg1, String msg2, String msg3, boolean isMsg1Show, boolean isMsg3Show) {
        mIvMiddleFailIcon.setBackgroundResource(drawableId);
        mTvMiddleInfo1.setText(msg2);

        mTvMiddleCenter.setVisibility(isMsg1Show ? View.VISIBLE : View.GONE);
        mTvMiddleCenter.setText(msg1);

        mTvMiddleBottom.setVisibility(isMsg3Show ? View.VISIBLE : View.GONE);
        mTvMiddleBottom.setText(msg3);
    }

    @OnClick({R.id.tv_no_permission_hint_info, R.id.ll_back, R.id.tv_open_cmcc_album})
    public void onClickToBack(View view) {
        // One handler serves three views: the back button, the open/renew button and the hint text
        // under the notice group.
        int i = view.getId();
        if (i == R.id.ll_back) { // 判断是否返回上一级页面
            // Both WebViews are asked to go back. The screen closes only if, afterwards, neither
            // WebView is visible, meaning no album page is on screen.
            AlbumPointUtil.goBackWebView(mWebView, this);
            AlbumPointUtil.goBackWebView(mWebView1, this);
            if (mWebView.getVisibility() == View.GONE && mWebView1.getVisibility() == View.GONE) {
                finish();
            }
            //开通/续费
        } else if (i == R.id.tv_open_cmcc_album) {
            loadAlbumWebView();
        } else if (i == R.id.tv_no_permission_hint_info) {
            // The hint text acts differently per state. For INVITE and REJECT it reports status 2,
            // fills the middle page right away, then queues state 6 to show it. For RECALL it
            // restarts the album flow. Other states ignore the click.
            switch (albumState) {
                case ALBUM_STATE_INVITE:
                    sendAlbumStatus(2);
                    showMiddlePage(R.drawable.haide_no_key, getString(R.string.no_create_album),
                            getString(R.string.no_create_album_hint1), getString(R.string.no_create_album_hint3), true, true);
                    handler.sendEmptyMessage(ALBUM_STATE_PISOT);
                    break;
                case ALBUM_STATE_RECALL:
                    handler.sendEmptyMessage(1001);
                    break;
                case ALBUM_STATE_REJECT:
                    sendAlbumStatus(2);
                    showMiddlePage(R.drawable.haide_no_key, getString(R.string.album_call_admin),
                            getString(R.string.album_call_admin_hint), getString(R.string.no_create_album_hint3), true, true);
                    handler.sendEmptyMessage(ALBUM_STATE_PISOT);
                    break;
            }
        }
    }

    /**
     * Posts {"EID", "status"} with the app host and token through the presenter. The only shown
     * caller passes 2.
     */
    public void sendAlbumStatus(int status) {
        JSONObject request = new JSONObject();
        request.put("EID", watchData.getEid());
        request.put("status", status);
        postAlbumStatus(new BaseVPInfo(this, request.toJSONString(), app.getNetService().getHost(), app.getToken()));
    }

    /**
     * Like the other request*, load* and post* overrides, this only forwards to the presenter. Its
     * reply comes back through one of the on*Result callbacks.
     */
    @Override
    public void requestAuthorization(BaseVPInfo vbInfo) {
        presenter.requestAuthorization(vbInfo);
    }

    @Override
    public void requestUnbind(BaseVPInfo vbInfo) {
        presenter.requestUnbind(vbInfo);
    }

    @Override
    public void loadUrlInView(WebView view, BaseVPInfo vbInfo) {
        presenter.loadUrlInView(view, vbInfo);
    }

    @Override
    public void onFamilyAlbumCheck(BaseVPInfo vbInfo) {
        // Every reply goes through AlbumPointUtil.decodeResponse with the app host before parsing.
        // An empty result means nothing usable came back.
        String result = AlbumPointUtil.decodeResponse(vbInfo.getmInfo1(), getMyApp().getNetService().getHost());
        LogUtil.e("cmcc CheckFamilyAndAlbum data:" + result);
        LogUtil.oo_sdcardLog(app, "cmcc CheckFamilyAndAlbum data:" + result);
        // Every outcome here ends on the middle page. Empty or unbound shows hint 1.
        // {"code":1,"data":1} shows hint 3. A reply like {"code":1} with no data leaves isBind at
        // 0 and also shows hint 1.
        if (TextUtils.isEmpty(result)) {
            handler.sendEmptyMessage(1008);
            handler.sendEmptyMessage(ALBUM_STATE_PISOT);
            return;
        }
        JSONObject obj = (JSONObject) JSONValue.parse(result);
        int code = (int) obj.get("code");
        int isBind = 0;
        if (obj.containsKey("data")) {
            isBind = (int) obj.get("data");
        }
        if (code == 1 && isBind == 1) {
            handler.sendEmptyMessage(1010);
            handler.sendEmptyMessage(ALBUM_STATE_PISOT);
        } else {
            handler.sendEmptyMessage(1008);
            handler.sendEmptyMessage(ALBUM_STATE_PISOT);
        }
    }

    @Override
    public void postAlbumStatus(BaseVPInfo vbInfo) {
        presenter.postAlbumStatus(vbInfo);
    }

    /**
     * appId and appKey come only from a non-empty bind-state reply. Without them the album page
     * cannot be built, so a toast is shown and the flow stops.
     */
    public void loadAlbumWebView() {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            ToastUtil.showMyToast(CMCCAlbumActivity.this, getString(R.string.haide_params_fail), Toast.LENGTH_SHORT);
            return;
        }
        handler.sendEmptyMessage(ALBUM_STATE_SHOW_ALBUM2);
        // A fresh authCode is made on every load. This same value is later sent by
        // requestAlbumToken and in the usertokenSet request.
        authCode = AlbumPointUtil.buildAuthCode(appId);
        BaseVPInfo baseVPInfo = new BaseVPInfo(CMCCAlbumActivity.this, appId, appKey, watchData.getEid(), authCode);
        //判断应显示一级webview还是二级webview，防止切换时闪屏
        mWebView.setVisibility(View.GONE);
        // Visibility is set directly here, so the second WebView is on screen before loadWebView
        // starts, rather than waiting for the queued state message.
        mWebView1.setVisibility(View.VISIBLE);
        loadWebView(mWebView1, baseVPInfo);
    }

    @Override
    public void requestInvitation(BaseVPInfo vbInfo) {
        presenter.requestInvitation(vbInfo);
    }

    @Override
    public void onFamilyAlbumCheckResult(BaseVPInfo vbInfo) {
        // Handles the bind-check reply. If bound, an admin opens the album at once, and a
        // non-admin who got a token from tokenGet (canCheckFamily) runs a second
        // familymemberCheck. If not bound, code -1001 or an admin restarts the flow, and a
        // non-admin with canCheckFamily asks for authorization with adminToken. Any other
        // non-admin gets the refusal dialog.
        String result = AlbumPointUtil.decodeResponse(vbInfo.getmInfo1(), getMyApp().getNetService().getHost());
        LogUtil.e("cmcc CheckFamilyAndAlbum data:" + result);
        LogUtil.oo_sdcardLog(app, "cmcc CheckFamilyAndAlbum data:" + result);
        // An empty reply restarts the whole flow through message 1001 rather than showing an
        // error.
        if (TextUtils.isEmpty(result)) {
            handler.sendEmptyMessage(1001);
            return;
        }
        JSONObject obj = (JSONObject) JSONValue.parse(result);
        int code = (int) obj.get("code");
        int isBind = 0;
        if (obj.containsKey("data")) {
            isBind = (int) obj.get("data");
        }
        if (code == 1 && isBind == 1) {
            //校验绑定，最后一次和家亲请求在此主要是判断是否为管理员，不需要其他多余操作
            if (app.getCurUser().isMeAdminByWatch(watchData)) {
                openAlbum();
            } else {
                if (canCheckFamily) {
                    //校验绑定成功，新一轮请求，校验再次是否绑定
                    JSONObject request = new JSONObject();
                    request.put("EID", watchData.getEid());
                    request.put("familyid", familyId);
                    request.put("token", accessToken);
                    // The check carries familyId, the accessToken from tokenGet and albumId. The
                    // callback runs on an OkHttp thread and only posts messages or calls
                    // openAlbum, which sends requests without touching views.
                    AlbumPointUtil.postRequest(new BaseVPInfo(CMCCAlbumActivity.this, request.toJSONString(), app.getNetService().getHost(), app.getToken(), albumId), DomainConfig.getInstance().getXunDomainCloudAlbum() + "/familymemberCheck", new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            handler.sendEmptyMessage(1001);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String result = AlbumPointUtil.decodeResponse(response.body().string(), getMyApp().getNetService().getHost());
                            LogUtil.e("cmcc CheckMemberState data:" + result);
                            LogUtil.oo_sdcardLog(app, "cmcc CheckMemberState data:" + result);
                            if (TextUtils.isEmpty(result)) {
                                handler.sendEmptyMessage(1001);
                                return;
                            }
                            JSONObject obj = (JSONObject) JSONValue.parse(result);
                            int code = (int) obj.get("code");
                            int isBind = 0;
                            if (obj.containsKey("data")) {
                                isBind = (int) obj.get("data");
                            }
                            // Same test as the outer reply. Bound opens the album; otherwise the
                            // middle page shows hint 3. A network failure or an empty reply
                            // restarts the flow.
                            if (code == 1 && isBind == 1) {
                                openAlbum();
                            } else {
                                handler.sendEmptyMessage(1010);
                                handler.sendEmptyMessage(ALBUM_STATE_PISOT);
                            }
                        }
                    });
                } else {
                    handler.sendEmptyMessage(1005);
                }
            }
        } else {
            // -1001 restarts the flow no matter the role. Other non-bound codes split by whether
            // the user is the watch's admin.
            if (code == -1001) {
                handler.sendEmptyMessage(1001);
            } else {
                //不绑定有两种情况，非管理员：联系管理员绑定 管理员：没有和家亲账号
                if (app.getCurUser().isMeAdminByWatch(watchData)) {
                    handler.sendEmptyMessage(1001);
                } else {
                    if (canCheckFamily) {
                        requestAlbumAccess(true);
                    } else   //校验绑定本质上不通过，不再进行新一轮校验
                    {
                        // 不显示和家亲相册页面，对方拒绝的提示
                        handler.sendEmptyMessage(1005);
                    }
                }
            }
        }
    }

    @Override
    public void onInvitationCodeResult(BaseVPInfo vbInfo) {
        // On code 1, data.invitationcode is read and sent back with accessToken and type "cmcc" to
        // join the family. An empty reply or any other code shows middle-page hint 1.
        String result = AlbumPointUtil.decodeResponse(vbInfo.getmInfo1(), getMyApp().getNetService().getHost());
        LogUtil.e("cmcc Invitation data:" + result);
        LogUtil.oo_sdcardLog(app, "cmcc Invitation data:" + result);
        if (TextUtils.isEmpty(result)) {
            handler.sendEmptyMessage(1008);
            handler.sendEmptyMessage(ALBUM_STATE_PISOT);
            return;
        }
        JSONObject obj = (JSONObject) JSONValue.parse(result);
        int code = (int) obj.get("code");
        if (code == 1) {
            JSONObject responseData = (JSONObject) obj.get("data");
            String invitationCode = (String) responseData.get("invitationcode");
            JSONObject request = new JSONObject();
            request.put("EID", watchData.getEid());
            request.put("token", accessToken);
            request.put("type", "cmcc");
            request.put("invitationcode", invitationCode);

            //请求加入第三方家庭
            requestInvitation(new BaseVPInfo(CMCCAlbumActivity.this, request.toJSONString(), app.getNetService().getHost(), app.getToken()));
        } else {//加入家庭失败
            handler.sendEmptyMessage(1008);
            handler.sendEmptyMessage(ALBUM_STATE_PISOT);
        }
    }

    @Override
    public void requestUserToken(BaseVPInfo vbInfo) {
        presenter.requestUserToken(vbInfo);
    }

    @Override
    public void onUnbindResult(BaseVPInfo vbInfo) {

    }

    @Override
    public void requestOpenAlbum(BaseVPInfo vbInfo) {
        presenter.requestOpenAlbum(vbInfo);
    }

    @Override
    public void requestBindState(BaseVPInfo vbInfo) {
        //绑定状态查询之前（最开始及手表来回切换），菊花转
        handler.sendEmptyMessage(1006);
        presenter.requestBindState(vbInfo);
    }

    @Override
    public void onBindStateResult(BaseVPInfo vbInfo) {
        // Only a fixed marker is logged here, because the reply holds the app key and access
        // token.
        String result = AlbumPointUtil.decodeResponse(vbInfo.getmInfo1(), getMyApp().getNetService().getHost());
        // 返回内容含有appkey和accesstoken，不写入日志
        LogUtil.e("cmcc bindstate data received");
        LogUtil.oo_sdcardLog(CMCCAlbumActivity.this, "cmcc bindstate data received");
        // On an empty reply only the spinner is hidden. albumState keeps its value and no state
        // message is sent, so the screen is not redrawn.
        if (TextUtils.isEmpty(result)) {
            //关闭加载框
            handler.sendEmptyMessage(1007);
            return;
        }
        JSONObject obj = (JSONObject) JSONValue.parse(result);
        int code = (int) obj.get("code");
        // Read before the code check. On a non-1 code it is never used.
        JSONObject responseData = (JSONObject) obj.get("data");
        if (code == 1) {
            if (!responseData.isEmpty()) {
                // resolveAlbumState maps member status, role and watch to one of the ALBUM_STATE_*
                // values. That value decides below whether the token flow starts.
                memberStatus = (int) responseData.get("status");
                albumState = AlbumPointUtil.resolveAlbumState(app, watchData, memberStatus);
                familyId = (String) responseData.get("familyid");
                albumId = (String) responseData.get("albumid");
                appId = (String) responseData.get("appid");
                appKey = (String) responseData.get("appkey");
                appKey = (String) responseData.get("appkey");
                // Both tokens start from the same "accesstoken" field. Later steps may replace
                // accessToken (tokenGet) or adminToken (onAccessTokenResult) separately.
                adminToken = (String) responseData.get("accesstoken");
                accessToken = (String) responseData.get("accesstoken");
            } else {
                // Code 1 with empty data is handled the same as a failed code. An admin sees the
                // bind/open page and anyone else sees the invite hint.
                if (app.getCurUser().isMeAdminByWatch(watchData))
                {
                    albumState = ALBUM_STATE_BIND;
                } else {
                    albumState = ALBUM_STATE_INVITE;
                }
            }
        } else {
            if (app.getCurUser().isMeAdminByWatch(watchData)) {
                albumState = ALBUM_STATE_BIND;
            } else {
                albumState = ALBUM_STATE_INVITE;
            }
        }
        // Only a show-album state keeps the spinner up while fetchAccessToken continues. Every
        // other state hides it now.
        if (albumState == ALBUM_STATE_SHOW_ALBUM || albumState == ALBUM_STATE_SHOW_ALBUM2) {
            fetchAccessToken();
        } else {
            //关闭加载框
            handler.sendEmptyMessage(1007);
        }
        // albumState is already set. Posting it runs the handler's default branch, which redraws
        // the views on the handler's thread.
        handler.sendEmptyMessage(albumState);
    }

    @Override
    public void loadWebView(WebView webView, BaseVPInfo vbInfo) {
        presenter.loadWebView(webView, vbInfo);
    }

    @Override
    public void onAlbumUrlResult(BaseVPInfo vbInfo) {
        // On code 1, "data" is the album URL. State 5 is queued before message 1002, so the
        // WebViews are visible when 1002 swaps to the first one and loads the URL. Other codes
        // leave the screen as it is.
        String result = AlbumPointUtil.decodeResponse(vbInfo.getmInfo1(), getMyApp().getNetService().getHost());
        LogUtil.e("cmcc albumurl data:" + result);
        LogUtil.oo_sdcardLog(app, "cmcc albumurl data:" + result);
        // An empty reply restarts the flow through 1001.
        if (TextUtils.isEmpty(result)) {
            handler.sendEmptyMessage(1001);
            return;
        }
        JSONObject obj = (JSONObject) JSONValue.parse(result);
        int code = (int) obj.get("code");
        if (code == 1) {
            String url = (String) obj.get("data");
            //加载URL
            handler.sendEmptyMessage(ALBUM_STATE_SHOW_ALBUM2);
            Message msg = Message.obtain();
            msg.what = 1002;
            msg.obj = url;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void requestAlbumUrl(BaseVPInfo vbInfo) {
        presenter.requestAlbumUrl(vbInfo);
    }

    @Override
    public void onAlbumDataResult(BaseVPInfo vbInfo) {
        // The raw reply is logged to logcat next to the decoded one, but only the decoded one goes
        // to the sdcard log.
        String data = vbInfo.getmInfo1();
        String result = AlbumPointUtil.decodeResponse(data, getMyApp().getNetService().getHost());
        LogUtil.e("cmcc album data:" + result + ":" + data);
        LogUtil.oo_sdcardLog(CMCCAlbumActivity.this, "cmcc album data:" + result);
        if (TextUtils.isEmpty(result)) {
            // Posts a toast through handler code 1003, which also hides the spinner.
            postToastMessage(1003, 2131889324);
            return;
        }
        JSONObject obj = (JSONObject) JSONValue.parse(result);
        int code = (int) obj.get("code");
        if (code == 1) {
            JSONObject responseData = (JSONObject) obj.get("data");
            familyId = (String) responseData.get("familyid");
            albumId = (String) responseData.get("albumid");
            // The cache key joins the user EID, the watch EID and "hcy_token". For user "U1" and
            // watch "W1" it is "U1W1hcy_token". It is cleared here and filled after a successful
            // invitation.
            app.setValue(app.getCurUser().getEid()+watchData.getEid()+"hcy_token", "");
            openAlbum();
        } else if (code == 1809011503) {//家庭未开通家庭相册
            handler.sendEmptyMessage(1009);
            handler.sendEmptyMessage(ALBUM_STATE_PISOT);
        }
    }

    @Override
    public void requestSetMember(BaseVPInfo vbInfo) {
        presenter.requestSetMember(vbInfo);
    }

    /**
     * The string is resolved on the calling thread and sent as msg.obj, so the handler only has to
     * show it.
     */
    private void postToastMessage(int what, int textId) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = getString(textId);
        handler.sendMessage(msg);
    }

    @Override
    public void onConfirmInvitationResult(BaseVPInfo vbInfo) {
        // On code 1 this caches the joined token, opens the album and reports the uploading user.
        // An empty reply or any other code shows middle-page hint 1.
        String result = AlbumPointUtil.decodeResponse(vbInfo.getmInfo1(), getMyApp().getNetService().getHost());
        LogUtil.e("cmcc ComfirmInvitation data:" + result);
        LogUtil.oo_sdcardLog(app, "cmcc ComfirmInvitation data:" + result);
        if (TextUtils.isEmpty(result)) {// 加入家庭失败
            handler.sendEmptyMessage(1008);
            handler.sendEmptyMessage(ALBUM_STATE_PISOT);
            return;
        }
        JSONObject obj = (JSONObject) JSONValue.parse(result);
        int code = (int) obj.get("code");
        if (code == 1) {//加入家庭成功
            // Stored as "<local timestamp>:<accessToken>" under the same per-user, per-watch key
            // that onAlbumDataResult clears.
            app.setValue(app.getCurUser().getEid()+watchData.getEid()+"hcy_token", TimeUtil.getTimeStampLocal() + ":" + accessToken);
            openAlbum();

            //更新上传手表的作者
            JSONObject authorRequest = new JSONObject();
            authorRequest.put("EID", watchData.getEid());
            authorRequest.put("code", authCode);
            authorRequest.put("token", accessToken);
            authorRequest.put("type", "cmcc");
            authorRequest.put("userId", app.getCurUser().getEid());
            // The usertokenSet reply is only decoded and logged. The screen does not wait for it
            // or depend on it.
            AlbumPointUtil.postRequest(new BaseVPInfo(CMCCAlbumActivity.this, authorRequest.toJSONString(), app.getNetService().getHost(), app.getToken()), DomainConfig.getInstance().getXunDomainCloudAlbum() + "/usertokenSet", new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    JSONObject failureResult = new JSONObject();
                    failureResult.put("code", -1001);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = AlbumPointUtil.decodeResponse(response.body().string(), app.getNetService().getHost());
                    LogUtil.e("member set:" + result);
                    LogUtil.oo_sdcardLog(app, "member set:" + result);
                }
            });
        } else {//加入家庭失败
            handler.sendEmptyMessage(1008);
            handler.sendEmptyMessage(ALBUM_STATE_PISOT);
        }
    }

    private void requestAlbumToken() {
        // Carries only the current authCode, so loadAlbumWebView must have set it earlier. It runs
        // when the WebView tries to load the cloud-album cmccIndex.html page.
        BaseVPInfo baseVPInfo = new BaseVPInfo(CMCCAlbumActivity.this, authCode);
        requestAlbumUrl(baseVPInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmcc_album);
        // Views must be bound before initView writes to them. initData must run before initView
        // and the request below, because both read watchData, and initWebViews passes in the
        // handler made by initData.
        ButterKnife.bind(this);
        initData();
        initView();
        initWebViews();
        JSONObject request = new JSONObject();
        request.put("EID", watchData.getEid());
        request.put("source_type", 2);
        // Starts the whole flow. The reply arrives in onBindStateResult.
        requestBindState(new BaseVPInfo(CMCCAlbumActivity.this, request.toJSONString(), app.getNetService().getHost(), app.getToken()));
    }

    private void initData() {
        // The handler is created first so every later step can post to it.
        handler = new ActivityHandler(CMCCAlbumActivity.this);
        app = getMyApp();
        String watchEid = getIntent().getStringExtra("watchEid");
        if (watchEid != null) {
            watchData = app.getCurUser().queryWatchDataByEid(watchEid);
        } else {
            watchData = app.getCurUser().getFocusWatch();
        }
        presenter = new AlbumPresenterImpl(CMCCAlbumActivity.this);
    }

    private void initView() {
        mTvTitle.setText(getString(R.string.family_album_title));
        //等待弹窗
        loadingDialog = new LoadingDialog2(CMCCAlbumActivity.this, R.style.dialog_style_custom, null);
        loadingDialog.setCancelable(true);
        mOpenCmccAlbum.setText(getString(R.string.open_cmcc_album_hint, watchData.getNickname()));
    }

    private void initWebViews() {
        // Both WebViews share the same setup and the same handler, with 1007 as the code that
        // hides the spinner.
        AlbumPointUtil.setupWebView(mWebView, this, new AlbumWebViewClient(), handler, 1007);
        AlbumPointUtil.setupWebView(mWebView1, this, new AlbumWebViewClient(), handler, 1007);
    }

    //请求相册链接，非管理员时同时上传用户token
    private void openAlbum() {
        String src = "examplewatch";
        String div_id = "YOUR_CHANNEL_ID";
        // familyId and albumId are joined by a comma in albumList. For family "F1" and album "A9"
        // this gives albumList=F1,A9. The whole URL is sent as "redirecturl" for the server to
        // build the open-album link.
        String gotoUrl = "https://yun.139.com/mcloudalbum/#/main?albumList="+familyId+","+albumId+"&source=app-embed-"+src+"&channel="+div_id;
        JSONObject openRequest =new JSONObject();
        openRequest.put("EID",watchData.getEid());
        openRequest.put("token",accessToken);
        openRequest.put("type","cmcc");
        openRequest.put("redirecturl",gotoUrl);
        requestOpenAlbum(new BaseVPInfo(CMCCAlbumActivity.this,openRequest.toJSONString(), app.getNetService().getHost(),app.getToken()));
        //更新上传手表的作者
        if(!app.getCurUser().isMeAdminByWatch(watchData))
        {
            // authCode is still null if loadAlbumWebView has not run in this session, for example
            // when the bind state led straight to the token path.
            if(authCode == null)
            {
                authCode = AlbumPointUtil.buildAuthCode(appId);
            }
            JSONObject authorRequest = new JSONObject();
            authorRequest.put("EID", watchData.getEid());
            authorRequest.put("code", authCode);
            authorRequest.put("token", accessToken);
            authorRequest.put("type", "cmcc");
            authorRequest.put("userId", app.getCurUser().getEid());
            AlbumPointUtil.postRequest(new BaseVPInfo(CMCCAlbumActivity.this, authorRequest.toJSONString(), app.getNetService().getHost(), app.getToken()),DomainConfig.getInstance().getXunDomainCloudAlbum() + "/usertokenSet", new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    JSONObject failureResult = new JSONObject();
                    failureResult.put("code", -1001);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = AlbumPointUtil.decodeResponse(response.body().string(), app.getNetService().getHost());
                    LogUtil.e("member set:" + result);
                    LogUtil.oo_sdcardLog(app, "member set:" + result);
                }
            });
        }
    }

    /**
     * An admin goes straight to the user-token check with the bind-state accessToken. A non-admin
     * first asks tokenGet for a token and, on success, runs the same check. Every failure restarts
     * the flow through 1001.
     */
    private void fetchAccessToken() {
        //如果是管理员，先检查绑定状态
        if (app.getCurUser().isMeAdminByWatch(watchData))
        {
            requestAlbumAccess(false);
        } else {//如果是非管理员，则请求tokenget,并缓存管理员账号
            JSONObject request = new JSONObject();
            request.put("EID", watchData.getEid());
            request.put("source_type", 2);
            request.put("userId", app.getCurUser().getEid());
            AlbumPointUtil.postRequest(new BaseVPInfo(CMCCAlbumActivity.this, request.toJSONString(), app.getNetService().getHost(), app.getToken()), DomainConfig.getInstance().getXunDomainCloudAlbum() + "/tokenGet", new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    JSONObject failureResult = new JSONObject();
                    failureResult.put("code", -1001);
                    handler.sendEmptyMessage(1001);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = AlbumPointUtil.decodeResponse(response.body().string(), app.getNetService().getHost());
                    // 返回内容含有accesstoken，不写入日志
                    LogUtil.e("member get response received");
                    LogUtil.oo_sdcardLog(app, "member get response received");
                    // A reply that does not parse comes back null and restarts the flow.
                    JSONObject obj = (JSONObject) JSONValue.parse(result);
                    if (obj == null) {
                        handler.sendEmptyMessage(1001);
                        return;
                    }
                    int code = (int) obj.get("code");
                    JSONObject tempObj = null;
                    if (code == 1) {
                        tempObj = (JSONObject) obj.get("data");
                        accessToken = (String) tempObj.get("accesstoken");
                        if (!TextUtils.isEmpty(accessToken)) {
                            //检查管理员家庭绑定
                            canCheckFamily = true;
                            requestAlbumAccess(false);
                        } else {
                            handler.sendEmptyMessage(1001);
                        }
                    } else {//获取失败，从第一步开始
                        handler.sendEmptyMessage(1001);
                    }
                }
            });
        }
    }

    /**
     * Both branches send EID and familyId, with albumId carried in BaseVPInfo. false sends
     * accessToken through requestUserToken. true sends adminToken through requestAuthorization.
     */
    private void requestAlbumAccess(boolean isRequestUserToken) {
        //检测家庭相册
        JSONObject request = new JSONObject();
        request.put("EID", watchData.getEid());
        request.put("familyid", familyId);
        if (!isRequestUserToken) {
            request.put("token", accessToken);
            requestUserToken(new BaseVPInfo(CMCCAlbumActivity.this, request.toJSONString(), app.getNetService().getHost(), app.getToken(), albumId));
        } else {
            request.put("token", adminToken);
            requestAuthorization(new BaseVPInfo(CMCCAlbumActivity.this, request.toJSONString(), app.getNetService().getHost(), app.getToken(), albumId));
        }
    }


    /**
     * Intercepts two kinds of URL loaded by either WebView; all others load as usual. The
     * cloud-album cmccIndex.html page triggers requestAlbumToken instead of loading. Any
     * mcloudalbum: URL is read as a file download.
     */
    private class AlbumWebViewClient extends WebViewClient {

        //判断是否是要拦截的url，针对各情况分别操作
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String originStr = request.getUrl().toString();
            Uri urlUri = request.getUrl();
            String scheme = urlUri.getScheme();
            if (originStr.contains(DomainConfig.getInstance().getXunDomainCloudAlbum()+"/cmccIndex.html")) {
                LogUtil.e("CmccBindState:" + originStr);
                requestAlbumToken();
                return true;
            } else if (scheme.equals("mcloudalbum")) {
                mTvShowInfo.setText(originStr);
                String paramValue = originStr.substring(originStr.indexOf("?") + 1);
                String[] pair = paramValue.split("&");
                //使用Map将参数进行分类
                HashMap<String, String> map = new HashMap<>();
                for (String s : pair) {
                    String[] pm = s.split("=");
                    map.put(pm[0], pm[1]);
                }
                String neeParm = map.get("downloadUrl");
                String downloadPath = AlbumPointUtil.decodeParam(neeParm);
                // The name is decoded first and then reduced to its last path part. If decodeParam
                // yields "dir/a.jpg", the download is saved as "a.jpg".
                String contentName = baseFileName(AlbumPointUtil.decodeParam(map.get("contentName")));
                DownloadHelper.download(CMCCAlbumActivity.this, downloadPath, contentName);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        //只保留文件名部分，去掉其中的目录
        private String baseFileName(String name) {
            // Cuts at whichever separator, '/' or '\', comes last. "a/b\c.jpg" becomes "c.jpg" and
            // a name without separators is kept whole. "." or ".." gives an empty string, and null
            // stays null.
            if (name == null) {
                return null;
            }
            int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
            String base = name.substring(sep + 1);
            if (base.equals(".") || base.equals("..")) {
                return "";
            }
            return base;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. Like the back button, it closes the screen only when
        // both WebViews are hidden.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlbumPointUtil.goBackWebView(mWebView, this);
            AlbumPointUtil.goBackWebView(mWebView1, this);
            if (mWebView.getVisibility() == View.GONE && mWebView1.getVisibility() == View.GONE) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.tv_test)
    public void onText() {
        // Loads whatever URL is typed into the test field into the first WebView.
        String testUrl = mETTest.getText().toString();
        mWebView.loadUrl(testUrl);
    }

    /**
     * Can be closed only through its buttons, not by touching outside or by the back key. Positive
     * closes the screen. Negative asks to unbind with adminToken and familyId.
     */
    private void showUnbindDialog() {
        new PickerDialog.Builder(CMCCAlbumActivity.this)
                .setDialogType(4)
                .setTitle(getString(R.string.haide_admin_refuse, watchData.getNickname()))
                .setPositiveText(getString(R.string.haide_ok))
                .setNegativeText(getString(R.string.overstep_arc_concel))
                .setCancelOnTouchOutside(false)
                .setBackKeyEnabled(false)
                .setPositiveListener(new ViewUpdater() {
                    @Override
                    public void UpdateView(View view, String data) {
                        finish();
                    }
                })
                .setNegativeListener(new ViewUpdater() {
                    @Override
                    public void UpdateView(View view, String data) {
                        //普通用户
                        JSONObject request = new JSONObject();
                        request.put("EID", watchData.getEid());
                        request.put("token", adminToken);
                        request.put("type", "cmcc");
                        request.put("familyid", familyId);
                        requestUnbind(new BaseVPInfo(CMCCAlbumActivity.this, request.toJSONString(), app.getNetService().getHost(), app.getToken()));
                    }
                }).build().show();
    }

    @Override
    public void onAccessTokenResult(BaseVPInfo vbInfo) {
        // Unlike the other replies, this one is parsed without decodeResponse. Success here is
        // code 0 rather than 1, and the token field is "accessToken" rather than "accesstoken".
        String result = vbInfo.getmInfo1();
        // 返回内容含有accessToken，不写入日志
        LogUtil.e("cmcc token response received");
        LogUtil.oo_sdcardLog(CMCCAlbumActivity.this, "cmcc token response received");
        JSONObject obj = (JSONObject) JSONValue.parse(result);
        int code = (int) obj.get("code");
        JSONObject tempObj = null;
        if (code == 0) {
            tempObj = (JSONObject) obj.get("data");
            accessToken = (String) tempObj.get("accessToken");
            // An admin takes the new token as adminToken and creates the family album, using the
            // watch nickname as both album and family name. A non-admin goes straight to the
            // user-token check.
            if (app.getCurUser().isMeAdminByWatch(watchData))
            {
                adminToken = accessToken;
                JSONObject request = new JSONObject();
                request.put("code", authCode);
                request.put("EID", watchData.getEid());
                request.put("token", adminToken);
                request.put("albumname", watchData.getNickname());
                request.put("familyname", watchData.getNickname());
                request.put("type", "cmcc");
                //接入家庭相册（创建全新的家庭相册，专用）
                requestSetMember(new BaseVPInfo(CMCCAlbumActivity.this, request.toJSONString(), app.getNetService().getHost(), app.getToken()));
                // Member status 0 or 2 also shows the guide page: 1004 fills it, then state 6
                // makes it visible.
                if (memberStatus == 0 || memberStatus == 2) {
                    //显示引导页
                    handler.sendEmptyMessage(1004);
                    handler.sendEmptyMessage(ALBUM_STATE_PISOT);
                }
            } else {
                //非管理员直接校验绑定
                requestAlbumAccess(false);
            }
        }
    }
}
