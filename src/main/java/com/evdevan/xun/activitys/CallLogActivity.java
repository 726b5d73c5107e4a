/*
 * Shows a paged list of one watch's call records fetched from the cloud. onCreate resolves the
 * watch from the intent extra, checks the network and the call-record authorisation, then sends a
 * first page request from a fixed start key. doCallBack parses each reply into callLogs, refreshes
 * the adapter and builds nextKey from the last record, which a scroll to the bottom or the
 * load-more button feeds back into sendCallLogRequest. isLoading keeps repeated scroll events from
 * sending a request while one is pending, and a null nextKey marks the last page. Names from the
 * watch's phone whitelist replace record names, both when a record is parsed and when a
 * contact-load event arrives.
 */
package com.evdevan.xun.activitys;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.LoadingDialog4;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.adapter.CallLogAdapter;
import com.evdevan.xun.beans.CallLogData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Implementing CloudCallback lets this instance be set as the callback of each request, so replies
 * arrive in doCallBack.
 */
public class CallLogActivity extends NormalActivity implements View.OnClickListener, CloudCallback {
    private ImageButton backButton;
    private RecyclerView recyclerView;
    private CallLogAdapter adapter;
    /**
     * Shared with the adapter as its backing list; pages are appended in arrival order and the
     * list is never cleared here.
     */
    private ArrayList<CallLogData> callLogs;
    private RelativeLayout emptyView;
    private WatchData watchData;
    private String watchEid;
    /**
     * Paging cursor. It becomes null after a reply without NextKey or with an empty list, and
     * sendCallLogRequest then shows the last-page toast instead of sending.
     */
    private String nextKey;
    private LoadingDialog4 loadingDialog;
    private RelativeLayout footerLayout;
    private Button loadMoreButton;
    /**
     * Set true only by the scroll listener before it sends. It is cleared when a reply is handled
     * or when the key is empty.
     */
    private boolean isLoading = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calllog);
        // Requires extras carrying "watch_id".
        watchEid = getIntent().getExtras().getString("watch_id");
        watchData  = myApp.getCurUser().queryWatchDataByEid(watchEid);
        callLogs = new ArrayList<>();

        // Without a matching watch the screen closes before views or requests are set up, since
        // later code dereferences watchData.
        if (watchData == null) {
            finish();
            return;
        }
        initViews();
        // Observed with this activity as lifecycle owner, so already loaded records get nicknames
        // once the contact fetch succeeds.
        LiveEventBus
                .get("connect", ConnectEvent.class)
                .observe(this, event -> {
                    if (event.getEventName().equals("com.evdevan.xun.action.get.contact.success")) {
                        applyContactNicknames();
                    }
                });
        // When offline, no authorisation check or request is made; only a toast and the empty view
        // are shown.
        if (myApp.getNetService()!=null&&myApp.getNetService().isNetworkConnected()){
            // The cloud authorisation result is fetched first, then the local check in the
            // callback decides whether loading may start.
            PersonalAuth.getAuthResultFromCloud(watchData.getEid(), "callRecord", myApp,
                    (index, msg) -> {
                        if (!PersonalAuth.isCallLogeAuthorised(myApp,watchData.getEid())){
                            // Only an admin is offered the grant dialog: choice 1 starts loading
                            // and any other choice closes the screen. A non-admin only sees an
                            // information dialog and nothing is loaded.
                            if (myApp.isMeAdmin(watchData)) {
                                PersonalAuth.showCallLogAuthorisedDialog(CallLogActivity.this, myApp, myApp.getCurUser().getEid(), watchData.getEid(), i -> {
                                    if (i == 1) {
                                        // Start key: "EP/<eid>/CALLLOG/" plus the first 14
                                        // characters of the ordered form of a fixed time string.
                                        // It is built the same way in the already-authorised
                                        // branch, and syncCallLog is also asked for this watch.
                                        nextKey = "EP/"+watchEid+"/CALLLOG/"+(TimeUtil.getOrderTime("21000101010101001").substring(0,14));
                                        sendCallLogRequest(nextKey);
                                        if (myApp.getNetService()!=null){
                                            myApp.getNetService().syncCallLog(watchEid);
                                        }
                                    } else {
                                        finish();
                                    }
                                });
                            } else {
                                PersonalAuth.showCallLogAuthorisedNotAdminDialog(CallLogActivity.this, myApp);
                            }
                        }else{
                            nextKey = "EP/"+watchEid+"/CALLLOG/"+(TimeUtil.getOrderTime("21000101010101001").substring(0,14));
                            sendCallLogRequest(nextKey);
                            if (myApp.getNetService()!=null){
                                myApp.getNetService().syncCallLog(watchEid);
                            }
                        }
                    }
            );
        }else {
            ToastUtil3.showToast(this,getString(R.string.network_disconnect), Toast.LENGTH_SHORT);
            updateEmptyState();
        }



    }

    private void sendCallLogRequest(String key) {
        // A null or empty key means there are no more pages; isLoading is reset so the scroll
        // listener can fire again.
        if (key==null||key.length()==0){
            isLoading = false;
            String s=this.getString(R.string.call_log_last_page);
            ToastUtil3.showDefaultToast(this,s);
            return;
        }
        // Shown only if not already visible, and not cancellable by an outside tap; doCallBack
        // dismisses it.
        if (loadingDialog!=null&&!loadingDialog.isShowing()){
            loadingDialog.setOutsideCancelable(false);
            loadingDialog.show();
        }
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(CallLogActivity.this);
        JSONObject reqDataObj = new JSONObject();
        reqDataObj.put("Key",key);
        // Asks for up to 20 records starting at the given key.
        reqDataObj.put("Size",20);
        // Sent as cloud message 40121; its reply is matched in doCallBack by CID 40122.
        myMsgData.setReqMsg(myApp.obtainCloudMsgContent(40121, reqDataObj));
        if (myApp.getNetService()!=null){
            myApp.getNetService().sendNetMsg(myMsgData);
        }
    }

    private void initViews() {
        TextView tvTitle=(TextView)findViewById(R.id.activity_title);
        tvTitle.setText(getString(R.string.calllog_title));
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        adapter = new CallLogAdapter(this, callLogs);
        recyclerView = findViewById(R.id.recycler_View);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Gives every item, including the first, a 36-pixel top gap.
        recyclerView.addItemDecoration(new SpacingItemDecoration2(36));
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.empty_view);
        // Created here, so sendCallLogRequest shows a dialog only once initViews has run.
        loadingDialog = new LoadingDialog4(CallLogActivity.this, R.style.FullWidthDialog, getString(R.string.loading), null, true);
        footerLayout = findViewById(R.id.footer_layout);
        loadMoreButton = findViewById(R.id.load_more_button);
        loadMoreButton.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward scrolls never trigger paging.
                if (dy > 0) {//向下滑动时
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    //本次加载完毕后，总单元数
                    int totalItemCount = layoutManager.getItemCount();
                    //本次刷新的可见单元中最后一个可见单元索引
                    int lastItem = 0;
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        //是否正在加载单元
                        if (!isLoading&&lastItem >= (totalItemCount - 1)) {
                            if (CallLogActivity.this.myApp.getNetService() != null && CallLogActivity.this.myApp.getNetService().isNetworkConnected()) {
                                isLoading = true;
                                sendCallLogRequest(nextKey);
                            } else {
                                ToastUtil3.showToast(CallLogActivity.this, CallLogActivity.this.getString(R.string.network_disconnect), Toast.LENGTH_SHORT);
                            }
                        }
                    }


                }
            }
        });
    }
    /**
     * Inner class; the offset is fixed at construction and applied to each item regardless of
     * position.
     */
    class SpacingItemDecoration2 extends RecyclerView.ItemDecoration {
        private final int topOffset;

        public SpacingItemDecoration2(int topOffset) {
            this.topOffset = topOffset;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // 对于每个 item，不论位置如何都设置顶部的间隔
            outRect.top = topOffset;
        }



    }

    /**
     * Records whose number has a non-empty whitelist nickname get that nickname. All others keep
     * their current name, and the whole list is then redrawn.
     */
    private void applyContactNicknames() {
        for (int i=0;i<callLogs.size();i++){
            CallLogData callLogData = callLogs.get(i);
            String number = callLogData.getNumber();
            if (number!=null&&number.length()>0){
                PhoneNumber phoneWhiteData = myApp.getPhoneWhiteDataByNumber(watchEid, number);
                if (phoneWhiteData!=null){
                    String nickname = phoneWhiteData.nickname;
                    if (nickname!=null&&nickname.length()>0){
                        callLogData.setName(phoneWhiteData.nickname);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void doCallBack(JSONObject request, JSONObject response) {
        LogUtil.d("doCallBackCallLog",response.toString());
        // The CID is cast straight to Integer; only 40122 is handled and any other CID is ignored.
        int cid_res = (Integer) response.get("CID");
        int rc_res = CloudBridgeUtil.getCloudMsgRC(response);
        JSONObject plData = (JSONObject) response.get("PL");
        switch (cid_res){
            case 40122:
                // A destroyed activity returns before any view or the dialog is touched.
                if (CommonUtil.isDestroy(this)){return;}
                try {
                    if (loadingDialog!=null&&loadingDialog.isShowing()){
                        // runOnUiThread posts the dismiss to the main thread, or runs it at once
                        // if already there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                            }
                        });
                    }
                    isLoading = false;
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Result code 1 appends records in server order. Codes -201 and -202 show the
                // network toast, and other codes only end the loading state above.
                if (rc_res == 1){
                    if (plData!=null){
                        JSONArray jsonArray = (JSONArray) plData.get("List");
                        for (int i=0;i<jsonArray.size();i++){
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            CallLogData callLogData = parseCallLog(jsonObject);
                            callLogs.add(callLogData);
                        }
                        adapter.notifyDataSetChanged();
                        updateNextKey(plData, jsonArray);
                        // An empty first page leaves the empty view that onResume showed.
                        if (callLogs.size()>0){
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                }else if (rc_res == -201||rc_res==-202){
                    ToastUtil3.showToast(this,getString(R.string.network_disconnect), Toast.LENGTH_SHORT);
                }
                break;

        }

    }

    /**
     * Example: watchEid "W1" and last record Key "K9" give "EP/W1/CALLLOG/K9". A missing NextKey
     * or an empty list sets null, which ends paging.
     */
    private void updateNextKey(JSONObject plData, JSONArray jsonArray) {
        if (plData.containsKey("NextKey")&&jsonArray.size()>0){
            JSONObject lastCallLog = (JSONObject) jsonArray.get(jsonArray.size() - 1);
            String lastKey = (String) lastCallLog.get("Key");
            this.nextKey = "EP/"+watchEid+"/CALLLOG/"+lastKey;
        }else {
            nextKey = null;
        }
    }

    /**
     * A non-empty whitelist nickname for the number takes precedence over the server's "name". An
     * empty or missing number keeps the server name.
     */
    private CallLogData parseCallLog(JSONObject jsonObject) {
        CallLogData callLogData = new CallLogData();
        callLogData.setWatchEid(watchEid);
        String name = (String) jsonObject.get("name");
        String number = (String) jsonObject.get("number");
        if (number!=null&&number.length()>0){
            PhoneNumber phoneWhiteData = myApp.getPhoneWhiteDataByNumber(watchEid, number);
            if (phoneWhiteData!=null){
                String nickname = phoneWhiteData.nickname;
                if (nickname!=null&&nickname.length()>0){
                    name = phoneWhiteData.nickname;
                }
            }

        }
        callLogData.setName(name);
        callLogData.setNumber(number);

        callLogData.setLocalNumber((String) jsonObject.get("local_num"));
        // "000" is appended to the time text before ordering, so a time of 1700 is passed as
        // "1700000".
        callLogData.setTimestamp(TimeUtil.getOrderTime(jsonObject.get("time")+"000"));
        // Any exception while reading or casting "duration" records the duration as 0.
        try{
            callLogData.setDuration((Integer) jsonObject.get("duration"));
        }catch (Exception e){
            callLogData.setDuration(0);
        }
        callLogData.setType((Integer) jsonObject.get("type"));
        return callLogData;
    }

    @Override
    public void onClick(View view) {
        if (view == backButton){
            finish();
        }else if (view == loadMoreButton){
            // Hides the footer, then requests the page at the current cursor; a null cursor gives
            // the last-page toast.
            footerLayout.setVisibility(View.GONE);
            sendCallLogRequest(nextKey);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so the empty view stays visible until the first non-empty
        // reply.
        updateEmptyState();
    }

    private void updateEmptyState() {
        if (callLogs.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog reference is cleared afterwards, and the null checks in sendCallLogRequest
        // and doCallBack then skip it.
        if (loadingDialog!=null&&loadingDialog.isShowing()){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
        loadingDialog = null;
    }
}
