/*
 * Recovers from a failed watch data migration: a pushed failure message is parsed, and if the
 * current user administers the new watch, a full-screen retry dialog is shown. Confirming the
 * dialog posts an encrypted /app/checkDevice request and starts a 60-second timeout. The device
 * details then arrive as a separate ConnectEvent push, matched to the request by its SN. Those
 * details either open WatchMoveOptionActivity or produce a bottom list of unmet conditions, whose
 * confirm button runs the check again. One WatchRemoveState object carries each flow's data
 * between the callbacks, while the static currentDialog is shared by all flows.
 */
package com.welderex.wear;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.WatchChange.WatchChangeData;
import com.evdevan.xun.WatchChange.WatchChangeModuleInfo;
import com.evdevan.xun.WatchChange.WatchMoveOptionActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Every member is static, so no instance is ever created; state passes between the callbacks only
 * through the WatchRemoveState argument.
 */
public class WatchRemoveFlow {
    private static final String TAG = "WatchRemove";

    /** 当前展示的数据迁移失败弹窗 */
    private static volatile Dialog currentDialog;

    /** 数据迁移失败处理流程的状态 */
    static class WatchRemoveState {
        BralalorApp app;
        WatchChangeData changeData;
        /**
         * Both eids default to "" and are never null, so the request body and intent extras always
         * carry strings even when the push left them out.
         */
        String targetEid = "";
        String sourceEid = "";
        /**
         * Stays -1 when the push has no moveId or it cannot be parsed, and that -1 is forwarded
         * unchanged to WatchMoveOptionActivity.
         */
        int moveId = -1;
        JSONArray moduleTypes = new JSONArray();
        LoadingDialog3 loadingDialog;
        /**
         * A no-argument Handler binds to the Looper of the thread that builds it;
         * handleWatchChangeFail replaces it with a fresh one on its own thread.
         */
        Handler handler = new Handler();
        /**
         * Set to a new message SN on every checkDevice call; onConnectEvent drops any push whose
         * SN differs, so replies to an earlier attempt are ignored.
         */
        int sn = -1;
        /**
         * Once true, onConnectEvent ignores all pushes; checkDevice resets it to false before each
         * request.
         */
        boolean timedOut = false;
        Dialog dialog;
    }

    /**
     * 解析迁移失败消息，当前用户为新手表管理员时展示「数据迁移失败」弹窗。
     */
    public static void handleWatchChangeFail(Activity activity, @Nullable BralalorApp app, @Nullable String jsonMsg) {
        // A null or empty input ends the flow at once, with no dialog and no observer registered.
        if (activity == null || app == null || jsonMsg == null || jsonMsg.isEmpty()) {
            LogUtil.e(TAG, "handleWatchChangeFail: activity, app or jsonMsg is null/empty");
            return;
        }
        // The dialog is built on this activity, so a failure message that arrives while another
        // screen is on top is dropped rather than queued.
        if (activity != com.blankj.utilcode.util.ActivityUtils.getTopActivity()) {
            LogUtil.e(TAG, "handleWatchChangeFail skip: not top activity");
            return;
        }
        try {
            // If the message parses to something other than a JSON object, the cast throws and the
            // catch at the end only logs it.
            JSONObject jsonResp = (JSONObject) JSONValue.parse(jsonMsg);
            if (jsonResp == null) {
                LogUtil.e(TAG, "handleWatchChangeFail: jsonResp is null");
                return;
            }
            LogUtil.e(TAG, "handleWatchChangeFail jsonResp: " + jsonResp);
            JSONObject[] extracted = extractFailContent(jsonResp);
            if (extracted == null || extracted.length < 2) {
                LogUtil.e(TAG, "handleWatchChangeFail: extract value/content null or not fail");
                return;
            }
            JSONObject content = extracted[1];
            LogUtil.e(TAG, "handleWatchChangeFail jsonContent: " + content);
            // A non-string targetEid or sourceEid makes this cast throw, and the whole message is
            // then discarded by the outer catch.
            String newWatchEid = content.get("targetEid") != null ? (String) content.get("targetEid") : null;
            String oldWatchEid = content.get("sourceEid") != null ? (String) content.get("sourceEid") : null;
            int moveId = -1;
            Object moveIdObj = content.get("moveId");
            // moveId may come as a number or as numeric text: 7 or "7" both give 7, while "abc"
            // fails parsing silently and leaves -1.
            if (moveIdObj instanceof Number) {
                moveId = ((Number) moveIdObj).intValue();
            } else if (moveIdObj != null) {
                try {
                    moveId = Integer.parseInt(String.valueOf(moveIdObj));
                } catch (Exception ignored) {
                }
            }
            Object moduleTypeListObj = content.get("moduleTypeList");
            // The eid can be null here; the flow continues only if the current user's list has a
            // watch for it.
            WatchData watchData = app.getCurUser().queryWatchDataByEid(newWatchEid);
            if (watchData == null) {
                return;
            }
            // Only an admin of the new watch is offered the retry; other users get no dialog and
            // no log line.
            if (!app.isMeAdmin(watchData)) {
                return;
            }
            // Anything other than a JSON array, including a missing key, becomes an empty list, so
            // the loop below then adds nothing.
            JSONArray moduleTypeList = moduleTypeListObj instanceof JSONArray ? (JSONArray) moduleTypeListObj : new JSONArray();
            WatchChangeData watchChangeData = new WatchChangeData();
            watchChangeData.setOldWatchEid(oldWatchEid != null ? oldWatchEid : "");
            watchChangeData.setNewWatchEid(newWatchEid != null ? newWatchEid : "");
            LogUtil.e(TAG, "handleWatchChangeFail watchChangeData: " + watchChangeData);
            ArrayList<String> removeModuleTypes = new ArrayList<>();
            // Null entries are skipped and the rest are turned into text, so [3, null, "sms"]
            // gives ["3", "sms"].
            for (int i = 0; i < moduleTypeList.size(); i++) {
                Object moduleTypeObj = moduleTypeList.get(i);
                if (moduleTypeObj != null) {
                    removeModuleTypes.add(String.valueOf(moduleTypeObj));
                }
            }
            watchChangeData.setRemoveModuleInfoList(removeModuleTypes);
            LogUtil.e(TAG, "handleWatchChangeFail watchChangeData with list: " + watchChangeData);
            LoadingDialog3 loadingDialog = new LoadingDialog3(activity, activity.getString(R.string.loading), 1000);
            loadingDialog.setCanceledOnTouchOutside(false);
            WatchRemoveState state = new WatchRemoveState();
            state.app = app;
            state.changeData = watchChangeData;
            state.targetEid = newWatchEid != null ? newWatchEid : "";
            state.sourceEid = oldWatchEid != null ? oldWatchEid : "";
            state.moveId = moveId;
            state.moduleTypes = moduleTypeList;
            state.loadingDialog = loadingDialog;
            // Replaces the default handler so the timeout runnable posted in checkDevice runs on
            // this thread's Looper.
            state.handler = new Handler();
            // Registered before the dialog appears, so the device-info push that answers a later
            // checkDevice already has a listener; if the activity is not a LifecycleOwner, the
            // cast throws and no dialog is shown.
            observeConnectEvent(activity, state);
            showRemoveDialog(activity, state);
        } catch (Exception e) {
            LogUtil.e(TAG, "handleWatchChangeFail exception: " + e.getMessage());
        }
    }
    /** 解析 PL 下的 Value（或 List 首项）及其 Content，type 为 move_watch/move_watch_v2 且 subtype 为 fail 时返回 {value, content}，否则 null */
    private static JSONObject[] extractFailContent(JSONObject resp) {
        // Accepts three layouts. For example,
        // {"PL":{"Value":{"Type":"move_watch","Content":{"subtype":"fail"}}}} returns {Value,
        // Content}; without "PL" the response itself is searched, and without both "Value" and
        // "List" the PL object itself is treated as the value.
        if (resp == null) return null;
        Object pl = resp.get("PL");
        JSONObject plObj = (pl instanceof JSONObject) ? (JSONObject) pl : resp;
        Object value = plObj.get("Value");
        JSONObject valueObj;
        if (value instanceof JSONObject) {
            valueObj = (JSONObject) value;
        } else {
            Object listObj = plObj.get("List");
            if (listObj instanceof JSONArray) {
                // An empty List, or a first item that is not an object, counts as not a failure.
                if (((JSONArray) listObj).size() <= 0) return null;
                Object first = ((JSONArray) listObj).get(0);
                if (first instanceof JSONObject) valueObj = (JSONObject) first;
                else return null;
            } else valueObj = plObj;
        }
        Object contentObj = valueObj.get("Content");
        if (!(contentObj instanceof JSONObject)) return null;
        JSONObject content = (JSONObject) contentObj;
        // A Type that is not a string makes this cast throw instead of returning null, so the
        // caller's catch handles it.
        String type = (String) valueObj.get("Type");
        if (!("move_watch".equals(type) || "move_watch_v2".equals(type))) return null;
        if (!"fail".equals((String) content.get("subtype"))) return null;
        return new JSONObject[]{valueObj, content};
    }
    /** 将推送的设备信息写入 watchChangeData，电量足够时进入迁移页，否则提示电量条件 */
    static void applyWatchChangeData(Activity activity, WatchRemoveState state, JSONObject watchInfo) {
        // The spinner is closed first, so it is gone on every path, including the early return
        // when changeData is null.
        if (state.loadingDialog != null) {
            state.loadingDialog.dismiss();
        }
        WatchChangeData watchChangeData = state.changeData;
        if (watchChangeData == null) return;
        // Each field is copied only when its key is present and non-null, so fields missing from
        // this push keep whatever changeData already held.
        if (watchInfo.containsKey("targetPhone")) {
            String targetPhone = (String) watchInfo.get("targetPhone");
            if (targetPhone != null) watchChangeData.setTargetPhone(targetPhone);
        }
        if (watchInfo.containsKey("sourceBatteryPercent")) {
            // The cast expects an Integer; a number parsed as another type throws
            // ClassCastException, which reaches the catch in onConnectEvent and stops the flow for
            // this push.
            Integer b = (Integer) watchInfo.get("sourceBatteryPercent");
            if (b != null) watchChangeData.setSourceBatteryPercent(b);
        }
        if (watchInfo.containsKey("targetBatteryPercent")) {
            Integer b = (Integer) watchInfo.get("targetBatteryPercent");
            if (b != null) watchChangeData.setTargetBatteryPercent(b);
        }
        if (watchInfo.containsKey("targetFreeSpace")) {
            Integer f = (Integer) watchInfo.get("targetFreeSpace");
            if (f != null) watchChangeData.setTargetFreeSpace(f);
        }
        // When the key is present, the module list is replaced as a whole, even by an empty list;
        // a module with no type, space or estimatedTime gets "" or 0.
        if (watchInfo.containsKey("moduleInfoList")) {
            JSONArray moduleInfoList = (JSONArray) watchInfo.get("moduleInfoList");
            ArrayList<WatchChangeModuleInfo> arrayList = new ArrayList<>();
            if (moduleInfoList != null && moduleInfoList.size() > 0) {
                for (int i = 0; i < moduleInfoList.size(); i++) {
                    JSONObject module = (JSONObject) moduleInfoList.get(i);
                    String type = module.get("type") != null ? (String) module.get("type") : "";
                    int space = module.get("space") != null ? (Integer) module.get("space") : 0;
                    int estimatedTime = module.get("estimatedTime") != null ? (Integer) module.get("estimatedTime") : 0;
                    WatchChangeModuleInfo moduleInfo = new WatchChangeModuleInfo();
                    moduleInfo.setType(type);
                    moduleInfo.setSpace(space);
                    moduleInfo.setEstimatedTime(estimatedTime);
                    arrayList.add(moduleInfo);
                }
            }
            watchChangeData.setModuleInfoList(arrayList);
        }
        int sourceBatteryPercent = watchChangeData.getSourceBatteryPercent();
        int targetBatteryPercent = watchChangeData.getTargetBatteryPercent();
        // 40% itself is too low: with source 40 and target 80 the condition list is shown, while
        // 41 and 41 go on to the migration screen.
        if (sourceBatteryPercent <= 40 || targetBatteryPercent <= 40) {
            activity.runOnUiThread(() -> showBatteryLow(state, activity, sourceBatteryPercent, targetBatteryPercent));
            return;
        }
        startRemoveActivity(activity, state);
        LogUtil.e(TAG, "watchChangeData: " + watchChangeData);
    }
    /** 展示「数据迁移失败」弹窗，关闭之前仍在显示的弹窗 */
    static void showRemoveDialog(Activity activity, WatchRemoveState state) {
        // Checked again because the user may have moved to another screen since the flow began.
        if (activity != com.blankj.utilcode.util.ActivityUtils.getTopActivity()) {
            LogUtil.e(TAG, "showRemoveDialog skip: not top activity");
            return;
        }
        // Only one failure dialog exists across all flows; a dialog from an earlier message is
        // closed before the new one replaces it.
        if (currentDialog != null) {
            try {
                if (currentDialog.isShowing()) {
                    currentDialog.dismiss();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "showRemoveDialog dismiss old: " + e.getMessage());
            }
            currentDialog = null;
        }
        LogUtil.e(TAG, "showRemoveDialog");
        currentDialog = state.dialog = new Dialog(activity, R.style.FullScreenDialogTheme);
        // The dismiss listener can run after a newer dialog has been stored, so it clears the
        // static only when that still points at this dialog.
        state.dialog.setOnDismissListener(dialog -> {
            if (currentDialog == dialog) currentDialog = null;
        });
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_device_move_tip_2, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        TextView btnIgnore = (TextView) view.findViewById(R.id.btn_ignore);
        View contentLayout = view.findViewById(R.id.ll_content);
        tvTitle.setText("数据迁移失败");
        tvContent.setText("当前手表本地数据迁移失败，是否重新迁移？");
        btnCancel.setText("稍后再说");
        btnConfirm.setVisibility(View.VISIBLE);
        btnIgnore.setVisibility(View.GONE);
        btnCancel.setOnClickListener(v -> {
            LogUtil.e(TAG, "showRemoveDialog dismiss");
            if (state.dialog != null) state.dialog.dismiss();
        });
        btnIgnore.setOnClickListener(v -> {
            if (state.dialog != null) state.dialog.dismiss();
        });
        // The dialog is closed before the check starts, so the loading spinner and any later
        // condition list are not stacked under it.
        btnConfirm.setOnClickListener(v -> {
            if (state.dialog != null) state.dialog.dismiss();
            checkDevice(activity, state);
        });
        // 消费内容区域的点击事件
        contentLayout.setOnClickListener(v -> {});
        state.dialog.setContentView(view);
        Window window = state.dialog.getWindow();
        if (window != null) {
            // A full-screen window with a transparent background lets the inflated layout draw its
            // own panel at the bottom over a see-through area.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Back presses and outside taps are ignored, so only the layout's buttons can close the
        // dialog.
        state.dialog.setCancelable(false);
        state.dialog.setCanceledOnTouchOutside(false);
        state.dialog.show();
    }
    /** 请求 /app/checkDevice 检查新旧手表状态，设备信息随后通过推送返回，60 秒内未收到则超时 */
    static void checkDevice(Activity activity, WatchRemoveState state) {
        // Without an app there is no user, key or token, so the method quietly does nothing.
        BralalorApp app = state.app;
        if (app == null) {
            return;
        }
        try {
            LogUtil.e(TAG, "checkDevice watchMoveEidOld: " + state.sourceEid);
            LogUtil.e(TAG, "checkDevice watchMoveEidNew: " + state.targetEid);
            String userId = app.getCurUser().getEid();
            String url = DomainConfig.getInstance().getXunDomainMoveWatch() + "/app/checkDevice";
            JSONObject param = new JSONObject();
            // A new SN for each attempt, sent as nodeSn, is how the later push is tied to this
            // exact request.
            state.sn = TimeUtil.generateMsgSN();
            param.put("userId", userId);
            param.put("sourceEid", state.sourceEid);
            param.put("targetEid", state.targetEid);
            param.put("nodeSn", state.sn);
            LogUtil.d(TAG, "checkDevice request json =" + param);
            String paramString = param.toString();
            // The JSON body is encrypted with AESUtil.encryptAESCBC using the network service key,
            // Base64-encoded without line breaks, and followed directly by the app token.
            String encryptStr = Base64.encodeToString(
                    AESUtil.encryptAESCBC(paramString.getBytes(StandardCharsets.UTF_8),
                            app.getNetService().getAesKey(),
                            app.getNetService().getAesKey()), Base64.NO_WRAP) + app.getToken();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryptStr);
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).post(body).build();
            // Cleared before sending so the push answering this request is accepted even if an
            // earlier attempt timed out.
            state.timedOut = false;
            if (state.loadingDialog != null) {
                state.loadingDialog.show();
            }
            // After 60 000 ms onCheckTimeout runs unless a matching push, a status reply, a server
            // message or a failure removes it first.
            state.handler.postDelayed(() -> onCheckTimeout(state, activity), 60000L);
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    LogUtil.e(TAG, "checkDevice onFailure =" + e);
                    reportFailureOnUi(activity, state);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    LogUtil.d(TAG, "checkDevice onResponse =" + response);
                    // A missing body leaves the spinner showing until the push or the 60-second
                    // timeout ends the wait.
                    if (response.body() == null) return;
                    try {
                        String resp = response.body().string();
                        LogUtil.d(TAG, "checkDevice result =" + resp);
                        String decrypt = new String(AESUtil.decryptAESCBC(Base64.decode(resp, Base64.NO_WRAP),
                                app.getNetService().getAesKey(), app.getNetService().getAesKey()), StandardCharsets.UTF_8);
                        org.json.JSONObject jsonObject = new org.json.JSONObject(decrypt);
                        int code = jsonObject.getInt("code");
                        LogUtil.e(TAG, "checkDevice resultJson =" + jsonObject);
                        // With code 200 and neither status equal to 2, nothing is shown here; the
                        // flow waits for the device-info push. For source 1 and target 2, only the
                        // new-watch network item is listed.
                        if (code == 200) {
                            org.json.JSONObject data = jsonObject.getJSONObject("data");
                            LogUtil.e(TAG, "checkDevice watchInfoData =" + data);
                            int sourceStatus = data.getInt("sourceDeviceStatus");
                            int targetStatus = data.getInt("targetDeviceStatus");
                            if (sourceStatus == 2 || targetStatus == 2) {
                                activity.runOnUiThread(() -> onDeviceStatus(state, activity, sourceStatus, targetStatus));
                            }
                        } else {
                            // getString throws when "msg" is absent, which leads to the generic
                            // failure toast; an empty message or the literal text "null" is logged
                            // but not shown.
                            String msg = jsonObject.getString("msg");
                            LogUtil.e(TAG, "getMoveWatchDeviceListErrorMsg= " + msg);
                            if (msg != null && !msg.isEmpty() && !"null".equals(msg)) {
                                activity.runOnUiThread(() -> onDeviceMessage(state, activity, msg));
                            }
                        }
                    } catch (Exception e) {
                        reportFailureOnUi(activity, state);
                        LogUtil.e(TAG, "checkDevice Exception: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Catches errors thrown before the call is queued, such as a failure during
            // encryption; the toast also closes the spinner and clears any pending timeout.
            LogUtil.e(TAG, "checkDevice Exception: " + e.getMessage());
            reportFailureOnUi(activity, state);
        }
    }
    /** 列出未满足的迁移条件（联网状态为 2 或电量不超过 40%），确认后重新检查 */
    static void showBatteryOptions(Activity activity, WatchRemoveState state, int sourceStatus, int targetStatus, int sourceBatteryPercent, int targetBatteryPercent) {
        // Entries are added in a fixed order (new-watch network, old-watch network, new-watch
        // battery, old-watch battery), and callers pass 1 or 100 for the values that should not
        // add an entry.
        List<String> options = new ArrayList<>();
        if (targetStatus == 2) {
            options.add("新手表联网");
        }
        if (sourceStatus == 2) {
            options.add("旧手表联网");
        }
        if (targetBatteryPercent <= 40) {
            options.add("新手表电量大于40%");
        }
        if (sourceBatteryPercent <= 40) {
            options.add("旧手表电量大于40%");
        }
        // The activity is cast to AppCompatActivity, so this throws if the flow was started from a
        // plain Activity.
        BottomSelectorDialog<String> dialog = new BottomSelectorDialog<>(
                (AppCompatActivity) activity,
                activity.getText(R.string.warning_move).toString(),
                BottomSelectorDialog.TYPE.TYPE_SEL,
                Integer.valueOf(R.layout.layout_common_bottom_dialog),
                true, false, null, true, false,
                activity.getResources().getString(R.string.warning_move_bat_limit),
                activity.getResources().getString(R.string.back),
                16.0f, true, true, null, null, true, null);
        dialog.setData(options);
        // Confirming runs the whole check again with the same state, so a new SN is used and the
        // timeout restarts.
        dialog.setConfirmCallback(() -> retryCheck(activity, state));
        dialog.setCancelCallback(() -> dismissDialog(dialog));
        dialog.show();
    }
    /** 注册 ConnectEvent 观察者，接收 checkDevice 对应的推送 */
    static void observeConnectEvent(Activity activity, WatchRemoveState state) {
        // The observer lives as long as the activity's lifecycle; each failure message adds one
        // more observer with its own state, and each filters pushes by its own SN.
        LiveEventBus.get("connect", ConnectEvent.class).observe((LifecycleOwner) activity, event -> {
            onConnectEvent(state, activity, event);
        });
    }
    /** 进入 WatchMoveOptionActivity，携带 WatchMoveData / moveId */
    static void startRemoveActivity(Activity activity, WatchRemoveState state) {
        // changeData is passed whole as the "WatchMoveData" extra, and isWatchRemoveWatch true
        // tells the target screen that this flow started it.
        LogUtil.e(TAG, "sendRemoveRequest watchid:" + state.targetEid);
        Intent intent = new Intent(activity, WatchMoveOptionActivity.class);
        intent.putExtra("WatchMoveData", state.changeData);
        intent.putExtra("isWatchMoveCloudOnly", false);
        intent.putExtra("isWatchRemoveWatch", true);
        intent.putExtra("moveId", state.moveId);
        activity.startActivity(intent);
    }

    /**
     * Returns the Kotlin Unit type so it can be used as the dialog's Kotlin function callback.
     */
    private static Unit dismissDialog(BottomSelectorDialog dialog) {
        dialog.dismiss();
        return null;
    }

    private static Unit retryCheck(Activity activity, WatchRemoveState state) {
        checkDevice(activity, state);
        return null;
    }
    /**
     * Marks the attempt as expired, so a device-info push arriving later is ignored until the user
     * retries.
     */
    private static void onCheckTimeout(WatchRemoveState state, Activity activity) {
        state.timedOut = true;
        if (state.loadingDialog != null) {
            state.loadingDialog.dismiss();
        }
        LogUtil.e(TAG, "checkDevice isCheckDeviceTimeOut = " + state.timedOut);
        ToastUtil2.showToast(activity, activity.getString(R.string.service_time_out), Toast.LENGTH_SHORT);
    }
    /**
     * Both statuses are 1, so the list names only battery conditions.
     */
    private static void showBatteryLow(WatchRemoveState state, Activity activity, int sourceBatteryPercent, int targetBatteryPercent) {
        if (state.loadingDialog != null) {
            state.loadingDialog.dismiss();
        }
        showBatteryOptions(activity, state, 1, 1, sourceBatteryPercent, targetBatteryPercent);
    }
    private static void onConnectEvent(WatchRemoveState state, Activity activity, ConnectEvent event) {
        // Only the watch-change auth event is handled, and only while the current attempt has not
        // expired.
        if (!"com.evdevan.xun.action.receive.watch.change.auth".equals(event.getEventName()) || state.timedOut) {
            return;
        }
        String jsonMsg = event.getStringExtra("json_msg");
        if (jsonMsg == null || jsonMsg.isEmpty()) {
            return;
        }
        LogUtil.e(TAG, "LiveEventBus jsonMsg: " + jsonMsg);
        try {
            JSONObject jsonObject = (JSONObject) JSONValue.parse(jsonMsg);
            // The SN must be an Integer equal to state.sn; a different number type throws and is
            // logged by the catch below.
            Integer sn = (Integer) jsonObject.get("SN");
            if (sn == null || sn != state.sn) {
                return;
            }
            JSONObject pl = (JSONObject) jsonObject.get("PL");
            Integer subAction = (Integer) pl.get("sub_action");
            Integer type = (Integer) pl.get("type");
            // Only pushes with sub_action 1001 and type 2 carry the device info used here; other
            // pushes with the same SN are ignored and the timeout keeps running.
            if (subAction != null && subAction == 1001 && type != null && type == 2) {
                // The timeout is cancelled before the data is applied, so the timeout toast cannot
                // follow a successful reply.
                state.handler.removeCallbacksAndMessages(null);
                applyWatchChangeData(activity, state, pl);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "解析消息失败: " + e.getMessage());
        }
    }
    private static void onDeviceStatus(WatchRemoveState state, Activity activity, int sourceStatus, int targetStatus) {
        if (state.loadingDialog != null) {
            state.loadingDialog.dismiss();
        }
        state.handler.removeCallbacksAndMessages(null);
        // Marks the attempt as over, so a device-info push arriving after the status reply is
        // ignored; passing 100 for both batteries keeps only network entries in the list.
        state.timedOut = true;
        showBatteryOptions(activity, state, sourceStatus, targetStatus, 100, 100);
    }
    private static void onDeviceMessage(WatchRemoveState state, Activity activity, String msg) {
        if (state.loadingDialog != null) {
            state.loadingDialog.dismiss();
        }
        state.handler.removeCallbacksAndMessages(null);
        // As with a status reply, a server message ends this attempt; only a retry resets
        // timedOut.
        state.timedOut = true;
        ToastUtil2.showToast(activity, msg, Toast.LENGTH_SHORT);
    }
    /**
     * Can be called from OkHttp's worker thread, so the toast and dialog work are posted to the UI
     * thread.
     */
    private static void reportFailureOnUi(Activity activity, WatchRemoveState state) {
        activity.runOnUiThread(() -> showFailureToast(state, activity));
    }
    /**
     * Closes the spinner and cancels the timeout but leaves timedOut false, so a matching push
     * that arrives after the error toast is still applied.
     */
    private static void showFailureToast(WatchRemoveState state, Activity activity) {
        if (state.loadingDialog != null) {
            state.loadingDialog.dismiss();
        }
        state.handler.removeCallbacksAndMessages(null);
        ToastUtil2.showToast(activity, activity.getString(R.string.service_err), Toast.LENGTH_SHORT);
    }
}
