/*
 * Shows a three-column grid of challenge medals for the watch whose eid arrives in the "watchEid"
 * intent extra. In onCreate, the watch and a refresh handler are set up first, then the empty
 * list, then the grid and its adapter, which shares that same list object, and last the medal
 * request. The request posts the eid and type 1 to the steps domain's getMedalList endpoint. On
 * success, the reply is parsed into the shared list and message 1 is sent to the handler, whose
 * callback refreshes the adapter. On failure the reply is only logged, so the grid keeps its
 * current contents.
 */
package com.evdevan.xun.sportsV3.newSportHealth.activity;

import android.content.Context;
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
import com.welderex.wear.DomainConfig;
import com.welderex.wear.IntCallback;
import com.welderex.wear.ItemClickListener3;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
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

public class NewSportChallActivity extends NormalActivity {
    private MyHandler handler;
    private WatchData watch;
    private List<Map<String,String>> challList;
    private RecyclerView recyclerView;
    private ChallListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sport_chall);
        loadWatchData();
        // Must run before initView, because the adapter takes this list object and later refreshes
        // rely on it being the same instance.
        initData();
        initView();
        initListener();
        requestMedalList();

    }
    private void initData(){
        challList = new ArrayList<>();
    }
    private void initListener(){
        TextView titleText = findViewById(R.id.popup_title);
        titleText.setText(R.string.sport3_challenge_title);

        findViewById(R.id.popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView(){
        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ChallListAdapter(this,challList);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Each row's name, icon and text come from string map keys, and the isactived value chooses
     * between the bright and gloomy icons.
     */
    class ChallListAdapter extends RecyclerView.Adapter<ChallViewHolder>{
        Context context;
        List<Map<String,String>> items;
        ItemClickListener3 itemClickListener;
        public ChallListAdapter(Context context, List<Map<String, String>> items) {
            this.context = context;
            this.items = items;
        }
        @Override
        public void onBindViewHolder(@NonNull ChallViewHolder holder, int position) {
            Map<String,String> mapData = items.get(position);
            String name = mapData.get("name");
            String copyText = mapData.get("copytext");
            // Shows the copy text by default; activated medals overwrite it below with the
            // activation date.
            holder.copyText.setText(copyText);
            String iconUrl;
            // Activated medals show the bright icon and their activation date
            if(mapData.get("isactived").equals("1")){
                iconUrl = mapData.get("brighticon");
                // The raw activetime value is formatted by TimeUtil into a date and inserted into
                // the activation-time string.
                copyText = getString(R.string.sport3_challenge_activation_time, TimeUtil.formatTimeYYYYMMDD(mapData.get("activetime")));
                holder.copyText.setText(copyText);
            }else{
                iconUrl = mapData.get("gloomyicon");
            }
            Glide.with(context).load(iconUrl).into(holder.iconView);
            holder.nameText.setText(name);
            // Captures the position from this bind and passes it to the listener, but only when
            // setItemClickListener has set one.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(v,position);
                    }
                }
            });
        }

        @NonNull
        @Override
        public ChallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so the layout_ attributes on the row's root element are not
            // applied.
            View rootView = View.inflate(context,R.layout.content_sport_challenge_activity,null);
            return new ChallViewHolder(rootView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
        public void setItemClickListener(ItemClickListener3 itemClickListener){
            this.itemClickListener = itemClickListener;
        }
    }
    class ChallViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView nameText;
        TextView copyText;
        RelativeLayout container;
        public ChallViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameText = itemView.findViewById(R.id.title);
            copyText = itemView.findViewById(R.id.copyText);
            container = itemView.findViewById(R.id.rl_chall_activity);
        }
    }
    private void loadWatchData(){
        String watchEid = getIntent().getStringExtra("watchEid");
        watch = myApp.getCurUser().queryWatchDataByEid(watchEid);
        // The callback ignores its int result and only refreshes the adapter; requestMedalList's
        // success path triggers it by sending message 1.
        handler = new MyHandler(this, new IntCallback() {
            @Override
            public void onResult(int result) {
                refreshAdapter();
            }
        });
    }
    private void requestMedalList() {
        // Needs loadWatchData to have run first, because the body reads the watch's eid.
        JSONObject res = new JSONObject();
        res.put("eid", watch.getEid());
        res.put("type",1);
        String bodyParam = res.toJSONString();
        String url = DomainConfig.getInstance().getStepsDomain()+"/v2/getMedalList";
        NetworkRequestUtils netWorkRequestUtils = NetworkRequestUtils.getInstance(this);
        // The body is sent together with the app's network session id and token.
        netWorkRequestUtils.getNetWorkRequest(bodyParam, myApp.getNetService().getSessionId(), myApp.getToken(), url, new NetworkRequestUtils.OperationCallback() {
            @Override
            public void onFail(String result) {
                LogUtil.e("result:" + result);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("result:" + result);
                parseChallResult(result);
                // Sent after every successful reply, even when parseChallResult did not change the
                // list.
                handler.sendEmptyMessage(1);
            }
        });

    }

    private void parseChallResult(String result){
        // Only a code of 0 replaces the list; any other code leaves the previous items in place.
        if(Sport2Utils.getIntFromResult(result,"code") == 0){
            // Clears and refills the list in place, because the adapter holds this same object; a
            // new list would not reach the grid.
            challList.clear();
            challList.addAll(Sport2Utils.parseChallListByResult(result));
        }
    }
    private void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }
}
