/*
 * Shows the focused watch's app whitelist as a four-column grid and lets the user toggle an edit
 * mode. Each onResume refetches the whitelist through WatchControlService. It rebuilds
 * whiteAppList with one status-0 entry for each app id, adds a trailing placeholder and pushes the
 * list to the adapter. Tapping the placeholder opens AppWhiteAddActivity with the full app list
 * and the whitelist. That screen finishes after saving, so returning here triggers onResume and a
 * fresh fetch.
 */
package com.evdevan.xun.watchcontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderex.wear.CloudCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.watchcontrol.adapter.AppItemAdapter;
import com.evdevan.xun.watchcontrol.bean.AppBean;
import com.evdevan.xun.watchcontrol.bean.AppWhiteListBean;
import com.evdevan.xun.watchcontrol.service.WatchControlService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class AppWhiteListActivity extends NormalActivity implements View.OnClickListener {
    private List<AppBean> mAppList = new ArrayList<AppBean>();
    private List<AppWhiteListBean> whiteAppList = new ArrayList<AppWhiteListBean>();
    /**
     * Placeholder tile, with id "default" and status -1, appended after every reload so that it
     * sits in the last grid position and opens the add screen.
     */
    private AppWhiteListBean addDefault = new AppWhiteListBean("default",-1);
    private WatchData focusWatch;
    private ImageView mBtnBack;
    private TextView tvEdit;
    /**
     * True while the header shows the edit label; the header click toggles it, and each reload
     * resets it to true.
     */
    private Boolean isEdit = true;
    private RecyclerView rv;
    private AppItemAdapter adapter;
    private BralalorApp myApp;

    private void initData() {
        if (myApp.getNetService() != null) {
            WatchControlService.getInstance(myApp).getControlAppWhitelist(focusWatch.getEid(), new CloudCallback() {
                @Override
                public void doCallBack(JSONObject sourceData, JSONObject jRoot) {
                    whiteAppList.clear();
                    JSONObject json_data = (JSONObject)jRoot.get("PL");
                    if(json_data != null){
                        String appStrings = (String)json_data.get("control_app_whitelist");
                        // Requires more than two characters, so an empty array string "[]" leaves
                        // only the placeholder in the list.
                        if ((appStrings != null)&&(appStrings.length() > 2)) {
                            JSONArray appArray = (JSONArray) JSONValue.parse(appStrings);
                            if (appArray != null) {
                                // Copies the parsed array into a string array, then wraps each id
                                // in an entry with status 0.
                                String[] app_ids = new String[appArray.size()];
                                appArray.toArray(app_ids);
                                for (int i = 0; i < appArray.size(); i++) {
                                    AppWhiteListBean temp = new AppWhiteListBean(app_ids[i],0);
                                    whiteAppList.add(temp);
                                }
                            }
                        }
                    }
                    // The placeholder is appended even when the payload is missing or empty, so
                    // the grid always ends with the add tile.
                    whiteAppList.add(addDefault);
                    adapter.replaceData(whiteAppList);
                    isEdit = true;
                    tvEdit.setText(R.string.edit);
                }
            });
        }

    }
    private void initViews() {
        mBtnBack = findViewById(R.id.btn_back);
        rv = findViewById(R.id.rv);
        tvEdit = findViewById(R.id.tv_edit);
        mBtnBack.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4,LinearLayoutManager.VERTICAL,false);
        rv.setLayoutManager(gridLayoutManager);
        // The adapter holds the same whiteAppList instance that initData clears and refills, so
        // status changes made in place show after notifyDataSetChanged.
        adapter = new AppItemAdapter(AppWhiteListActivity.this, mAppList, myApp, whiteAppList);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the last position, the placeholder, reacts; taps on real apps do nothing
                // here.
                if(position == whiteAppList.size()-1){
                    Intent intent = new Intent(AppWhiteListActivity.this,AppWhiteAddActivity.class);
                    intent.putExtra("appArray", (Serializable) mAppList);
                    intent.putExtra("whiteAppList", (Serializable) whiteAppList);
                    startActivity(intent);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        if(v==mBtnBack){
            finish();
        }else if(v == tvEdit){
            // Entering edit mode sets every real entry to status 3; leaving it resets the entries
            // to 0, and that loop stops before the last slot.
            if(isEdit){
                isEdit = false;
                tvEdit.setText(R.string.complete);
                for(int i=0;i<whiteAppList.size();i++){
                    if(!whiteAppList.get(i).getApp_id().equals("default"))
                        whiteAppList.get(i).setAppStatus(3);
                }
            }else{
                isEdit = true;
                tvEdit.setText(R.string.edit);
                for(int i=0;i<whiteAppList.size()-1;i++){
                    if(!whiteAppList.get(i).getApp_id().equals("default"))
                        whiteAppList.get(i).setAppStatus(0);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_list);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.watchControlBg));
        mAppList = (List<AppBean>)getIntent().getSerializableExtra("appArray");
        // With no app list passed in, the screen finishes, because the add screen needs that list.
        if((mAppList == null)||(mAppList.size() == 0)){
            finish();
        }
        myApp = (BralalorApp) getApplication();
        focusWatch = myApp.getCurUser().getFocusWatch();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching in onResume rather than onCreate keeps the grid current after returning from
        // the add screen.
        initData();
    }
}
