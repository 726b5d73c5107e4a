/*
 * Shows a voice record sent by the local user, with a play button whose width grows with the
 * record's duration. The button's look depends on whether the audio file exists locally and on the
 * send status. A missing file turns the button gray with no click handler. An existing file
 * restores the original background kept from initViews and hands off to showRecordState, which
 * resets the wave animation, gives it to the message, and restarts it only for the record the app
 * is currently playing.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderex.wear.ItemClickListener2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.DensityUtil;

import java.io.File;

public class ChatRightRecordHolder extends ChatRightHolder {

    private ImageView waveImage;
    private ImageButton playButton;
    private Drawable playBackground;
    private TextView durationText;

    public ChatRightRecordHolder(View view, Activity activity, int mode, WatchData watchData,
                                 ItemClickListener2 listener, boolean space) {
        super(view, activity, mode, watchData, listener, space);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        this.waveImage = (ImageView) view.findViewById(R.id.speechWave);
        this.playButton = (ImageButton) view.findViewById(R.id.chat_from_content);
        // The layout's own background is kept here because a missing-file bind replaces it with
        // the gray one, and a later bind with the file present must put it back.
        this.playBackground = playButton.getBackground();
        this.durationText = (TextView) view.findViewById(R.id.chat_to_voice_time);
    }

    @Override
    protected void bindContent() {
        ViewGroup.LayoutParams lp = playButton.getLayoutParams();
        // Width grows by 5 dp per unit of duration on a 78 dp base, so a duration of 10 gives 128
        // dp, converted to pixels by DensityUtil.
        lp.width = DensityUtil.dip2px(activity.getApplicationContext(), message.getmDuration() * 5 + 78);
        playButton.setLayoutParams(lp);
        playButton.invalidate();
        durationText.setText(message.getmDuration() + "\"");

        boolean fileExists = false;
        if(message.getmAudioPath() != null){
            File file = new File(message.getmAudioPath());
            fileExists = file.exists();
        }
        if (fileExists) {
            playButton.setBackgroundDrawable(playBackground);
            showRecordState(message.getmSended());
        } else {
            playButton.setBackgroundResource(R.drawable.chat_voicegray_play_bg);
            playButton.setOnClickListener(null);
            waveImage.setVisibility(View.INVISIBLE);
            statusIcon.setVisibility(View.GONE);
            sendProgress.setVisibility(View.GONE);
        }
        if (chatType != 2) {
            playButton.setOnLongClickListener(this);
        }
        updateReadStatus(message.getmRead(), message.getmSended());
    }

    /**
     * The wave view's background must be an AnimationDrawable, or the casts fail. Statuses 1 and 2
     * stop it and show the first frame so a reused row does not keep animating from an earlier
     * message. Statuses 0 and 3 hide the wave and show the progress spinner.
     */
    private void showRecordState(int status) {
        switch (status) {
            case 0:
            case 3:
                waveImage.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.GONE);
                sendProgress.setVisibility(View.VISIBLE);
                break;
            case 1:
                AnimationDrawable anim = (AnimationDrawable) waveImage.getBackground();
                anim.stop();
                anim.selectDrawable(0);
                playButton.setOnClickListener(this);
                waveImage.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.GONE);
                sendProgress.setVisibility(View.GONE);
                break;
            case 2:
                anim = (AnimationDrawable) waveImage.getBackground();
                anim.stop();
                anim.selectDrawable(0);
                playButton.setOnClickListener(this);
                statusIcon.setBackgroundResource(R.drawable.msg_state_fail_resend);
                waveImage.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                sendProgress.setVisibility(View.GONE);
                statusIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConnectEvent msg = new ConnectEvent("com.evdevan.xun.action.resend.chat");
                        msg.putExtra("position", getLayoutPosition());
                        LiveEventBus.get("connect").postOrderly(msg);
                    }
                });
                break;
        }
        AnimationDrawable anim = (AnimationDrawable) waveImage.getBackground();
        anim.selectDrawable(0);
        // Each bind hands the message the animation of the row now showing it.
        message.setmPlayAnimation(anim);
        // Resume the animation if this record is the one currently playing
        if (message.getmIsClick()) {
            // Both paths must be non-null and equal, so a clicked record whose path differs from
            // app.mAudioPath stays on frame 0.
            if (message.getmAudioPath() != null && app.mAudioPath != null) {
                if (app.mAudioPath.equals(message.getmAudioPath())) {
                    anim.start();
                }
            }
        }
    }
}
