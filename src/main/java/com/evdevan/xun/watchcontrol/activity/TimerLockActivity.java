/*
 * Manages up to ten timed lock entries for the focused watch. initData fetches the JSON list under
 * "lock_time_list" and parses it with Gson into TimeLockBean objects. It falls back to two preset
 * entries when the list is empty. Tapping an entry or the add button opens TimerSetActivity for a
 * result. onActivityResult then adds, replaces or removes an entry in mDataList, and setData
 * uploads the whole list back under the same key. intentPosition and isIntendAdd carry which entry
 * was opened across that round trip.
 */
package com.evdevan.xun.watchcontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welderex.wear.CloudCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.watchcontrol.adapter.TimeLockAdapter;
import com.evdevan.xun.watchcontrol.bean.TimeLockBean;
import com.evdevan.xun.watchcontrol.service.WatchControlService;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

public class TimerLockActivity extends NormalActivity implements View.OnClickListener {
    private ImageView mBtnBack;
    private Button btAdd;
    private WatchData focusWatch;
    private RecyclerView rv;
    private BralalorApp myApp;
    private TimeLockAdapter adapter;
    /**
     * Two preset entries shown when the server holds no list; they occupy positions 0 and 1.
     */
    private TimeLockBean defaultData1 = new TimeLockBean("1111100","07","30","16","30","0","0");
    private TimeLockBean defaultData2 = new TimeLockBean("0000011","22","30","07","00","1","1");
    private List<TimeLockBean> mDataList = new ArrayList<TimeLockBean>();
    /**
     * Index of the entry opened in TimerSetActivity; onActivityResult replaces or removes the
     * entry at this index.
     */
    int intentPosition = 0;
    /**
     * True when the pending result is for a new entry rather than an edit of the entry at
     * intentPosition.
     */
    boolean isIntendAdd = false;

    private void initData() {
        if (myApp.getNetService() != null) {
            WatchControlService.getInstance(myApp).getLockTimeList(focusWatch.getEid(), new CloudCallback() {
                @Override
                public void doCallBack(JSONObject sourceData, JSONObject jRoot) {
                    JSONObject json_data = (JSONObject) jRoot.get("PL");
                    if(json_data != null){
                        String dataStrings = (String) json_data.get("lock_time_list");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<TimeLockBean>>() {}.getType();
                        // Replaces the list object entirely; a null result from Gson becomes an
                        // empty list, which then receives the presets.
                        mDataList = gson.fromJson(dataStrings,type);
                        if(mDataList ==null)mDataList = new ArrayList<TimeLockBean>();
                        if(mDataList.size() ==0){
                            mDataList.add(defaultData1);
                            mDataList.add(defaultData2);
                            adapter.replaceData(mDataList);
                        }
                        // The adapter must be given the new list object, because mDataList was
                        // reassigned above.
                        adapter.replaceData(mDataList);
                    }
                }
            });
        }

    }

    private void initViews() {
        mBtnBack = findViewById(R.id.btn_back);
        btAdd = findViewById(R.id.bt_add);
        rv = findViewById(R.id.rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv.setLayoutManager(linearLayoutManager);
        adapter = new TimeLockAdapter(mDataList,this,focusWatch.getEid(),focusWatch.getFamilyId());
        rv.setAdapter(adapter);
    }
    private void initListener() {
        mBtnBack.setOnClickListener(this);
        btAdd.setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(TimerLockActivity.this,TimerSetActivity.class);
                // Positions 0 and 1 open the editor with intent_type 0; every later position uses
                // intent_type 1, the same type the add button sends.
                if(position>1){
                    intent.putExtra("intent_type",1);
                }else{
                    intent.putExtra("intent_type",0);
                }
                intentPosition = position;
                isIntendAdd = false;
                intent.putExtra("data", (Serializable) mDataList.get(position));
                startActivityForResult(intent,1);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_lock);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.watchControlBg));
        myApp = (BralalorApp) getApplication();
        focusWatch = myApp.getCurUser().getFocusWatch();
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if(v==mBtnBack){
            finish();
        }else if(v==btAdd){
            // Caps the list at ten entries; when ten are already present, the add button only
            // shows a toast.
            if(mDataList.size() >= 10 ){
                Toast.makeText(this,"最多设置10个定时锁定",Toast.LENGTH_SHORT).show();
            }else{
                isIntendAdd = true;
                Intent intent = new Intent(this,TimerSetActivity.class);
                intent.putExtra("intent_type",1);
                startActivityForResult(intent,1);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with isIntendAdd appends the returned entry and points intentPosition at it;
        // otherwise the result overwrites the entry at intentPosition. A result code of 2 removes
        // that entry.
        if(resultCode == RESULT_OK){
            TimeLockBean intentData = (TimeLockBean) data.getSerializableExtra("data");
            if(isIntendAdd){
                mDataList.add(intentData);
                adapter.replaceData(mDataList);
                intentPosition = mDataList.size()-1;
                isIntendAdd = false;
            }else{
                mDataList.set(intentPosition,intentData);
                adapter.replaceData(mDataList);
            }
        }else if(resultCode == 2){  //删除
            mDataList.remove(intentPosition);
            adapter.replaceData(mDataList);
        }
        // Runs for every result code, including cancellation, so the full list is uploaded after
        // each visit to the editor.
        setData();
    }

    private void setData() {
        // Uses fastjson to turn the beans into a JSON array string; initData reads the same string
        // back with Gson.
        JSONArray dataArray = new JSONArray();
        dataArray.addAll(mDataList);
        if (myApp.getNetService() != null) {
            myApp.getNetService().setMapValue(focusWatch.getEid(), focusWatch.getFamilyId(),"lock_time_list",dataArray.toString(), new CloudCallback() {
                @Override
                public void doCallBack(JSONObject sourceData, JSONObject jRoot) {
                }
            });
        }
    }
    /**
     * Returns true as soon as one entry has onoff equal to "1", and false for an empty list or
     * when no entry does.
     */
    private boolean isControl(List<TimeLockBean> mDataList){
        boolean isControl = false;
        for (int i=0;i<mDataList.size();i++){
            if(mDataList.get(i).getOnoff().equals("1")){
                isControl = true;
                break;
            }
        }
        return isControl;
    }
}
