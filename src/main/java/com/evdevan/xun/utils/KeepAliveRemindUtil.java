/*
 * Tracks keep-alive reminder state in the app's key-value store and shows two bottom-sheet
 * reminders. Video calls of callType 1 or 3 raise a stored counter through
 * addVideoCallRemindNumber. isCheckVideoCallRemindDialog turns a count of three or more into a
 * pending flag plus a "connect" bus event, and isOpenVideoCallRemindDialog later shows the dialog.
 * Pushed send times pass through saveMessageNotReceiveTime and isCheckMessageNotReceiveDialog in
 * the same way, feeding isOpenMessageNotReceiveDialog. Both paths skip repeats by recording keys
 * in bounded JSON arrays, and both dialogs are throttled by the shared timestamp that
 * afterDialogOpenToClearState writes.
 */
package com.evdevan.xun.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.HelpWebActivity;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.brarovia.ui_component.dialog.XunBottomNormalDialog;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class KeepAliveRemindUtil {
    /**
     * Upper bound on entries kept in each consumed-key array; past it the oldest entries are
     * dropped from the front, so a key older than the last 100 recorded can be counted again.
     */
    private static final int MAX_CONSUMED_CACHE_SIZE = 100;

    /**
     * Each of these three store keys holds its own JSON array, so a string recorded for one
     * purpose does not block another.
     */
    private static final String SP_KEY_VIDEO_CONSUMED_CACHE = "key_keep_alive_video_consumed_cache";

    private static final String SP_KEY_MSG_CONSUMED_CACHE = "key_keep_alive_msg_consumed_cache";

    private static final String SP_KEY_MSG_CONSUMED_SHOW_CACHE = "key_keep_alive_msg_consumed_show_cache";

    /**
     * Stops a second video reminder dialog from being stacked; it is set when the dialog is shown
     * and reset by each of its confirm, pick and dismiss callbacks. Being static, it is shared
     * across activities.
     */
    public static boolean isShowKeepVedwoDialog = false;

    /**
     * Joins the two parts with a slash, e.g. "call" and "1700" give "call/1700"; a null or empty
     * part gives null, which addVideoCallRemindNumber then skips.
     */
    public static String buildMessageKey(String msgType, String sendTime) {
        if (msgType != null && !msgType.isEmpty() && sendTime != null && !sendTime.isEmpty()) {
            return msgType + "/" + sendTime;
        }
        return null;
    }

    // 若已记录过则返回 true，否则记录下来（最多保留 MAX_CONSUMED_CACHE_SIZE 条）并返回 false
    private static synchronized boolean isDataConsumedAndRecord(BralalorApp bralalorApp, String cacheKey, String messageKey) {
        // Static synchronized, so the read, change and write of a stored array happen under the
        // class lock, and two concurrent calls cannot both rewrite the array and lose an entry.
        JSONArray messageKeyJSONArray;
        String consumedCache = bralalorApp.getStringValue(cacheKey, "");
        try {
            // An empty, unparsable or non-array stored value starts a fresh array, so a damaged
            // cache resets instead of failing.
            if (consumedCache != null && !consumedCache.isEmpty()) {
                Object messageKeyJsonObj = JSONValue.parse(consumedCache);
                if (messageKeyJsonObj instanceof JSONArray) {
                    messageKeyJSONArray = (JSONArray) messageKeyJsonObj;
                } else {
                    messageKeyJSONArray = new JSONArray();
                }
            } else {
                messageKeyJSONArray = new JSONArray();
            }
        } catch (Exception e) {
            messageKeyJSONArray = new JSONArray();
        }
        if (messageKeyJSONArray.contains(messageKey)) {
            LogUtil.i("Keep_alive:isDataConsumed: true, cacheKey=" + cacheKey);
            return true;
        }
        // Appending and then trimming from index 0 keeps insertion order; with 100 stored keys a
        // new one makes 101 and the oldest is removed.
        messageKeyJSONArray.add(messageKey);
        while (messageKeyJSONArray.size() > MAX_CONSUMED_CACHE_SIZE) {
            messageKeyJSONArray.remove(0);
        }
        bralalorApp.setValue(cacheKey, messageKeyJSONArray.toJSONString());
        return false;
    }

    //视视频：记录次数
    public static void addVideoCallRemindNumber(BralalorApp bralalorApp, String data_obj, String messageKey) {
        // The key is the identity used to skip repeats, so nothing is counted without one.
        if (messageKey == null || messageKey.isEmpty()) {
            LogUtil.i("Keep_alive:addVideoCallRemindNumber: skip empty messageKey");
            bralalorApp.sdcardLog("Keep_alive:addVideoCallRemindNumber: skip empty messageKey");
            return;
        }
        String number = bralalorApp.getStringValue("key_name_video_call_remind_number", "0");
        try {
            // Input that is not a JSON object fails the cast or the get and ends in the catch
            // below, leaving the counter unchanged.
            JSONObject jsonObject = (JSONObject) JSONValue.parse(data_obj);
            Object callTypeObj = jsonObject.get("callType");
            // A missing or non-numeric callType becomes -1, so only numeric 1 or 3 is counted.
            int callType = callTypeObj instanceof Number ? ((Number) callTypeObj).intValue() : -1;
            boolean isCallType = (callType == 1 || callType == 3);
            if (isCallType) {
                // The key is recorded only for qualifying call types, so a key first seen with
                // another type can still be counted later.
                if (isDataConsumedAndRecord(bralalorApp, SP_KEY_VIDEO_CONSUMED_CACHE, messageKey)) {
                    LogUtil.i("Keep_alive:addVideoCallRemindNumber: skip consumed messageKey=" + messageKey);
                    bralalorApp.sdcardLog("Keep_alive:addVideoCallRemindNumber: skip consumed messageKey=" + messageKey);
                    return;
                }
                int number_int = Integer.parseInt(number) + 1;
                bralalorApp.sdcardLog("Keep_alive:addNumber:" + number_int + " messageKey=" + messageKey);
                LogUtil.i("Keep_alive:addNumber:" + number_int + " messageKey=" + messageKey);
                bralalorApp.setValue("key_name_video_call_remind_number", String.valueOf(number_int));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //视视频：清理次数
    public static void clearVideoCallRemindNumber(BralalorApp bralalorApp) {
        bralalorApp.setValue("key_name_video_call_remind_number", "0");
    }

    //视视频：弹窗后清理状态
    public static void afterDialogOpenToClearState(BralalorApp bralalorApp) {
        bralalorApp.setValue("key_name_video_call_remind_to_show", false);
        bralalorApp.setValue("key_name_message_no_receive_to_show", false);
        bralalorApp.setValue("key_name_keep_live_remind", TimeUtil.getTimeStampLocal());
    }


    //视视频：是否是弹窗
    public static void isOpenVideoCallRemindDialog(BralalorApp bralalorApp, Activity act) {
        //上一次保活需要弹窗
        boolean alvays_to_show = bralalorApp.getBoolValue("key_name_video_call_remind_to_show", false);
        //上一次保活的时间
        String last_tm = bralalorApp.getStringValue("key_name_keep_live_remind", "0");
        long tm_diff;
        // "0" means no reminder has been shown yet; 65 is above the 60 threshold, so the first
        // check passes the time gate.
        if (last_tm.equals("0")) {
            tm_diff = 65;
        } else {
            tm_diff = TimeUtil.compareToDiffForTwoTime(last_tm, TimeUtil.getTimeStampLocal());
        }
        LogUtil.e("Keep_alive:openvideo:" + tm_diff + ":" + alvays_to_show + ":" + TimeUtil.getTimeStampLocal() + ":" + isShowKeepVedwoDialog);
        bralalorApp.sdcardLog("Keep_alive:openvideo:" + tm_diff + ":" + alvays_to_show + ":" + TimeUtil.getTimeStampLocal() + ":" + isShowKeepVedwoDialog);
        // Both the gap since the last reminder and the pending flag set by
        // isCheckVideoCallRemindDialog are required.
        if (tm_diff > 60 && alvays_to_show) {
            showVideoDialog(bralalorApp, act);
        }
    }


    //视视频：检测次数是否需要弹窗
    public static void isCheckVideoCallRemindDialog(BralalorApp bralalorApp) {
        String number_str = bralalorApp.getStringValue("key_name_video_call_remind_number", "0");
        // Opt-out flag written by the dialog's pick callback.
        boolean remind_or_not = bralalorApp.getBoolValue("floating_window_is_not_remind", false);
        int number;
        try {
            number = Integer.parseInt(number_str);
            LogUtil.e("Keep_alive:" + number + ":" + remind_or_not + ":" + TimeUtil.getTimeStampLocal());
            bralalorApp.sdcardLog("Keep_alive:" + number + ":" + remind_or_not + ":" + TimeUtil.getTimeStampLocal());
            // Example: counter "3" with no opt-out resets to "0", sets the pending flag and posts
            // the event; "2" does nothing.
            if (number >= 3 && !remind_or_not) {
                bralalorApp.setValue("key_name_video_call_remind_number", "0");
                bralalorApp.setValue("key_name_video_call_remind_to_show", true);
                ConnectEvent event = new ConnectEvent("action_keep_live_video_call_remind");
                LiveEventBus.get("connect").postOrderly(event);
                clearVideoCallRemindNumber(bralalorApp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showVideoDialog(BralalorApp bralalorApp, Activity act) {
        // A non-AppCompat activity gets no dialog, and state is not cleared, so the pending flag
        // stays set for a later attempt.
        if (act instanceof AppCompatActivity) {
            BottomSelectorDialog<String> bottomSelectorDialog = new BottomSelectorDialog<>((AppCompatActivity) act, act.getString(R.string.string_float_windows_keep_alive_dialog_title),
                    BottomSelectorDialog.TYPE.TYPE_SEL,
                    R.layout.dialog_float_windows, true, false,
                    act.getString(R.string.string_float_windows_keep_alive_dialog_title_desc),
                    false, true,
                    act.getString(R.string.string_new_nxf_message_guide_dialog_yes_btn_txt),
                    act.getString(R.string.next_step), 16f, false, false,
                    null, null, false);
            ArrayList<String> list = new ArrayList<>();
            list.add(act.getString(R.string.string_float_windows_keep_alive_dialog_bottom_title));
            bottomSelectorDialog.setData(list);
            // Confirm opens the URL from CommonUtil in HelpWebActivity under the "help_url" extra.
            bottomSelectorDialog.setConfirmCallback(() -> {
                String url;
                url = CommonUtil.getNoticePromptUrl(bralalorApp);
                Intent intent = new Intent(act, HelpWebActivity.class);
                intent.setFlags(268435456);
                intent.putExtra("help_url", url);
                act.startActivity(intent);
                isShowKeepVedwoDialog = false;
                return null;
            });

            bottomSelectorDialog.setPickCallback((aBoolean, pickBean) -> {
                // The picked boolean becomes the opt-out that stops future counts from setting the
                // pending flag.
                bralalorApp.setValue("floating_window_is_not_remind", (boolean) aBoolean);
                isShowKeepVedwoDialog = false;
                return null;
            });
            bottomSelectorDialog.setDisMissCallback(new Function0<kotlin.Unit>() {
                @Override
                public Unit invoke() {
                    isShowKeepVedwoDialog = false;
                    return null;
                }
            });
            if (!isShowKeepVedwoDialog) {
                bottomSelectorDialog.show();
                isShowKeepVedwoDialog = true;
            }
            // Runs whether or not show was called, so the pending flags are consumed and the
            // timestamp refreshed either way.
            afterDialogOpenToClearState(bralalorApp);
        }
    }


    //保活：保存推送过来的时间戳
    public static void saveMessageNotReceiveTime(BralalorApp bralalorApp, String sendtime) {
        // Send times already recorded are dropped before they can change the stored time.
        if (isDataConsumedAndRecord(bralalorApp, SP_KEY_MSG_CONSUMED_CACHE, sendtime)) {
            LogUtil.i("Keep_alive:saveMessageNotReceiveTime: skip consumed sendtime=" + sendtime);
            bralalorApp.sdcardLog("Keep_alive:saveMessageNotReceiveTime: skip consumed sendtime=" + sendtime);
            return;
        }
        LogUtil.i("Keep_alive:saveMessageNotReceiveTime: sendtime=" + sendtime);
        String oldTime = bralalorApp.getStringValue("key_name_message_no_receive_time", "0");
        // Comparison is by string, so the stored time moves only when the new value sorts later;
        // equal-length digit strings compare like numbers, e.g. "1700000100" replaces
        // "1700000000".
        if (sendtime.compareTo(oldTime) > 0) {
            bralalorApp.setValue("key_name_message_no_receive_time", sendtime);
        }
    }

    //保活：检测是否需要弹窗（相隔两天及以上）
    public static void isCheckMessageNotReceiveDialog(BralalorApp bralalorApp) {
        String messgeOldTime = bralalorApp.getStringValue("key_name_message_no_receive_time", "0");
        // The stored time itself is the key here; on a repeat the time is reset to "0" and no
        // event is posted.
        if (isDataConsumedAndRecord(bralalorApp, SP_KEY_MSG_CONSUMED_SHOW_CACHE, messgeOldTime)) {
            LogUtil.i("Keep_alive:checkNotReceiveDialog: skip consumed messgeOldTime=" + messgeOldTime);
            bralalorApp.sdcardLog("Keep_alive:checkNotReceiveDialog: skip consumed messgeOldTime=" + messgeOldTime);
            bralalorApp.setValue("key_name_message_no_receive_time", "0");
            return;
        }
        try {
            // The difference is integer-divided by 86400; e.g. 200000 gives 2 and fires the
            // reminder, while 172799 gives 1 and does not.
            long tm = TimeUtil.compareToDiffForTwoTime(TimeUtil.getOrderTime(messgeOldTime), TimeUtil.getTimeStampLocal()) / 60 / 60 / 24;
            LogUtil.e("Keep_alive:checkNotReceiveDialog:" + tm);
            bralalorApp.sdcardLog("Keep_alive:checkNotReceiveDialog:" + tm);

            if (tm >= 2) {
                bralalorApp.setValue("key_name_message_no_receive_to_show", true);
                ConnectEvent event = new ConnectEvent("action_keep_live_message_no_receive");
                LiveEventBus.get("connect").postOrderly(event);
            }
            // Reset after every successful check, so the next saved push starts from "0".
            bralalorApp.setValue("key_name_message_no_receive_time", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保活弹窗
    public static void isOpenKeepLiveDialog(BralalorApp bralalorApp, Activity act) {
        // Same activity check as the video dialog; other activities leave the pending flag set.
        if (act instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) act;
            XunBottomNormalDialog normalDialog = new XunBottomNormalDialog(activity, activity.getString(R.string.keep_alive_remind_dialog_title),
                    null, false, 16, activity.getString(R.string.string_new_nxf_message_guide_dialog_yes_btn_txt),
                    activity.getString(R.string.next_step));
            normalDialog.setSubtitleVisible(false);
            normalDialog.setIconVisible(false);
            ArrayList<XunBottomNormalDialog.DialogItem> items = new ArrayList<>();
            items.add(new XunBottomNormalDialog.DialogItem(activity.getString(R.string.keep_alive_remind_dialog_item1, activity.getString(R.string.app_name)),
                    activity.getString(R.string.keep_alive_remind_dialog_item2)));
            normalDialog.setItems(items);

            // Cancel only dismisses, without touching stored state.
            normalDialog.setCancelCallback(() -> {
                normalDialog.dismiss();
                return null;
            });
            normalDialog.setConfirmCallback(() -> {
                String url = CommonUtil.getNoticePromptUrl(bralalorApp);
                Intent intent = new Intent(act, HelpWebActivity.class);
                intent.setFlags(268435456);
                intent.putExtra("help_url", url);
                act.startActivity(intent);
                normalDialog.dismiss();
                return null;
            });
            normalDialog.show();
            // Refreshes the timestamp that throttles both reminder dialogs.
            afterDialogOpenToClearState(bralalorApp);
        }
    }

    /**
     * Mirrors isOpenVideoCallRemindDialog but reads the message pending flag. Both share
     * key_name_keep_live_remind, so showing either dialog holds the other back until the gap
     * exceeds 60.
     */
    public static void isOpenMessageNotReceiveDialog(BralalorApp bralalorApp, Activity act) {
        boolean alvays_to_show = bralalorApp.getBoolValue("key_name_message_no_receive_to_show", false);
        String last_tm = bralalorApp.getStringValue("key_name_keep_live_remind", "0");
        long tm_diff;
        if (last_tm.equals("0")) {
            tm_diff = 65;
        } else {
            tm_diff = TimeUtil.compareToDiffForTwoTime(last_tm, TimeUtil.getTimeStampLocal());
        }
        LogUtil.e("Keep_alive:openNotReceiveDialog:" + tm_diff + ":" + alvays_to_show);
        bralalorApp.sdcardLog("Keep_alive:openNotReceiveDialog:" + tm_diff + ":" + alvays_to_show);
        if (tm_diff > 60 && alvays_to_show) {
            isOpenKeepLiveDialog(bralalorApp, act);
        }
    }


}
