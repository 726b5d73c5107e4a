/*
 * Shows a chat card on the left side for the cloud phone album. Its text names the watch, and its
 * button opens CMCCAlbumActivity for that watch. bindContent sets a fixed icon, title and button
 * label, plus the SMS-received message formatted with the watch nickname. In selection mode the
 * button only passes the click to the item listener.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.webcenter.activitys.CMCCAlbumActivity;
import com.brarovia.ui_component.shapeview.ShapeButtonView;

public class ChatLeftCmccAlbumHolder extends ChatLeftHolder {
    /**
     * Hosting activity, used for strings and to launch the album screen.
     */
    private Activity activity5;
    private WatchData watchData;

    private TextView messageView;
    private ImageView iconView;
    private TextView appNameView;
    private ShapeButtonView actionButton;
    private CardView contentLayout;

    public ChatLeftCmccAlbumHolder(View itemView, Activity activity, int type, WatchData watchData, ItemClickListener2 listener, boolean isGroupChat) {
        super(itemView, activity, type, listener, isGroupChat);
        activity5 = activity;
        this.watchData = watchData;
    }

    @Override
    protected void initViews(View itemView) {
        super.initViews(itemView);
        contentLayout = itemView.findViewById(com.pribefen.ads.chanel.bd.R.id.content_layout);
        messageView = itemView.findViewById(R.id.message_view);
        iconView = itemView.findViewById(R.id.icon_view);
        appNameView = itemView.findViewById(com.heytap.msp.mobad.api.R.id.tv_app_name);
        actionButton = itemView.findViewById(R.id.btn_action);
    }

    @Override
    protected void bindContent() {
        // The watch nickname is filled into the SMS-received message each time the card is bound.
        String content = activity5.getString(R.string.cmcc_cloud_phone_sms_chat_received_content, watchData.getNickname());
        if (!TextUtils.isEmpty(content)) {
            messageView.setText(content);
        }
        // Removes any background left by an earlier binding before the album image is set.
        iconView.setBackground(null);
        iconView.setImageResource(R.drawable.chat_link_cmcc_album);
        appNameView.setText(R.string.cmcc_cloud_phone_album);
        actionButton.setText(R.string.view_album);

        // Removes any card click listener left from an earlier binding; only the button acts.
        contentLayout.setOnClickListener(null);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode a tap goes to the listener with the row position instead of
                // opening the album.
                if (isSelectMode()) {
                    if (listener != null) {
                        listener.onItemClick(v, getLayoutPosition());
                    }
                    return;
                }
                // Opens the album screen with this watch's eid as the watchEid extra.
                Intent intent = new Intent(activity5, CMCCAlbumActivity.class);
                intent.putExtra("watchEid", watchData.getEid());
                activity5.startActivity(intent);
            }
        });
    }
}
