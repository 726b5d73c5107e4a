/*
 * Shows the watch's function switches, read from the cloud key functionlist, and writes the user's
 * choices back. requestFunctionList asks the net service for the value, doCallBack caches the
 * reply per watch eid, and loadFunctionListFromCache rebuilds two lists from that cache:
 * mFunctionListAll with every entry and mFunctionList with the visible ones, which the adapter
 * shares. Turning a switch on needs confirmation; turning it off does not. onComplete saves only
 * if a switch was touched, and the save reply either opens the main screen or reloads the cached
 * list. The back key is ignored.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.AppConfig3;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.heytap.msp.mobad.api.R;
import com.evdevan.xun.beans.FunctionBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CallBack;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class BindFunctionControlActivity extends NormalActivity implements CloudCallback {

    private FunctionAdapter2 adapter;
    private WatchData watchData;
    private LinearLayoutManager layoutManager;
    private String watchId;
    /**
     * Rows shown on screen. The adapter holds this same object, so it is only cleared and
     * refilled, never replaced.
     */
    private ArrayList<FunctionBean> mFunctionList;
    /**
     * Every cached entry, including ones with other attr values and the companion, so a save can
     * send back entries the user never saw.
     */
    private ArrayList<FunctionBean> mFunctionListAll;
    private RecyclerView recyclerView;
    private TextView titleView;
    private RelativeLayout  contentLayout;
    /**
     * Set by any tap on a switch, even one whose confirmation is cancelled, and never reset. It
     * decides whether onComplete saves or just leaves.
     */
    private boolean pendingToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_function_manager);
        Intent intent = getIntent();
        watchId = intent.getStringExtra("watch_id");
        watchData = myApp.getCurUser().queryWatchDataByEid(watchId);
        initViews();
        initData();
        requestFunctionList();
    }


    private void initData(){
        mFunctionList = new ArrayList<>();
        mFunctionListAll = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FunctionAdapter2(this, mFunctionList);
        recyclerView.setAdapter(adapter);
    }

    private void initViews(){
        findViewById(R.id.btnLeftButton).setVisibility(View.GONE);
        titleView = findViewById(R.id.tvTitle);
        titleView.setText(R.string.title_restore_home_settings);
        recyclerView = findViewById(R.id.rv_function_manager);
        contentLayout = findViewById(R.id.realContent);
    }


    /**
     * Every cached entry in mFunctionListAll is sent except the companion, with on/off taken from
     * mFunctionList. Whenever the linked function appears, a
     * companion entry with the same order, on/off state and attr is added right after it, so the
     * two always go out matching.
     */
    private void saveFunctionList() {
        JSONArray results = new JSONArray();
        for(FunctionBean functionBean : mFunctionListAll) {
            if (AppConfig3.LINKED_COMPANION_FUNCTION_NAME.equals(functionBean.functionName)) {
                continue;
            }
            // Copies the on/off choice back by name. Shown beans are the same objects as in
            // mFunctionListAll, so this usually finds the entry itself; entries not shown keep
            // their cached value.
            for(FunctionBean newBean : mFunctionList) {
                if (functionBean.functionName.equals(newBean.functionName)) {
                    functionBean.onoff = newBean.onoff;
                    break;
                }
            }
            JSONObject newObject = FunctionBean.toJsonObjectFromSleepTimeBean(new JSONObject(),functionBean);
            results.add(newObject);

            if (functionBean.functionName.equals(AppConfig3.LINKED_FUNCTION_NAME)) {
                FunctionBean newBean = new FunctionBean(AppConfig3.LINKED_COMPANION_FUNCTION_NAME, functionBean.order, functionBean.onoff, myApp);
                newBean.attr = functionBean.attr;
                JSONObject extObject = FunctionBean.toJsonObjectFromSleepTimeBean(new JSONObject(), newBean);
                results.add(extObject);
            }
        }
        // A fresh sequence number tags the set request. With no net service nothing is sent and no
        // reply arrives, so the screen stays as it is.
        int index = TimeUtil.generateMsgSN();
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendCloudMapSetWithSn(watchData.getEid(), watchData.getFamilyId(), index, "functionlist", results.toString(), this);
        }
    }


    /**
     * The callback receives the string true from OK and false from Cancel. The message reuses the
     * hide-app text with the function's name resource filled in.
     */
    private void showConfirmDialog(int stringId, final CallBack.ReturnCallback callback ){
        Dialog mCustomDialog = DialogUtil.CustomNormalDialog(this,
                this.getString(R.string.header_title_aleart),
                this.getString(R.string.content_hide_app_tip, "" + this.getString(stringId)),
                new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.back("false");
                    }
                }, this.getString(R.string.icon_cancel), new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.back("true");
                    }
                }, this.getString(R.string.icon_ok));
        mCustomDialog.show();
    }

    @Override
    public void doCallBack(JSONObject reqMsg, JSONObject rcpPkt) {
        contentLayout.setClickable(false);
        int cid = (Integer) rcpPkt.get("CID");
        JSONObject reqPl = (JSONObject)rcpPkt.get("PL");
        JSONObject rcpPl = (JSONObject)reqMsg.get("PL");
        switch (cid) {
            // Reply carrying the stored list. On RC 1 a non-empty list is cached under the eid
            // plus KEY_FUNCTION_LIST_SUFFIX and loaded; an empty or missing one leaves both lists
            // empty. RC -202 only toasts, and other codes do nothing.
            case 60022:
                int ret = CloudBridgeUtil.getCloudMsgRC(rcpPkt);
                if (ret == 1) {
                    String functionList = (String) reqPl.get("functionlist");
                    if (functionList != null && functionList.length()>0) {
                        myApp.setValue(watchData.getEid() + AppConfig3.KEY_FUNCTION_LIST_SUFFIX, functionList);
                        loadFunctionListFromCache();
                    }
                }else if (ret == -202){
                    ToastUtil3.showToastWithDuration(this, this.getString(R.string.cloud_fail), 0);
                }
                break;
            // Reply to the save. On any positive RC the list that was sent, taken from the request
            // payload, becomes the new cache before the screen moves to the main screen. Codes
            // -200, -201, -202 and -12 reload the cache with different toasts, which discards
            // unsaved toggles. Other non-positive codes change nothing, and pendingToggle stays
            // true, so the next Complete saves again.
            case 60032:
                contentLayout.setClickable(false);
                int rc = CloudBridgeUtil.getCloudMsgRC(rcpPkt);
                if (rc > 0) {
                    String functionlist = (String) rcpPl.get("functionlist");
                    myApp.setValue(watchData.getEid() + AppConfig3.KEY_FUNCTION_LIST_SUFFIX, functionlist);
                    ToastUtil3.showToastWithDuration(this, this.getString(R.string.function_update_success), 0);
                    myApp.startMainActivity(this, null);
                    finish();
                } else if (rc == -200) {
                    loadFunctionListFromCache();
                    ToastUtil3.showToastWithDuration(this, this.getString(R.string.function_update_set_error), 0);
                }  else if (rc == -201 || rc == -202) {
                    loadFunctionListFromCache();
                    ToastUtil3.showToastWithDuration(this, this.getString(R.string.cloud_fail), 0);
                } else if ( rc == -12) {
                    loadFunctionListFromCache();
                    ToastUtil3.showToastWithDuration(this, this.getString(R.string.family_temp_cann_by_change), 0);
                }
                break;
            default:
                break;
        }
    }

    public void onComplete(View view){
        // With pending changes the screen stays open, sends the list and makes contentLayout
        // clickable until a reply arrives. Otherwise it goes straight to the main screen.
        if(pendingToggle){
            saveFunctionList();
            contentLayout.setClickable(true);
        }else{
            myApp.startMainActivity(this, null);
            finish();
        }
    }

    /**
     * An empty cache or "[]" skips parsing but still refreshes the adapter. Both lists are cleared
     * first and entries are then appended to them. A parse error is only printed, and entries added
     * before it stay. Only attr "1" entries are shown, never the companion entry, since saving
     * regenerates it from the linked function.
     */
    public void loadFunctionListFromCache() {
        // Cleared in place rather than reassigned because the adapter keeps a reference to
        // mFunctionList.
        mFunctionList.clear();
        mFunctionListAll.clear();
        String cache = myApp.getStringValue(watchData.getEid() + AppConfig3.KEY_FUNCTION_LIST_SUFFIX, "");
        if(!cache.equals("") && !cache.equals("[]")) {
            try {
                JSONArray array = (JSONArray) JSONValue.parse(cache);
                JSONObject obj;
                for (int i = 0; i < array.size(); i++) {
                    obj = (JSONObject) array.get(i);
                    FunctionBean bean = FunctionBean.toBeFunctionBean(new FunctionBean(), obj, myApp);
                    mFunctionListAll.add(bean);
                    // Example: an entry with attr 0 is kept in mFunctionListAll and sent back on
                    // save, but it never appears as a row.
                    if("1".equals(bean.attr)){
                        if (AppConfig3.LINKED_COMPANION_FUNCTION_NAME.equals(bean.functionName)) {
                        }else{
                            mFunctionList.add(bean);
                        }
                    }
                }
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
    }


    public void requestFunctionList() {
        // With no net service no request is made and the list stays empty.
        if (myApp.getNetService() != null) {
            myApp.getNetService().requestCloudKeyValue(watchData.getEid(), "functionlist", this);
        }
    }


    /**
     * Draws the list passed to it, which is mFunctionList itself, so clearing and refilling that
     * list followed by notifyDataSetChanged updates the rows.
     */
    class FunctionAdapter2 extends RecyclerView.Adapter<FunctionAdapter2.FunctionViewHolder> {
        Context context;
        ArrayList<FunctionBean> functions;

        FunctionAdapter2(Context context, ArrayList<FunctionBean> functions){
            this.context = context;
            this.functions = functions;

        }
        @Override
        public FunctionAdapter2.FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View convertView = View.inflate(context, R.layout.list_function_manager_item, null);
            return new FunctionViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(@NonNull final FunctionAdapter2.FunctionViewHolder holder, final int position) {
            final FunctionBean bean = functions.get(position);
            holder.nameView.setText(bean.functionNameDesc);
            if("1".equals(bean.onoff)){
                holder.toggleBox.setChecked(true);
            }else{
                holder.toggleBox.setChecked(false);
            }
            // A CheckBox flips its checked state before onClick runs, so isChecked already shows
            // the new state. Going from 0 to checked opens the confirm dialog: OK sets onoff to 1,
            // and Cancel unchecks the box again. Any bean whose onoff is not 0 is set to 0 without
            // confirmation.
            holder.toggleBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingToggle = true;
                    if("0".equals(bean.onoff)){
                        if (holder.toggleBox.isChecked()) {
                            showConfirmDialog(bean.functionNameDesc, new CallBack.ReturnCallback() {
                                @Override
                                public void back(Object msg) {
                                    if (((String) msg).equals("true")) {
                                        bean.onoff = "1";
                                        holder.toggleBox.setChecked(true);
                                    }else{
                                        holder.toggleBox.setChecked(false);
                                    }
                                }
                            });
                        }
                    }else{
                        bean.onoff = "0";
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return functions.size();
        }

        class FunctionViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView nameView;
            CheckBox toggleBox;
            View itemView;
            public FunctionViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.iconView = itemView.findViewById(R.id.iv_function_manager_icon);
                this.nameView = itemView.findViewById(R.id.tv_function_manager_name);
                this.toggleBox = itemView.findViewById(R.id.tb_function_manager_on_off);
            }
        }
    }

    /**
     * Empty body without a call to super, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {

    }

}
