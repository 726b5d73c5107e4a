/*
 * Settings screen for one watch. It resolves the watch from the "watch_id" extra or from the
 * focused watch, then asks netService for the watch's switch values, state and Wi‑Fi, and shows
 * them as arrow cards and toggle buttons. Most requests pass this activity as the callback, and
 * doCallBack handles each answer by CID. It caches values through myApp.setValue under the watch
 * EID plus a key suffix, and the refresh methods then redraw from that cache. Clicks open
 * sub-screens, flip a server switch through setWatchSwitch, or send a find, power-off or Wi‑Fi
 * command. Unbinding is a chain of requests in which each answer sends the next one, with
 * isUnbinding and a loading dialog held up until it ends. An intent carrying "search_alert_action"
 * replays one card click after a short delay.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ConfigStore;
import com.welderex.wear.WatchNameUtil;
import com.welderex.wear.AppConfig3;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.WatchManage.activitys.RefuseClassDisturbActivity;
import com.evdevan.xun.WatchManage.activitys.WatchEmergencyAlarmActivity;
import com.evdevan.xun.battery.operationmode.OperationSelectActivity;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.SleepTime;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.focustime.FocusTimeMainActivity;
import com.evdevan.xun.locationProject.OfflineFindManager;
import com.evdevan.xun.longBattery.LongBatteryActivity;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.FrontServiceUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.watchPasswordUnlock.activitys.WatchPasswordUnlockMainActivity;
import com.brarovia.ui_component.cardview.XunArrowCardView;
import com.brarovia.ui_component.dialog.XunSingleSelectDialog;
import com.brarovia.ui_component.dialog.pickdialog.XunPickViewSelectDialog;
import com.brarovia.ui_component.navigation.XunCollapsingTitleBar;
import com.brarovia.ui_component.xunbutton.XunLargeButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Serves as its own click listener for the cards and buttons, as the CloudCallback for its
 * requests and as the LoadingDialog2 confirm callback. The on-screen state is rebuilt from myApp's
 * key-value cache, so an answer must be written there before a refresh method runs.
 */
public class WatchManagerActivity extends NormalActivity implements View.OnClickListener, CloudCallback, LoadingDialog2.ConfirmCallback {

    /**
     * Main-looper handler that holds the two delayed search runnables; onDestroy removes both from
     * it so that neither runs on a destroyed activity.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The single queued replay of a search action. handleSearchIntent replaces it, and
     * performSearchAction sets it back to null once it has run.
     */
    private Runnable pendingSearchAction;
    /**
     * Set when an intent carries a search action and cleared 3000 ms after that action runs. While
     * it is set, the 60052 case in doCallBack shows no toast for rc -201 or -202.
     */
    private boolean fromSearch;
    /**
     * Held in a field so that the same instance can be removed and posted again; a new lambda on
     * each post could not be cancelled.
     */
    private final Runnable resetFromSearch = () -> fromSearch = false;
    private RelativeLayout layoutReportFault;
    private RelativeLayout layoutFlowName;
    private RelativeLayout layoutAutoAnswer;
    private ImageButton btnReportFault;
    private ImageButton btnSosSms;
    private ImageButton btnAppNotify;
    private ImageButton btnFcm;
    private RelativeLayout layoutCloudPhoto;
    private ImageButton btnCloudPhoto;
    private TextView tvPowerUpdateTime;
    private TextView tvPowerPercent;
    private View loadingLayout;
    private LoadingDialog2 loadingDialog;
    /**
     * Chosen by refreshViews from getSwitch_is_not_watch and read by the find-watch and shutdown
     * dialogs, so they stay null until the first onResume.
     */
    private String findWatchTitle;
    private String findWatchContent;
    private String shutdownTitle;

    private XunCollapsingTitleBar titleBar;
    private NestedScrollView scrollView;
    //功能控制
    private XunArrowCardView cardFunctionControl;
    //流量统计
    private XunArrowCardView cardFlowStatistics;
    //允许查找手表
    private XunArrowCardView cardFindWatch;
    //Wifi设置
    private XunArrowCardView cardWifiSetting;
    private XunArrowCardView cardShutdown;
    private XunArrowCardView cardShutdownPermission;
    private XunArrowCardView cardRemoteLoss;
    //音量设置
    private XunArrowCardView cardVolume;
    //闹钟设置
    private XunArrowCardView cardAlarmClock;
    private XunArrowCardView cardEmergencyAlarm;
    //静默音量设置
    private XunArrowCardView cardSilenceTime;
    private XunArrowCardView cardOperationMode;
    //睡眠时间设置
    private XunArrowCardView cardSleepTime;
    private XunArrowCardView cardPasswordUnlock;
    //微信通知绑定设置
    private XunArrowCardView cardWechatNotice;
    private XunArrowCardView cardAliyunMsg;
    //久坐提醒设置
    private XunArrowCardView cardSedentary;
    //低电禁用设置
    private XunArrowCardView cardLowPower;
    //允许收消息
    private XunArrowCardView cardSmsFilter;
    //手表解绑
    private XunLargeButton unbindButton;

    /**
     * Group id of the resolved watch, read once in onCreate. Both unbind paths send it as the GID
     * of the group to delete or to leave.
     */
    private String familyId;
    /**
     * The watch this screen edits. Several methods use myApp.getCurUser().getFocusWatch() instead,
     * and that is the same watch only when no "watch_id" extra named another one.
     */
    private WatchData watchData;

    private NetService netService;
    /**
     * Last sms_filter value applied through updateSmsFilter. showSmsFilterDialog compares the
     * chosen index with it and skips the write when nothing changed.
     */
    private int smsFilter;

    private ProgressBar batteryProgress;
    private ArrayList<FamilyData> familyList;
    /**
     * Set by showUnbindLoading and cleared by hideUnbindLoading. While it is true, onBackPressed
     * ignores the system back press.
     */
    private boolean isUnbinding = false;
    /**
     * Delay chosen for a shutdown. The minutes go to the watch and into the power-on time in
     * onWatchPowerOff, while the hours only feed the toast. Picking 3 hours stores 180 and 3; an
     * immediate shutdown stores 0 and 0.
     */
    int shutdownMinutes = 0;
    String shutdownSelection = "";
    int shutdownHours = 0;
    /**
     * Contacts parsed during a member unbind, from the white-list answer (60022) or from the
     * sync_array in case 70142. syncContactsToServer serialises it.
     */
    private ArrayList<PhoneNumber> contactList = new ArrayList<PhoneNumber>();
    /**
     * Serial of the white-list request sent by requestContacts; it starts at -1. The failure
     * branch of case 60022 ends the unbind only when the answer's SN equals it.
     */
    private int contactReqSn = -1;
    /**
     * Reused buffer that syncContactsToServer clears and refills on each call.
     */
    private final JSONArray contactArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558898);
        String watchId = getIntent().getStringExtra("watch_id");
        if (watchId != null) {
            watchData = myApp.getCurUser().queryWatchDataByEid(watchId);
        } else {
            watchData = myApp.getCurUser().getFocusWatch();
        }
        if (watchData == null) {
            finish();
            return;
        }
        familyId = watchData.getFamilyId();
        netService = myApp.getNetService();
        // Sets fromSearch before the requests go out, so a -201/-202 answer to requestSwitches is
        // not toasted when the screen was opened from search.
        markFromSearch(getIntent());
        requestWatchState();
        requestSwitches();
        requestCurrentWifi();
        initView();
        initListener();
        scrollToBottomIfGuided();
        observeConnectEvents();
        handleSearchIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        if (pendingSearchAction != null) {
            handler.removeCallbacks(pendingSearchAction);
            pendingSearchAction = null;
        }
        handler.removeCallbacks(resetFromSearch);
        fromSearch = false;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        markFromSearch(intent);
        handleSearchIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshViews();
        refreshSwitchStates();
        refreshWifiName();
        refreshAppNotifySwitch();
        updateCardCorners(cardWechatNotice, cardAliyunMsg);
        updateCardCorners(cardFlowStatistics, cardWifiSetting);
        updateCardCorners(cardFunctionControl, cardFindWatch, cardRemoteLoss, cardShutdown, cardShutdownPermission, cardSleepTime);
        updateCardCorners(cardSedentary, cardVolume, cardAlarmClock, cardSilenceTime, cardLowPower, cardOperationMode,
                cardSmsFilter, cardPasswordUnlock, cardEmergencyAlarm);
    }

    /**
     * Runs on a successful power-off answer. It marks the watch offline, records the shutdown
     * moment in myApp.timeWatchShutDown keyed by EID, and stores the expected power-on time on the
     * server and locally under EID + "device_power_on_time". With shutdownMinutes at 180 the
     * stored value is now plus 10,800,000 ms, formatted as yyyyMMddHHmmssSSS; with 0 the stored
     * value is "0".
     */
    private void onWatchPowerOff() {
        watchData.setOffLine(Boolean.TRUE);
        //记录关机时间
        if (myApp.timeWatchShutDown==null){
            myApp.timeWatchShutDown = new HashMap<>();
        }
        myApp.timeWatchShutDown.put(watchData.getEid(),System.currentTimeMillis());
        if (shutdownMinutes!=0){
            if (myApp.getNetService()!=null){
                Date date1 = new Date();
                Date date2 = new Date(date1.getTime() + shutdownMinutes * 60000L);
                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date2);
                myApp.getNetService().setMapValue(watchData.getEid(), watchData.getFamilyId(),
                        "device_power_on_time", timeStamp, this);
                myApp.setValue(watchData.getEid()+"device_power_on_time",timeStamp);
            }

        }else{
            myApp.setValue(watchData.getEid()+"device_power_on_time","0");//代表没设置关机多久之后自动开机
            myApp.getNetService().setMapValue(watchData.getEid(), watchData.getFamilyId(),
                    "device_power_on_time", "0", this);
        }

        // The toast reads shutdownHours, which the picker sets together with shutdownMinutes, so
        // the hours shown match the delay that was sent; 0 hours gets the plain text.
        if(shutdownHours == 0){
            ToastUtil3.showToast(WatchManagerActivity.this,getString(2131891775), Toast.LENGTH_SHORT);
        }else{
            ToastUtil3.showToast(WatchManagerActivity.this,"手表已关机，将在关机" + shutdownHours + "小时后自动开机", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Sends sub_action 158 with Key "1". When myApp.getmWatchIsOn reports state 2 for this watch
     * it only shows a toast, and a disconnected net service also ends in a toast. The 30012 case
     * in doCallBack shows nothing for 158 on rc -200.
     */
    private void sendFindWatchCmd() {
        Integer state = (Integer) myApp.getmWatchIsOn().get(watchData.getEid());
        if(state != null && state == 2) {
            //表示关机状态，不做处理
            ToastUtil3.showToast(WatchManagerActivity.this, getString(2131891776), Toast.LENGTH_SHORT);
        }else{
            if (myApp.getNetService() != null && myApp.getNetService().isConnected()) {
                JSONObject payLoad = new JSONObject();
                payLoad.put("sub_action", 158);
                payLoad.put("Key", Integer.valueOf(1).toString());
                int tmpMsgSn = TimeUtil.generateMsgSN();
                if (netService != null) {
                    netService.sendWatchCommand(watchData.getEid(), tmpMsgSn, payLoad, 30000, false, this);
                }
            } else {
                ToastUtil3.showToast(this, this.getString(2131889324), Toast.LENGTH_SHORT);
            }
        }
    }
    /**
     * Builds a sub_action 154 command whose Key is the minutes as a string and whose SMS field is
     * "<sn,userEid,E154,minutes>"; minutes 120 gives a field ending in ",E154,120>". The same sn
     * serves as the message serial. Sending needs a connected service and isLoginOk, and a watch
     * in state 2 gets a toast instead. On success the 30012 case calls onWatchPowerOff.
     */
    private void sendPowerOffCmd(int minutes) {
        if (myApp.getNetService() != null && myApp.getNetService().isConnected()) {
            JSONObject payLoad = new JSONObject();
            payLoad.put("sub_action", 154);
            payLoad.put("Key", Integer.valueOf(minutes).toString());
            StringBuffer sb = new StringBuffer();
            int tmpMsgSn = TimeUtil.generateMsgSN();
            payLoad.put("SMS", sb.append("<" + tmpMsgSn + "," + getMyApp().getCurUser().getEid()
                    + ",E154," + minutes + ">").toString());
            Integer state = (Integer) myApp.getmWatchIsOn().get(watchData.getEid());
            if(state != null && state == 2){
                //表示关机状态，不做处理
                ToastUtil3.showToast(WatchManagerActivity.this,getString(2131891776), Toast.LENGTH_SHORT);
            }else {
                if (netService != null && netService.isLoginOk()) {
                    netService.sendWatchCommand(watchData.getEid(), tmpMsgSn, payLoad, 30000, true, this);
                } else {
                    ToastUtil3.showToast(WatchManagerActivity.this, getString(2131891714), Toast.LENGTH_SHORT);
                }
            }
        } else {
            ToastUtil3.showToast(this, this.getString(2131889324), Toast.LENGTH_SHORT);
        }
    }
    /**
     * First network step of a member unbind. isDevice102 watches fetch the phone_white_list value,
     * whose answer is case 60022, and keep its serial in contactReqSn. Other watches request the
     * contact list with CID 70141. The 60022 and 70142 cases both finish by sending the
     * leave-group request.
     */
    private void requestContacts() {
        if (watchData.isDevice102()) {
            contactReqSn = sendGetWhiteListReq();
        } else {
            // 发送获取号码簿的数据
            sendGetAllContactReq();
        }

    }
    //关机隐私提醒 关机前检查/解绑前检查 公用
    private void ensureCloseOfflineThenRun(Runnable onClosed) {
        try {
            WatchData watch = myApp.getCurUser().getFocusWatch();
            if (watch == null) {
                LogUtil.w("WatchManagerActivity", "ensureCloseOfflineThenRun: watch为空");
                onClosed.run();
                return;
            }
            String statusKey = watch.getEid() + "offline_location_status";
            String statusValue = myApp.getStringValue(statusKey, "0");
            boolean enabled = "1".equals(statusValue);
            LogUtil.i("WatchManagerActivity", "ensureCloseOfflineThenRun: eid=" + watch.getEid() + ", key=" + statusKey + ", statusValue=" + statusValue + ", enabled=" + enabled);
            if (!enabled) {
                LogUtil.i("WatchManagerActivity", "ensureCloseOfflineThenRun: 离线定位未开启，直接执行解绑");
                onClosed.run();
                return;
            }
            LogUtil.i("WatchManagerActivity", "ensureCloseOfflineThenRun: 离线定位已开启，显示关闭提示对话框");
            new MiCustomDialog.Builder(this)
                    .setTitle(getString(2131888699))
                    .setTvContent(getString(2131889682))
                    .setRightText(getText(2131887298).toString())
                    .setLeftText(getText(2131886966).toString())
                    .setTouchOutsideCancel(false)
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onLeftClick() {
                            LogUtil.i("WatchManagerActivity", "ensureCloseOfflineThenRun: 用户取消关闭离线定位");
                            //用户取消
                        }

                        @Override
                        public void onRightClick() {
                            LogUtil.i("WatchManagerActivity", "ensureCloseOfflineThenRun: 用户确认关闭离线定位");
                            //用户确认关闭
                            OfflineFindManager.Companion.getInstance(WatchManagerActivity.this)
                                    .ensureOfflineClosedThen(watch,
                                            new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                                                @Override
                                                public kotlin.Unit invoke() {
                                                    LogUtil.i("WatchManagerActivity", "ensureCloseOfflineThenRun: 离线定位关闭成功，继续解绑流程");
                                                    onClosed.run();
                                                    return kotlin.Unit.INSTANCE;
                                                }
                                            },
                                            new kotlin.jvm.functions.Function1<String, kotlin.Unit>() {
                                                @Override
                                                public kotlin.Unit invoke(String msg) {
                                                    LogUtil.e("WatchManagerActivity", "ensureCloseOfflineThenRun: 离线定位关闭失败: " + msg);
                                                    // The failure text is shown as received, and the
                                                    // action waiting in onClosed does not run.
                                                    ToastUtil3.showMessage(WatchManagerActivity.this,msg);
                                                    //关闭失败，提示用户
                                                    return kotlin.Unit.INSTANCE;
                                                }
                                            });
                        }

                        @Override
                        public void onItemClick(@androidx.annotation.NonNull Object item) {
                        }
                    })
                    .create().show();
            LogUtil.i("WatchManagerActivity", "ensureCloseOfflineThenRun: 已显示关闭提示对话框");
        } catch (Exception e) {
            LogUtil.e("WatchManagerActivity ensureCloseOfflineThenRun", e);
            onClosed.run();
        }
    }
    /**
     * Formats the text form of the leave-group request as "<sn,userEid,G202,type@gid@timestamp>".
     * For example, sn 42, type 2, group g1 and timestamp t give "<42,userEid,G202,2@g1@t>", where
     * userEid is the signed-in user's EID. The eid argument does not appear in the output.
     */
    private String buildUnbindSms(int type,int sn,String eid,String gid,String timestamp){
        return "<" + Integer.valueOf(sn).toString() + "," + this.getMyApp().getCurUser().getEid() + ",G202,"
                + Integer.valueOf(type).toString() + "@" + gid + "@" + timestamp + ">";
    }
    /**
     * Asks with CID 60021 for the watch's "phone_white_list" value. It returns the generated
     * serial whether or not a message was actually handed to netService.
     */
    private int sendGetWhiteListReq() {
        int sN = 0;

        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONObject payLoad = new JSONObject();

        payLoad.put("EID", watchData.getEid());
        payLoad.put("Key", "phone_white_list");

        sN = TimeUtil.generateMsgSN();

        myMsgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(60021, sN, myApp.getToken(), payLoad));
        if (netService != null) {
            netService.sendNetMsg(myMsgData);
        }
        return sN;
    }

    /**
     * Queries with sub_action 507 only when the Wi‑Fi switch is on and the version-control value
     * for getValue_wifi_type is "0". In the 30012 case the answer either fills the connection
     * through updateWifiState or, with no payload, clears it.
     */
    private void requestCurrentWifi() {
        if (netService != null) {
            //获取当前绑定wifi列表
            if (myApp.getCurWatchConfigData().getSwitch_wifi()) {
                if ("0".equals(myApp.getVerControlValue(myApp.getVerTxx(watchData, false), myApp.getCurWatchConfigData().
                        getValue_wifi_type()))) {
                    netService.sendSubAction(watchData.getEid(), 507, 30000, true, this);
                }
            }
        }
    }

    /**
     * Removes the extra before posting, so reading the same intent again finds nothing to replay.
     * An action that is still waiting is cancelled first, which leaves only the newest. The 300 ms
     * delay lets views be laid out before performClick.
     */
    private void handleSearchIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getStringExtra("search_alert_action");
        if (action == null) {
            return;
        }
        intent.removeExtra("search_alert_action");
        if (pendingSearchAction != null) {
            handler.removeCallbacks(pendingSearchAction);
        }
        pendingSearchAction = () -> performSearchAction(action);
        handler.postDelayed(pendingSearchAction, 300);
    }

    /**
     * Observes the "connect" bus with this activity as lifecycle owner, so delivery is tied to the
     * activity's lifecycle.
     */
    private void observeConnectEvents() {
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, this::onConnectEvent);
    }

    /**
     * Replays one search target by clicking its card, so the same checks as a user tap apply,
     * including the fast-click guard in onClick. An unknown action does nothing. After the action,
     * fromSearch stays true for another 3000 ms before resetFromSearch clears it.
     */
    private void performSearchAction(String action) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        switch (action) {
            // allowWatchShutDown may first make the permission card visible and then click it.
            case "allowWatchShutDown":
                allowWatchShutDown();
                break;
            case "receiveSms":
                if (cardSmsFilter != null) {
                    cardSmsFilter.performClick();
                }
                break;
            case "findWatch":
                if (findViewById(2131365613) != null) {
                    clickView(2131365613);
                }
                break;
            case "shutdownNow":
                if (cardShutdown != null) {
                    cardShutdown.performClick();
                }
                break;
            default:
                break;
        }
        pendingSearchAction = null;
        handler.removeCallbacks(resetFromSearch);
        handler.postDelayed(resetFromSearch, 3000);
    }

    /**
     * On the shutdown-check event, the watch is marked offline only when the message's sender EID
     * equals the focused watch's EID and the payload's RC is 1. A missing sender, EID or payload
     * leaves the watch as it was. The two state-change events only redraw the battery view.
     */
    private void onConnectEvent(ConnectEvent connectEvent) {
        if (connectEvent.getEventName().equals("com.evdevan.xun.action.watch.shutdown.check")) {
            String json = connectEvent.getStringExtra("json_msg");
            JSONObject root = (JSONObject) JSONValue.parse(json);
            String gid = CloudBridgeUtil.getCloudMsgSEID(root);
            String myid = myApp.getCurUser().getFocusWatch().getEid();
            boolean isMatch = true;
            if (json == null || gid == null || myid == null) {
                isMatch = false;
            }
            if (isMatch) {
                JSONObject reponse = CloudBridgeUtil.getCloudMsgPL(root);
                if (reponse == null) {
                    isMatch = false;
                } else {
                    int rc = CloudBridgeUtil.getCloudMsgRC(reponse);
                    if (rc == 1) {
                        isMatch = myid.equals(gid);
                    } else {
                        isMatch = false;
                    }
                }
            }
            if (isMatch) {
                watchData.setOffLine(Boolean.TRUE);
            }
        } else if (connectEvent.getEventName().equals("com.evdevan.xun.action.receive.watch.state.change") || connectEvent.getEventName().equals("com.evdevan.xun.action.referesh.watchtitle")) {
            //刷新电量状态
            refreshBattery();
        }
    }

    @Override
    public void onBackPressed() {
        if(!isUnbinding){
            super.onBackPressed();
        }else {
            return;
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Each card and toggle button registered here shares onClick, which dispatches by view id. The
     * auto-answer row has no field, so it is looked up by id here.
     */
    private void initListener() {
        titleBar.setOnBackClickListener(this::onBackClick);
        unbindButton.setOnClickListener(this);
        btnSosSms.setOnClickListener(this);
        btnAppNotify.setOnClickListener(this);
        btnCloudPhoto.setOnClickListener(this);
        btnReportFault.setOnClickListener(this);
        btnFcm.setOnClickListener(this);

        cardFunctionControl.setOnClickListener(this);
        cardFlowStatistics.setOnClickListener(this);
        cardFindWatch.setOnClickListener(this);
        cardWifiSetting.setOnClickListener(this);
        cardShutdown.setOnClickListener(this);
        cardShutdownPermission.setOnClickListener(this);
        cardRemoteLoss.setOnClickListener(this);
        cardVolume.setOnClickListener(this);
        cardAlarmClock.setOnClickListener(this);
        findViewById(2131365583).setOnClickListener(this);
        cardSilenceTime.setOnClickListener(this);
        cardOperationMode.setOnClickListener(this);
        cardSleepTime.setOnClickListener(this);
        cardPasswordUnlock.setOnClickListener(this);
        cardSmsFilter.setOnClickListener(this);
        cardWechatNotice.setOnClickListener(this);
        cardAliyunMsg.setOnClickListener(this);
        cardSedentary.setOnClickListener(this);
        cardLowPower.setOnClickListener(this);
        cardEmergencyAlarm.setOnClickListener(this);
    }

    /**
     * Binds the views and sets the visibility that depends on fixed config switches; refreshViews
     * in onResume handles the rest. The loading dialog is created here because showUnbindLoading
     * and hideUnbindLoading use it without a null check.
     */
    private void initView() {
        titleBar = findViewById(2131362934);
        unbindButton = findViewById(2131362213);
        unbindButton.setXunText(2131891235);
        tvPowerUpdateTime = findViewById(2131362135);
        batteryProgress = findViewById(2131370013);
        tvPowerPercent = findViewById(2131368091);
        scrollView = findViewById(2131367099);
        //功能控制
        cardFunctionControl = findViewById(2131365627);
        //流量统计
        cardFlowStatistics = findViewById(2131365618);
        //允许查找手表
        cardFindWatch = findViewById(2131365613);
        //Wifi设置
        cardWifiSetting = findViewById(2131365593);
        cardShutdown = findViewById(2131365588);

        cardShutdownPermission = findViewById(2131365589);
        cardRemoteLoss = findViewById(2131365587);
        cardVolume = findViewById(2131365761);
        cardAlarmClock = findViewById(2131365582);
        cardEmergencyAlarm = findViewById(2131365601);
        cardSilenceTime = findViewById(2131365590);
        cardOperationMode = findViewById(2131365586);
        if (!myApp.getCurWatchConfigData().getSwitch_ban_watch_mode()) {
            if (myApp.getCurWatchConfigData().getSwitch_powersave()) {
                cardOperationMode.setVisibility(View.GONE);
            } else {
                cardOperationMode.setVisibility(View.GONE);
            }
        } else {
            cardOperationMode.setVisibility(View.GONE);
        }
        if (myApp.getCurWatchConfigData().isSwitch_emergency_alarm()) {
            cardEmergencyAlarm.setVisibility(View.VISIBLE);
        } else {
            cardEmergencyAlarm.setVisibility(View.GONE);
        }
        cardSleepTime = findViewById(2131365591);
        cardPasswordUnlock = findViewById(2131365941);
        // The password-unlock card shows only for reset-password type 2.
        if(myApp.getCurWatchConfigData().getSwitch_watch_reset_password_type()==2){
            cardPasswordUnlock.setVisibility(View.VISIBLE);
        }else{
            cardPasswordUnlock.setVisibility(View.GONE);
        }
        if(myApp.getCurWatchConfigData().isRemote_loss()) {
            cardRemoteLoss.setVisibility(View.VISIBLE);
        }else{
            cardRemoteLoss.setVisibility(View.GONE);
        }
        //上报故障
        layoutReportFault = findViewById(2131367349);
        btnReportFault = findViewById(2131362366);

        cardSmsFilter = findViewById(2131365592);

        layoutFlowName = findViewById(2131367351);
        btnSosSms = findViewById(2131362390);

        btnAppNotify = findViewById(2131362236);
        layoutCloudPhoto = findViewById(2131367346);
        btnCloudPhoto = findViewById(2131362256);

        layoutFlowName = findViewById(2131367351);

        layoutAutoAnswer = findViewById(2131367356);
        btnFcm = findViewById(2131362420);

        //定时任务进度板，手表升级时禁止修改设置项
        loadingLayout = findViewById(2131365474);
        //微信通知绑定
        cardWechatNotice = findViewById(2131365542);
        //阿里云短信通知绑定
        cardAliyunMsg = findViewById(2131365541);

        if(!myApp.isMeAdmin(myApp.getCurUser().getFocusWatch())){
            cardAliyunMsg.setVisibility(View.GONE);
        }else{
            cardAliyunMsg.setVisibility(View.GONE);
        }

        cardSedentary = findViewById(2131365797);
        //久坐提醒
        if(myApp.getCurWatchConfigData().getSwitch_sedentary()){
            cardSedentary.setVisibility(View.VISIBLE);
        }else{
            cardSedentary.setVisibility(View.GONE);
        }
        cardLowPower = findViewById(2131365677);
        //低电禁用
        if(myApp.getCurWatchConfigData().getSwitch_low_power_disable()){
            // The dedicated switch shows the low-power card with its own title. Failing that, a
            // long-battery config reuses the card with another title, and onClick then opens
            // LongBatteryActivity.
            cardLowPower.setVisibility(View.VISIBLE);
        }else if(myApp.getCurWatchConfigData().isSwitch_long_battery()){
            cardLowPower.setTitleText(getString(2131888844));
            cardLowPower.setVisibility(View.VISIBLE);
        }else {
            cardLowPower.setVisibility(View.GONE);
        }

        if(myApp.getCurWatchConfigData().getSwitch_device_shutdown_permission()){
            cardShutdownPermission.setVisibility(View.VISIBLE);
        }else {
            cardShutdownPermission.setVisibility(View.GONE);
        }
        // hideErrorLayout leaves only the loading state in the dialog.
        loadingDialog = new LoadingDialog2(this, 2131952339, this);
        loadingDialog.hideErrorLayout();

    }

    /**
     * Only ever sets the flag. Clearing it is left to resetFromSearch and onDestroy, so a later
     * intent without the extra does not reset it.
     */
    private void markFromSearch(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getStringExtra("search_alert_action");
        if (action != null) {
            fromSearch = true;
        }
    }
    /**
     * Works in two passes. The first finds the first and last visible cards in argument order and
     * skips nulls. The second gives corner type 1 to a lone visible card, 2 to the first, 4 to the
     * last and 3 to the rest. With A gone and B, C and D visible, the result is B=2, C=3, D=4;
     * with only C visible, C=1. Gone cards keep their old type.
     */
    private void updateCardCorners(XunArrowCardView... cardViews) {
        XunArrowCardView firstVisible = null;
        XunArrowCardView lastVisible = null;

        // 找到第一个和最后一个VISIBLE的CardView
        for (XunArrowCardView card : cardViews) {
            if (card == null) continue;

            if (card.getVisibility() == View.VISIBLE) {
                if (firstVisible == null) {
                    firstVisible = card;
                }
                lastVisible = card;
            }
        }

        // 如果没有找到任何VISIBLE的CardView，直接返回
        if (firstVisible == null) return;

        // 设置每个CardView的圆角类型
        for (XunArrowCardView card : cardViews) {
            if (card == null || card.getVisibility() != View.VISIBLE) continue;

            if (card == firstVisible && card == lastVisible) {
                // 只有一个VISIBLE的CardView
                card.setCornerType(1);
            } else if (card == firstVisible) {
                // 第一个VISIBLE的CardView
                card.setCornerType(2);
            } else if (card == lastVisible) {
                // 最后一个VISIBLE的CardView
                card.setCornerType(4);
            } else {
                // 中间的VISIBLE CardView
                card.setCornerType(3);
            }
        }
    }
    /**
     * Admin unbind: deletes the whole group with sub_action 220 under CID 20061. The 20062 case in
     * doCallBack reads GID back from the request payload to find the family to drop locally, and
     * then ends the loading state.
     */
    private int sendDeleteGroupReq(String gid) {
        familyList = myApp.getCurUser().getFamilyList();
        int tmpMsgSn = 0;
        MyMsgData qData = new MyMsgData();
        qData.setCallback(this);
        JSONObject reqJson = new JSONObject();
        reqJson.put("GID", gid);
        reqJson.put("sub_action", 220);
        tmpMsgSn = TimeUtil.generateMsgSN();
        qData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(20061, tmpMsgSn, getMyApp().getToken(), reqJson));
        if (netService != null) {
            netService.sendNetMsg(qData);
        }

        return tmpMsgSn;
    }

    /**
     * Member unbind: removes the user's EID from the group with Type "2" and sub_action 202. The
     * request carries the nickname and the SMS form from buildUnbindSms. It shares CID 20061 with
     * sendDeleteGroupReq, and the 20062 case reads only GID from the request payload, which both
     * requests set.
     */
    private int sendRemoveFromGroupReq(String mEid, String gid, String nickName) {
        familyList = myApp.getCurUser().getFamilyList();
        MyMsgData qData = new MyMsgData();
        qData.setCallback(this);
        JSONObject reqJson = new JSONObject();
        int sn;
        reqJson.put("GID", gid);
        reqJson.put("EID", mEid);
        reqJson.put("Type", Integer.valueOf(2).toString());
        reqJson.put("timestamp", TimeUtil.getTimeStampLocal());
        reqJson.put("NickName", nickName);
        reqJson.put("sub_action", 202);
        sn = TimeUtil.generateMsgSN();
        reqJson.put("SMS", buildUnbindSms(2, sn, mEid,
                gid, TimeUtil.getTimeStampLocal()));
        qData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(20061, sn, getMyApp().getToken(), reqJson));
        if (netService != null) {
            netService.sendNetMsg(qData);
        }
        return sn;
    }

    /**
     * When the intent's GUIDE_LINE equals ALLOW_WATCH_SHUT_DOWN_NOT, scrolls to the bottom after
     * AppConfig3.DELAY_TIME. The delayed post lets the NestedScrollView lay out its content before
     * fullScroll runs.
     */
    private void scrollToBottomIfGuided() {
        final Handler scrollHandler = new Handler();
        int guideline = getIntent().getIntExtra(AppConfig3.GUIDE_LINE, 0);
        if (guideline == AppConfig3.ALLOW_WATCH_SHUT_DOWN_NOT) {  //为不能关机引导，底页要滚动
            scrollHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);    //滚动到底部
                }
            }, AppConfig3.DELAY_TIME);

        }
    }

    /**
     * Deletes one contact by id with optype 2, sub_action 205 and CID 70131. The 70142 case sends
     * the leave-group request right after this one without waiting for its answer.
     */
    private int sendRemoveContactReq(String mEid, String gid,String Key) {
        MyMsgData qData = new MyMsgData();
        qData.setCallback(this);
        JSONObject reqJson = new JSONObject();
        int sn;
        reqJson.put("GID", gid);
        reqJson.put("EID", mEid);
        reqJson.put("id", Key);
        reqJson.put("optype", 2);
        reqJson.put("sub_action", 205);
        sn = TimeUtil.generateMsgSN();
        qData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(70131, sn, myApp.getToken(), reqJson));
        if (netService != null) {
            netService.sendNetMsg(qData);
        }
        return sn;
    }

    /**
     * The stored battery timestamp defaults to the "**********" sentinel. When it is the sentinel,
     * the update-time text is hidden and the percent text is not rewritten, while the progress bar
     * is always set. Otherwise the timestamp is parsed and formatted with a pattern held in a
     * string resource. The EID comes from the focused watch, but the battery level comes from
     * watchData.
     */
    private void refreshBattery() {
        String eid = myApp.getCurUser().getFocusWatch().getEid();
        int battery = watchData.getBattery();
        batteryProgress.setProgress(battery);
        String battery_timestamp = myApp.getStringValue(eid + "battery_timestamp", "**********");
        if (battery_timestamp.equals("**********")) {
            tvPowerUpdateTime.setVisibility(View.INVISIBLE);
        } else {
            tvPowerUpdateTime.setVisibility(View.VISIBLE);
            Integer chargecodeState = (Integer) myApp.getmChargeState().get(eid);
            Date updateData = TimeUtil.getDataFromTimeStamp(battery_timestamp);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(2131886658));
            String dateStr = simpleDateFormat.format(updateData);
            tvPowerUpdateTime.setText(getString(2131891276) + dateStr);
            tvPowerPercent.setText(battery + "%");
        }
    }

    /**
     * Bit 4 of status decides the connection. Status 5 (binary 101) sets connected and keeps the
     * SSID; status 3 (binary 011) sets not connected with an empty name. The card text is then
     * redrawn.
     */
    private void updateWifiState(JSONObject reponse) {
        int wifiStatus = (Integer) reponse.get("status");
        if ((wifiStatus & 4) == 4) {
            watchData.setIsWifiConnect(true);
            watchData.setDeviceWifiName((String) reponse.get("ssid"));
        } else {
            watchData.setIsWifiConnect(false);
            watchData.setDeviceWifiName("");
        }
        refreshWifiName();
    }

    /**
     * Values 0, 1 and 2 pick the same strings that showSmsFilterDialog lists in that order, so a
     * dialog position and a filter value are the same number. Any other value still updates
     * smsFilter but leaves the card text as it was.
     */
    private void updateSmsFilter(int filter) {
        smsFilter = filter;
        if (filter == 0) {
            cardSmsFilter.setArrowText(2131887450);
        } else if (filter == 1) {
            cardSmsFilter.setArrowText(2131887453);
        } else if (filter == 2) {
            cardSmsFilter.setArrowText(2131887454);
        }
    }

    /**
     * Requests the watch's contacts with CID 70141 for the non-102 member unbind. It returns the
     * serial, which requestContacts does not keep.
     */
    private int sendGetAllContactReq() {
        int tmpMsgSn = 0;
        MyMsgData qData = new MyMsgData();
        qData.setCallback(this);
        JSONObject reqJson = new JSONObject();
        reqJson.put("EID", watchData.getEid());

        tmpMsgSn = TimeUtil.generateMsgSN();
        qData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(70141, tmpMsgSn, myApp.getToken(), reqJson));
        if (netService != null) {
            netService.sendNetMsg(qData);
        }

        return tmpMsgSn;
    }

    /**
     * Search target. When the config allows the shutdown-permission switch, the card is made
     * visible if hidden and then clicked. If the config is off and the card is hidden, it only
     * logs. The lifecycle check covers the delayed call.
     */
    private void allowWatchShutDown() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (cardShutdownPermission == null) {
            LogUtil.e("WatchManagerActivity", "allowWatchShutDown: mLayoutDeviceShutdownPermission is null");
            return;
        }
        boolean canShowSwitch = myApp != null && myApp.getCurWatchConfigData() != null
                && myApp.getCurWatchConfigData().getSwitch_device_shutdown_permission();
        if (canShowSwitch && cardShutdownPermission.getVisibility() != View.VISIBLE) {
            cardShutdownPermission.setVisibility(View.VISIBLE);
        }
        if (cardShutdownPermission.getVisibility() == View.VISIBLE) {
            cardShutdownPermission.performClick();
        } else {
            LogUtil.e("WatchManagerActivity", "allowWatchShutDown: skip click, switchOn=" + canShowSwitch
                    + ", visibility=" + cardShutdownPermission.getVisibility());
        }
    }

    /**
     * Shows the blocking layout, sets isUnbinding and brings up a non-cancellable loading dialog.
     * show() is skipped once the activity is finishing, so no window is added to a closing
     * activity. Until hideUnbindLoading runs, back stays disabled.
     */
    private void showUnbindLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        isUnbinding = true;
        if (!loadingDialog.isShowing()) {
            loadingDialog.setBackCancelable(false);
            loadingDialog.setOutsideCancelable(false);
            loadingDialog.setLoadingState(1, getString(2131891245));
            if (!isFinishing() && !isDestroyed()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Called from the end of the 20062 case, the failure branch of 60022 and the failure branches
     * of 70142.
     */
    private void hideUnbindLoading() {
        isUnbinding = false;
        loadingDialog.dismiss();
        loadingLayout.setVisibility(View.GONE);
    }

    private void requestSwitches() {
        // The keys are fetched for watchData. The answer is cached under watchData's EID
        // (CID 60052 in doCallBack).
        String eid = watchData.getEid();
        String[] keys = {"SilenceList", "operation_mode_value", "SleepList", "auto_answer", "white_list_on", "sms_filter",
                "sos_sms", "CloudPhotos", "report_fault_onoff", "fcm_onoff", "poweroff_switch"};
        if (netService != null) {
            netService.getMapValues(eid, keys, this);
        }
    }

    /**
     * Queries battery_level and watch_status for the focused watch without passing a callback. The
     * battery view is redrawn on the connect-bus state events.
     */
    private void requestWatchState() {
        String eid = myApp.getCurUser().getFocusWatch().getEid();
        String[] keys = {"battery_level", "watch_status"};
        if (netService != null) {
            netService.queryWatchState(eid, keys);
        }
    }

    /**
     * Writes one key for the focused watch's EID and group. The 60032 case reads these same keys
     * from the request payload and caches them, and the toggle icons are updated there.
     */
    private void setWatchSwitch(String key, String value) {
        String eid = myApp.getCurUser().getFocusWatch().getEid();
        String gid = myApp.getCurUser().getFocusWatch().getFamilyId();
        if (netService != null) {
            netService.setMapValue(eid, gid, key, value, this);
        }
    }

    /**
     * Builds {"phonelist":[{"number":adminPhone}],"onoff":onoff} and stores it as a JSON string
     * under sos_sms. The 60032 and 60052 cases parse that string again to read onoff.
     */
    private void setSosSms(String onoff) {
        JSONArray phoneList = new JSONArray();
        JSONObject adminPhone = new JSONObject();
        adminPhone.put("number", myApp.getAdminPhonenumber(watchData.getEid()));
        phoneList.add(adminPhone);
        JSONObject sosSms = new JSONObject();
        sosSms.put("phonelist", phoneList);
        sosSms.put("onoff", onoff);
        setWatchSwitch("sos_sms", sosSms.toJSONString());
    }

    /**
     * A view missing from the layout is skipped, so a search action for it does nothing.
     */
    private void clickView(int viewId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.performClick();
        }
    }

    /**
     * Uses 2131234926 when the foreground service runs and 2131234922 when it does not, the same
     * icon pair the other toggles use for "1" and "0".
     */
    private void refreshAppNotifySwitch() {
        if (FrontServiceUtils.isStartFrontService(myApp)) {
            btnAppNotify.setImageResource(2131234926);
        } else {
            btnAppNotify.setImageResource(2131234922);
        }
    }

    /**
     * Redraws config-dependent titles and visibility on each resume. The is_not_watch switch picks
     * the title and the find-watch texts, and hides the find-watch card. The Wi‑Fi card title
     * follows whether the version-control value is "1". The volume card depends on
     * getConfigFormDeviceType for this watch rather than on the current watch config.
     */
    private void refreshViews() {
        if (this.myApp.getCurWatchConfigData().getSwitch_is_not_watch()) {
            titleBar.setTitle(2131890646);
            findWatchTitle = getString(2131887710);
            findWatchContent = getString(2131887713);
            cardFindWatch.setVisibility(View.GONE);
            shutdownTitle = getString(2131890647);

        } else {
            titleBar.setTitle(2131890667);
            findWatchTitle = getString(2131887715);
            findWatchContent = getString(2131887716);
            cardFindWatch.setVisibility(View.VISIBLE);
            shutdownTitle = getString(2131890669);
        }
        cardFindWatch.setTitleText(findWatchTitle);
        cardShutdown.setTitleText(shutdownTitle);
        refreshBattery();
        cardWechatNotice.setVisibility(View.GONE);
        if (myApp.getCurWatchConfigData().getSwitch_wifi()) {
            cardWifiSetting.setVisibility(View.VISIBLE);
            if ("1".equals(myApp.getVerControlValue(myApp.getVerTxx(watchData,false), myApp.getCurWatchConfigData().
                    getValue_wifi_type()))) {
                cardWifiSetting.setTitleText(getString(2131891151));
            } else {
                cardWifiSetting.setTitleText(getString(2131890679));
            }
        } else {
            cardWifiSetting.setVisibility(View.GONE);
        }
        if (myApp.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(), watchData.getMachSn()).getSwitch_light_sound_vib()) {
            if (myApp.getCurWatchConfigData().getSwitch_bright()) {
                cardVolume.setTitleText(getString(2131891376));
            } else {
                cardVolume.setTitleText(getString(2131891375));
            }
        } else {
            cardVolume.setVisibility(View.GONE);
        }

        if (myApp.getCurWatchConfigData().getSwitch_alarm()) {
            cardAlarmClock.setVisibility(View.VISIBLE);
        } else {
            cardAlarmClock.setVisibility(View.GONE);
        }

        if (myApp.getCurWatchConfigData().getSwitch_sms_whitelist()) {
            cardSmsFilter.setVisibility(View.VISIBLE);
            layoutFlowName.setVisibility(View.GONE);
        } else {
            cardSmsFilter.setVisibility(View.GONE);
            layoutFlowName.setVisibility(View.GONE);
        }

        if (myApp.getCurWatchConfigData().getSwitch_function_control()) {
            cardFunctionControl.setVisibility(View.GONE);
        } else {
            cardFunctionControl.setVisibility(View.GONE);
        }

        if (myApp.getCurWatchConfigData().getSwitch_flow_statitics()) {
            cardFlowStatistics.setVisibility(View.VISIBLE);
        } else {
            cardFlowStatistics.setVisibility(View.GONE);
        }
        if(myApp.getCurWatchConfigData().getSwitch_report_fault()){
            layoutReportFault.setVisibility(View.VISIBLE);
        }else{
            layoutReportFault.setVisibility(View.GONE);
        }
        cardSilenceTime.setVisibility(View.GONE);
        if (DevOptActivity.isDevOptOn) {
            unbindButton.setVisibility(View.GONE);
        }else{
            unbindButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws purely from myApp's cache, so it reflects server values only after the 60052 or
     * 60032 cases have stored them. Until then the defaults apply: operation mode 3, sms filter
     * "1", fcm "1" and "0" for the others. Silence types 2 and 3 read the key "onoff_status"+EID,
     * which puts the prefix first, instead of calling isOpenSilenceTime.
     */
    private void refreshSwitchStates() {
        if (myApp.getCurWatchConfigData().getSilence_type() == 2||myApp.getCurWatchConfigData().getSilence_type() == 3) {//走聚焦模式的UI逻辑
            if ((myApp.getStringValue("onoff_status"+watchData.getEid(),"1")).equals("1")) {
               cardSilenceTime.setArrowText(getString(2131889769));
            } else {
                cardSilenceTime.setArrowText(getString(2131887209));
            }
        }else{
            if (myApp.isOpenSilenceTime(watchData.getEid())) {
                cardSilenceTime.setArrowText(getString(2131889769));
            } else {
                cardSilenceTime.setArrowText(getString(2131887209));
            }
        }

        // Modes 1 and 4 share a label. Mode 3, the default, and any unknown value fall to the
        // default label.
        int mode = myApp.getIntValue(watchData.getEid() + "operation_mode_value", 3);
        switch (mode){
            case 1:
                cardOperationMode.setArrowText(getString(2131890064));
                break;
            case 2:
                cardOperationMode.setArrowText(getString(2131889591));
                break;
            case 4:
                cardOperationMode.setArrowText(getString(2131890064));
                break;
            case 5:
                cardOperationMode.setArrowText(getString(2131887687));
                break;
            default:
                cardOperationMode.setArrowText(getString(2131889869));
                break;
        }

        // Shows only the first sleep period, as starthour:startmin-endhour:endmin followed by a
        // suffix string. An empty or "[]" list shows the plain on text.
        if (myApp.isOpenSleepTime(watchData.getEid())) {
            String sleepListStr = myApp.getStringValue(watchData.getEid() + AppConfig3.SLEEP_LIST_KEY, "");
            if (TextUtils.isEmpty(sleepListStr) || sleepListStr.equals("[]")) {
                cardSleepTime.setArrowText(getString(2131889769));
            } else {
                JSONArray sleepListArr = (JSONArray) JSONValue.parse(sleepListStr);
                SleepTime sleeptime = new SleepTime();
                SleepTime.toBeSleepTimeBean(sleeptime, (JSONObject) sleepListArr.get(0));
                String sleepTimeStr = sleeptime.starthour + ":" + sleeptime.startmin + "-" + sleeptime.endhour + ":" + sleeptime.endmin + getString(2131891793);
                cardSleepTime.setArrowText(sleepTimeStr);
            }
        } else {
            cardSleepTime.setArrowText(getString(2131887209));
        }

        // The default "1" selects the middle option when nothing is cached.
        int filter = Integer.parseInt(myApp.getStringValue(watchData.getEid() + "watch_sms_filter", "1"));
        updateSmsFilter(filter);

        if ((myApp.getStringValue(myApp.getCurUser().getFocusWatch().getEid() + "CloudPhotos", "0")).equals("0")) {
            btnCloudPhoto.setImageResource(2131234922);
        } else {
            btnCloudPhoto.setImageResource(2131234926);
        }
        //上报故障
        if ((myApp.getStringValue(myApp.getCurUser().getFocusWatch().getEid() + "report_fault_onoff", "0")).equals("0")) {
            btnReportFault.setImageResource(2131234922);
        } else {
            btnReportFault.setImageResource(2131234926);
        }

        // A value other than "0" or "1" leaves the icon unchanged; the fcm state below works the
        // same way.
        String sosState = myApp.getStringValue(watchData.getEid() + "watch_sos_sms", "0");
        if (sosState.equals("0")) {
            btnSosSms.setImageResource(2131234922);
        } else {
            if(sosState.equals("1")){
                btnSosSms.setImageResource(2131234926);
            }
        }
        String fcmState = myApp.getStringValue(watchData.getEid() + "watch_fcm_onoff", "1");
        if (fcmState.equals("0")) {
            btnFcm.setImageResource(2131234922);
        } else {
            if(fcmState.equals("1")){
                btnFcm.setImageResource(2131234926);
            }
        }

        String shutDownOnOffState = myApp.getStringValue(watchData.getEid() + "device_shutdown_permission", "0");
        // "1" shows the on label; anything else, including the "0" default, shows off.
        cardShutdownPermission.setArrowText(getString(shutDownOnOffState.equals("1") ? 2131889760 : 2131887207));
    }

    /**
     * A connected watch with a null SSID keeps the previous card text. A disconnected watch always
     * shows empty text.
     */
    private void refreshWifiName() {
        if (watchData.getIsWifiConnect()) {
            String ssid = watchData.getDeviceWifiName();
            if (ssid != null) {
                cardWifiSetting.setArrowText(ssid);
            }
        } else {
            cardWifiSetting.setArrowText("");
        }
    }

    /**
     * Maps the status of a -162 answer to a toast. Statuses 1, 2 and 3 each have their own text,
     * and any other value gets the text that the other sub_action 154 error branches use.
     */
    private void showPowerOffStatusToast(JSONObject reponse) {
        int status = (Integer) reponse.get("status");
        switch (status) {
            case 1:
                ToastUtil3.showToast(WatchManagerActivity.this, getString(2131891711), Toast.LENGTH_SHORT);
                break;
            case 2:
                ToastUtil3.showToast(WatchManagerActivity.this, getString(2131891712), Toast.LENGTH_SHORT);
                break;
            case 3:
                ToastUtil3.showToast(WatchManagerActivity.this, getString(2131891713), Toast.LENGTH_SHORT);
                break;
            default:
                ToastUtil3.showToast(WatchManagerActivity.this, getString(2131891714), Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public void doCallBack(JSONObject request, JSONObject data) {
        JSONObject reqPl = null;

        int cid = (Integer) data.get("CID");
        int rc = CloudBridgeUtil.getCloudMsgRC(data);
        switch (cid) {
            case 20062:
                // Because && binds tighter than ||, this reads as rc 1, or rc -1, or rc -15 when
                // the user is admin of this watch. All three count as the group being gone and run
                // the local cleanup.
                if (rc == 1 || rc == -1 || getMyApp().getCurUser().isMeAdminByWatch(watchData) && rc == -15) {
                    familyList = myApp.getCurUser().getFamilyList();
                    reqPl = CloudBridgeUtil.getCloudMsgPL(request);
                    String gid = (String) reqPl.get("GID");
                    if (familyList != null && familyList.size() > 0) {
                        // The loop breaks right after removing from familyList, so the for-each
                        // iterator never advances over a modified list. The watch leaves the watch
                        // list, and the first remaining watch becomes the focus.
                        for (FamilyData f : familyList) {
                            if (gid.equals(f.getFamilyId())) {
                                familyList.remove(f);
                                ConfigStore.getInstance(this.getApplicationContext()).removeGroup(gid);
                                myApp.getCurUser().getWatchList().remove(watchData);
                                WatchNameUtil.removeGroupChatName(myApp, watchData.getEid());
                                if (myApp.getCurUser().getWatchList().size() > 0) {
                                    myApp.getCurUser().setFocusWatch(myApp, (WatchData) myApp.getCurUser().getWatchList().get(0));
                                }
                                break;
                            }
                        }
                    }

                    //表示手表被删除，回到手表管理页刷新手表列表
                    if(myApp.getCurUser().getWatchList().size() > 0){
                        LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.unbind.resetwatch"));
                    } else{
                        // With no watch left, the account is logged out instead.
                        myApp.doLogoutByOne("WATCHMANAGER CID_REMOVE_EID_FROM_GROUP_RESP self remove group");
                    }
                } else if (rc == -201 || rc == -202) {
                    ToastUtil3.showToast(WatchManagerActivity.this, getString(2131889324), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil3.showToast(WatchManagerActivity.this, getString(2131891238), Toast.LENGTH_SHORT);
                }
                // Reached on every rc for this CID, so the loading state always ends here.
                hideUnbindLoading();
                break;
            case 30012: {
                // Handles the watch commands 154 (sendPowerOffCmd), 158 (sendFindWatchCmd) and 507
                // (requestCurrentWifi), told apart by sub_action. An inner rc of -204 is replaced
                // by the outer one.
                JSONObject reponse = (JSONObject) data.get("PL");
                JSONObject req = (JSONObject) request.get("PL");
                int responseRc = CloudBridgeUtil.getCloudMsgRC(reponse);
                if (responseRc == -204) {
                    responseRc = CloudBridgeUtil.getCloudMsgRC(data);
                }
                //response 为空，表示手表不在线
                if (reponse == null) {
                    // A 507 answer without a payload counts as no Wi‑Fi and skips all toasts.
                    if (507 == (Integer) req.get("sub_action")) {
                        watchData.setIsWifiConnect(false);
                        watchData.setDeviceWifiName("");
                        refreshWifiName();
                        break;
                    }
                    int dataRc = CloudBridgeUtil.getCloudMsgRC(data);
                    if (dataRc == -12) {
                        ToastUtil3.showToast(WatchManagerActivity.this, getText(2131890613).toString(), Toast.LENGTH_SHORT);
                    } else if (dataRc == -201) {
                        if (154 == (Integer) req.get("sub_action")) {
                            ToastUtil3.showToast(WatchManagerActivity.this, getString(2131891714), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil3.showToast(WatchManagerActivity.this, getText(2131889324).toString(), Toast.LENGTH_SHORT);
                        }
                    } else if (dataRc == -202) {
                        if (154 == (Integer) req.get("sub_action")) {
                            ToastUtil3.showToast(WatchManagerActivity.this, getString(2131891714), Toast.LENGTH_SHORT);
                        }
                    } else if (dataRc == 0) {
                        // With no payload, the outer rc decides. rc 0 on a 154 command still
                        // counts as a successful power-off and returns early.
                        if (154 == (Integer) req.get("sub_action")) {
                            onWatchPowerOff();
                            return;
                        }
                    } else if (dataRc == -160) {
                        if (154 == (Integer) req.get("sub_action")) {
                            ToastUtil3.showToast(WatchManagerActivity.this, getString(2131891714), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil3.showToast(WatchManagerActivity.this, getString(2131891715), Toast.LENGTH_SHORT);
                        }
                    } else if (dataRc == -200) {
                        int subAction = (Integer) req.get("sub_action");
                        if (154 == subAction) {
                            ToastUtil3.showToast(WatchManagerActivity.this, getString(2131891714), Toast.LENGTH_SHORT);
                        } else if (158 != subAction) {
                            ToastUtil3.showMessage(WatchManagerActivity.this, getText(2131890632).toString());
                        }
                    } else if (dataRc == -162) {
                        try {
                            if (154 == (Integer) req.get("sub_action")) {
                                showPowerOffStatusToast(reponse);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other negative rc gets the generic text; a positive rc without a
                        // payload stays silent.
                        if (dataRc < 0) {
                            ToastUtil3.showToast(WatchManagerActivity.this, getString(2131891714), Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                }
                //如果成功返回
                if (responseRc == 1||responseRc == 0) {
                    // On this path sub_action is read from the response payload rather than from
                    // the request.
                    int sub_action = (Integer) reponse.get("sub_action");
                    //更新离线状态
                    if (154 == sub_action) {
                        onWatchPowerOff();
                    } else if (507 == sub_action) {
                        updateWifiState(reponse);
                    }

                } else if (responseRc == -162) {
                    try {
                        if (154 == (Integer) req.get("sub_action")) {
                            showPowerOffStatusToast(reponse);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (responseRc < 0 && 507 != (Integer) req.get("sub_action")) {
                    ToastUtil3.showToast(WatchManagerActivity.this, getText(2131890610).toString(), Toast.LENGTH_SHORT);
                }
                break;
            }
            case 60022:
                if (rc == 1) {
                    reqPl = (JSONObject) data.get("PL");
                    // This branch serves the white-list path of requestContacts. The list is only
                    // parsed when the string is non-empty; the leave-group request is sent either way.
                    String contactJsonStr = (String) reqPl.get("phone_white_list");

                    if (contactJsonStr != null && contactJsonStr.length() > 0) {
                        contactList = CloudBridgeUtil.parseContactListFromJsonStr(contactJsonStr);
                        String relation2 = getMyApp().getCurUser().getRelation(watchData.getEid());
                        PhoneNumber pNAdmin = null;
                        if (contactList != null && contactList.size() > 0) {
                            for (PhoneNumber phoneNumber : contactList) {
                                // The user's own entry is matched by userEid. Only when that entry
                                // has an id is it removed from the list and the reduced list
                                // written back through syncContactsToServer. Its nickname then
                                // replaces the relation sent with the leave request.
                                if (null != phoneNumber.userEid && phoneNumber.userEid.equals(myApp.getCurUser().getEid())) {
                                    if ( null != phoneNumber.id) {
                                        pNAdmin = phoneNumber;
                                        relation2 = myApp.getPhoneNumberFamilyNickname(phoneNumber);
                                    }
                                    break;
                                }
                            }
                            if(pNAdmin!=null){
                                contactList.remove(pNAdmin);
                                syncContactsToServer();
                            }
                        }
                        sendRemoveFromGroupReq(this.myApp.getCurUser().getEid(), familyId, relation2);
                        //更新到appConfig
                        myApp.setValue(watchData.getEid() + "device_contact", contactJsonStr);
                   } else {
                        sendRemoveFromGroupReq(this.myApp.getCurUser().getEid(), familyId, getMyApp().getCurUser().getRelation(watchData.getEid()));
                   }
                    break;
                }
                // A failed answer ends the unbind only when its SN is the one stored in
                // contactReqSn.
                if (contactReqSn == (Integer) data.get("SN")) {
                    ToastUtil3.showToast(WatchManagerActivity.this, getString(2131891238),
                            Toast.LENGTH_SHORT);
                    hideUnbindLoading();
                }
                break;
            // On rc 1 the values come from the request payload, meaning what was sent, and are
            // cached under the focused watch's EID with the same suffixes that refreshSwitchStates
            // reads. Icons are updated only for "0" or "1".
            case 60032:
                if (rc == 1) {
                    JSONObject jsonObject4 = (JSONObject) request.get("PL");
                    String sms_filter = (String) jsonObject4.get("sms_filter");
                    if (sms_filter != null) {
                        updateSmsFilter(Integer.parseInt(sms_filter));
                        myApp.setValue(myApp.getCurUser().getFocusWatch().getEid() + "watch_sms_filter", sms_filter);
                    }

                    String report_fault_onoff = (String) jsonObject4.get("report_fault_onoff");
                    if (report_fault_onoff != null) {
                        if ((report_fault_onoff).equals("0")) {
                            btnReportFault.setImageResource(2131234922);
                        } else if ((report_fault_onoff).equals("1")) {
                            btnReportFault.setImageResource(2131234926);
                        }
                        myApp.setValue( myApp.getCurUser().getFocusWatch().getEid()+ "report_fault_onoff", report_fault_onoff);
                    }

                    String CloudPhotos_onoff = (String) jsonObject4.get("CloudPhotos");
                    if (CloudPhotos_onoff != null) {
                        if ((CloudPhotos_onoff).equals("0")) {
                            btnCloudPhoto.setImageResource(2131234922);
                        } else if ((CloudPhotos_onoff).equals("1")) {
                            btnCloudPhoto.setImageResource(2131234926);
                        }
                        myApp.setValue( myApp.getCurUser().getFocusWatch().getEid()+ "CloudPhotos", CloudPhotos_onoff);
                    }
                    String fcm_onoff = (String) jsonObject4.get("fcm_onoff");
                    if (fcm_onoff != null) {
                        if ((fcm_onoff).equals("0")) {
                            btnFcm.setImageResource(2131234922);
                        } else if ((fcm_onoff).equals("1")) {
                            btnFcm.setImageResource(2131234926);
                        }
                        myApp.setValue( myApp.getCurUser().getFocusWatch().getEid()+ "watch_fcm_onoff", fcm_onoff);
                    }
                    String sos_sms = (String) jsonObject4.get("sos_sms");
                    if (sos_sms != null) {
                        // sos_sms holds a JSON string. Only its onoff field is cached, as
                        // watch_sos_sms.
                        String onoff = (String) ((JSONObject) JSONValue.parse(sos_sms)).get("onoff");
                        if (onoff.equals("0")) {
                            myApp.setValue( myApp.getCurUser().getFocusWatch().getEid()+ "watch_sos_sms", "0");
                            btnSosSms.setImageResource(2131234922);
                        } else if(onoff.equals("1")){
                           myApp.setValue(myApp.getCurUser().getFocusWatch().getEid() + "watch_sos_sms", "1");
                            btnSosSms.setImageResource(2131234926);
                        }

                    }
                    // poweroff_switch is cached as device_shutdown_permission, which
                    // refreshSwitchStates and showShutdownPermissionDialog read.
                    if(jsonObject4.containsKey("poweroff_switch")) {
                        String poweroff_switch = (String) jsonObject4.get("poweroff_switch");
                        if(poweroff_switch != null && !TextUtils.isEmpty(poweroff_switch)){
                            myApp.setValue(myApp.getCurUser().getFocusWatch().getEid() + "device_shutdown_permission",
                                    poweroff_switch);
                        }
                    }

                } else if (rc == -200) {
                    ToastUtil3.showToast(WatchManagerActivity.this, getString(2131889996), Toast.LENGTH_SHORT);
                } else if (rc == -201 || rc == -202) {
                    ToastUtil3.showToast(WatchManagerActivity.this, getString(2131889324), Toast.LENGTH_SHORT);
                } else if (rc == -12) {
                    ToastUtil3.showToast(WatchManagerActivity.this, getString(2131890610), Toast.LENGTH_SHORT);
                }
                break;
            case 60052://获取手表设置
                // The scalar keys are cached only when present and non-empty. Server names map to
                // cache suffixes: auto_answer becomes watch_auto_receive, white_list_on becomes
                // watch_white_list, sms_filter becomes watch_sms_filter, fcm_onoff becomes
                // watch_fcm_onoff, the onoff inside sos_sms becomes watch_sos_sms, and
                // poweroff_switch becomes device_shutdown_permission. CloudPhotos and
                // report_fault_onoff keep their names. The silence and sleep lists are handed to
                // netService to save.
                reqPl = (JSONObject) data.get("PL");
                if (rc == 1) {
                    if (reqPl.containsKey("SilenceList")) {
                        String silenceListStr = (String) reqPl.get("SilenceList");
                        myApp.getNetService().saveSilenceList(watchData.getEid(), silenceListStr);
                    }

                    if (reqPl.containsKey("operation_mode_value")) {
                        String operation_mode_value = (String) reqPl.get("operation_mode_value");
                        if (operation_mode_value != null && operation_mode_value.length() > 0) {
                            myApp.setValue(watchData.getEid() + "operation_mode_value", Integer.parseInt(operation_mode_value));
                        }
                    }
                    if (reqPl.containsKey("SleepList")) {
                        String sleepListStr = (String) reqPl.get("SleepList");
                        myApp.getNetService().saveSleepList(watchData.getEid(), sleepListStr);
                    }
                    if (reqPl.containsKey("auto_answer")) {
                        String auto_answer = (String) reqPl.get("auto_answer");
                        if (auto_answer != null && auto_answer.length() > 0) {
                            myApp.setValue(watchData.getEid() + "watch_auto_receive", auto_answer);
                        }
                    }
                    if (reqPl.containsKey("white_list_on")) {
                        String white_list_on = (String) reqPl.get("white_list_on");
                        if (white_list_on != null && white_list_on.length() > 0) {
                            myApp.setValue(watchData.getEid() + "watch_white_list", white_list_on);
                        }
                    }
                    if (reqPl.containsKey("sms_filter")) {
                        String sms_filter = (String) reqPl.get("sms_filter");
                        if (sms_filter != null && sms_filter.length() > 0) {
                            updateSmsFilter(Integer.parseInt(sms_filter));
                            myApp.setValue(watchData.getEid() + "watch_sms_filter", sms_filter);
                        }
                    }
                    if (reqPl.containsKey("CloudPhotos")) {
                        String cloudphotos_onoff = (String) reqPl.get("CloudPhotos");
                        if (cloudphotos_onoff != null && cloudphotos_onoff.length() > 0) {
                            myApp.setValue(watchData.getEid() + "CloudPhotos", cloudphotos_onoff);
                        }
                    }

                    if (reqPl.containsKey("report_fault_onoff")) {
                        String report_fault_onoff = (String) reqPl.get("report_fault_onoff");
                        if (report_fault_onoff != null && report_fault_onoff.length() > 0) {
                            myApp.setValue(watchData.getEid()+"report_fault_onoff",report_fault_onoff);
                        }
                    }
                    if (reqPl.containsKey("fcm_onoff")) {
                        String fcm_onoff = (String) reqPl.get("fcm_onoff");
                        if (fcm_onoff != null && fcm_onoff.length() > 0) {
                            myApp.setValue(watchData.getEid() + "watch_fcm_onoff",fcm_onoff);
                        }
                    }

                    if (reqPl.containsKey("sos_sms")) {
                            String sos_sms = (String) reqPl.get("sos_sms");
                        if (sos_sms != null && !TextUtils.isEmpty(sos_sms)) {
                            String onoff = (String) ((JSONObject) JSONValue.parse(sos_sms)).get("onoff");
                            myApp.setValue( watchData.getEid() + "watch_sos_sms",onoff);
                        }
                    }

                    if(reqPl.containsKey("poweroff_switch")) {
                        String poweroff_switch = (String) reqPl.get("poweroff_switch");
                        if(poweroff_switch != null && !TextUtils.isEmpty(poweroff_switch)){
                            myApp.setValue(watchData.getEid() + "device_shutdown_permission",
                                    poweroff_switch);
                        }
                    }

                    // One redraw after all keys are stored.
                    refreshSwitchStates();
                } else if ((rc == -201 || rc == -202) && !fromSearch) {
                    ToastUtil3.showToast(WatchManagerActivity.this, getString(2131889324), Toast.LENGTH_SHORT);
                }
                break;
            //手表请求此协议
            case 70142:
                if (rc == 1) {
                    // The sync_array is parsed into contactList. If the user's own entry has an
                    // id, it is deleted with sendRemoveContactReq, and its nickname is used for
                    // the leave request. The raw array is cached as device_contact.
                    JSONArray syncArray = (JSONArray) ((JSONObject) data.get("PL")).get("sync_array");
                    String json = syncArray.toString();
                    //解析传过来的json,存储到相应位置
                    contactList = CloudBridgeUtil.parseContactListFromJsonStr(json);
                    String relation1 = getMyApp().getCurUser().getRelation(watchData.getEid());
                    if (contactList != null && contactList.size() > 0) {
                        for (PhoneNumber phoneNumber : contactList) {
                            if (null != phoneNumber.userEid && phoneNumber.userEid.equals(myApp.getCurUser().getEid())) {
                                if (null != phoneNumber.id) {
                                    sendRemoveContactReq(watchData.getEid(), watchData.getFamilyId(),phoneNumber.id);
                                    relation1 = myApp.getPhoneNumberFamilyNickname(phoneNumber);
                                }
                                break;
                            }
                        }
                    }
                    sendRemoveFromGroupReq(this.myApp.getCurUser().getEid(), familyId, relation1);
                    //更新到appConfig
                    myApp.setValue(watchData.getEid() + "device_contact", json);
                } else if (rc == -201 || rc == -202) {
                    ToastUtil3.showToast(WatchManagerActivity.this, getString(2131891238),
                            Toast.LENGTH_SHORT);
                    hideUnbindLoading();
                } else if (rc == -13) {
                    sendRemoveFromGroupReq(this.myApp.getCurUser().getEid(), familyId, getMyApp().getCurUser().getRelation(watchData.getEid()));
                } else {
                    ToastUtil3.showToast(WatchManagerActivity.this, getString(2131891238),
                            Toast.LENGTH_SHORT);
                    hideUnbindLoading();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Nothing to confirm here: the loading dialog is used only in its loading state, with the
     * error layout hidden.
     */
    @Override
    public void confirmClick() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case 2131362213://解绑按钮
                showUnbindDialog();
                break;
            case 2131362236:
                // App notify is local only: it starts or stops the foreground service and stores
                // app_notify_onoff, with no server request.
                if (FrontServiceUtils.isStartFrontService(myApp)) {
                    myApp.setValue("app_notify_onoff", false);
                    FrontServiceUtils.stopFrontService(netService);
                } else {
                    myApp.setValue("app_notify_onoff", true);
                    FrontServiceUtils.startFrontService(myApp, netService, null, null);
                }
                refreshAppNotifySwitch();
                break;
            case 2131362256:
                if(!myApp.isMeAdmin(watchData)){
                    ToastUtil3.showToast(this,getString(2131889300),Toast.LENGTH_LONG);
                    return;
                }
                if ((myApp.getStringValue(myApp.getCurUser().getFocusWatch().getEid() + "CloudPhotos", "0")).equals("0")) {
                    setWatchSwitch("CloudPhotos", "1");
                } else {
                    setWatchSwitch("CloudPhotos", "0");
                }
                break;
            case 2131362366:
                BaiDuStatCollect.onBaiDuStatHandlerById(this,94);
                if(!myApp.isMeAdmin(watchData)){
                    ToastUtil3.showToast(this,getString(2131889300),Toast.LENGTH_LONG);
                    return;
                }

                if ((myApp.getStringValue(myApp.getCurUser().getFocusWatch().getEid() + "report_fault_onoff", "0")).equals("0")) {
                    setWatchSwitch("report_fault_onoff", "1");
                } else {
                    setWatchSwitch("report_fault_onoff", "0");
                }
                break;
            case 2131362390:
                if (myApp.getStringValue(watchData.getEid() + "watch_sos_sms", "0").equals("0")) {
                   setSosSms("1");
                } else {
                   setSosSms("0");
                }
                break;
            case 2131362420:
                if(!myApp.isMeAdmin(watchData)){
                    ToastUtil3.showToast(this,getString(2131889300),Toast.LENGTH_LONG);
                    return;
                }
                // fcm defaults to "1", so with nothing cached, a tap turns it off.
                if (myApp.getStringValue(myApp.getCurUser().getFocusWatch().getEid() + "watch_fcm_onoff", "1").equals("0")) {
                   setWatchSwitch("fcm_onoff", "1");
                } else {
                  setWatchSwitch("fcm_onoff", "0");
                }
                break;
            case 2131362426:
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 93);
                if (!myApp.isMeAdmin(watchData)) {
                    ToastUtil3.showToast(this, "需要管理员权限", Toast.LENGTH_LONG);
                    return;
                }
                // Turning the white list on goes through a confirm dialog, while turning it off is
                // immediate. A missing value counts as "1".
                if (myApp.getStringValue(myApp.getCurUser().getFocusWatch().getEid() + "watch_white_list", "1").equals("0")) {
                    BottomSelectorDialog dialog = new BottomSelectorDialog(this, getString(2131890097),
                            BottomSelectorDialog.TYPE.TYPE_NOR, 0, true, false, getString(2131891831));
                    dialog.setConfirmCallback(new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                        @Override
                        public kotlin.Unit invoke() {
                           setWatchSwitch("white_list_on", "1");
                            return null;
                        }
                    });
                    dialog.show();
                } else {
                  setWatchSwitch("white_list_on", "0");
                }

                break;
            case 2131365601:
                if(CommonUtil.isShenDunOn( myApp, this))
                    return;
                startActivity(new Intent(this, WatchEmergencyAlarmActivity.class));
                break;
            case 2131365613: {
                BaiDuStatCollect.onBaiDuStatHandlerById(this,79);
                String message = findWatchContent;
                // In focus mode (isInSilenceTime returns 4) the dialog text changes and the
                // command is still allowed. On confirm, any other positive silence state blocks
                // it, and so does watch state 2.
                if(myApp.isInSilenceTime(watchData.getEid())==4) {//聚焦模式下
                    message =getString(2131887717);
                }
                BottomSelectorDialog dialog = new BottomSelectorDialog(this, findWatchTitle,
                        BottomSelectorDialog.TYPE.TYPE_NOR, 0, true, false,message);
                dialog.setConfirmCallback(new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke() {
                        if(myApp.isInSilenceTime(watchData.getEid())>0&&myApp.isInSilenceTime(watchData.getEid())!=4){
                            ToastUtil3.showMessage(WatchManagerActivity.this, getString(2131888618));
                            return null;
                        }
                        Integer state = (Integer) myApp.getmWatchIsOn().get(watchData.getEid());
                        if(state != null && state == 2){
                            //表示关机状态，不做处理
                            ToastUtil3.showToast(WatchManagerActivity.this,getString(2131891776), Toast.LENGTH_SHORT);
                            return null;
                        }
                        sendFindWatchCmd();
                        return null;
                    }
                });
                dialog.show();
                break;
            }
            case 2131365618:
                BaiDuStatCollect.onBaiDuStatHandlerById(this,95);
                startActivity(new Intent(this, FlowStatiticsActivity2.class));
                break;
            case 2131365627:
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 78);
                startActivity(new Intent(this, FunctionControlActivity.class));
                break;
            case 2131365677: {
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 87);
                // The long-battery config opens its own screen before the isShenDunOn check that
                // guards the low-power screen.
                if(myApp.getCurWatchConfigData().isSwitch_long_battery()){
                    Intent intent = new Intent(this, LongBatteryActivity.class);
                    startActivity(intent);
                    return;
                }
                String eid = myApp.getCurUser().getFocusWatch().getEid();
                if(CommonUtil.isShenDunOn( myApp, this))
                    return;
                Intent intent = new Intent(this, LowPowerDisableActivity.class);
                intent.putExtra("watch_eid", eid);
                startActivity(intent);
                break;
            }
            case 2131365761:
                BaiDuStatCollect.onBaiDuStatHandlerById(this,84);
                startActivity(new Intent(this, VolumeActivity.class));
                break;
            case 2131365797:
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 86);
                startActivity(new Intent(this, SedentaryActivity.class));
                break;
            case 2131365941: {
                HashMap<String,String> paramsPd = new HashMap<String, String>();
                paramsPd.put("type","forgotpwd_clearpwd_click");
                paramsPd.put("device_type",watchData.getDeviceType());
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 184, paramsPd);
                startActivity(new Intent(this, WatchPasswordUnlockMainActivity.class));
                break;
            }
            case 2131365541:
                startActivity(new Intent(this, AliMSBindActivity.class));
                break;
            case 2131365542:
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 77);
                startActivity(new Intent(this, WechatNoticeBindActivity.class));
                break;
            case 2131365582:
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 85);
                startActivity(new Intent(this, AlarmClockActivity.class));
                break;
            case 2131365583:
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 91);
                startActivity(new Intent(this, DeviceAutoAnswerActivity.class));
                break;
            case 2131365586:
              BaiDuStatCollect.onBaiDuStatHandlerById(this,89);
              startActivity(new Intent(this, OperationSelectActivity.class));
                break;
            case 2131365587:
                if(CommonUtil.isShenDunOn( myApp, this))
                    return;
                BaiDuStatCollect.onBaiDuStatHandlerById(this,83);
                startActivity(new Intent(this, WRemoteLossActivity.class));
                break;
            case 2131365588:
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 82);
                showShutdownDialog();
                break;
            case 2131365589:
                if(!myApp.isMeAdmin(watchData)){
                    ToastUtil3.showToast(this, getString(2131889300), Toast.LENGTH_LONG);
                    return;
                }
                showShutdownPermissionDialog();
                break;
            case 2131365590:
                if(CommonUtil.isShenDunOn( myApp, this))
                    return;
                BaiDuStatCollect.onBaiDuStatHandlerById(this,88);
                // Silence type 1, types 2 and 3, and everything else open three different screens.
                if(myApp.getCurWatchConfigData().getSilence_type() == 1){//弹窗模式
                    startActivity(new Intent(this, RefuseClassDisturbActivity.class));
                }else
                if(myApp.getCurWatchConfigData().getSilence_type() == 2||myApp.getCurWatchConfigData().getSilence_type() == 3){//聚焦模式
                    startActivity(new Intent(this, FocusTimeMainActivity.class));
                }else {//静默模式
                    startActivity(new Intent(this, SilenceVolumeActivity.class));
                }
                break;
            case 2131365591: {
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 90);
                startActivity(new Intent(this, SleepTimeActivity.class));
                break;
            }
            case 2131365592:
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 92);
                showSmsFilterDialog();
                break;
            case 2131365593: {
                // Version-control value "1" opens the settings screen with this watch's EID. Value
                // "2" opens one screen and anything else opens another, and neither of those two
                // gets an EID extra.
                if ("1".equals(myApp.getVerControlValue(myApp.getVerTxx(watchData,false), myApp.getCurWatchConfigData().
                        getValue_wifi_type()))) {
                    BaiDuStatCollect.onBaiDuStatHandlerById(this,80);
                    startActivity(new Intent(this, WatchWifiSettingActivity.class).
                            putExtra("eid", watchData.getEid()));
                } else {
                    if ("2".equals(myApp.getVerControlValue(myApp.getVerTxx(watchData,false), myApp.getCurWatchConfigData().
                            getValue_wifi_type()))) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(this, 81);
                        startActivity(new Intent(this, WatchWifiActivity2.class));
                    } else {
                        startActivity(new Intent(this, WatchWifiActivity.class));
                        BaiDuStatCollect.onBaiDuStatHandlerById(this,81);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Two options, on first and off second. A cached device_shutdown_permission of "1" preselects
     * on; anything else preselects off.
     */
    private void showShutdownPermissionDialog() {
        String permission = myApp.getStringValue(watchData.getEid() + "device_shutdown_permission", "0");
        ArrayList<XunSingleSelectDialog.SelectOption> options = new ArrayList<>();
        options.add(new XunSingleSelectDialog.SelectOption(getString(2131889769), null, Objects.equals(permission, "1")));
        options.add(new XunSingleSelectDialog.SelectOption(getString(2131887209), null, !Objects.equals(permission, "1")));
        XunSingleSelectDialog dialog = new XunSingleSelectDialog(this);
        dialog.setTitle(getString(2131890670));
        dialog.setSubTitle(getString(2131890671));
        dialog.setConfirmText(getString(2131887298));
        dialog.setCancelText(getString(2131886966));
        dialog.setData(options);
        dialog.setOnConfirmListener(option -> onShutdownPermissionSelected(options, dialog, option));
        dialog.show();
    }

    /**
     * Position 0 means on and writes poweroff_switch "1"; any other position writes "0". The card
     * text changes at once, before the server answers, and the cached value follows in the 60032
     * case.
     */
    private Unit onShutdownPermissionSelected(ArrayList<XunSingleSelectDialog.SelectOption> options,
                                              XunSingleSelectDialog dialog, XunSingleSelectDialog.SelectOption option) {
        int index = options.indexOf(option);
        cardShutdownPermission.setArrowText(getString(index == 0 ? 2131889760 : 2131887207));
        setWatchSwitch("poweroff_switch", index == 0 ? "1" : "0");
        dialog.dismiss();
        return null;
    }

    /**
     * 点击消息推送选择事件
     */
    private void showSmsFilterDialog() {

        ArrayList<String> productNameList = new ArrayList<>();
        productNameList.add(getText(2131887450).toString());
        productNameList.add(getText(2131887453).toString());
        // The third option is dropped for isDevice701 watches, so only values 0 and 1 can be
        // chosen there.
        if(!watchData.isDevice701()) {
            productNameList.add(getText(2131887454).toString());
        }

        BottomSelectorDialog<String> saveDialog = new BottomSelectorDialog<>(this,
                getText(2131887449).toString(),
                BottomSelectorDialog.TYPE.TYPE_SEL, 2131559318, true, true, null,
                true, false, getResources().getString(2131887298),
                getResources().getString(2131886966), 16f, true, true, null, null, true,
                getString(2131887452));
        saveDialog.setData(productNameList);
        // The current card text preselects its position in the list; a text not in the list gives
        // -1.
        if (!cardSmsFilter.getArrowTextView().getText().toString().isEmpty()) {
            saveDialog.setSelected(productNameList.indexOf(cardSmsFilter.getArrowTextView().getText().toString()));
        }
        saveDialog.setItemCallback(new kotlin.jvm.functions.Function1<String, kotlin.Unit>() {

            @Override
            public kotlin.Unit invoke(String s) {
                // The chosen position is the filter value itself: the second entry writes "1".
                // Nothing is sent when it equals smsFilter.
                int index = productNameList.indexOf(s);
                if (smsFilter != index) {
                   setWatchSwitch("sms_filter", Integer.toString(index));
                }
                saveDialog.dismiss();
                return null;
            }
        });
        saveDialog.show();
    }

    /**
     * 手表关机设置
     */
    private void showShutdownDialog() {

        // Watches that are not isDevice102, or that are controlled by version "T29", get the hour
        // picker. The others only confirm an immediate shutdown with 0 minutes, which also resets
        // both delay fields.
        if (!watchData.isDevice102() || myApp.isControledByVersion(watchData, false, "T29")) {
            showShutdownTimePicker();
            return;
        }
        BottomSelectorDialog dialog = new BottomSelectorDialog(this, shutdownTitle,
                BottomSelectorDialog.TYPE.TYPE_NOR, 0, true, false, getString(2131887310));
            dialog.setConfirmCallback(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    shutdownMinutes = 0;
                    shutdownHours = 0;
                    sendPowerOffCmd(shutdownMinutes);
                    return null;
                }
            });
        dialog.show();
    }

    private void showShutdownTimePicker() {

        // The first column has 13 entries: the plain label for an immediate shutdown, then the
        // label with a separator, a number N and a unit string, for N from 1 to 12. The other two
        // columns hold one fixed entry each.
        ArrayList<String> shutdown_time_hours = new ArrayList<>();
        shutdown_time_hours.add(getString(2131890669));
        for(int i=1;i<=12;i++) {
            shutdown_time_hours.add(getString(2131890669)+"，" + i+getString(2131886850));
        }
        ArrayList<String> shutdown_time_minute = new ArrayList<>();
        shutdown_time_minute.add(getString(2131890669));
        ArrayList<String> shutdown_time_second = new ArrayList<>();
        shutdown_time_second.add("");
        XunPickViewSelectDialog<ArrayList<String>> pickDate = new XunPickViewSelectDialog<>(this,
                getString(2131890669),"",shutdown_time_hours,shutdown_time_second,shutdown_time_minute,new XunPickViewSelectDialog.BtnClick(){
            @Override
            public void onConfirm(@NonNull String item, @NonNull String item2, @NonNull String item3) {
                shutdownSelection = item;
                if(item.equals(getString(2131890669))) {
                    shutdownMinutes = 0;
                    shutdownHours = 0;

                }else{
                    // All non-digits are stripped to recover N, so the label and unit strings must
                    // carry no digits of their own. The entry for 3 yields "3", which gives 180
                    // minutes and 3 hours.
                    String hours = Pattern.compile("[^0-9]").matcher(item).replaceAll("").trim();
                    int m = Integer.parseInt(hours);
                    shutdownMinutes = m * 60;
                    shutdownHours = m;

                }
                sendPowerOffCmd(shutdownMinutes);

            }

            @Override
            public void onCancel() {

            }
        });
        pickDate.setDisable3D(true);
        pickDate.show();

    }

    /**
     * Admins first pass the offline-location check, then confirm and delete the whole group.
     * Members confirm and go through requestContacts before leaving. Both paths check the network
     * before showUnbindLoading, so a failed check never sets isUnbinding.
     */
    private void showUnbindDialog() {
        if (getMyApp().getCurUser().isMeAdminByWatch(watchData)) {

            ensureCloseOfflineThenRun(new Runnable() {
                @Override
                public void run() {
                    BottomSelectorDialog dialog = new BottomSelectorDialog(WatchManagerActivity.this, getText(2131891235).toString(),
                            BottomSelectorDialog.TYPE.TYPE_NOR, 0, true, false,
                            getString(2131887190), false, false,
                            getString(2131887298),
                            getString(2131886966));
                    dialog.setButtonVertical(true);
                    dialog.setRightWarnStyle(true);
                    dialog.setConfirmCallback(() -> {
                        if (!ToolUtils.isNetworkAvailable(WatchManagerActivity.this)) {
                            ToastUtil3.showToast(WatchManagerActivity.this, getString(2131889324), Toast.LENGTH_SHORT);
                            return null;
                        }
                        showUnbindLoading();
                        sendDeleteGroupReq(familyId);
                        return null;
                    });
                    dialog.show();
                }
            });
        } else {
            BottomSelectorDialog dialog = new BottomSelectorDialog(this, getText(2131891235).toString(),
                    BottomSelectorDialog.TYPE.TYPE_NOR, 0, true, false,
                    getString(2131890138), false, false,
                    getString(2131887298),
                    getString(2131886966));
            dialog.setButtonVertical(true);
            dialog.setRightWarnStyle(true);
            dialog.setConfirmCallback(() -> onMemberUnbindConfirmed());
            dialog.show();
        }

    }

    /**
     * 非管理员退出群组
     */
    private Unit onMemberUnbindConfirmed() {
        // The loading state is raised before the first request, so back is blocked while the
        // contacts answer is pending.
        if (!ToolUtils.isNetworkAvailable(this)) {
            ToastUtil3.showToast(this, this.getString(2131889324), Toast.LENGTH_SHORT);
            return null;
        }
        showUnbindLoading();
        requestContacts();
        return null;
    }

    /**
     * Serialises contactList into contactArray with the server's field names. sub_number, ring,
     * user_eid, user_gid and name (from nickname) are written only when set, while number,
     * contact_weight, attri and timeStampId always are. The array is written as phone_white_list,
     * and an empty list writes an empty array. Returns setMapValue's result, or -1 without a net
     * service.
     */
    int syncContactsToServer() {
        if (contactList.size() >= 0) {
            contactArray.clear();
            for (int i = 0; i < contactList.size(); i++) {
                JSONObject contact = new JSONObject();
                contact.put("number", contactList.get(i).number);
                if (contactList.get(i).subNumber != null && contactList.get(i).subNumber.length() > 0) {
                    contact.put("sub_number", contactList.get(i).subNumber);
                }
                if (contactList.get(i).ring != null) {
                    contact.put("ring", contactList.get(i).ring);
                }
                if (contactList.get(i).userEid != null) {
                    contact.put("user_eid", contactList.get(i).userEid);
                }
                if (contactList.get(i).userGid != null) {
                    contact.put("user_gid", contactList.get(i).userGid);
                }
                if (contactList.get(i).nickname != null) {
                    contact.put("name", contactList.get(i).nickname);
                }
                contact.put("contact_weight", contactList.get(i).weight);
                contact.put("attri", contactList.get(i).attri);
                contact.put("timeStampId", contactList.get(i).timeStampId);
                contactArray.add(contact);
            }
        }
        if (myApp.getNetService() != null) {
            return myApp.getNetService().setMapValue(watchData.getEid(), watchData.getFamilyId(), "phone_white_list",
                    contactArray.toString(), this);
        }
        return -1;
    }
}
