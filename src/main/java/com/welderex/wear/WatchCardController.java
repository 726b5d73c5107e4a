/*
 * Drives the focused watch's status card on the main screen and the actions launched from it.
 * refreshStatus picks a single status message by a fixed precedence, reading per-watch values that
 * the app stores under keys starting with the watch EID, plus the app's watch state maps. A
 * location-trace session is started or cancelled by cloud messages that name this object as
 * callback. doCallBack turns the replies into a stored local end time, and a one-second countdown
 * started from that end time writes the time left into the status text. bindViews must run before
 * refreshStatus, the countdown or updateCardVisibility, because all of them use the bound views.
 * When a StatusChangeListener is set, trace, shendun and collision updates notify it instead of
 * calling refreshStatus directly.
 */
package com.welderex.wear;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.activitys.RectifyLocationAMapActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.longBattery.LongBatteryActivity;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.securityarea.activity.SecurityZoneActivity;
import com.evdevan.xun.securityarea.activity.SecurityMapMainActivity;
import com.evdevan.xun.securityarea.activity.SecurityWelcomeActivity;
import com.evdevan.xun.securityarea.activity.SecurityZoneOldActivity;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.SmsUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.Timer;
import com.evdevan.xun.utils.WatchFunctionUtils;
import com.evdevan.xun.views.IsolateData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.minidev.json.JSONObject;

/**
 * 手表状态卡片控制器
 * 刷新手表状态提示，处理定位、轨迹追踪、通话、导航和安全区域等操作。
 */
public class WatchCardController implements CloudCallback, LocationActionHandler {

    /**
     * Supplies the current user and focus watch, the per-watch config, the key-value store read
     * through getStringValue, getIntValue and getBoolValue, the token and the network service that
     * carries every cloud request here.
     */
    private BralalorApp app;
    private Activity activity;
    /**
     * Built in the constructor around this controller; openLocationPage(BaseVPInfo) and
     * showLocationRectify forward to it unchanged.
     */
    private LocationActionHandler locationHandler;

    /**
     * The view fields below stay null until bindViews assigns them, so refreshStatus, the
     * countdown and updateCardVisibility must not run before that call.
     */
    private View statusPanel;
    private TextView statusText;
    private ImageView actionIcon;
    private Button actionButton;
    private View shenDunPanel;
    private CardView banLocationCard;
    private CardView banSafeAreaCard;
    private ConstraintLayout radarPanelBottom;
    private ConstraintLayout radarPanelTop;

    /**
     * Lets the owning screen take over redrawing: wherever a stored trace, shendun or collision
     * value changes, onStatusChanged is called if a listener is set, and refreshStatus is called
     * only when none is.
     */
    public interface StatusChangeListener {
        void onStatusChanged();
    }

    private StatusChangeListener statusListener;

    /**
     * Trace length picked in the duration picker, computed as hours * 60 + minutes, so a pick of
     * 01 and 30 gives 90.
     */
    private int traceDurationMinutes;
    /**
     * Set just before a trace start or cancel request is sent and cleared when any CID 53022 reply
     * arrives, whatever its result code. While it is set, handleVideoCallClick returns without
     * opening the picker again.
     */
    private boolean pendingTrace;
    /**
     * True while the stored trace end time of the focus watch lies in the future.
     * refreshTraceState and handleVideoCallClick recompute it, and endTrace clears it.
     */
    private boolean traceActive;
    /**
     * At most one countdown timer exists, because startCountdown stops the old one first and
     * stopCountdown sets this back to null.
     */
    private Timer countdownTimer;
    /**
     * Seconds left in the trace; each countdown tick shows it and then takes one off.
     */
    private long remainingSeconds;

    /**
     * These two are put back to "00" and "10" after every confirm, the same values as the picker
     * defaults.
     */
    private String selectedHour = "00";
    private String selectedMinute = "10";

    /**
     * Asks the user to confirm first. Confirming sends the wake-up SMS through SmsUtil to the
     * watch's cell number, or shows a toast when the watch has no number.
     */
    public void sendWakeUpSms(Context context, WatchData focusWatch) {
        new MiCustomDialog.Builder(context)
                .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                .setTitle(context.getString(R.string.function_gradient_sendsms))
                .setTvContent(context.getString(R.string.menu_send_wakeup_sms_alter_content))
                .setLeftText(context.getString(R.string.cancel))
                .setRightText(context.getString(R.string.confirm))
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        String cellNum = focusWatch.getCellNum();
                        // A null number and an empty number both lead to the toast branch, so
                        // SmsUtil is only called with a non-empty number.
                        if (cellNum != null && !"".equals(cellNum)) {
                            SmsUtil.sendWakeUpMsgToDevice(context, focusWatch.getEid(), cellNum);
                        } else {
                            ToastUtil2.showToast(context, context.getString(R.string.add_device_2001));
                        }
                    }

                    @Override
                    public void onItemClick(@NonNull Object o) {

                    }
                }).create().show();
    }

    public WatchCardController(BralalorApp app, Activity activity) {
        this.app = app;
        this.activity = activity;
        // The handler is given this controller; getApp and getActivity below are package-private
        // accessors for the same app and activity.
        this.locationHandler = new DefaultLocationActionHandler(this);
    }

    BralalorApp getApp() {
        return app;
    }

    Activity getActivity() {
        return activity;
    }


    /**
     * Stops the countdown and clears traceActive in every case. Only when refresh is true is the
     * stored end time set to "0", so a later refreshTraceState finds no time left, and only then
     * is the listener notified or the card redrawn. refreshStatus passes false, so redrawing never
     * wipes the stored end time.
     */
    private void endTrace(WatchData focus, boolean refresh) {
        stopCountdown();
        traceActive = false;
        if (refresh) {
            app.setValue(focus.getEid() + "trace_to_local_endtime", "0");
            if (statusListener != null) {
                statusListener.onStatusChanged();
            } else {
                refreshStatus(focus.getEid());
            }
        }
    }

    /**
     * Called from the selector dialog with the chosen item's text, which is compared against the
     * two item strings that showActionDialog added. The first item builds a route URI from the
     * GCJ02 fields of the current fix; the second builds a direction URI from the BD09 fields.
     * Each URI goes to its package through CommonUtil.GotoNavigaAppFromPkg.
     */
    private Unit navigateWithApp(WatchData data, BottomSelectorDialog dialog, String item) {
        if (item.equals(activity.getString(R.string.google_map))) {
            // With no current fix, or a fix without LatLng, only the failure toast is shown. The
            // dialog is still dismissed below for either known item; text matching neither item
            // leaves it open.
            if (data.getCurLocation() == null || data.getCurLocation().getLatLng() == null) {
                ToastUtil2.showToast(activity, activity.getResources().getString(R.string.location_failed_hint));
            } else {
                String uri = "androidamap://route?sourceApplication=bbwatch&dlat="
                        + data.getCurLocation().getXunLatLng().latitudeGCJ02 + "&dlon="
                        + data.getCurLocation().getXunLatLng().longitudeGCJ02 + "&dname="
                        + activity.getString(R.string.str_current_place) + "&dev=" + 0;
                CommonUtil.GotoNavigaAppFromPkg(activity, "com.autonavi.minimap", uri);
            }
            dialog.dismiss();
        } else if (item.equals(activity.getString(R.string.baidu_map))) {
            if (data.getCurLocation() == null || data.getCurLocation().getLatLng() == null) {
                ToastUtil2.showToast(activity, activity.getResources().getString(R.string.location_failed_hint));
            } else {
                String uri = "baidumap://map/direction?destination=name:" + activity.getString(R.string.str_current_place)
                        + "|latlng:" + data.getCurLocation().getXunLatLng().latitudeBD09 + ","
                        + data.getCurLocation().getXunLatLng().longitudeBD09
                        + "&content=&coord_type=bd09&src=examplevendor|bbwatch#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                CommonUtil.GotoNavigaAppFromPkg(activity, "com.baidu.BaiduMap", uri);
            }
            dialog.dismiss();
        }
        return null;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    private void dialPhone(String cellNum) {
        Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + cellNum));
        activity.startActivity(call);
    }

    /**
     * Shows an hour and minute picker for the trace length; confirming sends the trace start
     * request for the given watch.
     */
    private void showTraceDurationPicker(WatchData focus) {
        int batt = app.getCurUser().getFocusWatch().getBattery();
        // Battery 20 or less counts as low, so 20 gives true and 21 gives false. The value comes
        // from the app's focus watch, not from the focus parameter, and is passed to the dialog as
        // its low-battery flag.
        boolean lowBattery = batt <= 20;
        List<String> hours = new ArrayList<>();
            // Hour labels are zero-padded "00" to "23" and minute labels "00" to "59", so parseInt
            // in onConfirm always gets plain digits.
            for (int i = 0; i < 24; i++) {
            hours.add((i < 10 ? ("0" + i) : String.valueOf(i)));
            }
            List<String> mins = new ArrayList<>();
            for (int j = 0; j < 60; j++) {
            mins.add((j < 10 ? ("0" + j) : String.valueOf(j)));
        }
        ArrayList<String> units = new ArrayList<>();
        units.add("时");
        units.add("分");
        // The picker opens at 00 hours 10 minutes.
        ArrayList<String> defaults = new ArrayList<>();
        defaults.add("00");
        defaults.add("10");
        PickViewSelectDialog hourMinuteDialog =
                new PickViewSelectDialog<>(activity, activity.getString(R.string.loc_single_hint5), activity.getString(R.string.str_cancel), activity.getString(R.string.str_confirm), new IsolateData(hours, mins), units, defaults, lowBattery, new PickViewSelectDialog.BtnClick() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(@NonNull String hour, @NonNull String minute, @NonNull String sec) {
                    LogUtil.e("xxxxx hour = " + hour + " | min = " + minute);
                    // Leading zeros parse away, so "09" becomes 9.
                    int h = Integer.parseInt(hour);
                    int m = Integer.parseInt(minute);
                    // Worked example: hour "02" and minute "15" give 2 * 60 + 15 = 135 minutes.
                    traceDurationMinutes = h * 60 + m;
                    selectedHour = "00";
                    selectedMinute = "10";
                    pendingTrace = true;
                    // Arguments in order are value = the duration, time = 20, freq = 1, mode = 1.
                    // sendTraceRequest stores them crosswise, so a 90-minute pick goes out as time
                    // 90, freq 20, mode 1, status 1.
                    sendTraceRequest(focus.getEid(), focus.getFamilyId(), traceDurationMinutes, 20, 1, 1);
                    }
                });
        hourMinuteDialog.show();
    }

    @Override
    public void rectifyLocation(BaseVPInfo info) {
        // An info1 of "1" opens the rectify map screen at once. Any other value builds rectify
        // info from the focus watch and hands it to showLocationRectify, which forwards it to
        // locationHandler.
        if (info.getmInfo1().equals("1")) {//直接进入三维纠偏
            activity.startActivity(new Intent(activity, RectifyLocationAMapActivity.class));
        } else {//发起纠偏获取图片
            WatchData focusWatch = this.app.getCurUser().getFocusWatch();
            String picUrl = activity.getText(R.string.rectify_location_get_pic).toString();
            // Floor stays "0" unless the current fix carries floor info.
            String floor = "0";
            if (focusWatch.getCurLocation().getPtFloorInfo() != null) {
                floor = focusWatch.getCurLocation().getPtFloorInfo().floor;
            }
            String rectotyInfo = CommonUtil.getRectifyLocationInfo(focusWatch, floor, picUrl);
            // The new BaseVPInfo takes the rectify info, the network service's AES key, the user
            // token and the floor.
            BaseVPInfo baseVPInfo = new BaseVPInfo(activity, rectotyInfo, this.app.getNetService().getAesKey(), this.app.getToken(), floor);
            showLocationRectify(baseVPInfo);
        }
    }

    @Override
    public void openLocationPage(BaseVPInfo info) {
        locationHandler.openLocationPage(info);

    }

    @Override
    public void showLocationRectify(BaseVPInfo info) {
        locationHandler.showLocationRectify(info);
    }

    public void openLongBattery() {
        Intent longBatteryIntent = new Intent(activity, LongBatteryActivity.class);
        activity.startActivity(longBatteryIntent);
    }

    public void callWatch(WatchData data) {
        // Dials only if CALL_PHONE is already granted. Otherwise the tap only asks for the
        // permission with request code 10111, the answer goes to the activity's
        // onRequestPermissionsResult, and nothing here dials later.
        if (ensurePermission(Manifest.permission.CALL_PHONE, 10111)) {
            dialPhone(data.getCellNum());
        }
    }

    /** The main map's locate entry: the watch's location page (locateWatch checks the last fix first). */
    public void openLocationPage(WatchData watch) {
        // Works on the app's focus watch; the watch argument is not read.
        locateWatch();
    }

    /** The location authorisation came back granted for the watch in obj ("EID"): locate it. */
    public void handleLocationClick(java.util.AbstractMap<String, Object> obj) {
        locateWatch();
    }

    /** The main map's message card: the notices screen of the focus watch (it reads the watch from "watch_id"). */
    public void openMessagePage() {
        activity.startActivity(new Intent(activity, com.evdevan.xun.NoticeManage.activitys.NoticeTypeActivity.class)
                .putExtra("watch_id", app.getCurUser().getFocusWatch().getEid()));
    }

    /**
     * Opens a location page only when the focus watch has a recent fix; otherwise it shows a toast
     * explaining why not.
     */
    public void locateWatch() {
        if (app.getCurUser().getFocusWatch().getCurLocation() == null) {
            ToastUtil2.showToast(app, activity.getString(R.string.location_failed_hint));
            return;
        }
        // The limit is 5 * 60 * 1000 = 300000 ms. Math.abs lets a gap in either direction count.
        // Beyond the limit the familyvid_sub_5 toast is shown instead of any page.
        if (Math.abs(TimeUtil.getChatTime(app.getCurUser().getFocusWatch().getCurLocation().getTimestamp())) <= 5 * 60 * 1000) {
            if (app.getCurUser().getFocusWatch().getCurLocation() == null || app.getCurUser().getFocusWatch().getCurLocation().getLatLng() == null) {
                ToastUtil2.showToast(app, activity.getString(R.string.location_failed_hint));
            } else {
                BaiDuStatCollect.onBaiDuStatHandlerById(activity, 33);
                // The per-watch 3D choice defaults to "1" when it was never stored.
                String is3D = app.getStringValue(app.getCurUser().getFocusWatch().getEid() + "3d_location", "1");
                // With the 3D switch on and the choice "1" or empty, the 3D page opens through
                // openLocationPage with a BaseVPInfo of "0". Any other choice, or the switch off,
                // opens the rectify map screen.
                if (app.getCurWatchConfigData().getSwitch_3d_location()) {
                    if (is3D.equals("1") || TextUtils.isEmpty(is3D)) {
                        openLocationPage(new BaseVPInfo(activity, "0"));
                    } else {
                        Intent intent = new Intent(activity, RectifyLocationAMapActivity.class);
                        activity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(activity, RectifyLocationAMapActivity.class);
                    activity.startActivity(intent);
                }
            }
        } else {
            ToastUtil2.showToast(app, activity.getString(R.string.familyvid_sub_5));
        }
    }

    public void showTraceDialog(WatchData focus) {
        showTraceDurationPicker(focus);
    }

    /**
     * Sends the trace command with CID 53021. Parameters land under different keys: mode goes to
     * "status", freq to "mode", time to "freq" and value to "time". Replies return to doCallBack,
     * because this object is set as callback.
     */
    private void sendTraceRequest(String eid, String gid, int value, int time, int freq, int mode) {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONObject jp = new JSONObject();
        jp.put("EID", eid);
        jp.put("GID", gid);
        jp.put("status", mode);
        jp.put("mode", freq);
        jp.put("freq", time);
        jp.put("time", value);
        JSONObject content = app.obtainCloudMsgContent(53021, jp);
        myMsgData.setReqMsg(content);
        // With no network service the request is not sent.
        if (app.getNetService() != null) {
            app.getNetService().sendMessage2(myMsgData);
        }
    }

    /**
     * Stops any running timer, then starts a 1000 ms timer whose run writes the remaining time
     * into statusText once per tick.
     */
    private void startCountdown(long seconds) {
        stopCountdown();
        remainingSeconds = seconds;
        countdownTimer = new Timer(1000, new Runnable() {
            @Override
            public void run() {
                // After stopCountdown sets the field to null, a tick that still fires does
                // nothing.
                if (countdownTimer != null) {
                    // Worked example: 3725 s gives hour 1, min 2, sec 5 and shows "01:02:05";
                    // 45000 s gives 12, 30, 0 and "12:30:00"; 125 s is under an hour, so the hour
                    // part is left out and "02:05" shows. Each text starts with the location_tip
                    // string.
                    long hour = remainingSeconds / 3600;
                    long min = (remainingSeconds / 60) % 60;
                    long sec = remainingSeconds % 60;
                    String timeStr;
                    if (hour >= 10) {
                        timeStr = activity.getString(R.string.location_tip) + hour + ":" +
                                (min >= 10 ? min : "0" + min) + ":" +
                                (sec >= 10 ? sec : "0" + sec);
                    } else {
                        if (hour >= 1) {
                            timeStr = activity.getString(R.string.location_tip) + "0" + hour + ":" +
                                    (min >= 10 ? min : "0" + min) + ":" +
                                    (sec >= 10 ? sec : "0" + sec);
                        } else {
                            timeStr = activity.getString(R.string.location_tip) +
                                    (min >= 10 ? min : "0" + min) + ":" +
                                    (sec >= 10 ? sec : "0" + sec);
                        }
                    }
                    statusText.setText(timeStr);
                    remainingSeconds -= 1;
                    // With 1 s left the tick shows "00:01", counts down to 0 and asks the server
                    // for the trace status instead of restarting, so "00:00" is never shown.
                    if (remainingSeconds <= 0) {
                        requestTraceStatus(app.getCurUser().getFocusWatch().getEid(), app.getCurUser().getFocusWatch().getFamilyId());
                    } else {
                        countdownTimer.restart();
                    }
                }
            }
        });
        countdownTimer.start();
    }

    /**
     * Can be called again with no timer running; it does nothing then.
     */
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.stop();
            countdownTimer = null;
        }
    }

    /**
     * Only when the trace switch is on in the current watch config is the stored end time read;
     * with the switch off, or with no time left, traceActive is cleared and the countdown stopped.
     */
    private void refreshTraceState() {
        if (app.getCurWatchConfigData().getSwitch_trace()) {
            String endTime = app.getStringValue(app.getCurUser().getFocusWatch().getEid() + "trace_to_local_endtime", "0");
            // Remaining seconds between the local time now and the stored end time, which defaults
            // to "0". Any value above zero starts the countdown from that number.
            long remain = TimeUtil.compareToDiffForTwoTime(TimeUtil.getTimeStampLocal(), endTime);
            traceActive = remain > 0;
            if (traceActive) {
                startCountdown(remain);
            } else {
                stopCountdown();
            }
        } else {
            traceActive = false;
            stopCountdown();
        }
    }

    /**
     * Returns true only if the permission is already granted. Otherwise it starts the system
     * request with the given code and returns false, so callers act on a later tap.
     */
    private boolean ensurePermission(String permission, int code) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
        return false;
    }

    /**
     * Applies a trace payload to the stored end time. Nothing is redrawn for watches outside the
     * focus watch's family.
     */
    public void handleTraceUpdate(JSONObject payload) {
        int Value = (int) payload.get("value");
        String traceId = (String) payload.get("EID");
        String gid = (String) payload.get("GID");
        Integer status = (Integer) app.getmWatchIsOn().get(traceId);
        // Skips watches with no status entry and those whose status is 2, the status refreshStatus
        // shows as switched off.
        if (status == null || status == 2) {
            return;
        }
        // Payload for the focus watch's family: a value above 0 stores the new end time and
        // redraws the card; 0 or less ends the trace with refresh, which resets the stored end
        // time to "0".
        if (gid != null && gid.equals(app.getCurUser().getFocusWatch().getFamilyId())) {
            if (Value > 0) {
                String endTime = (String) payload.get("endTime");
                String time = (String) payload.get("timestamp");
                // The span from the payload timestamp to endTime is passed with that timestamp to
                // convertToLocalTimeFromBase. The result becomes the local end time that
                // refreshTraceState later compares with the clock.
                long diffTime = TimeUtil.compareToDiffForTwoTime(time, endTime);
                String ti_str = TimeUtil.convertToLocalTimeFromBase(time, diffTime);
                app.setValue(app.getCurUser().getFocusWatch().getEid() + "trace_to_local_endtime", ti_str);
                if (statusListener != null) {
                    statusListener.onStatusChanged();
                } else {
                    refreshStatus(traceId);
                }
            } else {
                endTrace(app.getCurUser().getFocusWatch(), true);
            }
        } else if (gid != null) {
            if (Value > 0) {
                String endTime = (String) payload.get("endTime");
                String time = (String) payload.get("timestamp");
                long diffTime = TimeUtil.compareToDiffForTwoTime(time, endTime);
                String ti_str = TimeUtil.convertToLocalTimeFromBase(time, diffTime);
                app.setValue(traceId + "trace_to_local_endtime", ti_str);
            } else {
                app.setValue(traceId + "trace_to_local_endtime", "0");
            }
        }
    }

    /**
     * Builds a CID 30031 message through CloudE2gMsgContent with a fresh message SN and the token.
     * The status is sent as a string and the last argument goes under "timestamp". Nothing is sent
     * without a network service.
     */
    public void sendWatchStatusRequest(String eid, int sub_action, String target_eid, int status, String email) {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONObject jp = new JSONObject();
        jp.put("sub_action", sub_action);
        jp.put("Eid", target_eid);
        jp.put("watch_status", Integer.toString(status));
        jp.put("timestamp", email);
        JSONObject content = CloudBridgeUtil.CloudE2gMsgContent(30031, TimeUtil.generateMsgSN(), app.getToken(), null, eid, jp);
        myMsgData.setReqMsg(content);
        NetService ss = app.getNetService();
        if (ss != null) {
            ss.sendMessage2(myMsgData);
        }
    }

    /**
     * Asks for the trace status with CID 53011; the countdown calls this when it reaches zero. A
     * reply with CID 53012 goes through doCallBack to handleTraceUpdate.
     */
    public void requestTraceStatus(String eid, String familyId) {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONObject jp = new JSONObject();
        jp.put("EID", eid);
        jp.put("GID", familyId);
        JSONObject content = app.obtainCloudMsgContent(53011, jp);
        myMsgData.setReqMsg(content);
        NetService ss = app.getNetService();
        if (ss != null) {
            ss.sendMessage2(myMsgData);
        }
    }


    /**
     * A bottom selector with two navigation items; navigateWithApp handles whichever item is
     * tapped.
     */
    public void showActionDialog(WatchData focusWatch) {
        BottomSelectorDialog dialog = new BottomSelectorDialog<>((AppCompatActivity) activity, activity.getString(R.string.navication_hint), BottomSelectorDialog.TYPE.TYPE_SEL, R.layout.item_text_center, false);
        dialog.setItemCallback(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String item) {
                return navigateWithApp(focusWatch, dialog, item);
            }
        });
        List<String> title = new ArrayList<>();
        title.add(activity.getString(R.string.google_map));
        title.add(activity.getString(R.string.baidu_map));
        dialog.setData(title);
        dialog.show();
    }

    /**
     * Confirming sends the shendun_on off request through ShenDunOffListener for the given watch.
     */
    public void showConfirmDialog(Activity activity, WatchData floww) {
        new MiCustomDialog.Builder(activity)
                .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                .setTitle(activity.getString(R.string.watch_shendun_hint))
                .setTvContent(activity.getString(R.string.watch_shendun_hint_action))
                .setLeftText(activity.getText(R.string.cancel).toString())
                .setRightText(activity.getText(R.string.confirm).toString())
                .setClickListener(new ShenDunOffListener(this, floww))
                .create().show();
    }

    /**
     * Offered when the watch cannot take a video call; the right button places a normal call
     * through WatchFunctionUtils.call with type 2.
     */
    public void showCallFallbackDialog(Activity activity, WatchData data, Dialog optionDialog) {
        new MiCustomDialog.Builder(activity)
                .setTitle(activity.getString(R.string.mobile_call_hint))
                .setTvContent(activity.getString(R.string.tips_not_online_required_sim))
                .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                .setLeftText(activity.getText(R.string.cancel).toString())
                .setRightText(activity.getText(R.string.app_call_dialog_mobile).toString())
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        WatchFunctionUtils.call(app, activity, data, 2, optionDialog);
                    }

                    @Override
                    public void onItemClick(@NonNull Object o) {

                    }
                }).create().show();
    }

    /**
     * Chooses the safe-area screen by the efence version in the watch config. Versions 0 to 3 each
     * open a screen; any other value opens nothing.
     */
    public void openSafeArea(WatchData data) {
        if (app.getCurWatchConfigData().getValue_efence_version() == 0) {
            BaiDuStatCollect.onBaiDuStatHandlerById(activity, 6);
            activity.startActivity(new Intent(activity, SecurityZoneOldActivity.class));
        } else if (app.getCurWatchConfigData().getValue_efence_version() == 1) {
            activity.startActivity(new Intent(activity, SecurityZoneActivity.class));
        } else if (app.getCurWatchConfigData().getValue_efence_version() == 2) {
            // The first-visit flag defaults to true and is keyed by the given watch's EID, while
            // the admin check uses the focus watch. Non-admins always get the map screen; an admin
            // gets the welcome screen only while the flag is still true.
            boolean firstPost = app.getBoolValue(data.getEid() + "is_first_time_to_security", true);
            if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                activity.startActivity(new Intent(activity, SecurityMapMainActivity.class));
            } else if (firstPost) {
                activity.startActivity(new Intent(activity, SecurityWelcomeActivity.class));
            } else {
                activity.startActivity(new Intent(activity, SecurityMapMainActivity.class));
            }
        } else if (app.getCurWatchConfigData().getValue_efence_version() == 3) {
            SafeAreaNavigator.openGuardPage(app, activity, data.getEid());
        }
    }

    /**
     * Inner class holding the controller and the watch, so its confirm action can reach the
     * controller's app after the dialog is gone.
     */
    class ShenDunOffListener implements MiCustomDialog.OnClickListener {
        final WatchCardController controller;
        final WatchData data;

        ShenDunOffListener(WatchCardController controller, WatchData data) {
            this.controller = controller;
            this.data = data;
        }

        @Override
        public void onLeftClick() {

        }

        @Override
        public void onRightClick() {
            NetService ss = controller.app.getNetService();
            if (ss != null) {
                // Asks the cloud to set shendun_on to "0" for the watch. ShenDunOffCallback
                // updates the local copy only once the reply arrives, and without a network
                // service nothing happens.
                ss.sendCloudMapSetAutoSn(data.getEid(), data.getFamilyId(), "shendun_on", "0", new ShenDunOffCallback(this));
            }
        }

        @Override
        public void onItemClick(@NonNull Object o) {

        }
    }

    class ShenDunOffCallback implements CloudCallback {
        final ShenDunOffListener listener;

        ShenDunOffCallback(ShenDunOffListener listener) {
            this.listener = listener;
        }

        @Override
        public void doCallBack(JSONObject REQ_msg, JSONObject RESP_msg) {
            int rc = CloudBridgeUtil.getCloudMsgRC(RESP_msg);
            // Only result code 1 clears the stored flag and redraws. Any other code leaves the
            // flag at "1", so refreshStatus keeps showing the shendun panel.
            if (1 == rc) {
                listener.controller.app.setValue(listener.data.getEid() + "shendun_on", "0");
                if (listener.controller.statusListener != null) {
                    listener.controller.statusListener.onStatusChanged();
                } else {
                    listener.controller.refreshStatus(listener.data.getEid());
                }
            }
        }
    }

    public void setStatusListener(StatusChangeListener listener) {
        this.statusListener = listener;
    }

    /**
     * Shows one status message for the given EID. Checks run in a fixed order and the first match
     * returns: ultra power saving, shendun, switched off, offline, flight mode, silence, offline
     * mode, long battery, trace, collision. When none applies the panel is hidden.
     */
    public void refreshStatus(String EID) {
        String currentEid = app.getCurUser().getFocusWatch().getEid();
        // Calls for a watch other than the focus watch are ignored; if the focus EID is null the
        // check is skipped and drawing goes ahead.
        if (currentEid != null) {
            if (!currentEid.equals(EID)) {
                return;
            }
        }
        // Resets the trace state without touching the stored end time; the trace branch further
        // down restarts the countdown if time is left.
        endTrace(app.getCurUser().getFocusWatch(), false);
        actionButton.setVisibility(View.GONE);
        // A stored value of 1 shows the ultra power saving text before any other status is
        // checked.
        int power = app.getIntValue(EID + "super_power_saving", 0);
        if (1 == power) {
            statusText.setText(R.string.watchstatus_in_ultra_save_mode);
            statusText.setVisibility(View.VISIBLE);
            actionIcon.setVisibility(View.GONE);
            statusPanel.setVisibility(View.VISIBLE);
            return;
        }
        // The shendun panel replaces the status panel completely while the stored value is "1".
        if ("1".equals(app.getStringValue(EID + "shendun_on", "0"))) {
            shenDunPanel.setVisibility(View.VISIBLE);
            statusPanel.setVisibility(View.GONE);
            return;
        }
        shenDunPanel.setVisibility(View.GONE);
        Integer watchIsOn = (Integer) app.getmWatchIsOn().get(EID);
        // Status 2 shows the switched-off text. The action icon is hidden in every branch here.
        if (watchIsOn != null && watchIsOn == 2) {
            String text = activity.getString(R.string.watchstatus_off);
            String device_power_on_time = app.getStringValue(EID + "device_power_on_time", "");
            if (device_power_on_time == null || device_power_on_time.length() <= 0) {
                actionIcon.setVisibility(View.GONE);
            } else {
                // An expected power-on time still in the future adds that time and a tip line to
                // the text; one already passed leaves the plain switched-off text.
                long expectTime = TimeUtil.compareToDiffForTwoTime(TimeUtil.getTimeStampLocal(), device_power_on_time);
                if (expectTime > 0) {
                    text = activity.getString(R.string.watchstatus_off) + activity.getString(R.string.watchstatus_expect_power_on_time, TimeUtil.getTime(device_power_on_time))
                            + "\n" + activity.getString(R.string.watchstatus_expect_power_on_time_tip);
                    actionIcon.setVisibility(View.GONE);
                } else {
                    actionIcon.setVisibility(View.GONE);
                }
            }
            statusText.setText(text);
            statusText.setVisibility(View.VISIBLE);
            statusPanel.setVisibility(View.VISIBLE);
            if (traceActive) {
                stopCountdown();
                traceActive = false;
            }
            return;
        }
        // The offline map may be null; that is treated as not offline.
        Map offlineStateZ = this.app.getmWatchOfflineState();
        Integer offlineState;
        if (offlineStateZ != null) {
            offlineState = (Integer) offlineStateZ.get(EID);
        } else {
            offlineState = null;
        }
        // An offline flag of 1 selects the offline prompts. After 7 or more days since the stored
        // battery timestamp (10 days, for example) prompt3 gets the day count; otherwise prompt1
        // is shown with the action icon.
        if (offlineState != null && (1 == offlineState)) {
            String _wearOfflineTime = app.getStringValue(EID + "battery_timestamp", "");
            if (!TextUtils.isEmpty(_wearOfflineTime)) {
                int wearOfflineTime = TimeUtil.getDayInterval(_wearOfflineTime);
                if (wearOfflineTime >= 7) {
                    statusText.setText(PromptUtils.getOfflinePrompt3(app, EID, wearOfflineTime));
                    statusText.setVisibility(View.VISIBLE);
                    actionIcon.setVisibility(View.GONE);
                    statusPanel.setVisibility(View.VISIBLE);
                    return;
                }
            }
            statusText.setText(PromptUtils.getOfflinePrompt1(app, app.getCurUser().getFocusWatch().getEid()));
            statusText.setVisibility(View.VISIBLE);
            actionIcon.setVisibility(View.VISIBLE);
            // The icon is hidden again when prompt1 returned the plain switched-off text.
            if (statusText.getText().equals(app.getString(R.string.watchstatus_off))) {
                actionIcon.setVisibility(View.GONE);
            }
            statusPanel.setVisibility(View.VISIBLE);
            return;
        }
        LogUtil.e("low_power --- " + EID + "  --- " + app.getStringValue(EID + "lowpower_disable", "0"));
        if (app.isFlightModeTime()) {
            {
                statusText.setText(activity.getText(R.string.curStatus_flight));
                statusText.setVisibility(View.VISIBLE);
                actionIcon.setVisibility(View.GONE);
                statusPanel.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Only a silence result of 3 shows the pause text; other results fall through.
        if (app.isInSilenceTime(app.getCurUser().getFocusWatch().getEid()) == 3) {
            statusText.setText(activity.getText(R.string.curStatus_pause));
            statusText.setVisibility(View.VISIBLE);
            actionIcon.setVisibility(View.GONE);
            statusPanel.setVisibility(View.VISIBLE);

            return;
        }

        // Offline mode applies when the stored mode is 2, or when it is 1 (the default) and
        // battery is 20 or less. Mode 1 at battery 15 matches; at battery 21 it does not. This is
        // the only branch that shows actionButton.
        if (app.getCurWatchConfigData().getSwitch_offline_mode()) {
            int offline_mode = app.getIntValue(app.getCurUser().getFocusWatch().getEid() + "offlinemode", 1);
            if (offline_mode == 2 || (offline_mode == 1 && app.getCurUser().getFocusWatch().getBattery() <= 20)) {
                statusText.setText(activity.getText(R.string.enter_offline_mode));
                statusText.setVisibility(View.VISIBLE);
                actionIcon.setVisibility(View.GONE);
                statusPanel.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                // The low-battery dialog is shown once; the flag is stored before the dialog is
                // shown, so later redraws skip it.
                if (offline_mode == 1 && app.getCurUser().getFocusWatch().getBattery() <= 20 && app.getIntValue(ExtraKeys.OFFLINE_MODE_TIP_SHOWN, 0) == 0) {
                    app.setValue(ExtraKeys.OFFLINE_MODE_TIP_SHOWN, 1);
                    MiCustomDialog dialogto = new MiCustomDialog.Builder(activity).setTitle(activity.getString(R.string.micustomdialog_twobutton_title))
                            .setOnlyBotton(true)
                            .setTvContent(activity.getString(R.string.micustomdialog_tip_low_battery))
                            .setLeftText(activity.getString(R.string.alarm_iknow)).create();
                    dialogto.show();
                }
                return;
            }
        }
        // Status 9 shows the long-battery text only when the long-battery switch is on in the
        // config.
        if (watchIsOn != null && watchIsOn == 9 && app.getCurWatchConfigData().isSwitch_long_battery()) {
            statusText.setText(activity.getText(R.string.long_batter_open));
            statusText.setVisibility(View.VISIBLE);
            actionIcon.setVisibility(View.VISIBLE);
            statusPanel.setVisibility(View.VISIBLE);
            return;
        }
        // May restart the countdown, whose ticks then overwrite the location_tip_tip text set just
        // below with the time left.
        refreshTraceState();
        if (traceActive) {
            statusText.setText(activity.getString(R.string.location_tip_tip));
            statusText.setVisibility(View.VISIBLE);
            statusPanel.setVisibility(View.VISIBLE);
            actionIcon.setVisibility(View.GONE);
            return;
        }
        if (app.isInCollisionTime(EID) > 0) {
            {
                statusText.setText(activity.getText(R.string.cur_collision_status));
                statusText.setVisibility(View.VISIBLE);
                actionIcon.setVisibility(View.GONE);
                statusPanel.setVisibility(View.VISIBLE);
                return;
            }
        }

        // No condition matched: the text is cleared and the whole panel hidden.
        statusText.setText("");
        actionIcon.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        statusPanel.setVisibility(View.GONE);
    }

    // === 实现 CloudCallback ===
    @Override
    public void doCallBack(JSONObject REQ_msg, JSONObject RESP_msg) {
        // Dispatches on the reply's CID; any other CID is ignored.
        int cid = (Integer) RESP_msg.get("CID");
        switch (cid) {
            case 53012:
                JSONObject payload = CloudBridgeUtil.getCloudMsgPL(RESP_msg);
                if (payload != null) {
                    handleTraceUpdate(payload);
                }
                break;
            case 53022:
                // The watch EID is read from the request payload, not from the reply.
                JSONObject pl = (JSONObject) REQ_msg.get("PL");
                String traceId = (String) pl.get("EID");
                int rc = CloudBridgeUtil.getCloudMsgRC(RESP_msg);
                // Cleared for every result code, so after a failed request the picker can be
                // opened again.
                pendingTrace = false;
                if (1 == rc) {
                    JSONObject resp = CloudBridgeUtil.getCloudMsgPL(RESP_msg);
                    int Value = (int) resp.get("value");
                    // A value of 0 or less ends the trace with refresh, which resets the stored
                    // end time for the watch found by that EID. A positive value stores the new
                    // local end time under the focus watch's key.
                    if (Value <= 0) {
                        endTrace(app.getCurUser().queryWatchDataByEid(traceId), true);
                    } else {
                        String endTime = (String) resp.get("endTime");
                        String time = (String) resp.get("timestamp");
                        long diffTime = TimeUtil.compareToDiffForTwoTime(time, endTime);
                        String ti_str = TimeUtil.convertToLocalTimeFromBase(time, diffTime);
                        app.setValue(app.getCurUser().getFocusWatch().getEid() + "trace_to_local_endtime", ti_str);
                        if (statusListener != null) {
                            statusListener.onStatusChanged();
                        } else {
                            refreshStatus(traceId);
                        }
                    }
                } else {
                    ToastUtil2.showToast(activity, activity.getResources().getString(R.string.operate_failed));
                }
                break;
            case 60032:
                JSONObject pl2 = (JSONObject) REQ_msg.get("PL");
                // Only requests that set the collision timer switch are handled. The stored value
                // is flipped between "0" and "1" ("0" becomes "1" and the reverse) without reading
                // the reply's result code, and then the card is redrawn.
                if (pl2.containsKey("collision_reminder_timerlist_onoff")) {
                    String easeOnlinTimeEid1 = app.getCurUser().getFocusWatch().getEid();
                    String easeOnlinTime = app.getStringValue(easeOnlinTimeEid1 + "collision_reminder_timerlist_onoff", "0");
                    app.setValue(easeOnlinTimeEid1 + "collision_reminder_timerlist_onoff", "0".equals(easeOnlinTime) ? "1" : "0");
                    if (statusListener != null) {
                        statusListener.onStatusChanged();
                    } else {
                        refreshStatus(easeOnlinTimeEid1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the card's views for later use; call it before anything that redraws the card.
     */
    public void bindViews(View statusPanel,
                          TextView statusText,
                          ImageView actionIcon,
                          Button actionButton,
                          View shenDunPanel,
                          CardView banLocationCard,
                          CardView banSafeAreaCard,
                          ConstraintLayout radarPanelBottom,
                          ConstraintLayout radarPanelTop) {
        this.statusPanel = statusPanel;
        this.statusText = statusText;
        this.actionIcon = actionIcon;
        this.actionButton = actionButton;
        this.shenDunPanel = shenDunPanel;
        this.banLocationCard = banLocationCard;
        this.banSafeAreaCard = banSafeAreaCard;
        this.radarPanelBottom = radarPanelBottom;
        this.radarPanelTop = radarPanelTop;
    }

    /**
     * Hides the location-path card and the safe-area card when the device config bans them. The
     * radar panels show only when the watch has a device type and the config enables radar. A null
     * watch leaves all views as they are.
     */
    public void updateCardVisibility(WatchData focusWatch) {
        if (focusWatch == null)
            return;
        if (app.getConfigFormDeviceType(focusWatch.getDeviceType(), focusWatch.getVerCur(), focusWatch.getMachSn()).getSwitch_ban_location_path()) {
            banLocationCard.setVisibility(View.GONE);
        } else {
            banLocationCard.setVisibility(View.VISIBLE);
        }
        if (app.getConfigFormDeviceType(focusWatch.getDeviceType(), focusWatch.getVerCur(), focusWatch.getMachSn()).getSwtich_ban_safe_area()) {
            banSafeAreaCard.setVisibility(View.GONE);
        } else {
            banSafeAreaCard.setVisibility(View.VISIBLE);
        }
        if (focusWatch.getDeviceType() != null && app.getConfigFormDeviceType(focusWatch.getDeviceType(), focusWatch.getVerCur(), focusWatch.getMachSn()).getSwitch_location_radar()) {
            radarPanelTop.setVisibility(View.VISIBLE);
            radarPanelBottom.setVisibility(View.VISIBLE);
        } else {
            radarPanelTop.setVisibility(View.GONE);
            radarPanelBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the EID to the main activity, which requests the watch state parameters.
     */
    public void showWatchDetail(WatchData focusWatch, MainActivity mainActivity) {
        mainActivity.requestWatchStateParams(focusWatch.getEid());
    }

    /**
     * When video calls are enabled in the config, a chooser dialog offers a voice call and a video
     * call; otherwise a voice call with type 2 starts at once. A null watch does nothing.
     */
    public void makeCall(Activity activity, WatchData data, Dialog optionDialog) {
        if (data == null) {
            return;
        }
        if(this.app.getConfigFormDeviceType(data.getDeviceType(),data.getVerCur(),data.getMachSn()).getSwitch_video_call()){
            DialogUtil.makeCallDialog(activity,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WatchFunctionUtils.call(app,activity,data, 2, optionDialog);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A missing offline entry counts as online.
                            Integer offlineFlag = (Integer) app.getmWatchOfflineState().get(data.getEid());
                            if (offlineFlag == null) {
                                offlineFlag = 0;
                            }
                            Integer isOn = (Integer) app.getmWatchIsOn().get(data.getEid());
                            // A watch that is offline (flag 1) or has status 2 gets the fallback
                            // dialog; otherwise the video call starts.
                            if (offlineFlag == 1 ||(isOn != null && isOn == 2)) {
                                showCallFallbackDialog(activity, data, optionDialog);
                            }else{
                                WatchFunctionUtils.clickVideoCall(app,activity,data, 2, optionDialog);
                            }
                        }
                    });
        }else {
            WatchFunctionUtils.call(this.app,activity,data, 2, optionDialog);
        }
    }

    /**
     * Works out first whether a trace is running, from the stored end time just as
     * refreshTraceState does but without starting the countdown. If one is running, a dialog
     * offers to cancel it. If not, a toast explains why a trace cannot start, or the duration
     * picker opens.
     */
    public void handleVideoCallClick(WatchData data) {
        if (app.getCurWatchConfigData().getSwitch_trace()) {
            String endTime = app.getStringValue(app.getCurUser().getFocusWatch().getEid() + "trace_to_local_endtime", "0");
            long remain = TimeUtil.compareToDiffForTwoTime(TimeUtil.getTimeStampLocal(), endTime);
            traceActive = remain > 0;
        } else {
            traceActive = false;
        }
        if (traceActive) {
            new MiCustomDialog.Builder(activity).setType(BottomSelectorDialog.TYPE.TYPE_NOR).setTitle(activity.getString(R.string.location_tip_tip_2))
                    .setTvContent("")
                    .setOnlyBotton(false)
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onLeftClick() {
                        }

                        @Override
                        public void onRightClick() {
                            // traceActive may have changed while the dialog was open, so it is
                            // checked again at confirm time.
                            if (!traceActive) {
                                return;
                            }
                            pendingTrace = true;
                            // Cancel request: value 0, time 0, freq 1, mode 0. It goes out as time
                            // 0, freq 0, mode 1, status 0.
                            sendTraceRequest(data.getEid(), data.getFamilyId(), 0, 0, 1, 0);
                        }

                        @Override
                        public void onItemClick(@NonNull Object o) {

                        }
                    }).create().show();
        } else {
            // Checks run in order: offline flag 1, then long battery (status 9 with the switch
            // on), then status missing or 4, status 2, flight mode and status 7. Each shows its
            // own toast, and only a watch passing all of them can reach the picker.
            Integer offlineFlag = (Integer) app.getmWatchOfflineState().get(data.getEid());
            if (offlineFlag != null && offlineFlag == 1) {
                String msg = PromptUtils.getOfflinePrompt8(app, data.getEid()) + activity.getString(R.string.location_cannot_perform);
                ToastUtil2.showToast(activity, msg);
            } else {
                Integer isOn = (Integer) app.getmWatchIsOn().get(data.getEid());
                if ((app.getCurWatchConfigData().isSwitch_long_battery()) && (isOn != null && isOn == 9)) {
                    ToastUtil2.showToast(activity, activity.getString(R.string.long_battery_exit));
                } else if (isOn == null || isOn == 4) {
                    ToastUtil2.showToast(activity, activity.getString(R.string.watchstatus_off_delete) + activity.getString(R.string.location_cannot_perform));
                } else if (isOn == 2) {
                    ToastUtil2.showToast(activity, activity.getString(R.string.watchstatus_off) + activity.getString(R.string.location_cannot_perform));
                } else if (app.isFlightModeTime()) {
                    { /** 飞行模式  **/
                        ToastUtil2.showToast(activity, activity.getString(R.string.curStatus_flight) + activity.getString(R.string.location_cannot_perform));
                    }
                } else if (isOn == 7) {
                    ToastUtil2.showToast(activity, activity.getString(R.string.watchstatus_in_memory_protection) + activity.getString(R.string.location_cannot_perform));
                } else {
                    // A request still waiting for its reply blocks a second picker.
                    if (pendingTrace) return;

                    showTraceDialog(data);
                }
            }
        }
    }
}
