/*
 * Shows the app's and the watch's current versions and drives two update flows: installing a new
 * app build, and a watch firmware update. For firmware, it downloads the binary, then sends the
 * watch a cloud request (sub_action 300). Depending on the answer, it either waits for the watch
 * to report a result or connects over Bluetooth and pushes the file. The push goes through
 * WearableManager and FotaOperator for isDevice102 watches and through a raw RFCOMM socket for
 * others. The curStep value, changed only by setStep, decides which handlers, cloud replies and
 * LiveEventBus events may act. Three handlers move results onto the main thread and time out
 * stalled phases: timeoutHandler, updateHandler and callbackHandler.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.UpdateDialogs;
import com.welderex.wear.WatchDataDao;
import com.welderex.wear.ScreenHelper;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.mediatek.ctrl.fota.common.FotaOperator;
import com.mediatek.ctrl.fota.common.FotaVersion;
import com.mediatek.ctrl.fota.common.IFotaOperatorCallback;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.beans.WatchUpDateInfo;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MD5;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.alipayLoginUtil.NetworkRequestUtils;
import com.brarovia.ui_component.basic.XunSwitchButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.UUID;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.json.JSONException;

/**
 * Implements CloudCallback so every cloud reply sent with setCallback(this) or passed as a
 * callback comes back through doCallBack. Implements View.OnClickListener for the back, update,
 * download, description and assistant views.
 */
public class SystemUpdateActivity extends NormalActivity implements CloudCallback, View.OnClickListener {
    private static final String TAG = "SystemUpdateActivity ";
    /**
     * Intent key read into updateType in onCreate.
     */
    private static final String KEY_UPDATE_TYPE = "SystemUpdateType";
    /**
     * Intent key read into checkUpdateFlag; a value of 1 makes onCreate ask for a fresh update
     * check at once.
     */
    private static final String KEY_CHECK_FLAG = "CheckUpdate";
    /**
     * The activity's own intent stores the target watch's Bluetooth address under this key.
     * initBluetooth, fetchWatchUpdateInfo and the BtMac-mismatch branches rewrite it, and
     * handleIntent reads it back after the delay set in startBtScan.
     */
    private static final String EXTRA_EXTRA_BT_ADDRESS = "com.mediatek.hotknot.extra.DATA";

    /**
     * Step codes keep a numeric order that the code depends on. startFotaUpdateDelayed tests below
     * stepBtTraning, handleConnectState tests stepBtTransEnd and above, and onBackPressed and
     * doCallBack test below stepUpdateFinish. A new step must keep that order.
     */
    private static final int stepNone = 0;
    private static final int stepReady = 1;
    private static final int stepNeedBtScan = 2;
    private static final int stepBtTraning = 3;
    private static final int stepBtTransEnd = 4;
    private static final int stepUpdateFinish = 5;
    private static final int stepUpdateError = 6;
    /**
     * Set only in onDestroy; setStep has no case for it, so it changes no UI and only marks late
     * callbacks to be dropped.
     */
    private static final int stepAfterSkip = 7;
    private static final int stepWathReConfirm = 8;

    /**
     * With the <= test in doCallBack, a failed delivery of the sub_action 300 request is resent at
     * most twice, so the request goes out at most three times in all.
     */
    private static final int E2E_MSG_RETRY_TIMES = 2;

    /**
     * Posted on updateHandler as a watchdog during FOTA transfer. It shares the message-code space
     * with the FOTA status codes that onStatusReceived forwards, and it is handled the same way as
     * status -6.
     */
    private static final int MSG_UPDATE_FIRMWARE_ERROR_TIMEOUT = -200;
    private static final int MSG_RECV_UPDATE_CALLBACK = 100; // 手表升级进度回调。
    /**
     * Used both as an updateHandler case and as a cloud result code in onConnectEvent; both paths
     * show the idle message and fail the step.
     */
    private static final int MSG_BT_IDLE = -10;

    /**
     * 720000 ms is 12 minutes. It bounds how long the screen waits for a result once transfer
     * starts, both through timeoutHandler and in the wall-clock check in onResume.
     */
    private static final int UPDATE_REQ_TIME_OUT_TIME = 720000;
    /**
     * 20 s watchdog used only for isDevice102 watches. While it keeps firing, reconnectDevice
     * reconnects and re-arms it.
     */
    private static final int BLUETOOTH_CONNECT_TIME_OUT_TIME = 20000;

    /**
     * Message codes for timeoutHandler (UpdateHandler); they do not overlap the codes sent to
     * updateHandler.
     */
    private static final int MSG_UPDATE_REQ_TIME_OUT = 10;
    private static final int MSG_BLUETOOTH_CONNECT_TIME_OUT = 11;

    /**
     * Download messages that UpdateHandler reads. timeoutHandler is handed to downWatchBin and
     * downNewVersion, and the DOWNLOADING and DOWNLOAD_SUCCESS cases expect Long offset and total
     * extras or a Boolean checkMd5 extra in the message data.
     */
    private static final int MSG_WATCH_UPDATE_DOWNLOADING = 257;
    private static final int MSG_WATCH_UPDATE_DOWNLOAD_SUCCESS = 258;
    private static final int MSG_WATCH_UPDATE_DOWNLOAD_FAIL = 259;
    private static final int MSG_APP_UPDATE_DOWNLOADING = 260;
    private static final int MSG_APP_UPDATE_DOWNLOAD_SUCCESS = 261;
    private static final int MSG_APP_UPDATE_DOWNLOAD_FAIL = 262;
    private static final int MSG_BT_CONNECT_RETRY = 263;

    /**
     * Static, so the count lives across instances of this activity. It is reset only when the
     * retries run out and in onDestroy.
     */
    private static int e2eRetryCount;
    /**
     * The standard Serial Port Profile service UUID, used by connectRfcommSocket for watches that
     * are not isDevice102.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private View backView;
    private TextView statusText;
    private ImageView statusIcon;
    private TextView versionText;
    private TextView currentVersionText;
    private TextView appUpdateText;
    private TextView versionDetailText;
    /**
     * Created in initBluetooth. It runs the delayed connect started in startBtScan and the delayed
     * transfer started in startFotaUpdateDelayed on the main thread.
     */
    private Handler mainHandler;
    /**
     * Either comes from the WATCH_UPDATE_INFO intent extra or is built by fetchWatchUpdateInfo. It
     * holds the target version, md5, Bluetooth address and download file that the transfer and the
     * cloud request use.
     */
    private WatchUpDateInfo watchUpdateInfo;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Set only in startFotaUpdateDelayed for isDevice102 watches, so onDestroy checks it for null
     * before unregistering.
     */
    private FotaOperator fotaOperator;
    /**
     * Written by connectTask on a background thread and then read by transmitTask once the
     * connection succeeds.
     */
    private BluetoothSocket bluetoothSocket;
    private WatchData watchData;
    /**
     * Watch version description. Null hides the description and, together with the latest-version
     * text, hides the update button in setUpdateButtonText.
     */
    private String updateDesc;
    private XunSwitchButton autoUpdateButton;
    private TextView autoUpdateText;
    private XunSwitchButton wifiOnlyButton;
    private View wifiUpdateView;
    private View aiAssistantView;
    private String initialVerCur;
    private View upgradeResultView;
    private View settingView;
    private Button downloadButton;
    private Button updateButton;
    private Button firstActionButton;
    private Button secondActionButton;
    private Button descButton;
    private ProgressBar progressBar;
    private ProgressBar transferProgressBar;
    /**
     * The only message code callbackHandler handles.
     */
    private final int MSG_UPDATE_CONNECT_STATE = 0;
    private final int MSG_CONNECT_DEVICE = 1;
    /**
     * 0 means the watch firmware flow (set in onClick), 1 means an app download (set by the
     * download button), and -1 means neither. wearableListener forwards events only while it is 0,
     * and onBackPressed resets it to -1.
     */
    private int updateType = -1;
    private int checkUpdateFlag = -1;
    /**
     * refreshUpgradeResult sets both flags to true when newer versions are reported, and the 10262
     * reply clears them. watchUpgraded decides whether the update button starts an update or only
     * shows the description.
     */
    private boolean appUpgraded = false;
    private boolean watchUpgraded = false;
    private int progress = 0; // 软件更新进度。
    /**
     * Created in onCreate after initView. Every timer and download message in this activity goes
     * through it, so it must exist before any step change or download starts.
     */
    private UpdateHandler timeoutHandler = null;
    /**
     * Return values of getNetworkType. Bluetooth tethering is also reported as networkMobile, so
     * it triggers the same data-usage prompt.
     */
    int networkMobile = 1;
    int networkWifi = 2;
    int networkNone = 0;
    int networkEthernet = 3;
    /**
     * Read from the cached app_update.info JSON. A value of 1 makes showAppForceUpdateDialog show
     * a dialog that can only start the update; -1 stays when no info parses.
     */
    private int forceUpdateFlag = -1;
    private String appUpdateDesc = null;
    /**
     * True from the first app progress message until the download succeeds or fails. While true,
     * onBackPressed asks before leaving.
     */
    private boolean appDownloading = false;
    private final int REQUEST_ENABLE_BT = 0;
    private int forceCheckResult = -1;
    /**
     * Assigned only inside setStep, and setStep skips work when the value does not change.
     */
    private int curStep = 0;
    private BluetoothPairingReceiver pairingReceiver = null;
    /**
     * Socket output used by transmitTask; inputStream below is the firmware file opened by
     * openFirmwareFile, not the socket's input.
     */
    private OutputStream outputStream = null;
    private InputStream inputStream = null;
    private BralalorApp bralalorApp = null;
    /**
     * Wall-clock time at which stepBtTransEnd began; onResume compares it against
     * UPDATE_REQ_TIME_OUT_TIME.
     */
    private long stepStartTime = 0;
    private int autoUpdateValue = 1; // 1:开启 0:关闭
    /**
     * Set by the upgrade.result event. watchUpgradeResult gates the result toast in
     * refreshUpgradeResult.
     */
    private boolean watchUpgradeResult = false;
    private boolean appUpgradeResult = false;
    /**
     * In watch-move mode the screen works on the watch named by watchMoveEidOld, and back returns
     * to the main activity instead of the previous screen.
     */
    private boolean isWatchMove = false;
    private String watchMoveEidOld = "";

    /**
     * Created on the thread that builds the activity, so WearableManager callbacks are turned into
     * messages handled on the main thread before they touch views or steps.
     */
    private final Handler callbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_CONNECT_STATE) {
                handleConnectState(msg.arg1, msg.arg2);
            }
        }
    };

    /**
     * Registered only for isDevice102 watches in initBuetooth's 102 branch and unregistered in
     * onDestroy. It forwards events only while updateType is 0.
     */
    private final WearableListener wearableListener = new WearableListener() {
        @Override
        public void onConnectChange(int oldState, int newState) {
            bralalorApp.sdcardLog("SystemUpdate : [onConnectChange] old " + oldState + " new " + newState + "; isAvailable " + WearableManager.getInstance().isAvailable());

            if (updateType != 0) {
                return;
            }
            Message message = callbackHandler.obtainMessage();
            message.what = MSG_UPDATE_CONNECT_STATE;
            // arg1 carries the new state and arg2 the old one, matching
            // handleConnectState(newState, oldState).
            message.arg1 = newState;
            message.arg2 = oldState;
            callbackHandler.sendMessage(message);
        }

        @Override
        public void onDeviceChange(BluetoothDevice device) {
            if (updateType != 0) {
                return;
            }
            Message message = callbackHandler.obtainMessage();
            message.what = MSG_UPDATE_CONNECT_STATE;
            // -1 marks a device change with no state. handleConnectState then takes none of the
            // numbered branches and skips the final getConnectState query, which needs newState !=
            // -1.
            message.arg1 = -1;
            callbackHandler.sendMessage(message);

            bralalorApp.sdcardLog("SystemUpdate : [onDeviceChange] device = " + device.getAddress() + "==" + device.getName());
        }

        @Override
        public void onModeSwitch(int newMode) {
            LogUtil.d(TAG + " [onModeSwitch] newMode = " + newMode);
        }

        @Override
        public void onDeviceScan(BluetoothDevice device) {

        }
    };

    private AsyncTask<String, Void, Boolean> connectTask = null;
    private int connectRetryCount = 0;
    private AsyncTask<Void, Void, Boolean> transmitTask = null;
    private AsyncTask<Void, Void, Void> transferTask = null;

    /**
     * Registered in startFotaUpdateDelayed. It turns FOTA progress and status callbacks into
     * updateHandler messages so that UI and step changes run on the main thread.
     */
    private final IFotaOperatorCallback fotaCallback = new IFotaOperatorCallback() {
        @Override
        public void onProgress(int percentage) {
            Message msg = updateHandler.obtainMessage();
            msg.what = MSG_RECV_UPDATE_CALLBACK;
            msg.arg1 = percentage;
            updateHandler.sendMessage(msg);
            // Each progress report pushes the 60 s watchdog forward. For example, reports at 10 s
            // and 50 s move the earliest timeout to 110 s, so the error shows only after 60 s with
            // no progress.
            updateHandler.removeMessages(MSG_UPDATE_FIRMWARE_ERROR_TIMEOUT);
            updateHandler.sendEmptyMessageDelayed(MSG_UPDATE_FIRMWARE_ERROR_TIMEOUT, 60000);
        }

        @Override
        public void onStatusReceived(int status) {
            bralalorApp.sdcardLog("SystemUpdate : FotaOperatorCallback status " + status);

            // Status 2 clears the watchdog but keeps the callback registered so later statuses
            // still arrive. Any other status also unregisters it, ending the callbacks for this
            // transfer.
            if (2 == status) {
                bralalorApp.sdcardLog("SystemUpdate : [doFinishAction] BT donwload finished");
                updateHandler.removeMessages(MSG_UPDATE_FIRMWARE_ERROR_TIMEOUT);
            } else {
                updateHandler.removeMessages(MSG_UPDATE_FIRMWARE_ERROR_TIMEOUT);
                fotaOperator.unregisterFotaCallback(fotaCallback);
            }
            // The raw status becomes the message code, so its value selects the case in
            // updateHandler's switch.
            updateHandler.sendEmptyMessage(status);
        }

        @Override
        public void onConnectionStateChange(int state) {
        }

        @Override
        public void onCustomerInfoReceived(String customerInfo) {
        }

        @Override
        public void onFotaTypeReceived(int type) {
        }

        @Override
        public void onFotaVersionReceived(FotaVersion version) {
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            bralalorApp.sdcardLog("SystemUpdate : [handleMessage] msg.what = " + message.what);
            switch (message.what) {
                case -201:
                    showStatusResource(2131886859);
                    setStep(stepUpdateError);
                    break;
                case -101:
                case -100:
                    showStatusResource(R.string.fota_error_send_bin_exception);
                    setStep(stepUpdateError);
                    break;
                case MSG_BT_IDLE:
                    showStatusResource(R.string.fota_msg_bt_idle);
                    setStep(stepUpdateError);
                    break;
                case MSG_RECV_UPDATE_CALLBACK:
                    String str;
                    // A percentage of 0 or below is logged as "- %". The built string is only
                    // logged; the status text stays on the generic transferring message.
                    if (message.arg1 > 0) {
                        str = message.arg1 + " %";
                    } else {
                        str = "- %";
                    }

                    bralalorApp.sdcardLog("SystemUpdate : [updateCurrentProgress] str : " + str);
                    showStatusMessage(getString(R.string.fota_msg_transfering));
                    break;
                case 2:
                    showStatusResource(R.string.fota_status_update_start);
                    setStep(stepBtTransEnd);
                    break;
                case 3:
                    // The new version is saved locally and sent to the server before
                    // setStep(stepUpdateFinish), because that step calls refreshVersionInfo, which
                    // reads watchData.getVerCur() for the labels.
                    if (watchUpdateInfo != null) {
                        bralalorApp.sdcardLog("SystemUpdate : FOTA_UPDATE_VIA_BT_SUCCESS " + "frameware update success " + watchUpdateInfo.getNewVerName());
                        watchData.setVerCur(watchUpdateInfo.getNewVerName());
                        WatchDataDao.getInstance(getApplicationContext()).saveWatchData(watchData);
                        NetworkRequestUtils.sendDeviceSet(myApp, SystemUpdateActivity.this, watchData.getEid(), "VersionCur", watchUpdateInfo.getNewVerName());
                    } else {
                        bralalorApp.sdcardLog("SystemUpdate : FOTA_UPDATE_VIA_BT_SUCCESS NOTE " + " watchUpDateInfo is null");
                    }
                    setStep(stepUpdateFinish);
                    break;
                case -6:
                case MSG_UPDATE_FIRMWARE_ERROR_TIMEOUT:
                    showStatusResource(R.string.fota_bt_error_time_out);
                    setStep(stepUpdateError);
                    break;
                case -5:
                case -4:
                    showStatusResource(2131887535);
                    setStep(stepUpdateError);
                    break;
                case -3:
                    showStatusResource(2131887517);
                    setStep(stepUpdateError);
                    break;
                case -2:
                case -1:
                    showStatusResource(R.string.fota_error_send_bin_exception);
                    setStep(stepUpdateError);
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    private void connectRfcommSocket(final String address) {
        // An existing connectTask means an attempt is running or has finished without being
        // cleared. The MSG_BT_CONNECT_RETRY handler and the error and reconfirm steps clear it;
        // onPostExecute does not.
        if (connectTask != null) {
            return;
        }
        if (connectTask == null) {
            connectTask = new AsyncTask<String, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(String... params) {
                    // Runs off the main thread; connect() blocks until the socket connects or
                    // throws.
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(params[0]);
                    try {
                        bluetoothSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                        // Stops any ongoing device discovery before the blocking connect, because
                        // discovery competes with the connection attempt.
                        bluetoothAdapter.cancelDiscovery();
                        bluetoothSocket.connect();
                    } catch (Exception e) {
                        bralalorApp.sdcardException("SystemUpdate : ", e);
                        // Closes the half-open socket. The inner catch also covers a socket that
                        // was never created because createRfcommSocketToServiceRecord threw.
                        try {
                            bluetoothSocket.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        return false;
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    if (result) {
                        // A success resets the retry count so a later failure gets its full set of
                        // attempts, then hands over to startFotaUpdateDelayed, which sends the
                        // file through transmitTask.
                        connectRetryCount = 0;
                        showStatusResource(R.string.fota_status_bt_connected);
                        if (updateButton != null) {
                            updateButton.setVisibility(View.INVISIBLE);
                        }
                        startFotaUpdateDelayed();
                    } else {
                        // Each failure schedules a retry 1 s later. Trace: attempt 1 fails (count
                        // 1), attempt 2 fails (count 2), attempt 3 fails (count 3), and the
                        // handler then sees count >= 3 and ends in stepUpdateError, so there are
                        // three attempts in all.
                        connectRetryCount++;
                        timeoutHandler.sendMessageDelayed(
                                timeoutHandler.obtainMessage(MSG_BT_CONNECT_RETRY), 1000);
                    }
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Runs on the main thread before the background connect, so the connecting
                    // text shows while the connect blocks.
                    showStatusResource(R.string.fota_status_bconnecting);
                }
            };
            connectTask.execute(address);
        }
    }

    /**
     * Entry point used after a successful download, by the update button in stepReady, and after a
     * BtMac mismatch; it only forwards to sendE2eFirmwareUpdateStart.
     */
    private void requestE2eFirmwareUpdate() {
        sendE2eFirmwareUpdateStart();
    }

    /**
     * Builds the sub_action 300 request with the current and target versions, md5, and the watch
     * and phone Bluetooth addresses. It is wrapped as CID 30011 and sent only when a net service
     * exists; otherwise nothing is sent and the step stays where it was. doCallBack matches
     * replies by the sub_action in the request payload.
     */
    private void sendE2eFirmwareUpdateStart() {
        WatchData watchData = this.watchData;
        String[] eids = {watchData.getEid()};
        // The phone's own adapter address. When it is null the request is abandoned with an error
        // before sending, and the fields already put into injson are dropped.
        String p2Bt = bluetoothAdapter.getAddress();

        MyMsgData early_upgrade = new MyMsgData();
        early_upgrade.setCallback(this);
        JSONObject injson = new JSONObject();
        int subCid = 300;
        injson.put("sub_action", subCid);
        // VersionCur is left out when the watch version is unknown; VersionTarget and md5 are
        // always included.
        if (watchData.getVerCur() != null) {
            injson.put("VersionCur", watchData.getVerCur());
        }
        injson.put("VersionTarget", watchUpdateInfo.getNewVerName());
        injson.put("md5", watchUpdateInfo.getMd5());
        injson.put("BtMac", watchData.getBtMac());
        injson.put("PhoneBtMac", p2Bt);
        // The same serial number goes into both the cloud envelope and the SMS text, so both forms
        // of the request carry one id.
        int sn = TimeUtil.generateMsgSN();
        bralalorApp.sdcardLog("SystemUpdate : e2eFirmwareUpdateStart: watch bt mac is " + watchData.getBtMac());
        if (p2Bt == null) {
            showStatusMessage(getString(R.string.unlock_by_home_get_bluetooth));
            setStep(stepUpdateError);
            return;
        } else {
            injson.put("SMS", buildE2eSmsContent(sn, getMyApp().getCurUser().getEid(), watchData.getVerCur(), watchData.getBtMac(), p2Bt));
        }
        int cid = 30011;
        early_upgrade.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(cid, sn, myApp.getToken(), null, eids, injson));
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendNetMsg(early_upgrade);
        }
    }

    private String buildE2eSmsContent(int sn, String familyEid, String verCur, String watchBt, String phoneBt) {
        StringBuilder sb = new StringBuilder();
        String sn_str = Integer.valueOf(sn).toString();
        sb.append("<").append(sn_str).append(",").append(getMyApp().getCurUser().getEid()).
                append(",").append("E300").append(",").append(verCur).append("@");
        if (watchBt != null) {
            String watch_bt_noColon = watchBt.replace(":", "");
            sb.append(watch_bt_noColon);
        }
        String phone_bt_noColon = phoneBt.replace(":", "");
        sb.append("@").append(phone_bt_noColon).append(">");
        return sb.toString();
    }

    /**
     * Runs the getprop shell command and returns its first output line. It returns null on an
     * IOException or when there is no output, and the reader is closed in every case.
     */
    private String readSystemProperty(String propName) {
        java.lang.Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + propName);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            return reader.readLine();
        } catch (IOException e) {
            LogUtil.e(TAG + " Unable to read sysprop " + propName, e);
            bralalorApp.sdcardLog("SystemUpdate : Unable to read sysprop ");
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtil.e(TAG + " Exception while closing InputStream", e);
                    bralalorApp.sdcardLog("SystemUpdate : Exception while closing InputStream");
                }
            }
        }
    }

    /**
     * Reacts to Bluetooth pairing requests by explaining the pairing step to the user with a
     * one-button dialog.
     */
    public class BluetoothPairingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                String miuiVer = readSystemProperty("ro.miui.ui.version.name");
                bralalorApp.sdcardLog("SystemUpdate : Receive BT PAIRING_REQUEST " + "miuiVersion " + miuiVer);

                // The dialog is shown only while the flow waits in stepNeedBtScan; pairing
                // requests at other times are only logged.
                if (getCurStep() != stepNeedBtScan) {
                    bralalorApp.sdcardLog("SystemUpdate : Current step is not STEP_NEED_BT_SCAN " + curStep);
                    return;
                }
                String pairingMsg = getString(R.string.fota_msg_bt_pairing);
                // Any non-empty value of the read system property selects the alternative pairing
                // message.
                if ((miuiVer != null) && (miuiVer.length() > 0)) {
                    //检测到MIUI
                    pairingMsg = getString(R.string.fota_msg_bt_pairing_for_miui);
                }
                new MiCustomDialog.Builder(SystemUpdateActivity.this)
                        .setTitle(getString(R.string.quit_app_dialog_info))
                        .setTvContent(pairingMsg)
                        .setOnlyBotton(true)
                        .setRightText(getString(R.string.dialog_btn_knowen))
                        .create()
                        .show();
            }
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * The catch swallows it so onDestroy can always call this.
     */
    private void unregisterPairingReceiver() {
        try {
            unregisterReceiver(pairingReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the firmware file into the inputStream field that transmitTask reads, and returns
     * File.length(), which is 0 for a missing file. On FileNotFoundException the field keeps its
     * previous value.
     */
    public long openFirmwareFile(String firmwarePath) {
        File firmwareFile = new File(firmwarePath);
        try {
            inputStream = new FileInputStream(firmwareFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return firmwareFile.length();
    }

    /**
     * Asks the watch for its update status (sub_action 504) after the 12-minute wait. The target
     * is the current user's focused watch. The doCallBack 504 branch decides between
     * stepUpdateFinish and stepWathReConfirm.
     */
    private void requestWatchUpdateStatus() {
        MyMsgData cmd = new MyMsgData();
        cmd.setCallback(this);
        JSONObject injson = new JSONObject();
        int subCid = 504;

        injson.put("sub_action", subCid);
        String[] eids = {getMyApp().getCurUser().getFocusWatch().getEid()};
        StringBuffer sb = new StringBuffer();
        int sn = TimeUtil.generateMsgSN();
        // SMS form "<sn,userEid,E504,>"; for example sn 1234 and eid U1 give "<1234,U1,E504,>".
        sb.append("<" + sn + "," + getMyApp().getCurUser().getEid() + "," + "E504" + ",>");
        injson.put("SMS", sb.toString());
        int cid = 30011;
        cmd.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(cid, sn, myApp.getToken(), null, eids, injson));
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendNetMsg(cmd);
        }
    }

    /**
     * cancel(true) interrupts the transfer thread, so a Thread.sleep inside it throws and
     * doInBackground returns false. The catch covers a null task. Clearing the field lets the next
     * startTransmitTask run, since onPostExecute never clears it.
     */
    private void cancelTransmitTask() {
        try {
            transmitTask.cancel(true);
        } catch (Exception e) {

        }
        transmitTask = null;
    }

    public int getCurStep() {
        return curStep;
    }

    /**
     * Single place that changes curStep and applies each step's UI, progress value and timers.
     */
    public void setStep(int step) {
        // Setting the same step again does nothing, so timers are not re-armed and UI is not
        // redone. Callers that must re-run a step first pass through stepNone, as the
        // version-mismatch branches do.
        if (curStep == step) {
            LogUtil.d(TAG + " step is the same " + step);
            return;
        }
        curStep = step;

        switch (step) {
            case stepReady:
                progress = 30;
                setThemeTint(true);
                showStatusMessage(getString(R.string.fota_status_ready_download));
                updateButton.setVisibility(View.GONE);
                break;
            case stepNeedBtScan:
                progress = 50;
                setThemeTint(true);
                showStatusMessage(getString(R.string.fota_msg_searching));
                updateButton.setVisibility(View.GONE);
                break;
            case stepBtTraning:
                progress = 60;
                setThemeTint(true);
                showStatusMessage(getString(R.string.fota_msg_transfering));
                updateButton.setVisibility(View.GONE);
                // Entering the transfer arms the 12-minute request timeout. removeMessages first
                // keeps at most one of these pending.
                timeoutHandler.removeMessages(MSG_UPDATE_REQ_TIME_OUT);
                timeoutHandler.sendEmptyMessageDelayed(MSG_UPDATE_REQ_TIME_OUT,
                        UPDATE_REQ_TIME_OUT_TIME);
                break;
            case stepBtTransEnd:
                progress = 80;
                setThemeTint(true);
                // Records the wall-clock start for onResume, then restarts the 12-minute timeout
                // from this point.
                stepStartTime = System.currentTimeMillis();
                timeoutHandler.removeMessages(MSG_UPDATE_REQ_TIME_OUT);
                timeoutHandler.sendEmptyMessageDelayed(MSG_UPDATE_REQ_TIME_OUT,
                        UPDATE_REQ_TIME_OUT_TIME);
                // isDevice102 watches also get the 20 s Bluetooth watchdog; handleConnectState and
                // reconnectDevice keep it running until the device reports connected.
                if (watchData.isDevice102()) {
                    timeoutHandler.sendEmptyMessageDelayed(MSG_BLUETOOTH_CONNECT_TIME_OUT,
                            BLUETOOTH_CONNECT_TIME_OUT_TIME);
                }
                updateButton.setVisibility(View.GONE);
                break;
            case stepUpdateFinish:
                progress = 100;
                setThemeTint(true);
                transferProgressBar.setVisibility(View.GONE);
                timeoutHandler.removeMessages(MSG_UPDATE_REQ_TIME_OUT);
                timeoutHandler.removeMessages(MSG_BLUETOOTH_CONNECT_TIME_OUT);
                statusIcon.setBackgroundResource(R.mipmap.icon_success_2);
                setDownloadButtonEnabled(true);
                secondActionButton.setVisibility(View.GONE);
                showStatusResource(R.string.fota_status_update_success);
                // Clearing watchUpgraded makes a later button press show the description instead
                // of starting another update.
                watchUpgraded = false;
                updateButton.setText(R.string.system_update_latest_version);

                // Re-reads the update description from the cached update info. refreshVersionInfo
                // then refreshes the labels and calls setUpdateButtonText, which hides the button
                // if no description remains.
                updateDesc = fetchWatchUpdateInfo();
                refreshVersionInfo();
                break;
            case stepUpdateError:
                transferProgressBar.setVisibility(View.GONE);
                setThemeTint(false);
                statusIcon.setBackgroundResource(R.mipmap.icon_error);
                timeoutHandler.removeMessages(MSG_UPDATE_REQ_TIME_OUT);
                timeoutHandler.removeMessages(MSG_BLUETOOTH_CONNECT_TIME_OUT);
                // Error state: red tint, retry text, both watchdogs cleared, and any connect or
                // transmit task cancelled so a retry can start new ones.
                setUpdateButtonText(getString(R.string.fota_button_retry));
                setDownloadButtonEnabled(true);
                if (connectTask != null) {
                    connectTask.cancel(true);
                    connectTask = null;
                }
                cancelTransmitTask();
                break;
            // Entered when the status poll after the timeout cannot confirm the new version. It
            // tears down like the error step but keeps the green tint and shows the match icon.
            case stepWathReConfirm:
                transferProgressBar.setVisibility(View.GONE);
                setThemeTint(true);
                statusIcon.setBackgroundResource(R.mipmap.icon_match);
                timeoutHandler.removeMessages(MSG_UPDATE_REQ_TIME_OUT);
                timeoutHandler.removeMessages(MSG_BLUETOOTH_CONNECT_TIME_OUT);
                setUpdateButtonText(getString(R.string.fota_button_retry));
                setDownloadButtonEnabled(true);
                if (connectTask != null) {
                    connectTask.cancel(true);
                    connectTask = null;
                }
                cancelTransmitTask();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the cached app_update.info JSON into appUpdateDesc and forceUpdateFlag. On missing
     * data or a JSONException the fields keep their earlier values.
     */
    public void loadAppUpdateInfo() {
        String updataInfo = myApp.getStringValue("app_update.info", null);
        if (updataInfo != null) {
            try {
                org.json.JSONObject info = new org.json.JSONObject(updataInfo);
                appUpdateDesc = (String) info.get("description");
                forceUpdateFlag = info.getInt("force");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the same cached JSON and also refreshes appUpdateDesc and forceUpdateFlag. It returns
     * null when there is no cache or parsing fails; fields parsed before the failure stay updated.
     */
    public String getAppVersionName() {
        String versionName = null;
        String updateInfo = myApp.getStringValue("app_update.info", null);
        if (updateInfo != null) {
            try {
                org.json.JSONObject info = new org.json.JSONObject(updateInfo);
                appUpdateDesc = (String) info.get("description");
                forceUpdateFlag = info.getInt("force");
                versionName = (String) info.get("versionName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return versionName;
    }

    /**
     * Sends one device setting with this activity as callback. The doCallBack 60032 branch reads
     * the request payload to tell which key was set.
     */
    private void sendDeviceSetting(String key, String value) {
        String deviceEid = watchData.getEid();
        String familyId = watchData.getFamilyId();
        if (myApp.getNetService() != null) {
            myApp.getNetService().setDeviceSetting(deviceEid, familyId, key, value, this);
        }
    }

    /**
     * Purple text when enabled, grey when disabled, applied together with the enabled flag.
     */
    private void setDownloadButtonEnabled(boolean isEnabled) {
        if(isEnabled){
            downloadButton.setTextColor(getResources().getColor(R.color.lib_purple));
        }else {
            downloadButton.setTextColor(getResources().getColor(R.color.lib_disable));

        }
        downloadButton.setEnabled(isEnabled);
    }

    /**
     * The switch is touched only while visible. The Wi-Fi-only row is shown only when the watch's
     * auto-update value is 1 and the watch config allows Wi-Fi-only downloads.
     */
    private void refreshAutoUpdateUi() {
        if (autoUpdateButton.getVisibility()==View.VISIBLE) {
            if (watchData.getAutoUpdate()== 1) {
                autoUpdateButton.setCheckedNoEvent(true);
                if(bralalorApp.getCurWatchConfigData().getSwitch_wifi_download_device_software()) {
                    wifiUpdateView.setVisibility(View.VISIBLE);
                } else {
                    wifiUpdateView.setVisibility(View.GONE);
                }
            } else {
                autoUpdateButton.setCheckedNoEvent(false);
                wifiUpdateView.setVisibility(View.GONE);
            }
        }
        // The description text is refreshed whether or not the switch is visible.
        String descText = bralalorApp.getCurWatchConfigData().contentAutoUpdateDesc(this, watchData);
        autoUpdateText.setText(descText);
    }

    /**
     * Green marks progress or success and red marks failure. The color goes to the tint and to
     * both finish_view backgrounds.
     */
    private void setThemeTint(boolean isGreen) {
        if (isGreen) {
            setTintColor(getResources().getColor(R.color.fund_bar_title_green));
            findViewById(R.id.finish_view1).setBackgroundColor(getResources().getColor(R.color.fund_bar_title_green));
            findViewById(R.id.finish_view2).setBackgroundColor(getResources().getColor(R.color.fund_bar_title_green));
        } else {
            setTintColor(getResources().getColor(R.color.fund_bar_title_red));
            findViewById(R.id.finish_view1).setBackgroundColor(getResources().getColor(R.color.fund_bar_title_red));
            findViewById(R.id.finish_view2).setBackgroundColor(getResources().getColor(R.color.fund_bar_title_red));
        }
    }


    /**
     * Posts to the UI thread so background tasks and handlers can call it.
     */
    private void setUpdateButtonText(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateButton.setText(text);
                // The button is hidden (INVISIBLE, keeping its space) in two cases: there is no
                // description and the text is the latest-version string, or an update is pending
                // and the transfer progress bar is showing. In every other case it is visible.
                if (((updateDesc==null) && text.equals(getString(R.string.system_update_latest_version)))
                        || (watchUpgraded && (transferProgressBar.getVisibility() == View.VISIBLE))) {
                    updateButton.setVisibility(View.INVISIBLE);
                } else {
                    updateButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Reads the per-watch preference eid + "fota_wifi_only"; the default 0 shows the switch off.
     */
    private void refreshWifiOnlySwitch() {
        int wifiFlag = bralalorApp.getIntValue(watchData.getEid() + "fota_wifi_only", 0);
        wifiOnlyButton.setCheckedNoEvent( (wifiFlag == 1));
    }

    private void setUpdateButtonEnabled(boolean isEnabled) {
        if(isEnabled){
            updateButton.setTextColor(getResources().getColor(R.color.lib_purple));
        }else {
            updateButton.setTextColor(getResources().getColor(R.color.lib_disable));

        }
        updateButton.setEnabled(isEnabled);
    }

    /**
     * Reloads the cached app update info first. force == 1 shows a dialog whose only action starts
     * the download; any other value shows a cancel/update dialog.
     */
    private void showAppForceUpdateDialog() {
        loadAppUpdateInfo();
        bralalorApp.sdcardLog("SystemUpdate : app Force Update is " + forceUpdateFlag);

        if (forceUpdateFlag == 1) {
            DialogUtil.ShowCustomSystemDialog(this, getString(R.string.dlg_system_injection), appUpdateDesc, null, null, new DialogClickListener() {
                @Override
                public void onClick(View button) {
                    downloadNewApp();
                }
            }, getText(R.string.button_str_update).toString());
        } else {
            new MiCustomDialog.Builder(this)
                    .setTitle(getString(R.string.system_update_new_version_des))
                    .setTvContent(appUpdateDesc)
                    .setLeftText(getString(R.string.long_press_to_save_cancel_btn_name))
                    .setRightText(getString(R.string.button_str_update))
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onLeftClick() {

                        }

                        @Override
                        public void onRightClick() {
                            downloadNewApp();
                        }

                        @Override
                        public void onItemClick(@NonNull Object item) {

                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Binds the views and sets their starting visibility. It must run before refreshVersionInfo
     * and any setStep, since both write to these views.
     */
    private void initView() {
        StatusBarUtil.setStatusBarColor(this, R.color.fund_main_bg);

        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);

        aiAssistantView = findViewById(R.id.ll_ai_assistant);
        aiAssistantView.setVisibility(View.GONE);
        aiAssistantView.setOnClickListener(this);

        autoUpdateButton = findViewById(R.id.btn_auto_update);
        autoUpdateButton.setOnCheckedChangeListener((button, isChecked) -> onAutoUpdateChanged(button, isChecked));
        autoUpdateText = findViewById(R.id.text_auto_update);
        upgradeResultView = findViewById(R.id.suggest_view);
        settingView = findViewById(R.id.setting_view);

        descButton = findViewById(R.id.btn_watch_desc);
        descButton.setOnClickListener(this);
        downloadButton = findViewById(R.id.qq_btn_retry);
        downloadButton.setVisibility(View.INVISIBLE);
        downloadButton.setOnClickListener(this);
        updateButton = findViewById(R.id.btn_watch_update);
        updateButton.setOnClickListener(this);
        statusText = findViewById(R.id.status_txt);
        statusIcon = findViewById(R.id.img_status);
        versionText = findViewById(com.heytap.msp.mobad.api.R.id.tv_app_version);

        currentVersionText = findViewById(R.id.tv_current_version);
        appUpdateText = findViewById(R.id.appUpdateTxt);
        versionDetailText = findViewById(R.id.qq_version_detail_txt);
        firstActionButton = findViewById(R.id.qq_btn_continue);
        secondActionButton = findViewById(R.id.qq_btn_disable);
        progressBar = findViewById(R.id.qq_progress_bar);
        transferProgressBar = findViewById(R.id.qq_transfer_progressbar);
        wifiUpdateView = findViewById(R.id.tv_wifi_only);
        wifiOnlyButton = findViewById(R.id.btn_wifi_only);
        wifiOnlyButton.setOnCheckedChangeListener((button, isChecked) -> onWifiOnlyChanged(button, isChecked));

        firstActionButton.setVisibility(View.INVISIBLE);
        secondActionButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        transferProgressBar.setVisibility(View.GONE);

        statusText.setVisibility(View.INVISIBLE);
        // Starting visibility of the Wi-Fi-only row comes from the watch config alone;
        // refreshAutoUpdateUi later also takes the auto-update value into account.
        if (bralalorApp.getCurWatchConfigData().getSwitch_wifi_download_device_software()) {
            wifiUpdateView.setVisibility(View.VISIBLE);
        } else {
            wifiUpdateView.setVisibility(View.GONE);
        }
    }

    /**
     * Static, holding the activity only through a WeakReference, so messages delayed up to 12
     * minutes do not keep a finished activity in memory. It handles timeouts, download progress
     * and Bluetooth connect retries.
     */
    @SuppressLint("HandlerLeak")
    private static class UpdateHandler extends Handler {
        private final WeakReference<Context> mActivity;

        public UpdateHandler(Context activity) {
            this.mActivity = new WeakReference<Context>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            SystemUpdateActivity activity = (SystemUpdateActivity) mActivity.get();
            // Drops the message when CommonUtil.isDestroy(activity) reports true, for example
            // after the reference has been cleared.
            if (CommonUtil.isDestroy(activity)) {
                return;
            }
            // After onDestroy has set stepAfterSkip, watch-mode messages are ignored.
            if (activity.updateType == 0 && activity.getCurStep() == stepAfterSkip) {
                return;
            }

            switch (message.what) {
                case MSG_UPDATE_REQ_TIME_OUT: // 远程更新手表超时。
                    activity.bralalorApp.sdcardLog("SystemUpdate : update firmware timeout");
                    // A timeout does not fail the update. It polls the watch instead, and the 504
                    // reply decides the outcome.
                    activity.requestWatchUpdateStatus();
                    break;

                case MSG_BLUETOOTH_CONNECT_TIME_OUT:    // 连接蓝牙超时
                    LogUtil.d(TAG + " reconnect device");
                    activity.reconnectDevice();
                    break;

                case MSG_WATCH_UPDATE_DOWNLOADING:
                    // Watch download progress is scaled to 0–30; for example offset 512000 of
                    // total 1024000 gives 512000*30/1024000 = 15.
                    activity.progress = (int) ((Long) message.peekData().get("offset") * 30L / (Long) message.peekData().get("total"));
                    activity.showStatusMessage(activity.getString(R.string.firmware_downing));
                    break;
                case MSG_WATCH_UPDATE_DOWNLOAD_SUCCESS:
                    // Only stepNone accepts a download result. startWatchUpdate sets stepNone just
                    // before the download, so a result arriving after the flow has moved on is
                    // dropped.
                    if (activity.getCurStep() != stepNone) {
                        activity.bralalorApp.sdcardLog("SystemUpdate : UpdateHandler UPDATE_DOWN_OK cur step is " + activity.curStep + ", return");
                        return;
                    }
                    Boolean checkMd5 = (Boolean) message.peekData().get("checkMd5");
                    if (checkMd5) {
                        // 固件校验成功。
                        activity.showStatusMessage(activity.getString(R.string.check_rsp));
                        activity.bralalorApp.sdcardLog("SystemUpdate : UpdateHandler UPDATE_DOWN_OK, send e2e");
                        // stepReady must be set before sending, because doCallBack acts on the
                        // sub_action 300 reply only in stepReady.
                        activity.setStep(stepReady);
                        activity.requestE2eFirmwareUpdate();
                    } else {
                        activity.bralalorApp.sdcardLog("SystemUpdate : UpdateHandler firmware md5 check failed.");
                        activity.showStatusMessage(activity.getString(R.string.md5Error));
                        activity.setStep(stepUpdateError);
                    }
                    break;
                case MSG_WATCH_UPDATE_DOWNLOAD_FAIL:
                    activity.bralalorApp.sdcardLog("SystemUpdate : UpdateHandler UPDATE_DOWN_ERROR - network error.");
                    activity.showStatusMessage(activity.getString(R.string.download_error));
                    activity.setThemeTint(false);
                    activity.setStep(stepUpdateError);
                    break;
                case MSG_APP_UPDATE_DOWNLOADING:
                    // App download progress is scaled to 0–100; for example offset 250 of total
                    // 1000 gives 25.
                    activity.progress = (int) ((Long) message.peekData().get("offset") * 100L / (Long) message.peekData().get("total"));
                    activity.showStatusMessage(activity.getString(R.string.update_down));
                    activity.appDownloading = true;
                    break;
                case MSG_APP_UPDATE_DOWNLOAD_SUCCESS:
                    activity.statusText.setVisibility(View.INVISIBLE);
                    activity.downloadButton.setVisibility(View.VISIBLE);
                    activity.progressBar.setVisibility(View.GONE);
                    activity.setUpdateButtonEnabled(true);
                    // checkAppDownloadState(false) decides whether the button offers installing
                    // the downloaded build or retrying the download.
                    if (activity.myApp.checkAppDownloadState(false)) {
                        activity.downloadButton.setText(activity.getString(R.string.button_str_update_ok));
                    } else {
                        activity.bralalorApp.sdcardLog("SystemUpdate : UpdateHandler UPDATE_DOWN_APP_OK - new APP check md5 error.");
                        activity.showStatusMessage(activity.getString(2131886503));
                        activity.downloadButton.setText(activity.getString(R.string.fota_button_retry));
                    }

                    activity.appDownloading = false;
                    break;
                case MSG_APP_UPDATE_DOWNLOAD_FAIL:
                    activity.bralalorApp.sdcardLog("SystemUpdate : UpdateHandler UPDATE_DOWN_APP_ERROR - new APP download error.");
                    activity.showStatusMessage(activity.getString(R.string.download_error));
                    activity.setThemeTint(false);
                    activity.downloadButton.setVisibility(View.VISIBLE);
                    activity.downloadButton.setText(activity.getString(R.string.fota_button_retry));
                    activity.progressBar.setVisibility(View.GONE);
                    activity.setUpdateButtonEnabled(true);
                    activity.appDownloading = false;
                    break;

                case MSG_BT_CONNECT_RETRY:
                    // Gives up after three failed connects (see connectRfcommSocket) and resets
                    // the count for the next attempt.
                    if (activity.connectRetryCount >= 3) {
                        activity.connectRetryCount = 0;
                        activity.showStatusMessage(activity.getString(R.string.fota_error_connect));
                        activity.setStep(stepUpdateError);
                        break;
                    }

                    // The finished task is still referenced, and connectRfcommSocket would return
                    // at once without this reset.
                    if (activity.connectTask != null) {
                        activity.connectTask.cancel(true);
                        activity.connectTask = null;
                    }
                    if (activity.watchUpdateInfo != null) {
                        activity.connectRfcommSocket(activity.watchUpdateInfo.getBtMac());
                    } else {
                        activity.showStatusMessage(activity.getString(R.string.fota_error_connect));
                        activity.setStep(stepUpdateError);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reconnects an isDevice102 watch to the stored address and re-arms the 20 s watchdog, so it
     * repeats every 20 s until handleConnectState sees the device connected. With no address it
     * stops the watchdog; other watches are left alone.
     */
    private void reconnectDevice() {
        String btAddress = watchUpdateInfo == null ? null : watchUpdateInfo.getBtMac();
        if (btAddress == null) {
            bralalorApp.sdcardLog("SystemUpdate : reconnectDevice - bt address is null.");
            timeoutHandler.removeMessages(MSG_BLUETOOTH_CONNECT_TIME_OUT);
            return;
        }

        if (watchData.isDevice102()) {
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(btAddress);
            WearableManager.getInstance().setRemoteDevice(device);
            WearableManager.getInstance().connect();
            bralalorApp.sdcardLog("SystemUpdate : [reconnectDevice] connect to -> " + device.getName() + ", addr " + device.getAddress());

            timeoutHandler.removeMessages(MSG_BLUETOOTH_CONNECT_TIME_OUT);
            timeoutHandler.sendEmptyMessageDelayed(MSG_BLUETOOTH_CONNECT_TIME_OUT,
                    BLUETOOTH_CONNECT_TIME_OUT_TIME);
        }
    }

    // Waits before starting the firmware transfer, via FotaOperator or RFCOMM depending on the device.
    private void startFotaUpdateDelayed() {
        // Acts only below stepBtTraning, so a second connected event cannot start a second
        // transfer. The step changes at once, arming the 12-minute timeout, while the transfer
        // itself starts 3 s later.
        if (getCurStep() < stepBtTraning) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (watchData.isDevice102()) {
                        // isDevice102 watches transfer through FotaOperator with fotaCallback
                        // registered first so no status is missed. Other watches stream over the
                        // RFCOMM socket opened by connectRfcommSocket.
                        fotaOperator = FotaOperator.getInstance(SystemUpdateActivity.this);
                        fotaOperator.registerFotaCallback(fotaCallback);
                        startTransferTask();
                    } else {
                        startTransmitTask();
                    }
                }
            }, 3000);
            setStep(stepBtTraning);
        }
    }

    /**
     * Does not start a discovery itself. With Bluetooth on, it waits 5 s and then connects through
     * handleIntent to the address stored in the intent; with Bluetooth off it fails the step and
     * returns false.
     */
    private boolean startBtScan() {
        bralalorApp.sdcardLog("SystemUpdate : startBTScan");
        int state = bluetoothAdapter.getState();
        if (state == BluetoothAdapter.STATE_ON) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleIntent(getIntent());
                }
            }, 5000);
            return true;
        } else {
            bralalorApp.sdcardLog("SystemUpdate : startBTScan: bluetooth is off");
            showStatusResource(R.string.bluetooth_enable);
            setStep(stepUpdateError);
            return false;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void startTransferTask() {
        if (transferTask != null) {
            bralalorApp.sdcardLog("SystemUpdate : startTransferTask mTransferTask is not null");
            return;
        }

        if (transferTask == null) {
            transferTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // 开始传输固件。
                    if (getCurStep() != stepBtTraning) {
                        bralalorApp.sdcardLog("SystemUpdate : [startTransferTask] cur Step is not STEP_BT_TRANING");
                        return null;
                    }

                    bralalorApp.sdcardLog("SystemUpdate : [doInBackground] begin FIRMWARE_RENBEVEX_FOTA");
                    // The 60 s watchdog is armed before the blocking send, and
                    // fotaCallback.onProgress pushes it forward. Without progress or a status it
                    // fires as a transfer timeout.
                    updateHandler.sendEmptyMessageDelayed(MSG_UPDATE_FIRMWARE_ERROR_TIMEOUT, 60000);
                    fotaOperator.sendFotaFirmwareData(4, watchUpdateInfo.getDownloadFile().getAbsolutePath());
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    // Clearing the field in both onPostExecute and onCancelled lets a later
                    // startTransferTask run.
                    transferTask = null;
                    bralalorApp.sdcardLog("SystemUpdate : [mTransferTaks] onPostExecute called");
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    transferTask = null;
                    bralalorApp.sdcardLog("SystemUpdate : [mTransferTaks] onCancelled is called, update UX");
                }
            };
            transferTask.execute();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void startTransmitTask() {
        if (transmitTask != null) {
            bralalorApp.sdcardLog("SystemUpdate : startTransmitTask mTransmitTask is not null");
            return;
        }

        if (transmitTask == null) {
            transmitTask = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    try {
                        outputStream = bluetoothSocket.getOutputStream();
                        String fotaString = "FOTA";
                        String checkMd5 = "MTKSPPForMMI";
                        // Sends two fixed ASCII markers 100 ms apart, then the file length, then
                        // the file body, then the file's MD5.
                        outputStream.write(checkMd5.getBytes());
                        Thread.sleep(100);
                        outputStream.write(fotaString.getBytes());
                        Thread.sleep(100);

                        byte[] vLength = new byte[4];
                        int filelen = (int) openFirmwareFile(watchUpdateInfo.getDownloadFile().getAbsolutePath());
                        // The length is sent as 4 bytes, most significant first. Example: 300000
                        // bytes = 0x000493E0, so vLength is {0x00, 0x04, 0x93, 0xE0}.
                        vLength[3] = (byte) (filelen & 255);
                        vLength[2] = (byte) (filelen >> 8 & 255);
                        vLength[1] = (byte) (filelen >> 16 & 255);
                        vLength[0] = (byte) (filelen >> 24 & 255);
                        outputStream.write(vLength);
                        byte[] buffer = new byte[2048];
                        int timeoutCount = 0;
                        while (true) {
                            // Reads the firmware file in chunks of up to 2048 bytes. read returns
                            // -1 at the end of the file, which ends the loop after the MD5 is
                            // written.
                            int readLength = inputStream.read(buffer);
                            if (readLength == -1) {
                                // write md5.
                                bralalorApp.sdcardLog("SystemUpdate : rfcomm stream reached EOF");
                                byte[] md5 = MD5.getFileMD5(watchUpdateInfo.getDownloadFile().getAbsolutePath());
                                outputStream.write(md5);
                                break;
                            }

                            if (readLength == 0) {
                                // Zero-length reads are counted and retried after 50 ms; 200 in a
                                // row, about 10 s, fail the transfer. Any real chunk resets the
                                // count.
                                timeoutCount++;
                                if (timeoutCount >= 200) {
                                    bralalorApp.sdcardLog("SystemUpdate : rfcomm read timeout: too many zero-length reads");
                                    return false;
                                }
                                Thread.sleep(50L);
                                continue;
                            }
                            outputStream.write(buffer, 0, readLength);
                            // The 100 ms pause after each chunk paces the stream. A 300000-byte
                            // file needs 147 chunks, so at least about 14.7 s.
                            Thread.sleep(100);
                            timeoutCount = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    // Success only means the bytes were sent. stepBtTransEnd then waits for the
                    // cloud result, a FOTA status or the 12-minute poll.
                    if (result) {
                        showStatusResource(R.string.fota_status_update_start);
                        setStep(stepBtTransEnd);

                    } else {
                        showStatusResource(R.string.fota_error_send_bin_exception);
                        setStep(stepUpdateError);
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
            };
            transmitTask.execute();
        }
    }

    /**
     * Called 5 s after startBtScan. It reads the stored address from the intent and requires it to
     * equal watchUpdateInfo's address before connecting, so watchUpdateInfo must be set by then.
     */
    public void handleIntent(Intent intent) {
        bralalorApp.sdcardLog("SystemUpdate : [handleIntent] begin");

        if (intent == null || !intent.hasExtra(EXTRA_EXTRA_BT_ADDRESS)) {
            bralalorApp.sdcardLog("SystemUpdate : [handleIntent] EXTRA is null");
            showStatusMessage(getString(R.string.fota_status_no_bluetooth_address));
            setStep(stepUpdateError);
            return;
        }

        String btAddress = intent.getStringExtra(EXTRA_EXTRA_BT_ADDRESS);

        if (!btAddress.equals(this.watchUpdateInfo.getBtMac())) {
            bralalorApp.sdcardLog("SystemUpdate : [handleIntent] bt addr don't match.");
            showStatusMessage(getString(R.string.fota_status_no_bluetooth_address_2));
            setStep(stepUpdateError);
            return;
        }
        autoConnectDevice(btAddress);
    }

    /**
     * Handles connection states that wearableListener forwards. The log lines name state 3 as
     * connected, 4 as a failure or reconnect and 5 as lost.
     */
    private void handleConnectState(int newState, int oldState) {
        // During stepBtTransEnd the states only steer the 20 s reconnect watchdog: 4 restarts it
        // and 3 stops it. Nothing else happens in that step.
        if (getCurStep() == stepBtTransEnd) {
            if (4 == newState) {
                bralalorApp.sdcardLog("SystemUpdate : reconnect again");
                timeoutHandler.removeMessages(MSG_BLUETOOTH_CONNECT_TIME_OUT);
                timeoutHandler.sendEmptyMessageDelayed(MSG_BLUETOOTH_CONNECT_TIME_OUT,
                        BLUETOOTH_CONNECT_TIME_OUT_TIME);
            } else if (3 == newState) {
                bralalorApp.sdcardLog("SystemUpdate : device connected");
                timeoutHandler.removeMessages(MSG_BLUETOOTH_CONNECT_TIME_OUT);
            }
            return;
        }

        if (getCurStep() >= stepBtTransEnd) {
            bralalorApp.sdcardLog("SystemUpdate : [updatePreference] currentSetp " + getCurStep() + ", return");
            return;
        }

        // A failure (4) right after connecting (2) while waiting in stepNeedBtScan ends the flow.
        // The same failure in another step is only logged below.
        if (getCurStep() == stepNeedBtScan && newState == 4 && oldState == 2) {
            bralalorApp.sdcardLog("SystemUpdate : connect fial, STEP_FOTA_ERROR.");
            showStatusResource(R.string.fota_error_connect_watch);
            setStep(stepUpdateError);
            return;
        }

        // Reaching here means the step is below stepBtTransEnd. A connected state starts the
        // transfer, and startFotaUpdateDelayed ignores repeats.
        if (newState == 3) {
            showStatusResource(R.string.fota_status_btconnected);
            bralalorApp.sdcardLog("SystemUpdate : [updatePreference] connected");
            if (updateButton != null) {
                updateButton.setVisibility(View.INVISIBLE);
            }
            startFotaUpdateDelayed();
        } else if (newState == 5) {
            showStatusResource(R.string.fota_status_disconnected);
            bralalorApp.sdcardLog("SystemUpdate : [updatePreference] lost");
            setStep(stepUpdateError);
            return;
        } else if (newState == 4) {
            bralalorApp.sdcardLog("SystemUpdate : [updatePreference] fail");
        }

        // Whatever state arrived, an already available connection refreshes the connected text.
        if (WearableManager.getInstance().isAvailable()) {
            showStatusResource(R.string.fota_status_btconnected);
        } else if (!WearableManager.getInstance().isConnecting() && WearableManager.getInstance().getConnectState() != 6
                && newState != -1) {
            WearableManager.getInstance().getConnectState();
        }
    }

    /**
     * Setup order matters. watchData is chosen first, views are bound before version info is
     * shown, timeoutHandler exists before Bluetooth setup, and updateType stays -1 until after
     * initBluetooth, so early listener events are ignored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        bralalorApp = (BralalorApp) getApplication();
        // In watch-move mode the old watch is looked up by eid instead of using the focused watch.
        isWatchMove = getIntent().getBooleanExtra("isWatchMove", false);
        watchMoveEidOld = getIntent().getStringExtra("watchMoveEidOld");
        if (isWatchMove) {
            watchData = bralalorApp.getCurUser().queryWatchDataByEid(watchMoveEidOld);
        } else {
            watchData = bralalorApp.getCurUser().getFocusWatch();
        }
        if (watchData == null) {
            // With no watch the activity finishes before any setup; onDestroy still runs, and its
            // null checks cover the skipped parts.
            this.finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_top_title)).setText(getString(R.string.em_system_update));
        // updateDesc must be set before refreshVersionInfo, because setUpdateButtonText reads it
        // to decide the button's visibility.
        updateDesc = getWatchVerDesc(watchData);
        initialVerCur = watchData.getVerCur();
        initView();

        refreshVersionInfo();

        timeoutHandler = new UpdateHandler(this);
        initBluetooth();

        updateType = getIntent().getIntExtra(KEY_UPDATE_TYPE, -1);
        checkUpdateFlag = getIntent().getIntExtra(KEY_CHECK_FLAG, -1);
        bralalorApp.sdcardLog("SystemUpdate : SystemUpdateType " + updateType + ", CheckUpdate " + checkUpdateFlag);

        // 获取手表是否开启自动升级。
        requestDeviceInfo(watchData.getEid());
        // Fetches watch_auto_upgrade and fota_wifi_only; the doCallBack 60052 branch reads the two
        // keys.
        requestAutoUpdateSettings(watchData.getEid());

        // Asks for a fresh update check only when a network is available; otherwise a toast
        // reports the network error.
        if (checkUpdateFlag == 1) {
            int netState = getNetworkType();
            if (netState == networkNone) {
                ToastUtil3.showToast(this, getString(R.string.network_error), Toast.LENGTH_SHORT);
            } else {
                ToastUtil3.showToast(this, getString(R.string.system_update_check_update_msg), Toast.LENGTH_SHORT);
                UpdateDialogs.saveStoreVersionCode(bralalorApp, false);
                myApp.checkUpdateWatch(this, false, watchData);
                myApp.checkWatchVerInfo(watchData);
            }
        }

        bralalorApp.sdcardLog("SystemUpdate : >>>>>>>>>>>>>onCreate end ");
        // Marks the screen open on the application object; onDestroy clears the mark.
        bralalorApp.setSystemUpdateActivityOpen(true);
    }

    private void onWifiOnlyChanged(XunSwitchButton button, boolean isChecked) {
        // The switch value is sent as "1" or "0". The local preference changes only after a
        // successful 60032 reply.
        int value = isChecked ? 1 : 0;
        String valueStr = value + "";
        sendDeviceSetting("fota_wifi_only", valueStr);

    }

    private void onAutoUpdateChanged(XunSwitchButton button, boolean isChecked) {
        // autoUpdateValue changes at once, but watchData and the preference are updated only by
        // saveAutoUpdateSetting after a successful 60032 reply.
        autoUpdateValue = isChecked ? 1 : 0;
        String valueStr = autoUpdateValue + "";
        sendDeviceSetting("watch_auto_upgrade", valueStr);
    }

    /**
     * Requests device info with cloud command 10261; the doCallBack 10262 branch parses a device
     * payload.
     */
    private void requestDeviceInfo(String eid) {
        MyMsgData cmd = new MyMsgData();
        cmd.setCallback(this);
        JSONObject info = new JSONObject();

        info.put("EID", eid);
        cmd.setReqMsg(myApp.obtainCloudMsgContent(10261, info));
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendNetMsg(cmd);
        }
    }

    private void requestAutoUpdateSettings(String eid) {
        String[] keys = {"watch_auto_upgrade", "fota_wifi_only"};
        if (myApp.getNetService() != null) {
            myApp.getNetService().getDeviceSettings(eid, keys, this);
        }
    }

    /**
     * Copies the value last chosen on the switch into watchData and the per-watch preference eid +
     * "watch_auto_upgrade".
     */
    private void saveAutoUpdateSetting() {
        watchData.setAutoUpdate(autoUpdateValue);
        myApp.setValue(watchData.getEid() + "watch_auto_upgrade", autoUpdateValue);
    }

    /**
     * getDefaultAdapter returns null on a device without Bluetooth; startWatchUpdate checks for
     * that before any Bluetooth use.
     */
    private void initBluetooth() {
        mainHandler = new Handler();

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        pairingReceiver = new BluetoothPairingReceiver();

        // Cloud push events reach onConnectEvent through this observer, which is bound to this
        // activity's lifecycle.
        LiveEventBus.get("connect", ConnectEvent.class)
                .observe(this, event -> onConnectEvent(event));


        // Only isDevice102 watches initialise WearableManager and register wearableListener;
        // onDestroy undoes both for the same watches.
        if(watchData.isDevice102()) {
            boolean initOK = WearableManager.getInstance().init(true, getApplicationContext(),
                    "we had", R.xml.wqp_watch);
            bralalorApp.sdcardLog("SystemUpdate : WearableManager init success:" + initOK);
            WearableManager.getInstance().registerWearableListener(wearableListener);
        }

        // Update info passed in by the caller also stores its Bluetooth address in the intent for
        // handleIntent.
        Serializable watchUpDateInfo = getIntent().getSerializableExtra("WATCH_UPDATE_INFO");
        if (watchUpDateInfo != null) {
            this.watchUpdateInfo = (WatchUpDateInfo) watchUpDateInfo;
            getIntent().putExtra(EXTRA_EXTRA_BT_ADDRESS, this.watchUpdateInfo.getBtMac());
        } else {
            bralalorApp.sdcardLog("SystemUpdate : initWatchUpdate watchUpDateInfo is null");
        }

    }

    /**
     * Handles four pushed events: the watch's answer to the update request, the over-the-air
     * result, an upgrade result, and refreshed version info.
     */
    private void onConnectEvent(ConnectEvent event) {
        if (event.getEventName().equals("com.evdevan.xun.action.firmware.update.check")) {
            String jsonString = event.getStringExtra("json_msg");
            if (jsonString != null) {
                JSONObject jobj = (JSONObject) JSONValue.parse(jsonString);
                JSONObject payload = CloudBridgeUtil.getCloudMsgPL(jobj);
                if (payload != null) {
                    int recode = CloudBridgeUtil.getCloudMsgRC(payload);
                    int curStep = getCurStep();
                    bralalorApp.sdcardLog("SystemUpdate : FIRMWARE_UPDATE_CHECKRESULT recode " + recode + ", curStep " + curStep);

                    // Same result handling as the doCallBack sub_action 300 branch (1 waits for
                    // the result, 0 goes to Bluetooth, -1 means low battery), except that no
                    // stepReady check is made and MSG_BT_IDLE is handled too.
                    if (recode == 1) {
                        showStatusResource(R.string.fota_status_update_start);
                        setStep(stepBtTransEnd);
                    } else if (recode == 0) {
                        setStep(stepNeedBtScan);
                        startBtScan();
                    } else if (recode == -1) {
                        showStatusMessage(getString(R.string.toast_battery_lower_quantity_for_watch_update));
                        setStep(stepUpdateError);
                    } else if (recode == MSG_BT_IDLE) {
                        showStatusResource(R.string.fota_msg_bt_idle);
                        setStep(stepUpdateError);
                    }else {
                        String onlineWatchBtMac = (String) payload.get("BtMac");
                        String onlineWatchVerCur = (String) payload.get("VersionCur");

                        // A changed watch Bluetooth address is stored in watchUpdateInfo,
                        // watchData and the intent, and the request is sent again from stepReady.
                        if (!onlineWatchBtMac.equals(watchData.getBtMac())) {
                            bralalorApp.sdcardLog("SystemUpdate : bt not match-btResp=" + onlineWatchBtMac);
                            watchUpdateInfo.setBtMac(onlineWatchBtMac);
                            watchData.setBtMac(onlineWatchBtMac);
                            getIntent().putExtra(EXTRA_EXTRA_BT_ADDRESS, watchUpdateInfo.getBtMac());
                            setStep(stepReady);
                            requestE2eFirmwareUpdate();

                        } else if (!onlineWatchVerCur.equals(watchUpdateInfo.getCurVer())) {
                            bralalorApp.sdcardLog("SystemUpdate : onReceive ver not match-verResp=" + onlineWatchVerCur);
                            watchUpdateInfo.setCurVer(onlineWatchVerCur);
                            watchData.setVerCur(onlineWatchVerCur);
                            WatchDataDao.getInstance(getApplicationContext()).saveWatchData(watchData);
                            NetworkRequestUtils.sendDeviceSet(myApp, this, watchData.getEid(), "VersionCur", onlineWatchVerCur);
                            refreshVersionInfo();
                            // Passing through stepNone makes the following
                            // setStep(stepUpdateError) apply its teardown even if the step was
                            // already stepUpdateError.
                            setStep(stepNone);
                            myApp.checkUpdateWatch(this, false, watchData);
                            setStep(stepUpdateError);
                            showStatusMessage(getString(R.string.update_error));
                            ToastUtil3.showToast(this, getString(R.string.update_error_hint), Toast.LENGTH_SHORT);
                        }
                    }
                }
            }

        }else if (event.getEventName().equals("com.evdevan.xun.action.watch.ota.result")) {
            String jSONString = event.getStringExtra("json_msg");
            if (jSONString != null) {
                JSONObject jobj = (JSONObject)JSONValue.parse(jSONString);
                JSONObject payload = CloudBridgeUtil.getCloudMsgPL(jobj);
                String eid = CloudBridgeUtil.getCloudMsgSEID((JSONObject)JSONValue.parse(jSONString));
                // Results from other watches are ignored, matched by the sender eid.
                if (!eid.equals(watchData.getEid())) {
                    return;
                } else if (payload != null) {
                    int recode = CloudBridgeUtil.getCloudMsgRC(payload);
                    bralalorApp.sdcardLog("SystemUpdate : receive update result " + recode);

                    // The result is accepted only while waiting after the transfer. Once the step
                    // has finished, failed or been reconfirmed, later results are dropped.
                    if (getCurStep() != stepBtTransEnd) {
                        bralalorApp.sdcardLog("SystemUpdate : CURRENT STEP is not BT_TRANS_END, ignore this msg.");
                        return;
                    }
                    // 1 stores the new version locally and on the server before finishing, so
                    // refreshVersionInfo shows it. 0 is shown as a transfer timeout. Other codes
                    // change nothing.
                    if (recode == 1) {
                        if (watchUpdateInfo != null) {
                            bralalorApp.sdcardLog("SystemUpdate : ACTION_RECEIVE_OTA_RESULT " + "frameware update success " + watchUpdateInfo.getNewVerName());
                            watchData.setVerCur(watchUpdateInfo.getNewVerName());
                            WatchDataDao.getInstance(getApplicationContext()).saveWatchData(watchData);
                            NetworkRequestUtils.sendDeviceSet(myApp, SystemUpdateActivity.this, watchData.getEid(), "VersionCur", watchUpdateInfo.getNewVerName());
                        } else {
                            bralalorApp.sdcardLog("SystemUpdate : ACTION_RECEIVE_OTA_RESULT NOTE " + "watchUpDateInfo is null");
                        }
                        setStep(stepUpdateFinish);
                    } else if (recode == 0) {
                        showStatusResource(R.string.fota_bt_error_time_out);
                        setStep(stepUpdateError);
                    }
                }
            }
        }else if (event.getEventName().equals("com.evdevan.xun.action.upgrade.result")) {
            // The type defaults to "app". Only a "watch" result refreshes the description; both
            // kinds re-run refreshUpgradeResult.
            String type = event.getStringExtra("type", "app");
            if (type.equals("watch")) {
                watchUpgradeResult = true;
                updateDesc = getWatchVerDesc(watchData);
                refreshUpdateDescButton(true);
            } else {
                appUpgradeResult = true;
            }
            refreshUpgradeResult(true);
        }else if (event.getEventName().equals("com.evdevan.xun.action.watch.verinfo.result")) {
            updateDesc = getWatchVerDesc(watchData);
            refreshUpdateDescButton(false);
        }
    }

    /**
     * A description shows the button. An event-driven refresh never hides it; only the
     * version-info path hides it when no description exists.
     */
    private void refreshUpdateDescButton(boolean fromEvent) {
        if (updateDesc != null) {
            descButton.setVisibility(View.VISIBLE);
        } else {
            if (!fromEvent) {
                descButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Looks up the cached version-info JSON for the watch's current version and returns its
     * description. It returns null when the version is unknown, no cache entry exists, or the JSON
     * does not parse to an object.
     */
    public String getWatchVerDesc(WatchData watchData) {
        if (watchData != null && watchData.getVerCur() != null) {
            String jsonstring = myApp.getWatchVerinfoReqJsonString(watchData, watchData.getVerCur());
            String jsonString = myApp.getWatchVerInfoJsonByReq(jsonstring);
            if (jsonString != null) {
                JSONObject jobj = (JSONObject) JSONValue.parse(jsonString);
                if (jobj != null) {
                    String desc = (String) jobj.get("description");
                    return desc;
                }
            }
        }

        return null;
    }

    /**
     * Tears down in order. Pending messages are removed, the step is marked stepAfterSkip,
     * Bluetooth and FOTA hooks are released, the downloaded firmware is deleted, and the open flag
     * is cleared.
     */
    @Override
    protected void onDestroy() {
        bralalorApp.sdcardLog("SystemUpdate : onDestroy");
        super.onDestroy();
        if (null != timeoutHandler) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        if (null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (null != callbackHandler) {
            callbackHandler.removeCallbacksAndMessages(null);
        }
        if (null != updateHandler) {
            updateHandler.removeCallbacksAndMessages(null);
        }

        int step = stepAfterSkip;
        e2eRetryCount = 0;
        // With stepAfterSkip set, doCallBack and UpdateHandler drop results that arrive after
        // destruction. setStep has no case for it, so no view is touched.
        setStep(step);
        if (watchData != null && watchData.isDevice102()) {
            WearableManager.getInstance().unregisterWearableListener(wearableListener);
            try {
                WearableManager.getInstance().disconnect();
            } catch (Exception e) {

            }
            WearableManager.getInstance().destroy();
        }

        if (fotaOperator != null) {
            fotaOperator.unregisterFotaCallback(fotaCallback);
            if (transferTask != null) {
                // cancel(false) lets a running sendFotaFirmwareData finish but marks the task
                // cancelled, so onCancelled clears it.
                transferTask.cancel(false);
            }
        }


        unregisterPairingReceiver();
        if(watchUpdateInfo != null) {
            File file = watchUpdateInfo.getDownloadFile();
            // Deleting the downloaded firmware means the next session downloads it again.
            if (file.exists()) {
                file.delete();
            }
        }
        bralalorApp.setSystemUpdateActivityOpen(false);
    }

    @Override
    public void onBackPressed() {
        if (updateType == 0) {
            // In watch mode with the update button hidden, back is blocked during the transfer
            // steps. stepBtTransEnd shows one toast and stepBtTraning another; stepUpdateFinish
            // and later, or a visible button, let the user leave.
            if (updateButton.getVisibility() != View.VISIBLE && getCurStep() < stepUpdateFinish
                    && getCurStep() > stepBtTraning) {
                ToastUtil3.showToast(SystemUpdateActivity.this, getString(R.string.str_firmware_update_text2), Toast.LENGTH_SHORT);
                return;
            } else if (updateButton.getVisibility() != View.VISIBLE && getCurStep() == stepBtTraning) {
                ToastUtil3.showToast(SystemUpdateActivity.this, getString(R.string.str_firmware_update_text1), Toast.LENGTH_SHORT);
                return;
            }
        } else {
            // During an app download, back asks first; confirming cancels the download through
            // cancelAndExit.
            if (updateType == 1 && appDownloading) {
                new MiCustomDialog.Builder(this)
                        .setTitle(getString(R.string.app_update_exit_dialog_title))
                        .setTvContent(getString(R.string.app_update_exit_dialog_msg))
                        .setRightText(getString(R.string.button_str_update))
                        .setClickListener(new MiCustomDialog.OnClickListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                cancelAndExit();
                            }

                            @Override
                            public void onItemClick(@NonNull Object item) {

                            }
                        })
                        .create()
                        .show();
                return;
            }
            // In watch-move mode, back opens the main activity instead of returning to the
            // previous screen.
            if (isWatchMove) {
                myApp.startMainActivity(this, "1000012");
                finish();
                return;
            }
        }

        // updateType is reset before leaving so wearableListener stops forwarding events during
        // teardown.
        updateType = -1;
        super.onBackPressed();
    }

    /**
     * Calls the superclass directly so the download guard in onBackPressed does not show its
     * dialog again.
     */
    private void cancelAndExit() {
        myApp.cancelDownNewVersion();
        updateType = -1;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For app updates the button is re-enabled, and a finished download switches the screen to
        // the install action.
        if (updateType == 1) {
            setUpdateButtonEnabled(true);
            if (myApp.checkAppDownloadState(true)) {
                statusText.setVisibility(View.INVISIBLE);
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText(getString(R.string.button_str_update_ok));
            }
        }

        // 手表自动更新结果
        if (getCurStep() == stepBtTransEnd) {
            // Handler delays are measured on an uptime clock that stops while the device sleeps,
            // so this wall-clock check catches a 12-minute wait that passed while paused. Math.abs
            // also covers a clock set backwards.
            if (Math.abs(System.currentTimeMillis() - stepStartTime) >= UPDATE_REQ_TIME_OUT_TIME) {
                bralalorApp.sdcardLog("SystemUpdate : onResume update firmware timeout");
                requestWatchUpdateStatus();
            }
        }
    }

    /**
     * Checks in this order: Bluetooth tethering (reported as networkMobile), then Ethernet, then
     * mobile, then Wi-Fi, and returns networkNone when none is connected.
     */
    private int getNetworkType() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        try {
            // getNetworkInfo can return null for a type the device lacks; the getState call then
            // throws and the catch logs it and moves on.
            NetworkInfo btInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
            NetworkInfo.State s_bt = btInfo.getState();
            if (NetworkInfo.State.CONNECTED == s_bt) {
                return networkMobile;
            }
        } catch (Exception ex) {
            LogUtil.e("Do not support TYPE_BLUETOOTH Exp:" + ex.getMessage());
        }

        try {
            NetworkInfo ethernetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            NetworkInfo.State s_ethernet = ethernetInfo.getState();
            if (NetworkInfo.State.CONNECTED == s_ethernet) {
                return networkEthernet;
            }
        } catch (Exception ex) {
            LogUtil.e("Do not support Ethernet Exp:" + ex.getMessage());
        }

        if (mobile != null && mobile.isConnected()) {
            return networkMobile;
        } else if (wifi != null && wifi.isConnected()) {
            return networkWifi;
        } else {
            return networkNone;
        }
    }


    /**
     * If a downloaded build is already present, it shows the install button instead of
     * downloading. Otherwise, on mobile data it asks first (showing the update size), and on other
     * networks it proceeds at once. force routes through showAppForceUpdateDialog.
     */
    private void checkAppUpdate(boolean force) {
        if (myApp.checkAppDownloadState(false)) {
            statusText.setVisibility(View.INVISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            return;
        }

        final String updateMsg = getString(R.string.hint_local_data_exist) + UpdateDialogs.getUpdateSize(myApp) + getString(R.string.hint_local_data_exist_not_wifi_new);
        final String title = getString(R.string.system_update_app_new_version);
        int netState = getNetworkType();
        if (netState == networkNone) {
            ToastUtil3.showToast(this, getString(R.string.network_error), Toast.LENGTH_SHORT);
        } else if (netState == networkMobile) {
            new MiCustomDialog.Builder(SystemUpdateActivity.this)
                    .setTitle(title)
                    .setTvContent(updateMsg)
                    .setRightText(getString(R.string.button_str_jixu))
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onLeftClick() {

                        }

                        @Override
                        public void onRightClick() {
                            if (force) {
                                showAppForceUpdateDialog();
                            } else {
                                downloadNewApp();

                            }
                        }

                        @Override
                        public void onItemClick(@NonNull Object item) {

                        }
                    })
                    .create()
                    .show();
        } else {
            if (force) {
                showAppForceUpdateDialog();
            } else {
                downloadNewApp();
            }
        }
    }

    /**
     * Update code 1 sends the user to the store. Any other code downloads directly, with progress
     * reported to timeoutHandler, and disables the update button until the download ends.
     */
    private void downloadNewApp() {
        int code = UpdateDialogs.getUpdateCode(myApp);
        if (code == 1) {
            UpdateDialogs.updateFromStore(SystemUpdateActivity.this);
        } else {
            String newVersionDownloadURL = myApp.getAppDownloadURL();
            bralalorApp.sdcardLog("SystemUpdate : app download url " + newVersionDownloadURL);
            myApp.downNewVersion(newVersionDownloadURL, timeoutHandler);
            showStatusMessage(getString(R.string.update_down));
            statusText.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
            setUpdateButtonEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts to the UI thread so tasks, handlers and callbacks can call it from any thread.
     */
    private void showStatusMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(msg);
            }
        });
    }

    private void showStatusResource(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(resId);
            }
        });
    }

    /**
     * BluetoothAdapter.checkBluetoothAddress accepts only the upper-case colon form such as
     * "AA:BB:CC:DD:EE:FF"; a lower-case address fails here.
     */
    private void autoConnectDevice(String bluetooth_address) {
        if (!BluetoothAdapter.checkBluetoothAddress(bluetooth_address)) {
            bralalorApp.sdcardLog("SystemUpdate : [autoConnectDevice] invalid BT address");
            showStatusMessage(getString(R.string.fota_status_invalid_bluetooth_address));
            setStep(stepUpdateError);
            return;
        }

        // isDevice102 watches connect through WearableManager, whose state changes come back
        // through wearableListener. If a connection is already in progress or available, only the
        // connected text is shown. Other watches open an RFCOMM socket.
        if (watchData.isDevice102()) {
            if (!WearableManager.getInstance().isConnecting() && !WearableManager.getInstance().isAvailable()) {
                BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(bluetooth_address);
                WearableManager.getInstance().setRemoteDevice(remoteDevice);
                WearableManager.getInstance().connect();
                showStatusResource(R.string.fota_status_bconnecting);
                bralalorApp.sdcardLog("SystemUpdate : [autoConnectDevice] connect to -> " + bluetooth_address);
            } else {
                showStatusResource(R.string.fota_status_bt_connected);
                bralalorApp.sdcardLog("SystemUpdate : [autoConnectDevice] Connected -> " + bluetooth_address);
            }
        }else {
            connectRfcommSocket(bluetooth_address);
        }

    }

    /**
     * Dispatches cloud replies by command id. Nothing is handled after onDestroy has set
     * stepAfterSkip.
     */
    @Override
    public void doCallBack(JSONObject injson, JSONObject outjson) {
        if (getCurStep() == stepAfterSkip) {
            bralalorApp.sdcardLog("SystemUpdate : app is exit, ignore callback msg");
            return;
        }
        int recode = CloudBridgeUtil.getCloudMsgRC(outjson);
        int CMDCID = CloudBridgeUtil.getCloudMsgCID(outjson);
        switch (CMDCID) {
            // A successful device-info reply refreshes watchData and the family name, saves the
            // watch, and re-runs the update checks. The upgrade flags are cleared first so
            // refreshUpgradeResult recomputes them.
            case 10262:
                if (recode == 1) {
                    JSONObject pl = CloudBridgeUtil.getCloudMsgPL(outjson);
                    myApp.parseDevicePl(watchData, pl);
                    FamilyData fd = myApp.getCurUser().queryFamilyByGid(watchData.getFamilyId());
                    if (fd != null) {
                        fd.setFamilyName(StrUtil.genFamilyName(fd, getApplicationContext()));
                    }
                    WatchDataDao.getInstance(getApplicationContext()).saveWatchData(watchData);
                    refreshVersionInfo();
                    myApp.checkUpdateWatch(this, false, watchData);
                    myApp.checkWatchVerInfo(watchData);
                    appUpgraded = false;
                    watchUpgraded = false;
                    refreshUpgradeResult(false);
                }
                break;

            case 30012: {
                JSONObject payload = (JSONObject) outjson.get("PL");
                JSONObject payload_in = (JSONObject) injson.get("PL");
                // A reply without RC carries the watch's own answer in the payload. A reply with
                // RC reports only whether the cloud could deliver the request.
                if (!outjson.containsKey("RC")) {
                    int subCMDCID = (Integer) payload_in.get("sub_action");
                    int subRet = CloudBridgeUtil.getCloudMsgRC(payload);
                    if (subCMDCID == 300) {
                        int step = getCurStep();
                        bralalorApp.sdcardLog("SystemUpdate : doCallBack curStep " + step + ", recode " + subRet);
                        // The watch's answer is used only in stepReady, the step set just before
                        // the request was sent.
                        if (step != stepReady) {
                            return;
                        }
                        if (subRet == 1) {
                            showStatusResource(R.string.fota_status_update_start);
                            setStep(stepBtTransEnd);
                        } else if (subRet == 0) {
                            setStep(stepNeedBtScan);
                            startBtScan();
                        } else if (subRet == -1) {
                            showStatusMessage(getString(R.string.toast_battery_lower_quantity_for_watch_update));
                            setStep(stepUpdateError);
                        } else {
                            String onlineWatchBtMac = (String) payload.get("BtMac");
                            String onlineWatchVerCur = (String) payload.get("VersionCur");

                            // A changed Bluetooth address is stored and the request sent again.
                            // setStep(stepReady) is a no-op here because the step is already
                            // stepReady.
                            if (!onlineWatchBtMac.equals(watchData.getBtMac())) {
                                bralalorApp.sdcardLog("SystemUpdate : doCallBack bt not match-btResp=" + onlineWatchBtMac);
                                watchUpdateInfo.setBtMac(onlineWatchBtMac);
                                watchData.setBtMac(onlineWatchBtMac);
                                getIntent().putExtra(EXTRA_EXTRA_BT_ADDRESS, watchUpdateInfo.getBtMac());
                                setStep(stepReady);
                                requestE2eFirmwareUpdate();
                            } else if (!onlineWatchVerCur.equals(watchUpdateInfo.getCurVer())) {
                                bralalorApp.sdcardLog("SystemUpdate : doCallBack ver not match-verResp=" + onlineWatchVerCur);
                                watchUpdateInfo.setCurVer(onlineWatchVerCur);
                                watchData.setVerCur(onlineWatchVerCur);
                                WatchDataDao.getInstance(getApplicationContext()).saveWatchData(watchData);
                                NetworkRequestUtils.sendDeviceSet(myApp, this, watchData.getEid(), "VersionCur", onlineWatchVerCur);
                                refreshVersionInfo();
                                setStep(stepNone);
                                if (watchUpdateInfo.getNewVerName().equals(watchUpdateInfo.getCurVer())) {
                                    //升级成功，不在升级。
                                    setStep(stepUpdateFinish);
                                    return;
                                }
                                myApp.checkUpdateWatch(this, false, watchData);
                                setStep(stepUpdateError);
                                showStatusMessage(getString(R.string.update_error));
                            }
                        }
                    }
                } else {
                    int subCMDCID = (Integer) payload_in.get("sub_action");
                    if (subCMDCID == 300) {
                        int step = getCurStep();
                        bralalorApp.sdcardLog("SystemUpdate : doCallBack curStep2 " + step);
                        // A delivery report outside stepReady fails the flow with a storage
                        // diagnosis message.
                        if (step != stepReady) {
                            bralalorApp.sdcardLog("SystemUpdate : doCallBack STEP ERROR");
                            setStep(stepUpdateError);
                            showStatusMessage(getString(R.string.memory_not_enough_diagnosis));
                            return;
                        }

                        // Codes -200, -201 and -202 are retried while e2eRetryCount <= 2. Trace:
                        // first failure count 1 (resend), second failure count 2 (resend), third
                        // failure count 3 (reset, error). -200 then shows a request-again message
                        // and the other two show an e2e timeout message.
                        if (recode == -200 || recode == -201 || recode == -202) {
                            bralalorApp.sdcardLog("SystemUpdate : cant send e2e msg rc is " + recode);
                            e2eRetryCount++;
                            if (e2eRetryCount <= E2E_MSG_RETRY_TIMES) {
                                bralalorApp.sdcardLog("SystemUpdate : E2E_MSG_RETRY_TIMES is " + e2eRetryCount);
                                setStep(stepReady);
                                sendE2eFirmwareUpdateStart();
                                return;
                            }
                            e2eRetryCount = 0;
                            setStep(stepUpdateError);
                            if (recode == -200) {
                                showStatusMessage(getString(R.string.fail_request_again));
                            } else {
                                showStatusResource(R.string.fota_error_time_out_e2e_exception);
                            }
                            return;
                        }
                        if (recode == -160) {
                            bralalorApp.sdcardLog("SystemUpdate : watch is offline. update error.");
                            setStep(stepUpdateError);
                            showStatusMessage(getString(R.string.watch_not_online));
                            return;
                        }
                    } else if (subCMDCID == 504) {
                        // The status reply is acted on only while waiting in stepBtTransEnd.
                        if (getCurStep() != stepBtTransEnd) {
                            //已经收到推送，再收到主动上报超时，应该忽略。
                            return;
                        }
                        // Success needs watch_version to equal the target version. Any other
                        // answer while still below stepUpdateFinish moves to stepWathReConfirm
                        // with a timeout message.
                        if (recode == 1) {
                            String watch_version = (String) payload.get("watch_version");
                            if ((watchUpdateInfo != null) && (watch_version != null) && watch_version.equals(watchUpdateInfo.getNewVerName())) {
                                watchData.setVerCur(watchUpdateInfo.getNewVerName());
                                WatchDataDao.getInstance(getApplicationContext()).saveWatchData(watchData);
                                NetworkRequestUtils.sendDeviceSet(myApp, this, watchData.getEid(), "VersionCur", watchUpdateInfo.getNewVerName());

                                setStep(stepUpdateFinish);
                            } else if (getCurStep() < stepUpdateFinish) {
                                showStatusMessage(getString(R.string.update_timeout));
                                setStep(stepWathReConfirm);
                            }
                        } else if (getCurStep() < stepUpdateFinish) {
                            showStatusMessage(getString(R.string.update_timeout));
                            setStep(stepWathReConfirm);
                        }
                    }
                }
                break;
            }

            // Reply to sendDeviceSetting. On success, the request payload shows which key was set.
            // Auto-update is saved from autoUpdateValue, and Wi-Fi-only is parsed from the "1"/"0"
            // string sent.
            case 60032:
                if (recode > 0) {
                    JSONObject payload60 = (JSONObject) injson.get("PL");

                    if(payload60.get("watch_auto_upgrade") != null) {
                        saveAutoUpdateSetting();
                        refreshAutoUpdateUi();
                    }
                    String wifiOnly = (String) payload60.get("fota_wifi_only");
                    if (wifiOnly != null) {
                        myApp.setValue(watchData.getEid()+"fota_wifi_only", Integer.parseInt(wifiOnly));
                        refreshWifiOnlySwitch();
                    }
                } else if (recode == -200) {
                    ToastUtil3.showToast(this, getString(R.string.network_none), Toast.LENGTH_SHORT);
                } else if ((recode == -201) || (recode == -202)) {
                    ToastUtil3.showToast(this, getString(R.string.offline_request), Toast.LENGTH_SHORT);
                } else if (recode == -12) {
                    ToastUtil3.showToast(this, getString(R.string.set_watch_frequently), Toast.LENGTH_SHORT);
                }
                break;

            // Reply to requestAutoUpdateSettings. A missing or empty watch_auto_upgrade pushes the
            // local autoUpdateValue (1 by default) to the server; a present value overwrites the
            // local one.
            case 60052: {
                JSONObject payload = (JSONObject) outjson.get("PL");
                if (recode > 0) {
                    String autoUpdate = (String) payload.get("watch_auto_upgrade");
                    if (autoUpdate == null || autoUpdate.equals("")) {
                        sendDeviceSetting("watch_auto_upgrade", Integer.toString(autoUpdateValue));
                    } else {
                        watchData.setAutoUpdate(Integer.valueOf(autoUpdate));
                        myApp.setValue(watchData.getEid() + "watch_auto_upgrade", watchData.getAutoUpdate());
                        autoUpdateValue = watchData.getAutoUpdate();
                        refreshAutoUpdateUi();
                    }
                    String wifiOnly = (String) payload.get("fota_wifi_only");
                    // An empty or missing fota_wifi_only leaves the local preference unchanged.
                    if (wifiOnly != null && !wifiOnly.equals("") ) {
                        myApp.setValue(watchData.getEid()+"fota_wifi_only", Integer.valueOf(wifiOnly).intValue());
                        refreshWifiOnlySwitch();
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Refreshes the switches, the app version label and the watch version labels, then resets the
     * update button to the latest-version text.
     */
    private void refreshVersionInfo() {
        refreshAutoUpdateUi();
        refreshWifiOnlySwitch();

        String appVer = ScreenHelper.getInstance(getApplicationContext()).getVersionName();
        //本地版本
        String versionStrL = getString(R.string.current_ver_is) + appVer;
        versionText.setText(versionStrL);
        if(watchData == null) {
            return;
        }
        // Example of the shortening: a 22-character version becomes substring(15, 22), 7
        // characters. Versions of 20 characters or fewer are shown whole.
        String versionStrV = watchData.getVerCur();
        //手表当前版本
        if (null != versionStrV && versionStrV.length() > 20) {
            // A version longer than 20 characters is shown as up to 8 characters from index 15.
            versionStrV = versionStrV.substring(15, Math.min(23, versionStrV.length()));
        }
        StringBuilder watch_ver = new StringBuilder();
        watch_ver.append(getString(R.string.current_ver_is));
        if (versionStrV != null) {
            watch_ver.append(versionStrV);
        }
        currentVersionText.setText(watch_ver.toString());
        versionDetailText.setText(watch_ver.toString());
        setUpdateButtonText(getString(R.string.system_update_latest_version));
    }

    /**
     * Recomputes whether app or watch updates are pending. The flags only turn true here; the
     * 10262 reply and stepUpdateFinish clear them.
     */
    private void refreshUpgradeResult(boolean autoUpdate) {

        if (UpdateDialogs.handleUpdateInfo(bralalorApp, this, false) > 0) {
            appUpgraded = true;
        }
        if (myApp.showWatchUpdateResult(this, watchData, true, false) > 0) {
            watchUpgraded = true;
        }
        bralalorApp.sdcardLog("SystemUpdate : App Updrage result " + appUpgraded + "," + watchUpgraded);
        // After a pushed result, a toast appears only if a watch result arrived and no newer watch
        // version is still pending.
        if (autoUpdate) {
            if (!watchUpgraded && watchUpgradeResult) {
                ToastUtil3.showToast(getApplicationContext(), getText(R.string.update_result_txt).toString(), Toast.LENGTH_SHORT);
            }
        }
        upgradeResultView.setVisibility(appUpgraded ? View.VISIBLE : View.GONE);
        downloadButton.setVisibility(appUpgraded ? View.VISIBLE : View.INVISIBLE);
        // The download button stays hidden while an app download is showing progress.
        if (progressBar.getVisibility() == View.VISIBLE) {
            downloadButton.setVisibility(View.INVISIBLE);
        }
        // A pending watch update resets the step to stepNone, so the update button starts the flow
        // from the beginning.
        if (watchUpgraded) {
            setStep(stepNone);
            setUpdateButtonText(getString(R.string.watch_update_result));
        } else {
            setUpdateButtonText(getString(R.string.system_update_latest_version));
        }
        if (appUpgraded) {
            // An already downloaded build switches the download button to its install text.
            if (myApp.checkAppDownloadState(true)) {
                statusText.setVisibility(View.INVISIBLE);
                downloadButton.setText(getString(R.string.button_str_update_ok));
            }
            String verName = getAppVersionName();
            StringBuilder app_ver = new StringBuilder();
            app_ver.append(getString(R.string.app_has_updated_to_version));
            if (verName != null) {
                app_ver.append(verName);
                appUpdateText.setText(app_ver.toString());
            }
        }
    }

    /**
     * fetchWatchUpdateInfo also refreshes watchUpdateInfo as a side effect. The update action
     * either sends a cloud update request or starts the local download-and-transfer flow,
     * depending on the watch config's e2e switch.
     */
    private void showWatchUpdateDescDialog() {
        String content = fetchWatchUpdateInfo();
        BottomSelectorDialog<Object> dialog = new MiCustomDialog.Builder(this)
                .setTitle(getString(R.string.system_update_update_msg))
                .setTvContent(content)
                .setTvIsCenter(false)
                .setLeftText(getString(R.string.long_press_to_save_cancel_btn_name))
                .setRightText(getString(R.string.button_str_update))
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {
                        updateButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRightClick() {
                        if(bralalorApp.getCurWatchConfigData().getSwitch_e2e_update()) {
                            //e2e升级
                            if (myApp.getNetService() != null) {
                                myApp.getNetService().requestE2eWatchUpdate(watchData.getEid());
                            }

                        }else {
                            startWatchUpdate();
                        }
                    }

                    @Override
                    public void onItemClick(@NonNull Object item) {

                    }
                }).create();
        // show() can throw when the window is no longer valid; the failure is only logged.
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtil.e("showWathUpdateDesc dialog error", e);
        }

    }

    /**
     * Returns the update description from the cached update JSON. It builds watchUpdateInfo only
     * when the JSON's "oldver" equals the watch's current version. It returns null without a cache
     * entry, with a current version of 7 or fewer characters, or when "description" is missing.
     */
    private String fetchWatchUpdateInfo() {
        String content = null;
        String jsonstring = myApp.getWatchUpdateReqJsonString(watchData);
        String jsonString = myApp.getWatchUpdateJsonByReq(jsonstring);
        if (jsonString != null) {
            try {
                org.json.JSONObject jobj = new org.json.JSONObject(jsonString);
                //是不是存在相应的版本升级，需要存在就提示用户升级
                String curVer = watchData.getVerCur();
                if (curVer != null && curVer.length() > 7) {
                    content = jobj.getString("description");
                    String oldVer = jobj.getString( "oldver");
                    String dwUrl = null;
                    // Only a matching oldver yields a download URL. Without one the description is
                    // still returned, but watchUpdateInfo is left unchanged.
                    if (oldVer.equals(curVer)) {
                        dwUrl = jobj.getString("downloadUrl");
                    }

                    if (dwUrl != null) {
                        if (watchUpdateInfo == null) {
                            watchUpdateInfo = new WatchUpDateInfo();
                        }
                        watchUpdateInfo.setFullJsonStr(jsonString);
                        watchUpdateInfo.setCurVer(curVer);
                        watchUpdateInfo.setBtMac(watchData.getBtMac());
                        watchUpdateInfo.setNewVerName(jobj.getString("ver"));

                        watchUpdateInfo.setMd5(jobj.getString("md5"));
                        File firmFile = null;
                        // The firmware always downloads to update.bin in the app's save directory,
                        // and onDestroy deletes it.
                        firmFile = new File(BralalorApp.getSaveDir(), "update.bin");
                        watchUpdateInfo.setDownloadFile(firmFile);
                        watchUpdateInfo.setDownLoadUrl(dwUrl);
                        // The watch's address is stored in the intent again so the later
                        // handleIntent check matches it.
                        getIntent().putExtra(EXTRA_EXTRA_BT_ADDRESS, watchUpdateInfo.getBtMac());
                        forceCheckResult = myApp.checkForceResult(jobj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    @Override
    public void onClick(View view) {
        // Back is handled before the fast-click guard, so it is never swallowed.
        if (backView == view) {
            onBackPressed();
        }  else if(ClickUtils.isFastClick()) {
            return;
        } else if (view == updateButton) {
            // With a pending watch update, the button starts the update. With none, it only shows
            // the description.
            if (watchUpgraded) {
                if(bralalorApp.getCurWatchConfigData().getSwitch_e2e_update()) {
                    //e2e升级
                    showWatchUpdateDescDialog();
                }else {
                    // A busy Bluetooth link fails the flow before updateType switches to watch
                    // mode.
                    if (checkBluetoothBusy()) {
                        return;
                    }

                    updateType = 0;
                    bralalorApp.sdcardLog("SystemUpdate : onClick btnWatchUpdate curStep:" + getCurStep());

                    // The step selects the resume point. stepNone starts with the network prompt.
                    // The Bluetooth steps go back to waiting for a connection, stepReady resends
                    // the request, and error or reconfirm restarts the download.
                    if (getCurStep() == stepNone) {
                        startWatchUpdateFlow(true);
                    } else if (getCurStep() == stepNeedBtScan ||
                            getCurStep() == stepBtTraning || getCurStep() == stepBtTransEnd) {
                        setUpdateButtonEnabled(false);
                        setStep(stepNeedBtScan);
                        startBtScan();
                    } else if (getCurStep() == stepReady) {
                        setUpdateButtonEnabled(false);
                        requestE2eFirmwareUpdate();
                    } else if (getCurStep() == stepUpdateError || getCurStep() == stepWathReConfirm) {
                        startWatchUpdate();
                    } else {
                        bralalorApp.sdcardLog("SystemUpdate : Error Step");
                    }
                }

            }else {
                if (updateDesc != null) {
                    new MiCustomDialog.Builder(this)
                            .setTitle(getString(R.string.system_update_update_msg))
                            .setTvContent(updateDesc)
                            .setOnlyBotton(true)
                            .setTvIsCenter(false)
                            .setRightText(getText(R.string.dialog_btn_knowen).toString())
                            .create()
                            .show();
                }
            }
        } else if (view == downloadButton) {
            // The download button switches to app mode and always goes through the forced-update
            // dialog path.
            updateType = 1;
            checkAppUpdate(true);
        } else if (view == descButton) {
            if (updateDesc != null) {
                new MiCustomDialog.Builder(this)
                        .setTitle(getString(R.string.system_update_update_msg))
                        .setTvContent(updateDesc)
                        .setOnlyBotton(true)
                        .setTvIsCenter(false)
                        .setRightText(getText(R.string.dialog_btn_knowen).toString())
                        .create()
                        .show();
            }
        } else if (view == aiAssistantView) {
            CommonUtil.gotoMiAiService(this, getString(R.string.ai_assistant_bluetooth_founction));
        }
    }

    /**
     * On mobile data the user confirms first. showInfo picks whether the description dialog or the
     * update itself follows, and with no network only a toast appears.
     */
    private void startWatchUpdateFlow(boolean showInfo) {
        int netState = getNetworkType();
        if (netState == networkNone) {
            ToastUtil3.showToast(this, getString(R.string.network_error), Toast.LENGTH_SHORT);
        } else if (netState == networkMobile) {
            new MiCustomDialog.Builder(this)
                    .setTitle(getString(R.string.watch_update_dialog_info))
                    .setRightText(getString(R.string.button_str_jixu))
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onLeftClick() {
                            updateButton.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onRightClick() {
                            if (showInfo) {
                                showWatchUpdateDescDialog();
                            } else {
                                startWatchUpdate();
                            }
                        }

                        @Override
                        public void onItemClick(@NonNull Object item) {

                        }
                    })
                    .create()
                    .show();
        } else if (showInfo) {
            showWatchUpdateDescDialog();
        } else {
            startWatchUpdate();
        }
    }

    /**
     * Fails the flow and returns true when the phone shares its connection over Bluetooth or an
     * A2DP, headset or health device is connected.
     */
    private boolean checkBluetoothBusy() {
        if (isConnectedWithBluetooth()) {
            showStatusMessage(getString(R.string.fota_status_is_connected_bluetooth));
            setStep(stepUpdateError);
            return true;
        }

        int a2dpState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
        int headsetState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        int healthState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
        bralalorApp.sdcardLog("SystemUpdate : isBluetoothUsed " + a2dpState + " " + headsetState + " " + healthState);
        if ((a2dpState == BluetoothProfile.STATE_CONNECTED)
                || (headsetState == BluetoothProfile.STATE_CONNECTED)
                || (healthState == BluetoothProfile.STATE_CONNECTED)
        ) {
            showStatusMessage(getString(R.string.bluetooth_using));
            setStep(stepUpdateError);
            return true;
        }

        return false;
    }

    /**
     * Returns false when the Bluetooth network type is missing, because the null info makes
     * getState throw into the catch.
     */
    private boolean isConnectedWithBluetooth() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo.State s_bluetooth = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH).getState();
            if (NetworkInfo.State.CONNECTED == s_bluetooth) {
                bralalorApp.sdcardLog("SystemUpdate : isConnectWithBluetooth YES");
                return true;
            }
        } catch (Exception ex) {
            LogUtil.d("isConnectWithBluetooth - Do not support BLUETOOTH Ethernet");
        }
        return false;
    }

    /**
     * Fetches update info if none exists yet. It downloads with the md5 so UpdateHandler receives
     * the checkMd5 result; without info it fails the step.
     */
    private void startDownloadBin() {
        if (watchUpdateInfo == null) {
            bralalorApp.sdcardLog("SystemUpdate : NOTE startDownloadBin watchUpDateInfo is null");
            fetchWatchUpdateInfo();
        }
        if (watchUpdateInfo != null) {
            showStatusMessage(getString(R.string.firmware_downing));
            bralalorApp.sdcardLog("SystemUpdate : startDownloadBin:" + watchUpdateInfo.getDownLoadUrl());
            myApp.downWatchBin(watchUpdateInfo.getDownLoadUrl(), timeoutHandler, watchUpdateInfo.getMd5());
        } else {
            bralalorApp.sdcardLog("SystemUpdate : startDownloadBin: watchUpDateInfo is null");
            showStatusMessage(getString(R.string.fota_error_prepare_exception));
            setStep(stepUpdateError);
        }
    }

    /**
     * Checks the preconditions in order: network, adapter, watch, battery, Bluetooth enabled,
     * update info. Only the battery check returns without an error step, and it leaves the button
     * visible instead.
     */
    private void startWatchUpdate() {
        if (getNetworkType() == networkNone) {
            bralalorApp.sdcardLog("SystemUpdate : startWatchUpdate notwork not available.");
            ToastUtil3.showToast(this, getString(R.string.network_error), Toast.LENGTH_SHORT);
            return;
        }

        if (bluetoothAdapter == null) {
            bralalorApp.sdcardLog("SystemUpdate : BT Adapter is null");
            ToastUtil3.showToast(this, getString(R.string.bluetooth_not_availabe), Toast.LENGTH_SHORT);
            setStep(stepUpdateError);
            return;
        }

        if (watchData == null) {
            showStatusMessage(getString(R.string.wait_suggest_cz_watch_online));
            setStep(stepUpdateError);
            return;
        }

        // Watches at 60 % or below are refused; for example 60 is refused and 61 proceeds.
        if(watchData.getBattery() <= 60){
            ToastUtil3.showToast(getApplicationContext(),getString(R.string.toast_battery_lower_quantity_for_watch_update),Toast.LENGTH_SHORT);
            updateButton.setVisibility(View.VISIBLE);
            return;
        }

        // Attempts to switch Bluetooth on when it is off. If enable() returns false, the flow
        // stops.
        if (!bluetoothAdapter.isEnabled() && !bluetoothAdapter.enable()) {
            bralalorApp.sdcardLog("SystemUpdate : BT enable fail");
            showStatusResource(R.string.bluetooth_enable);
            setStep(stepUpdateError);
            return;
        }


        statusIcon.setBackgroundResource(R.mipmap.syncing2);
        setThemeTint(true);
        setDownloadButtonEnabled(false);
        updateButton.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        transferProgressBar.setVisibility(View.VISIBLE);
        if (watchUpdateInfo == null) {
            bralalorApp.sdcardLog("SystemUpdate : startWatchUpdate - watchUpDateInfo is null, get it again.");

            fetchWatchUpdateInfo();
            if (watchUpdateInfo == null) {
                bralalorApp.sdcardLog("SystemUpdate : startWatchUpdate - ERROR can't get watchUpDateInfo");
                showStatusMessage(getString(R.string.wait_suggest_cz_watch_online));
                setStep(stepUpdateError);
                return;
            }
        }

        // stepNone must be set before the download starts, because UpdateHandler accepts the
        // download result only in stepNone.
        setStep(stepNone);
        startDownloadBin();
        // The 12-minute timer also covers the download and request phases. If no step re-arms it,
        // it fires as a status poll.
        timeoutHandler.removeMessages(MSG_UPDATE_REQ_TIME_OUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_UPDATE_REQ_TIME_OUT, UPDATE_REQ_TIME_OUT_TIME);
    }
}
