/*
 * Shows a list of user comments in a RecyclerView, optionally preceded by one header view at
 * position 0. getItemCount and getItemViewType reserve that slot when a header is set, and
 * onBindViewHolder shifts positions down by one so comment indices stay zero-based. Each comment
 * row fills an avatar, nickname, time, text, version line and star rating, and hides the nickname
 * and text views when they are empty. setDatas and addHeaderView replace state and refresh the
 * whole list.
 */
package com.evdevan.xun.WatchAppStore.V3.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welderex.wear.AppStoreHelper;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.CommentBean;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class CustomCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Single header shown at position 0 when non-null; this same instance is handed to the header
     * holder.
     */
    private View headerView; // 头部View
    /**
     * Replaced by reference in setDatas, so later changes the caller makes to that list are seen
     * here.
     */
    private List<CommentBean> comments = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder and used in onBindViewHolder for Glide and
     * string lookups, which relies on a holder being created before any bind.
     */
    private Context context;
    @Override
    public int getItemCount() {
        // With a header and 5 comments this returns 6; without a header it returns 5.
        return headerView != null ? comments.size() + 1 : comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and 1 is a comment; only position 0 can be the header.
        return (position == 0 && headerView != null) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == 0) {
            return new HeaderViewHolder(headerView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_app_comment, parent, false);
            return new CommentViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentViewHolder) {
            if (headerView != null) {
                // Converts the adapter position to a comment index: with a header, position 3 maps
                // to comments.get(2).
                position--;
            }
            // Skips binding when the shifted index falls outside the current list.
            if (position >= 0 && position < comments.size()) {
                CommentBean comment = comments.get(position);
                Glide.with(context).load(comment.getHeadicon()).placeholder(R.drawable.logo_default).into(((CommentViewHolder) holder).avatarView);
                // A literal "null" string is treated like a missing nickname, so the view is
                // hidden instead of showing that text.
                String nickname = "null".equals(comment.getNickname()) || comment.getNickname() == null ? "" : comment.getNickname();
                String msg = comment.getComment_content() != null ? comment.getComment_content() : "";
                ((CommentViewHolder) holder).nicknameView.setText(nickname);
                ((CommentViewHolder) holder).nicknameView.setVisibility(TextUtils.isEmpty(nickname)?View.GONE:View.VISIBLE);
                ((CommentViewHolder) holder).timeView.setText(TimeUtil.formatTimeCommon(comment.getPublish_time()));
                ((CommentViewHolder) holder).contentView.setText(msg);
                ((CommentViewHolder) holder).contentView.setVisibility(TextUtils.isEmpty(msg)?View.GONE:View.VISIBLE);
                ((CommentViewHolder) holder).versionView.setText(context.getString(R.string.wappstore_comment_version_tip, comment.getVersion()));
                // A score string that is missing or not numeric shows zero stars instead of failing the bind.
                try {
                    ((CommentViewHolder) holder).ratingBar.setRating(AppStoreHelper.toStarRating(Float.parseFloat(String.valueOf(comment.getComment_score()))));
                } catch (NumberFormatException e) {
                    ((CommentViewHolder) holder).ratingBar.setRating(0f);
                }
            }
        }
    }

    /** Puts the view above the comments (position 0). */
    public void addHeaderView(View headerView) {
        this.headerView = headerView;
        // Refreshes everything because adding the header shifts every comment row down by one.
        notifyDataSetChanged();
    }

    public void setDatas(List<CommentBean> datas) {
        // A null list is ignored and the current comments stay shown.
        if (datas != null) {
            this.comments = datas;
            notifyDataSetChanged();
        }
    }

    static  class HeaderViewHolder extends RecyclerView.ViewHolder{
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the comment row views, looked up once from item_app_comment.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        RoundImageView avatarView;
        TextView nicknameView, timeView, contentView, versionView;


        RatingBar ratingBar;
        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_header);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            versionView = itemView.findViewById(R.id.tv_version);
        }
    }
}
