package com.evdevan.xun.NoticeManage.adapters;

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
import com.evdevan.xun.NoticeManage.activitys.NoticeListActivity;
import com.evdevan.xun.NoticeManage.activitys.NoticeTypeActivity;
import com.evdevan.xun.NoticeManage.activitys.SystemMessageActivity;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MessageItemData;
import com.evdevan.xun.groupchat.activitys.GroupChatActivity;
import com.evdevan.xun.homeWork.HomeWorkMessageListActivity;
import com.evdevan.xun.utils.TimeUtil;

import java.util.List;

/**
 * The rows of the all-messages tab (fragement_message_item): each chat or notice row shows its
 * name (title, else the watch's nickname), head, newest content and time, and the red point of
 * unread messages. A tap opens the row: a notice row (type 2) its notice list, the platform and
 * system rows (4, 5) their messages, the homework row (9) the watches' homework, a chat row the
 * chat with its watch or group. A long press goes to the listener (the fragment's row menu).
 */
public class AllMessageAdapter extends RecyclerView.Adapter<AllMessageAdapter.MessageViewHolder> {

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position, long itemId);
    }

    private final Activity activity;
    private final BralalorApp app;
    private final List<MessageItemData> messages;
    private OnItemLongClickListener itemLongClickListener;

    public AllMessageAdapter(Activity activity, List<MessageItemData> messages) {
        this.activity = activity;
        this.app = (BralalorApp) activity.getApplicationContext();
        this.messages = messages;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /** The list redraws its rows itself (the fragment turns the item animator off); rows keep a fixed size. */
    public static void onRecyclerViewAttached(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragement_message_item, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        MessageItemData item = messages.get(position);
        String name = item.getTitle();
        if (TextUtils.isEmpty(name) && item.getWatch() != null) {
            name = item.getWatch().getNickname();
        }
        if (TextUtils.isEmpty(name)) {
            name = item.getNickname();
        }
        holder.nameView.setText(name);
        if (item.getWatch() != null) {
            holder.avatarView.setImageDrawable(app.getHeadDrawableByFile(activity.getResources(),
                    item.getWatch().getHeadPath(), item.getWatch().getEid(), R.drawable.xunhead1));
        }
        holder.contentView.setText(item.getContent() == null ? "" : item.getContent());
        holder.timeView.setText(item.getTime() == null ? "" : TimeUtil.getAllMsgTime(activity, item.getTime()));
        boolean unread = item.getGid() != null ? app.hasGroupMsgUnread(item.getGid())
                : item.getWatchEid() != null && app.hasPrivateMsgUnread(item.getWatchEid());
        holder.badgeView.setVisibility(unread ? View.VISIBLE : View.GONE);
        holder.badgeCountView.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || pos >= messages.size()) {
                return;
            }
            open(messages.get(pos));
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (itemLongClickListener == null || pos == RecyclerView.NO_POSITION) {
                return false;
            }
            itemLongClickListener.onItemLongClick(v, pos, getItemId(pos));
            return true;
        });
    }

    private void open(MessageItemData item) {
        String eid = item.getWatchEid() != null ? item.getWatchEid()
                : item.getWatch() != null ? item.getWatch().getEid() : null;
        Intent intent;
        if (item.getType() == 2) {
            intent = new Intent(activity, NoticeTypeActivity.class);
            intent.putExtra("watch_id", eid);
            intent.putExtra("notice_type", 100);
        } else if (item.getType() == 6) {
            // the notices' summary row opens the notice list, as the tab's notice button does
            intent = new Intent(activity, NoticeListActivity.class);
        } else if (item.getType() == 8) {
            // a group's row opens its chat by gid, as the group message notice does
            intent = new Intent(activity, GroupChatActivity.class);
            intent.putExtra("watch_id", eid);
            intent.putExtra("gid", item.getGid());
        } else if (item.getType() == 4 || item.getType() == 5) {
            // the platform (4) and system (5) rows open their message list, which reads the row's type
            intent = new Intent(activity, SystemMessageActivity.class);
            intent.putExtra("MSG_TYPE", item.getType());
        } else if (item.getType() == 9) {
            // the homework row opens the homework of each watch
            intent = new Intent(activity, HomeWorkMessageListActivity.class);
        } else {
            intent = new Intent();
            intent.setClassName(activity, "com.evdevan.xun.activitys.NewChatMsgActivity");
            intent.putExtra("EID", eid);
        }
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView nameView;
        final TextView contentView;
        final TextView timeView;
        final TextView badgeCountView;
        final ImageView badgeView;

        MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_message_head);
            nameView = itemView.findViewById(R.id.id_7f0a1ad3);
            contentView = itemView.findViewById(R.id.content_tv);
            timeView = itemView.findViewById(R.id.time_tv);
            badgeCountView = itemView.findViewById(R.id.notice_count_tv);
            badgeView = itemView.findViewById(R.id.notice_rp_iv);
        }
    }
}
