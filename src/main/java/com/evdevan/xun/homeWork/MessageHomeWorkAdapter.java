/*
 * A RecyclerView adapter that shows one homework summary row per watch and opens HomeWorkActivity
 * for that watch when a row is tapped. The constructor sorts the caller's list in place with
 * sortMessages, so the list must be filled before the adapter is built. For type 9 items, binding
 * reads stored per-watch values through the app: the notice setting, an update count, a total
 * count and an update time. Those values decide which parts of the row are shown.
 */
package com.evdevan.xun.homeWork;

import android.content.Context;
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
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MessageItemData;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description :消息的适配器
 */

public class MessageHomeWorkAdapter extends RecyclerView.Adapter<MessageHomeWorkAdapter.MessageViewHolder> {

    /**
     * This is the caller's list and not a copy; sorting and reads act on it directly.
     */
    private List<MessageItemData> messages;
    private Context context;
    private BralalorApp app;

    public MessageHomeWorkAdapter(Context context, List<MessageItemData> messages) {
        this.context = context;
        this.app = (BralalorApp) context.getApplicationContext();
        this.messages = messages;

        // Needs an ArrayList, or the cast throws ClassCastException. The caller's list is
        // reordered as a side effect.
        sortMessages((ArrayList<MessageItemData>) messages);
    }
    /**
     * Puts a higher top value first. Ties are ordered by time string, newest first, using
     * compareTo. Items with a null time come after those with a time, and two null times count as
     * equal. For example, top 1 comes before top 0, and at equal top "20" comes before "19".
     */
    public  static  void  sortMessages(ArrayList<MessageItemData> messages){
        Collections.sort(messages, new Comparator<MessageItemData>() {
            @Override
            public int compare(MessageItemData o1, MessageItemData o2) {
                // The condition is true exactly when the two top values differ.
                if(o2.getTop() > o1.getTop() || o2.getTop() < o1.getTop()){
                    return o2.getTop() > o1.getTop() ? 1 : -1;
                }else{
                    if(o1.getTime() != null && o2.getTime() != null){
                        return o2.getTime().compareTo(o1.getTime());
                    }else if(o1.getTime() == null){
                        return o2.getTime() == null ? 0 : 1;
                    }
                    return -1;
                }
            }
        });
    }
    @NonNull
    @Override
    public MessageHomeWorkAdapter.MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_work_message, parent, false);
        return new MessageViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder,int position) {
        MessageItemData msg = messages.get(position);

        // Only type 9 items set the row views. Items of other types get only the click listener
        // below.
        if (msg.getType() == 9) {
            MessageViewHolder.getTitleView(holder).setText(context.getString(R.string.home_work_title, msg.getWatch().getNickname()));
            ImageUtil.setMaskImage(MessageViewHolder.getAvatarView(holder), R.drawable.evdevan_icon_chat_bg,
                    app.getHeadDrawableByFile(context.getResources(), msg.getWatch().getHeadPath(),
                            msg.getWatch().getEid(), R.drawable.avatar_head));

            // The icon is shown only when the item has an offline type and the watch's notice
            // setting for that type is "0". A missing setting hides it.
            if (TextUtils.isEmpty(msg.getOfflineType())) {
                MessageViewHolder.getIconView(holder).setVisibility(View.GONE);
            } else {
                //已经打开
                if ("0".equals(app.getNoticeSetting(msg.getWatch().getEid()).get(msg.getOfflineType()))) {
                    MessageViewHolder.getIconView(holder).setVisibility(View.VISIBLE);
                } else { //消息未打开
                    MessageViewHolder.getIconView(holder).setVisibility(View.GONE);

                }
            }

            // The badge shows the stored update count for this watch and is hidden at 0 or below.
            // Counts above 99 are shown as "99+", so 150 shows "99+" and 5 shows "5".
            int count = app.getIntValue("home_work_update_count" + msg.getWatch().getEid(), 0);
            if (count > 0) {
                MessageViewHolder.getBadgeView(holder).setVisibility(View.VISIBLE);
                if (count > 99) {
                    MessageViewHolder.getBadgeView(holder).setText("99+");
                } else {
                    MessageViewHolder.getBadgeView(holder).setText(String.valueOf(count));
                }
            } else {
                MessageViewHolder.getBadgeView(holder).setVisibility(View.GONE);
            }
            // With a stored total above 0 the status text is shown, and so is the update time if
            // one is stored. Otherwise the time is hidden and the status shows the auto-update
            // text.
            int totalCount = app.getIntValue("home_work_count" + msg.getWatch().getEid(), 0);
            if(totalCount > 0) {
                MessageViewHolder.getStatusView(holder).setVisibility(View.VISIBLE);
                MessageViewHolder.getStatusView(holder).setText(context.getString(R.string.home_work_have_each_other));
                String time = app.getStringValue("home_work_update_time" + msg.getWatch().getEid(), "");
                LogUtil.e( "list : onBindViewHolder.time  = "+msg.getWatch().getEid()+"--"+time );
                if(time != null && time.length() > 0){
                    MessageViewHolder.getTimeView(holder).setVisibility(View.VISIBLE);
                    MessageViewHolder.getTimeView(holder).setText(TimeUtil.getAllMsgTime(context, time));
                }else{
                    MessageViewHolder.getTimeView(holder).setVisibility(View.GONE);
                }
            }else{
                MessageViewHolder.getTimeView(holder).setVisibility(View.GONE);
                MessageViewHolder.getStatusView(holder).setText(context.getString(R.string.home_work_auto_update));
            }

        }

        // The position is read when the tap happens, not when the row is bound, so a row that has
        // moved still opens the watch it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                MessageItemData data = messages.get(holder.getAdapterPosition());
                Intent intent = new Intent(context,HomeWorkActivity.class);
                intent.putExtra("watch_id", data.getWatch().getEid());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return messages == null ? 0 : messages.size();
    }

    /**
     * Finds each row view once. The static getters are how onBindViewHolder reaches the private
     * fields.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView avatarView;
        private TextView titleView;
        private TextView statusView;
        private TextView timeView;
        private TextView badgeView;
        private ImageView iconView;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.layout_root);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            badgeView = itemView.findViewById(R.id.tv_badge);
            titleView = itemView.findViewById(R.id.tv_title);
            statusView = itemView.findViewById(R.id.tv_status);
            timeView = itemView.findViewById(R.id.tv_time);
            iconView = itemView.findViewById(R.id.iv_icon);
        }

        static TextView getStatusView(MessageViewHolder holder) {
            return holder.statusView;
        }

        static ImageView getAvatarView(MessageViewHolder holder) {
            return holder.avatarView;
        }

        static TextView getTimeView(MessageViewHolder holder) {
            return holder.timeView;
        }

        static TextView getTitleView(MessageViewHolder holder) {
            return holder.titleView;
        }

        static TextView getBadgeView(MessageViewHolder holder) {
            return holder.badgeView;
        }

        static ImageView getIconView(MessageViewHolder holder) {
            return holder.iconView;
        }
    }
}
