/*
 * Binds a left-side text message into an HttpTextView. initViews finds the view and turns off
 * auto-linking. bindContent styles the view by message type and attaches the long-click listener.
 * setEditMode swaps click handling when selection mode toggles. Type 6 shows getmAudioPath as URL
 * text in a text bubble, type 9 shows it through EmojiUtil on its own background with no padding,
 * and other types leave the view as an earlier binding set it.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.EmojiUtil;
import com.evdevan.xun.views.HttpTextView;

/**
 * 左侧文本消息（普通文本 & Rabbit 表情文本），type==6 时设置 url 文本
 */
public class ChatLeftTextHolder extends ChatLeftHolder {

    private HttpTextView messageText;

    public ChatLeftTextHolder(View itemView, Activity activity,
                               int chatType, ItemClickListener2 clickListener,
                               boolean showHeaderName) {
        super(itemView, activity, chatType, clickListener, showHeaderName);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        messageText = (HttpTextView) view.findViewById(R.id.audio_content_text);
        // Mask 0 disables TextView's built-in autoLink detection on this view.
        messageText.setAutoLinkMask(0);
    }

    @Override
    protected void bindContent() {
        applyBubbleStyle();
        // The long-click listener is attached only when type is not 2.
        if (type != 2) {
            messageText.setOnLongClickListener(this);
        }
    }

    private void applyBubbleStyle() {
        // Both guards are needed because setEditMode can call this before a message is bound or
        // before the view is found.
        if (message == null || messageText == null){
            return;
        }
        switch (message.getmType()){
            case 6: {
                int padd = activity.getResources().getDimensionPixelSize(R.dimen.normalmessage_right_margin);
                int padd2 = activity.getResources().getDimensionPixelSize(R.dimen.normalmessage_height);
                messageText.setPadding(padd, padd2, padd, padd2);
                messageText.setBackground(AppCompatResources.getDrawable(activity, R.drawable.msg_text_bg_left));
                // These dp values (12 horizontal, 11 vertical) replace the padding set just above,
                // so they are the padding the bubble ends up with.
                padd = DensityUtil.dip2px(activity, 12f);
                padd2 = DensityUtil.dip2px(activity, 11f);
                messageText.setPadding(padd, padd2, padd, padd2);
                messageText.setUrlText(message.getmAudioPath());
                break;
            }

            case 9: {//Rabbit消息类型
                messageText.setBackground(AppCompatResources.getDrawable(activity, R.drawable.msg_text_bg_rabbit));
                messageText.setPadding(0, 0, 0, 0);
                String msg = message.getmAudioPath();
                boolean israbbit = true;
                // A null text, or one without the Rabbit_ or rabbit_ prefix, is passed with
                // israbbit false; e.g. "Rabbit_x" gives true and "hello" gives false.
                if (msg == null || (!msg.startsWith("Rabbit_") && !msg.startsWith("rabbit_"))){
                    israbbit = false;
                }
                messageText.setText(EmojiUtil.getEmojiSequence(activity, msg, israbbit));
                break;
            }
        }
    }

    @Override
    public void setEditMode(boolean selectMode, boolean isSelected) {
        super.setEditMode(selectMode, isSelected);
        if (messageText == null) {
            return;
        }

        // Entering selection clears the movement method and sends taps on the text to the holder's
        // onClick. Leaving drops that listener and reapplies the bubble style, which for type 6
        // calls setUrlText again.
        if (selectMode) {
            messageText.setMovementMethod(null);
            messageText.setOnClickListener(this);
        } else {
            messageText.setOnClickListener(null);
            applyBubbleStyle();
        }
    }
}
