/*
 * A VideoView subclass that adds a state field, a progress-listener interface and several helpers
 * with a video-specific API. The state field starts at -1 and is exposed through getStatus. The
 * four constructors pass straight to the matching VideoView constructors.
 */
package com.pribefen.android.adx.player;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.VideoView;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

public class AdxVideoView extends VideoView {

    /**
     * -1 until something outside this class assigns a value; getStatus returns it unchanged.
     */
    public int state = -1;

    public AdxVideoView(Context context) {
        super(context);
    }

    public AdxVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdxVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument VideoView constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AdxVideoView(Context context, AttributeSet attrs,
                        int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    /**
     * Kept from shrinking so implementations such as ExoPlayVideoViewImpl keep these method names.
     */
    @Keep
    public interface VideViewProgressListener {

        /**
         * 初始化播放进度
         */
        void initProgress(int time);


        /**
         * 开始播放
         */
        void startProgress(int position);

    }

    public void setVolume(boolean isSilent) {

    }

    public void setRepeatPlayer(boolean isRepeat) {

    }

    public int getStatus() {

        return state;
    }

    public void setVideoURIVideo(Uri videoURI) {

    }

    public int getCurrentPositionVideo() {
        int currentPosition;
        long startTime = 0;
        if (startTime == 0) {
            currentPosition = 0;
        } else {
            long stopPos = 0;
            int currentPosPosition = (int) (System.currentTimeMillis() - startTime - stopPos);
            if (currentPosPosition < 0) currentPosPosition = 0;
            currentPosition = currentPosPosition;
        }
        return currentPosition;
    }

    public int getDurationVideo() {
        return 0;
    }

    private long getStopPos() {
        return 100l;
    }

}
