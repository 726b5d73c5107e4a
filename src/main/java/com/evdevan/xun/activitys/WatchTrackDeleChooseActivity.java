/*
 * Shows the track files stored on a watch and lets the user pick some and delete them through the
 * cloud. onCreate looks up the watch from the intent, builds the views, opens a waiting dialog
 * with a countdown timer, subscribes to "connect" events and sends a list request (sub_action
 * 114). The list response fills trackList, which the inner TrackAdapter reads directly, and stops
 * the dialog and countdown. A delete response with rc 1 sends a new list request. setEditMode
 * swaps the header buttons and shows per-row check boxes, whose state the adapter keeps by row
 * position.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ItemClickListener3;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.ViewClickListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.Timer;
import com.evdevan.xun.views.DividerItemDecoration;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class WatchTrackDeleChooseActivity extends NormalActivity implements View.OnClickListener, LoadingDialog2.ConfirmCallback{

    private TextView titleText;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TrackAdapter adapter;
    private WatchData watch;
    private List<String> trackList = new ArrayList<>();
    private RelativeLayout emptyLayout;
    private ImageButton backButton,addButton;
    private TextView backText,actionText;
    private Button manageButton,selectAllButton;
    /**
     * True while rows show check boxes. onClick and the list response handler both branch on it.
     */
    private Boolean editMode = false;
    /**
     * 0 means the select-all button offers "choose all", 1 means it offers "choose none". Both the
     * button and check box clicks update it.
     */
    private int selectState = 0;
    private LoadingDialog2 waitDialog;
    private Timer retryTimer = null;
    /**
     * startRetryTimer sets this to 20 before the timer is created.
     */
    private int retryCountdown = 30;

    private void initView() {
        titleText = findViewById(R.id.id_tv_title);
        titleText.setText(getString(R.string.ppt_time_choose_delete));
        backButton = findViewById(R.id.id_btn_back);
        backText = findViewById(R.id.id_tv_back);
        backButton.setOnClickListener(this);
        backText.setOnClickListener(this);
        addButton = findViewById(R.id.id_btn_add);
        actionText = findViewById(R.id.id_tv_action);
        addButton.setOnClickListener(this);
        actionText.setOnClickListener(this);
        recyclerView = findViewById(R.id.id_rv_device_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TrackAdapter();
        recyclerView.setAdapter(adapter);
        RecyclerView.ItemDecoration divider = new DividerItemDecoration(
                this,1);
        recyclerView.addItemDecoration(divider);
        adapter.setOnItemClickLitener(new ItemClickListener3() {
            @Override
            public void onItemClick(View itemView,int pos) {
                // CheckBox is a Button subclass, so check box clicks pass this test. Row clicks
                // come from contentLayout, a RelativeLayout, and are ignored here.
                if(itemView instanceof Button){
                    if(itemView.getId() == R.id.id_cb_select){
                        // A partial selection matches neither branch and leaves selectState and
                        // the button text unchanged. For example, after "choose all" on 5 rows,
                        // unchecking one leaves 4 of 5 checked, with state 1 and the text still
                        // "choose none".
                        if(adapter.getCheckedItems().size()==0){
                            selectState = 0;
                            selectAllButton.setText(R.string.choose_all);
                        }else if(adapter.getCheckedItems().size()==trackList.size()){
                            selectState = 1;
                            selectAllButton.setText(R.string.choose_none);
                        }
                    }
                }
            }
        });
        emptyLayout = findViewById(R.id.id_Layout_empty);
        manageButton = findViewById(R.id.id_btn_manage);
        manageButton.setOnClickListener(this);
        selectAllButton = findViewById(R.id.id_btn_select_all);
        selectAllButton.setOnClickListener(this);

        // The dialog opens at once and can't be cancelled by touching outside it. It closes on a
        // list response, when the countdown reaches zero, or in onDestroy.
        waitDialog = new LoadingDialog2(this, R.style.LoadingDialog, this);
        if (!waitDialog.isShowing()) {
            waitDialog.setTouchOutsideCancelable(false);
            waitDialog.updateState(1,
                    getString(R.string.waiting));
            waitDialog.show();
        }
        startRetryTimer();
    }

    void initReceivers() {
        // The observer is bound to this activity's lifecycle, so events stop arriving once it is
        // destroyed.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> {
            String action = event.getEventName();
            if (action.equals("com.evdevan.xun.action.watch.get.story.list.7xx")) {
                // The dialog and countdown stop before the sender check below, so a list from
                // another watch also ends the wait.
                if (waitDialog != null) {
                    if (waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                }
                if (retryTimer != null) {
                    LogUtil.i("time is stop!");
                    retryTimer.stop();
                    retryTimer = null;
                }
                String msg = event.getStringExtra("json_msg");
                LogUtil.e("choose track list:"+msg);
                if (msg != null) {
                    // The same message text is parsed twice, once for the payload and once for the
                    // sender EID.
                    AbstractMap pl = CloudBridgeUtil.getCloudMsgPL((JSONObject) JSONValue.parse(msg));
                    String from = CloudBridgeUtil.getCloudMsgSEID((JSONObject) JSONValue.parse(msg));
                    // Only lists sent by the watch from the intent are applied. Lists from any
                    // other sender leave trackList as it was.
                    if (!watch.getEid().equals(from)) return;
                    trackList.clear();
                    // "filelist" holds a JSON array encoded as a string, so it is parsed a second
                    // time. Each entry is cast to String and kept in the order received.
                    JSONArray iarray = (JSONArray) JSONValue.parse((String) pl.get("filelist"));
                    for(int i=0; i<iarray.size(); i++){
                        String imei = (String)iarray.get(i);
                        trackList.add(imei);
                    }
                    // Checks are keyed by row position, and a new list can put different files at
                    // the same positions, so all checks are cleared. When the new list is empty,
                    // setEditMode(true) leaves edit mode.
                    if(editMode){
                        adapter.setAllChecked(false);
                        selectState = 0;
                        selectAllButton.setText(R.string.choose_all);
                        if(trackList.size()==0){
                            setEditMode(editMode);
                        }
                    }
                    updateEmptyState();
                    adapter.notifyDataSetChanged();
                }
            } else if (action.equals("com.evdevan.xun.action.watch.del.story.choose.7xx")) {
                String msg = event.getStringExtra("json_msg");
                LogUtil.e("choose dele resp:"+msg);
                if (msg != null) {
                    AbstractMap pl = CloudBridgeUtil.getCloudMsgPL((JSONObject) JSONValue.parse(msg));
                    // The rc value is cast to int. Any value other than 1 leaves the shown list as
                    // it is.
                    int reCode = (int)pl.get("rc");
                    if(reCode == 1){
                        requestTrackList();
                    }
                }
            }
        });
    }

    /**
     * The target is the current user's focus watch, and "EID" carries the user's own EID. Nothing
     * is sent when there is no net service; the countdown then runs out on its own.
     */
    private void requestTrackList() {
        MyMsgData req = new MyMsgData();
        req.setCallback(null);
        JSONObject trp = new JSONObject();
        String[] ts = new String[1];
        ts[0] = myApp.getCurUser().getFocusWatch().getEid();
        String timestamp = TimeUtil.getTimeStampGMT();
        trp.put("sub_action",114);
        trp.put("EID",myApp.getCurUser().getEid());
        trp.put("timestamp",timestamp);
        req.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(30011,TimeUtil.generateMsgSN(),myApp.getToken(),null,ts,trp));

        if(myApp.getNetService()!=null) {
            myApp.getNetService().sendNetMsg(req);
        }
    }

    /**
     * The chosen names go out as one JSON string under "filelist", the same form the list response
     * uses. Unlike the list request, no timestamp is added.
     */
    private void sendDeleteList(JSONArray list) {
        MyMsgData req = new MyMsgData();
        req.setCallback(null);
        JSONObject trp = new JSONObject();
        String[] ts = new String[1];
        ts[0] = myApp.getCurUser().getFocusWatch().getEid();
        trp.put("sub_action",115);
        trp.put("EID",myApp.getCurUser().getEid());
        trp.put("filelist",list.toJSONString());
        req.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(30011,TimeUtil.generateMsgSN(),myApp.getToken(),null,ts,trp));

        if(myApp.getNetService()!=null) {
            myApp.getNetService().sendNetMsg(req);
        }
    }

    /**
     * The counter starts at 20 and each run subtracts 1. Runs 1 to 19 leave 19 down to 1 and
     * restart the timer. Run 20 reaches 0, shows the busy toast, closes the dialog and doesn't
     * restart.
     */
    private void startRetryTimer() {
        retryCountdown = 20;
        retryTimer = new Timer(1000, new Runnable() {
            @Override
            public void run() {
                // The list handler and onDestroy set retryTimer to null, so a run after that does
                // nothing.
                if(retryTimer==null)return;
                retryCountdown = retryCountdown - 1;
                if (retryCountdown <= 0) {
                    ToastUtil3.showToast(WatchTrackDeleChooseActivity.this, getString(R.string.network_busy));
                    if (waitDialog != null) {
                        if(waitDialog.isShowing()){
                            waitDialog.dismiss();
                        }
                    }
                } else {
                    LogUtil.i("time:"+retryCountdown);
                    retryTimer.restart();
                }
            }
        });
        retryTimer.start();
    }

    /**
     * The manage button shows only when there are files to manage. Otherwise the empty layout
     * takes its place.
     */
    private void updateEmptyState() {
        if(trackList!=null && trackList.size()>0){
            emptyLayout.setVisibility(View.GONE);
            manageButton.setVisibility(View.VISIBLE);
        }else{
            emptyLayout.setVisibility(View.VISIBLE);
            manageButton.setVisibility(View.GONE);
        }
    }

    /**
     * The argument is the current mode, not the target mode: true leaves edit mode and false
     * enters it, and callers pass this.editMode. Both branches clear every check and redraw the
     * list.
     */
    private void setEditMode(boolean editMode) {
        if(editMode){
            this.editMode = false;
            selectState = 0;
            manageButton.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.GONE);
            backButton.setBackgroundResource(R.drawable.btn_back_white);
            addButton.setBackgroundResource(R.drawable.ic_add_blue);
            backButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            backText.setVisibility(View.GONE);
            actionText.setVisibility(View.GONE);
            adapter.setMode(TrackAdapter.MODE_NORMAL);
            adapter.setAllChecked(false);
            adapter.notifyDataSetChanged();
        }else{
            this.editMode = true;
            manageButton.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.VISIBLE);
            backText.setText(R.string.cancel);
            actionText.setText(R.string.ok);
            backButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            backText.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.VISIBLE);
            adapter.setMode(TrackAdapter.MODE_DELETE);
            adapter.setAllChecked(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // In edit mode the back control reads "cancel" and only leaves edit mode. Outside it, the
        // activity closes.
        if(v == backButton||v == backText){
            if(editMode){
                setEditMode(editMode);
            }else{
                finish();
            }
        }else if(v == addButton||v == actionText){
            // Outside edit mode the add button opens StoryWifiOnlyActivity. In edit mode the same
            // slot is the "ok" text that starts a delete.
            if(!editMode) {
                Intent intent = new Intent(WatchTrackDeleChooseActivity.this,StoryWifiOnlyActivity.class);
                startActivity(intent);
            }else{
                if((adapter.getCheckedItems().size()==0)){
                    ToastUtil3.showToast(this,getString(R.string.track_choose_tip));
                    return;
                }
                // The dialog text includes the number of checked files. Its first listener does
                // nothing, and only the second one sends the delete request.
                DialogUtil.CustomNormalDialog(WatchTrackDeleChooseActivity.this, getString(R.string.del_skill_enable_statement), getString(R.string.sure_delete_track,""+adapter.getCheckedItems().size()), new DialogClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, getText(R.string.cancel).toString(), new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The names are read from trackList at the checked positions when the user
                        // confirms, not when the dialog opened.
                        JSONArray snarray = new JSONArray();
                        for (String sn:adapter.getCheckedItems()) {
                            snarray.add(sn);
                            LogUtil.e("snarray"+sn);
                        }
                        sendDeleteList(snarray);
                    }
                }, getText(R.string.ok).toString()).show();
            }

        }else if(v==manageButton){
            // Edit mode can't be entered with an empty list. A toast is shown instead.
            if(trackList.size()<=0){
                ToastUtil3.showToast(this,getString(R.string.manage_track_empty));
                return;
            }
            if(!editMode) {
                setEditMode(editMode);
            }
        }else if(v==selectAllButton) {
            // Each press flips between checking every row and clearing every row, and the label
            // changes to offer the opposite action.
            if(selectState==0) {
                selectState=1;
                adapter.setAllChecked(true);
                adapter.notifyDataSetChanged();
                selectAllButton.setText(R.string.choose_none);
            }else{
                selectState=0;
                adapter.setAllChecked(false);
                adapter.notifyDataSetChanged();
                selectAllButton.setText(R.string.choose_all);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_track_delete_choose);
        // The watch found from the "watch_id" extra is used only to filter incoming list
        // responses.
        String eid = getIntent().getStringExtra("watch_id");
        watch = myApp.getCurUser().queryWatchDataByEid(eid);
        initView();
        initReceivers();
        // Without a net service no request is sent, and the dialog stays until the countdown ends.
        if(myApp.getNetService()!=null) {
            requestTrackList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (waitDialog != null) {
            if(waitDialog.isShowing()){
                waitDialog.dismiss();
            }
        }
        waitDialog = null;
        if (retryTimer != null) {
            retryTimer.stop();
            retryTimer = null;
        }
    }

    @Override
    public void confirmClick() {

    }


    /**
     * Reads the outer trackList directly, so the activity must call notifyDataSetChanged after
     * changing it. checkedItems maps row position to checked state.
     */
    class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.TrackViewHolder> {
        private SparseBooleanArray checkedItems = new SparseBooleanArray();
        private ItemClickListener3 itemClickListener;
        private ViewClickListener itemLongClickListener;
        private int mode = MODE_NORMAL;

        /**
         * MODE_DELETE shows a check box on each row. MODE_NORMAL hides it and removes its click
         * listener.
         */
        static final int MODE_NORMAL = 0;
        static final int MODE_DELETE = 1;

        /**
         * A position that was never set reads as false.
         */
        private boolean isChecked(int pos) {
            return checkedItems.get(pos);
        }

        private void setMode(int mode) {
            this.mode = mode;
        }

        private void putChecked(int pos,boolean isCh) {
            checkedItems.put(pos,isCh);
        }

        /**
         * Splits on "_" and joins every part except the last, with no separator. "a_b_c" gives
         * "ab". A name with no underscore, like "abc", is returned whole.
         */
        public String getBaseName(String fullName){
            String baseName = "";
            String[] list=fullName.split("_");
            if(list.length==1){
                baseName = list[0];
            }else if(list.length>1){
                for (int j=0; j<list.length-1; j++) {
                    baseName = baseName+list[j];
                }
            }
            return baseName;
        }

        /**
         * Walks only positions 0 to trackList.size()-1, so checks at other positions are never
         * returned.
         */
        public ArrayList<String> getCheckedItems() {

            ArrayList<String> items = new ArrayList<>();
            for (int i=0;i<trackList.size();i++) {
                if (isChecked(i)) {
                    items.add(trackList.get(i));
                }
            }
            return items;
        }

        @NonNull
        @Override
        public TrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so the row isn't attached here. RecyclerView attaches it
            // later.
            View itemView = getLayoutInflater().inflate(R.layout.list_item_device_track,null);
            TrackViewHolder holder = new TrackViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull TrackViewHolder holder,int position) {
            String file = trackList.get(position);
            holder.nameText.setText(getBaseName(file));
            if(mode == MODE_DELETE){
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(isChecked(position));
                // The listener captures the position it was bound with, flips that row's checked
                // state, and then reports the check box view to the activity's listener.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isChecked(position)){
                            putChecked(position,false);
                        }else{
                            putChecked(position,true);
                        }
                        itemClickListener.onItemClick(v,position);
                    }
                });

            }else{
                holder.checkBox.setVisibility(View.GONE);
                // Clears any listener left from delete mode, because a recycled holder could
                // otherwise still toggle checks.
                holder.checkBox.setOnClickListener(null);
            }

            if(itemClickListener !=null){
                holder.contentLayout.setOnClickListener(new View.OnClickListener()
                {
                                @Override
                                public void onClick(View v)
                                {
                        // Reads the holder's layout position at click time instead of the position
                        // it was bound with.
                        int pos = holder.getLayoutPosition();
                        itemClickListener.onItemClick(v,pos);
                    }
                });
            }
            if(itemLongClickListener !=null){
                holder.contentLayout.setOnLongClickListener(new View.OnLongClickListener()
                {

                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        itemLongClickListener.onItemClick(v,pos);
                        return true;
                    }
                });
            }
        }



        @Override
        public int getItemCount() {
            if(trackList!=null) {
                return trackList.size();
            }else{
                return 0;
            }
        }

        /**
         * Writes an entry for each current row and redraws nothing itself. Callers follow it with
         * notifyDataSetChanged.
         */
        public void setAllChecked(boolean isCheck){
            for (int i=0;i<trackList.size();i++){
                putChecked(i,isCheck);
            }
        }

        public void setOnItemClickLitener(ItemClickListener3 listener)
        {
            this.itemClickListener = listener;
        }

        class TrackViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            RelativeLayout contentLayout;
            CheckBox checkBox;

            public TrackViewHolder(@NonNull View itemView) {
                super(itemView);
                // The check box id here is the same id the activity's listener tests, to tell
                // check box clicks from row clicks.
                contentLayout = itemView.findViewById(R.id.id_layout_choose);
                nameText = itemView.findViewById(2131369467);
                checkBox = itemView.findViewById(R.id.id_cb_select);
            }
        }
    }
}
