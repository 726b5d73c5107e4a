/*
 * Shows a text message sent by the local user, styled by message type and read from the message's
 * getmAudioPath field. Type 6 renders the content as URL text with white links on the right-hand
 * bubble, and type 9 renders it through EmojiUtil. Other types keep whatever styling the view
 * already had. setEditMode switches the text between row-click handling and normal link behavior,
 * and it reapplies the style when edit mode is left.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.welderex.wear.ItemClickListener2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.EmojiUtil;
import com.evdevan.xun.views.HttpTextView;

public class ChatRightTextHolder extends ChatRightHolder{
    private HttpTextView textView;

    public ChatRightTextHolder(View view, Activity activity, int mode, WatchData watchData,
                               ItemClickListener2 listener, boolean space) {
        super(view,activity,mode,watchData,listener,space);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        this.textView = (HttpTextView) view.findViewById(R.id.chat_text);
        // The platform's own auto-linking is turned off, so only the type 6 path through
        // setUrlText and setLinkStyle produces links.
        this.textView.setAutoLinkMask(0);
    }

    @Override
    public void setEditMode(boolean mode, boolean space) {
        super.setEditMode(mode, space);
        // textView is null until initViews runs, and in that case only the parent's edit state is
        // updated.
        if (textView == null) return;

        if (mode) {
            // Removing the movement method stops taps from reaching links while selecting, and the
            // row's click handler takes them instead.
            textView.setMovementMethod(null);
            textView.setOnClickListener(this);
        } else {
            textView.setOnClickListener(null);
            // Leaving edit mode drops the click handler and reruns updateTextStyle, which for type
            // 6 sets the URL text again.
            updateTextStyle();
        }
    }
    @Override
    protected void bindContent() {
        updateTextStyle();
        updateSendState();
        if (chatType != 2) {
            textView.setOnLongClickListener(this);
        }
        updateReadStatus(message.getmRead(), message.getmSended());
    }

    private void updateTextStyle() {
        // The cast requires the text view's parent to be a RelativeLayout, and topMargin is zeroed
        // in both handled types.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();

        int msgType = message.getmType();

        switch (msgType) {
            case 6:
                int hPad = activity.getResources().getDimensionPixelSize(R.dimen.x24);
                int vPad = activity.getResources().getDimensionPixelSize(R.dimen.x12);
                textView.setPadding(hPad, vPad, hPad, vPad);
                lp.topMargin = 0;
                textView.setLayoutParams(lp);
                textView.setBackgroundResource(R.drawable.chat_right_bg);
                textView.setLinkStyle(Color.WHITE, true);
                textView.setUrlText(message.getmAudioPath());
                break;

            case 9:
                textView.setBackground(AppCompatResources.getDrawable(activity, R.drawable.chat_bg_right_text));
                // Unlike type 6, this padding is in raw pixels rather than a dimension resource.
                textView.setPadding(0, 12, 0, 0);
                lp.topMargin = 0;
                textView.setLayoutParams(lp);
                String content = message.getmAudioPath();
                // The prefix test matches only "Rabbit_" or "rabbit_", and the flag is passed to
                // EmojiUtil along with the activity and content.
                boolean isRabbit = content != null && (content.startsWith("Rabbit_") || content.startsWith("rabbit_"));
                textView.setText(EmojiUtil.getEmojiSequence(activity, content, isRabbit));
                break;
        }
    }

    private void updateSendState() {
        int status = message.getmSended();
        switch (status) {
            case 0:
            case 3:
                statusIcon.setVisibility(View.GONE);
                sendProgress.setVisibility(View.VISIBLE);
                break;
            case 1:
                statusIcon.setVisibility(View.GONE);
                sendProgress.setVisibility(View.GONE);
                break;
            case 2:
                statusIcon.setBackgroundResource(R.drawable.msg_state_fail_resend);
                statusIcon.setVisibility(View.VISIBLE);
                sendProgress.setVisibility(View.GONE);
                statusIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConnectEvent msg = new ConnectEvent("com.evdevan.xun.action.resend.chat");
                        msg.putExtra("position", getLayoutPosition());
                        LiveEventBus.get("connect").postOrderly(msg);
                    }
                });
                break;
        }
    }
}
