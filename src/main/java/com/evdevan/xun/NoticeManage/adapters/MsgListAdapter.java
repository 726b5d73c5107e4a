/*
 * Shows NoticeMsgData entries as rows whose holder class is chosen by each message's view type.
 * getItemViewType returns the message's own view type number, and onCreateViewHolder maps that
 * number to one holder class, using NormalNoticeItemHolder for any number it does not list.
 * onBindViewHolder hands each holder its message together with the previous message's extra data.
 * The message list and activity are kept by reference and shared with the caller.
 */
package com.evdevan.xun.NoticeManage.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.NoticeItemBinder;
import com.evdevan.xun.R;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.NoticeManage.holders.GuardMessageHolder;
import com.evdevan.xun.NoticeManage.holders.MiAiWeeklyReportHolder;
import com.evdevan.xun.NoticeManage.holders.MigrateFriendMessageHolder;
import com.evdevan.xun.NoticeManage.holders.NavigationHolder;
import com.evdevan.xun.NoticeManage.holders.NormalNoticeItemHolder;
import com.evdevan.xun.NoticeManage.holders.ReportMessageHolder;
import com.evdevan.xun.NoticeManage.holders.SafeAreaItemHolder;
import com.evdevan.xun.NoticeManage.holders.SosLocationItemHolder;
import com.evdevan.xun.NoticeManage.holders.StepsRanksItemHolder;
import com.evdevan.xun.NoticeManage.holders.StepsSportItemHolder;
import com.evdevan.xun.NoticeManage.holders.SystemMessageHolder;
import com.evdevan.xun.NoticeManage.holders.WatchChangeMessageHolder;
import com.evdevan.xun.NoticeManage.holders.WatchDownloadItemHolder;

import java.util.ArrayList;

/**
 * All holders but the migrate-friend row's (its own, with the accept and reject buttons) inflate the same layout and
 * differ only in how they bind a message.
 */
public class MsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored as passed, not copied, so the caller's later changes to this list are what the
     * adapter shows once notified.
     */
    private final ArrayList<NoticeMsgData> messages;
    /**
     * Passed to every holder created below.
     */
    private final AppCompatActivity activity;

    public MsgListAdapter(AppCompatActivity activity, ArrayList<NoticeMsgData> messages) {
        this.messages = messages;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The message's own type number is used directly as RecyclerView's view type, which is how
        // onCreateViewHolder tells rows apart.
        return messages.get(position).getViewType();
    }

    /**
     * Row 0 has no row above it, so a constant string stands in for the previous message's extra
     * data; every later row gets getExtraData() of the message at position - 1.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder created below is cast to NoticeItemBinder and bound with the message and
        // the time of the row above it.
        if (position == 0) {
            ((NoticeItemBinder)holder).bind(messages.get(position), "**********");
        } else {
            ((NoticeItemBinder)holder).bind(messages.get(position), messages.get(position - 1).getExtraData());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Java matches case labels regardless of order, so the default in the middle only catches
        // types not listed anywhere, including types listed after it such as 9 or 35. Every branch
        // returns, so nothing follows the switch.
        switch(viewType) {
            case 23:
                View guard = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_standard_head_bottom, parent, false);
                return new GuardMessageHolder(guard, activity);
            case 31:
                View migrateFriend = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_migrate_friend_message, parent, false);
                return new MigrateFriendMessageHolder(migrateFriend, activity);
            case 30:
                View report = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_standard_head_bottom, parent, false);
                return new ReportMessageHolder(report, activity);
            // Types 3 and 20 share SosLocationItemHolder.
            case 3:
            case 20:
                View sosLocation = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_standard_head_bottom, parent, false);
                return new SosLocationItemHolder(sosLocation, activity);
            // Six types, 18, 19, 26, 29, 34 and 40, share SystemMessageHolder.
            case 18:
            case 19:
            case 26:
            case 29:
            case 34:
            case 40:
                View system = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_standard_head_bottom, parent, false);
                return new SystemMessageHolder(system, activity);
            default:
                View normal = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_standard_head_bottom, parent, false);
                return new NormalNoticeItemHolder(normal, activity);
            case 9:
                View rank = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_standard_head_bottom, parent, false);
                return new StepsRanksItemHolder(rank, activity);
            case 17:
                View sport = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_standard_head_bottom, parent, false);
                return new StepsSportItemHolder(sport, activity);
            // Types 8 and 16 share WatchDownloadItemHolder.
            case 8:
            case 16:
                View download = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_standard_head_bottom, parent, false);
                return new WatchDownloadItemHolder(download, activity);
            case 13:
                View navigation = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_standard_head_bottom, parent, false);
                return new NavigationHolder(navigation, activity);
            case 24:
                View weekly = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_standard_head_bottom, parent, false);
                return new MiAiWeeklyReportHolder(weekly, activity);
            // Types 2 and 25 share SafeAreaItemHolder.
            case 2:
            case 25:
                View safeArea = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_standard_head_bottom, parent, false);
                return new SafeAreaItemHolder(safeArea, activity);
            // Types 35, 36 and 39 share WatchChangeMessageHolder.
            case 35:
            case 36:
            case 39:
                View watchChange = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_standard_head_bottom, parent, false);
                return new WatchChangeMessageHolder(watchChange, activity);
        }
    }
}
