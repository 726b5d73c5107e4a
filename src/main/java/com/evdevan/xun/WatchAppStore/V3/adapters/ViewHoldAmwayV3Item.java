/*
 * Caches the views of one recommendation-comment row for WatchAppAmwayV3Adapter: the commenter's
 * avatar, nickname, device name, star rating and text, plus an embedded app card.
 */
package com.evdevan.xun.WatchAppStore.V3.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.adapters.ViewHoldWAppDetailItemV3;
import com.evdevan.xun.views.CommentStarRatingView;

/*
    推荐的应用集合页面：适配器的 ViewHolder
 */
public class ViewHoldAmwayV3Item extends RecyclerView.ViewHolder {
    ImageView avatarView;
    TextView nicknameView;
    TextView deviceNameView;
    CommentStarRatingView ratingView;
    TextView contentView;
    /**
     * Wraps the nested layout_appitem so the shared detail-item binding can fill it and expose its
     * button and root view for click handling.
     */
    ViewHoldWAppDetailItemV3 appItem;
    /**
     * Shown between rows; the adapter hides it on the last row.
     */
    View dividerView;

    public ViewHoldAmwayV3Item(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_amway_header);
        nicknameView = itemView.findViewById(R.id.tv_amway_nickname);
        deviceNameView = itemView.findViewById(R.id.tv_device_name);
        ratingView = itemView.findViewById(R.id.rating_app_comment);
        contentView = itemView.findViewById(R.id.tv_amway_content);
        appItem = new ViewHoldWAppDetailItemV3(itemView.findViewById(R.id.layout_appitem));
        dividerView = itemView.findViewById(R.id.divider_line);

    }
}
