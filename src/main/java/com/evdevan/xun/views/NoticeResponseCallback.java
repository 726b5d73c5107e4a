package com.evdevan.xun.views;

import com.evdevan.xun.R;
import com.evdevan.xun.callbacks.ResponseListener;
import com.evdevan.xun.utils.MessageUtil2;
import com.evdevan.xun.utils.ToastUtil;

import net.minidev.json.JSONObject;

/** The cloud's answer to the query SMS request: sent (RC 1) or not. */
class NoticeResponseCallback implements ResponseListener {
    private final MsgOtherFragment fragment;

    NoticeResponseCallback(MsgOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject request, JSONObject response) {
        if (!fragment.isAdded()) {
            return;
        }
        boolean sent = MessageUtil2.getResultCode(response) == 1;
        ToastUtil.show(fragment.app, fragment.getString(sent ? R.string.send_success : R.string.sms_send_fail));
    }
}
