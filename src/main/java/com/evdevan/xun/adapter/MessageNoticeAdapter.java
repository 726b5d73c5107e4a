/*
 * Binds MessageItemData entries as notice rows. For items of type 2, it fills in the watch name
 * and head, an offline icon driven by the watch's notice settings, an unread badge sized by the
 * family's message count, and the content and time. The notice settings and unread counts come
 * from BralalorApp, cached in the constructor. Every row, whatever its type, opens
 * NoticeTypeActivity for its watch when clicked.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.NoticeManage.activitys.NoticeTypeActivity;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MessageItemData;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.List;
import java.util.Map;

public class MessageNoticeAdapter extends RecyclerView.Adapter<MessageNoticeAdapter.NoticeViewHolder> {

    private Activity activity;
    private List<MessageItemData> messages;
    private BralalorApp app;

    public MessageNoticeAdapter(Activity activity, List<MessageItemData> messages) {
        this.activity = activity;
        // The activity's application context must be BralalorApp, or this cast throws.
        app = (BralalorApp) activity.getApplicationContext();
        this.messages = messages;
    }

    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragement_message_item, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NoticeViewHolder holder, int position) {

        MessageItemData itemData = messages.get(position);

        // Items of any other type skip all view binding below and only receive the click handler.
        if (itemData.getType() == 2) {

            holder.nameView.setText(itemData.getWatch().getNickname());

            ImageUtil.setMaskImage(holder.avatarView, R.drawable.common_watch_head_bkg, app.getHeadDrawableByFile(activity.getResources(), itemData.getWatch().getHeadPath(), itemData.getWatch().getEid(), R.drawable.xunhead1));

            // The offline icon shows only when the item has an offline type and the watch's notice
            // setting stored under that key is the string "0". A missing key or any other value
            // hides it.
            if (TextUtils.isEmpty(itemData.getOfflineType())) {
                holder.offlineIconView.setVisibility(View.GONE);
            } else {
                Map<String, Object> map = app.getNoticeSetting(itemData.getWatch().getEid());
                if ("0".equals(map.get(itemData.getOfflineType()))) {
                    holder.offlineIconView.setVisibility(View.VISIBLE);
                } else {
                    holder.offlineIconView.setVisibility(View.GONE);
                }
            }

            // 家庭通知红点提示
            boolean hasNewNoticeMsg = app.getHasNewNoticeMsg(itemData.getWatch().getFamilyId());
            int newNoticeMsgCount = app.getNewNoticeMsgCount(itemData.getWatch().getFamilyId());

            // The badge uses the family's unread flag and count. Both views are hidden together
            // when there is nothing new.
            if (hasNewNoticeMsg) {
                holder.badgeCountView.setVisibility(View.VISIBLE);
                holder.badgeView.setVisibility(View.VISIBLE);
                // Sizes below are in dp, converted to pixels with rounding. For example, at
                // density 2.0, 24dp gives 24*2+0.5 = 48.5, which truncates to 48px.
                final float density = activity.getResources().getDisplayMetrics().density;
                ViewGroup.LayoutParams params = holder.badgeView.getLayoutParams();
                holder.badgeCountView.setText((newNoticeMsgCount+""));
                // There are three badge sizes. Above 99 the badge shows "99+" on a 24x16dp
                // background, 10 to 99 use 22x16dp, and anything lower uses 16x16dp. For example,
                // 150 shows "99+" and 42 shows "42".
                if (newNoticeMsgCount > 99) {
                    holder.badgeCountView.setText("99+");
                    holder.badgeView.setBackgroundResource(R.drawable.watch_notice_msg_bkg3);
                    params.width = (int) (24 * density + 0.5f);
                    params.height = (int) (16 * density + 0.5f);
                } else if (newNoticeMsgCount > 9) {
                    holder.badgeView.setBackgroundResource(R.drawable.watch_notice_msg_bkg2);
                    params.width = (int) (22 * density + 0.5f);
                    params.height = (int) (16 * density + 0.5f);
                } else {
                    holder.badgeView.setBackgroundResource(R.drawable.watch_notice_msg_bkg1);
                    params.width = (int) (16 * density + 0.5f);
                    params.height = (int) (16 * density + 0.5f);
                }
                holder.badgeView.setLayoutParams(params);
            } else {
                holder.badgeCountView.setVisibility(View.GONE);
                holder.badgeView.setVisibility(View.GONE);
            }

            // 展示内容
            if (itemData.getContent() != null) {
                // The time is shown only together with content. When content is null, both views
                // are hidden even if a time exists.
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(itemData.getContent());

                // 时间
                if (itemData.getTime() != null) {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(TimeUtil.getAllMsgTime(activity, itemData.getTime()));
                } else {
                    holder.timeView.setVisibility(View.GONE);
                }

            } else {

                holder.contentView.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.GONE);
            }
        }

        // The listener is set again on every bind. It reads the holder's position at click time
        // rather than the bound position, so it still points at the right item after later inserts
        // or removals.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This skips clicks while the position is RecyclerView.NO_POSITION (-1) or past
                // the end of a list that has since shrunk.
                if (holder.getAdapterPosition() != -1 && holder.getAdapterPosition() < messages.size()) {
                    MessageItemData itemData = messages.get(holder.getAdapterPosition());

                    Intent intent = new Intent(activity, NoticeTypeActivity.class);
                    intent.putExtra("watch_id", itemData.getWatch().getEid());
                    intent.putExtra("notice_type",100);
                    activity.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return messages == null ? 0 : messages.size();
    }

    /**
     * Holds the row's child views, which are looked up once when the holder is created.
     */
    static class NoticeViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView avatarView;
        private TextView contentView;
        private TextView nameView;
        private TextView badgeCountView;
        private ImageView badgeView;
        private TextView timeView;
        private ImageView offlineIconView;

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            avatarView = itemView.findViewById(2131364270);
            badgeCountView = itemView.findViewById(R.id.notice_count_tv);
            badgeView = itemView.findViewById(R.id.notice_rp_iv);
            nameView = itemView.findViewById(2131368659);
            contentView = itemView.findViewById(R.id.content_tv);
            timeView = itemView.findViewById(R.id.time_tv);
            offlineIconView = itemView.findViewById(R.id.online_status_iv);
        }
    }
}
