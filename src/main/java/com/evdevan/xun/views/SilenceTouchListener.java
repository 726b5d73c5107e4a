package com.evdevan.xun.views;

import android.view.MotionEvent;
import android.view.View;

/** While the watch is in silent record mode (2) the overlay takes the touches off the record button. */
class SilenceTouchListener implements View.OnTouchListener {
    private final MsgVoiceFragment fragment;

    SilenceTouchListener(MsgVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.app.getRecordMode(fragment.app.getCurUser().getFocusWatch().getEid()) == 2;
    }
}
