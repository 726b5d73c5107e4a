/*
 * Shows a per-watch list of watch functions as checkboxes, lets the user switch them on or off,
 * and saves the result to the cloud as a JSON list under the value name functionlist. onCreate
 * builds a device-specific default list in data and overlays the copy cached locally for the
 * watch. Once the app-store authorisation check passes, it asks the cloud for the stored list and
 * for the watch's app list. Every cloud reply arrives in doCallBack, which refreshes the cache and
 * the rows, fills flistData with enabled app ids, or reports how a save went. The adapter edits
 * the same FunctionBean objects in data in place, and uploadFunctions serialises them from there,
 * so the row order in data is also the upload order.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.AppConfig3;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.FunctionBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CallBack;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Implements CloudCallback so each net-service request below can pass this as the listener and get
 * its reply in doCallBack.
 */
public class FunctionControlActivity extends NormalActivity implements CloudCallback {

    /**
     * Watch in focus when the screen opens; its eid names the cloud requests and is the prefix of
     * the local cache key.
     */
    private WatchData watch;
    private TextView titleText,backButton,confirmButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private FunctionAdapter2 adapter;
    private RelativeLayout contentLayout;
    /**
     * Rows shown and uploaded; created in initData and handed to the adapter by reference, so
     * changes made here or in the adapter are seen by both.
     */
    private ArrayList<FunctionBean> data;
    /**
     * Set by any checkbox click, even one that leaves the row's state as it was; the confirm
     * button uploads only when it is true and otherwise just closes.
     */
    private boolean isModify;
    /**
     * App ids whose attr is 1 in the latest app-list reply; empty until that reply arrives, and
     * while empty, switching a row on needs no confirmation.
     */
    private List<String> flistData = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.function_control_activity);
        bralalorApp = (BralalorApp) getApplication();
        watch = bralalorApp.getCurUser().getFocusWatch();
        // Order matters: initData needs the recycler view from initView, initFunctions fills the
        // list initData creates, and loadSavedFunctions can only overlay saved states once the
        // defaults exist.
        initView();
        initData();
        initListener();
        initFunctions();
        loadSavedFunctions();
        // Cloud data is fetched only after this result, and the decision reads
        // isAppStoreAuthorised rather than resultcode: authorised fetches at once; otherwise an
        // admin is asked, keyCode 1 fetches and any other key closes the screen; a non-admin only
        // sees a notice, no fetch is made, and the defaults and cached states stay on screen.
        PersonalAuth.getAuthResultFromCloud(myApp.getCurUser().getFocusWatch().getEid(), "appstore", myApp, new PersonalAuth.AuthResultListener() {
            @Override
            public void onResult(int resultcode, String extraMsg) {
                if(!PersonalAuth.isAppStoreAuthorised(myApp,myApp.getCurUser().getFocusWatch().getEid())){
                    if(myApp.isMeAdmin(myApp.getCurUser().getFocusWatch())) {
                        PersonalAuth.showAppStoreAuthorisedDialog(FunctionControlActivity.this, myApp, myApp.getCurUser().getEid(), myApp.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                            @Override
                            public void onClick(int keyCode) {
                                if(keyCode==1){
                                    fetchFunctionList();
                                    requestWatchInfo();
                                }
                                else{
                                    finish();
                                }
                            }
                        });
                    }
                    else{
                        PersonalAuth.showAppStoreAuthorisedNotAdminDialog(FunctionControlActivity.this,myApp);
                    }
                }
                else{
                    fetchFunctionList();
                    requestWatchInfo();
                }
            }
        });
    }
    /**
     * Same application object cast to BralalorApp; it is set in onCreate before any method that
     * reads it, so calling those methods earlier would throw.
     */
    private BralalorApp bralalorApp;
    /**
     * Asks for the watch's stored functionlist value; doCallBack caches the reply and merges it
     * into the rows. With no net service nothing is sent and no message appears.
     */
    public void fetchFunctionList() {
        if(bralalorApp.getNetService() != null) {

            bralalorApp.getNetService().getWatchValue(watch.getEid(), "functionlist", this);
        }
    }
    /**
     * Asks for the watch's app list; doCallBack turns the reply into flistData, which decides
     * whether switching a row on must be confirmed.
     */
    public void requestWatchInfo() {
        if(bralalorApp.getNetService() != null) {
            bralalorApp.getNetService().queryAppList(watch.getEid(), this);
        }
    }
    /**
     * Builds the default rows for the focused watch model, each with order 1 and switched on. A
     * base list of six is set first and extended with talk, or talk and classmates, for some
     * models. Every branch from the 701 check on clears the list and builds its own, so for those
     * models the base list is dropped. A model matching no branch keeps the base list. Example: a
     * 701 watch gets eight rows, plus classmates when isControledByVersion returns true for T41.
     */
    private void initFunctions(){
        data.add(new FunctionBean(AppConfig3.FUNCTION_VIDEO, "1", "1",myApp));
        data.add(new FunctionBean(AppConfig3.FUNCTION_CHAT, "1", "1",myApp));
        data.add(new FunctionBean(AppConfig3.FUNCTION_FACE_TO_FACE, "1", "1",myApp));
        data.add(new FunctionBean(AppConfig3.FUNCTION_STORY, "1", "1",myApp));
        data.add(new FunctionBean(AppConfig3.FUNCTION_LOCATION, "1", "1",myApp));
        data.add(new FunctionBean(AppConfig3.FUNCTION_SCHOOL_NOTICE, "1", "1",myApp));

        // For a 501, the T16 result picks between talk alone and talk plus classmates; a 502
        // always gets both.
        if(watch.isDevice501() && !myApp.isControledByVersion(watch, false,"T16")) {
            data.add(new FunctionBean(AppConfig3.FUNCTION_TALK, "1", "1",myApp));
        }else if((watch.isDevice501() && myApp.isControledByVersion(watch, false,"T16")) || watch.isDevice502()){
            data.add(new FunctionBean(AppConfig3.FUNCTION_TALK, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_CLASSMATES, "1", "1",myApp));
        }else if(watch.isDevice305()){
            data.add(new FunctionBean(AppConfig3.FUNCTION_TALK, "1", "1",myApp));
        }

        // From here on, a matched model replaces the whole list rather than adding to it.
        if(watch.isDevice701()){
            data.clear();
            data.add(new FunctionBean(AppConfig3.FUNCTION_VIDEO, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_CHAT, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_SCHOOL_NOTICE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_LOCATION, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_FACE_TO_FACE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_SATELLITE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_STORY, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_TALK, "1", "1",myApp));
            if (bralalorApp.isControledByVersion(watch, false, "T41")) {
                data.add(new FunctionBean(AppConfig3.FUNCTION_CLASSMATES, "1", "1", myApp));
            }
        }else if(watch.isDevice703()){
            data.clear();
            data.add(new FunctionBean(AppConfig3.FUNCTION_VIDEO, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_CHAT, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_SCHOOL_NOTICE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_LOCATION, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_FACE_TO_FACE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_AVATAR, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_STORY, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_TALK, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_ONE_KEY_CALL, "1", "1",myApp));
            // The IM row needs both a watch that is not a 760 and a true T19 version result.
            if (!watch.isDevice760() && bralalorApp.isControledByVersion(watch, false, "T19")) {
                data.add(new FunctionBean(AppConfig3.FUNCTION_IM, "1", "1", myApp));
            }
            data.add(new FunctionBean(AppConfig3.FUNCTION_CLASSMATES, "1", "1",myApp));
        }else if(watch.isDevice730()){
            data.clear();
            data.add(new FunctionBean(AppConfig3.FUNCTION_VIDEO, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_CHAT, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_SCHOOL_NOTICE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_LOCATION, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_FACE_TO_FACE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_STORY, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_TEACHER_MSG, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_TALK, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_WECHAT, "1", "1",myApp));

            if (bralalorApp.isControledByVersion(watch, false, "T28")) {
                data.add(new FunctionBean(AppConfig3.FUNCTION_ONE_KEY_CALL, "1", "1",myApp));
            }
            data.add(new FunctionBean(AppConfig3.FUNCTION_CLASSMATES, "1", "1",myApp));
        }else if(watch.isDevice710()){
            data.clear();
            data.add(new FunctionBean(AppConfig3.FUNCTION_VIDEO, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_CHAT, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_SCHOOL_NOTICE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_LOCATION, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_FACE_TO_FACE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_STORY, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_TEACHER_MSG, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_TALK, "1", "1",myApp));

            if (bralalorApp.isControledByVersion(watch, false, "T28")) {
                data.add(new FunctionBean(AppConfig3.FUNCTION_ONE_KEY_CALL, "1", "1",myApp));
            }
            data.add(new FunctionBean(AppConfig3.FUNCTION_CLASSMATES, "1", "1",myApp));
        }else if(watch.isDevice705()){
            data.clear();
            data.add(new FunctionBean(AppConfig3.FUNCTION_VIDEO, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_CHAT, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_SCHOOL_NOTICE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_LOCATION, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_FACE_TO_FACE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_STORY, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_TALK, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_ONE_KEY_CALL, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_FULL_SCREEN_TALK, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_IM, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_CLASSMATES, "1", "1",myApp));
        }else if(watch.isDevice306()){
            data.clear();
            data.add(new FunctionBean(AppConfig3.FUNCTION_VIDEO, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_CHAT, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_SCHOOL_NOTICE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_CLASSMATES, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_AVATAR, "1", "1",myApp));
        }else if(watch.isDevice307()){
            data.clear();
            data.add(new FunctionBean(AppConfig3.FUNCTION_FACE_TO_FACE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_CLASSMATES, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_CHAT, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_VIDEO, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_SCHOOL_NOTICE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_STORY, "1", "1", myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_AVATAR, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_LOCATION, "1", "1", myApp));

        }else if(watch.isDevice505()){
            data.clear();
            data.add(new FunctionBean(AppConfig3.FUNCTION_CHAT, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_VIDEO, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_SCHOOL_NOTICE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_STORY, "1", "1", myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_AVATAR, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_LOCATION, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_TALK, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_FACE_TO_FACE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_CLASSMATES, "1", "1",myApp));
        }else if(watch.isDevice560()){
            data.clear();
            data.add(new FunctionBean(AppConfig3.FUNCTION_CHAT, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_VIDEO, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_SCHOOL_NOTICE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_AVATAR, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_LOCATION, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_FACE_TO_FACE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_CLASSMATES, "1", "1",myApp));
        }else if(watch.isDevice660()){
            data.clear();
            data.add(new FunctionBean(AppConfig3.FUNCTION_VIDEO, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_CHAT, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_FACE_TO_FACE, "1", "1",myApp));
            // The only default that starts switched off; it stays off until a saved state says
            // otherwise.
            data.add(new FunctionBean(AppConfig3.FUNCTION_CLASSMATES, "1", "0",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_LOCATION, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_SCHOOL_NOTICE, "1", "1",myApp));
            data.add(new FunctionBean(AppConfig3.FUNCTION_TALK, "1", "1",myApp));
        }
    }

    /**
     * Serialises every row in list order into a JSON array and saves it as the watch's
     * functionlist value under a fresh message serial number. The reply in doCallBack decides
     * whether the sent text becomes the local cache. If the net service is null nothing is sent
     * and the screen stays open with no message.
     */
    private void uploadFunctions(){
        JSONArray saveData = new JSONArray();
        for(FunctionBean app : data){
            saveData.add(FunctionBean.toJsonObjectFromSleepTimeBean(new JSONObject(),app));
            // loadSavedFunctions filters these sub entries out again, so they exist only in the
            // uploaded and cached text, never as rows.
            if(app.functionName.equals(AppConfig3.FUNCTION_TALK)){//对讲项后面附加一个同状态的子项
                FunctionBean ipc = new FunctionBean(AppConfig3.FUNCTION_TALK_SUB,app.order,app.onoff,myApp);
                saveData.add(FunctionBean.toJsonObjectFromSleepTimeBean(new JSONObject(),ipc));
            }
        }
        int sn = TimeUtil.generateMsgSN();
        if(bralalorApp.getNetService() != null) {
            bralalorApp.getNetService().setWatchValue(watch.getEid(),watch.getFamilyId(),sn,"functionlist",saveData.toString(),this);
        }
    }

    /**
     * Must run after initView, because recyclerView is null before that, and before initFunctions,
     * which adds to data.
     */
    private void initData() {
        data = new ArrayList<FunctionBean>();
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new FunctionAdapter2(this,data);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // When something was touched, the screen stays open and waits for the save reply, and
        // doCallBack closes it on success; otherwise confirm acts like back.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isModify){
                    uploadFunctions();
                    // Made clickable while the save is pending; doCallBack clears it again when
                    // any reply arrives.
                    contentLayout.setClickable(true);
                }else{
                    finish();
                }
            }
        });
    }

    /**
     * Looks up the views of function_control_activity; the back and confirm controls are used as
     * TextViews.
     */
    private void initView() {
        titleText = (TextView) findViewById(R.id.my_center_text);
        backButton = (TextView) findViewById(R.id.back_layout_inc_button);
        confirmButton = (TextView) findViewById(R.id.back_layout_inc_button1);
        recyclerView = (RecyclerView) findViewById(R.id.key_delivery_recycler);
        contentLayout = (RelativeLayout) findViewById(R.id.function_control_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        titleText.setText(getString(R.string.lbs_family_model_function_control));
        confirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the JSON text cached under the watch's eid plus FUNCTION_LIST_KEY and overlays it on
     * the current rows. An empty string or [] skips the merge, and a parse or cast error is
     * printed and leaves the rows as they were. The list is redrawn in every case, which is also
     * how the defaults first appear. After a failed save, this puts the cached states back on the
     * rows the cache names.
     */
    public void loadSavedFunctions() {
        String saveData = bralalorApp.getStringValue(watch.getEid() + AppConfig3.FUNCTION_LIST_KEY, "");
        if (!saveData.equals("") && !saveData.equals("[]")) {
            try {
                ArrayList<FunctionBean> savedSleepTimeBeans = new ArrayList<>();
                // A top-level value that is not an array, or an element that is not an object,
                // throws here; since the merge runs only after the loop, no partial merge happens.
                JSONArray array = (JSONArray) JSONValue.parse(saveData);
                for(int i = 0; i < array.size(); i++){
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    FunctionBean saveItem = FunctionBean.toBeFunctionBean(new FunctionBean(),jsonObject,myApp);
                    if(!saveItem.functionName.equals(AppConfig3.FUNCTION_TALK_SUB)) {//去掉对讲的子项数据
                        savedSleepTimeBeans.add(saveItem);
                    }
                }
                mergeSavedStates(savedSleepTimeBeans);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * For each row, finds the first saved item with the same functionName and copies only onoff
     * and attr, keeping name, order and list position from the defaults. A matched item is
     * removed, so a repeated name in the saved list goes to the next row with that name. Saved
     * names with no row are ignored, so the cache can change states but never add rows. Example:
     * rows VIDEO on and CHAT on with saved CHAT 0 become VIDEO on, CHAT off.
     */
    private void mergeSavedStates(ArrayList<FunctionBean> savedStates) {
        for (FunctionBean item : data) {
            for (FunctionBean savedItem : savedStates) {
                if (item.functionName.equals(savedItem.functionName)) {
                    //只更新 onoff=和 attr两项
                    item.onoff = savedItem.onoff;
                    item.attr = savedItem.attr;
                    // The removal inside the for-each is followed at once by break, so the inner
                    // iterator is not advanced after the list changes.
                    savedStates.remove(savedItem);
                    break;
                }
            }
        }
    }

    @Override
    public void doCallBack(JSONObject obj, JSONObject resultObjet) {
        contentLayout.setClickable(false);
        int cmdID = (Integer) resultObjet.get("CID");
        JSONObject replyObject =(JSONObject) resultObjet.get("PL");
        JSONObject request =  (JSONObject)obj.get("PL");
        switch (cmdID) {
            // Save reply: any positive code counts as success, and the functionlist text from the
            // sent request, not from the reply, becomes the local cache before the screen closes.
            case 60032:
                contentLayout.setClickable(false);
                int replycode = CloudBridgeUtil.getCloudMsgRC(resultObjet);
                if(replycode > 0) {
                    String savedata = (String)request.get("functionlist");
                    bralalorApp.setValue(watch.getEid() + AppConfig3.FUNCTION_LIST_KEY, savedata);
                    String successtext = getString(R.string.family_card_control_success);
                    ToastUtil3.show(FunctionControlActivity.this, successtext, Toast.LENGTH_SHORT);
                    finish();
                }
                else if(replycode == -200){
                    loadSavedFunctions();
                    String failedtext = getString(R.string.family_failure_watch_no_online);
                    ToastUtil3.show(FunctionControlActivity.this, failedtext, Toast.LENGTH_SHORT);
                }
                else if(replycode == -201 || replycode == -202){
                    loadSavedFunctions();
                    String failedtext = getString(R.string.family_failure_watch_info_error);
                    ToastUtil3.show(FunctionControlActivity.this, failedtext, Toast.LENGTH_SHORT);
                }
                else if(replycode == -12){
                    loadSavedFunctions();
                    String failedtext = getString(R.string.family_card_control_failed);
                    ToastUtil3.show(FunctionControlActivity.this, failedtext, Toast.LENGTH_SHORT);
                }
                break;
            // Stored-list reply: only code 1 with non-empty text replaces the cache and merges it
            // again, so an empty value keeps the cached and default states; -202 shows a
            // not-authorised message.
            case 60022:
                int replyCode1 = CloudBridgeUtil.getCloudMsgRC(resultObjet);
                if(replyCode1 == 1){
                    String functionlist = (String)replyObject.get("functionlist");
                    if(functionlist != null && functionlist.length() > 0) {
                        bralalorApp.setValue(watch.getEid() + AppConfig3.FUNCTION_LIST_KEY, functionlist);
                        loadSavedFunctions();
                    }
                }
                else if(replyCode1 == -202){
                    String failedtext = getString(R.string.lbs_safety_fence_not_authorised);
                    ToastUtil3.show(FunctionControlActivity.this, failedtext, Toast.LENGTH_SHORT);
                }
                break;
            // App-list reply: flistData is rebuilt from scratch, keeping the app_id of each entry
            // whose attr is exactly the string 1. A missing attr or a wrong type throws and is
            // caught, keeping only the ids gathered before that entry.
            case 60092:
                if(CloudBridgeUtil.getCloudMsgRC(resultObjet) == 1) {
                    try {
                        // The local array shadows the field, which is why the field is reached
                        // through this.
                        JSONArray flistData = (JSONArray) replyObject.get("flist");
                        this.flistData.clear();
                        for (int i = 0; i < flistData.size(); i++) {
                            JSONObject preBean = (JSONObject) flistData.get(i);

                            boolean isEnable = ((String) preBean.get("attr")).equals("1");
                            if(isEnable){

                                String appId = (String)preBean.get("app_id");
                                this.flistData.add(appId);

                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Adapter over the activity's own list, one checkbox row per FunctionBean; it writes each new
     * state straight into the bean and reads and sets the activity's isModify and flistData.
     */
    class FunctionAdapter2 extends RecyclerView.Adapter<FunctionAdapter2.FunctionViewHolder> {

        Context context;
        ArrayList<FunctionBean> data;

        FunctionAdapter2(Context context, ArrayList<FunctionBean> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout parameters on the item's root element are not
            // applied.
            View view = View.inflate(context, R.layout.function_list_item, null);
            return new FunctionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FunctionViewHolder holder, int position) {
            final FunctionBean bean = data.get(position);
            holder.nameText.setText(bean.functionNameDesc);

            if("1".equals(bean.onoff)){
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isModify = true;
                    // A row that was off and is now checked is switched on at once when flistData
                    // is empty. Otherwise each app id found as a substring of functionName opens a
                    // confirmation dialog, and the row is switched on without asking only when the
                    // loop reaches the last id with no match. Any other click, including
                    // unchecking, sets onoff to 0 at once.
                    if("0".equals(bean.onoff)){

                        if(holder.checkBox.isChecked()){
                            if(flistData.size()>0){

                                //开关由关打开时，功能名包含flistData中的appId，就需要显示确认框
                                int n = 0;
                                boolean isShowDialog = false;
                                // Example: with flistData [A, B] and a name containing only B, i=0
                                // finds no match and n=1 is not the size 2; i=1 opens the dialog,
                                // so onoff stays 0 until the user approves. One dialog opens for
                                // each matching id.
                                for(int i = 0;i<flistData.size();i++){
                                    n++;
                                    String s = flistData.get(i);//flistData集合中保存来自接口返回的attr为1的appId
                                    if(bean.functionName.contains(s)){
                                        isShowDialog = true;
                                        // While the dialog is open the box shows checked but onoff
                                        // is still 0; the callback either records 1 or unchecks
                                        // the box, so the two agree again.
                                        showConfirmDialog(bean.functionNameDesc, new CallBack.ReturnCallback() {
                                            @Override
                                            public void back(Object content) {
                                                if(((String)content).equals("true")){
                                                    bean.onoff = "1";
                                                    holder.checkBox.setChecked(true);
                                                }
                                                else{
                                                    holder.checkBox.setChecked(false);
                                                }

                                            }
                                        });
                                    }else{
                                        if(n==flistData.size() && !isShowDialog){
                                            bean.onoff = "1";
                                        }
                                    }

                                }
                            }else{
                                bean.onoff = "1";
                            }
                        } else {
                            bean.onoff = "0";
                        }
                    } else {
                        bean.onoff = "0";
                    }

                }
            });
        }

        /**
         * Shows a permission prompt naming the function from the string resource nameId. The first
         * button listener reports false and the second true, and the caller treats only the string
         * true as approval. Touches outside do not cancel the dialog, so a button press decides
         * the row's state.
         */
        private void showConfirmDialog(int nameId, final CallBack.ReturnCallback callBack) {
                  Dialog dialog = DialogUtil.CustomNormalDialog( FunctionControlActivity.this,getString(R.string.save_permission_prompt ), getString(R.string.tell_student_end_authorization, "" + getString(nameId)), new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.back("false");
                    }
                }, getString(R.string.confirm), new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.back("true");
                    }
                }, getString(R.string.cancel));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Keeps the views of one function_list_item row so binding does not search the layout
         * again.
         */
        class FunctionViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView icon;
            TextView nameText;
            CheckBox checkBox;

            public FunctionViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                icon = (ImageView) itemView.findViewById(R.id.function_list_icon);
                nameText = (TextView) itemView.findViewById(R.id.function_list_name);
                checkBox = (CheckBox) itemView.findViewById(R.id.function_list_check);
            }
        }
    }

}
