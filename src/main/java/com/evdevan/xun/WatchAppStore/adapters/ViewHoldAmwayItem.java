/*
 * Holds the views of one comment row: the commenter's avatar, nickname, device name, star rating
 * and text, plus an embedded app row. All lookups happen once at construction, so binding only
 * sets values and never searches the view tree.
 */
package com.evdevan.xun.WatchAppStore.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.views.CommentStarRatingView;

public class ViewHoldAmwayItem extends RecyclerView.ViewHolder {

    ViewHoldWAppDetailItem detailItem;

    ImageView avatarView;
    TextView  nicknameView;
    TextView  deviceNameView;
    TextView contentView;
    CommentStarRatingView ratingView;

    public ViewHoldAmwayItem(@NonNull View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(2131364161);
        nicknameView = itemView.findViewById(2131369518);
        deviceNameView = itemView.findViewById(2131369622);
        ratingView = itemView.findViewById(2131367239);
        contentView = itemView.findViewById(2131369522);
        // The nested app row gets its own holder, so the shared app-row binder can fill it exactly
        // as it fills a standalone app item.
        detailItem = new ViewHoldWAppDetailItem(itemView.findViewById(2131370010));

    }
}
