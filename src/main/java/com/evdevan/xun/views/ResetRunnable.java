package com.evdevan.xun.views;

import android.view.View;

import com.evdevan.xun.R;

/** A second after a listen request: the indicator goes back once the watch's recording has ended. */
class ResetRunnable implements Runnable {
    private final MsgVoiceFragment fragment;

    ResetRunnable(MsgVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.app.isForceRecording(fragment.app.getCurUser().getFocusWatch().getEid())) {
            fragment.voiceButton.setBackgroundResource(R.drawable.listen_for_0);
            fragment.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
