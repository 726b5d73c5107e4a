/*
 * Shows a chat card on the left side that points to the cloud phone album, with a button that
 * opens CMCCAlbum2Activity for the current watch. bindContent sets a fixed icon, title and button
 * label, then picks the message text from the chat message type. Type 16 uses the received-content
 * string, and type 17 uses the agreed string with the watch nickname filled in. In selection mode
 * the button only passes the click to the item listener.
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
import com.evdevan.xun.webcenter.activitys.CMCCAlbum2Activity;
import com.brarovia.ui_component.shapeview.ShapeButtonView;

public class ChatLeftCmcc2Holder extends ChatLeftHolder {
    /**
     * Hosting activity, used for strings and to launch the album screen.
     */
    private Activity activity4;
    private WatchData watchData;

    private TextView messageView;
    private ImageView iconView;
    private TextView appNameView;
    private ShapeButtonView actionButton;
    private CardView contentLayout;

    public ChatLeftCmcc2Holder(View itemView, Activity activity, int type, WatchData watchData, ItemClickListener2 listener, boolean isGroupChat) {
        super(itemView, activity, type, listener, isGroupChat);
        activity4 = activity;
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
        iconView.setImageResource(R.drawable.chat_link_cmcc_album);
        appNameView.setText(R.string.cmcc_cloud_phone_album);
        actionButton.setText(R.string.view_album);

        // Any other message type leaves the message text as an earlier binding set it.
        switch (message.getmType()) {
            case 16:
                String content = activity4.getString(R.string.cmcc_cloud_phone_album_chat_received_content);
                if (!TextUtils.isEmpty(content)) {
                    messageView.setText(content);
                }
                break;
            case 17:
                // Reuses content, declared in case 16, which stays in scope across the whole
                // switch block.
                content = activity4.getString(R.string.cmcc_cloud_phone_album_chat_received_content_agreed, watchData.getNickname());
                if (!TextUtils.isEmpty(content)) {
                    messageView.setText(content);
                }
                break;
        }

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
                Intent intent = new Intent(activity4, CMCCAlbum2Activity.class);
                intent.putExtra("watchEid", watchData.getEid());
                activity4.startActivity(intent);
            }
        });
    }
}
