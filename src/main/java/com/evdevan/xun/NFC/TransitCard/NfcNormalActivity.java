/*
 * Base activity for NFC card screens that links to the watch through end-to-end messages, syncs
 * issued card lists with cloud storage and runs an OAuth login. sendLinkMsg sends sub_action 806
 * with this activity as the callback. doCallBack then checks the protocol version and CPLC,
 * records whether the watch changed and calls the deviceLinked hook; failures go to NfcError,
 * protocoVerError or deviceDisconnected. Card-list methods read a key built from the focused
 * watch's IMEI (CID 40151), merge or compare the result, and write Base64-encoded JSON back (CID
 * 40111), some then notifying the watch. Background work shares one cached thread pool whose
 * tracked futures are cancelled on disconnect and destroy.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.welderex.wear.AppConfig3;
import com.welderex.wear.AuthState;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.bralalor.client.mitsmsdk.internal.e2eSender;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.miui.tsmclient.Facade;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.sesdk.NorlaTixService;
import com.miui.tsmclient.sesdk.NotSupportedException;
import com.miui.tsmclient.sesdk.SeCard;
import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NFC.CardManagerActivity;
import com.evdevan.xun.NFC.util.WaitingDialog;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public abstract class NfcNormalActivity extends NormalActivity implements CloudCallback {

    private static final String TAG = "NfcNormalActivity";
    /**
     * Only code NfcError acts on; doCallBack raises it when a linked watch reports no CPLC.
     */
    public static final int NFC_ERROR_CAN_NOT_GET_CPLC = -1;
    /**
     * Status and card-type codes for subclasses and callers; none of them is read in this class.
     */
    public static int NFC_ACTION_ISSUE_START = 1;
    public static int NFC_ACTION_RETURN_START = 2;
    public static int NFC_ACTION_ISSUE_SUCCESS = 3;
    public static int NFC_ACTION_ISSUE_FAILED = 4;
    public static int NFC_ACTION_RETURN_SUCCESS = 5;
    public static int NFC_ACTION_RETURN_FAILED = 6;
    public static int NFC_ACTION_RECHARGE_SUCCESS = 7;
    public static int NFC_ACTION_RECHARGE_START = 9;
    public static int NFC_ACTION_RECHARGE_FAILED = 10;
    public static int NFC_ACTION_UPDATE_SUCCESS = 11;
    public static int NFC_TYPE_TRANSIT = 1;
    public static int NFC_TYPE_DOOR = 2;
    public static int NFC_TYPE_DOOR_SIMULATE = 3;
    public static int NFC_ACTION_MOVE_IN_START = 12;
    public static int NFC_ACTION_MOVE_IN_SUCCESS = 13;
    public static int NFC_ACTION_MOVE_IN_FAILED = 14;
    public static int NFC_ACTION_MOVE_OUT_START = 15;
    public static int NFC_ACTION_MOVE_OUT_SUCCESS = 16;
    public static int NFC_ACTION_MOVE_OUT_FAILED = 17;

    /**
     * Progress dialog built in onCreate; many paths dismiss it only if it is showing, so it may be
     * hidden or never shown.
     */
    public WaitingDialog pd;
    /**
     * Copied from the application object in onCreate.
     */
    NorlaTixService norlaTixService;

    /**
     * Set true once a CID 30012 reply arrives with rc 1, before the protocol and CPLC checks run,
     * so it does not mean those checks passed.
     */
    protected boolean isLinked = false;

    /**
     * True when the CPLC in the last 806 reply differed from the stored "curCplc", which also
     * clears the Facade data.
     */
    boolean isDeferentDevice = false;
    /**
     * The current interrupt dialog; kept so a second interrupt event can dismiss it before showing
     * a new one.
     */
    BottomSelectorDialog<Object> dlg;

    /**
     * Used as a concurrent set of futures from runOnBackground; the Boolean value is never read.
     * Entries stay until releaseExecutor clears them.
     */
    private final ConcurrentHashMap<Future<?>, Boolean> taskMap = new ConcurrentHashMap<>();
    /**
     * Created in onCreate and shut down in onDestroy; runOnBackground and logIn both submit to it.
     */
    private ExecutorService mExecutor;

    /**
     * Kept by onPause and onResume; showInterruptDialog reads it to choose between showing a
     * dialog and finishing at once.
     */
    protected boolean isVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener field is set at construction, before onCreate runs, so it is not null when
        // passed here.
        pd = new WaitingDialog(this, R.style.Custom_Dialog_Style_Progress_Dialog, listener);
        pd.setMessage(getString(R.string.beginning));
        mExecutor = Executors.newCachedThreadPool();

        norlaTixService = getMyApp().norlaTixService;
        // observe(this) ties the observer to this activity's lifecycle. Only the uninstall and
        // NFC-off event names produce a message; any other event name is ignored.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, (event) -> {
            String eventName = event.getEventName();
            String text = null;
            if (eventName.equals("com.evdevan.xun.action.nfc.uninstall")) {
                text = getString(R.string.nfc_uninstall_title);
            } else if (eventName.equals("com.evdevan.xun.action.nfc.off")) {
                text = getString(R.string.nfc_turnoff_title);
            }
            if (text != null) {
                showInterruptDialog(text);
                // Sets the shared e2eSender's isDisabled flag right after the dialog or finish, so
                // the flag is left set after this activity closes.
                e2eSender.getInstance(this).isDisabled = true;
                LogUtil.i(TAG, "showInterruptDialog isVisible : "+isVisible +"  "+getClass().getSimpleName());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here prevents a dialog from outliving the activity window.
        if (pd != null && pd.isShowing())
            pd.dismiss();
        // Cancels the tracked futures first; shutdownNow then also interrupts tasks that were
        // never tracked, such as the logIn task.
        releaseExecutor();
        mExecutor.shutdownNow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    /**
     * Submits to the shared pool and records the future so deviceDisconnected and onDestroy can
     * cancel it with interruption.
     */
    protected void runOnBackground(Runnable task) {
        Future<?> future = mExecutor.submit(task);
        taskMap.put(future, true);
    }

    private void releaseExecutor() {
        // Iterating a ConcurrentHashMap key set is safe while other threads add futures; futures
        // added during the loop may be missed and are then dropped by clear().
        for (Future<?> future : taskMap.keySet()) {
            future.cancel(true);
        }
        taskMap.clear();
    }

    /**
     * Can be called from a worker thread; the toast and the dialog dismissal are posted to the UI
     * thread.
     */
    public void HandleAuexceptionInThead(AuthApiException e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil3.showToast(getApplicationContext(), e.mErrorMsg);
                if (pd != null && pd.isShowing())
                    pd.dismiss();
            }
        });
    }

    /**
     * Same pattern as the method above, but it shows a fixed system-not-ready message instead of
     * the exception text.
     */
    public void HandleIOexceptionInUpdateContent(NotSupportedException e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil3.showToast(getApplicationContext(), getString(R.string.system_not_ready));
                if (pd != null && pd.isShowing())
                    pd.dismiss();
            }
        });
    }

    /**
     * Only the CPLC code is handled; it toasts the message and closes the activity, and any other
     * code is ignored.
     */
    public void NfcError(int errorNum, String errorMsg) {
        if (errorNum == NFC_ERROR_CAN_NOT_GET_CPLC) {
            ToastUtil3.showToast(getApplicationContext(), errorMsg);
            finish();
        }
    }

    /**
     * Empty here; doCallBack calls it with a too-high or too-low message when the watch's pid is
     * not 1.
     */
    public void protocoVerError(String errorMsg) {

    }

    /**
     * Cancelling the waiting dialog is routed to the onRetry hook.
     */
    WaitingDialog.CancelListener listener = new WaitingDialog.CancelListener() {
        @Override
        public void onCancel() {
            onRetry();
        }
    };

    /**
     * Empty here; reached only through the waiting dialog's cancel listener.
     */
    public void onRetry() {

    }

    /**
     * Empty here; doCallBack calls it after a valid CPLC is stored and the device model is set.
     */
    public void deviceLinked() {
    }

    /**
     * Cancels all tracked background tasks; doCallBack passes "-200" when the link reply's rc is
     * not 1.
     */
    public void deviceDisconnected(String errorNum) {
        releaseExecutor();
    }

    /**
     * 获取设备的CPLC信息
     * @param request   请求包
     * @param response  返回包
     */
    @Override
    public void doCallBack(JSONObject request, JSONObject response) {
        // Assumes every response carries an Integer CID; a missing CID makes the unboxing fail.
        int CID = (Integer) response.get("CID");
        int rc = CloudBridgeUtil.getCloudMsgRC(response);
        // Only CID 30012 replies are handled; any other response reaching this callback is
        // ignored.
        if (CID == 30012) {
            // Prevents a late reply from updating state or calling hooks on a closing activity.
            if (isFinishing()) {
                return;
            }
            if (rc == 1) {
                isLinked = true;
                JSONObject json = (JSONObject) response.get("PL");
                if (json != null) {
                    // A payload without "pid" counts as version 1. For example, pid 2 gives the
                    // too-high message, pid 0 the too-low one, and both dismiss pd and stop here.
                    int protocolVersion = 1;
                    if (json.containsKey("pid")) {
                        protocolVersion = (int) json.get("pid");
                    }
                    if (protocolVersion != 1) {
                        if (protocolVersion > 1) {
                            protocoVerError(getString(R.string.watch_protocol_ver_high));
                        } else if (protocolVersion < 1) {
                            protocoVerError(getString(R.string.watch_protocol_ver_low));
                        }
                        if (pd != null && pd.isShowing())
                            pd.dismiss();
                        return;
                    }
                    // After the version check, only sub_action 806 is acted on; any other value
                    // falls through with nothing done.
                    int sub_action = (int) json.get("sub_action");
                    if (sub_action == 806) {
                        String cplcRet = (String) json.get("CPLC");
                        // An empty or missing CPLC reports the error, and NfcError finishes the
                        // activity.
                        if (cplcRet == null || cplcRet.equals("")) {
                            NfcError(NFC_ERROR_CAN_NOT_GET_CPLC, getString(R.string.nfc_cplc_not_found));

                            return;
                        } else {
                            // The default is a single space, so on a first link with nothing
                            // stored the CPLC counts as new, is saved and the Facade data is
                            // cleared.
                            String curCplc = getMyApp().getStringValue("curCplc", " ");
                            if (!cplcRet.equals(curCplc)) {
                                getMyApp().setValue("curCplc", cplcRet);

                                /** clear Facade information when CPLC different **/
                                Facade.getFacade(getApplicationContext()).clearData();
                                isDeferentDevice = true;
                            } else {
                                isDeferentDevice = false;
                            }
                            //设置当前设备类型
                            BralalorApp.mDeviceModel = getMyApp().getCurUser().getFocusWatch().getDeviceType();
                            LogUtil.i(TAG, "doCallBack e2e get CPLC : " + cplcRet);
                            deviceLinked();
                        }
                    }
                }
            } else {
                deviceDisconnected(String.valueOf(-200));
            }
        }
    }

    /**
     * logIn calls onSuccess or onFailed from the executor thread, not the UI thread.
     */
    public interface LoginCallback{
        void onSuccess();
        void onFailed();
    }

    /**
     * Stored per watch under IMEI + "NfcIssuedList" as {"issuedList": [...]}, the shape
     * getIssuedListFormLocal reads back.
     */
    protected void saveIssuedListToLocal(JSONArray data){
        JSONObject content = new JSONObject();
        content.put("issuedList", data);
        String imei = getMyApp().getCurUser().getFocusWatch().getImei();
        getMyApp().setValue(imei+ "NfcIssuedList", content.toJSONString());
    }

    /**
     * Returns null when nothing is cached for the focused watch; otherwise returns the array
     * stored under "issuedList".
     */
    protected JSONArray getIssuedListFormLocal(){
        String imei = getMyApp().getCurUser().getFocusWatch().getImei();
        String listStr = getMyApp().getStringValue(imei+ "NfcIssuedList", "");
        if (listStr == null || listStr.equals("")){
            return null;
        }
        JSONObject content = (JSONObject) JSONValue.parse(listStr);

        return (JSONArray) content.get("issuedList");
    }

    /**
     * Read request (CID 40151) for the transit-card key with a 60 second timeout; the caller's
     * callback gets the raw response.
     */
    protected void getIssuedCardsListFromCloud(CloudCallback callback){
        MyMsgData md = new MyMsgData();
        md.setTimeout(60 * 1000);
        JSONObject content = new JSONObject();
        String key = "NFC/" + getMyApp().getCurUser().getFocusWatch().getImei() + "/nfccity";
        content.put("Key", key);
        md.setCallback(callback);
        md.setReqMsg(getMyApp().obtainCloudMsgContent(40151, content));
        getMyApp().getNetService().sendNetMsg(md);
    }

    /**
     * Reads the cloud entry only to keep its default card, then uploads the given ids with it. For
     * example, a stored default "A" plus new data [B, C] uploads [B, C] with default "A".
     */
    protected void getIssuedTransitCardsAndUpdate(List<String> data, CloudCallback callback) {
        MyMsgData md = new MyMsgData();
        md.setTimeout(60 * 1000);
        JSONObject content = new JSONObject();
        String key = "NFC/" + getMyApp().getCurUser().getFocusWatch().getImei() + "/nfccity";
        content.put("Key", key);
        md.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject request, JSONObject response) {
                int rc = CloudBridgeUtil.getCloudMsgRC(response);
                if (rc == 1) {
                    JSONObject payloadJson = (JSONObject) response.get("PL");
                    // No stored entry yet, so the upload goes ahead with an empty default card.
                    if (payloadJson == null || payloadJson.isEmpty()) {
                        uploadIssuedTransitCards(data, "", callback);
                        return;
                    }
                    String msg_base64 = (String) payloadJson.get("card_list_default");
                    // The stored value is Base64 of a JSON string; decoding here and encoding in
                    // the upload both use the platform default charset.
                    byte[] s = Base64.decode(msg_base64, Base64.NO_WRAP);
                    String msg = new String(s);
                    LogUtil.i(TAG, "getIssuedTransitCards: " + msg);
                    JSONObject user = (JSONObject) JSONValue.parse(msg);

                    String defaultCard = (String) user.get("default_card");
                    uploadIssuedTransitCards(data,defaultCard,callback);
                } else {
                    // On failure the caller's callback gets the failed read response, and nothing
                    // is uploaded.
                    callback.doCallBack(request, response);
                }
            }
        });
        md.setReqMsg(getMyApp().obtainCloudMsgContent(40151, content));
        getMyApp().getNetService().sendNetMsg(md);
    }

    /**
     * The caller's callback receives the write response. The ids are cached locally before
     * sending, so the cache changes even if the upload fails.
     */
    private void uploadIssuedTransitCards(List<String> data, String defaultCard, CloudCallback callback) {
        final MyMsgData md = new MyMsgData();
        md.setCallback(callback);

        String key = "NFC/" + getMyApp().getCurUser().getFocusWatch().getImei() + "/nfccity";

        JSONObject jsonObject = new JSONObject();
        JSONObject content = new JSONObject();
        JSONArray ca = new JSONArray();
        for (int i = 0; i < data.size(); i++) {
            ca.add(data.get(i));
        }
        content.put("card_list", ca);
        saveIssuedListToLocal(ca);
        content.put("default_card", defaultCard);
        LogUtil.i(TAG, "uploadIssuedTransitCards : " + content.toJSONString());

        // Writes are keyed by the full path, {key: {"card_list_default": base64}}, while reads
        // send the path under "Key".
        jsonObject.put("card_list_default", Base64.encodeToString(content.toString().getBytes(), Base64.NO_WRAP));
        JSONObject finalContent = new JSONObject();
        finalContent.put(key, jsonObject);
        md.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(40111,
                TimeUtil.generateMsgSN(), getMyApp().getToken(), finalContent));
        getMyApp().getNetService().sendNetMsg(md);
    }

    /**
     * Converts SeCards to their ids; a null list becomes an empty list, which clears the cloud and
     * cached lists.
     */
    protected void uploadIssuedTransitCards(List<SeCard> data, String defaultCard, int type, String cardName) {
        List<String> ids = new java.util.ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                ids.add(data.get(i).getId());
            }
        }
        uploadIssuedCardIds(ids, defaultCard, type, cardName);
    }

    /** Uploads (CID 40111) and caches the issued card ids with the default card; then tells the watch (807). */
    protected void uploadIssuedCardIds(List<String> ids, String defaultCard, int type, String cardName) {
        final MyMsgData md = new MyMsgData();
        md.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject request, JSONObject response) {
                int CID = (Integer) response.get("CID");
                int rc = CloudBridgeUtil.getCloudMsgRC(response);
                if (CID == 40112 && rc == 1) {
                    sendE2EMsgWithResultInf(type, cardName);
                }
            }
        });

        String key = "NFC/" + getMyApp().getCurUser().getFocusWatch().getImei() + "/nfccity";

        JSONObject jsonObject = new JSONObject();
        JSONObject content = new JSONObject();
        JSONArray ca = new JSONArray();
        ca.addAll(ids);
        content.put("card_list", ca);
        // Cached before the upload result is known, as in the private overload.
        saveIssuedListToLocal(ca);
        content.put("default_card", defaultCard);
        LogUtil.i(TAG, "CardManagerActivity uploadIssuedTransitCards : " + content.toJSONString());

        jsonObject.put("card_list_default", Base64.encodeToString(content.toString().getBytes(), Base64.NO_WRAP));
        JSONObject finalContent = new JSONObject();
        finalContent.put(key, jsonObject);
        md.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(40111,
                TimeUtil.generateMsgSN(), getMyApp().getToken(), finalContent));
        getMyApp().getNetService().sendNetMsg(md);
    }

    /**
     * Merges door card names and faces stored in the cloud into the local list, then uploads it.
     */
    protected void updateIssuedDoorCardsInCloud(List<CardEntry> data, CardManagerActivity.Callback2 callback) {
        // Whatever the outcome, the callback is called once when the read finishes. On a failed
        // read nothing is uploaded; on success the merged list is uploaded, then the callback runs
        // without waiting for the upload.
        MyMsgData md = new MyMsgData();
        md.setTimeout(60 * 1000);
        JSONObject content = new JSONObject();
        String key = "NFC/" + getMyApp().getCurUser().getFocusWatch().getImei() + "/doorcard";
        content.put("Key", key);
        md.setCallback((request, response) -> {
            int rc = CloudBridgeUtil.getCloudMsgRC(response);
            if (rc != 1) {
                if (callback != null) {
                    callback.onCallback();
                }
                return;
            }
            JSONObject payloadJson = (JSONObject) response.get("PL");
            // No stored door cards yet, so the local list is uploaded as is and
            // uploadIssuedDoorCardsToCloud fills in default names.
            if (payloadJson == null || payloadJson.isEmpty()) {
                uploadIssuedDoorCardsToCloud(data);
                if (callback != null) {
                    callback.onCallback();
                }
                return;
            }
            String msg_base64 = (String) payloadJson.get("door_cards");
            byte[] s = Base64.decode(msg_base64, Base64.NO_WRAP);
            String msg = new String(s);
            LogUtil.i(TAG, "getIssuedDoorCards: " + msg);
            JSONObject user = (JSONObject) JSONValue.parse(msg);
            JSONArray ca = (JSONArray) user.get("card_list");

            // Matches by aid and copies the cloud name and face into the caller's CardEntry
            // objects. For example, cloud {aid X, name "Home"} renames the local entry with aid X;
            // cloud entries with no local match are dropped from the next upload.
            if (ca != null && ca.isEmpty() == false){
                for (int i = 0; i < ca.size(); i++) {
                    JSONObject item = (JSONObject) ca.get(i);
                    String name = (String) item.get("name");
                    String aid = (String) item.get("aid");
                    String cardface = (String) item.get("cardface");
                    for (int j = 0; j < data.size(); j++) {
                        CardEntry cardEntry = data.get(j);
                        if (cardEntry.cardType == 4 && cardEntry.seCard != null) {
                            if (cardEntry.seCard.getAid().equals(aid)) {
                                cardEntry.cardface = cardface;
                                cardEntry.name = name;
                            }
                        }
                    }
                }
            }
            uploadIssuedDoorCardsToCloud(data);
            if (callback != null) {
                callback.onCallback();
            }
        });
        md.setReqMsg(getMyApp().obtainCloudMsgContent(40151, content));
        getMyApp().getNetService().sendNetMsg(md);
    }

    /**
     * Sends 811 with status 8 and type 2 when any write response arrives, whatever its rc.
     */
    protected void uploadIssuedDoorCardsToCloud(List<CardEntry> data) {
        final MyMsgData md = new MyMsgData();
        md.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject request, JSONObject response) {
                sendE2EAction(8, 2, "");
            }
        });

        String key = "NFC/" + getMyApp().getCurUser().getFocusWatch().getImei() + "/doorcard";

        JSONObject jsonObject = new JSONObject();
        JSONObject content = new JSONObject();
        JSONArray ca = new JSONArray();
        for (int i = 0; i < data.size(); i++) {
            CardEntry item = data.get(i);
            // Only entries with cardType 4 and a seCard are uploaded, so transit entries in the
            // same list are skipped.
            if (item.cardType == 4 && item.seCard != null){
                JSONObject jb = new JSONObject();
                jb.put("aid", item.seCard.getAid());
                if (TextUtils.isEmpty(item.name)){
                    // Unnamed entries get a base name chosen by seCard id plus a suffix from
                    // overSetName. The name and face are written back into the caller's entry, so
                    // later entries in this loop see the names already given.
                    item.name =  overSetName(data, getString(item.seCard.getId().equals("66666-00211") ? R.string.card_jiaokayun : R.string.card_jiaozhiyun));
                    item.cardface = item.seCard.getId().equals("66666-00211") ? "cardface_5" : "cardface_1";
                    LogUtil.i(TAG, "uploadIssuedDoorCardsToCloud : overSetName : " + item.name);
                }
                jb.put("name", item.name);
                jb.put("cardface", item.cardface);
                ca.add(jb);
            }
        }
        content.put("card_list", ca);
        LogUtil.i(TAG, "uploadIssuedDoorCardsToCloud : " + content.toJSONString());

        jsonObject.put("door_cards", Base64.encodeToString(content.toString().getBytes(), Base64.NO_WRAP));
        JSONObject finalContent = new JSONObject();
        finalContent.put(key, jsonObject);
        md.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(40111,
                TimeUtil.generateMsgSN(), getMyApp().getToken(), finalContent));
        getMyApp().getNetService().sendNetMsg(md);
    }

    /**
     * Looks only at cardType 4 entries with non-empty names; unnamed entries never count as
     * clashes.
     */
    private boolean nameHasUsed(List<CardEntry> data, String name) {
        for (int i = 0; i < data.size(); i++) {
            CardEntry cardEntry = data.get(i);
            if (cardEntry.cardType == 4 && !TextUtils.isEmpty(cardEntry.name)) {
                if (cardEntry.name.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds 1, 2, … to the base name until it is unused. For example, if "Card" and "Card1" are
     * taken, it returns "Card2". The suffix is added to the base each time, not stacked.
     */
    private String overSetName(List<CardEntry> data, String name) {
        int step = 1;
        String realName = name;
        while (true) {
            boolean nameHasUsed = nameHasUsed(data, realName);
            if (nameHasUsed == false) {
                break;
            } else {
                realName = name + step;
                step++;
            }
        }
        return realName;
    }

    /**
     * Compares the issued transit card list in the cloud with the local one and uploads it when they differ.
     *
     * @param data
     */
    protected void uploadCardList(List<SeCard> data) {
        // The read has a 60 second timeout; if its rc is not 1, nothing is uploaded and no
        // callback runs.
        MyMsgData md = new MyMsgData();
        md.setTimeout(60 * 1000);
        JSONObject content = new JSONObject();
        String key = "NFC/" + getMyApp().getCurUser().getFocusWatch().getImei() + "/nfccity";
        content.put("Key", key);
        md.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject request, JSONObject response) {
                int rc = CloudBridgeUtil.getCloudMsgRC(response);
                if (rc == 1) {
                    JSONObject payloadJson = (JSONObject) response.get("PL");
                    if (payloadJson == null || payloadJson.isEmpty()) {
                        // With no cloud entry, it uploads only when there are local cards, using
                        // an empty default card.
                        if (data != null && !data.isEmpty())
                            uploadIssuedTransitCards(data, "", 3, "");
                        return;
                    }
                    String msg_base64 = (String) payloadJson.get("card_list_default");
                    byte[] s = Base64.decode(msg_base64, Base64.NO_WRAP);
                    String msg = new String(s);
                    LogUtil.e(TAG, "CardManagerActivity getIssuedTransitCards: " + msg);

                    JSONObject user = (JSONObject) JSONValue.parse(msg);
                    JSONArray ca = (JSONArray) user.get("card_list");
                    String defaultCard = (String) user.get("default_card");

                    // A null local list counts as zero cards, so any non-empty cloud list differs
                    // in size and is replaced by an empty upload.
                    int count = (data == null) ? 0 : data.size();

                    if (ca != null) {
                        if (ca.isEmpty() == false) {
                            // With equal sizes, each cloud id must appear among the local ids. For
                            // example, cloud [A, B] and local [B, A] match and nothing is sent;
                            // cloud [A, B] and local [A, C] fail on B and upload once, keeping the
                            // cloud default card.
                            if (ca.size() == count) {
                                for (int i = 0; i < ca.size(); i++) {
                                    String card = (String) ca.get(i);
                                    boolean match = false;
                                    for (int j = 0; j < count; j++) {
                                        if (data.get(j).getId().equals(card)) {
                                            match = true;
                                            break;
                                        }
                                    }
                                    if (!match) {
                                        uploadIssuedTransitCards(data, defaultCard, 3, "");
                                        break;
                                    }
                                }
                            } else {
                                uploadIssuedTransitCards(data, defaultCard, 3, "");
                            }
                        } else {
                            // An empty or missing cloud card_list always leads to an upload, even
                            // when the local list is also empty.
                            uploadIssuedTransitCards(data, defaultCard, 3, "");
                        }
                    } else {
                        uploadIssuedTransitCards(data, defaultCard, 3, "");
                    }
                }
            }
        });
        md.setReqMsg(getMyApp().obtainCloudMsgContent(40151, content));
        getMyApp().getNetService().sendNetMsg(md);
    }

    /**
     * sub_action 811 to the focused watch with a 30 second timeout and no response callback;
     * cardId is added only when it is non-empty.
     */
    protected void sendE2EAction(int action, int type, String cardId) {
        JSONObject jb = new JSONObject();
        jb.put("sub_action", 811);
        jb.put("status", action);
        jb.put("type", type);
        if (!TextUtils.isEmpty(cardId)) {
            jb.put("cardId", cardId);
        }
        String tid = getMyApp().getCurUser().getFocusWatch().getEid();
        int SN = TimeUtil.generateMsgSN();
        getMyApp().getNetService().sendE2EMsg(tid, SN, jb, 1000 * 30, false, null);
    }

    /**
     * sub_action 807 with the card name and type; the response is ignored.
     */
    protected void sendE2EMsgWithResultInf(int type, String cardName){
        JSONObject jb = new JSONObject();
        jb.put("sub_action", 807);
        jb.put("cardName", cardName);
        jb.put("type", type);
        String tid = getMyApp().getCurUser().getFocusWatch().getEid();
        int SN = TimeUtil.generateMsgSN();
        getMyApp().getNetService().sendE2EMsg(tid, SN, jb, 1000 * 30, false, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject request, JSONObject response) {

            }
        });
    }

    /**
     * The "Aid" field holds the card id when bindType is 0 and the card AID for any other value.
     * naviSNFC and the callback are passed straight to sendE2EMsg.
     */
    public void sendActivateCardE2EMsg(SeCard card, int bindType, boolean naviSNFC, CloudCallback callback) {
        JSONObject jb = new JSONObject();
        jb.put("sub_action", 809);
        if (bindType == 0){
            jb.put("Aid", card.getId());
        }else {
            jb.put("Aid", card.getAid());
        }
        String tid = getMyApp().getCurUser().getFocusWatch().getEid();
        int SN = TimeUtil.generateMsgSN();
        getMyApp().getNetService().sendE2EMsg(tid, SN, jb, 1000 * 30, naviSNFC, callback);
    }

    /**
     * sub_action 808 carrying the AID; the reply is ignored.
     */
    public void sendE2EMsgDeleteDoorCard(String aid) {
        JSONObject jb = new JSONObject();
        jb.put("sub_action", 808);
        jb.put("Aid", aid);
        String tid = getMyApp().getCurUser().getFocusWatch().getEid();
        int SN = TimeUtil.generateMsgSN();
        getMyApp().getNetService().sendE2EMsg(tid, SN, jb, 1000 * 30, false, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject request, JSONObject response) {

            }
        });
    }

    protected void showInterruptDialog(String title) {
        // While paused, no dialog is shown and the activity finishes at once.
        if (isVisible) {
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
            }
            // The only button is the right one and touching outside does not cancel, so the dialog
            // always ends with finish().
            dlg = new MiCustomDialog.Builder(this)
                    .setTitle(null)
                    .setTvContent(title)
                    .setRightText(getString(R.string.know))
                    .setOnlyBotton(true)
                    .setTouchOutsideCancel(false)
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onRightClick() {
                            finish();
                        }
                    }).create();
            dlg.show();
        } else {
            finish();
        }
    }

    /**
     * Only entries with cardType 4 and a non-null seCard take part in the door-card merge and
     * upload; name starts null and is filled on upload if empty.
     */
    public static class CardEntry {
        public String cardface = "cardface_1";
        public String name;
        public int cardType;
        public SeCard seCard;

        public CardEntry(int cardType, SeCard seCard) {
            this.cardType = cardType;
            this.seCard = seCard;
        }
    }

    /**
     * Inner, not static, so creating one needs an instance of the enclosing activity; cardface
     * starts empty.
     */
    public class CardItem {
        public String aid;
        public String cardface = "";
        public String name;

        public CardItem(String aid, String name) {
            this.aid = aid;
            this.name = name;
        }

        public void setCardface(String cardface) {
            this.cardface = cardface;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 发送连接消息给手表
     */
    protected void sendLinkMsg() {
        // The dialog is shown before the network check, so with no net service it shows the error
        // result instead of hanging.
        pd.setMessage(getString(R.string.send_link_msg_to_watch));
        pd.show();

        if (getMyApp().getNetService() == null) {
            pd.showResult(getString(R.string.network_error));
            return;
        }
        JSONObject jb = new JSONObject();
        jb.put("sub_action", 806);
        jb.put("teid", getMyApp().getCurUser().getEid());
        // pid 1 is the only version doCallBack accepts in the reply.
        jb.put("pid", 1);
        String relatedAddress = getMyApp().getCurUser().getFocusWatch().getEid();
        int SN = TimeUtil.generateMsgSN();
        // Passing this as the callback sends the reply to doCallBack, which handles CID 30012.
        getMyApp().getNetService().sendE2EMsg(relatedAddress, SN, jb, 1000 * 30, false, this);
    }

    /**
     * 登陆小米帐号
     *
     * @param callback
     */
    protected Future<Bundle> logIn(LoginCallback callback) {
        final int[] scope = new int[] {
                1, 16001
        };
        final long appId = AppConfig3.XIAOMI_APP_ID;
        // The token request starts on the calling thread with the app's top activity; the result
        // is awaited on the executor thread below.
        final XiaomiOAuthFuture<XiaomiOAuthResults> authFuture = new XiaomiOAuthorize()
                .setAppId(appId)
                .setRedirectUrl("http://oauth.example")
                .setScope(scope)
                .startGetAccessToken(BralalorApp.mTopActivity);
        // The task is not added to taskMap, so only onDestroy's shutdownNow interrupts it.
        return mExecutor.submit(new Callable<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                try {
                    // getResult blocks this worker thread until the token flow finishes or throws.
                    XiaomiOAuthResults results = authFuture.getResult();
                    LogUtil.i(TAG, "MiOAuthImpl getAccessToken:" + (results == null ? null : results.toString()));
                    if (results == null) {
                        callback.onFailed();
                        return null;
                    }
                    String accessToken = results.getAccessToken();
                    if (TextUtils.isEmpty(accessToken)) {
                        callback.onFailed();
                        return null;
                    }
                    // Even with a token present, a non-zero error code counts as failure.
                    if (results.getErrorCode() != 0) {
                        LogUtil.e(TAG, "getToken error msg : " + results.getErrorMessage());
                        callback.onFailed();
                        return null;
                    }
                    // A second blocking call fetches /user/profile with the token to learn the
                    // user id.
                    XiaomiOAuthFuture<String> rs = new XiaomiOAuthorize()
                            .callOpenApi(getApplicationContext(), appId, "/user/profile", accessToken, null, null);

                    String result = rs.getResult();
                    LogUtil.i(TAG, "getAccessToken getResult:" + result);
                    if (!TextUtils.isEmpty(result)) {
                        org.json.JSONObject json = new org.json.JSONObject(result);
                        // Success only when result is "ok"; then the token and user id are stored
                        // in app settings and returned in the bundle.
                        if ("ok".equals(json.getString("result"))) {
                            org.json.JSONObject data = json.getJSONObject("data");
                            String userId = data.optString("userId");
                            LogUtil.i(TAG, "getAccessToken userId:" + userId);
                            if (TextUtils.isEmpty(userId)) {
                                // An empty userId is replaced by a fixed value before it is saved.
                                userId = "1000001";
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("accessToken", accessToken);
                            bundle.putString("userId", userId);

                            getMyApp().setValue("accessToken", accessToken);
                            getMyApp().setValue("userId", userId);
                            callback.onSuccess();
                            return bundle;
                        }
                    }
                } catch (IOException e) {
                    callback.onFailed();
                    LogUtil.e(TAG, "getResult IOException : " + e.toString());
                    AuthState.state = -1;
                    return null;
                } catch (OperationCanceledException e) {
                    callback.onFailed();
                    LogUtil.e(TAG, "getResult OperationCanceledException : " + e.toString());
                    AuthState.state = -1;
                    return null;
                } catch (XMAuthericationException e) {
                    callback.onFailed();
                    LogUtil.e(TAG, "getResult XMAuthericationException : " + e.toString());
                    AuthState.state = -1;
                    return null;
                }
                // Reached when the profile result is empty or not "ok".
                callback.onFailed();
                return null;
            }
        });
    }
}
