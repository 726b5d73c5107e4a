package com.evdevan.xun.activitys;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;

/**
 * The end of the alarm voice's playback: the playback image stops at its first frame.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private final AlarmCustomRecord activity;

    PlaybackCompletionListener(AlarmCustomRecord activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Drawable anim = activity.playbackView.getDrawable();
        if (anim instanceof AnimationDrawable) {
            ((AnimationDrawable) anim).stop();
            ((AnimationDrawable) anim).selectDrawable(0);
        }
    }
}
