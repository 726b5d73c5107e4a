package com.evdevan.xun.views;

import android.view.View;

import com.welderex.wear.DialogClickListener;

/** Confirms the forced recording on the watch. */
class TingtingConfirmListener implements DialogClickListener {
    private final MsgVoiceFragment fragment;

    TingtingConfirmListener(MsgVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startVoiceRecord();
    }
}
