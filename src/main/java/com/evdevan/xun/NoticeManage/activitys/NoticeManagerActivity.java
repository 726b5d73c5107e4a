/*
 * Shows a watch's push-notice settings as a list of switch rows, groups many server keys under
 * each row, and lets the user save changes to the server. onCreate loads the stored setting object
 * from the application, falling back to a freshly initialised one, then builds the rows, binds
 * NetService and ticks each row from that object. On back or save, buildNoticeSettings turns the
 * current row states back into a full key map, and hasNoticeChanged compares it with the loaded
 * object to decide between leaving at once, asking first, or uploading. A successful upload writes
 * the new map back into the application before the screen closes.
 */
package com.evdevan.xun.NoticeManage.activitys;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.CollapsingTitleBar;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.views.NoticeManagerView;
import com.brarovia.ui_component.xunbutton.XunLargeButton;

import net.minidev.json.JSONObject;

public class NoticeManagerActivity extends NormalActivity implements View.OnClickListener {
    /**
     * Each row stands for several server keys at once (for example, location covers EFENCE, sos
     * and navigation), so the key-to-row mapping in applyNoticeSettings and buildNoticeSettings
     * must stay in step.
     */
    private NoticeManagerView locationView, batteryView, stepsView,groupView,smsView,downloadView,systemView,friendCircleView,courseView;
    private NoticeManagerView collideView;
    private XunLargeButton saveButton;
    private String watchId;
    private WatchData watchData;
    /**
     * Baseline loaded in onCreate and never changed afterwards; every change check compares
     * against it, not against the last saved state.
     */
    private JSONObject noticeSetting;
    private BralalorApp app;
    /**
     * Stays null until the service connection delivers the binder; saving before then falls to the
     * not-ready toast.
     */
    private NetService netService = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558690);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(2131101026));
        app = (BralalorApp) getApplication();
        Intent intent = getIntent();
        watchId = intent.getStringExtra("watch_id");
        watchData = app.getCurUser().queryWatchDataByEid(watchId);
        noticeSetting = app.getNoticeSetting(watchId);
        // A null, empty-text or key-less stored object is replaced by the application's initial
        // setting, so later reads have a map to work on.
        if (noticeSetting == null ||TextUtils.isEmpty(noticeSetting.toString()) || noticeSetting.isEmpty()){
            noticeSetting = app.initNoticeSetting(watchId);
        }
        // Views must exist before applyNoticeSettings ticks them, and binding can finish later
        // without blocking this step.
        initViews();
        bindNetService();
        // A missing key makes get return null and the equals call throw; the catch stops onCreate
        // from failing, but every row after the failing one keeps the state it had.
        try {
            applyNoticeSettings();
        }catch (Exception e){

        }
    }
    /**
     * Returns true when any of the 26 compared keys differs; EID is not compared because the built
     * object always carries the current watch id.
     */
    private boolean hasNoticeChanged(JSONObject currentNoticeSetting) {
        try {
            // Values are compared with equals on the stored objects, so a stored value of another
            // type than the string "1" or "0" counts as a change even when it means the same.
            return !currentNoticeSetting.get("EFENCE").equals(noticeSetting.get("EFENCE"))
                    || !currentNoticeSetting.get("sos").equals(noticeSetting.get("sos"))
                    || !currentNoticeSetting.get("navigation").equals(noticeSetting.get("navigation"))
                    || !currentNoticeSetting.get("battery").equals(noticeSetting.get("battery"))
                    || !currentNoticeSetting.get("sleep").equals(noticeSetting.get("sleep"))
                    || !currentNoticeSetting.get("steps").equals(noticeSetting.get("steps"))
                    || !currentNoticeSetting.get("sportSteps").equals(noticeSetting.get("sportSteps"))
                    || !currentNoticeSetting.get("stepsRank").equals(noticeSetting.get("stepsRank"))
                    || !currentNoticeSetting.get("groupBody").equals(noticeSetting.get("groupBody"))
                    || !currentNoticeSetting.get("sms").equals(noticeSetting.get("sms"))
                    || !currentNoticeSetting.get("simChange").equals(noticeSetting.get("simChange"))
                    || !currentNoticeSetting.get("flowmeter").equals(noticeSetting.get("flowmeter"))
                    || !currentNoticeSetting.get("ota_upgrade").equals(noticeSetting.get("ota_upgrade"))
                    || !currentNoticeSetting.get("ota_upgrade_ex").equals(noticeSetting.get("ota_upgrade_ex"))
                    || !currentNoticeSetting.get("download").equals(noticeSetting.get("download"))
                    || !currentNoticeSetting.get("story_dl").equals(noticeSetting.get("story_dl"))
                    || !currentNoticeSetting.get("cloudspace").equals(noticeSetting.get("cloudspace"))
                    || !currentNoticeSetting.get("appstore").equals(noticeSetting.get("appstore"))
                    || !currentNoticeSetting.get("appstore_install").equals(noticeSetting.get("appstore_install"))
                    || !currentNoticeSetting.get("system").equals(noticeSetting.get("system"))
                    || !currentNoticeSetting.get("yuer").equals(noticeSetting.get("yuer"))
                    || !currentNoticeSetting.get("temp").equals(noticeSetting.get("temp"))
                    || !currentNoticeSetting.get("reset_password").equals(noticeSetting.get("reset_password"))
                    || !currentNoticeSetting.get("reset_password_V2").equals(noticeSetting.get("reset_password_V2"))
                    || !currentNoticeSetting.get("course").equals(noticeSetting.get("course"))
                    || !currentNoticeSetting.get("collide").equals(noticeSetting.get("collide"));
        } catch (Exception ignored) {
            // The built object always has all 26 keys, so an exception here comes from the
            // comparison itself, and treating it as a change makes the user confirm or save
            // instead of silently losing edits.
            return true;
        }
    }

    private void saveNoticeSetting(JSONObject currentNoticeSetting) {
        // Reading the field once into a local keeps the null check and the call on the same
        // reference.
        NetService netService = this.netService;
        if (netService != null && netService.isWebsocketReady()) {
            // The upload only happens while the websocket is ready; the callback runs later, so
            // the activity may react after the user has already seen the dialog close.
            netService.updateDeviceEntry(watchId, currentNoticeSetting, new CloudCallback(){
                @Override
                public void doCallBack(JSONObject paramObject1, JSONObject paramObject2) {
                    // The response object, not the request, carries both the result code and the
                    // command id.
                    int rc = CloudBridgeUtil.getCloudMsgRC(paramObject2);
                    int cid = CloudBridgeUtil.getCloudMsgCID(paramObject2);
                    // Replies with any other command id are ignored, leaving the screen open and
                    // the toast unshown.
                    if (cid != 80112) {
                        return;
                    }
                    // Only rc 1 counts as success: the new map replaces the stored setting and the
                    // screen closes; any other code is shown appended to the error text, for
                    // example rc 5 ends the message with 5, and the user stays on the screen to
                    // retry.
                    if (rc == 1){
                        getApp(NoticeManagerActivity.this).setNoticeSetting(getWatchId(NoticeManagerActivity.this), currentNoticeSetting);
                        ToastUtil3.showToast(NoticeManagerActivity.this, getString(2131889995), Toast.LENGTH_SHORT);
                        NoticeManagerActivity.this.finish();
                    }else {
                        ToastUtil3.showToast(NoticeManagerActivity.this, getString(2131890610) + rc, Toast.LENGTH_SHORT);
                    }
                }
            });
        } else {
            ToastUtil3.showToast(this, getString(2131889324), Toast.LENGTH_SHORT);
        }
    }

    /**
     * A row is ticked when at least one of its keys is "1"; for instance sos "0", EFENCE "1",
     * navigation "0" ticks location, and saving that unchanged row later writes all three keys as
     * "1", which hasNoticeChanged reports as a change.
     */
    private void applyNoticeSettings() {
        boolean isLocationChecked = noticeSetting.get("sos").equals("1") || noticeSetting.get("EFENCE").equals("1")
                || noticeSetting.get("navigation").equals("1");
        // Every key is read with get and compared as the string "1", so a stored number 1 leaves
        // the row unticked.
        locationView.setChecked(isLocationChecked);
        boolean isBatteryChecked = noticeSetting.get("battery").equals("1") || noticeSetting.get("sleep").equals("1");
        batteryView.setChecked(isBatteryChecked);
        boolean isStepsChecked = noticeSetting.get("steps").equals("1") || noticeSetting.get("stepsRank").equals("1")
                || noticeSetting.get("sportSteps").equals("1");
        stepsView.setChecked(isStepsChecked);
        boolean isGroupChecked = noticeSetting.get("groupBody").equals("1");
        groupView.setChecked(isGroupChecked);
        boolean isSmsChecked = noticeSetting.get("sms").equals("1");
        smsView.setChecked(isSmsChecked);
        boolean isDownloadChecked = noticeSetting.get("download").equals("1") || noticeSetting.get("story_dl").equals("1")
                || noticeSetting.get("appstore").equals("1") || noticeSetting.get("appstore_install").equals("1")
                || noticeSetting.get("cloudspace").equals("1");
        downloadView.setChecked(isDownloadChecked);
        // The system row gathers nine keys, and any one of them set to "1" ticks it.
        boolean isSystemChecked = noticeSetting.get("system").equals("1") || noticeSetting.get("simChange").equals("1")
                || noticeSetting.get("flowmeter").equals("1") || noticeSetting.get("ota_upgrade").equals("1")
                || noticeSetting.get("ota_upgrade_ex").equals("1") || noticeSetting.get("temp").equals("1")
                || noticeSetting.get("reset_password").equals("1") || noticeSetting.get("reset_password_V2").equals("1")
                || noticeSetting.get("yuer").equals("1");
        systemView.setChecked(isSystemChecked);
        boolean isCourseChecked = noticeSetting.get("course").equals("1");
        courseView.setChecked(isCourseChecked);
        boolean collideChecked = noticeSetting.get("collide").equals("1");
        collideView.setChecked(collideChecked);
    }

    /**
     * Finds each row, gives it a tag string for click dispatch, and then hides rows the device
     * type does not offer.
     */
    private void initViews() {
        CollapsingTitleBar collapsingTitleBar = (CollapsingTitleBar) findViewById(R.id.collapsingTitleBar);
        collapsingTitleBar.setScrollCollapseEnabled(false);
        collapsingTitleBar.setBackgroundColor(getResources().getColor(2131101026));
        collapsingTitleBar.setToolbarBackgroundColor(2131101026);
        CollapsingToolbarLayout collapsingToolbarLayout = collapsingTitleBar.getCollapsingToolbar();
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setContentScrimColor(getResources().getColor(2131101026));
            collapsingToolbarLayout.setStatusBarScrimColor(Color.TRANSPARENT);
        }
        collapsingTitleBar.setTitle(2131889632);
        collapsingTitleBar.setMenuVisibility(View.GONE);
        collapsingTitleBar.setOnBackClickListener(this);
        saveButton = (XunLargeButton) findViewById(R.id.xun_large_btn_setting);
        saveButton.setOnClickListener(this);

        locationView = (NoticeManagerView) findViewById(R.id.location);
        // These tag strings are the ones onClick matches; courseView uses "schedule_card", not
        // "course", so a rename here must be mirrored there.
        locationView.setOnCkeckListener("location", this);
        batteryView = (NoticeManagerView) findViewById(R.id.battery);
        batteryView.setOnCkeckListener("battery",this);
        stepsView = (NoticeManagerView) findViewById(R.id.steps);
        stepsView.setOnCkeckListener("steps",this);
        groupView = (NoticeManagerView) findViewById(R.id.group);
        groupView.setOnCkeckListener("group",this);
        smsView = (NoticeManagerView) findViewById(R.id.sms_card);
        smsView.setOnCkeckListener("sms",this);
        downloadView =(NoticeManagerView) findViewById(R.id.download);
        downloadView.setOnCkeckListener("download",this);
        systemView =(NoticeManagerView) findViewById(R.id.system);
        systemView.setOnCkeckListener("system",this);
        friendCircleView =(NoticeManagerView) findViewById(R.id.friend_circle);
        // onClick has no branch for "friend_circle" and buildNoticeSettings does not read this
        // row, so its state does not reach the saved map.
        friendCircleView.setOnCkeckListener("friend_circle",this);
        courseView =(NoticeManagerView) findViewById(R.id.course);
        courseView.setOnCkeckListener("schedule_card",this);
        collideView = (NoticeManagerView) findViewById(R.id.collide);
        collideView.setOnCkeckListener("collide",this);
        // Hiding a row does not stop buildNoticeSettings from reading it, so a hidden row still
        // writes its keys from whatever state applyNoticeSettings gave it.
        if (watchData.isDevice102()){
            smsView.setVisibility(View.GONE);
        }
        // The same device-type lookup is repeated for each optional row with the watch's type,
        // current version and serial number; each flag only switches one row between shown and
        // gone.
        if (app.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).getSwitch_download_notice()){
            downloadView.setVisibility(View.VISIBLE);
        }
        else{
            downloadView.setVisibility(View.GONE);
        }
        if (app.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).getSwitch_step_notice()){
            stepsView.setVisibility(View.VISIBLE);
        }
        else{
            stepsView.setVisibility(View.GONE);
        }
        if (app.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).isSwitch_schedule_course()){
            courseView.setVisibility(View.VISIBLE);
        }else {
            courseView.setVisibility(View.GONE);
        }
        if (app.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).getSwitch_support_collision_reminder()){
            collideView.setVisibility(View.VISIBLE);
        }else {
            collideView.setVisibility(View.GONE);
        }
    }


    /**
     * Back goes through the same change check as the title-bar back button.
     */
    @Override
    public void onBackPressed() {
        finishOrConfirm();
    }

    // Leaves directly when nothing changed, otherwise asks whether to save first.
    private void finishOrConfirm(){
        // The current row states are captured once here, so the dialog saves exactly the map that
        // was compared, even if it stays open a while.
        JSONObject currentNoticeSetting = buildNoticeSettings();
        if (!hasNoticeChanged(currentNoticeSetting)) {
            this.finish();
        } else{
            // Touching outside does not cancel, so the user must pick leaving without saving or
            // saving.
            BottomSelectorDialog<Object> miCustomDialog = new MiCustomDialog.Builder(NoticeManagerActivity.this)
                    .setTitle(getString(2131890097))
                    .setTvContent(getString(2131890098))
                    .setRightText(getText(2131890343).toString())
                    .setLeftText(getText(2131890117).toString())
                    .setTouchOutsideCancel(false)
                    .setTvIsCenter(true)
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onLeftClick() {
                            // Discards the edits; nothing is written back to the application.
                            NoticeManagerActivity.this.finish();
                        }

                        @Override
                        public void onRightClick() {
                            // Saving may fail or wait on the network; the screen only closes from
                            // the callback on success, so the user stays here otherwise.
                            saveNoticeSetting(currentNoticeSetting);
                        }

                        @Override
                        public void onItemClick(@NonNull Object o) {
                        }
                    }).create();
            miCustomDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Two back-button ids are accepted, the collapsing bar's own and a plain one, and both
        // share the confirm path.
        if (v.getId()==R.id.collapsingTitleBar_ib_back || v.getId()==R.id.ib_back){
            finishOrConfirm();
        }
        else if (v.getId()==R.id.xun_large_btn_setting){
            // Unlike back, save skips the dialog: with no change it closes, otherwise it uploads
            // straight away.
            JSONObject currentNoticeSetting = buildNoticeSettings();
            if (!hasNoticeChanged(currentNoticeSetting)) {
                this.finish();
            } else {
                saveNoticeSetting(currentNoticeSetting);
            }
        }
        else {
            // Any other registered click is a row; its tag decides which row flips, and an unknown
            // or missing tag falls through with no effect.
            String tag = (String)v.getTag();
            if ("location".equals(tag)){
                boolean isChecked = locationView.isChecked();
                locationView.setChecked(!isChecked);
            }
            else if ("battery".equals(tag)){
                boolean isChecked = batteryView.isChecked();
                batteryView.setChecked(!isChecked);
            }
            else if ("steps".equals(tag)){
                boolean isChecked = stepsView.isChecked();
                stepsView.setChecked(!isChecked);
            }
            else if ("group".equals(tag)){
                boolean isChecked = groupView.isChecked();
                groupView.setChecked(!isChecked);
            }
            else if ("sms".equals(tag)){
                boolean isChecked = smsView.isChecked();
                smsView.setChecked(!isChecked);
            }
            else if ("download".equals(tag)){
                boolean isChecked = downloadView.isChecked();
                downloadView.setChecked(!isChecked);
            }
            else if ("system".equals(tag)){
                boolean isChecked = systemView.isChecked();
                systemView.setChecked(!isChecked);
            }
            else if ("schedule_card".equals(tag)){
                boolean isChecked = courseView.isChecked();
                courseView.setChecked(!isChecked);
            }
            else if ("collide".equals(tag)){
                boolean isChecked = collideView.isChecked();
                collideView.setChecked(!isChecked);
            }
        }
    }

    /**
     * Builds a complete new map rather than editing noticeSetting, so the baseline stays intact
     * for comparison; every one of the 26 compared keys is written as "1" or "0", plus EID.
     */
    private JSONObject buildNoticeSettings() {
        JSONObject newNoticeSetting = new JSONObject();
        newNoticeSetting.put("EID",watchId);
        // One row state fans out to all of its keys, so mixed values inside a group cannot survive
        // a save.
        if (locationView.isChecked()){
            newNoticeSetting.put("EFENCE","1");
            newNoticeSetting.put("sos","1");
            newNoticeSetting.put("navigation","1");
        }
        else{
            newNoticeSetting.put("EFENCE","0");
            newNoticeSetting.put("sos","0");
            newNoticeSetting.put("navigation","0");
        }
        if (batteryView.isChecked()){
            newNoticeSetting.put("battery","1");
            newNoticeSetting.put("sleep","1");
        }
        else{
            newNoticeSetting.put("battery","0");
            newNoticeSetting.put("sleep","0");
        }
        if (stepsView.isChecked()){
            newNoticeSetting.put("steps","1");
            newNoticeSetting.put("stepsRank","1");
            newNoticeSetting.put("sportSteps","1");
        }
        else{
            newNoticeSetting.put("steps","0");
            newNoticeSetting.put("stepsRank","0");
            newNoticeSetting.put("sportSteps","0");
        }
        if (groupView.isChecked()){

            newNoticeSetting.put("groupBody","1");

        }
        else{

            newNoticeSetting.put("groupBody","0");

        }
        if (smsView.isChecked()){

            newNoticeSetting.put("sms","1");

        }
        else{
            newNoticeSetting.put("sms","0");

        }
        if (downloadView.isChecked()){
            newNoticeSetting.put("download","1");
            newNoticeSetting.put("story_dl","1");
            newNoticeSetting.put("cloudspace","1");
            newNoticeSetting.put("appstore","1");
            newNoticeSetting.put("appstore_install","1");
        }
        else{
            newNoticeSetting.put("download","0");
            newNoticeSetting.put("story_dl","0");
            newNoticeSetting.put("cloudspace","0");
            newNoticeSetting.put("appstore","0");
            newNoticeSetting.put("appstore_install","0");
        }
        // The system row sets nine keys together; these must match the keys applyNoticeSettings
        // reads for the same row.
        if (systemView.isChecked()){
            newNoticeSetting.put("yuer","1");
            newNoticeSetting.put("temp","1");
            newNoticeSetting.put("reset_password","1");
            newNoticeSetting.put("reset_password_V2","1");
            newNoticeSetting.put("system","1");
            newNoticeSetting.put("simChange","1");
            newNoticeSetting.put("flowmeter","1");
            newNoticeSetting.put("ota_upgrade","1");
            newNoticeSetting.put("ota_upgrade_ex","1");
        }
        else{
            newNoticeSetting.put("yuer","0");
            newNoticeSetting.put("temp","0");
            newNoticeSetting.put("reset_password","0");
            newNoticeSetting.put("reset_password_V2","0");
            newNoticeSetting.put("system","0");
            newNoticeSetting.put("simChange","0");
            newNoticeSetting.put("flowmeter","0");
            newNoticeSetting.put("ota_upgrade","0");
            newNoticeSetting.put("ota_upgrade_ex","0");
        }
        if (courseView.isChecked()){
            newNoticeSetting.put("course","1");
        }else {
            newNoticeSetting.put("course","0");
        }
        if (collideView.isChecked()){
            newNoticeSetting.put("collide","1");
        }else {
            newNoticeSetting.put("collide","0");
        }
        return newNoticeSetting;
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed; the result arrives asynchronously through
     * serviceConnection.
     */
    private void bindNetService() {
        Intent serviceIntent = new Intent(this, NetService.class);
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's own local binder type to reach the service
            // instance directly.
            NetService.LocalBinder binder = (NetService.LocalBinder) service;
            setNetService(NoticeManagerActivity.this, binder.getService());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the bind made in onCreate so the activity does not keep the service connection
        // after it is destroyed.
        unbindService(serviceConnection);
    }

    /**
     * These static accessors let the anonymous callback and connection reach the private fields
     * through an explicit activity argument.
     */
    static BralalorApp getApp(NoticeManagerActivity activity){
        return activity.app;
    }

    static String getWatchId(NoticeManagerActivity activity){
        return activity.watchId;
    }

    static void setNetService(NoticeManagerActivity activity, NetService netService) {
        activity.netService = netService;
    }
}
