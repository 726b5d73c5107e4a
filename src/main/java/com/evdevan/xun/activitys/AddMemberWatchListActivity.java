/*
 * Lists the app user's watches and, when one is tapped, opens the family member screen for that
 * watch's family. initView finds the title bar and RecyclerView before initData copies the watch
 * list once and attaches MemberWatchAdapter, which reads that list directly. Each row's top and
 * bottom padding and its foreground drawable depend on its position, so the rows together form one
 * rounded group.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.familyMemberManager.version02.activitys.FamilyMemberV2Activity;
import com.evdevan.xun.miCustomViews.CollapsingTitleBar;
import com.evdevan.xun.utils.ImageUtil;

import java.util.ArrayList;

public class AddMemberWatchListActivity extends NormalActivity {
    private BralalorApp app;
    private MemberWatchAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Filled once in initData by copying the app's list, and left empty when getMyApp returns
     * null.
     */
    private ArrayList<WatchData> watchList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558438);
        // initView must run first because initData sets the layout manager and adapter on
        // recyclerView.
        initView();
        initData();
    }

    private void initData() {
        app = getMyApp();
        if(app != null){
            watchList.addAll(app.getWatchList());
        }
        adapter = new MemberWatchAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }
    private void initView() {
        CollapsingTitleBar mCollapsingTitleBar = (CollapsingTitleBar) findViewById(R.id.collapsing_title_bar);
        mCollapsingTitleBar.setTitle(2131886175);
        mCollapsingTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mCollapsingTitleBar.setMenuVisibility(View.GONE);
        recyclerView = findViewById(R.id.notify_msg_recycler_view);
    }

    /**
     * Inner, non-static class so it can read the activity's watchList, resources and drawables.
     */
    class MemberWatchAdapter extends RecyclerView.Adapter<WatchViewHolder>{
        Context context;
        MemberWatchAdapter(Context context){
            this.context = context;
        }


        @NonNull
        @Override
        public WatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(2131559308,parent,false);
            return new WatchViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WatchViewHolder holder, int position) {
            WatchData watchData = watchList.get(position);

            holder.nameView.setText(watchData.getNickname());

            // 加载头像
            ImageUtil.setMaskImage(holder.avatarView, 2131232509, getMyApp().getHeadDrawableByFile(
                    getResources(), watchData.getHeadPath(), watchData.getEid(), 2131232146));

            // 设置点击事件（确保点击区域覆盖整个item）
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FamilyMemberV2Activity.class);
                    // The watch's family id is the only extra passed to the member screen.
                    intent.putExtra("family_id", watchData.getFamilyId());
                    context.startActivity(intent);
                }
            });
            // Worked example: at density 3.0 radiusPx is 36, so the first row gets 36 px top
            // padding, the last row 36 px bottom padding, and a single row gets both.
            int radiusPx = (int) (12.0f * getResources().getDisplayMetrics().density);
            int paddingTopPx = position == 0 ? radiusPx : 0; // 第一项保留上半圆空间
            int paddingBottomPx = position == getItemCount() - 1 ? radiusPx : 0; // 最后一项保留下半圆空间
            holder.foregroundView.setPadding(holder.foregroundView.getPaddingLeft(), paddingTopPx, holder.foregroundView.getPaddingRight(), paddingBottomPx);
            // The single-row case is checked first, so one item uses its own drawable rather than
            // the first-row one.
            if (getItemCount() == 1) {
                holder.foregroundView.setForeground(getDrawable(2131231378));
            } else if (position == 0) {
                holder.foregroundView.setForeground(getDrawable(2131231379));
            } else if (position == getItemCount() - 1) {
                holder.foregroundView.setForeground(getDrawable(2131231377));
            } else {
                holder.foregroundView.setForeground(getDrawable(2131231376));
            }
        }

        @Override
        public int getItemCount() {
            return watchList.size();
        }
    }

    /**
     * Looks up the capsule background, avatar and name views once per inflated row.
     */
    static class WatchViewHolder extends RecyclerView.ViewHolder {
        View foregroundView;
        ImageView avatarView;
        TextView nameView;
        public WatchViewHolder(@NonNull View itemView) {
            super(itemView);
            foregroundView = itemView.findViewById(R.id.background_capsule_view);
            avatarView = itemView.findViewById(R.id.iv_watch_avatar);
            nameView = itemView.findViewById(R.id.tv_watch_name);
        }
    }

}
