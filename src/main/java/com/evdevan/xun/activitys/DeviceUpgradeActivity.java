/*
 * Shows a watch's firmware version, checks whether a newer version exists, and drives the update
 * to the end. An update can start in three ways. A cloud message (sub_action 300) asks the watch
 * to update itself. The phone can push the downloaded file over Bluetooth, through WearableManager
 * and FotaOperator when isDevice102 is true, or through a plain RFCOMM socket otherwise. After a
 * timeout, a status query (sub_action 504) asks the watch which version it runs. Progress lives in
 * curStep, which only setStep assigns; setStep also sets the header, button and timers, and the
 * handlers, event observers and doCallBack read curStep to drop messages that no longer fit.
 * onDestroy moves to STEP_DISCARD, so late replies and handler messages are ignored.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.WatchDataDao;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.mediatek.ctrl.fota.common.FotaOperator;
import com.mediatek.ctrl.fota.common.FotaVersion;
import com.mediatek.ctrl.fota.common.IFotaOperatorCallback;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.WatchChange.WatchChangeData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.beans.WatchUpDateInfo;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MD5;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.alipayLoginUtil.NetworkRequestUtils;
import com.brarovia.ui_component.xunbutton.XunLargeButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.UUID;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * The screen passes itself as the callback of each cloud request it builds (doCallBack), and as
 * the click listener of the back icon, the settings icon and the update button.
 */
@SuppressWarnings("deprecation")
public class DeviceUpgradeActivity extends NormalActivity implements CloudCallback
        , View.OnClickListener{

    /**
     * The single action button. Many paths write its text and enabled state, but
     * setActionButtonText skips its change while onUpdating or onCheckUpdate is set.
     */
    private XunLargeButton btnSystemUpdate;
    /**
     * Receives the download results from myApp.downWatchBin, the 12-minute update timeout and the
     * 20-second reconnect timer. onCreate creates it before initComponents, and setStep uses it,
     * so no step change can happen earlier.
     */
    private UpdateHandler updateHandler;
    // The handler reaches this screen only through a weak reference to this holder: the screen
    // keeps the holder, so the handler works as long as the screen lives.
    private UpdateHandler.ActivityHolder updateHandlerHolder;
    /**
     * Runs the delayed main-thread tasks: the 5-second wait in startBtScan before handleIntent,
     * and the 3-second wait in startFotaWhenReady before the transfer starts.
     */
    private Handler delayHandler;
    private BralalorApp app;
    private ImageView imgStatus;
    private TextView textStatus, textVer, textDesc;
    private WatchUpDateInfo watchUpDateInfo;
    private WatchData watchData;

    /**
     * Filled by the background task in connectRfcomm and read by the RFCOMM transmit task, so a
     * transfer needs a connect that succeeded first.
     */
    private BluetoothSocket mSocket;
    /**
     * Not the socket's input: openDownloadFile points it at the downloaded firmware file, and the
     * transmit task copies from it into outputStream.
     */
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Fixed service UUID passed to createRfcommSocketToServiceRecord in connectRfcomm.
     */
    private static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Created in initComponents. It shows a warning dialog for pairing requests during
     * STEP_NEED_BT_SCAN. onDestroy unregisters it and ignores any failure to do so.
     */
    private BluetoothPairingReceiver pairingReceiver = null;

    /**
     * doCallBack re-sends the start message while e2eRetryCount stays at or below this. Trace:
     * failure 1 sets the count to 1 and re-sends; failure 2 sets 2 and re-sends; failure 3 sets 3,
     * which is above 2, so the count resets and the step becomes STEP_FOTA_ERROR. That gives three
     * sends in all.
     */
    private final static int E2E_MSG_RETRY_TIMES = 2;
    /**
     * Static, so all instances of this screen share the count. onDestroy and the give-up path
     * reset it to 0.
     */
    private static int e2eRetryCount = 0;


    /**
     * Current update step. Several places compare steps with < and >=, so the numbers matter.
     * STEP_FOTA_ERROR (6), STEP_DISCARD (7) and STEP_ERROR (8) are all above STEP_UPDATE_SUCCESS
     * (5). A check such as getStep() >= STEP_BT_TRANS_END therefore also matches the error and
     * discarded steps.
     */
    private int curStep = 0;
    /**
     * Chooses what a click on the update button does: false runs a new check, true starts the
     * update path picked by the current step.
     */
    private boolean hasUpdate = false;

    private FotaOperator fotaOperator;
    /**
     * Message codes of updateHandler. HANDLER_WAITE_UPDATE, UPDATE_DOWN_OK and UPDATE_DOWN_ERROR
     * come back through the handler that startDownloadBin passes to myApp.downWatchBin.
     * connectRfcomm posts CONNECT_FAIL one second after a failed connect.
     */
    private static final int UPDATE_DOWN_ERROR =259;
    private static final int HANDLER_WAITE_UPDATE = 257;
    private static final int UPDATE_DOWN_OK = 258;
    private static final int CONNECT_FAIL = 263;

    /**
     * Codes that fotaHandler switches on. FOTA_TRANSFER_TIMEOUT is a local 60-second watchdog.
     * FOTA_PACKAGE_TRANS, FOTA_UPDATE_VIA_BT_SUCCESS and the negative values arrive as statuses
     * forwarded from fotaCallback. FOTA_RENBEVEX_FOTA is not a status: it is the type argument
     * that startFotaTransferTask passes to sendFotaFirmwareData.
     */
    private static final int FOTA_TRANSFER_TIMEOUT = -200;
    private static final int ONLINE_RESPONSE_UNKNOWN = -101;
    private static final int ONLINE_RESPONSE_BAD = -100;
    private static final int ONLINE_RESPONSE_WRONG_PARAM = -10;
    private static final int FOTA_UPDATE_VIA_BT_WRONG_PARAM = -6;
    private static final int FOTA_PACKAGE_TRANS = 2;
    private static final int FOTA_UPDATE_VIA_BT_SUCCESS = 3;
    private static final int FOTA_RENBEVEX_FOTA = 4;
    private static final int FOTA_TYPE_CHECK_TIME_OUT = -3;

    /**
     * FIRMWARE_RENBEVEX_IN_PROGRESS is the what of progress messages built in
     * fotaCallback.onProgress, with the percent in arg1. The negative values here are error
     * statuses that fotaHandler turns into STEP_FOTA_ERROR.
     */
    private static final int FIRMWARE_RENBEVEX_IN_PROGRESS = 100;
    private static final int FIRMWARE_UNKNOWN = -1;
    private static final int FIRMWARE_RENBEVEX_FOTA_ERROR = -5;
    private static final int FIRMWARE_DOWNLOAD_ERROR = -2;
    /**
     * The STEP_ values are split into two groups, but together they form one ordered scale from 0
     * to 8 that curStep takes.
     */
    private static final int STEP_START_CHECK_UPDATE = 0;
    private static final int STEP_E2E_TRANING = 1;
    private static final int STEP_NEED_BT_SCAN = 2;
    private static final int STEP_BT_TRANING = 3;
    private static final int STEP_FOTA_ERROR = 6;
    /**
     * Set on entering STEP_BT_TRANS_END. Handler delays count uptime only, so onResume also
     * compares wall-clock time against the same 12-minute limit.
     */
    private long stepStartTime = 0;

    private static final int STEP_BT_TRANS_END = 4;
    private static final int STEP_UPDATE_SUCCESS = 5;
    private static final int STEP_ERROR = 8;

    private static final int STEP_DISCARD = 7;
    /**
     * Posted 12 minutes after startWatchUpdate, STEP_BT_TRANING or STEP_BT_TRANS_END. Each of
     * these removes the old one first, so only one is pending. When it fires, UpdateHandler sends
     * the sub_action 504 status query.
     */
    private static final int UPTATE_MSG_FOTA_TIMEOUT = 10;

    /**
     * 20-second timer that calls reconnectDevice. For isDevice102, reconnectDevice arms it again,
     * so it repeats until state 3, an error or success step, or a missing address removes it.
     */
    private static final int RECONNECT_DEVICE_TIMEOUT = 11;

    /**
     * Bundle key read from UPDATE_DOWN_OK. UpdateHandler treats true as a passed md5 check and
     * goes on to the cloud start; false logs a failed check and stops.
     */
    private static final String KEY_CHECK_MD5_FAIL = "checkMd5";

    /**
     * Each task field also guards against a second run: the matching start method returns early
     * while the field is not null. cancelTransmitTask clears mTransmitTask. onPostExecute and
     * onCancelled clear mTransferTask. The error steps and CONNECT_FAIL clear mConnectTask.
     */
    private AsyncTask<Void, Void, Boolean> mTransmitTask = null;
    private AsyncTask<Void, Void, Void> mTransferTask = null;
    private AsyncTask<String, Void, Boolean> mConnectTask = null;

    /**
     * Counts RFCOMM connect failures in a row. connectRfcomm raises it on failure and resets it on
     * success. CONNECT_FAIL gives up once it reaches 3.
     */
    private int retryCount = 0;

    private View imgBack;
    private ImageButton imgSetting;
    /**
     * Copied from the intent extra "CheckUpdate"; the value 1 makes onCreate start a cloud check
     * at once.
     */
    private int checkUpdateMode = -1;

    /**
     * onUpdating and onCheckUpdate block setActionButtonText, so an event arriving mid-update or
     * mid-check cannot re-enable the button. startCheckingUi sets onCheckUpdate and
     * showUpdateStatus clears it. The upgrade-state event, setStep and resetUpdateState set or
     * clear onUpdating.
     */
    private boolean onUpdating = false;
    private boolean onCheckUpdate = false;

    /**
     * get watch move info
     */
    private boolean mIsWatchMove = false;
    private WatchChangeData mWatchChangeData = null;
    /**
     * When the intent's isWatchMove is true, onCreate loads watchData by this eid instead of
     * taking the focused watch.
     */
    private String oldEid = "";
    /**
     * Minimum time, in ms, that the checking state stays on screen; an upgrade.result event that
     * arrives sooner is shown after the rest of this time.
     */
    private int checkTimeValue = 1000;


    /**
     * Builds the version-info request for the watch's current version, passes it to
     * myApp.getWatchVerInfoJsonByReq and returns the "description" field of the JSON that comes
     * back. Returns null when the current version is null or no JSON comes back.
     */
    public String getVersionDescription(WatchData watchData){
        String curVersion = watchData.getVerCur();
        if(curVersion == null)
        {
            return null;
        }
        String resultJsonString = myApp.getWatchVerInfoJsonByReq(myApp.getWatchVerinfoReqJsonString(watchData,watchData.getVerCur()));
        if(resultJsonString != null)
        {
            JSONObject jsonObject = (JSONObject) JSONValue.parse(resultJsonString);
            String desc = (String) jsonObject.get("description");
            return desc;
        }
        return null;
    }

    /**
     * Set by checkPendingVersion when info is asked for a newer target version. The verinfo.result
     * event then takes that version's description instead of the current one and clears both
     * fields. onDestroy clears them as well.
     */
    private boolean pendingVerInfo = false;
    private String pendingVerName = null;

    /**
     * Same lookup as getVersionDescription, but for a given target version. Versions shorter than
     * 7 characters return null before any request is built; for example "1.0.1" (5 characters)
     * returns null.
     */
    private String getDescByVerinfo(WatchData watchData, String targetVer) {
        if (targetVer == null || targetVer.length() < 7) return null;
        String resultJsonString = myApp.getWatchVerInfoJsonByReq(
                myApp.getWatchVerinfoReqJsonString(watchData, targetVer));
        if (resultJsonString != null) {
            JSONObject jsonObject = (JSONObject) JSONValue.parse(resultJsonString);
            return (String) jsonObject.get("description");
        }
        return null;
    }

    /**
     * Runs when the watch reports state 1 or -4. With no usable target version, the screen shows
     * the current version as the latest. Otherwise it shows the target version in the version
     * field with the "latest" status and asks for that version's info; the description is filled
     * when the result event arrives. Without a network the pending fields are cleared, so a later
     * result event uses the current version's description.
     */
    private void checkPendingVersion() {
        String targetVer = findTargetVersion();
        if (targetVer == null || targetVer.length() < 7) {
            resetUpdateState(watchData != null ? watchData.getVerCur() : null);
            return;
        }

        pendingVerInfo = true;
        pendingVerName = targetVer;
        resetUpdateState(targetVer);

        if (getNetworkType() != NETWORK_TYPE_NONE) {
            myApp.checkWatchVerInfo(watchData, targetVer);
        } else {
            pendingVerInfo = false;
            pendingVerName = null;
        }
    }

    /**
     * Brings wearable connection callbacks onto the main thread. What 0 carries the new state in
     * arg1 and the old state in arg2. onDeviceChange sends arg1 -1 and leaves arg2 at the 0 that
     * obtainMessage gives.
     */
    private final Handler connectionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                {
                    int state = msg.arg1;
                    updateConnectionPreference(state, msg.arg2);
                    break;
                }
            }
        }
    };

    /**
     * Set in startCheckingUi; the upgrade.result branch measures from it how long the check has
     * shown so far.
     */
    long checkStartTime = 0L;
    /**
     * Handles app-wide "connect" events by name. Five names are acted on and any other name is
     * ignored. The observer is registered in initComponents with this screen as lifecycle owner.
     */
    private void onConnectEvent(ConnectEvent event) {
        // Answer to an update start. It uses the same rc values as the sub_action 300 reply in
        // doCallBack: 1 means the watch is already updating, 0 means the phone must push the file
        // over Bluetooth, -1 means low battery, -10 means a wrong parameter. Unlike doCallBack,
        // this branch does not check the current step first.
        if(event.getEventName().equals("com.evdevan.xun.action.firmware.update.check")) {
            String connectJsonString = event.getStringExtra("json_msg");
            if(connectJsonString != null){
                JSONObject connectObject = (JSONObject)JSONValue.parse(connectJsonString);
                JSONObject pl = CloudBridgeUtil.getCloudMsgPL(connectObject);
                if(pl != null){
                    int recode = CloudBridgeUtil.getCloudMsgRC(pl);
                    int curStep = getStep();
                    app.sdcardLog("DeviceUpgrade : FIRMWARE_UPDATE_CHECKRESULT recode "+ recode + ", curStep " + curStep);

                    if(recode == 1){
                        setStatusTextRes(R.string.fj_update_in_progress);
                        setStep(STEP_BT_TRANS_END);
                    }else if(recode == 0){
                        setStep(STEP_NEED_BT_SCAN);
                        startBtScan();
                    }else if(recode == -1){
                        setStatusText(getString(R.string.xq_battery_low_tip));
                        setStep(STEP_FOTA_ERROR);
                    }else if(recode == ONLINE_RESPONSE_WRONG_PARAM){
                        setStatusTextRes(R.string.update_set_error);
                        setStep(STEP_FOTA_ERROR);
                    }else{

                        // For any other rc, the watch's reported BtMac and VersionCur are compared
                        // with the stored ones. A different address is adopted, both in the data
                        // and in the intent extra that handleIntent reads, and the start is sent
                        // again. A different version is saved and sent to the cloud, and the
                        // screen ends in the error step. When neither differs, nothing changes.
                        String bt = (String)pl.get("BtMac");
                        String ver = (String)pl.get("VersionCur");
                        if(!bt.equals(watchData.getBtMac())){
                            app.sdcardLog("DeviceUpgrade : bt not match-btResp="+bt);
                            watchUpDateInfo.setBtMac(bt);
                            watchData.setBtMac(bt);
                            getIntent().putExtra("com.mediatek.hotknot.extra.DATA", watchUpDateInfo.getBtMac());
                            setStep(STEP_E2E_TRANING);
                            requestE2eUpdate();

                        }else if(!ver.equals(watchUpDateInfo.getCurVer())){
                            app.sdcardLog("DeviceUpgrade : onReceive ver not match-verResp="+ver);
                            watchUpDateInfo.setCurVer(ver);
                            watchData.setVerCur(ver);
                            WatchDataDao.getInstance(getApplicationContext()).saveWatchData(watchData);
                            NetworkRequestUtils.sendDeviceSet(myApp,DeviceUpgradeActivity.this,watchData.getEid(),"VersionCur",ver);
                            showVersionUpdated();
                            // STEP_START_CHECK_UPDATE is set first so that the STEP_FOTA_ERROR
                            // below is not skipped by setStep's same-step check when the screen
                            // was already in that step. Passing through it makes the error step's
                            // button and timer reset run every time.
                            setStep(STEP_START_CHECK_UPDATE);
                            myApp.checkUpdateWatch(DeviceUpgradeActivity.this, false,watchData);
                            setStep(STEP_FOTA_ERROR);
                            setStatusText(getString(2131887477));
                            ToastUtil3.show(DeviceUpgradeActivity.this, getString(R.string.device_update_tip_verupdate), Toast.LENGTH_SHORT);
                        }

                    }

                }


            }
        }
        else if(event.getEventName().equals("com.evdevan.xun.action.watch.ota.result")) {
            String connectJsonString = event.getStringExtra("json_msg");
            if (connectJsonString != null) {
                JSONObject connectObject = (JSONObject) JSONValue.parse(connectJsonString);
                JSONObject pl = CloudBridgeUtil.getCloudMsgPL(connectObject);

                // Results for other watches are dropped, and so are results that arrive in any
                // step other than STEP_BT_TRANS_END.
                String eid = CloudBridgeUtil.getCloudMsgSEID(connectObject);
                if (eid == null || !eid.equals(watchData.getEid())) {
                    return;
                }

                if (pl != null) {
                    int recode = CloudBridgeUtil.getCloudMsgRC(pl);
                    app.sdcardLog("DeviceUpgrade : receive update result " + recode);

                    if (getStep() != STEP_BT_TRANS_END) {
                        app.sdcardLog("DeviceUpgrade : CURRENT STEP is not BT_TRANS_END, ignore this msg.");
                        return;
                    }

                    // rc 1 stores the new version locally and in the cloud and moves to success.
                    // rc 0 shows the failed-download text. Any other rc leaves the step unchanged,
                    // so the 12-minute timeout still runs the status query.
                    if (recode == 1) {
                        // update success
                        // Update current watch version
                        if (watchUpDateInfo != null) {
                            app.sdcardLog("DeviceUpgrade : ACTION_RECEIVE_OTA_RESULT frameware update success " +
                                    watchUpDateInfo.getNewVerName());
                            watchData.setVerCur(watchUpDateInfo.getNewVerName());
                            WatchDataDao.getInstance(getApplicationContext()).saveWatchData(watchData);
                            NetworkRequestUtils.sendDeviceSet(myApp, DeviceUpgradeActivity.this,
                                    watchData.getEid(), "VersionCur", watchUpDateInfo.getNewVerName());
                        } else {
                            app.sdcardLog("DeviceUpgrade : ACTION_RECEIVE_OTA_RESULT NOTE " +
                                    "watchUpDateInfo is null");
                        }

                        setStep(STEP_UPDATE_SUCCESS);
                    }else if(recode == 0){
                        setStatusTextRes(R.string.download_firmware_fail);
                        setStep(STEP_FOTA_ERROR);
                    }
                }
            }

        }
        else if(event.getEventName().equals("com.evdevan.xun.action.upgrade.result"))
        {
            // An upgrade.result of type "watch" (the default type is "app") ends a check started
            // by startCheckingUi. Example: with checkTimeValue 1000 and a result after 300 ms, the
            // status is shown 700 ms later. If no check set checkStartTime, diffTime is the whole
            // epoch time and the status is shown at once.
            String type = event.getStringExtra("type","app");
            if(type.equals("watch"))
            {
                long diffTime = System.currentTimeMillis() - checkStartTime;
                if(diffTime > 0 && diffTime < checkTimeValue) {
                    // fotaHandler here is just a main-thread Handler. onDestroy removes its
                    // callbacks, so a status still pending is not shown after the screen is
                    // destroyed.
                    fotaHandler.postDelayed(() ->
                            showUpdateStatusDelayed(), checkTimeValue - diffTime);
                }else {
                    showUpdateStatus(true);
                }
            }
        }
        else if(event.getEventName().equals("com.evdevan.xun.action.watch.verinfo.result"))
        {
            // a pending target version takes the description of that version
            if (pendingVerInfo && pendingVerName != null) {
                String desc = getDescByVerinfo(watchData, pendingVerName);
                description = desc;
                pendingVerInfo = false;
                pendingVerName = null;
            } else {
                String desc = getVersionDescription(watchData);
                description = desc;
            }
            refreshDescription();
        }
        else if(event.getEventName().equals("com.evdevan.xun.action.watch.upgrade.state"))
        {
            // Defaults of -99 and "" mean a missing state falls to the default branch and a
            // missing eid fails the eid match.
            int state = event.getIntExtra("state",-99);
            String eid = event.getStringExtra("eid","");
            if(!eid.equals(watchData.getEid()))
            {
                LogUtil.w("DeviceUpgradeActivity","ACTION_WATCH_UPGRADE_STATE eid("+eid+") != CurWatchEid("+watchData.getEid()+")");
                return;
            }

            int code = -99;
            // States 0 and -1 mean an update is running and disable the button. States 1 and -4
            // mean up to date and look for a pending newer version. Any other state offers the
            // update again. onUpdating is set before setActionButtonText so the flag check inside
            // it sees the new value.
            switch (state){
                case 0:
                case -1:
                {
                    onUpdating = true;
                    postShowDisabledButton();
                    break;
                }
                case 1:
                case -4:
                {
                    onUpdating = false;
                    setActionButtonText(getString(R.string.up_to_date));
                    checkPendingVersion();
                    break;
                }
                default:
                {
                    onUpdating = false;
                    setActionButtonText(getString(R.string.update_hint));
                }
            }
            code = event.getIntExtra("code",-99);

            // A code of 0 overrides the state branch. For example, with state 1 and code 0 the "up
            // to date" text is posted first and the disabled button after it; both run on the UI
            // thread in that order, so the button ends disabled.
            if(code == 0){
                onUpdating = true;
                postShowDisabledButton();
            }

        }

    }

    /**
     * Posts to the UI thread so callers off the main thread can use it. On the main thread
     * runOnUiThread runs the action at once.
     */
    private void postShowDisabledButton() {
        runOnUiThread(() -> showDisabledButton());
    }

    /**
     * Used while a check runs: it shows a fixed text and disables the button until
     * showUpdateStatus or another state change writes the button again.
     */
    private void showPreparingButton() {
        btnSystemUpdate.setXunText(2131888656);
        btnSystemUpdate.setXunEnabled(false);
    }

    private void showDisabledButton() {
        btnSystemUpdate.setXunText(R.string.deviceupdate_update);
        btnSystemUpdate.setXunEnabled(false);
    }

    /**
     * The flag check runs on the calling thread when the call is made, not in the posted runnable.
     * When it passes, the button is always enabled as well as relabelled.
     */
    private void setActionButtonText(String text) {
        if (onUpdating || onCheckUpdate)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnSystemUpdate.setXunText(text);
                btnSystemUpdate.setXunEnabled(true);
            }
        });
    }

    private String description;
    /**
     * Returns "ver" only when the response has a non-empty downloadUrl. optString with a null
     * fallback returns null when the key is absent. A missing "ver" throws, and the catch turns
     * that into null. Example: {"ver":"V2","downloadUrl":""} gives null.
     */
    private String parseTargetVersionFromUpdateJson(String jsonStr) {
        if (jsonStr == null) return null;
        try {
            org.json.JSONObject json = new org.json.JSONObject(jsonStr);
            String downloadUrl = json.optString("downloadUrl", null);
            if (downloadUrl != null && !downloadUrl.isEmpty()) {
                return json.getString("ver");
            }
        } catch (Exception e) {
            LogUtil.e("DeviceUpgradeActivity_parseTargetVersionFromUpdateJson error", e);
        }
        return null;
    }

    /**
     * hasUpdate and onUpdating are cleared before setActionButtonText so its guard does not skip
     * the text; onCheckUpdate can still block it. The enabled state is set directly as well, so
     * the button works again even when the text is skipped.
     */
    private void resetUpdateState(String VerCur) {
        hasUpdate = false;
        onUpdating = false;
        setActionButtonText(getString(R.string.up_to_date));
        setActionButtonEnabled(true);
        textStatus.setText(getString(R.string.last_version));
        // Version strings longer than 20 characters are shown as up to eight characters from
        // index 15. The same rule is used in showUpdateStatus and showVersionUpdated.
        if (VerCur != null && VerCur.length() > 20) {
            // For example, a 21-character version keeps indexes 15 to 20, six characters; a
            // 30-character one keeps 15 to 22, eight characters.
            VerCur = VerCur.substring(15, Math.min(23, VerCur.length()));
        }
        if (VerCur != null) {
            textVer.setText(VerCur);
        }
    }

    /**
     * Tries three sources in order. First the cached update info's new version name, if it has at
     * least 7 characters. Next the "ver" of the update JSON, if that JSON has a download URL. Last
     * myApp's max version, when it differs from the current one. Returns null when no source gives
     * a version.
     */
    private String findTargetVersion() {
        if (watchUpDateInfo != null && watchUpDateInfo.getNewVerName() != null
                && watchUpDateInfo.getNewVerName().length() >= 7) {
            return watchUpDateInfo.getNewVerName();
        }
        String json = myApp.getWatchUpdateJsonByReq(myApp.getWatchUpdateReqJsonString(watchData));
        String parsed = parseTargetVersionFromUpdateJson(json);
        if (parsed != null) return parsed;
        String maxVer = myApp.watchUpdateMaxVersion(watchData);
        if (maxVer != null && watchData != null && watchData.getVerCur() != null
                && !maxVer.equals(watchData.getVerCur())) {
            return maxVer;
        }
        return null;
    }

    /**
     * Returns true, and also puts the screen into STEP_FOTA_ERROR with a message, when the phone
     * shares its network over Bluetooth or has an A2DP, headset or health device connected. Only
     * the click path without the cloud-update switch calls it, before starting a phone-side
     * transfer.
     */
    private boolean isBluetoothBusy()
    {
        if(isConnectedWithBluetooth())
        {
            setStatusText(getString(R.string.x96t_ota_in_progress));
            setStep(STEP_FOTA_ERROR);
            return true;
        }

        //手机是否有保持连接的蓝牙设备
        int a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);

        int headset= bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);

        int health= bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);

        app.sdcardLog("DeviceUpgrade : isBluetoothUsed "+a2dp +" "+headset+" "+health);

        if(a2dp == BluetoothProfile.STATE_CONNECTED
            || headset == BluetoothProfile.STATE_CONNECTED
            || health == BluetoothProfile.STATE_CONNECTED){
            setStatusText(getString(R.string.xposed_warn_disconnect_phone));
            setStep(STEP_FOTA_ERROR);
            return true;
        }


        return false;
    }
    /**
     * Reports whether the Bluetooth network type is connected. getNetworkInfo returns null on
     * phones without that type, and the resulting exception is caught and read as false.
     */
    private boolean isConnectedWithBluetooth(){
        try{
            ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
            NetworkInfo.State mobile = networkInfo.getState();
            if(NetworkInfo.State.CONNECTED == mobile){
                app.sdcardLog("DeviceUpgrade : isConnectWithBluetooth YES");
                return true;
            }
        }catch (Exception e){
            LogUtil.d("isConnectWithBluetooth - Do not support BLUETOOTH Ethernet");
        }
        return false;
    }

    private void showUpdateStatusDelayed() {
        showUpdateStatus(true);
    }

    /**
     * A result above 0 from showWatchUpdateResult means an update exists. In that case the step
     * goes to STEP_START_CHECK_UPDATE, so the next click opens showUpdateDialog, and the new
     * version and its description are shown. Otherwise the latest-version state is shown, with a
     * toast when showToast is true, and version info is requested so the description can be
     * filled. onCheckUpdate is cleared first so the button text calls here take effect.
     */
    private void showUpdateStatus(boolean showToast) {
        onCheckUpdate = false;
        int result = myApp.showWatchUpdateResult(this,watchData, true,false);
        if(result > 0)
        {
            hasUpdate = true;
        }else{
            hasUpdate = false;
        }
        if (hasUpdate) {
            setStep(STEP_START_CHECK_UPDATE);
            String newVer = fetchUpdateNewVersion();
            if(newVer != null){
                if (newVer.length() > 20) {
                    // Same display rule as in resetUpdateState: more than 20 characters keeps up
                    // to eight from index 15.
                    newVer = newVer.substring(15, Math.min(23, newVer.length()));
                }
                textVer.setText(newVer);
                textStatus.setText(getString(R.string.new_version));
            }

            String desc = fetchUpdateInfo();
            if (desc !=null) {
                description = desc;
                refreshDescription();
            }
            setActionButtonText(getString(R.string.update_hint));

            myApp.checkUpdateStateWatch(watchData);

        } else {
            setActionButtonText(getString(R.string.up_to_date));
            textStatus.setText(getString(R.string.last_version));
            if (showToast)
                ToastUtil3.show(getApplicationContext(), getText(R.string.last_version).toString(), Toast.LENGTH_SHORT);
            myApp.checkWatchVerInfo(watchData);
        }
    }

    /**
     * true gives both header views the device_update_header_warning color, false the normal one.
     * setStep passes false only for STEP_FOTA_ERROR, and the UpdateHandler download error does the
     * same.
     */
    private void setHeaderColor(boolean warning){
        if(warning){
            findViewById(R.id.header_top).setBackgroundColor(getResources().getColor(R.color.device_update_header_warning));
            findViewById(R.id.header_center).setBackgroundColor(getResources().getColor(R.color.device_update_header_warning));
        }else {
            findViewById(R.id.header_top).setBackgroundColor(getResources().getColor(R.color.device_update_header_normal));
            findViewById(R.id.header_center).setBackgroundColor(getResources().getColor(R.color.device_update_header_normal));
        }
    }

    public int getStep() {
        return curStep;
    }
    /**
     * Does nothing when the step is unchanged, so a caller that needs a step's side effects to run
     * again must pass through another step first. Steps without a case here,
     * STEP_START_CHECK_UPDATE and STEP_DISCARD, only record the value. The side effects touch
     * views and handlers on the calling thread.
     */
    private void setStep(int step)
    {
        if(curStep == step)
        {
            LogUtil.d("DeviceUpgradeActivity  step is the same " + step);
            return;
        }
        curStep = step;

        switch(step)
        {
            case STEP_E2E_TRANING:
            {
                setHeaderColor(true);
                setStatusText(getString(R.string.device_update_step_setting));
                //升级过程中，不允许点击
                postShowDisabledButton();
                setActionButtonEnabled(false);
                break;
            }
            case STEP_NEED_BT_SCAN:
            {
                setHeaderColor(true);
                setStatusText(getString(R.string.device_update_step_search));
                //升级过程中，不允许点击
                postShowDisabledButton();
                setActionButtonEnabled(false);
                break;
            }
            case STEP_BT_TRANING:
            {
                setHeaderColor(true);
                setStatusText(getString(R.string.firmware_download_in_progress));
                //升级过程中，不允许点击
                postShowDisabledButton();

                // Removing the old timeout first keeps a single pending one, so the 12 minutes
                // count from the latest step change.
                updateHandler.removeMessages(UPTATE_MSG_FOTA_TIMEOUT);
                //12分钟超时
                updateHandler.sendEmptyMessageDelayed(UPTATE_MSG_FOTA_TIMEOUT, 12 * 60 * 1000);
                break;
            }
            case STEP_BT_TRANS_END:
            {
                setHeaderColor(true);
                // Recorded for onResume, which measures the 12-minute limit in wall-clock time.
                stepStartTime = System.currentTimeMillis();
                updateHandler.removeMessages(UPTATE_MSG_FOTA_TIMEOUT);
                updateHandler.sendEmptyMessageDelayed(UPTATE_MSG_FOTA_TIMEOUT, 12 * 60 * 1000);
                // For isDevice102, the reconnect timer is armed here. While in this step,
                // updateConnectionPreference re-arms it on state 4 and removes it on state 3.
                if(watchData.isDevice102()){
                    //开启reconnect超时
                    updateHandler.sendEmptyMessageDelayed(RECONNECT_DEVICE_TIMEOUT, 20 * 1000);
                }
                //升级过程中，不允许点击
                postShowDisabledButton();
                textStatus.setText(R.string.fj_update_in_progress);
                break;
            }
            // The error step stops both timers, cancels the connect and RFCOMM transmit tasks, and
            // offers a retry. onUpdating is cleared before setActionButtonText so the retry text
            // is applied. mTransferTask is not cancelled here.
            case STEP_FOTA_ERROR:
            {
                setHeaderColor(false);
                imgStatus.setBackgroundResource(R.drawable.ic_warning);
                updateHandler.removeMessages(UPTATE_MSG_FOTA_TIMEOUT);
                updateHandler.removeMessages(RECONNECT_DEVICE_TIMEOUT);
                onUpdating = false;
                setActionButtonText(getString(R.string.x96t_retry));
                setActionButtonEnabled(true);
                if(mConnectTask != null){
                    mConnectTask.cancel(true);
                    mConnectTask = null;
                }
                cancelTransmitTask();
                break;
            }
            // Same clean-up as STEP_FOTA_ERROR but with the loading icon and a true header. The
            // sub_action 504 reply sets this step when the watch does not report the expected new
            // version.
            case STEP_ERROR:
            {
                setHeaderColor(true);
                imgStatus.setBackgroundResource(R.drawable.ic_loading);
                updateHandler.removeMessages(UPTATE_MSG_FOTA_TIMEOUT);
                updateHandler.removeMessages(RECONNECT_DEVICE_TIMEOUT);
                onUpdating = false;
                setActionButtonText(getString(R.string.x96t_retry));
                setActionButtonEnabled(true);
                if(mConnectTask != null){
                    mConnectTask.cancel(true);
                    mConnectTask = null;
                }
                cancelTransmitTask();
                break;
            }
            // Callers set watchData's current version to the new one before this step, so
            // showVersionUpdated shows the installed version. fetchUpdateInfo reads the
            // description against that version.
            case STEP_UPDATE_SUCCESS:
            {
                setHeaderColor(true);
                updateHandler.removeMessages(UPTATE_MSG_FOTA_TIMEOUT);
                updateHandler.removeMessages(RECONNECT_DEVICE_TIMEOUT);
                imgStatus.setBackgroundResource(R.drawable.ic_check_sign);
                setStatusTextRes(2131891278);
                hasUpdate = false;
                onUpdating = false;
                setActionButtonText(getString(R.string.up_to_date));
                description = fetchUpdateInfo();
                showVersionUpdated();
                break;
            }
        }
    }

    /**
     * Enabled shows white text, disabled shows the device_update_color_text02 color, so the look
     * matches the state.
     */
    private void setActionButtonEnabled(boolean enable)
    {
        btnSystemUpdate.setXunEnabled(enable);
        btnSystemUpdate.setXunTextColor(enable ? getResources().getColor(com.kwad.sdk.R.color.white)
                                        : getResources().getColor(R.color.device_update_color_text02));
    }

    /**
     * checkStartTime is what the upgrade.result branch measures against, to keep the checking
     * state visible for checkTimeValue ms.
     */
    private void startCheckingUi() {
        onCheckUpdate = true;
        checkStartTime = System.currentTimeMillis();
        runOnUiThread(() -> showPreparingButton());
    }

    /**
     * Despite its name, it does not scan. When the adapter is STATE_ON, it waits 5 seconds and
     * then calls handleIntent, which connects to the address stored in the intent extra. Otherwise
     * it shows an error, sets STEP_FOTA_ERROR and returns false. No caller uses the returned
     * value.
     */
    private boolean startBtScan() {
        app.sdcardLog("DeviceUpgrade : startBTScan");
        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleIntent(getIntent());
                }
            }, 5000);

            return true;
        } else {
            app.sdcardLog("DeviceUpgrade : startBTScan: bluetooth is off");
            setStatusTextRes( R.string.open_bt_powercap);
            setStep(STEP_FOTA_ERROR);
            return false;
        }
    }

    /**
     * Without a network it only shows a toast and changes no state. Otherwise it enters the
     * checking state, whose flag showUpdateStatus later clears, and asks myApp for the check.
     */
    private void checkWatchUpdate() {
        if (getNetworkType() == NETWORK_TYPE_NONE) {
            ToastUtil3.show( this, getString(R.string.network_error), Toast.LENGTH_SHORT);
        } else {
            startCheckingUi();
            myApp.checkUpdateWatch(this, false,watchData);
        }
    }

    /**
     * When the update info is missing, fetchUpdateInfo is tried once to fill it, and its return
     * value is not needed here. The md5 and updateHandler go to downWatchBin, whose result comes
     * back as an UpdateHandler message.
     */
    private void startDownloadBin() {
        if (watchUpDateInfo == null) {
            app.sdcardLog("DeviceUpgrade : NOTE startDownloadBin watchUpDateInfo is null");
            fetchUpdateInfo();
        }

        if (watchUpDateInfo != null) {
            setStatusText(getString(R.string.downloading_firmware));
            app.sdcardLog("DeviceUpgrade : startDownloadBin:" + watchUpDateInfo.getDownLoadUrl());
            myApp.downWatchBin(watchUpDateInfo.getDownLoadUrl(), updateHandler, watchUpDateInfo.getMd5());
        } else {
            app.sdcardLog("DeviceUpgrade : startDownloadBin: watchUpDateInfo is null");
            setStatusText(getString(R.string.mesage_bg_tip));
            setStep(STEP_FOTA_ERROR);
        }

    }

    /**
     * Needs watchData, so onCreate calls it only after loading that data. It ends by copying the
     * WATCH_UPDATE_INFO extra into watchUpDateInfo and storing its BT address in the extra that
     * handleIntent reads.
     */
    private void initComponents(){

        delayHandler = new Handler();

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        pairingReceiver = new BluetoothPairingReceiver();

        LiveEventBus.get("connect", ConnectEvent.class)
                .observe(this, this::onConnectEvent);

        if(watchData.isDevice102()){

            // Only isDevice102 watches use WearableManager. The same condition guards its use in
            // autoConnectDevice, reconnectDevice and onDestroy.
            boolean wmResult = WearableManager.getInstance().init(true, getApplicationContext(),
                    "we had", R.raw.p2p);
            app.sdcardLog("DeviceUpgrade : WearableManager init success:"+wmResult);
            WearableManager.getInstance().registerWearableListener(wearableListener);

        }


        if (getIntent().getSerializableExtra("WATCH_UPDATE_INFO") == null) {
            app.sdcardLog("DeviceUpgrade : initWatchUpdate watchUpDateInfo is null");
        } else {
            watchUpDateInfo = (WatchUpDateInfo) getIntent().getSerializableExtra("WATCH_UPDATE_INFO");
            getIntent().putExtra("com.mediatek.hotknot.extra.DATA", watchUpDateInfo.getBtMac());
        }
    }

    /**
     * Forwards connection changes to connectionHandler, so updateConnectionPreference always runs
     * on the main thread. The device scan and mode switch callbacks change nothing.
     */
    private final WearableListener wearableListener = new WearableListener() {
        @Override
        public void onDeviceScan(BluetoothDevice bluetoothDevice) {
            //do nothing
        }

        @Override
        public void onConnectChange(int oldState, int newState) {
            app.sdcardLog("DeviceUpgrade : [onConnectChange] old "+oldState+" new "+newState
            +"; isAvailable "+ WearableManager.getInstance().isAvailable());
            Message msg = connectionHandler.obtainMessage();
            msg.what = 0;
            msg.arg1 = newState;
            msg.arg2 = oldState;
            connectionHandler.sendMessage(msg);
        }

        @Override
        public void onDeviceChange(BluetoothDevice bluetoothDevice) {

            Message msg = connectionHandler.obtainMessage();
            msg.what = 0;
            msg.arg1 = -1;
            connectionHandler.sendMessage(msg);

            app.sdcardLog("DeviceUpgrade : [onDeviceChange] device = " + bluetoothDevice.getAddress() + "=="
                    + bluetoothDevice.getName());
        }

        @Override
        public void onModeSwitch(int newMode) {
            LogUtil.d("DeviceUpgradeActivity  [onModeSwitch] newMode = " + newMode);
        }
    };

    /**
     * Posts the text change to the UI thread, so handlers, background callbacks and event
     * observers can all call it.
     */
    private void setStatusTextRes(int textRes){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textStatus.setText(textRes);
            }
        });
    }

    private void setStatusText(String text){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textStatus.setText(text);
            }
        });
    }

    // connect states: 2 disconnected, 3 connected, 4 connect fail, 5 link lost
    private void updateConnectionPreference(int state, int prev_state) {

        if(getStep() == STEP_BT_TRANS_END){
            if(4 == state){
                app.sdcardLog("DeviceUpgrade : reconnect again");
                updateHandler.removeMessages(
                        RECONNECT_DEVICE_TIMEOUT);
                updateHandler.sendEmptyMessageDelayed(
                        RECONNECT_DEVICE_TIMEOUT, 20 * 1000);
            }else if(3 == state){
                app.sdcardLog("DeviceUpgrade : device connected");
                updateHandler.removeMessages(
                        RECONNECT_DEVICE_TIMEOUT);
            }
            return;
        }else if(getStep() >= STEP_BT_TRANS_END){
            //Uploading: has finished, don't care about connect state change
            app.sdcardLog("DeviceUpgrade : [updatePreference] currentSetp "
                    + getStep() + ", return");
            return;
        }
        // Example: during the scan step, a callback with state 4 and previous state 2 means the
        // first connect attempt failed, so the screen shows the connect-fail text and
        // STEP_FOTA_ERROR.
        if (getStep() == STEP_NEED_BT_SCAN
                && state == 4
                && prev_state == 2) {
            app.sdcardLog("DeviceUpgrade : connect fial, STEP_FOTA_ERROR.");
            setStatusTextRes(R.string.connect_fail_notice);
            setStep(STEP_FOTA_ERROR);
            return;
        }
        if (state == 3) {
            setStatusTextRes(R.string.connect_success);
            app.sdcardLog("DeviceUpgrade : [updatePreference] connected");
            if (btnSystemUpdate != null)
                postShowDisabledButton();
            startFotaWhenReady();
        } else if (state == 5) {
            setStatusTextRes(R.string.connect_lost_notice);
            app.sdcardLog("DeviceUpgrade : [updatePreference] lost");
            setStep(STEP_FOTA_ERROR);
            return;
        } else if (state == 4) {
            app.sdcardLog("DeviceUpgrade : [updatePreference] fail");
        }

        if (WearableManager.getInstance().isAvailable()) {
            setStatusTextRes( R.string.connect_success);
        } else if (!WearableManager.getInstance().isConnecting()
                && WearableManager.getInstance().getConnectState() != 6
                && state != -1) {
            WearableManager.getInstance().getConnectState();
        }

    }

    /**
     * Runs only while the step is below STEP_BT_TRANING and sets that step at once, so a repeated
     * connect callback cannot start a second transfer. Example: at step 2 the task is scheduled
     * and the step becomes 3; a second state 3 sees step 3 and does nothing. The transfer itself
     * starts 3 seconds later.
     */
    private void startFotaWhenReady() {
        if (getStep() < STEP_BT_TRANING) {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(watchData.isDevice102()){
                        fotaOperator = FotaOperator.getInstance(DeviceUpgradeActivity.this);
                        fotaOperator.registerFotaCallback(fotaCallback);
                        startFotaTransferTask();

                    }else{
                        startRfcommTransmitTask();
                    }
                }
            }, 3 * 1000);
            setStep(STEP_BT_TRANING);
        }
    }

    /**
     * Builds "<sn,userEid,E300,cVer@watchMac@phoneMac>" with the colons removed from both
     * addresses. Example: sn 123, user U1, version V1 and addresses AA:BB:CC:DD:EE:FF and
     * 11:22:33:44:55:66 give "<123,U1,E300,V1@AABBCCDDEEFF@112233445566>". A null watch address
     * leaves "@@". phoneBtMac must not be null.
     */
    private String buildSmsContent(int msgSN, String eid, String cVer ,
                                   String watchBtMac, String phoneBtMac) {
        StringBuilder SMSString = new StringBuilder();
        SMSString.append( "<" );
        SMSString.append(Integer.valueOf(msgSN).toString());
        SMSString.append(",");
        SMSString.append(getMyApp().getCurUser().getEid());
        SMSString.append(",");
        SMSString.append("E300");
        SMSString.append(",");
        SMSString.append(cVer);
        SMSString.append("@");
        if (watchBtMac != null)
            SMSString.append(watchBtMac.replace(":",""));
        SMSString.append("@");
        SMSString.append(phoneBtMac.replace(":",""));
        SMSString.append(">");
        return SMSString.toString();

    }
    /**
     * Sends sub_action 300 with the versions, md5, both Bluetooth addresses and the SMS text as
     * cloud message 30011. doCallBack handles the answer under command 30012 and reads sub_action
     * from the request's payload to route it.
     */
    private void sendE2eUpdateStart() {
        String [] eids={watchData.getEid()};
        String phoneBtMac = bluetoothAdapter.getAddress();

        MyMsgData msg = new MyMsgData();
        msg.setCallback(this);
        JSONObject jpl =new JSONObject();
        jpl.put("sub_action", 300);
        if (watchData.getVerCur() != null)
            jpl.put("VersionCur", watchData.getVerCur());
        jpl.put("VersionTarget", watchUpDateInfo.getNewVerName());

        jpl.put("md5", watchUpDateInfo.getMd5());
        jpl.put("BtMac",watchData.getBtMac());
        jpl.put("PhoneBtMac",phoneBtMac);

        int sms_sn = TimeUtil.generateMsgSN();
        app.sdcardLog("DeviceUpgrade : e2eFirmwareUpdateStart: watch bt mac is "
                + watchData.getBtMac());
        // The payload is already built when this check runs, but a null phone address stops the
        // send before the SMS text, which needs that address, is built.
        if (phoneBtMac == null) {
            setStatusText(getString(R.string.disable_bt_tip));
            setStep(STEP_FOTA_ERROR);
            return;
        }
        String sms = buildSmsContent(sms_sn, getMyApp().getCurUser().getEid(), watchData.getVerCur(), watchData.getBtMac(), phoneBtMac);

        jpl.put("SMS", sms);

        msg.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(30011, sms_sn, myApp.getToken(), null, eids, jpl));
        if(myApp.getNetService()!=null){
            myApp.getNetService().sendNetMsg(msg);
        }

    }

    /**
     * Sends cloud message 10261 with the watch eid. doCallBack handles the answer under 10262: it
     * parses the payload into watchData, saves it and checks again.
     */
    private void requestUpdateCheck(String eid){

        MyMsgData msg = new MyMsgData();
        msg.setCallback(this);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("EID",eid);
        msg.setReqMsg(myApp.obtainCloudMsgContent(10261,jsonObject));
        if(myApp.getNetService()!=null){
            myApp.getNetService().sendNetMsg(msg);
        }
    }
    private void requestE2eUpdate() {
        sendE2eUpdateStart();
    }


    /**
     * Each progress report re-arms the 60-second watchdog, so the transfer fails only after a full
     * minute without progress. FOTA_PACKAGE_TRANS only stops the watchdog. Any other status also
     * unregisters this callback. Every status is forwarded to fotaHandler as its what.
     */
    private final IFotaOperatorCallback fotaCallback = new IFotaOperatorCallback() {

        @Override
        public void onProgress(int progress) {
            Message msg = fotaHandler.obtainMessage();
            msg.what = FIRMWARE_RENBEVEX_IN_PROGRESS;
            msg.arg1 = progress;
            fotaHandler.sendMessage(msg);
            fotaHandler.removeMessages(FOTA_TRANSFER_TIMEOUT);
            fotaHandler.sendEmptyMessageDelayed(FOTA_TRANSFER_TIMEOUT, 1000 * 60);
        }

        @Override
        public void onStatusReceived(int status) {
            app.sdcardLog("DeviceUpgrade : FotaOperatorCallback status " + status);
            if (FOTA_PACKAGE_TRANS == status) {
                app.sdcardLog("DeviceUpgrade : [doFinishAction] BT donwload finished");
                fotaHandler.removeMessages(FOTA_TRANSFER_TIMEOUT);
            }else{
                fotaHandler.removeMessages(FOTA_TRANSFER_TIMEOUT);
                fotaOperator.unregisterFotaCallback(fotaCallback);
            }
            fotaHandler.sendEmptyMessage(status);
        }

        @Override
        public void onFotaTypeReceived(int type) {

        }

        @Override
        public void onFotaVersionReceived(FotaVersion version) {

        }

        @Override
        public void onConnectionStateChange(int state) {

        }

        @Override
        public void onCustomerInfoReceived(String customerInfo) {

        }
    };


    /**
     * Reacts only in STEP_NEED_BT_SCAN. It picks one of two warning texts, depending on whether a
     * system property is non-empty, and shows a dialog with one button.
     */
    public class BluetoothPairingReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                String miui = readSystemProperty("ro.miui.ui.version.name");
                app.sdcardLog("DeviceUpgrade : Receive BT PAIRING_REQUEST miuiVersion " + miui);
                if (getStep() != STEP_NEED_BT_SCAN) {
                    app.sdcardLog("DeviceUpgrade : Current step is not STEP_NEED_BT_SCAN " + curStep);
                    return;
                }
                String defaultMsg = getString(R.string.x96t_disconnect_phone_warning);
                if (miui != null && miui.length() > 0) {
                    defaultMsg = getString(R.string.x96t_disconnect_phone_warning_miui);
                }

                MiCustomDialog mDialog = new MiCustomDialog.Builder(DeviceUpgradeActivity.this).setTitle(getString(R.string.x96t_no_pin_dialog_title))
                                .setTvContent(defaultMsg)
                                .setOnlyBotton(true)
                                .setRightText(getString(R.string.agree))
                                .create();
                mDialog.show();

            }
        }
    }

    /**
     * Writes one frame to the RFCOMM socket: the tag text, the type text, a 4-byte big-endian
     * length, the file in chunks of up to 2048 bytes, and then the file's md5 bytes. Example
     * length: 1,000,000 is 0x000F4240 and goes out as 00 0F 42 40. It needs a connected mSocket
     * and a download file. A true result moves to STEP_BT_TRANS_END; false shows the busy text and
     * the error step.
     */
    @SuppressLint("StaticFieldLeak")
    private void startRfcommTransmitTask() {
        if(mTransmitTask != null){
            app.sdcardLog("DeviceUpgrade : startTransmitTask mTransmitTask is not null");
            return;
        }
        mTransmitTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    outputStream = mSocket.getOutputStream();
                    String frame_tag = "MTKSPPForMMI";
                    outputStream.write(frame_tag.getBytes());
                    Thread.sleep(100);
                    String frame_type = "FOTA";
                    outputStream.write(frame_type.getBytes());
                    Thread.sleep(100);
                    byte[] frame_length = new byte[4];
                    // openDownloadFile also sets inputStream to the firmware file, which the loop
                    // below reads; it returns the length that goes into the frame header.
                    int binLength = (int) openDownloadFile(watchUpDateInfo.getDownloadFile().getAbsolutePath());
                    frame_length[3] = (byte) (binLength & 0xFF);
                    frame_length[2] = (byte) ((binLength >> 8) & 0xFF);
                    frame_length[1] = (byte) ((binLength >> 16) & 0xFF);
                    frame_length[0] = (byte) ((binLength >> 24) & 0xFF);
                    outputStream.write(frame_length);
                    // 按 2048 字节分块循环发送固件
                    byte[] byteUpdate = new byte[2048];
                    int zeroReadCount = 0; // 追踪连续返回0的次数
                    final int MAX_ZERO_READS = 200; // 最大允许连续返回0的次数
                    while (true)
                    {
                        int lensta = inputStream.read(byteUpdate);
                        if (lensta == -1) {
                            app.sdcardLog("DeviceUpgrade : rfcomm stream reached EOF");
                            break;
                        }
                        // Empty reads are counted. With 200 allowed and a 50 ms sleep each, the
                        // task gives up after about 10 seconds without data.
                        if (lensta == 0) {
                            zeroReadCount++;
                            if (zeroReadCount >= MAX_ZERO_READS) {
                                app.sdcardLog("DeviceUpgrade : rfcomm read timeout: too many zero-length reads");
                                // 返回 false，onPostExecute 会显示失败
                                return Boolean.FALSE;
                            }
                            Thread.sleep(50);
                            continue;
                        }
                        zeroReadCount = 0;
                        outputStream.write(byteUpdate, 0, lensta);
                        // Each chunk is followed by a 100 ms pause, so sending time grows with the
                        // file size: 1,000,000 bytes is 489 chunks, about 49 seconds of pauses.
                        Thread.sleep(100);
                    }

                    // 发送 md5
                    byte[] byteMD5 = MD5.getFileMD5(watchUpDateInfo.getDownloadFile().getAbsolutePath());
                    outputStream.write(byteMD5);
                } catch (Exception e) {
                    LogUtil.e("DeviceUpgradeActivity_startTransmitTask error", e);
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if(aBoolean){
                    setStatusTextRes(R.string.fj_update_in_progress);
                    setStep(STEP_BT_TRANS_END);
                }else{
                    setStatusTextRes(R.string.x96t_ota_busy);
                    setStep(STEP_FOTA_ERROR);
                }
            }
        };

        mTransmitTask.execute();
    }

    /**
     * cancel(true) interrupts the background thread, so a sleep throws, the catch returns false,
     * and AsyncTask calls onCancelled instead of onPostExecute. Clearing the field lets a later
     * start run again. A null task returns early.
     */
    private void cancelTransmitTask(){

        try{
            if(mTransmitTask != null){
                mTransmitTask.cancel(true);
            }else
                return;
        }catch (Exception e){
            LogUtil.e("DeviceUpgradeActivity_resetTransmitTask error", e);
        }
        mTransmitTask = null;
    }

    /**
     * Messages are dropped once the screen is destroyed, according to CommonUtil.isDestroy, or
     * once the step is STEP_DISCARD.
     */
    private static class UpdateHandler extends Handler {
        private static class ActivityHolder {
            DeviceUpgradeActivity activity;
        }

        private final WeakReference<ActivityHolder> holderRef;

        public UpdateHandler(DeviceUpgradeActivity activity) {
            ActivityHolder holder = new ActivityHolder();
            holder.activity = activity;
            activity.updateHandlerHolder = holder;
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            ActivityHolder holder = holderRef.get();
            if (holder == null || CommonUtil.isDestroy(holder.activity)) {
                return;
            }

            DeviceUpgradeActivity activity = holder.activity;
            if(activity.getStep() == STEP_DISCARD)
            {
                return;
            }
            int what = msg.what;
                switch(what)
                {
                    case HANDLER_WAITE_UPDATE:
                    {
                        activity.setStatusText(activity.getString(R.string.downloading_firmware));
                        break;

                    }
                    case UPDATE_DOWN_OK:
                    {
                        // The download result counts only in STEP_START_CHECK_UPDATE, which
                        // startWatchUpdate sets before downloading, so a result that arrives after
                        // an error or a newer step is ignored.
                        if(activity.getStep() != STEP_START_CHECK_UPDATE)
                        {
                            activity.app.sdcardLog("DeviceUpgrade : UpdateHandler UPDATE_DOWN_OK cur step is "
                                    + activity.curStep + ", return");
                            return;
                        }
                        // The flag comes from the message's data Bundle; true goes on to the cloud
                        // start, false stops with a verify hint.
                        boolean checkMd5 = (Boolean) msg.peekData().get(KEY_CHECK_MD5_FAIL);
                        if (checkMd5) {
                            activity.setStatusText(activity.getString(R.string.x96t_verifying_firmware));
                            activity.app.sdcardLog("DeviceUpgrade : UpdateHandler UPDATE_DOWN_OK, send e2e");
                            activity.setStep(STEP_E2E_TRANING);
                            activity.requestE2eUpdate();
                        } else {
                            activity.app.sdcardLog("DeviceUpgrade : UpdateHandler firmware md5 check failed.");
                            activity.setStatusText(activity.getString(R.string.watch_version_check_hint));
                            activity.setStep(STEP_FOTA_ERROR);
                        }
                        break;
                    }
                    case UPDATE_DOWN_ERROR:
                    {
                        activity.app.sdcardLog("DeviceUpgrade : UpdateHandler UPDATE_DOWN_ERROR - network error.");
                        activity.setStatusText(activity.getString(2131889351));
                        activity.setHeaderColor(false);
                        activity.setStep(STEP_FOTA_ERROR);
                        break;
                    }
                    case UPTATE_MSG_FOTA_TIMEOUT:
                    {
                        activity.app.sdcardLog("DeviceUpgrade : update firmware timeout");
                        // On timeout the watch is asked for its version instead of failing
                        // directly; the 504 reply in doCallBack decides between success and
                        // STEP_ERROR.
                        activity.requestUpdateStatus();
                        break;
                    }
                    case RECONNECT_DEVICE_TIMEOUT:
                    {
                        LogUtil.d("DeviceUpgradeActivity  reconnect device");
                        activity.reconnectDevice();
                        break;
                    }
                    case CONNECT_FAIL:
                    {
                        // connectRfcomm raises retryCount before posting this message. Trace:
                        // failure 1 gives 1 and a retry, failure 2 gives 2 and a retry, failure 3
                        // gives 3 and an error, so there are three attempts in all and the count
                        // goes back to 0.
                        if (activity.retryCount >=3) {
                            activity.retryCount =0;
                            activity.setStatusText( activity.getString(R.string.state_fota_error));
                            activity.setStep(STEP_FOTA_ERROR);
                        } else {
                            // The failed task stays in mConnectTask, so it must be cleared here,
                            // or connectRfcomm's guard would return without connecting.
                            if (activity.mConnectTask != null) {
                                activity.mConnectTask.cancel(true);
                                activity.mConnectTask = null;
                            }
                            if (activity.watchUpDateInfo != null) {
                                activity.connectRfcomm(activity.watchUpDateInfo.getBtMac());
                            } else {
                                activity.setStatusText( activity.getString(R.string.state_fota_error));
                                activity.setStep(STEP_FOTA_ERROR);
                            }
                        }
                        break;
                    }
                }
        }

    }

    /**
     * A null address stops the timer. For isDevice102 it connects again through WearableManager
     * and re-arms the 20-second timer. For other devices nothing happens and the timer is not
     * re-armed.
     */
    private void reconnectDevice() {

        String btAddress = watchUpDateInfo == null ? null : watchUpDateInfo.getBtMac();
        if (btAddress == null) {

            app.sdcardLog("DeviceUpgrade : reconnectDevice - bt address is null.");
            updateHandler.removeMessages(RECONNECT_DEVICE_TIMEOUT);
            return;
        }

        if(watchData.isDevice102()){
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(btAddress);

            WearableManager.getInstance().setRemoteDevice(device);
            WearableManager.getInstance().connect();

            app.sdcardLog("DeviceUpgrade : [reconnectDevice] connect to -> "
                    + device.getName() + ", addr " + device.getAddress());

            updateHandler.removeMessages(RECONNECT_DEVICE_TIMEOUT);
            updateHandler.sendEmptyMessageDelayed(RECONNECT_DEVICE_TIMEOUT, 20 * 1000);
        }
    }

    /**
     * Brings FotaOperator statuses, progress and the local watchdog onto the main thread. Most
     * codes end in STEP_FOTA_ERROR with a matching text.
     */
    @SuppressLint("HandlerLeak")
    private final Handler fotaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            app.sdcardLog("DeviceUpgrade : [handleMessage] msg.what = " + msg.what);
            switch (msg.what) {
                // -201 and -4 have no named constant. -4 shares the handling of
                // FIRMWARE_RENBEVEX_FOTA_ERROR.
                case -201:
                    setStatusTextRes(2131886859);
                    setStep(STEP_FOTA_ERROR);
                    break;
                case FOTA_TRANSFER_TIMEOUT:
                    setStatusTextRes(R.string.download_firmware_fail);
                    setStep(STEP_FOTA_ERROR);
                    break;
                case ONLINE_RESPONSE_BAD:
                case ONLINE_RESPONSE_UNKNOWN:
                case FIRMWARE_DOWNLOAD_ERROR:
                case FIRMWARE_UNKNOWN:
                    setStatusTextRes(R.string.x96t_ota_busy);
                    setStep(STEP_FOTA_ERROR);
                    break;
                case ONLINE_RESPONSE_WRONG_PARAM:
                    setStatusTextRes(R.string.update_set_error);
                    setStep(STEP_FOTA_ERROR);
                    break;
                // The percent string is only logged; for example arg1 0 logs "- %". The screen
                // shows the same fixed in-progress text for every progress value.
                case FIRMWARE_RENBEVEX_IN_PROGRESS:
                    String str;
                    if (msg.arg1 > 0)
                        str = msg.arg1 + " " + "%";
                    else
                        str = "- %";

                    app.sdcardLog("DeviceUpgrade : [updateCurrentProgress] str : " + str);
                    setStatusText( getString(R.string.firmware_download_in_progress));

                    break;
                // The file has been sent, so the step moves to STEP_BT_TRANS_END and the 12-minute
                // timeout and the reconnect timer start.
                case FOTA_PACKAGE_TRANS:
                    setStatusTextRes(R.string.fj_update_in_progress);
                    setStep(STEP_BT_TRANS_END);
                    break;
                // The new version is saved locally and sent to the cloud before the success step,
                // so showVersionUpdated reads the new value.
                case FOTA_UPDATE_VIA_BT_SUCCESS:
                    if (watchUpDateInfo != null) {
                        app.sdcardLog("DeviceUpgrade : FOTA_UPDATE_VIA_BT_SUCCESS frameware update success " +
                                watchUpDateInfo.getNewVerName());
                        watchData.setVerCur(watchUpDateInfo.getNewVerName());
                        WatchDataDao.getInstance(getApplicationContext()).saveWatchData(watchData);
                        NetworkRequestUtils.sendDeviceSet(myApp,DeviceUpgradeActivity.this,watchData.getEid(),"VersionCur",watchUpDateInfo.getNewVerName());
                    } else {
                        app.sdcardLog("DeviceUpgrade : FOTA_UPDATE_VIA_BT_SUCCESS NOTE  watchUpDateInfo is null");
                    }

                    setStep(STEP_UPDATE_SUCCESS);

                    break;
                case FOTA_UPDATE_VIA_BT_WRONG_PARAM:
                    break;
                case FIRMWARE_RENBEVEX_FOTA_ERROR:
                case -4:
                    setStatusTextRes(2131887535);
                    setStep(STEP_FOTA_ERROR);
                    break;
                case FOTA_TYPE_CHECK_TIME_OUT:
                    setStatusTextRes(R.string.download_break_error);
                    setStep(STEP_FOTA_ERROR);
                    break;
            }
        }
    };


    /**
     * Returns File.length(), which is 0 for a file that doesn't exist. When the file cannot be
     * opened, the stack trace is printed and inputStream is not assigned.
     */
    public long openDownloadFile(String filePath)
    {
        File file = new File(filePath);

        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return file.length();
    }

    /**
     * Sends only while the step is STEP_BT_TRANING. The 60-second watchdog is armed before the
     * file path goes to FotaOperator, whose results come back through fotaCallback. Both
     * onPostExecute and onCancelled clear the field, so the task can be started again.
     */
    @SuppressLint("StaticFieldLeak")
    private void startFotaTransferTask() {
        if (mTransferTask != null) {
            app.sdcardLog("DeviceUpgrade : startTransferTask mTransferTask is not null");
            return;
        }
        mTransferTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (getStep() == STEP_BT_TRANING) {
                    app.sdcardLog("DeviceUpgrade : [doInBackground] begin FIRMWARE_RENBEVEX_FOTA");
                    fotaHandler.sendEmptyMessageDelayed(FOTA_TRANSFER_TIMEOUT, 1000 * 60);
                    fotaOperator.sendFotaFirmwareData(FOTA_RENBEVEX_FOTA,
                            watchUpDateInfo.getDownloadFile().getAbsolutePath());

                } else {
                    app.sdcardLog("DeviceUpgrade : [startTransferTask] cur Step is not STEP_BT_TRANING");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                mTransferTask =null;
                app.sdcardLog("DeviceUpgrade : [mTransferTaks] onPostExecute called");
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                mTransferTask =null;
                app.sdcardLog("DeviceUpgrade : [mTransferTaks] onCancelled is called, update UX");
            }
        };
        mTransferTask.execute();
    }

    /**
     * Returns at once while a connect task exists. In the background it creates the socket,
     * cancels any discovery and connects; on failure it closes the socket. Success resets
     * retryCount and calls startFotaWhenReady. Failure raises retryCount and posts CONNECT_FAIL
     * after 1 second.
     */
    @SuppressLint("StaticFieldLeak")
    private void connectRfcomm(String btAddress) {

        if (mConnectTask != null) {
            return;
        }

        if (mConnectTask == null) {
            mConnectTask = new AsyncTask<String, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(String... params) {
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(params[0]);
                    try {
                        mSocket = device.createRfcommSocketToServiceRecord(uuid);
                        bluetoothAdapter.cancelDiscovery();
                        mSocket.connect();
                    } catch (Exception e) {
                        app.sdcardException("DeviceUpgrade : ",e);
                        try {
                            mSocket.close();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        return Boolean.FALSE;
                    }
                    return Boolean.TRUE;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    if(result){
                        retryCount = 0;
                        setStatusTextRes(2131886824);

                        if (btnSystemUpdate != null)
                            postShowDisabledButton();

                        startFotaWhenReady();
                    }else {

                        retryCount = retryCount +1;
                        updateHandler.sendMessageDelayed(updateHandler.obtainMessage(CONNECT_FAIL),1000);
                    }
                }



                @Override
                protected void onCancelled() {
                    super.onCancelled();

                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    setStatusTextRes(R.string.connecting);
                }
            }.execute(btAddress);
        }
    }

    /**
     * Sends sub_action 504 with the SMS text "<sn,userEid,E504,>", for example "<123,U1,E504,>".
     * doCallBack accepts the answer only in STEP_BT_TRANS_END and treats it as success only when
     * watch_version equals the new version name.
     */
    private void requestUpdateStatus() {
        MyMsgData msg = new MyMsgData();
        msg.setCallback(this);
        JSONObject jpl =new JSONObject();
        jpl.put("sub_action", 504);
        String [] eids={watchData.getEid()};

        StringBuffer SMSBuffer = new StringBuffer();
        int sms_sn = TimeUtil.generateMsgSN();
        SMSBuffer.append( "<" );
        SMSBuffer.append(sms_sn);
        SMSBuffer.append(",");
        SMSBuffer.append(getMyApp().getCurUser().getEid());
        SMSBuffer.append(",");
        SMSBuffer.append("E504");
        SMSBuffer.append(",");
        SMSBuffer.append(">");
        String sms = SMSBuffer.toString();
        jpl.put("SMS",sms);

        msg.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(30011, sms_sn,myApp.getToken(), null,eids, jpl));
        if(myApp.getNetService()!=null){
            myApp.getNetService().sendNetMsg(msg);
        }
    }

    /**
     * Runs getprop for the name and returns the first line of its output, or null on an
     * IOException. The reader is closed in both the try and the finally.
     */
    private String readSystemProperty(String propName) {
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String line = input.readLine();
            input.close();
            return line;

        } catch (IOException ex) {
            LogUtil.e("DeviceUpgradeActivity  Unable to read sysprop " + propName, ex);
            app.sdcardLog("DeviceUpgrade : Unable to read sysprop ");
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogUtil.e("DeviceUpgradeActivity  Exception while closing InputStream", e);
                    app.sdcardLog("DeviceUpgrade : Exception while closing InputStream");
                }
            }
        }
    }

    /**
     * Returns the description only when the current version is longer than 7 characters.
     * watchUpDateInfo is filled, and created when null, only when the response's oldver equals the
     * current version. The file is always "update.bin" in the save folder. A missing key is
     * caught, so the description read before it can still be returned with the info left
     * unchanged.
     */
    private String fetchUpdateInfo() {
        String jsonStr = myApp.getWatchUpdateReqJsonString(watchData);
        String reqJSON = myApp.getWatchUpdateJsonByReq(jsonStr);
        String desc = null;
        if (reqJSON != null) {
            try {
                org.json.JSONObject response = new org.json.JSONObject(reqJSON);
                String verCur = watchData.getVerCur();

                if(verCur != null && verCur.length() > 7) {
                    desc = response.getString("description");
                    String urlString = null;
                    String tmpOld = response.getString("oldver");
                    if (tmpOld.equals(verCur)) {
                        urlString = response.getString("downloadUrl");
                    }
                    if (null != urlString) {
                        if (watchUpDateInfo == null)
                            watchUpDateInfo = new WatchUpDateInfo();

                        watchUpDateInfo.setFullJsonStr(reqJSON);

                        watchUpDateInfo.setCurVer(verCur);
                        watchUpDateInfo.setBtMac(watchData.getBtMac());
                        watchUpDateInfo.setNewVerName(response.getString("ver"));
                        watchUpDateInfo.setMd5(response.getString("md5"));
                        File bindownload = new File(BralalorApp.getSaveDir(), "update.bin");
                        watchUpDateInfo.setDownloadFile(bindownload);
                        watchUpDateInfo.setDownLoadUrl(urlString);
                        getIntent().putExtra("com.mediatek.hotknot.extra.DATA", watchUpDateInfo.getBtMac());
                    }
                }
            } catch (Exception e) {
                LogUtil.e("DeviceUpgradeActivity_getWatchUpdateDesc error", e);
            }

        }

        return desc;

    }

    /**
     * Returns the response's "ver" when the current version is longer than 7 characters; a missing
     * key or bad JSON is logged and gives null.
     */
    private String fetchUpdateNewVersion(){
        String reqJSON = myApp.getWatchUpdateJsonByReq(myApp.getWatchUpdateReqJsonString(watchData));
        String verName = null;
        if (reqJSON != null) {
            try {
                org.json.JSONObject response = new org.json.JSONObject(reqJSON);
                String verCur = watchData.getVerCur();
                if (verCur != null && verCur.length() > 7) {
                    verName = response.getString("ver");
                }
            } catch (Exception e) {
                LogUtil.e("DeviceUpgradeActivity_getWatchUpdateNewVersionName error", e);
            }
        }

        return verName;
    }


    /**
     * After onDestroy the step is STEP_DISCARD, so every reply is ignored. 10262 answers the check
     * from requestUpdateCheck. 30012 answers a sub_action 300 or 504 message.
     */
    @Override
    public void doCallBack(JSONObject requestMsg, JSONObject respMsg) {
        if(getStep() == STEP_DISCARD)
        {
            app.sdcardLog("DeviceUpgrade : app is exit, ignore callback msg");
            return;
        }
        int recode = CloudBridgeUtil.getCloudMsgRC(respMsg);
        int cmd = CloudBridgeUtil.getCloudMsgCID(respMsg);
        switch(cmd)
        {
            case 10262:
            {
                if(recode==1){
                    boolean needClearHis = mIsWatchMove;
                    WatchData sourceData = watchData;
                    JSONObject pl = CloudBridgeUtil.getCloudMsgPL(respMsg);
                    myApp.parseDevicePl(sourceData, pl);
                    WatchDataDao.getInstance(getApplicationContext()).saveWatchData(sourceData);

                    showVersionUpdated();
                    myApp.checkUpdateWatch(this, false,watchData);
                    hasUpdate = false;
                }
                break;
            }
            case 30012:
            {
                JSONObject resPl = (JSONObject) respMsg.get("PL");
                JSONObject reqPl = (JSONObject) requestMsg.get("PL");
                // Without a top-level RC, the payload holds the watch's own answer; with an RC,
                // the message is only about delivery to the watch.
                if(!respMsg.containsKey("RC")){
                    int subAction = (Integer) reqPl.get("sub_action");
                    int recode2 = CloudBridgeUtil.getCloudMsgRC(resPl);
                    if (subAction == 300) {
                        int curStep = getStep();
                        app.sdcardLog("DeviceUpgrade : doCallBack curStep " + curStep + ", recode " + recode2);
                        if (curStep != STEP_E2E_TRANING) {
                            break;
                        }

                        if (recode2 == 1) {
                            setStatusTextRes(R.string.fj_update_in_progress);
                            setStep(STEP_BT_TRANS_END);
                        } else if(recode2 == 0){
                            setStep(STEP_NEED_BT_SCAN);
                            startBtScan();

                        }else if(recode2 == -1){
                            setStatusText(getString(R.string.xq_battery_low_tip));
                            setStep(STEP_FOTA_ERROR);
                        }else{

                            String bt = (String)resPl.get("BtMac");
                            String ver = (String)resPl.get("VersionCur");
                            if(!bt.equals(watchData.getBtMac())){
                                app.sdcardLog("DeviceUpgrade : doCallBack bt not match-btResp="+bt);
                                watchUpDateInfo.setBtMac(bt);
                                watchData.setBtMac(bt);
                                getIntent().putExtra("com.mediatek.hotknot.extra.DATA", watchUpDateInfo.getBtMac());
                                setStep(STEP_E2E_TRANING);
                                requestE2eUpdate();
                            }else if(!ver.equals(watchUpDateInfo.getCurVer())){
                                app.sdcardLog("DeviceUpgrade : doCallBack ver not match-verResp="+ver);
                                watchUpDateInfo.setCurVer(ver);
                                watchData.setVerCur(ver);
                                WatchDataDao.getInstance(getApplicationContext()).saveWatchData(watchData);
                                NetworkRequestUtils.sendDeviceSet(myApp,DeviceUpgradeActivity.this,watchData.getEid(),"VersionCur",ver);
                                showVersionUpdated();
                                // Same pass through STEP_START_CHECK_UPDATE as in onConnectEvent,
                                // so the error or success step below is never skipped as
                                // unchanged. A reported version equal to the new version counts as
                                // success.
                                setStep(STEP_START_CHECK_UPDATE);
                                if(watchUpDateInfo.getNewVerName()
                                        .equals(watchUpDateInfo.getCurVer()))
                                {
                                    setStep(STEP_UPDATE_SUCCESS);
                                    return;
                                }
                                myApp.checkUpdateWatch(DeviceUpgradeActivity.this, false,watchData);
                                setStep(STEP_FOTA_ERROR);
                                setStatusText(getString(2131887477));
                            }

                        }
                    }
                }
                else {
                    int subAction = (Integer) reqPl.get("sub_action");
                    if (subAction == 300) {
                        int curStep = getStep();
                        app.sdcardLog("DeviceUpgrade : doCallBack curStep2 " + curStep);
                        if (curStep != STEP_E2E_TRANING) {
                            app.sdcardLog("DeviceUpgrade : doCallBack STEP ERROR");
                            setStep(STEP_FOTA_ERROR);
                            setStatusText(getString(2131886455));
                            return;
                        }
                        // -200, -201 and -202 lead to a re-send, within the limit of
                        // E2E_MSG_RETRY_TIMES. When the limit is passed, -200 shows the offline
                        // text and the other two a fixed tip. -160 ends in error at once, and
                        // other codes leave the step unchanged.
                        if(recode == -200|| recode == -201 || recode == -202){
                            app.sdcardLog("DeviceUpgrade : cant send e2e msg rc is "+recode);
                            //重发几次
                            e2eRetryCount++;
                            if (e2eRetryCount > E2E_MSG_RETRY_TIMES) {
                                e2eRetryCount = 0;
                                // 发送失败
                                setStep(STEP_FOTA_ERROR);
                                if (recode == -200) {
                                    setStatusText(getString(R.string.watch_is_offline));
                                }else {
                                    setStatusTextRes( R.string.tag_device_ota_tip4);
                                }
                            }else {
                                app.sdcardLog("DeviceUpgrade : E2E_MSG_RETRY_TIMES is "+e2eRetryCount);
                                setStep(STEP_E2E_TRANING);
                                sendE2eUpdateStart();
                            }

                        }else if(recode == -160){
                            app.sdcardLog("DeviceUpgrade : watch is offline. update error.");
                            setStep(STEP_FOTA_ERROR);
                            setStatusText(getString(R.string.offline));
                        }
                    }else if (subAction == 504) {
                        // Only accepted in STEP_BT_TRANS_END, the only step in which the timeout
                        // or onResume sends this query.
                        if (getStep() != STEP_BT_TRANS_END) {
                            break;
                        }

                        if(recode == 1){
                            String verReceive = (String)resPl.get("watch_version");
                            if(watchUpDateInfo!=null&&verReceive!=null&&verReceive.equals(watchUpDateInfo.getNewVerName())) {
                                // update success
                                watchData.setVerCur(watchUpDateInfo.getNewVerName());
                                WatchDataDao.getInstance(getApplicationContext()).saveWatchData(watchData);
                                NetworkRequestUtils.sendDeviceSet(myApp, DeviceUpgradeActivity.this, watchData.getEid(), "VersionCur", watchUpDateInfo.getNewVerName());
                                setStep(STEP_UPDATE_SUCCESS);

                            }else {
                                if(getStep()<STEP_UPDATE_SUCCESS) {
                                    setStatusText( getString(R.string.device_update_watch_offline));
                                    setStep(STEP_ERROR);
                                }
                            }
                        }else{
                            if(getStep()<STEP_UPDATE_SUCCESS) {
                                setStatusText(getString(R.string.device_update_watch_offline));
                                setStep(STEP_ERROR);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    private static final int NETWORK_TYPE_NONE = 0;
    private static final int NETWORK_TYPE_MOBILE = 1;
    private static final int NETWORK_TYPE_WIFI = 2;
    private static final int NETWORK_TYPE_ETHERNET = 3;
    /**
     * Bluetooth network sharing counts as mobile, checked first, then Ethernet, then mobile, then
     * Wi-Fi. Because of this, showUpdateDialog asks for confirmation on a shared Bluetooth
     * connection too. Phones without a type throw when reading its state, which is caught and
     * skipped.
     */
    private int getNetworkType() {
        int netType = NETWORK_TYPE_NONE;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        try {
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
            NetworkInfo.State mobile = networkInfo.getState();
            if(NetworkInfo.State.CONNECTED == mobile){
                netType = NETWORK_TYPE_MOBILE;
                return netType;
            }
        }catch (Exception e){
            LogUtil.e("Do not support TYPE_BLUETOOTH Exp:" + e.getMessage());
        }
        try {
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            NetworkInfo.State mobile = networkInfo.getState();
            if (NetworkInfo.State.CONNECTED == mobile) {
                netType = NETWORK_TYPE_ETHERNET;
                return netType;
            }
        }catch (Exception e) {
            LogUtil.e("Do not support Ethernet Exp:" + e.getMessage());
        }
        if (mNetInfo != null && mNetInfo.isConnected()) {
            netType = NETWORK_TYPE_MOBILE;
        } else if (wNetInfo != null && wNetInfo.isConnected()) {
            netType = NETWORK_TYPE_WIFI;
        } else {
            netType = NETWORK_TYPE_NONE;
        }
        return netType;
    }

    /**
     * The address comes from the intent extra, which initComponents, fetchUpdateInfo and the
     * address-mismatch paths write, and it must equal the update info's BT address. A missing
     * extra or a different address ends in STEP_FOTA_ERROR.
     */
    public void handleIntent(Intent intent) {
        app.sdcardLog("DeviceUpgrade : [handleIntent] begin");
        if (intent != null && intent.hasExtra("com.mediatek.hotknot.extra.DATA")) {
            String address = intent.getStringExtra("com.mediatek.hotknot.extra.DATA");
            if (watchUpDateInfo != null && address.equals(watchUpDateInfo.getBtMac())) {
                autoConnectDevice(address);
            } else {
                app.sdcardLog("DeviceUpgrade : [handleIntent] bt addr don't match.");
                setStatusText(getString(2131886829));
                setStep(STEP_FOTA_ERROR);
            }
        } else {
            app.sdcardLog("DeviceUpgrade : [handleIntent] EXTRA is null");
            setStatusText(getString(2131886828));
            setStep(STEP_FOTA_ERROR);
        }
    }

    /**
     * checkBluetoothAddress needs the upper-case "XX:XX:XX:XX:XX:XX" form. For isDevice102 it
     * connects through WearableManager unless a connection is in progress or available already;
     * the result comes back through wearableListener. Other devices use connectRfcomm.
     */
    private void autoConnectDevice(String address) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            app.sdcardLog("DeviceUpgrade : [autoConnectDevice] invalid BT address");
            setStatusText(getString(R.string.watch_address_sta_error));
            setStep(STEP_FOTA_ERROR);
            return;
        }

        if(watchData.isDevice102()){
            if (!WearableManager.getInstance().isConnecting()
                    && !WearableManager.getInstance().isAvailable()) {
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                WearableManager.getInstance().setRemoteDevice(device);
                WearableManager.getInstance().connect();

                setStatusTextRes(R.string.connecting);
                app.sdcardLog("DeviceUpgrade : [autoConnectDevice] connect to -> " + address);
            } else {
                setStatusTextRes(2131886824);
                app.sdcardLog("DeviceUpgrade : [autoConnectDevice] Connected -> " + address);
            }

        }else{
            connectRfcomm(address);
        }
    }


    private void unregisterBluetoothReceiver() {
        try {
            unregisterReceiver(pairingReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * A null description clears the field instead of leaving old text.
     */
    private void refreshDescription(){
        if(description != null){
            textDesc.setText(description);
        }else {
            textDesc.setText("");
        }
    }

    private void initView() {
        StatusBarUtil.setStatusBarColor(this, com.kwad.sdk.R.color.white);
        imgStatus = (ImageView) findViewById(R.id.img_state);
        textStatus = (TextView) findViewById(R.id.text_state);
        textVer = (TextView) findViewById(R.id.current_version);
        textDesc = (TextView) findViewById(R.id.version_description);
        btnSystemUpdate = (XunLargeButton) findViewById(R.id.xun_btn);
        btnSystemUpdate.setOnClickListener(this);
        setActionButtonEnabled(true);

    }

    /**
     * With a network, the cloud check (10261) starts and the checking state is shown. Offline,
     * only a toast and the current version's description appear.
     */
    private void requestCheckUpdate() {
        if (getNetworkType() != NETWORK_TYPE_NONE) {
            startCheckingUi();
            requestUpdateCheck(watchData.getEid());
        } else {
            ToastUtil3.show(DeviceUpgradeActivity.this, getString(R.string.device_update_tip_network_offline), Toast.LENGTH_SHORT);
            description = getVersionDescription(watchData);
            refreshDescription();
        }
    }

    /**
     * Offline only shows a toast. On mobile data, a dialog asks first: the right button starts the
     * update and the left one does nothing. Any other network starts at once.
     */
    private void showUpdateDialog(final boolean isE2eUpdate) {
        if (getNetworkType() == NETWORK_TYPE_NONE) {
            ToastUtil3.show(this, getString(R.string.network_error), Toast.LENGTH_SHORT);
        } else if (getNetworkType() == NETWORK_TYPE_MOBILE) {
            new MiCustomDialog.Builder(this).setTitle(getString(R.string.state_updating_mobile_connected))
                    .setRightText(getString(R.string.continue_undate))
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onLeftClick() {

                        }

                        @Override
                        public void onRightClick() {
                            if (isE2eUpdate)
                                startE2eWatchUpdate();
                            else
                                startWatchUpdate();
                        }

                        @Override
                        public void onItemClick(@NonNull Object item) {

                        }
                    }).create().show();

        } else {
            if (isE2eUpdate) {
                startE2eWatchUpdate();
            } else {
                startWatchUpdate();
            }
        }
    }

    /**
     * A per-device-type config switch decides the path. When it is on and a net service exists,
     * the service runs the update and the eid is recorded in isUserOpDeviceUpdate. When it is off,
     * the local path startWatchUpdate is used.
     */
    private void startE2eWatchUpdate() {
        if (app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_e2e_update()) {
            if (myApp.getNetService() != null) {
                myApp.getNetService().requestE2eWatchUpdate(watchData.getEid());
                myApp.isUserOpDeviceUpdate.add(watchData.getEid());
            }
        } else {
            startWatchUpdate();
        }
    }

    /**
     * Checks run in order: network, adapter, watch data, battery above 60 (60 is refused, 61
     * passes), then Bluetooth on. Next it shows the in-progress UI, makes sure update info exists,
     * and sets STEP_START_CHECK_UPDATE so the UPDATE_DOWN_OK handler accepts the download. Last,
     * it starts the download and the 12-minute timeout.
     */
    private void startWatchUpdate() {
        if(getNetworkType() == NETWORK_TYPE_NONE){
            app.sdcardLog("DeviceUpgrade : startWatchUpdate network not available.");
            ToastUtil3.show(this, getString(R.string.network_error), Toast.LENGTH_SHORT);
            return;
        }

        if (bluetoothAdapter == null) {
            app.sdcardLog("DeviceUpgrade : BT Adapter is null");
            ToastUtil3.show(this, getString(R.string.no_bluetooth_tip), Toast.LENGTH_SHORT);
            setStep(STEP_FOTA_ERROR);
            return;
        }

        if(watchData == null){

            setStatusText( getString(R.string.watch_error_tip));
            setStep(STEP_FOTA_ERROR);
            return;
        }

        if(watchData.getBattery() <= 60){
            ToastUtil3.show(getApplicationContext(),getString(R.string.xq_battery_low_tip), Toast.LENGTH_SHORT);
            return;
        }

        if (!bluetoothAdapter.isEnabled()) {
            // enable() only begins turning Bluetooth on; false means the request failed at once,
            // which is treated as an error.
            if (bluetoothAdapter.enable() == false) {
                app.sdcardLog("DeviceUpgrade : BT enable fail");
                setStatusTextRes( R.string.open_bt_powercap);
                setStep(STEP_FOTA_ERROR);
                return;
            }
        }

        //下载中，开启页面后，要显示升级中
        imgStatus.setBackgroundResource(R.drawable.ic_upgrade);
        setHeaderColor(true);
        postShowDisabledButton();

        if (watchUpDateInfo == null) {
            app.sdcardLog("DeviceUpgrade : startWatchUpdate - watchUpDateInfo is null, get it again.");
            fetchUpdateInfo();
            if (watchUpDateInfo == null) {
                app.sdcardLog("DeviceUpgrade : startWatchUpdate - ERROR can't get watchUpDateInfo");
                setStatusText( getString(R.string.watch_error_tip));
                setStep(STEP_FOTA_ERROR);
                return;
            }
        }

        setStep(STEP_START_CHECK_UPDATE);


        startDownloadBin();
        updateHandler.removeMessages(UPTATE_MSG_FOTA_TIMEOUT);
        updateHandler.sendEmptyMessageDelayed(UPTATE_MSG_FOTA_TIMEOUT, 12 * 60 * 1000);

    }


    @Override
    public void onBackPressed() {
        // Back is refused with a toast while the button is not visible and the step is
        // STEP_BT_TRANS_END (the only value between 3 and 5), and with another toast at exactly
        // STEP_BT_TRANING.
        if(btnSystemUpdate!=null && btnSystemUpdate.getVisibility()!=View.VISIBLE && (getStep() < STEP_UPDATE_SUCCESS && getStep()> STEP_BT_TRANING)){
            ToastUtil3.show(this, getString(R.string.tag_device_text5), Toast.LENGTH_SHORT);
            return;
        }
        if(btnSystemUpdate!=null && btnSystemUpdate.getVisibility()!=View.VISIBLE && (getStep() == STEP_BT_TRANING)){
            ToastUtil3.show(this, getString(R.string.device_update_tip_download_prohibit_fj), Toast.LENGTH_SHORT);
            return;
        }
        // In watch-move mode, back opens the main screen with the code "1000012" and finishes this
        // one instead of the default back.
        if(mIsWatchMove){
            myApp.startMainActivity(this,"1000012");
            this.finish();
            return;
        }else {
            super.onBackPressed();
        }

    }

    /**
     * The header icons skip the fast-click filter; the update button goes through it.
     */
    @Override
    public void onClick(View view) {
        if (view == imgBack) {
            onBackPressed();
        } else if (view == imgSetting) {
            startActivity(new Intent(this, DeviceUpgradeSettingActivity.class));
        } else {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (view == btnSystemUpdate) {
                if (!hasUpdate) {
                    checkWatchUpdate();
                } else {
                    // Before an update starts, the myApp maps are checked: an isOn value of 2 or
                    // an offline state of 1 for this eid stops it with a toast.
                    Integer isOn=(Integer) myApp.getmWatchIsOn().get(watchData.getEid());

                    if(isOn!=null && isOn ==2)
                    {

                        ToastUtil3.show(this, getString(R.string.xunmi_watch_dial_tip), Toast.LENGTH_SHORT);
                        return;
                    }
                    Integer isOffNev=(Integer) myApp.getmWatchOfflineState().get(watchData.getEid());
                    if(isOffNev !=null && isOffNev ==1)
                    {
                        ToastUtil3.show(this, getString(R.string.setting_loc_tip), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_e2e_update()) {
                        startE2eWatchUpdate();
                    } else if (!isBluetoothBusy()) {
                        // The step picks the action. STEP_START_CHECK_UPDATE asks through the
                        // dialog. The Bluetooth steps go back to the 5-second connect wait.
                        // STEP_E2E_TRANING re-sends the start. Either error step starts the local
                        // update again.
                        if (getStep() == STEP_START_CHECK_UPDATE) {
                            showUpdateDialog(true);
                        } else if (getStep() == STEP_NEED_BT_SCAN || getStep() == STEP_BT_TRANING || getStep() == STEP_BT_TRANS_END) {
                            setActionButtonEnabled(false);
                            setStep(STEP_NEED_BT_SCAN);
                            startBtScan();
                        } else if (getStep() == STEP_E2E_TRANING) {
                            setActionButtonEnabled(false);
                            requestE2eUpdate();
                        } else if (getStep() == STEP_FOTA_ERROR || getStep() == STEP_ERROR) {
                            startWatchUpdate();
                        } else {
                            app.sdcardLog("DeviceUpgrade : Error Step");
                        }
                    }

                }
            }
        }
    }


    /**
     * Finishes at once when no watch data is found. showVersionUpdated runs before updateHandler
     * exists, which works because it does not change the step. initComponents needs watchData and
     * updateHandler, so it runs after both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_upgrade);
        app = (BralalorApp) getApplication();
        mIsWatchMove = getIntent().getBooleanExtra("isWatchMove", false);
        oldEid = getIntent().getStringExtra("watchMoveEidOld");
        if(mIsWatchMove){
            watchData = app.getCurUser().queryWatchDataByEid(oldEid);
        }else{
            watchData = app.getCurUser().getFocusWatch();
        }
        if(watchData==null){
            finish();
            return;
        }
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.updatewatch_hint);
        imgBack = findViewById(R.id.iv_back);
        imgBack.setOnClickListener(this);
        imgSetting = findViewById(R.id.iv_set);
        imgSetting.setVisibility(View.VISIBLE);
        imgSetting.setBackgroundResource(R.drawable.mihome_ic_setting);
        imgSetting.setOnClickListener(this);

        initView();
        showVersionUpdated();
        updateHandler = new UpdateHandler(this);

        initComponents();


        if((checkUpdateMode = getIntent().getIntExtra("CheckUpdate",-1)) == 1){
            requestCheckUpdate();
        }


        // Stores this watch's eid in the app and marks the screen as open; onDestroy clears the
        // open flag.
        app.deviceUpdateEid = watchData.getEid();
        app.setSystemUpdateActivityOpen(true);
    }

    /**
     * Shows the current version, cut to 8 characters from index 15 when longer than 20 characters,
     * then the description and the up-to-date text. The text is skipped while an update or check
     * flag is set.
     */
    private void showVersionUpdated() {
            String newVersion = watchData.getVerCur();
            if (newVersion != null && newVersion.length() > 20) {
                newVersion = newVersion.substring(15, Math.min(23, newVersion.length()));
            }
            if (newVersion != null) {
                textVer.setText(newVersion);
            }

            refreshDescription();

            setActionButtonText(getString(R.string.up_to_date));
    }

    /**
     * Pending handler work is removed and the step set to STEP_DISCARD, so callbacks that arrive
     * later drop out early. STEP_DISCARD has no case in setStep, so only the value changes. For
     * isDevice102 the WearableManager listener and connection are released. The transfer task is
     * cancelled without interrupt, and the downloaded file is deleted.
     */
    @Override
    protected void onDestroy() {
        pendingVerInfo = false;
        pendingVerName = null;
        super.onDestroy();
        app.setSystemUpdateActivityOpen(false);
        if(updateHandler != null)
            updateHandler.removeCallbacksAndMessages(null);
        if (delayHandler != null)
            delayHandler.removeCallbacksAndMessages(null);

        if(connectionHandler != null)
            connectionHandler.removeCallbacksAndMessages(null);

        if(fotaHandler != null)
            fotaHandler.removeCallbacksAndMessages(null);

        e2eRetryCount = 0;
        setStep(STEP_DISCARD);

        if (watchData!=null&&watchData.isDevice102()) {
            WearableManager.getInstance().unregisterWearableListener(wearableListener);
            try {
                WearableManager.getInstance().disconnect();
            } catch (Exception e) {
                LogUtil.e("DeviceUpgradeActivity_disconnect wearable error", e);
            }
            WearableManager.getInstance().destroy();

        }
        if (fotaOperator != null) {
            fotaOperator.unregisterFotaCallback(fotaCallback);
            if (mTransferTask != null) {
                mTransferTask.cancel(false);
            }
        }
        unregisterBluetoothReceiver();

        if (watchUpDateInfo != null) {
            File tempFile = watchUpDateInfo.getDownloadFile();
            if (tempFile != null && tempFile.exists())
                tempFile.delete();
        }

    }

    /*
     * 检查是否升级完成
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Example: 13 minutes after entering STEP_BT_TRANS_END, a resume triggers the status query
        // even if the handler's uptime-based timeout has not fired. Math.abs also catches a clock
        // moved backwards by 12 minutes or more.
        if (getStep() == STEP_BT_TRANS_END) {
            if (Math.abs(System.currentTimeMillis() - stepStartTime) >= 12 * 60 * 1000) {
                app.sdcardLog("DeviceUpgrade : onResume update firmware timeout");
                requestUpdateStatus();
            }
        }
    }
}
