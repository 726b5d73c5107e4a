/*
 * Shows one row per watch in a RecyclerView, with the watch's masked head image, its nickname, and
 * up to three optional action layouts chosen by that device's configuration. The adapter keeps no
 * list of its own. getItemCount and onBindViewHolder both read app.getWatchList() each time they
 * run, so a change to that list shows only after the adapter is notified. Taps on the four action
 * icons go to the listener given at construction, along with the watch bound to that row.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.OnWatchItemActionListener;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.ImageUtil;

public class AllWatchAdapter extends RecyclerView.Adapter<AllWatchAdapter.WatchItemViewHolder> {
    /**
     * The activity's Application cast to BralalorApp. The cast throws ClassCastException if the
     * application is of another type.
     */
    private BralalorApp app;
    private Context context;
    private OnWatchItemActionListener listener;

    /**
     * The activity acts both as the Context for resources and as the source of the application
     * object. The listener may be null, and then every action tap does nothing.
     */
    public AllWatchAdapter(Activity activity, OnWatchItemActionListener listener) {
        this.context = activity;
        this.app = (BralalorApp) activity.getApplication();
        this.listener = listener;
    }

    /**
     * Asks the app for a drawable built from the file at headPath, keyed by the watch's eid, with
     * default_head passed along. ImageUtil then draws it under the index_card_head_bg mask.
     */
    private void showHead(ImageView imageView, WatchData watchData) {
        String headPath = watchData.getHeadPath();
        ImageUtil.setMaskImage(imageView, R.drawable.index_card_head_bg, this.app.getHeadDrawableByFile(this.context.getResources(), headPath, watchData.getEid(), R.drawable.default_head));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull WatchItemViewHolder watchItemViewHolder, final int i) {
        // Position i indexes straight into the app's live watch list, so row order is that list's
        // order.
        final WatchData watchData = (WatchData) this.app.getWatchList().get(i);
        showHead(watchItemViewHolder.headImage, watchData);
        watchItemViewHolder.nickname.setText(watchData.getNickname());
        // The config is looked up by device type, current version and machine serial. 0 (VISIBLE)
        // shows a layout and 8 (GONE) removes it from layout, so hidden rows leave no blank space.
        if (this.app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_video_call()) {
            watchItemViewHolder.videoCallLayout.setVisibility(0);
        } else {
            watchItemViewHolder.videoCallLayout.setVisibility(8);
        }
        // This test is negated. The ban-call layout shows when switch_ban_call_to_device is false
        // and is hidden when it is true.
        if (!this.app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_ban_call_to_device()) {
            watchItemViewHolder.banCallLayout.setVisibility(0);
        } else {
            watchItemViewHolder.banCallLayout.setVisibility(8);
        }
        if (this.app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).isSwitch_call_monitor_device()) {
            watchItemViewHolder.monitorLayout.setVisibility(0);
        } else {
            watchItemViewHolder.monitorLayout.setVisibility(8);
        }
        // watchData is fixed when the row binds; each action reports the holder's current adapter
        // position. A null listener makes every tap a no-op.
        watchItemViewHolder.firstActionIcon.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (AllWatchAdapter.this.listener != null) {
                    AllWatchAdapter.this.listener.onFirstActionClick(watchData, watchItemViewHolder.getAdapterPosition());
                }
            }
        });
        watchItemViewHolder.secondActionIcon.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (AllWatchAdapter.this.listener != null) {
                    AllWatchAdapter.this.listener.onSecondActionClick(watchData, watchItemViewHolder.getAdapterPosition());
                }
            }
        });
        watchItemViewHolder.thirdActionIcon.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (AllWatchAdapter.this.listener != null) {
                    AllWatchAdapter.this.listener.onThirdActionClick(watchData, watchItemViewHolder.getAdapterPosition());
                }
            }
        });
        watchItemViewHolder.fourthActionIcon.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (AllWatchAdapter.this.listener != null) {
                    AllWatchAdapter.this.listener.onFourthActionClick(watchData, watchItemViewHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public WatchItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        WatchItemViewHolder watchItemViewHolder = new WatchItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_all_watch, viewGroup, false));
        // A holder marked not recyclable is never reused for another position, so rows that scroll
        // in get newly created holders and a full bind.
        watchItemViewHolder.setIsRecyclable(false);
        return watchItemViewHolder;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Read live from the app on every call, matching the list that onBindViewHolder indexes.
        return this.app.getWatchList().size();
    }

    /**
     * Looks up each child view once, when the row is inflated. findViewById returns null for an id
     * missing from item_all_watch, and a null icon would then fail when onBindViewHolder sets its
     * click listener.
     */
    class WatchItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout banCallLayout;
        ImageView fourthActionIcon;
        ImageView headImage;
        LinearLayout monitorLayout;
        TextView nickname;
        LinearLayout videoCallLayout;
        TextView firstActionLabel = null;
        ImageView secondActionIcon = null;
        TextView secondActionLabel = null;
        ImageView thirdActionIcon = null;
        TextView thirdActionLabel = null;
        ImageView firstActionIcon = null;
        LinearLayout extraLayout = null;

        public WatchItemViewHolder(@NonNull View view) {
            super(view);
            this.headImage = (ImageView) view.findViewById(R.id.headImg);
            this.nickname = (TextView) view.findViewById(R.id.nickName);
            this.firstActionIcon = (ImageView) view.findViewById(R.id.first_action_icon);
            this.firstActionLabel = (TextView) view.findViewById(R.id.first_action_label);
            this.secondActionIcon = (ImageView) view.findViewById(R.id.second_action_icon);
            this.secondActionLabel = (TextView) view.findViewById(R.id.second_action_label);
            this.thirdActionIcon = (ImageView) view.findViewById(R.id.third_action_icon);
            this.thirdActionLabel = (TextView) view.findViewById(R.id.third_action_label);
            this.fourthActionIcon = (ImageView) view.findViewById(R.id.fourth_action_icon);
            this.banCallLayout = (LinearLayout) view.findViewById(R.id.ll_ban_call_tophone);
            this.videoCallLayout = (LinearLayout) view.findViewById(R.id.ll_video_call);
            this.monitorLayout = (LinearLayout) view.findViewById(R.id.ll_monitor);
            this.extraLayout = (LinearLayout) view.findViewById(R.id.ll_extra);
        }
    }
}
