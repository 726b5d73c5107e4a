/*
 * Lets the user pick more apps to add to the focused watch's app whitelist. onCreate reads the
 * full app list and the current whitelist from the intent. It builds one candidate entry for each
 * app that is not already whitelisted and hands the candidates to a four-column grid adapter.
 * Tapping save merges the current whitelist with the candidates marked status 2. It then uploads
 * the app ids as a JSON array under "control_app_whitelist" and closes the screen when the server
 * answers.
 */
package com.evdevan.xun.watchcontrol.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.CloudCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.watchcontrol.adapter.AppItemAdapter;
import com.evdevan.xun.watchcontrol.bean.AppBean;
import com.evdevan.xun.watchcontrol.bean.AppWhiteListBean;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class AppWhiteAddActivity extends NormalActivity {
    private List<AppBean> mAppList = new ArrayList<AppBean>();
    /**
     * Whitelist received from the caller; its last element is the add placeholder appended by the
     * list screen, not a real app.
     */
    private List<AppWhiteListBean> whiteAppList = new ArrayList<AppWhiteListBean>();
    /**
     * One candidate for each app not yet whitelisted, shared with the adapter; saveData reads back
     * each candidate's status.
     */
    private List<AppWhiteListBean> whiteAppAddList = new ArrayList<AppWhiteListBean>();
    private WatchData focusWatch;
    private Button btn_long_save;
    private RecyclerView rv;
    private AppItemAdapter adapter;
    private BralalorApp myApp;

    private void initData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4,LinearLayoutManager.VERTICAL,false);
        rv.setLayoutManager(gridLayoutManager);
        adapter = new AppItemAdapter(AppWhiteAddActivity.this, mAppList, myApp, whiteAppAddList);
        rv.setAdapter(adapter);
    }
    private void initViews() {
        rv = findViewById(R.id.rv);
        btn_long_save = findViewById(R.id.btn_long_save);
        btn_long_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
    }

    private void saveData() {
        List<AppWhiteListBean> saveList = new ArrayList<AppWhiteListBean>(whiteAppList);
        // Drops the trailing placeholder so it is not uploaded; for example, three whitelisted
        // apps plus the placeholder leave three ids.
        saveList.remove(saveList.size()-1);
        for (int i=0;i<whiteAppAddList.size();i++){
            // Candidates all start at status 1 in onCreate, so only those switched to 2 while on
            // screen are added, and each is saved with status 1.
            if(whiteAppAddList.get(i).getAppStatus()==2){
                saveList.add(new AppWhiteListBean(whiteAppAddList.get(i).getApp_id(),1));
            }
        }
        if (myApp.getNetService() != null) {
            JSONArray whiteArray = new JSONArray();
            for (int i = 0; i< saveList.size(); i++){
                whiteArray.add(saveList.get(i).getApp_id());
            }
                // The screen closes only from the server callback; without a network service
                // nothing is sent and the screen stays open.
                myApp.getNetService().setMapValue(focusWatch.getEid(), focusWatch.getFamilyId(),"control_app_whitelist",whiteArray.toString(), new CloudCallback() {
                    @Override
                    public void doCallBack(JSONObject sourceData, JSONObject jRoot) {
                        finish();
                    }
                });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_add);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.watchControlBg));
        mAppList = (List<AppBean>)getIntent().getSerializableExtra("appArray");
        whiteAppList = (List<AppWhiteListBean>)getIntent().getSerializableExtra("whiteAppList");
        for(int i=0;i<mAppList.size();i++){
            AppWhiteListBean whiteListBean = new AppWhiteListBean(mAppList.get(i).getApp_id(),1);
            whiteAppAddList.add(whiteListBean);
        }
        for(int i=0;i<mAppList.size();i++){  //过滤已添加的app
            // Stops before the last whitelist entry, which is the placeholder, and removes the
            // candidate whose app id is already whitelisted.
            for(int j=0;j<whiteAppList.size()-1;j++){
                if(mAppList.get(i).getApp_id().equals(whiteAppList.get(j).getApp_id())){
                    for (int k=0;k<whiteAppAddList.size();k++){
                        if(whiteAppAddList.get(k).getApp_id().equals(mAppList.get(i).getApp_id())){
                            whiteAppAddList.remove(k);
                        }
                    }
                }
            }
        }
        // myApp and focusWatch must be set before initData builds the adapter and before a save
        // can run, since both use them.
        myApp = (BralalorApp) getApplication();
        focusWatch = myApp.getCurUser().getFocusWatch();
        initViews();
        initData();
    }


}
