package com.evdevan.xun.views;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MyRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Hold to talk: a press starts the recorder, the release ends it; a recording of a second or more
 * becomes a voice message to the family, stored (sending, state 3) and sent.
 */
class RecordTouchListener implements View.OnTouchListener {
    private final MsgVoiceFragment fragment;
    private long startTime;

    RecordTouchListener(MsgVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    MyRecorder.getInstance().startRecorder(fragment.getActivity());
                    startTime = System.currentTimeMillis();
                    fragment.recordingLayout.setVisibility(View.VISIBLE);
                } catch (IOException | RuntimeException e) {
                    LogUtil.e("chat record start failed " + e);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fragment.recordingLayout.setVisibility(View.GONE);
                File file = MyRecorder.getInstance().endRecorder();
                int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
                if (file != null && duration >= 1) {
                    send(file, duration);
                } else if (file != null) {
                    file.delete();
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void send(File file, int duration) {
        fragment.sendNewMessage(0, file.getAbsolutePath(), duration);
    }
}
