/*
 * Lets the user pick one Wi-Fi network from two lists: networks the focus watch reports through
 * the app's network service, and networks the phone finds in its own scan. onCreate builds the
 * views, checks fine location permission (scanning now or asking for it), subscribes to "connect"
 * events whose scan-results event refills the phone list, and asks for the watch list after a
 * cloud authorisation check. Each adapter's listener clears the other adapter, so a pick in one
 * list unchecks the other. The chosen ssid and bssid live in activity fields and are returned as
 * the result on confirm. Empty views, refresh animations and the confirm button's state follow
 * each list change.
 */
package com.evdevan.xun.holidaySafe;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.WatchWifiUtils;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class HolidaySafeWiFiActivity extends AppCompatActivity {
    //wifi列表结构体
    static class WifiItem {
        /**
         * Plain row data; selected drives the check icon and is changed only by adapter clicks and
         * clearSelection.
         */
        public String ssid; //wifi名称
        public String bssid; //wifi的mac地址
        public boolean selected; //是否选中

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
    //当前wifi查询结果展示adapter
    static class WifiListAdapter extends  RecyclerView.Adapter<WifiViewHolder> {
        /**
         * items is the activity's own list object, refilled in place, so the activity must call
         * notifyDataSetChanged after each change.
         */
        Context context;
        List<WifiItem> items;
        OnWifiSelectedListener listener;
        /**
         * The row currently checked in this list, or null; kept so clearSelection can reset it
         * without walking the list.
         */
        private WifiItem selectedItem; //选中的wifi
        public WifiListAdapter( Context c1, List<WifiItem> d1, OnWifiSelectedListener e1) {
            super();
            context = c1;
            items = d1;
            listener = e1;
        }

        /**
         * Also called by the other list's listener, which is how at most one row stays checked
         * across both lists; indexOf finds the row by identity because WifiItem does not override
         * equals.
         */
        public void clearSelection() { //清除选中
            if (selectedItem != null) {
                selectedItem.setSelected(false);
                notifyItemChanged(items.indexOf(selectedItem));
                selectedItem = null;
            }
        }
        @Override
        public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {
            WifiItem item = items.get(position);
            // Every row gets the same drawable whatever the signal strength; only the name and the
            // check icon vary per item.
            holder.signalIcon.setImageResource(R.drawable.low_rssi_selected);
            holder.ssidText.setText(item.ssid);
            holder.selectedIcon.setVisibility(item.selected ? View.VISIBLE : View.GONE); //选中时显示对勾
            // The old selection is cleared before the new one is marked, so clicking the checked
            // row again just re-checks it; the current binding position is used because the
            // position captured at bind time can be stale after list changes.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { //点击了某个列表项
                    clearSelection();
                    item.setSelected(true);
                    selectedItem = item;
                    notifyItemChanged(holder.getBindingAdapterPosition());
                    //执行回调
                    listener.onSelected(item.ssid, item.bssid);
                }
            });
        }

        @NonNull
        @Override
        public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View inflate = LayoutInflater.from(context).inflate(R.layout.wifi_info_view, parent, false);
            return new WifiViewHolder(inflate);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    static class WifiViewHolder extends RecyclerView.ViewHolder { //每一项列表项的持有者
        ImageView signalIcon;
        TextView ssidText;
        ImageView selectedIcon;
        /**
         * These ids must exist in the wifi_info_view layout, or binding throws a
         * NullPointerException on the null views.
         */
        public WifiViewHolder(@NonNull View view) {
            super(view);
            signalIcon = view.findViewById(R.id.wifi_high_rssi_ig);
            ssidText = view.findViewById(R.id.wifi_name_tv);
            selectedIcon = view.findViewById(R.id.wifi_checked_flag_ig);
        }
    }

    /**
     * Each adapter gets a listener that records the pick and clears the other adapter's check.
     */
    interface OnWifiSelectedListener { //定义回调，用以处理手表端和手机端的两个列表，只能选中其中一个list的列表项
        void onSelected(String ssid, String bssid);
    }

    /**
     * Both lists are handed to the adapters by reference, so they are cleared and refilled rather
     * than replaced.
     */
    List<WifiItem> watchWifiList = new ArrayList<>(), phoneWifiList = new ArrayList<>();

    /**
     * Set by startPhoneWifiScan and read again by onConnectEvent when later scan results arrive.
     */
    WifiManager wifiManager;

    TextView selectedSsidView;
    ConstraintLayout watchEmptyView, phoneEmptyView;
    RecyclerView watchRecyclerView, phoneRecyclerView;
    TextView phoneEmptyHint;

    ImageView watchRefreshIcon, phoneRefreshIcon;
    Button actionButton, confirmButton;
    /**
     * Created lazily on first use, reused afterwards and cancelled in onDestroy.
     */
    ObjectAnimator watchRefreshAnimator, phoneRefreshAnimator;
    Dialog permissionDialog;
    /**
     * Time in milliseconds of the last accepted checkWifiAuthAndRequest call, used to drop repeats
     * within 1500 ms.
     */
    private long lastAuthRequestTime = 0;

    BralalorApp app;

    WifiListAdapter watchAdapter, phoneAdapter;
    /**
     * Start from the intent extras and are replaced by each pick, so confirm returns the incoming
     * values if nothing new is chosen.
     */
    String selectedSsid, selectedBssid;

    //构造连接事件
    private void observeConnectEvents(){
        // The observer is bound to this activity's lifecycle; every "connect" event is passed to
        // onConnectEvent.
        LiveEventBus
                .get("connect", ConnectEvent.class)
                .observe(this, (event) -> {
                    ConnectEvent cevent = (ConnectEvent)event;
                    onConnectEvent(cevent);
                });
    }

    private void onConnectEvent( ConnectEvent event) {//处理连接事件
        int i;
        String action = event.getEventName();
        // Only the scan-results action is handled; any other event name is ignored.
        if( action.equals( WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) ) {//扫描wifi有结果时，遍历扫描结果中的ssid和bssid保存在phone端list
            updatePhoneScanAnimation(0);

            WifiManager finalWifiManager =wifiManager;
            List<ScanResult> tmpWiFiList = finalWifiManager.getScanResults();
            // With no results the empty view is shown but phoneWifiList is not cleared, so earlier
            // entries stay in the list.
            if( tmpWiFiList.size() == 0 ) {
                LogUtil.e("xlk onReceive updateViewsByPhoneScanResultStatus 0.");
                updatePhoneWifiState(0);
            }else{
                LogUtil.e("xlk onReceive updateViewsByPhoneScanResultStatus 1."  );
                phoneWifiList.clear();
                for(i = 0; i < tmpWiFiList.size(); i++) {
                    // Networks with an empty SSID are skipped: 5 results with 2 blank SSIDs give 3
                    // rows; repeated SSIDs from different access points stay as separate rows with
                    // their own bssid.
                    if(!tmpWiFiList.get(i).SSID.equals("")){
                        WifiItem tempItem = new WifiItem();
                        tempItem.ssid = tmpWiFiList.get(i).SSID;
                        tempItem.bssid = tmpWiFiList.get(i).BSSID;
                        phoneWifiList.add(tempItem);
                    }
                }
                updatePhoneWifiState(1);
                phoneAdapter.notifyDataSetChanged();

            }


        }
    }
    private void startPhoneWifiScan(){
//通过系统服务开启扫描wifi
        wifiManager = (WifiManager) getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE );
        wifiManager.startScan();
        // The spinner is stopped at once, before any new results can arrive.
        updatePhoneScanAnimation(0);
        List<ScanResult> tmpWiFiList =wifiManager.getScanResults();//获得扫描结果
        if( tmpWiFiList.size() == 0 ) { //Phone WiFi列表中返回0个AP
            //显示无AP页面
            LogUtil.e("xlk onReceive updateViewsByPhoneScanResultStatus 0.");
            updatePhoneWifiState(0);
        }else{
            LogUtil.e("xlk onReceive updateViewsByPhoneScanResultStatus 1."  );

            //利用循环将返回的ScanResult结果里的SSID和bssid按顺序存入list内
            phoneWifiList.clear();
            for(int i = 0; i < tmpWiFiList.size(); i++) {
                if(!tmpWiFiList.get(i).SSID.equals("")){
                    WifiItem tempItem = new WifiItem();
                    tempItem.ssid = tmpWiFiList.get(i).SSID;
                    tempItem.bssid = tmpWiFiList.get(i).BSSID;
                    phoneWifiList.add(tempItem);
                }
            }
            updatePhoneWifiState(1);
            phoneAdapter.notifyDataSetChanged();

        }
    }
    /**
     * Set only when permission must be requested, so closePendingShowUseRunnable can cancel the
     * delayed dialog.
     */
    Runnable pendingPermissionRunnable;
    Handler handler;
    /**
     * Request code 1 is matched in onRequestPermissionsResult; without permission no scan runs
     * until that callback grants it.
     */
    private void checkLocationPermission(){ //手机端的权限检查
        //开启扫描手机连接可用的wifi热点
        //检查当前手机端是否有定位权限，如果没有，引导用户打开权限
        //android.permission.ACCESS_COARSE_LOCATION:定位权限 android.permission.ACCESS_FINE_LOCATION:精准定位
        if (!PermissionUtils.hasPermissions(HolidaySafeWiFiActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // 请求相关权限
            ActivityCompat.requestPermissions(HolidaySafeWiFiActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            pendingPermissionRunnable = new Runnable() {
                @Override
                public void run() {
                    //弹出窗口提示用户去打开精准定位权限
                    String content = getString(R.string.backuses_for_auth_tip,getString(R.string.holiday_safe_title_tip),getString(R.string.wifi_name));
                    String str = getString(R.string.watch_auth_navigation_message, getString(R.string.funtion_location));
                    permissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(HolidaySafeWiFiActivity.this,
                            (content + str));
                }
            };
            handler = new Handler(Looper.getMainLooper());
            // The explanation dialog is posted 500 ms after the system prompt is requested, not
            // shown at once.
            handler.postDelayed(pendingPermissionRunnable,500);
        }else{//已有定位权限，开启扫描判定是否成功获取并刷新列表
            startPhoneWifiScan();
        }
    }
    private void startPhoneRefreshAnimation(){ //手机端刷新动画
        if(phoneRefreshAnimator == null){
            // One full turn every 2000 ms, repeating until cancelled; a second call just restarts
            // the existing animator.
            phoneRefreshAnimator =  ObjectAnimator.ofFloat(phoneRefreshIcon, "rotation", 0f, 360f);
            phoneRefreshAnimator.setDuration(2000);
            phoneRefreshAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        phoneRefreshAnimator.start();
    }
    private void startWatchRefreshAnimation(){ //手表端刷新动画
        if(watchRefreshAnimator == null) {
            watchRefreshAnimator = ObjectAnimator.ofFloat(watchRefreshIcon, "rotation", 0f, 360f);
            watchRefreshAnimator.setDuration(2000);
            watchRefreshAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        watchRefreshAnimator.start();
    }
    private void updatePhoneWifiState(int wifiListStatus) { /* 0：当前WiFi列表无AP   1：有AP列表 */
        // The hint asks for fine location only when Wi-Fi is on, coarse location is granted and
        // fine is not; e.g. Wi-Fi off gives the generic no-network hint.
        if(wifiListStatus == 0) {//填充缺省图
            phoneEmptyView.setVisibility(View.VISIBLE);
            phoneRecyclerView.setVisibility(View.GONE);
            if(phoneEmptyHint != null){

                Context finalContext = getApplicationContext();
                WifiManager wifiManager = (WifiManager) finalContext.getSystemService(Context.WIFI_SERVICE);
                boolean enableWiFi = wifiManager != null && wifiManager.isWifiEnabled();
                boolean hasFineLocation = PermissionUtils.hasPermissions(HolidaySafeWiFiActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                boolean hasCoarseLocation = PermissionUtils.hasPermissions(HolidaySafeWiFiActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                //没有精准定位权限
                if ( (enableWiFi && !hasFineLocation &&hasCoarseLocation) ) {
                    phoneEmptyHint.setText(getString(R.string.no_fineLocation_tip));
                }else{ //扫描无结果
                    phoneEmptyHint.setText(getString(R.string.new_watch_no_wifi_hint));
                }
            }
        }else{
            phoneEmptyView.setVisibility(View.GONE);
            phoneRecyclerView.setVisibility(View.VISIBLE);
            LogUtil.e("phoneWiFiList -- "+phoneWifiList.size());
        }
        // Confirm is enabled when either list has at least one entry; e.g. watch 0 and phone 3
        // entries enables it.
        confirmButton.setEnabled(!((watchWifiList == null || watchWifiList.isEmpty())&&(phoneWifiList == null || phoneWifiList.isEmpty())));
    }
    private void updatePhoneScanAnimation(int status){//手机端刷新动画
        // Any value other than 0 shows and restarts the spinner; the animator must already exist,
        // which initViews ensures.
        if(status==0){
            phoneRefreshAnimator.cancel();
            phoneRefreshIcon.setVisibility(View.GONE);
        }else{
            phoneRefreshIcon.setVisibility(View.VISIBLE);
            phoneRefreshAnimator.start();
        }
    }
    private void updateWatchWifiState(int status) {//watchWifiListStatus:0:watch端没有获取到WiFi    1:表示能正常获取WiFi
        if (status == 0) {
            watchEmptyView.setVisibility(View.VISIBLE);
            watchRecyclerView.setVisibility(View.GONE);
        } else {
            watchEmptyView.setVisibility(View.GONE);
            watchRecyclerView.setVisibility(View.VISIBLE);
            LogUtil.e("watchWiFiList -- "+watchWifiList.size());
        }
        // Same enabling rule as updatePhoneWifiState, written in positive form.
        confirmButton.setEnabled(watchWifiList != null && watchWifiList.size() > 0 || (phoneWifiList != null && phoneWifiList.size() > 0));
    }
    private void updateWatchLoadingState(int loadingState){ //valus:0:结束加载（请求不到wifi列表），1：开始加载
        // 0 hides the spinner icon without cancelling its animator and makes the button a
        // clickable reload; any other value shows a grey, unclickable refreshing state.
        if(loadingState==0){//结束加载，隐藏刷新图标
            watchRefreshIcon.setVisibility(View.GONE);
            actionButton.setTextColor(getResources().getColor(R.color.color_red));
            actionButton.setText(R.string.reload_branch);
            actionButton.setClickable(true);
        }else{ //开始加载，刷新中
            watchRefreshIcon.setVisibility(View.VISIBLE);
            startWatchRefreshAnimation();
            actionButton.setTextColor(getResources().getColor(R.color.colorgrey10));
            actionButton.setText(R.string.refreshing);
            actionButton.setClickable(false);
        }
    }
    private void closePendingShowUseRunnable(){
        // Removes the delayed dialog if it has not run yet, then dismisses any dialog it already
        // showed.
        if (pendingPermissionRunnable!=null&&handler!=null){
            handler.removeCallbacks(pendingPermissionRunnable);
            pendingPermissionRunnable = null;
        }
        ShowAuthUseRequest.dismissDialogUseInfo(permissionDialog);
    }

    /**
     * Views must be found before the adapters and listeners are wired, and both animators are
     * started last so later calls to updatePhoneScanAnimation find them created.
     */
    private void initViews() {
        //标题栏布局开始
        selectedSsidView = findViewById(com.evdevan.xun.R.id.wifi_connect_tv);
        //标题栏布局结束

        //watch全景布局开始
        watchEmptyView = findViewById(R.id.new_watch_desk_root);
        watchRecyclerView = findViewById(R.id.watch_desk_rv);
        //watch全景布局结束

        //phone 全景布局开始
        phoneEmptyView = findViewById(R.id.phone_desk_root);
        phoneRecyclerView = findViewById(R.id.phone_desk_rv);
        phoneEmptyHint = findViewById(R.id.empty_hint);
        //phone 全景布局结束

        //状态栏布局开始
        watchRefreshIcon = findViewById(R.id.watch_table_refresh_iv);
        phoneRefreshIcon =  findViewById(R.id.phone_desk_refresh_iv);
        actionButton =  findViewById(R.id.do_action_btn);
        confirmButton = findViewById(R.id.confirm_btn);
        //状态栏布局结束


        ImageView titleBackView = findViewById(R.id.iv_title_back);//标题栏返回按钮
        titleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        watchRecyclerView.setLayoutManager(linearLayoutManager);
        // Tapping a watch row stores its ssid and bssid and unchecks whatever phone row was
        // checked; the phone adapter below does the reverse.
        watchAdapter = new WifiListAdapter(this, watchWifiList, new OnWifiSelectedListener() {
            @Override
            public void onSelected(String ssid, String bssid) {
                applyWifiSelection(phoneAdapter, ssid, bssid);
            }
        });
        watchRecyclerView.setAdapter(watchAdapter);
        phoneAdapter = new WifiListAdapter(this, phoneWifiList, new OnWifiSelectedListener() {
            @Override
            public void onSelected(String ssid, String bssid) {
                applyWifiSelection(watchAdapter, ssid, bssid);
            }
        });
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        phoneRecyclerView.setLayoutManager(linearLayoutManager1);
        phoneRecyclerView.setAdapter(phoneAdapter);

        // The button and the refresh icon share the debounced check below.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWifiAuthAndRequest();
            }
        });
        watchRefreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWifiAuthAndRequest();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the current selection, which may still be the values passed in with the
                // intent.
                Intent intent = new Intent();
                intent.putExtra("ssid",selectedSsid);
                intent.putExtra("bssid",selectedBssid);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });

        startWatchRefreshAnimation();
        startPhoneRefreshAnimation();
    }
    private void checkWifiAuthAndRequest() {
        // Calls within 1500 ms of the last accepted one are dropped: taps at 0 and 1200 ms run
        // once, a tap at 1600 ms runs again; the call from onCreate counts too.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastAuthRequestTime < 1500) {
            return;
        }
        lastAuthRequestTime = currentTime;
        WatchData watch = app.getCurUser().getFocusWatch();
        // The cloud result's arguments are not read; authorisation is judged from isWifiAuthorised
        // once the fetch completes.
        PersonalAuth.getAuthResultFromCloud(watch.getEid(), "wifi", app,(state,s) -> {
            if (!PersonalAuth.isWifiAuthorised( app, watch.getEid() )) {
                // An admin watcher gets a request dialog that proceeds on code 1 and otherwise
                // shows a toast; anyone else gets an information dialog and no request is sent.
                if(app.isMeAdmin(watch)){
                    PersonalAuth.showAuthorisedRequestDialog( HolidaySafeWiFiActivity.this, app, app.getCurUser().getEid(), watch.getEid(), "wifi", new PersonalAuth.DialogClickListener() {
                        @Override
                        public void onClick(int code) {
                            if(code == 1){
                                requestWatchWifiList();
                            }else{
                                ToastUtil3.showToast(HolidaySafeWiFiActivity.this, getString(R.string.account_switch_err5));
                            }
                        }
                    });
                }else{
                    PersonalAuth.showWifiAuthorisedNotAdminDialog(HolidaySafeWiFiActivity.this, app, false);
                }
            }else{
                requestWatchWifiList();
            }
        });
    }
    private void requestWatchWifiList(){
        // Loading is shown before the request so the button cannot be pressed again while it is
        // running.
        updateWatchLoadingState(1);
        WatchWifiUtils.reqWatchWifilistFromWatch(app.getCurUser().getFocusWatch().getEid(),app.getNetService(),new WatchWifiUtils.OperationCallback(){
            @Override
            public void onFail(String info) {
                // On failure the button returns to its reload state and the watch empty view is
                // shown.
                updateWatchLoadingState(0);
                updateWatchWifiState(0);
            }
            @Override
            public void onSuccess(Object object) {
                // Expects a JSON array of objects with "ssid" and "bssid" keys; other types make
                // these casts throw. Unlike the phone list, blank SSIDs are kept and an empty
                // array still shows the list view.
                JSONArray array = (JSONArray) object;
                watchWifiList.clear();
                for(int i = 0;i < array.size();i++){
                    WifiItem wifiItem = new WifiItem();
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    wifiItem.bssid = (String) jsonObject.get("bssid");
                    wifiItem.ssid = (String) jsonObject.get("ssid");
                    watchWifiList.add(wifiItem);
                }
                updateWatchLoadingState(0);
                updateWatchWifiState(1);
                watchAdapter.notifyDataSetChanged();
            }
        });
    }
    private void applyWifiSelection(WifiListAdapter adapterToClear, String ssid , String bssid){
        // Stores the pick, shows its name in the title and clears the check in the other list.
        selectedSsid = ssid;
        selectedBssid = bssid;
        if(selectedSsidView != null){
            selectedSsidView.setText(ssid);
        }else{
            LogUtil.e("WiFiSelection TextView is null");
            // With no title view a detached TextView is made, so later selections have something
            // to write to.
            selectedSsidView = new TextView(HolidaySafeWiFiActivity.this);
        }
        adapterToClear.clearSelection();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_safe_wifi_settings);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.colorwhite));
        app = (BralalorApp)getApplication();
        // Initial selection comes from the caller and is returned unchanged if the user confirms
        // without picking.
        selectedSsid = getIntent().getStringExtra("set_WiFi_ssid"); //目前显示的选定的wifi
        selectedBssid = getIntent().getStringExtra("set_WiFi_bssid");
        // initViews must run first, since the permission check, scan and watch request all update
        // views it finds.
        initViews();
        checkLocationPermission();
        observeConnectEvents();//构造连接事件
        checkWifiAuthAndRequest();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending permission dialog and stops both spinners before the activity goes
        // away.
        closePendingShowUseRunnable();
        if (watchRefreshAnimator != null) {
            watchRefreshAnimator.cancel();
        }
        if (phoneRefreshAnimator != null) {
            phoneRefreshAnimator.cancel();
        }
        super.onDestroy();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Only request code 1 with at least one result is handled.
        if(requestCode == 1 && grantResults.length>0){
            // When the permission is denied with "don't ask again", the pending dialog is
            // cancelled as well as dismissed; otherwise only a dialog already shown is dismissed.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED
                    && !ActivityCompat.shouldShowRequestPermissionRationale( this, permissions[0])){
                closePendingShowUseRunnable();
            }else{
                ShowAuthUseRequest.dismissDialogUseInfo(permissionDialog);
            }
            // A grant restarts the spinner and scans at once.
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                updatePhoneScanAnimation(1);
                startPhoneWifiScan();
            }else{
                // With coarse location granted but not fine, a settings dialog is offered; with
                // neither, a toast is shown; in both cases the phone list falls back to its empty
                // view and hint.
                if (PermissionUtils.hasPermissions(HolidaySafeWiFiActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        ||PermissionUtils.hasPermissions(HolidaySafeWiFiActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)){
                    if (!PermissionUtils.hasPermissions(HolidaySafeWiFiActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)){
                        PermissionUtils.showWifiPermissionSettingDialog(app, this,null);
                    }
                }else{
                    ToastUtil3.showToast(HolidaySafeWiFiActivity.this,getString(R.string.auth_denied_cur2));
                }
                updatePhoneWifiState(0);
            }

        }
    }
}
