package com.evdevan.xun.views;

import android.view.View;

import com.welderex.wear.DialogClickListener;

/** Leaves the call-back / listen number dialog without calling. */
class NumberCancelListener implements DialogClickListener {
    private final MsgVoiceFragment fragment;

    NumberCancelListener(MsgVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.app.sdcardLog("number dialog cancelled");
    }
}
