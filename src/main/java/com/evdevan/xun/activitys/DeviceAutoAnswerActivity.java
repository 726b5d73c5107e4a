/*
 * Shows the watch's auto-answer modes as a selectable list and keeps the chosen mode in step with
 * the cloud and a local cache. onCreate builds the rows and shows the cached mode, then asks the
 * server for the current value. Replies to both that read and any later set request arrive in
 * doCallBack, which passes a confirmed mode through refreshAutoAnswerUi. Modes and list rows are
 * numbered differently. indexToMode and modeToIndex translate between them according to the watch
 * config's ban switch, which also decides whether the list has two rows or three.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.adapter.DeviceAutoAnswerModeAdapter;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import net.minidev.json.JSONObject;

public class DeviceAutoAnswerActivity extends NormalActivity implements CloudCallback {
    private TextView titleView;
    private ImageButton backButton;
    private RecyclerView recyclerView;
    private DeviceAutoAnswerModeAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ArrayMap<Integer,String[]> options;
    /**
     * Mode as last read or chosen, one of 0, 1 or 2; it starts at 1, the same default used when
     * the cache has no entry.
     */
    private int mode = 1;
    /**
     * Mode last loaded from the cache or confirmed by the server; only refreshAutoAnswerUi writes
     * it.
     */
    private int savedMode;
    /**
     * Row index matching the mode, derived by modeToIndex; the initial 2 is replaced in onCreate
     * when loadAutoAnswerMode runs.
     */
    private int selectedIndex = 2;

    /**
     * Watch in focus when the screen opened; used for the device checks, the set request and the
     * cache key written back.
     */
    private WatchData watch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        StatusBarUtil.setStatusBarColor(this, R.color.transparent);
        setContentView(R.layout.activity_device_auto_answer);
        watch = ((BralalorApp)getApplication()).getCurUser().getFocusWatch();
        // The order matters: initData needs the RecyclerView found by initViews, and initListener
        // and loadAutoAnswerMode need the adapter built by initData. The cached mode is shown
        // before the network reply can replace it.
        initViews();
        initData();
        initListener();
        loadAutoAnswerMode();
        fetchAutoAnswerSetting();
    }

    private void loadAutoAnswerMode(){
        // The cache key is the watch eid followed by a fixed suffix, the same key
        // refreshAutoAnswerUi writes. A missing entry yields "1", and the stored text must be an
        // integer for parseInt.
        mode = Integer.parseInt(myApp.getStringValue(myApp.getCurUser().getFocusWatch().getEid()+"watch_auto_receive","1"));
        refreshAutoAnswerUi();
    }

    /**
     * 根据index获取对应的mode
     *
     * @param index 列表位置
     * @return 对应的mode
     */
    private int indexToMode(int index){
        // With the ban switch on, the list has two rows: row 0 is mode 0 and row 1 is mode 1.
        // Otherwise there are three rows: row 1 is mode 2 and row 2 is mode 1, matching the row
        // order built in initData.
        if(myApp.getCurWatchConfigData().isSwitch_ban_auto_answer_now()){
            //自动应答开关灰色的情况
            if(index == 0){
                return 0;
            }else {
                return 1;
            }
        }else {
            if(index == 0){
                return 0;
            }else if(index == 1){
                return 2;
            }else {
                return 1;
            }
        }
    }



    /**
     * Inverse of indexToMode. With the switch on, any nonzero mode lands on row 1. With it off,
     * any mode other than 0 or 2 lands on row 2. Example with the switch off: mode 2 gives row 1,
     * and indexToMode(1) gives 2 back.
     */
    private int modeToIndex(int mode){
        if(myApp.getCurWatchConfigData().isSwitch_ban_auto_answer_now()){
            //自动应答开关灰色的情况
            if(mode == 0){
                return 0;
            }else{
                return 1;
            }
        }else {
            if(mode == 0){
                return 0;
            }else{
                if(mode == 2){
                    return 1;
                }else {
                    return 2;
                }

            }
        }


    }


    private boolean isAutoAnswerAllowed()
    {
        // Starts as allowed. For the two checked device kinds, the result of the app's version
        // check against the given tag replaces it.
        boolean ctrl = true;
        if(watch.isDevice102()){
            ctrl = myApp.isControledByVersion(watch,true,"T29");
        }else if(watch.isDevice105() && watch.getDeviceType().equals("SW105")){
            ctrl = myApp.isControledByVersion(watch,true,"T10");
        }
        return ctrl;
    }

    private void fetchAutoAnswerSetting() {
        // Asks for the auto_answer key of the focused watch, with this activity as callback so the
        // reply arrives in doCallBack. Without a net service nothing is sent and the cached mode
        // stays on screen.
        String eid = myApp.getCurUser().getFocusWatch().getEid();
        String keys[] = {"auto_answer"};
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendMapMGet(eid, keys, this);
        }

    }

    private void sendAutoAnswerSetting(String mode){
        if (myApp.getNetService()!=null){
            // The mode travels as its decimal string, and the reply is handled in doCallBack.
            myApp.getNetService().sendCloudMapSetAutoSn(watch.getEid(),watch.getFamilyId(),"auto_answer",mode,this);
        }
    }

    @Override
    public void doCallBack(JSONObject retObj, JSONObject plObj) {
        // Replies are told apart by their CID, which is cast straight to Integer.
        int CID = (Integer)plObj.get("CID");

        //1.设置CID:E60032 的回复
        if (CID == 60032){
            int rc = CloudBridgeUtil.getCloudMsgRC(plObj);
            // Success commits the request's mode. On failure savedMode keeps the old value, so
            // tapping the same row again resends it. Error codes not listed here show nothing.
            if(rc>0){
                // The committed mode is read from the auto_answer entry under PL in retObj, not
                // from plObj.
                mode = Integer.parseInt((String) ((JSONObject) retObj.get("PL")).get("auto_answer"));
                refreshAutoAnswerUi();
            }
            else {
                if (rc==-200){
                    ToastUtil3.showToast(this, getString(R.string.device_offline), Toast.LENGTH_SHORT);
                }
                else if (rc == -201 || rc == -202){
                    ToastUtil3.showToast(this,getString(R.string.tip_net_unreachq),Toast.LENGTH_SHORT);
                }
                else if (rc==-12){
                    ToastUtil3.showToast(this,getString(R.string.tip_device_action_timeout_2),Toast.LENGTH_SHORT);
                }
            }
        }
        //2.获取数据信息  CID:E60052
        else if (CID == 60052){
            int rc = CloudBridgeUtil.getCloudMsgRC(plObj);
            // Only rc 1 counts as success for the read, whereas the set reply accepts any positive
            // rc.
            if (rc == 1){
                JSONObject payloadObj = (JSONObject) plObj.get("PL");
                String tmodestr = (String)payloadObj.get("auto_answer");
                // A missing or empty value leaves both the current mode and the list as they are.
                if(tmodestr != null && tmodestr.length()>0){
                    mode = Integer.parseInt(tmodestr);
                    refreshAutoAnswerUi();
                }
            }
            else {
                // Any unsuccessful read shows the same network tip, whatever the code.
                ToastUtil3.showToast(this, getString(R.string.tip_net_unreachq), Toast.LENGTH_SHORT);
            }

        }

    }

    private void refreshAutoAnswerUi(){
        // Marks the shown mode as confirmed and moves the highlighted row to match. It also writes
        // the mode back to the per-watch cache so the next visit starts from it.
        savedMode = mode;
        selectedIndex = modeToIndex(savedMode);
        adapter.setSelectedPosition(selectedIndex);
        adapter.notifyDataSetChanged();
        myApp.setValue(watch.getEid()+"watch_auto_receive",Integer.toString(mode));
    }

    private void onIndexChanged(int index){
    }

    private void initData() {
        options = new ArrayMap<>();
        // Each row is keyed by its list position and holds two strings; row 0 is present in both
        // layouts.
        options.put(0,new String[]{getString(R.string.str_auto_answer_location),getString(R.string.str_auto_answer_record)});
        //  自动应答开关灰色的情况
        if (myApp.getCurWatchConfigData().isSwitch_ban_auto_answer_now()){
            if (myApp.getCurWatchConfigData().getSupport_auto_answer_newtime()){
                options.put(1,new String[]{getString(R.string.s_receive_kin),getString(R.string.s_receive_kin_whitelist)});
            }else {
                options.put(1,new String[]{getString(R.string.s_receive_end),getString(R.string.s_receive_end_whitelist)});
            }
        }else {
            options.put(1,new String[]{getString(R.string.s_receive_smart),getString(R.string.s_receive_smart_photo)});
            if (myApp.getCurWatchConfigData().getSupport_auto_answer_newtime()){
                options.put(2,new String[]{getString(R.string.s_receive_kin),getString(R.string.s_receive_kin_whitelist)});
            }else {
                options.put(2,new String[]{getString(R.string.s_receive_end),getString(R.string.s_receive_end_whitelist)});
            }
        }
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceAutoAnswerModeAdapter(this,options,false);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter.setOnItemClickLitener(new DeviceAutoAnswerModeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 2 exists only when the ban switch is off; if the version check refuses
                // it, a tip is shown and no state changes.
                if (position==2 && !isAutoAnswerAllowed()){
                    ToastUtil3.showTip(DeviceAutoAnswerActivity.this, DeviceAutoAnswerActivity.this.getText(R.string.s_device_unrealized).toString());
                    return;
                }
                selectedIndex = position;
                mode = indexToMode(selectedIndex);
                // Example with the switch off: savedMode is 1 and row 1 is tapped, so indexToMode
                // gives 2. Because that differs, "2" is sent; savedMode and the cache change only
                // when the success reply calls refreshAutoAnswerUi.
                if(savedMode != mode){
                    //发送指令给设备
                    onIndexChanged(mode);
                    sendAutoAnswerSetting(Integer.toString(mode));
                }
            }
        });
    }

    private void initViews() {
        titleView = (TextView)findViewById(R.id.a_title_tv);
        titleView.setText(getText(R.string.s_device_auto_answer_mode));
        backButton = (ImageButton)findViewById(R.id.a_title_back_ib);
        recyclerView = (RecyclerView)findViewById(R.id.dvice_auto_answer_rv);
    }

}
