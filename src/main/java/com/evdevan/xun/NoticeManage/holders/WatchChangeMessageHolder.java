/*
 * Shows a notice-list row for watch data-migration messages and, for a failed migration, runs a
 * device check before reopening the migration flow. bind parses the notice's JSON content, fills
 * the row views and picks a click action by type and subtype. For failed move_watch_v2 notices
 * seen by an admin, a retry dialog leads to checkDevice, which posts an encrypted request and arms
 * a 60-second timeout on the shared Handler. A status reply may come back in the HTTP response, or
 * a later connect event with a matching SN reaches handleCheckResult. That method either opens
 * WatchMoveOptionActivity or shows a battery warning.
 */
package com.evdevan.xun.NoticeManage.holders;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.CallOptionPopup;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.LoadingDialog3;
import com.welderex.wear.NoticeItemBinder;
import com.welderex.wear.NoticeMsgDao;
import com.welderex.wear.NoticeTypeMapper;
import com.welderex.wear.NoticeUtils;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchChange.WatchChangeData;
import com.evdevan.xun.WatchChange.WatchChangeModuleInfo;
import com.evdevan.xun.WatchChange.WatchMoveOptionActivity;
import com.evdevan.xun.WatchChange.WatchUnsupportedMigrationActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.VibratorUtil;
import com.evdevan.xun.utils.XunBottomSingleDialogHelper;
import com.evdevan.xun.views.cornertextview.BorderTextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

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
 * Per-row migration state lives in fields; the failed-notice branch of bind overwrites the eids,
 * moveId, module list and watchChangeData, so later clicks and checks act on the last failed
 * notice bound to this holder.
 */
public class WatchChangeMessageHolder extends RecyclerView.ViewHolder implements NoticeItemBinder {
    private Activity activity;
    private BralalorApp app;
    private BorderTextView cornerTextView;
    private TextView timeView;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private ImageView actionIcon;
    /**
     * Kept in a field so the popup's own click handlers can dismiss it; replaced on each long
     * press.
     */
    private CallOptionPopup popupMenu;
/**
 * Created once per holder and reused by every checkDevice call; shown when a request starts and
 * dismissed by the response, failure, timeout or result paths.
 */
private LoadingDialog3 progressDialog;

    private LinearLayout container; //包裹 time和conent的容器

    /**
     * Target (new) and source (old) watch eids, read from targetEid and sourceEid of a failed
     * move_watch_v2 notice and sent in the checkDevice request.
     */
    String newWatchEid = "";
    String oldWatchEid = "";

    /**
     * -1 until a failed notice is bound; forwarded to WatchMoveOptionActivity as moveId.
     */
    Integer moveId = -1;

    /**
     * Parsed on every bind, 0 when absent or empty; compared with the stored last-success time to
     * choose which retry dialog appears.
     */
    Long  timeKey = 0L;

    JSONArray moduleTypeList = new JSONArray();

    //定义一个全局变量WatchChangeData
    private WatchChangeData watchChangeData = null;

    // 存储请求SN
    private int requestSn = -1;
    /**
     * Set by onCheckTimeout and reset at the start of each checkDevice; while true, connect events
     * are ignored, so a late reply cannot open the migration screen after the timeout toast.
     */
    private Boolean checkTimedOut = false;
    /**
     * Used only for the timeout task; removeCallbacksAndMessages(null) clears every pending task
     * on it, which is how each result path cancels the timeout.
     */
    private Handler handler = new  Handler();
    private Dialog migrationDialog;
    /**
     * The activity is cast to LifecycleOwner here and to AppCompatActivity when dialogs open, so
     * it must be both.
     */
    public WatchChangeMessageHolder(@NonNull View potentialDate, Activity activity) {
        super(potentialDate);
        this.activity = activity;
        this.app = (BralalorApp) activity.getApplication();

        container = potentialDate.findViewById(R.id.container);
        cornerTextView = potentialDate.findViewById(R.id.txt_tag);
        // The tag view is optional in the layout; when it is present its text color is set once
        // here.
        if (cornerTextView != null) {
            cornerTextView.setContentColorResource(R.color.txt_green);
        }
        timeView = potentialDate.findViewById(R.id.time);
        iconView = potentialDate.findViewById(R.id.icon_view);
        titleView = potentialDate.findViewById(R.id.title);
        contentView = potentialDate.findViewById(R.id.conent);
        actionIcon = potentialDate.findViewById(R.id.iv_more);

        progressDialog = new LoadingDialog3(activity,activity.getString(R.string.loading),1000);
        // Touching outside does not hide the loading dialog, so it stays until one of the result
        // paths dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);

        // Subscribes once per holder, tied to the activity's lifecycle, so every holder created
        // receives each connect event.
        observeConnectEvents();
    }

    @Override
    public void bind(final NoticeMsgData noticeMsg, String lastMessageTime) {
        if(container!=null&&cornerTextView!=null){
            // The date header shows when lastMessageTime equals the fixed marker string or falls
            // on another day, e.g. notices at 23:59 and 00:01 get separate headers.
            if(lastMessageTime.equals("**********")||!TimeUtil.getDay(noticeMsg.getTimeStamp()).equals(TimeUtil.getDay(lastMessageTime))) {
                container.setVisibility(View.VISIBLE);
                cornerTextView.setText(TimeUtil.getDisplayTime2(activity,noticeMsg.getTimeStamp()));
            } else {
                container.setVisibility(View.GONE);
            }
        }
        timeView.setText(TimeUtil.getNoticeMsgDisplayTime(activity,noticeMsg.getTimeStamp()));
        String content = noticeMsg.getContent();
        // Content must be a JSON object string for the cast and the lookups below.
        JSONObject parse = (JSONObject) JSONValue.parse(content);
        LogUtil.e("WatchChangeMessageHolder content: "+parse);
        String type = (String) parse.get("type"); //move_watch  表示数据搬迁-搬迁到其他设备
        String title = (String) parse.get("title"); //通知标题
        String description = (String) parse.get("description");
        String subtype = (String) parse.get("subtype"); //成功/失败
        String details = (String) parse.get("details"); //成功/失败详情
        String url = (String) parse.get("url"); //url
        String timeKeyStr = (String) parse.get("timeKey");
        // Missing or empty timeKey becomes 0; e.g. "" gives 0 and "12345" gives 12345L. A
        // non-numeric value throws from bind.
        timeKey  = Long.parseLong( timeKeyStr == null || timeKeyStr.isEmpty()  ? "0" : timeKeyStr);
        iconView.setImageResource(R.drawable.ic_move_watch);
        titleView.setText(title);
        contentView.setText(description);
        // Long press opens the read/delete menu for every type; returning true consumes the
        // gesture so no click follows it.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongClickMenu(noticeMsg, v);
                return true;
            }
        });
        // Three actionable cases are chosen by subtype and type; every other combination reaches
        // clearAction, which matters because recycled holders would otherwise keep the previous
        // row's click listener.
        if("success".equals(subtype) && "move_watch".equals(type)){//搬迁成功

            setActionClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ClickUtils.isFastClick()){
                        return;
                    }

                    // Success of the move_watch type only shows the details text in a bottom
                    // dialog; both callbacks below are no-ops.
                    BottomSelectorDialog dialog = new BottomSelectorDialog<>(
                            (AppCompatActivity)activity,
                            "数据迁移完成",
                            BottomSelectorDialog.TYPE.TYPE_NOR,
                            0,
                            true,
                            true,
                            details, //对话框描述
                            false
                    );
                    dialog.setConfirmCallback(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {

                            return null;
                        }
                    });
                    dialog.setDisMissCallback(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {


                            return null;
                        }
                    });
                    dialog.show();


                }
            }, true);
        } else if("success".equals(subtype) && "move_watch_v2".equals(type)
                && url != null && !url.isEmpty() && !url.equals("null")) { //url

            // move_watch_v2 success with a url opens WatchUnsupportedMigrationActivity with it as
            // diffUrl; the literal text "null" counts as a missing url.
            setActionClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ClickUtils.isFastClick()){
                        return;
                    }

                    Intent intent = new Intent(activity, WatchUnsupportedMigrationActivity.class);
                    intent.putExtra("diffUrl", url);
                    activity.startActivity(intent);
                }
            }, true);
        }else if("fail".equals(subtype) && "move_watch_v2".equals(type) ) {
            // These fields are overwritten here, so the click handler and checkDevice use the
            // values of the notice last bound in this branch.
            newWatchEid = (String) parse.get("targetEid");
            oldWatchEid = (String) parse.get("sourceEid");

             // moveId must be an Integer and moduleTypeList a JSONArray in the content; the array
             // is iterated below, so it must be present.
             moveId = (Integer) parse.get("moveId");
             moduleTypeList = (JSONArray) parse.get("moduleTypeList");

            WatchData watchData = app.getCurUser().queryWatchDataByEid(newWatchEid);
            // Only admins of the target watch get a click action; others see the row without the
            // action icon.
            if(!app.isMeAdmin(watchData)){//不是管理员
                clearAction();
                return;
            }

            //定义一个全局变量WatchChangeData
            watchChangeData = new WatchChangeData();
            // Rebuilt on each bind of a failed notice, so battery and module info from an earlier
            // check of another notice are discarded.
            watchChangeData.setOldWatchEid(oldWatchEid);
            watchChangeData.setNewWatchEid(newWatchEid);
            ArrayList<String> stringArrayList = new ArrayList<>();
            // Copies module types into a plain list; each element must be a String or the cast
            // throws.
            for (int i = 0; i < moduleTypeList.size(); i++) {
                String moduleType = (String) moduleTypeList.get(i);
                stringArrayList.add(moduleType);
            }
            watchChangeData.setRemoveModuleInfoList(stringArrayList);
            //点击重新检测
            setActionClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ClickUtils.isFastClick()){
                        return;
                    }


                    // The last success time is stored per target watch under its eid followed by
                    // WatchMoveTime, defaulting to "0".
                    String tagName = newWatchEid +"WatchMoveTime";

                    long lastSuccessTime = Long.parseLong(app.getStringValue(tagName, "0"));

                    LogUtil.e("WatchChangeMessageHolder : timeKey = "+timeKey+" lastSuccessTime = "+lastSuccessTime+" timeKey > lastSuccessTime = "+(timeKey > lastSuccessTime));

                    // A notice older than the recorded success only gets the hint dialog: timeKey
                    // 100 with lastSuccessTime 200 shows the hint, while timeKey 300, timeKey 200,
                    // or a stored 0 offers the retry.
                    if(lastSuccessTime > 0 && timeKey < lastSuccessTime){ //本地已经搬迁成功过，只弹提醒框
                        showMigrationFailDialog(true);
                    }else{ //本地搬迁失败 ，请选择
                        showMigrationFailDialog(false);
                    }


                }
            }, true);
        } else{
            clearAction();
        }
    }

    /**
     * Clears the row click listener and hides the action icon; used for other notice types and for
     * non-admins.
     */
    private void clearAction() {
        itemView.setOnClickListener(null);
        if (actionIcon != null) {
            actionIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 迁移失败
     */
    private void showMigrationFailDialog(boolean hasSuccessed) {
        // hasSuccessed switches the dialog from a retry prompt with re-migrate and later buttons
        // to a single acknowledgement button with a do-not-repeat message.
        migrationDialog = new Dialog(activity, R.style.DialogStyle);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent, so the layout's root params are ignored; the window
        // attributes set below decide its size.
        View view = inflater.inflate(R.layout.layout_dialog_single_title_subtitle_content, null);

        TextView titleTV = view.findViewById(R.id.content_title);
        TextView messageTV =  view.findViewById(R.id.content_subtitle);
        TextView reIdentifyButton =  view.findViewById(R.id.btn_i_know_more);
        TextView laterBtn =  view.findViewById(R.id.btn_i_know);
        TextView gotoBtn =  view.findViewById(R.id.btn_goto);
        View btn_only_blank = view.findViewById(R.id.btn_only_blank);


        titleTV.setText("数据迁移失败");
        messageTV.setText("当前手表本地数据迁移失败，是否重新迁移？");
        laterBtn.setText("稍后再说");
        reIdentifyButton.setVisibility(View.VISIBLE);
        gotoBtn.setVisibility(View.GONE);

        if(hasSuccessed){
            reIdentifyButton.setVisibility(View.GONE);
            laterBtn.setVisibility(View.GONE);
            gotoBtn.setVisibility(View.VISIBLE);
            titleTV.setText("温馨提示");
            messageTV.setText("已重新迁移过手表端数据，请勿重复操作。");
        }
        laterBtn.setOnClickListener(v -> {
            migrationDialog.dismiss();
        });

        gotoBtn.setOnClickListener(v -> {
                    migrationDialog.dismiss();
                });

        // Retry closes this dialog first, then checkDevice shows the loading dialog and sends the
        // request.
        reIdentifyButton.setOnClickListener(v->{
            migrationDialog.dismiss();
            checkDevice();
        });

        // 拦截空白区域点击
        btn_only_blank.setOnClickListener((v) -> {

        });

        migrationDialog.setContentView(view);

// 配置对话框窗口样式以支持底部弹出且宽度充满屏幕
        Window window = migrationDialog.getWindow();
        if (window != null) {
            // A full-screen, bottom-aligned window with a transparent background leaves the
            // inflated layout to draw its own sheet.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度充满屏幕
            params.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度充满屏幕
            params.gravity = Gravity.BOTTOM; // 对齐到底部
            window.setAttributes(params);

            // 设置背景透明，只显示自定义的底部区域
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

// 设置对话框不可通过点击外部或回退键取消，仅通过底部按钮操作
        migrationDialog.setCancelable(false);
        migrationDialog.setCanceledOnTouchOutside(false);

        migrationDialog.show();

    }

    /**
     * Sets or replaces the row click listener; hasAction controls the more icon, and each caller
     * here passes true.
     */
    private void setActionClick(View.OnClickListener onClickListener, boolean hasAction) {
        itemView.setOnClickListener(onClickListener);
        if (actionIcon != null) {
            actionIcon.setVisibility(hasAction ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Vibrates, then shows a popup whose first action sets status 2, saves the notice and posts a
     * clear event, and whose second asks for confirmation before deleting.
     */
    private void showLongClickMenu(NoticeMsgData mData, View view) {
        VibratorUtil.vibrateShort(activity.getApplicationContext());
        popupMenu = new CallOptionPopup(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                // The status is changed on the in-memory object before saving, so the DAO writes
                // the updated object under the current user's eid.
                mData.setStatus(2);
                NoticeMsgDao.getInstance(activity.getApplicationContext()).updateChatMsg2(mData.getMsgId(), app.getCurUser().getEid(), mData,mData.getTimeStamp());
                // The event carries the notice type mapped from this message's type and is posted
                // in order on the connect channel.
                ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.clear.notice.message");
                connectEvent.putExtra("notice_type", NoticeTypeMapper.toNoticeType(mData.getMsgType()));
                // 发送消息
                LiveEventBus.get("connect").postOrderly(connectEvent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                XunBottomSingleDialogHelper.showTitleSubtitleContentDialog((AppCompatActivity) activity,
                        activity.getString(R.string.delete_conversation_title),
                        activity.getString(R.string.delete_notice_msg),
                        activity.getString(R.string.cancel),
                        activity.getString(R.string.detele),
                        () -> clearNotice(mData));
            }
        }, null, null, true);
        // Anchored below the view that was long-pressed.
        popupMenu.showBelow(view);
    }

    /**
     * Deletion is delegated entirely to NoticeUtils after the user confirms.
     */
    private void clearNotice(NoticeMsgData mData) {
        NoticeUtils.clearNotice(activity, mData);
    }


    // 检查新旧手表的设备状态
    private void checkDevice() {
        // Request setup runs inside try, so key, encryption or URL errors end in the check-failed
        // toast rather than escaping the click handler.
        try {
            LogUtil.e("checkDevice watchMoveEidOld: " + oldWatchEid);
            LogUtil.e("checkDevice watchMoveEidNew: " + newWatchEid);

            // 1. 准备请求参数
            String userId = app.getCurUser().getEid();
            String url = DomainConfig.getInstance().getXunDomainMoveWatch() + "/app/checkDevice";

            JSONObject jsonBody = new JSONObject();
            // A new SN is made for each check and sent as nodeSn; onConnectEvent accepts only
            // replies whose SN equals it, so replies to an earlier check are ignored.
            requestSn = TimeUtil.generateMsgSN();
            jsonBody.put("userId", userId);
            jsonBody.put("sourceEid", oldWatchEid);
            jsonBody.put("targetEid", newWatchEid);
            jsonBody.put("nodeSn", requestSn);
            LogUtil.d("user bind checkDevice request json =" + jsonBody);

            // The JSON is encrypted with AES-CBC using the network service's AES key for both the
            // key and the IV argument, then Base64-encoded without line wraps.
            byte[] encryptString = AESUtil.encryptAESCBC(jsonBody.toString().getBytes(StandardCharsets.UTF_8), app.getNetService().getAesKey(), app.getNetService().getAesKey());
            String base64Encoded = Base64.encodeToString(encryptString, Base64.NO_WRAP);

            // The token is appended to the Base64 text as plain characters, and the whole string
            // is sent as the body under a JSON media type.
            String tokenParams = base64Encoded + app.getToken();

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), tokenParams);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            // 3. 发起请求
            OkHttpClient client = new OkHttpClient();

            // Reset before arming the new timeout, so events after an earlier timed-out check are
            // not dropped.
            checkTimedOut = false;
            if (progressDialog != null) {
                progressDialog.show();
            }
            // 60 * 1000 = 60000 ms; onCheckTimeout runs then unless a result path removes it
            // first.
            handler.postDelayed(this::onCheckTimeout, 60 * 1000);


            // OkHttp runs these callbacks on a worker thread, so each UI change below goes through
            // runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // 请求失败
                    LogUtil.e("user bind  checkDevice onFailure =" + e);

                    showCheckFailed();
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    LogUtil.d("user bind  checkDevice onResponse  =" + response);

                    // With no body nothing is shown here; the still-pending timeout later
                    // dismisses the loading dialog.
                    if (response.body() != null) {
                        try {
                            // 获取原始响应内容
                            String headerString = response.body().string();
                            LogUtil.d("user bind  checkDevice onResponse result  =" + headerString);

                            // The response is Base64 AES-CBC with the same key and IV as the
                            // request; the decrypted text must be a JSON object with an integer
                            // code.
                            byte[] originalData = AESUtil.decryptAESCBC(
                                    Base64.decode(headerString, Base64.NO_WRAP),
                                    app.getNetService().getAesKey(), // AES KEY
                                    app.getNetService().getAesKey()  // AES IV
                            );


                            String result = new String(originalData, StandardCharsets.UTF_8);
                            org.json.JSONObject resultJson = new org.json.JSONObject(result);
                            int code = resultJson.getInt("code");
                            LogUtil.e("user bind  checkDevice onResponse resultJson  =" + resultJson);
                            if (code == 200) {// 成功返回
                                org.json.JSONObject jsonObject = resultJson.getJSONObject("data");
                                LogUtil.e("user bind  checkDevice onResponse watchInfoData  =" + jsonObject);
                                // 解析每个手表设备的状态
                                int sourceDeviceStatus = jsonObject.getInt("sourceDeviceStatus");
                                int targetDeviceStatus = jsonObject.getInt("targetDeviceStatus");
                                // Status 2 for either watch shows the selector listing which watch
                                // has a network problem, with battery levels passed as 100 so no
                                // battery rows appear; otherwise the dialog and timeout stay and
                                // the connect event is awaited.
                                if (sourceDeviceStatus == 2 || targetDeviceStatus == 2) {
                                    // 设备状态异常，显示提示

                                    activity.runOnUiThread(() -> {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        // Cancels the pending timeout so its toast does not follow
                                        // the selector.
                                        handler.removeCallbacksAndMessages(null);
                                        showSelectorDialog(sourceDeviceStatus, targetDeviceStatus, 100, 100);
                                    });

                                }


                            } else {// 非200返回，一个错误信息
                                String errorMsg = resultJson.getString("msg");
                                LogUtil.e("getMoveWatchDeviceListErrorMsg= " + errorMsg);
                                // An empty, null or "null" msg shows nothing here, leaving the
                                // loading dialog until the timeout fires.
                                if (null == errorMsg || errorMsg.isEmpty() || "null".equals(errorMsg)) {
                                } else {// 非200返回，一个错误信息
                                    activity.runOnUiThread(() -> {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        handler.removeCallbacksAndMessages(null);
                                        ToastUtil3.showToast(activity, errorMsg);
                                    });

                                }
                            }
                        } catch (Exception e) {
                            // Decryption, Base64 or JSON errors land here and end in the
                            // check-failed toast.
                            showCheckFailed();
                            LogUtil.e(" checkDevice000 Exception: " + e.getMessage());
                        }
                    }
                }
            });

        } catch (Exception e) {
            LogUtil.e(" checkDevice111 Exception: " + e.getMessage());
            showCheckFailed();
        }
    }

    /**
     * Lists the conditions to meet: a network row for each watch with status 2, then a battery row
     * for each level at or below 40. For example (1, 2, 35, 80) lists the new-watch network row,
     * then the old-watch battery row.
     */
    private void showSelectorDialog(int sourceDeviceStatus,int targetDeviceStatus,int sourceBatteryLevel,int targetBatteryLevel) {
        List<String> titles = new ArrayList<>();

        if (targetDeviceStatus == 2) {
            // 设备联网异常
            titles.add("新手表联网");
        }
        if (sourceDeviceStatus == 2) {

            // 设备联网异常
            titles.add("旧手表联网");
        }

        if (targetBatteryLevel <=40) {
            // 新手表电量大于40%
            titles.add("新手表电量大于40%");
        }
        if (sourceBatteryLevel <= 40) {
            // 旧手表电量大于40%
            titles.add("旧手表电量大于40%");
        }

        BottomSelectorDialog dialog = new BottomSelectorDialog<>(
                (AppCompatActivity)activity,
                activity.getText(R.string.migration_failed).toString(),
                BottomSelectorDialog.TYPE.TYPE_SEL,
                2131559323,
                true,
                false,
                null, //对话框描述
                true,
                false,
                activity.getResources().getString(R.string.i_know),
                activity.getResources().getString(R.string.cancel),
                16.0f,
                true,
                true,
                null,
                null,
                true,
                null
        );

        dialog.setData(titles);

        // Confirm starts a fresh check with a new requestSn and a new timeout.
        dialog.setConfirmCallback( () -> {
            onConfirmCheck();
            return null;
        });

        // Cancel only closes the dialog; no check is started.
        dialog.setCancelCallback( () -> {
            //底部弹窗关闭
            dismissSelectorDialog(dialog);
            return null;
        });
        dialog.show();
    }

    /**
     * Returns Unit null because it is used as the body of a Kotlin Function0 callback.
     */
    private Unit onConfirmCheck() {
            checkDevice(); // 调用 checkDevice 方法
        return null;
    }

    private static Unit dismissSelectorDialog(BottomSelectorDialog dialog) {
        dialog.dismiss(); // 关闭底部弹窗
        return null;
    }


    /**
     * Reached only from handleCheckResult once both batteries exceed 40; passes the filled
     * watchChangeData, moveId and two fixed flags.
     */
    private void startWatchMoveActivity() {

        LogUtil.e("WatchChangeMessageHolder" ,"sendBindRequest   watchid:" + newWatchEid);

        Intent intent = new Intent(activity, WatchMoveOptionActivity.class);
        intent.putExtra("WatchMoveData", watchChangeData);
        intent.putExtra("isWatchMoveCloudOnly",false); //是否只有云端数据
        intent.putExtra("isWatchRemoveWatch",true); //本地被删除的绑定
        intent.putExtra("moveId", moveId);
        activity.startActivity(intent);
    }


    /**
     * Connect events are delivered only while the activity's lifecycle allows observers to receive
     * them.
     */
    private void observeConnectEvents() {
        LiveEventBus.get("connect", ConnectEvent.class).observe((LifecycleOwner) activity, this::onConnectEvent);
    }



    /**
     * Handles only the watch-change auth event; replies after a timeout, with an empty json_msg,
     * or with an SN other than requestSn are ignored.
     */
    private void onConnectEvent(ConnectEvent event) {
        if("com.evdevan.xun.action.receive.watch.change.auth".equals(event.getEventName())){
            if(checkTimedOut){
                return;
            }
            String jsonMsg = event.getStringExtra("json_msg");

            if(jsonMsg == null || jsonMsg.isEmpty())
                return;
            LogUtil.e("WatchChangeMessageHolder LiveEventBus jsonMsg: " + jsonMsg);
            try {
                JSONObject jsonObj = (JSONObject) JSONValue.parse(jsonMsg);
                // The cast expects an Integer SN; any other value throws and is logged by the
                // catch below.
                Integer sn = (Integer) jsonObj.get("SN");
                // 不是本次请求的回复则忽略
                if (sn == null || sn != requestSn) {
                    return;
                }

                JSONObject pl = (JSONObject) jsonObj.get("PL");
                Integer subAction = (Integer) pl.get("sub_action");
                Integer type = (Integer) pl.get("type");
                // Only sub_action 1001 with type 2 counts as a check result; other payloads with a
                // matching SN are ignored and the timeout stays armed.
                if (subAction != null && subAction ==1001 && type != null && type == 2) {

                    // 移除超时任务
                    handler.removeCallbacksAndMessages(null);

                    // 处理检测结果
                    handleCheckResult(pl);
                }
            } catch (Exception e) {
                LogUtil.e("WatchChangeMessageHolder", "解析消息失败: " + e.getMessage());
            }
        }
    }

    // 检测超时处理
    private void onCheckTimeout() {
        // Marks the check as timed out so a later matching event is dropped, then hides the
        // loading dialog and shows the timeout toast.
        checkTimedOut = true;

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        LogUtil.e("user bind  checkDevice isCheckDeviceTimeOut = " + checkTimedOut);
        ToastUtil3.showToast(activity, activity.getString(R.string.cal_time_out));
    }

    // 在主线程中处理检测失败
    private void showCheckFailed() {
        // Posted to the UI thread because it is called from OkHttp callbacks as well as from the
        // click path.
        activity.runOnUiThread(() -> onCheckFailed());
    }

    /**
     * 显示数据迁移检测提示
     *
     * @param sourceBatteryLevel 发起设备电量
     * @param targetBatteryLevel 目标设备电量
     */
    private void showBatteryWarning(int sourceBatteryLevel, int targetBatteryLevel) {
        // Passes status 1 for both watches so only battery rows appear; e.g. 30 and 50 give only
        // the old-watch battery row.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        showSelectorDialog(1,1,sourceBatteryLevel,targetBatteryLevel);
    }

    // 检测失败处理
    private void onCheckFailed() {
        // Hides the loading dialog and cancels the timeout before the toast, so the timeout toast
        // cannot follow.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // 移除超时任务
        handler.removeCallbacksAndMessages(null);

        ToastUtil3.showToast(activity,activity.getString(R.string.check_failed));
    }

    // 处理检测结果
    private void handleCheckResult(JSONObject pl) {
        // Dismisses the loading dialog, copies fields present in PL into watchChangeData, then
        // chooses between the migration screen and the battery warning.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Without watchChangeData, which is only built for a failed notice bound by an admin, the
        // result is dropped after hiding the dialog.
        if(watchChangeData != null){
            // 0. 解析targetPhone字段
            if (pl.containsKey("targetPhone")) {
                // Each field is copied only when present and non-null, so missing fields keep
                // values from an earlier check of the same watchChangeData.
                String targetPhone = (String) pl.get("targetPhone");
                if (null != targetPhone) {
                    watchChangeData.setTargetPhone(targetPhone);
                }
            }
            //1. 解析sourceBatteryPercent字段
            if(pl.containsKey("sourceBatteryPercent")){
                Integer sourceBatteryPercent = (Integer) pl.get("sourceBatteryPercent");
                if(sourceBatteryPercent != null){
                    watchChangeData.setSourceBatteryPercent(sourceBatteryPercent);
                }
            }
            //2.解析targetBatteryPercent字段
            if(pl.containsKey("targetBatteryPercent")){
                Integer targetBatteryPercent = (Integer) pl.get("targetBatteryPercent");
                if(targetBatteryPercent != null){
                    watchChangeData.setTargetBatteryPercent(targetBatteryPercent);
                }
            }

            //3. 解析targetFreeSpace字段
            if(pl.containsKey("targetFreeSpace")){
                Integer targetFreeSpace = (Integer) pl.get("targetFreeSpace");
                if(targetFreeSpace != null){
                    watchChangeData.setTargetFreeSpace(targetFreeSpace);
                }
            }

            // 4. 解析moduleInfoList
            if(pl.containsKey("moduleInfoList")) {
                // The stored list is replaced whenever the key is present; a null or empty array
                // yields an empty list.
                JSONArray moduleInfoList = (JSONArray) pl.get("moduleInfoList");
                ArrayList<WatchChangeModuleInfo> moduleInfoListData = new ArrayList<>();
                if(moduleInfoList != null && moduleInfoList.size() > 0) {
                    for (int i = 0; i < moduleInfoList.size(); i++) {
                        JSONObject moduleInfo = (JSONObject) moduleInfoList.get(i);

                        // 4.1 获取moduleInfo中的type值
                        String type = "";
                        // Missing type, space or estimatedTime default to "" and 0; space and
                        // estimatedTime must be Integers for the int cast.
                        if (moduleInfo.get("type") != null) {
                            type = (String) moduleInfo.get("type");
                        }

                        // 4.2 获取moduleInfo中的space
                        int space = 0;
                        if (moduleInfo.get("space") != null) {
                            space = (int) moduleInfo.get("space");
                        }

                        // 4.3 获取moduleInfo中的time
                        int time = 0;
                        if (moduleInfo.get("estimatedTime") != null) {
                            time = (int) moduleInfo.get("estimatedTime");
                        }

                        WatchChangeModuleInfo watchChangeModuleInfo = new WatchChangeModuleInfo();
                        watchChangeModuleInfo.setType(type);
                        watchChangeModuleInfo.setSpace(space);
                        watchChangeModuleInfo.setEstimatedTime(time);

                        moduleInfoListData.add(watchChangeModuleInfo);
                    }
                }
                watchChangeData.setModuleInfoList(moduleInfoListData);
            }


            // 5. 检查条件并根据结果执行不同操作
            int sourceBatteryPercent = watchChangeData != null ? watchChangeData.getSourceBatteryPercent() : 0;
            // Both levels must be above 40 to open the migration screen; e.g. 41 and 90 opens it,
            // while 40 and 90 shows the warning.
            int targetBatteryPercent = watchChangeData != null ? watchChangeData.getTargetBatteryPercent() : 0;

            // 检查条件：双方电量都大于40%
            if (sourceBatteryPercent > 40 && targetBatteryPercent > 40  ) {
                // 满足条件，启动数据迁移
                startWatchMoveActivity();
                LogUtil.e("WatchChangeMessageHolder watchChangeData: " + this.watchChangeData);
            } else { // 提示 双方电量必须大于40%

                    // The warning is posted to the UI thread, while startWatchMoveActivity above
                    // is called directly.
                    activity.runOnUiThread(() -> showBatteryWarning(sourceBatteryPercent, targetBatteryPercent));

            }

        }
    }
}
