// Stand-in for com.tencent.qgame.animplayer.AnimView (vap): plays an animation file in a video view, as many times as setLoop says (no alpha blending).
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.File;

public class AnimView extends FrameLayout {

    private final VideoView videoView;
    private int loop = 1;
    private int played;

    public AnimView(Context context) {
        this(context, null);
    }

    public AnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                played++;
                if (loop <= 0 || played < loop) {
                    videoView.seekTo(0);
                    videoView.start();
                }
            }
        });
    }

    /** How many times a file plays; 0 or less plays it forever. */
    public void setLoop(int playLoop) {
        this.loop = playLoop;
    }

    public void startPlay(File file) {
        played = 0;
        if (file == null || !file.exists()) {
            return;
        }
        videoView.setVideoPath(file.getAbsolutePath());
        videoView.start();
    }

    public void stopPlay() {
        videoView.stopPlayback();
    }

    public boolean isRunning() {
        return videoView.isPlaying();
    }
}
