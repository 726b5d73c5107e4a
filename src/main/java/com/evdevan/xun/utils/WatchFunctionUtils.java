package com.evdevan.xun.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.VideoCallActivity2;
import com.evdevan.xun.beans.WatchData;
import com.welderex.wear.CloudCallback;

import net.minidev.json.JSONObject;

/**
 * The watch card's phone functions: calling the watch (asking for CALL_PHONE first; the screen's
 * onRequestPermissionsResult dials phoneCallNumber once it is granted), the video call, and "listen", where the
 * watch quietly calls the parent's phone (call request sub_action 303, type 2).
 */
public class WatchFunctionUtils {

    /** The number a call waits to dial until CALL_PHONE is granted. */
    public static String phoneCallNumber = "";

    private static final int SUB_ACTION_CALL_REQUEST = 303;
    private static final int CALL_TYPE_LISTEN = 2;
    private static final int SUB_ACTION_FIND_PEN = 304;
    private static Dialog callPermissionDialog;

    /** Dials the watch's number, or asks for CALL_PHONE under requestCode with authDialog showing why. */
    public static void call(BralalorApp app, Activity activity, WatchData watch, int requestCode, Dialog authDialog) {
        if (activity == null || watch == null) {
            return;
        }
        String number = watch.getCellNum();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show(activity, activity.getString(R.string.choose_number_hint));
            return;
        }
        phoneCallNumber = number;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            activity.startActivity(intent);
            return;
        }
        callPermissionDialog = authDialog;
        ShowAuthUseRequest.showCurDialogUseInfo(authDialog);
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, requestCode);
    }

    /** Dials the pen's number the same way as a watch's (no dialog explains the permission request). */
    public static void cdbCall(BralalorApp app, Activity activity, WatchData pen, int requestCode) {
        call(app, activity, pen, requestCode, null);
    }

    /**
     * Opens the video call screen for the watch (EID), or asks for the camera and microphone under
     * requestCode with authDialog showing why.
     */
    public static void clickVideoCall(BralalorApp app, Activity activity, WatchData watch, int requestCode, Dialog authDialog) {
        if (activity == null || watch == null) {
            return;
        }
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                callPermissionDialog = authDialog;
                ShowAuthUseRequest.showCurDialogUseInfo(authDialog);
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        Intent intent = new Intent(activity, VideoCallActivity2.class);
        intent.putExtra("EID", watch.getEid());
        intent.putExtra("id", String.valueOf(System.currentTimeMillis()));
        activity.startActivity(intent);
    }

    /** Closes the dialog that explains the CALL_PHONE request. */
    public static void cancelCallPermissionDialog() {
        if (callPermissionDialog != null && callPermissionDialog.isShowing()) {
            callPermissionDialog.dismiss();
        }
        callPermissionDialog = null;
    }

    /**
     * Asks the watch to call the parent's phone (the number chosen for call-back on this watch,
     * else the account's own) without ringing, and toasts the watch's answer.
     */
    public static void listen(BralalorApp app, Activity activity, WatchData watch, int requestCode) {
        if (app == null || activity == null || watch == null || app.getNetService() == null) {
            return;
        }
        String eid = watch.getEid();
        String number = app.getStringValue(eid + "call_back_number", "");
        if (TextUtils.isEmpty(number) || "**********".equals(number)) {
            number = app.getCurUser() != null ? app.getCurUser().getCellNum() : null;
        }
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show(activity, activity.getString(R.string.choose_number_hint));
            return;
        }
        JSONObject pl = new JSONObject();
        pl.put("sub_action", SUB_ACTION_CALL_REQUEST);
        pl.put("EID", eid);
        pl.put("type", CALL_TYPE_LISTEN);
        pl.put("number", number);
        app.setIntValue(eid + "listen_state", 1);
        app.getNetService().sendE2EMessage(eid, TimeUtil.generateMsgSN(), pl, 60, true, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                app.setIntValue(eid + "listen_state", 0);
                int rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
                JSONObject respPl = CloudBridgeUtil.getCloudMsgPL(respMsg);
                int text;
                if (respPl != null && respPl.get("RC") instanceof Number) {
                    int watchRc = ((Number) respPl.get("RC")).intValue();
                    text = watchRc == 1 ? R.string.listen_success
                            : watchRc == -1 ? R.string.listen_reject : R.string.listen_timeout;
                } else if (rc == 1) {
                    text = R.string.listen_success;
                } else if (rc == -160) {
                    text = R.string.common_watch_offline;
                } else if (rc == -200) {
                    text = R.string.listen_timeout;
                } else if (rc == -201 || rc == -202) {
                    text = R.string.phone_network_error_prompt;
                } else {
                    text = R.string.listen_fail;
                }
                if (!activity.isFinishing()) {
                    ToastUtil.show(activity, activity.getString(text), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /** Asks the pen to ring so it can be found; a failed request is toasted. */
    public static void findPen(BralalorApp app, Activity activity, WatchData pen) {
        if (app == null || activity == null || pen == null || app.getNetService() == null) {
            return;
        }
        JSONObject pl = new JSONObject();
        pl.put("sub_action", SUB_ACTION_FIND_PEN);
        pl.put("EID", pen.getEid());
        app.getNetService().sendE2EMessage(pen.getEid(), TimeUtil.generateMsgSN(), pl, 30, true, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
                int rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
                if (rc != 1 && !activity.isFinishing()) {
                    ToastUtil.show(activity, activity.getString(rc == -160 ? R.string.common_watch_offline
                            : R.string.phone_network_error_prompt));
                }
            }
        });
    }
}
