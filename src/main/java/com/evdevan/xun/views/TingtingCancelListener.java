package com.evdevan.xun.views;

import android.view.View;

import com.welderex.wear.DialogClickListener;

/** Leaves the forced recording off. */
class TingtingCancelListener implements DialogClickListener {
    private final MsgVoiceFragment fragment;

    TingtingCancelListener(MsgVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.app.sdcardLog("onClick tingting cancel");
    }
}
