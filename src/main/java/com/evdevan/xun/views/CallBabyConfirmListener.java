package com.evdevan.xun.views;

import android.view.View;

import com.welderex.wear.DialogClickListener;

/** Confirms the call to the watch: dials its number. */
class CallBabyConfirmListener implements DialogClickListener {
    private final MsgVoiceFragment fragment;
    private final String number;

    CallBabyConfirmListener(MsgVoiceFragment fragment, String number) {
        this.fragment = fragment;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        fragment.dialNumber(number);
    }
}
