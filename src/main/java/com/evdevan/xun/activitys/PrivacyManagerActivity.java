/*
 * Shows a privacy screen in one of two modes chosen by the "privacy_type" intent extra: "1" is
 * about the focused watch, and any other value, including a missing extra, is about the app
 * itself. In watch mode the agreement and privacy links come from a cloud record fetched at start.
 * In app mode the links go through app prompts, and the bottom card cancels the account. Both
 * unbind and cancel first pass an offline-location gate and then a confirm dialog. Removing a
 * watch either sends a remove-group request (admin) or first fetches contacts and drops the user's
 * own entry before sending a relation request (non-admin). Either route ends in
 * handleRemoveFamilyResponse, which edits the local family and watch lists and then switches the
 * focus watch or logs out. privacyType, focusWatch, privacyInfo and app are shared by all these
 * steps.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.AccountHelper;
import com.welderex.wear.CloudApi2;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ConfigStore;
import com.welderex.wear.ResultCallback;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.WatchNameUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.locationProject.OfflineFindManager;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.networkv2.beans.AllPrivacysInfo;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.cardview.XunArrowCardView;
import com.brarovia.ui_component.dialog.XunBottomSingleDialog;
import com.brarovia.ui_component.navigation.XunCollapsingTitleBar;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PrivacyManagerActivity extends NormalActivity {
    /**
     * Used as a prefix for log lines written by the two offline gates.
     */
    private static final String TAG = "PrivacyManagerActivity";
    @BindView(R.id.collapsingTitleBar)
    XunCollapsingTitleBar collapsingTitleBar;
    /**
     * Shown only in watch mode; initView hides it otherwise.
     */
    @BindView(R.id.baby_privacy_rule)
    XunArrowCardView mBabyPrivacyRule;
    /**
     * Relabelled by mode in initView: "remove current watch" in watch mode and "cancel account" in
     * app mode. It is hidden when there is nothing to act on or developer-option mode is on.
     */
    @BindView(R.id.back_privacy)
    XunArrowCardView mBackPrivacy;

    /**
     * Set in initData. Every cloud request here goes through its net service and token.
     */
    private BralalorApp app;
    /**
     * Overwritten in initData by the intent extra. Only the exact value "1" selects watch mode, so
     * a null extra falls into app mode.
     */
    private String privacyType = "1";
    /**
     * Captured once at creation. The removal flow and its callbacks keep using this object even
     * after handleRemoveFamilyResponse moves the app's focus to another watch.
     */
    private WatchData focusWatch;
    /**
     * Filled asynchronously by fetchPrivacyInfo, and only in watch mode. It stays null until the
     * reply arrives, so link taps before then show the request-failure toast.
     */
    private AllPrivacysInfo privacyInfo;



    /**
     * 用户协议
     */
    @OnClick(R.id.tv_user_agreement)
    public void onActionUserAgreement() {
        // Each click handler begins with this guard, so a tap that isFastClick flags is ignored.
        if (ClickUtils.isFastClick()) return;
        // Watch mode reads the agreement URL from the fetched record. App mode passes type "1" to
        // the app prompt instead.
        if("1".equals(privacyType)){
            if (privacyInfo != null && privacyInfo.getPL()!=null && privacyInfo.getPL().getDevices() != null){
                // Only the first device entry is read, which matches the single focus-watch entry
                // sent in fetchPrivacyInfo.
                openHelpWeb(privacyInfo.getPL().getDevices().get(0).getAgreementUrl());
            }else {
                ToastUtil3.showToast(this,getString(R.string.request_server_fail), Toast.LENGTH_SHORT);
            }
        }else{
            showAgreementAndPrivacy("1");
        }
    }

    /**
     * App 儿童隐私政策
     */
    @OnClick(R.id.baby_privacy_rule)
    public void onActionPrivacyRule() {
        if (ClickUtils.isFastClick()) return;
        // No mode check is needed here because this card is visible only in watch mode. It depends
        // on privacyInfo exactly as the other links do.
        if (privacyInfo != null && privacyInfo.getPL()!=null && privacyInfo.getPL().getDevices() != null){
            openHelpWeb(privacyInfo.getPL().getDevices().get(0).getChildrenprivacy());
        }else {
            ToastUtil3.showToast(this,getString(R.string.request_server_fail), Toast.LENGTH_SHORT);
        }
    }

    @OnClick(R.id.tv_sdk_info)
    public void onActionSDKIntro() {
        if (ClickUtils.isFastClick()) return;
        // SDK information always goes through the app prompt with type "3", whatever the mode.
        showAgreementAndPrivacy("3");
    }
    /**
     * 隐私政策
     */
    @OnClick(R.id.tv_agreement_privacy)
    public void onActionAgreementPrivacy() {
        if (ClickUtils.isFastClick()) return;
        // Same split as the agreement link, but app mode passes type "2".
        if("1".equals(privacyType)){
            if (privacyInfo != null && privacyInfo.getPL()!=null && privacyInfo.getPL().getDevices() != null){
                openHelpWeb(privacyInfo.getPL().getDevices().get(0).getPrivacyUrl());
            }else {
                ToastUtil3.showToast(this,getString(R.string.request_server_fail), Toast.LENGTH_SHORT);
            }
        }else {
            showAgreementAndPrivacy("2");
        }
    }

    /**
     * 解绑/注销
     */
    @OnClick(R.id.back_privacy)
    public void onActionBackPrivacy() {
        if (ClickUtils.isFastClick()) return;
        // Watch mode only checks the focus watch's offline setting before unbinding. App mode
        // checks every watch the user administers, since cancelling the account affects all of
        // them.
        if("1".equals(privacyType)){
            ensureCloseCurrentWatchOfflineThenRun(new Runnable() {
                @Override
                public void run() {
                    showRemoveWatchDialog();
                }
            });
        }else {
            ensureCloseAllOfflineThenRun(new Runnable() {
                @Override
                public void run() {
                    showLogoutDialog();
                }
            });
        }
    }


    /**
     * Must run before initView, which reads privacyType and app. The privacy record is requested
     * only in watch mode.
     */
    private void initData(){
        privacyType = getIntent().getStringExtra("privacy_type");
        app = getMyApp();
        // Read once here. Later focus changes in the app do not update this field.
        focusWatch = app.getCurUser().getFocusWatch();
        if("1".equals(privacyType)){
            fetchPrivacyInfo();
        }
    }

    /**
     * Sets the title and the visibility of both cards from privacyType. It relies on app already
     * being set by initData.
     */
    private void initView(){
        collapsingTitleBar.setOnBackClickListener(view->onBackClicked(view));
        if("1".equals(privacyType)){
            collapsingTitleBar.setTitle(getString(R.string.watch_agreement_privacy_title));
        }else{
            collapsingTitleBar.setTitle(getString(R.string.privacy_title));
        }
        collapsingTitleBar.setScrollCollapseEnabled(false);
        if("1".equals(privacyType)){
            // With no watches there is nothing to remove, so the card stays hidden.
            if(app.getWatchList().size()>0) {
                mBackPrivacy.setTitleText(getString(R.string.remove_cur_watch));
                mBackPrivacy.setVisibility(View.VISIBLE);
                // Developer-option mode hides the card after its label has already been set.
                if(DevOptActivity.isDevOptMode)
                    mBackPrivacy.setVisibility(View.GONE);

            }else{
                mBackPrivacy.setVisibility(View.GONE);
            }
            mBabyPrivacyRule.setVisibility(View.VISIBLE);
        }else{
            // The cancel card appears only for an auto-login session.
            if(app != null && app.isAutoLogin()) {
                mBackPrivacy.setTitleText(getString(R.string.cancel_account_prompt_2, getString(R.string.app_name)));
                mBackPrivacy.setVisibility(View.VISIBLE);
                if(DevOptActivity.isDevOptMode)
                    mBackPrivacy.setVisibility(View.GONE);
            }else{
                mBackPrivacy.setVisibility(View.GONE);
            }
            mBabyPrivacyRule.setVisibility(View.GONE);

        }
    }

    /**
     * Type codes passed by the click handlers: "1" agreement, "2" privacy policy, "3" SDK
     * information.
     */
    private void showAgreementAndPrivacy(String type){
        PromptUtils.showAppAgreementAndPrivacy(app,this, type);
    }


    /**
     * The upper button confirms the cancellation and the lower one just closes the dialog. The
     * content string is filled with the app name eight times.
     */
    private void showLogoutDialog(){
        String appName = getString(R.string.app_name);
        XunBottomSingleDialog dialog = new XunBottomSingleDialog(this,
                getString(R.string.cancel_account_prompt_2, appName),
                null,
                getString(R.string.cancel_account_promot_content,
                        appName,appName,appName,appName,appName,appName,appName,appName),
                null,
                false,
                16f,
                getString(R.string.confirm_logout),
                getString(R.string.cancel));
        dialog.setSubtitleVisible(false);
        dialog.setItemHintVisible(false);
        dialog.setIconVisible(false);
        // The dialog takes Kotlin function types, which is why both handlers return Unit.
        dialog.setUpCallback(() -> onLogoutConfirmed(dialog));
        dialog.setDownCallback(() -> dismissLogoutDialog(dialog));
        dialog.show();
    }
    /**
     * Hands cancellation to AccountHelper with the app and this activity, then closes the dialog.
     */
    private Unit onLogoutConfirmed(XunBottomSingleDialog dialog) {
        AccountHelper.sendAccountCancellation(app,this);
        dialog.dismiss();
        return null;
    }

    private static Unit dismissLogoutDialog(XunBottomSingleDialog dialog) {
        dialog.dismiss();
        return null;
    }

    /**
     * Same dialog layout as the logout one. Here the content string takes the app name three times
     * and confirming starts the watch removal.
     */
    private void showRemoveWatchDialog(){
        String appName = getString(R.string.app_name);
        XunBottomSingleDialog dialog = new XunBottomSingleDialog(this,
                getString(R.string.remove_cur_watch),
                null,
                getString(R.string.cancel_remove_watch_promot_content,
                        appName,appName,appName),
                null,
                false,
                16f,
                getString(R.string.confirm_logout),
                getString(R.string.cancel));
        dialog.setSubtitleVisible(false);
        dialog.setItemHintVisible(false);
        dialog.setIconVisible(false);
        dialog.setUpCallback(() -> onRemoveWatchConfirmed(dialog));
        dialog.setDownCallback(() -> dismissRemoveWatchDialog(dialog));
        dialog.show();
    }
    /**
     * Chooses one of three requests. An admin sends code 20061 with sub_action 220 and the family
     * GID, answered by RemoveFamilyCallback. A non-admin on an isDevice102 watch asks with code
     * 60021 for the "phone_white_list" setting. Any other non-admin requests a contact sync with
     * code 70141. Each request is sent only when a net service exists.
     */
    private Unit onRemoveWatchConfirmed(XunBottomSingleDialog dialog) {
        if (getMyApp().getCurUser().isMeAdminByWatch(focusWatch)){
            MyMsgData msgReq = new MyMsgData();
            msgReq.setCallback(new RemoveFamilyCallback(PrivacyManagerActivity.this));
            JSONObject plLogin = new JSONObject();
            plLogin.put("GID", focusWatch.getFamilyId());
            plLogin.put("sub_action", 220);
            // Each request carries a fresh serial from generateMsgSN and the current session
            // token.
            msgReq.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(20061, TimeUtil.generateMsgSN(), getMyApp().getToken(), plLogin));
            if(app.getNetService() != null) {
                app.getNetService().sendMsg(msgReq);
            }
        } else {
            if (focusWatch.isDevice102()) {
                MyMsgData msgReq = new MyMsgData();
                msgReq.setCallback(new PhoneWhiteListCallback(PrivacyManagerActivity.this));
                JSONObject plTelInfo = new JSONObject();
                plTelInfo.put("EID", focusWatch.getEid());
                plTelInfo.put("Key", "phone_white_list");
                msgReq.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(60021, TimeUtil.generateMsgSN(), app.getToken(), plTelInfo));
                if (app.getNetService() != null) {
                    app.getNetService().sendMsg(msgReq);
                }
            } else {
                MyMsgData msgReqSync = new MyMsgData();
                msgReqSync.setCallback(new SyncContactCallback(PrivacyManagerActivity.this));
                JSONObject plSyncReq = new JSONObject();
                plSyncReq.put("EID", focusWatch.getEid());
                msgReqSync.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(70141, TimeUtil.generateMsgSN(), app.getToken(), plSyncReq));
                if (app.getNetService() != null) {
                    app.getNetService().sendMsg(msgReqSync);
                }
            }
        }
        // The dialog closes whether or not a request was actually sent.
        dialog.dismiss();
        return null;
    }

    private static Unit dismissRemoveWatchDialog(XunBottomSingleDialog dialog) {
        dialog.dismiss();
        return null;
    }
    /**
     * Gate that runs before account cancellation. If app, user or watch list is missing, the
     * action runs at once. Otherwise it scans the watches the user administers, and the first one
     * whose stored offline status is "1" triggers a confirm dialog. The action then runs only
     * after OfflineFindManager reports that all admin watches are closed. With no such watch the
     * action runs directly.
     */
    private void ensureCloseAllOfflineThenRun(Runnable onConfirmed) {
        try {
            if (app == null || app.getCurUser() == null || app.getCurUser().getWatchList() == null) {
                onConfirmed.run();
                return;
            }

            for (WatchData watch : app.getCurUser().getWatchList()) {
                if (watch == null || !app.getCurUser().isMeAdminByWatch(watch)) continue;
                // The key is the watch EID with "offline_location_status" appended.
                String offlineStatusKey = watch.getEid() + "offline_location_status";
                // A missing key reads as "0", so a setting that was never stored counts as off.
                String status = app.getStringValue(offlineStatusKey, "0");
                if ("1".equals(status)) {
                    new MiCustomDialog.Builder(this)
                            .setTitle(getString(R.string.offlinef_tip_info))
                            .setTvContent(getString(R.string.offlinef_tip_content5))
                            .setRightText(getText(R.string.confirm).toString())
                            .setLeftText(getText(R.string.cancel).toString())
                            .setTouchOutsideCancel(false)
                            .setClickListener(new MiCustomDialog.OnClickListener() {
                                @Override
                                public void onRightClick() {
                                    // The first function runs the pending action once closing
                                    // succeeds. The second receives a message string, which is
                                    // shown as a toast.
                                    OfflineFindManager
                                            .Companion.getInstance(PrivacyManagerActivity.this)
                                            .ensureAllAdminOfflineClosedThen(new Function0<Unit>() {
                                                @Override
                                                public Unit invoke() {
                                                    onConfirmed.run();
                                                    return Unit.INSTANCE;
                                                }
                                            }, new Function1<String, Unit>() {
                                                @Override
                                                public Unit invoke(String toast) {
                                                    ToastUtil3.showMessage(PrivacyManagerActivity.this, toast);
                                                    return Unit.INSTANCE;
                                                }
                                            });
                                }

                                // Item clicks are ignored.
                                @Override
                                public void onItemClick(@NonNull Object o) {
                                }

                                // Cancel does nothing, so the pending action is dropped.
                                @Override
                                public void onLeftClick() {
                                }
                            }).create().show();
                    // Returning here means only one dialog is shown even when several watches have
                    // offline location on, and the action waits for the dialog.
                    return;
                }
            }

            onConfirmed.run();
        } catch (Exception e) {
            // Any exception is logged and reported as an option failure, and the action does not
            // run.
            LogUtil.e(TAG + " ensureCloseAllAdminOfflineThenRun", e);
            ToastUtil3.showToast(this,getString(R.string.option_fail), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Single-watch version of the gate used before unbinding. The dialog is skipped, and the
     * action runs at once, when there is no focus watch, the user is not its admin, or its stored
     * status is not "1".
     */
    private void ensureCloseCurrentWatchOfflineThenRun(Runnable onConfirmed) {
        try {
            if (focusWatch == null) {
                onConfirmed.run();
                return;
            }
            if (app.getCurUser() == null || !app.getCurUser().isMeAdminByWatch(focusWatch)) {
                onConfirmed.run();
                return;
            }

            String offlineStatusKey = focusWatch.getEid() + "offline_location_status";
            String status = app.getStringValue(offlineStatusKey, "0");
            if (!"1".equals(status)) {
                onConfirmed.run();
                return;
            }

            new MiCustomDialog.Builder(this)
                    .setTitle(getString(R.string.offlinef_tip_info))
                    .setTvContent(getString(R.string.offlinef_tip_content6))
                    .setRightText(getText(R.string.confirm).toString())
                    .setLeftText(getText(R.string.cancel).toString())
                    .setTouchOutsideCancel(false)
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onRightClick() {
                            // Asks OfflineFindManager to close offline location for this watch
                            // only, then runs the action or shows the returned message.
                            OfflineFindManager
                                    .Companion.getInstance(PrivacyManagerActivity.this)
                                    .ensureOfflineClosedThen(focusWatch, new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            onConfirmed.run();
                                            return Unit.INSTANCE;
                                        }
                                    }, new Function1<String, Unit>() {
                                        @Override
                                        public Unit invoke(String toast) {
                                            ToastUtil3.showMessage(PrivacyManagerActivity.this, toast);
                                            return Unit.INSTANCE;
                                        }
                                    });
                        }

                        @Override
                        public void onItemClick(@NonNull Object o) {
                        }

                        @Override
                        public void onLeftClick() {
                        }
                    }).create().show();
        } catch (Exception e) {
            LogUtil.e(TAG + " ensureCloseCurrentWatchOfflineThenRun", e);
            ToastUtil3.showToast(this,getString(R.string.option_fail), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Leave request for a non-admin: code 20061 with sub_action 202, Type "2", the nickname and an
     * SMS text. The reply goes to handleRemoveFamilyResponse, just like the admin's removal.
     */
    private void sendRelationRequest(String eid,String gid,String mNickname){
        MyMsgData msgReq = new MyMsgData();
        msgReq.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                handleRemoveFamilyResponse(reqMsg, respMsg);
            }
        });
        JSONObject plAdd = new JSONObject();
        plAdd.put("GID", gid);
        plAdd.put("EID", eid);
        plAdd.put("Type", Integer.valueOf(2).toString());
        plAdd.put("timestamp", TimeUtil.getTimeStampLocal());
        plAdd.put("NickName",mNickname);
        plAdd.put("sub_action", 202);
        // One serial is shared by the SMS text and the message envelope, so both carry the same
        // number.
        int msgSn = TimeUtil.generateMsgSN();
        String smsInfo = buildSmsContent(2, msgSn, eid, gid, TimeUtil.getTimeStampLocal());
        plAdd.put("SMS", smsInfo);
        msgReq.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(20061, msgSn, getMyApp().getToken(), plAdd));
        if(app.getNetService() != null) {
            app.getNetService().sendMsg(msgReq);
        }
    }
    /**
     * Builds "<serial,userEid,G202,type@gid@timestamp>". For example, serial 1234, user "U1", type
     * 2, gid "G9" and timestamp "T" give "<1234,U1,G202,2@G9@T>".
     */
    private String buildSmsContent(int smsType, int msgSn, String eid, String gid, String timestamp) {
        String msgType = "G202";
        String smsTypeStr = Integer.valueOf(smsType).toString();
        String uid = getMyApp().getCurUser().getEid();
        String smsInfo = "<" + Integer.valueOf(msgSn).toString() + "," + uid + "," + msgType + "," + smsTypeStr + "@" + gid + "@" + timestamp + ">";
        return smsInfo;
    }
    /**
     * Keeps the activity so the reply reaches handleRemoveFamilyResponse.
     */
    static class RemoveFamilyCallback implements CloudCallback {
        final PrivacyManagerActivity owner;

        RemoveFamilyCallback(PrivacyManagerActivity bind) {
            owner = bind;
        }

        @Override
        public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
            owner.handleRemoveFamilyResponse(reqMsg, respMsg);
        }
    }
    /**
     * Counts rc 1 or -1 as success, and -15 too when the user administers the focus watch. On
     * success it removes the matching family, its stored group, the watch, and the watch's group
     * chat name. Codes -201 and -202 show the request-failure toast, and every other code shows
     * the check-failure toast.
     */
    private void handleRemoveFamilyResponse(JSONObject reqMsg, JSONObject respMsg) {
        int rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
        if(rc == 1 || rc == -1 || (getMyApp().getCurUser().isMeAdminByWatch(focusWatch) && rc == -15)) {
            ArrayList<FamilyData> mlFamilyList = app.getCurUser().getFamilyList();
            JSONObject pl = CloudBridgeUtil.getCloudMsgPL(reqMsg);
            // The GID is read from the request payload, not the reply. Both requests routed here
            // put a GID.
            String groupID = (String) pl.get("GID");
            if (mlFamilyList != null && mlFamilyList.size() > 0) {
                for(FamilyData fd : mlFamilyList) {
                    if(groupID.equals(fd.getFamilyId())) {
                        // The break right after this removal matters, because continuing a
                        // for-each loop after removing from an ArrayList throws
                        // ConcurrentModificationException.
                        mlFamilyList.remove(fd);
                        ConfigStore.getInstance(getApplicationContext()).removeGroup(groupID);
                        app.getCurUser().getWatchList().remove(focusWatch);
                        //删除手表的群组名称
                        WatchNameUtil.removeGroupChatName(app, focusWatch.getEid());
                        //焦点手表被删除后，把焦点切到剩下的第一块手表
                        if (app.getCurUser().getWatchList().size() > 0) {
                            // For example, if the list was [A, B] and A was removed, B becomes the
                            // focus watch.
                            app.getCurUser().setFocusWatch(app,app.getCurUser().getWatchList().get(0));
                        }
                        break;
                    }
                }
            }

            // Checked even when no family matched the GID.
            if (app.getCurUser().getWatchList().size() > 0) {
                // Posts an ordered "connect" event carrying the unbind reset action for listeners
                // elsewhere.
                LiveEventBus
                        .get("connect")
                        .postOrderly(new ConnectEvent("com.evdevan.xun.action.unbind.resetwatch"));
            } else {
                String message = "WATCHMANAGER CID_REMOVE_EID_FROM_GROUP_RESP self remove group";
                // Once the last watch is gone the session is logged out with this message.
                app.doLogout(message);
            }
        } else {
            if (rc == -201 || rc == -202) {
                ToastUtil3.showToast(this,getString(R.string.request_server_fail), Toast.LENGTH_SHORT);
            } else {
                ToastUtil3.showToast(this,getString(R.string.check_ask_info_fail), Toast.LENGTH_SHORT);
            }
        }
    }
    private void fetchPrivacyInfo(){
        // With no net service, no auto login or no focus watch the request is skipped, and privacyInfo stays null.
        if(app.getNetService() != null && app.isAutoLogin() && app.getCurUser().getFocusWatch() != null) {
            // The body holds the user's uid, one device entry for the focus watch (eid,
            // deviceType, sn) and a fixed version string.
            JSONObject body = new JSONObject();
            body.put("uid", app.getCurUser().getEid());
            JSONArray devArr = new JSONArray();
            JSONObject dev = new JSONObject();
            dev.put("eid",app.getCurUser().getFocusWatch().getEid());
            dev.put("deviceType",app.getCurUser().getFocusWatch().getDeviceType());
            dev.put("sn",app.getCurUser().getFocusWatch().getMachSn());
            devArr.add(dev);
            body.put("devices", devArr);
            body.put("version", "1.3.2.09091942");

            CloudApi2 url = new CloudApi2.Builder().build();
            // Sent with the net service session id and the token. The result arrives in the
            // callback below.
            url.getPrivacysFromCloud(body.toJSONString(), app.getNetService().getSessionId(), app.getToken(), new ResultCallback<AllPrivacysInfo>() {
                @Override
                public void onCallBack(AllPrivacysInfo privacyInfoResponses) {
                    // A null result leaves privacyInfo unchanged. A non-null one is stored
                    // whatever its RC value, which is only logged.
                    if (privacyInfoResponses == null) {
                        return;
                    }
                    LogUtil.e("PersonAlAuth:" + privacyInfoResponses.toString() + ":" + privacyInfoResponses.getRC());
                    privacyInfo = privacyInfoResponses;
                }
            });

        }
    }

    /**
     * Opens HelpWebActivity with the URL under the "help_url" extra.
     */
    private void openHelpWeb(String url) {
        Intent intent = new Intent(this, HelpWebActivity.class);
        intent.putExtra("help_url", url);
        startActivity(intent);
    }

    /**
     * Handles the white-list reply for a non-admin. On rc 1 it parses the list and finds the first
     * entry whose userEid is the current user. If that entry has an id, it is removed and the
     * remaining list is uploaded. The leave request follows in every rc 1 case, and any other rc
     * shows the check-failure toast.
     */
    static class PhoneWhiteListCallback implements CloudCallback {
        final PrivacyManagerActivity owner;
        PhoneWhiteListCallback(PrivacyManagerActivity bind) {
            owner = bind;
        }
        @Override
        public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
            int rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
            if(rc == 1){
                JSONObject plQ = (JSONObject)respMsg.get("PL");
                String strPhonenumInfo = (String) plQ.get("phone_white_list");
                // An empty or absent list skips the white list update; the relation request is still sent.
                if(strPhonenumInfo != null && strPhonenumInfo.length() > 0){
                    ArrayList<PhoneNumber> listForAll = CloudBridgeUtil.parseContactListFromJsonStr(strPhonenumInfo);
                    // The default nickname is the user's relation to the watch. It is replaced
                    // only when the user's own entry with an id is found.
                    String mNicknameWP = owner.getMyApp().getCurUser().getRelation(owner.focusWatch.getEid());
                    //如果包含自己的电话数据，则删除相关的电话记录号码，回写到手表，
                    if(listForAll != null && listForAll.size() > 0) {
                        PhoneNumber listObj = null;

                        for (PhoneNumber obj : listForAll) {
                            if (obj.userEid != null && obj.userEid.equals(owner.app.getCurUser().getEid())) {//判断手机在联系人列表中的条目
                                if(obj.id != null) {
                                    listObj = obj;
                                    mNicknameWP = owner.app.getPhoneNumberFamilyNickname(obj);
                                }
                                // Stops at the first entry with the user's EID. If that entry has
                                // no id, nothing is removed and the default nickname stays.
                                break;
                            }
                        }
                        if (listObj != null) {
                            listForAll.remove(listObj);
                            owner.uploadPhoneWhiteList(listForAll);
                        }
                    }
                    owner.sendRelationRequest(owner.app.getCurUser().getEid(),owner.focusWatch.getFamilyId(),mNicknameWP);
                    // Caches the reply string under the watch EID plus "device_contact". The
                    // cached list still includes the user's own entry.
                    owner.app.setValue(owner.focusWatch.getEid() + "device_contact", strPhonenumInfo);
                }else{
                    owner.sendRelationRequest(owner.app.getCurUser().getEid(),owner.focusWatch.getFamilyId(),owner.getMyApp().getCurUser().getRelation(owner.focusWatch.getEid()));
                }
            }else{
                ToastUtil3.showToast(owner,owner.getString(R.string.check_ask_info_fail), Toast.LENGTH_SHORT);
            }
        }

    }

    /**
     * Handles the contact-sync reply for a non-admin on other devices. On rc 1 it finds the user's
     * own entry in "sync_array". If it has an id, a delete request is sent with code 70131, optype
     * 2 and sub_action 205, and the nickname is taken from that entry. Then the leave request
     * follows. With rc -13 the leave request is sent using the default nickname, and other codes
     * show the check-failure toast.
     */
    static class SyncContactCallback implements CloudCallback {

        final PrivacyManagerActivity owner;

        SyncContactCallback(PrivacyManagerActivity bind) {
            owner = bind;
        }
        @Override
        public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
            int rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
            if(rc == 1) {
                JSONObject plQ = (JSONObject) respMsg.get("PL");
                JSONArray plBody = (JSONArray) plQ.get("sync_array");//从云平台获取到的亲情号码数据
                // Serialised because the parser takes a JSON string. The same string is cached
                // below.
                String plBodyStr = plBody.toString();
                ArrayList<PhoneNumber> listForAll = CloudBridgeUtil.parseContactListFromJsonStr(plBodyStr);
                String mNicknameWP = owner.getMyApp().getCurUser().getRelation(owner.focusWatch.getEid());
                //如果包含自己的电话数据，则删除相关的电话记录号码
                if(listForAll != null && listForAll.size() > 0) {
                    for (PhoneNumber obj : listForAll) {
                        if (obj.userEid != null && obj.userEid.equals(owner.app.getCurUser().getEid())) {//判断手机在联系人列表中的条目
                        if(obj.id != null) {
                            MyMsgData msgReqDelete = new MyMsgData();
                            // The delete reply is ignored, so the leave request does not wait for
                            // the delete to finish.
                            msgReqDelete.setCallback(new NoOpCallback(SyncContactCallback.this));
                            JSONObject plDelete = new JSONObject();
                            plDelete.put("GID",owner.focusWatch.getFamilyId());
                            plDelete.put("EID",owner.focusWatch.getEid());
                            plDelete.put("id",obj.id);
                            plDelete.put("optype", 2);
                            plDelete.put("sub_action", 205);
                            int msgSn = TimeUtil.generateMsgSN();
                            msgReqDelete.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(70131, msgSn, owner.app.getToken(), plDelete));
                            if(owner.app.getNetService() != null) {
                                owner.app.getNetService().sendMsg(msgReqDelete);
                            }
                            mNicknameWP = owner.app.getPhoneNumberFamilyNickname(obj);
                        }
                        break;
                        }
                    }
                }
                owner.sendRelationRequest(owner.app.getCurUser().getEid(),owner.focusWatch.getFamilyId(),mNicknameWP);
                // Caches the synced contacts as received, including the user's own entry.
                owner.app.setValue(owner.focusWatch.getEid() + "device_contact", plBodyStr);
            }else if(rc == -201 || rc == -202) {
                ToastUtil3.showToast(owner,owner.getString(R.string.check_ask_info_fail), Toast.LENGTH_SHORT);
            }else if (rc == -13) {
                owner.sendRelationRequest(owner.app.getCurUser().getEid(),owner.focusWatch.getFamilyId(),owner.getMyApp().getCurUser().getRelation(owner.focusWatch.getEid()));
            } else {
                ToastUtil3.showToast(owner,owner.getString(R.string.check_ask_info_fail), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Converts each contact to JSON. number, contact_weight, attri and timeStampId are always
     * written. sub_number is written only when non-empty, and ring, user_eid, user_gid and name
     * only when non-null. The array is saved as the "phone_white_list" family setting when a net
     * service exists, and its reply is ignored.
     */
    private void uploadPhoneWhiteList(ArrayList<PhoneNumber> list) {//回写电话白名单到手表
        JSONArray jsonArray = new JSONArray();
        if (list.size() >= 0) {
            jsonArray.clear();
            for (int i = 0; i < list.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("number", list.get(i).number);

                if (list.get(i).subNumber != null && list.get(i).subNumber.length() > 0) {
                    json.put("sub_number", list.get(i).subNumber);
                }

                if (list.get(i).ring != null) {
                    json.put("ring", list.get(i).ring);
                }

                if (list.get(i).userEid != null) {
                    json.put("user_eid", list.get(i).userEid);
                }

                if (list.get(i).userGid != null) {
                    json.put("user_gid", list.get(i).userGid);
                }

                if (list.get(i).nickname != null) {
                    json.put("name", list.get(i).nickname);
                }

                json.put("contact_weight", list.get(i).weight);
                json.put("attri", list.get(i).attri);
                json.put("timeStampId", list.get(i).timeStampId);

                jsonArray.add(json);
            }
        }
        if(app.getNetService() != null) {
            app.getNetService().updateFamilySetting(focusWatch.getEid(), focusWatch.getFamilyId(),"phone_white_list", jsonArray.toString(), new CloudCallback() {
                @Override
                public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                }
            });
        }

    }


    /**
     * Accepts a reply and does nothing with it.
     */
    static class NoOpCallback implements CloudCallback {
        final SyncContactCallback msc;
        NoOpCallback(SyncContactCallback msc) {
            this.msc = msc;
        }
        @Override
        public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {

        }
    }
    /**
     * Back arrow on the title bar closes the screen.
     */
    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deviceinfo_privacy_manager);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.Grey_100));
        // Views must be bound before initView uses them, and initData must come first so
        // privacyType and app are set.
        ButterKnife.bind(this);
        initData();
        initView();
    }
}
