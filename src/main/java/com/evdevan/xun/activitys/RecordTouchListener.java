package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MyRecorder;

import java.io.IOException;

/**
 * Hold to record the alarm's voice: a press starts the recorder, the release (or the button's own
 * time-out) ends it; a recording of a second or more is kept and offered for delete/confirm.
 */
class RecordTouchListener implements View.OnTouchListener {
    private final AlarmCustomRecord activity;

    RecordTouchListener(AlarmCustomRecord activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    MyRecorder.getInstance().startRecorder(activity);
                    activity.startTime = System.currentTimeMillis();
                } catch (IOException | RuntimeException e) {
                    LogUtil.e("alarm record start failed " + e);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activity.endTime = System.currentTimeMillis();
                activity.recordFile = MyRecorder.getInstance().endRecorder();
                activity.duration = (int) ((activity.endTime - activity.startTime) / 1000);
                if (activity.recordFile != null && activity.duration >= 1) {
                    activity.durationText.setText(activity.duration + "\"");
                    activity.operationLayout.setVisibility(View.VISIBLE);
                } else if (activity.recordFile != null) {
                    activity.recordFile.delete();
                }
                break;
            default:
                break;
        }
        // The button's own handling (its time-out) runs too.
        return false;
    }
}
