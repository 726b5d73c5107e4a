/*
 * Shows a watch's challenge medals in a three-column grid and opens a detail page for a tapped
 * medal. onCreate resolves the watch and handler, creates the item list, hands that same list to
 * the adapter, then requests the medal list. A successful reply replaces the list's contents in
 * place and posts to the handler, whose callback tells the adapter to redraw. A tap passes the
 * item's fields and the watch eid to SportChallDetailActivity.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welderex.wear.IntCallback;
import com.welderex.wear.OnItemClickListener;
import com.welderex.wear.DomainConfig;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MyHandler;
import com.evdevan.xun.utils.Sport2Utils;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.alipayLoginUtil.NetworkRequestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONObject;

/**
 * Challenge medal page.
 */
public class SportChallActivity extends NormalActivity {

    /**
     * Looked up from the "watchEid" intent extra; its eid keys the medal request and the detail
     * page.
     */
    private WatchData watchData;
    /**
     * The adapter holds this same list object, so it must be mutated in place, never reassigned.
     */
    private List<Map<String, String>> challengeItems;
    private RecyclerView challengeList;
    private ChallengeAdapter adapter;
    private MyHandler handler;

    /**
     * Only code 0 replaces the items; any other code keeps the current list. clear and addAll
     * mutate the list the adapter already holds.
     */
    private void parseChallengeResult(String result) {
        int code = Sport2Utils.getIntFromResult(result, "code");
        if (code == 0) {
            challengeItems.clear();
            challengeItems.addAll(Sport2Utils.parseChallListByResult(result));
        }
    }

    /**
     * Redraws the whole grid, since the list contents are replaced wholesale.
     */
    private void refreshChallengeList() {
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        challengeItems = new ArrayList<Map<String, String>>();
    }

    private void initView() {
        challengeList = (RecyclerView) this.findViewById(R.id.rv_challenge);
        // Three medals per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        challengeList.setLayoutManager(gridLayoutManager);
        adapter = new ChallengeAdapter(this, challengeItems);
        challengeList.setAdapter(adapter);
    }

    private void initListener() {
        TextView titleBarText = (TextView) this.findViewById(R.id.tv_wifiSetting);
        titleBarText.setText(R.string.str_steps_chllange);
        this.findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes challengeItems, the same list the adapter binds from.
                Map<String, String> data = challengeItems.get(position);
                Intent intent = new Intent(SportChallActivity.this, SportChallDetailActivity.class);
                intent.putExtra("name", data.get("name"));
                intent.putExtra("brighticon", data.get("brighticon"));
                intent.putExtra("gloomyicon", data.get("gloomyicon"));
                intent.putExtra("copytext", data.get("copytext"));
                intent.putExtra("isactived", data.get("isactived"));
                intent.putExtra("activeratio", data.get("activeratio"));
                intent.putExtra("detailsicon", data.get("detailsicon"));
                intent.putExtra("watchEid", watchData.getEid());
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the medal list with type 1. On success the reply is parsed and code 1 is posted to
     * refresh the grid; on failure it only logs and the grid stays as it was.
     */
    private void loadMedalList() {
        // get network to get data
        JSONObject params = new JSONObject();
        params.put("eid", watchData.getEid());
        params.put("type", 1);
        String valueJs = params.toJSONString();
        NetworkRequestUtils.getInstance(this).getNetWorkRequest(valueJs,
                myApp.getNetService().getSessionId(), myApp.getToken(),
                DomainConfig.getInstance().getServerUrl() + "/v2/getMedalList", new NetworkRequestUtils.OperationCallback() {

                    @Override
                    public void onFail(String result) {
                        LogUtil.e("result:" + result);
                    }

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("result:" + result);
                        parseChallengeResult(result);
                        handler.sendEmptyMessage(1);
                    }
                });
    }

    /**
     * Must run first: loadMedalList needs both watchData and the handler.
     */
    private void initWatchAndHandler() {
        Intent intent = getIntent();
        String watchEid = intent.getStringExtra("watchEid");
        watchData = myApp.getCurUser().queryWatchDataByEid(watchEid);
        // Any posted code refreshes the grid.
        handler = new MyHandler(this, new IntCallback() {
            @Override
            public void onResult(int resultCallback) {
                refreshChallengeList();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_chall);
        initWatchAndHandler();
        initData();
        initView();
        initListener();
        loadMedalList();
    }

    /**
     * Binds challenge maps into grid cells and reports taps through the listener set by
     * setItemClickListener.
     */
    class ChallengeAdapter extends RecyclerView.Adapter<ChallengeViewHolder> {
        List<Map<String, String>> items;
        Context context;
        OnItemClickListener itemClickListener;

        public ChallengeAdapter(Context context, List<Map<String, String>> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull ChallengeViewHolder holder, int position) {
            int pos = position;
            Map<String, String> challItem = items.get(position);
            String challName = challItem.get("name");
            String copyText = challItem.get("copytext");
            holder.copyText.setText(copyText);
            String iconStr;
            if (challItem.get("isactived").equals("1")) {
                iconStr = challItem.get("brighticon");
                String activeTime = challItem.get("activetime");
                String formatStr = TimeUtil.formatTimeYYYYMMDD(activeTime);
                String activeText = getString(R.string.str_steps_chall_obtain, formatStr);
                holder.copyText.setText(activeText);
            } else {
                iconStr = challItem.get("gloomyicon");
            }
            // Glide loads the icon string into the cell's image view.
            Glide.with(context).load(iconStr).into(holder.icon);
            holder.nameText.setText(challName);
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps before a listener is set are ignored.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, pos);
                    }
                }
            });
        }

        @NonNull
        @Override
        public ChallengeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated without a parent, so the item layout is not attached to the grid here.
            View itemView = View.inflate(context, R.layout.challenge_grid_item, null);
            ChallengeViewHolder viewHolder = new ChallengeViewHolder(itemView);
            return viewHolder;
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Caches the icon, name, description and click-area views of one grid cell.
     */
    class ChallengeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout clickArea;
        ImageView icon;
        TextView nameText;
        TextView copyText;

        public ChallengeViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_grid);
            nameText = itemView.findViewById(R.id.tv_title);
            copyText = itemView.findViewById(R.id.tv_des);
            clickArea = itemView.findViewById(R.id.rl_challenge);
        }
    }
}
