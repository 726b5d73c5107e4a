/*
 * Renders a left-side video-call record. bindContent parses the message's getmAudioPath string as
 * a JSON object and picks a caption and a leading icon from its callType. Types 1, 2, 3 and 5
 * share the incoming icon with different captions. Type 4 uses the completed icon and formats the
 * Duration field into its caption.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.TimeUtil;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 左侧视频通话记录
 */
public class ChatLeftVideoCallHolder extends ChatLeftHolder {

    private TextView callText;

    public ChatLeftVideoCallHolder(View itemView, Activity activity,
                                    int chatType, ItemClickListener2 clickListener,
                                    boolean showHeaderName) {
        super(itemView, activity, chatType, clickListener, showHeaderName);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        callText = (TextView) view.findViewById(R.id.audio_content_text);
    }

    @Override
    protected void bindContent() {
        String decryptMsg = message.getmAudioPath();
        // The JSON text must hold an integer callType, and for type 4 an integer Duration, because
        // both are cast straight to Integer.
        JSONObject callobj = (JSONObject) JSONValue.parse(decryptMsg);
        Drawable drawable = null;
        int call_type = (Integer)(callobj.get("callType"));
        if (call_type == 1) {
            callText.setText(R.string.video_call_audio_master_incoming);
            drawable = ContextCompat.getDrawable(activity, R.drawable.video_call_audio_master_incoming);
        } else if (call_type == 2) {
            callText.setText(R.string.video_call_audio_master_incoming_connected);
            drawable = ContextCompat.getDrawable(activity, R.drawable.video_call_audio_master_incoming);
        } else if (call_type == 3) {
            callText.setText(R.string.video_call_audio_master_call_cancelled);
            drawable = ContextCompat.getDrawable(activity, R.drawable.video_call_audio_master_incoming);
        } else if (call_type == 5) {
            callText.setText(R.string.video_call_audio_master_automatically_missed);
            drawable = ContextCompat.getDrawable(activity, R.drawable.video_call_audio_master_incoming);
        } else if (call_type == 4) {
            // Duration is in seconds and is turned into milliseconds for formatTimeMs; e.g. 75
            // becomes 75000.
            int totalSeconds = (Integer)callobj.get("Duration");
            String duration = TimeUtil.formatTimeMs(totalSeconds * 1000, false);
            callText.setText(activity.getString(R.string.video_call_audio_master_call_completed, duration));
            drawable = ContextCompat.getDrawable(activity, R.drawable.video_call_audio_master_incoming_completed);
        }
        // For a callType outside 1 to 5 no caption or icon is set, so the view keeps whatever an
        // earlier binding of this recycled holder left.
        if (drawable != null){
            callText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
        // Long-click and click are both routed to the holder only when type is not 2.
        if (type != 2) {
            callText.setOnLongClickListener(this);
            callText.setOnClickListener(this);
        }
    }
}
