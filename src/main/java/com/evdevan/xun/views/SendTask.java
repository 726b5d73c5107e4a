package com.evdevan.xun.views;

import com.evdevan.xun.utils.BackgroundTask;

/** Starts the forced recording on the focused watch (the listen request, sub_action 103). */
class SendTask extends BackgroundTask<String, Long, String> {
    private final MsgVoiceFragment fragment;

    SendTask(MsgVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... params) {
        return fragment.app.getCurUser().getFocusWatch().getEid();
    }

    @Override
    protected void onPostExecute(String eid) {
        fragment.startListening(eid);
    }
}
