/*
 * Binds a received voice message. The play button widens with the duration, and the duration text
 * and an unread dot reflect the message. The voice icon's frame animation is prepared and stored
 * on the message. When the audio is not available locally, a download is requested through the
 * app's net service. A sent state of 4 instead shows a bare button with no icon, dot or click
 * handling.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.DensityUtil;

import java.io.File;

/**
 * 录音消息（对端）ViewHolder
 */
public class ChatLeftRecordHolder extends ChatLeftHolder {

    private ImageButton playButton;
    private TextView durationView;
    private ImageView voiceIcon;
    private ImageView unreadDot;

    public ChatLeftRecordHolder(View itemView, Activity activity, int viewType,
                               ItemClickListener2 listener, boolean showTime) {
        super(itemView, activity, viewType, listener, showTime);
    }

    @Override
    protected void initViews(View itemView) {
        super.initViews(itemView);
        playButton = itemView.findViewById(R.id.btn_play);
        durationView = itemView.findViewById(R.id.tv_duration);
        voiceIcon = itemView.findViewById(R.id.iv_voice_icon);
        unreadDot = itemView.findViewById(R.id.unread_dot);
    }

    @Override
    protected void bindContent() {
        ViewGroup.LayoutParams params = playButton.getLayoutParams();
        int mDuration = message.getmDuration();
        // Width is 78dp plus 5dp per second, so a 10-second clip is 128dp. No upper limit is
        // applied here.
        int mDpWidth = 78 + mDuration*5;
        params.width = DensityUtil.dip2px(activity.getApplicationContext(), mDpWidth);
        playButton.setLayoutParams(params);
        playButton.invalidate();

        // 设置时长
        durationView.setText(mDuration + "\"");

        // 设置未读状态
        if (!message.getmPlayed()) {
            unreadDot.setVisibility(View.VISIBLE);
        } else {
            unreadDot.setVisibility(View.GONE);
        }

        setPlayButtonIdle();

        //判断声音的状态
        boolean exists;
        // With a null path, only type 19 messages with non-empty content count as available.
        // Otherwise the file on disk decides.
        if (message.getmAudioPath() != null) {
            exists = new File(message.getmAudioPath()).exists();
        } else {
            exists = message.getmType() == 19
                    && message.getmContent() != null
                    && !message.getmContent().equals("");
        }
        // 根据语音播放状态显示动画
        if(exists){
            voiceIcon.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(this);
            updatePlayAnimation(message.getmType());
        } else if(message.getmSended() != 4) {
            if(app.getNetService() != null) {
                app.getNetService().downloadChatAudio(message);        //语音录音文件未下载到本地去下载文件
            }
        } else {        //文件下载失败
            playButton.setBackgroundResource(R.drawable.c_poorwhite_sbg_checked);
            playButton.setOnClickListener(null);
            voiceIcon.setVisibility(View.GONE);
            unreadDot.setVisibility(View.GONE);
        }
        message.setmLeftRetry(unreadDot);

        if (type != 2) {
            playButton.setOnLongClickListener(this);
        }
    }
    private void setPlayButtonIdle() {
        playButton.setBackgroundResource(R.drawable.c_poorwhite_sbg_checked);
    }
    /**
     * 更新语音播放动画
     */
    private void updatePlayAnimation(int messageType) {
        // 根据语音播放状态显示动画
        if (messageType == 1 || messageType == 2 || messageType == 3) {
            // 设置录音图标
            voiceIcon.setBackgroundResource(R.drawable.c_gps_anim_play_talk_left);
            // For types 1 to 3 the left talk animation is set as the background and rewound. Other
            // types reuse the current background, which the cast needs to be an AnimationDrawable.
            AnimationDrawable anim4 = (AnimationDrawable) voiceIcon.getBackground();
            anim4.stop();
            anim4.selectDrawable(0);
        }
        AnimationDrawable anim = (AnimationDrawable) voiceIcon.getBackground();
        anim.selectDrawable(0);
        // The animation is stored on the message. It starts only when this message was clicked and
        // its path equals the app's current audio path, so a rebind during playback keeps it
        // animating.
        message.setmPlayAnimation(anim);

        // 如果消息已被点击且路径匹配，开始播放动画
        if (message.getmIsClick() && message.getmAudioPath() != null &&
                app.mAudioPath != null && app.mAudioPath.equals(message.getmAudioPath())) {
            anim.start();
        }
    }
}
