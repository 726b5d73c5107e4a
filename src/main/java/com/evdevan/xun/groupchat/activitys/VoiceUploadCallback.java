package com.evdevan.xun.groupchat.activitys;

import com.welderex.wear.GroupChatProtocol;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToolUtils;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Handles the reply to a voice upload-URL request for one chat message: it reads the URL, encrypts
 * the recorded audio, uploads the bytes there and, if that succeeds, hands the message to
 * GroupChatActivity to send through the cloud. Every failure path shows the same upload-failed
 * toast on the UI thread and then asks GroupChatActivity to refresh the message item.
 */
class VoiceUploadCallback implements GroupChatProtocol.ResultCallback {
    final GroupChatActivity activity;
    final ChatMsgEntity entity;
    final String content;

    VoiceUploadCallback(GroupChatActivity activity, ChatMsgEntity entity, String content) {
        this.activity = activity;
        this.entity = entity;
        this.content = content;
    }

    @Override
    public void onResult(int rc, String msg) {
        LogUtil.e("sendRecordNewProcess getVoiceUploadURL resp : " + msg);
        // A reply goes on only when rc is 1 and msg is not purely numeric; a numeric msg goes to
        // the failure branch instead of being parsed as JSON.
        if (rc == 1 && !ToolUtils.isNumberic(msg)) {
            JSONObject resq = (JSONObject) JSONValue.parse(msg);
            // The code field must be an Integer equal to 0 to continue; a missing code takes the
            // failure branch.
            Integer code_res = (Integer) resq.get("code");
            if (code_res != null && code_res == 0) {
                String url = (String) resq.get("url");
                // A null result from encryption ends here with the toast and refresh, before any
                // upload is attempted.
                byte[] byteArrData = GroupChatActivity.encryptVoiceFile(activity, entity.getmAudioPath());
                if (byteArrData == null) {
                    // Toasts go through runOnUiThread, while the refresh call after them runs
                    // directly on the callback's own thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil3.show(activity, activity.getString(R.string.group_chat_upload_recode_fail));
                        }
                    });
                    GroupChatActivity.refreshMessageItemFor(activity,entity);
                    return;
                }
                LogUtil.e("uploadData size = " + byteArrData.length);
                GroupChatProtocol.uploadVoiceMsg(url, byteArrData, new GroupChatProtocol.ResultCallback() {
                    @Override
                    public void onResult(int rc, String msg) {
                        if (rc == 1) {
                            // Only after the upload succeeds is the message, with its original
                            // content, sent as the cloud message.
                            GroupChatActivity.sendVoiceCloudFor(activity, entity, content);
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil3.show(activity, activity.getString(R.string.group_chat_upload_recode_fail));
                                }
                            });
                            GroupChatActivity.refreshMessageItemFor(activity,entity);
                        }
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil3.show(activity, activity.getString(R.string.group_chat_upload_recode_fail));
                    }
                });
                GroupChatActivity.refreshMessageItemFor(activity,entity);
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil3.show(activity, activity.getString(R.string.group_chat_upload_recode_fail));
                }
            });
            GroupChatActivity.refreshMessageItemFor(activity,entity);
        }
    }
}
