package com.evdevan.xun.views;

import android.view.View;

/** Sends the query SMS shown next to the button through the watch, to its carrier's number. */
class SendSmsClickListener implements View.OnClickListener {
    private final MsgOtherFragment fragment;

    SendSmsClickListener(MsgOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendSmsToOperators(fragment.sendSmsText.getText().toString());
    }
}
