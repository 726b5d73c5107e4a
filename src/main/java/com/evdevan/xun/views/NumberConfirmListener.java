package com.evdevan.xun.views;

import android.view.View;

import com.evdevan.xun.R;
import com.evdevan.xun.utils.ToastUtil;
import com.welderex.wear.DialogClickListener;

/** Asks the watch to call the chosen number back (type 1) or to be listened to (type 2). */
class NumberConfirmListener implements DialogClickListener {
    private final MsgVoiceFragment fragment;
    private final String number;
    private final int type;

    NumberConfirmListener(MsgVoiceFragment fragment, String number, int type) {
        this.fragment = fragment;
        this.number = number;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (number == null || number.length() == 0 || number.equals("**********")) {
            ToastUtil.show(fragment.app, fragment.getString(R.string.choose_number_hint));
            return;
        }
        fragment.startVoiceCall(number, type);
    }
}
