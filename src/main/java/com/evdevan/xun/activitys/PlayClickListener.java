package com.evdevan.xun.activitys;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Plays the alarm voice just recorded, animating the playback image while it plays.
 */
class PlayClickListener implements View.OnClickListener {
    private final AlarmCustomRecord activity;

    PlayClickListener(AlarmCustomRecord activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.recordFile == null || !activity.recordFile.exists()) {
            return;
        }
        Drawable anim = activity.playbackView.getDrawable();
        if (anim instanceof AnimationDrawable) {
            ((AnimationDrawable) anim).start();
        }
        activity.playRecord(activity.recordFile.getPath());
    }
}
