/*
 * Lets the user pick the Wi-Fi network the focused watch treats as home, from two lists: networks
 * the watch reports as saved and networks the phone scans nearby. The saved list is fetched from
 * the watch through WatchWifiUtils after the authorisation check in checkWifiAuth. The scan list
 * comes from WifiManager once fine location is granted, both directly in scanWifi and again
 * whenever a "connect" event carries the scan-results action. Two WifiListAdapter instances hold
 * savedList and scanList by reference, and their listeners write the chosen ssid and bssid back
 * into the activity and clear the other list's check mark. Confirm sends the selection to the
 * watch and returns it to the caller.
 */
package com.evdevan.xun.activitys;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.evdevan.xun.utils.ToastUtil;
import com.evdevan.xun.utils.WatchWifiUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 家里Wi-Fi设置页面
 */
public class HomeWiFiSettingActivity extends com.evdevan.xun.activitys.NormalAppCompatActivity{

    /**
     * Activity-level handle on the application, used for the current user, the watch config and
     * the network service.
     */
    BralalorApp app;
    /**
     * The focused watch, read once in onCreate; its eid addresses every request made here.
     */
    WatchData watch;
    /**
     * The current selection: starts from the "ssid" and "bssid" intent extras, is overwritten by
     * either list's listener and is what the confirm button sends.
     */
    String bssid,ssid;

    // 自己绑定的wifi 列表View
    ConstraintLayout emptyLayout;
    /**
     * Shows savedList; updateSavedState swaps it with emptyLayout.
     */
    RecyclerView savedListView;
    WifiListAdapter savedAdapter;

    // 扫描跳转 wifi 列表View
    ConstraintLayout scanEmptyLayout;
    /**
     * Shows scanList; updateScanEmptyState swaps it with scanEmptyLayout.
     */
    RecyclerView scanListView;
    WifiListAdapter scanAdapter;

    // 提示状态text
    TextView statusText;

    // 刷新按钮动画
    ImageView refreshIcon,scanIcon,scanPromptIcon;

    TextView ssidText;
    Button confirmButton,cancelButton;
    ConstraintLayout switchLayout;

    /**
     * Same list objects the adapters hold, so code here clears and refills them in place and then
     * calls notifyDataSetChanged instead of handing the adapters new lists.
     */
    List<WifiItem> savedList = new ArrayList<>();
    List<WifiItem> scanList = new ArrayList<>();
    WifiManager wifiManager;

    /**
     * Endless rotations started in initViews; they run until updateRefreshStatus(0) or
     * updateScanStatus(0) cancels them, are paused and resumed with the activity, and are dropped
     * in onDestroy.
     */
    ObjectAnimator refreshAnimator,scanAnimator;
    Handler handler;
    /**
     * Shows the location explanation dialog 500 ms after the permission request; kept so
     * closePendingShowUseRunnable can remove it if the user answers first.
     */
    Runnable authRunnable;
    Dialog authDialog;
    RotateAnimation rotateAnimation;
    /**
     * Shared by updateScanStatus and updateRefreshStatus, so a start request in either one is
     * throttled by the other's last call as well.
     */
    long lastScanTime = 0; // 用于存储上次扫描执行的时间
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fence_home_wifi_setting_layout);

        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.white));
        app = ((BralalorApp) getApplication());
        // watch must be set before initViews, because initViews calls isWifiSwitchOn, which reads
        // the watch's config.
        watch = myApp.getCurUser().getFocusWatch();
        ssid = getIntent().getStringExtra("ssid");
        bssid = getIntent().getStringExtra("bssid");
        // Views and adapters are built before the permission check, because
        // checkLocationPermission may call scanWifi at once and that fills scanAdapter and toggles
        // the scan views.
        initViews();
        checkLocationPermission();
        observeConnectEvents();
        // The saved list is only fetched when the watch's Wi-Fi switch is on; otherwise the
        // refresh icon keeps spinning, as no updateRefreshStatus(0) is reached.
        if (isWifiSwitchOn()) {
            checkWifiAuth();
        }
    }

    /**
     * Asks the cloud for the watch's wifi authorisation, then decides by the locally checked
     * result: authorised leads straight to requestWifiList, an admin is offered a grant dialog,
     * and a non-admin only gets an explanatory dialog.
     */
    private void checkWifiAuth() {
        PersonalAuth.getAuthResultFromCloud(watch.getEid(), "wifi", myApp, new PersonalAuth.AuthResultListener() {
            @Override
            public void onResult(int authResult, String authKeys) {
                if(!PersonalAuth.isWifiAuthorised(myApp,watch.getEid())){
                    if(myApp.isMeAdmin(watch)){
                        PersonalAuth.showAuthorisedRequestDialog(HomeWiFiSettingActivity.this,myApp,myApp.getCurUser().getEid(),watch.getEid(),
                                "wifi", new PersonalAuth.DialogClickListener() {
                                    @Override
                                    public void onClick(int buttonID) {
                                        // Button 1 is taken as the grant, which is followed by
                                        // fetching the list; any other button only shows a toast.
                                        if(buttonID == 1){
                                            requestWifiList();
                                        }else{
                                            ToastUtil3.show(HomeWiFiSettingActivity.this,HomeWiFiSettingActivity.this.getString(R.string.search_me_location_prompt));
                                        }
                                    }
                                });
                    }else{
                        // 非管理员
                        PersonalAuth.showWifiAuthorisedNotAdminDialog(HomeWiFiSettingActivity.this,myApp,false);
                    }
                }else{
                    // 已经授权
                    requestWifiList();
                }
            }
        });
    }

    /**
     * Listener for the saved list: stores the pick in the activity and clears the scan list's
     * check.
     */
    OnWifiSelectListener onWifiSelectListener = new OnWifiSelectListener() {
        @Override
        public void onWifiSelected(String ssid, String bssid) {
            HomeWiFiSettingActivity.this.ssid = ssid;
            HomeWiFiSettingActivity.this.bssid = bssid;
            ssidText.setText(ssid);
            // 如果点了保存列表，则取消扫描列表的选中状态
            if(HomeWiFiSettingActivity.this.scanAdapter!=null && HomeWiFiSettingActivity.this.scanAdapter.getSelectedPosition()!=-1){
                HomeWiFiSettingActivity.this.scanAdapter.setSelectedPosition(-1);
                // The scan adapter's selectedBssid is set to the new pick rather than cleared, so
                // if the same BSSID also appears in the scan list it is checked again on rebind;
                // one network found by both lists shows as checked in both.
                HomeWiFiSettingActivity.this.scanAdapter.setSelectedBssid(HomeWiFiSettingActivity.this.bssid);
                HomeWiFiSettingActivity.this.scanAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Mirror of onWifiSelectListener for the scan list, clearing the saved list's check in the
     * same way.
     */
    OnWifiSelectListener scanOnWifiSelectListener = new OnWifiSelectListener() {
        @Override
        public void onWifiSelected(String ssid, String bssid) {
            HomeWiFiSettingActivity.this.ssid = ssid;
            HomeWiFiSettingActivity.this.bssid = bssid;
            ssidText.setText(ssid);
            // 如果点了扫描列表，则取消保存列表的选中状态
            if(HomeWiFiSettingActivity.this.savedAdapter!=null && HomeWiFiSettingActivity.this.savedAdapter.getSelectedPosition()!=-1){
                HomeWiFiSettingActivity.this.savedAdapter.setSelectedPosition(-1);
                HomeWiFiSettingActivity.this.savedAdapter.setSelectedBssid(HomeWiFiSettingActivity.this.bssid);
                HomeWiFiSettingActivity.this.savedAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Starts the refresh spin, asks the watch for its stored networks and rebuilds savedList from
     * the JSON array of objects with "ssid" and "bssid" keys.
     */
    private void requestWifiList(){
        updateRefreshStatus(1);
        WatchWifiUtils.reqWatchWifilistFromWatch(app.getCurUser().getFocusWatch().getEid(), app.getNetService(), new WatchWifiUtils.OperationCallback() {
            @Override
            public void onSuccess(Object param) {
                JSONArray wifiArray = (JSONArray) param;
                savedList.clear();
                for(int i=0;i<wifiArray.size();i++){
                    HomeWiFiSettingActivity.WifiItem wifi = new HomeWiFiSettingActivity.WifiItem();
                    JSONObject jo = (JSONObject) wifiArray.get(i);
                    wifi.bssid = (String) jo.get("bssid");
                    wifi.ssid = (String)jo.get("ssid");
                    // Entries with a null or empty SSID are dropped; if every entry is dropped,
                    // the list view, not the empty layout, is still shown by updateSavedState(1).
                    if(!TextUtils.isEmpty(wifi.ssid)){
                        savedList.add(wifi);
                    }
                }
                savedAdapter.notifyDataSetChanged();
                updateRefreshStatus(0);
                updateSavedState(1);
            }

            @Override
            public void onFail(String msg) {
                // On failure savedList keeps its previous contents, but the empty layout is shown
                // in front of it.
                updateRefreshStatus(0);
                updateSavedState(0);
            }
        });
    }

    /**
     * Observing with the activity as lifecycle owner ties the subscription to this screen, so no
     * removal is needed in onDestroy.
     */
    private void observeConnectEvents() {
        LiveEventBus
                .get("connect", ConnectEvent.class)
                .observe(this,connectEvent -> {
                    onScanResults(connectEvent);
                });
    }

    /**
     * Rebuilds the scan list when a "connect" event carries the scan-results action; any other
     * event name is ignored.
     */
    private void onScanResults(ConnectEvent connectEvent) {
        if(connectEvent.getEventName().equals(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {

            // 扫描结束，关闭转速动画
            updateScanStatus(0);

            try {
                // Reads wifiManager, which only scanWifi assigns; if an event arrives before that,
                // the resulting exception is caught below and the list stays as it was.
                List<ScanResult> list = wifiManager.getScanResults();
                // An empty result shows the empty layout and leaves the old scanList in place,
                // since the list is cleared only on the non-empty branch.
                if(list.size() == 0) {
                    updateScanEmptyState(0);
                } else {
                    scanList.clear();
                    for (int i = 0; i < list.size(); i++){
                        HomeWiFiSettingActivity.WifiItem item = new HomeWiFiSettingActivity.WifiItem();
                        item.ssid = list.get(i).SSID;
                        item.bssid = list.get(i).BSSID;
                        item.setFrequency(list.get(i).frequency);
                        item.level = list.get(i).level;
                        // contains compares by reference because WifiItem defines no equals, so
                        // only the empty-SSID check filters here; duplicate SSIDs are collapsed by
                        // removeDuplicateSsids next.
                        if (!scanList.contains(item)&&!item.ssid.isEmpty()) {
                            scanList.add(item);
                        }
                    }
                    scanAdapter.removeDuplicateSsids();
                     scanAdapter.notifyDataSetChanged();
                    updateScanEmptyState(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Asks the system to scan and at once reads whatever results WifiManager already holds; later
     * scan results arrive through onScanResults.
     */
    private void scanWifi() {
        wifiManager = (android.net.wifi.WifiManager) getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        // 更新扫描状态，关闭扫描动画
        updateScanStatus(0);
        try {
            List<ScanResult> list = wifiManager.getScanResults();
            if(list.size()==0){
                updateScanEmptyState(0);
            }else{
                scanList.clear();
                for (int i = 0; i < list.size(); i++){
                    HomeWiFiSettingActivity.WifiItem item = new HomeWiFiSettingActivity.WifiItem();
                    item.ssid = list.get(i).SSID;
                    item.bssid = list.get(i).BSSID;
                    item.setFrequency(list.get(i).frequency);
                    item.level = list.get(i).level;
                    // Unlike onScanResults, this path keeps one entry per BSSID before the SSID
                    // pass; for example, two results with the same BSSID keep only the first.
                    boolean isExist = false;
                    for(WifiItem wifiItem:scanList){
                        if(wifiItem.bssid.equals(item.bssid)){
                            isExist = true;
                            break;
                        }
                    }
                    if(!isExist&&!item.ssid.isEmpty()){
                        scanList.add(item);
                    }
                }
                scanAdapter.removeDuplicateSsids();
                for(int i=0;i<scanList.size();i++){
                    LogUtil.e("wifi ssid = "+scanList.get(i).ssid +" | bssid = "+scanList.get(i).bssid);
                }
                scanAdapter.notifyDataSetChanged();
                updateScanEmptyState(1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Behind the scan prompt icon: repeats the startup sequence, scanning when location is granted
     * and refreshing the saved list when the watch's Wi-Fi switch is on.
     */
    private void startScan2() {
        checkLocationPermission();
        if(isWifiSwitchOn()){
            checkWifiAuth();
        }
    }

    /**
     * Without fine location, requests it under request code 1 and schedules the explanation
     * dialog; the scan then waits for onRequestPermissionsResult. With it, scans immediately.
     */
    private void checkLocationPermission() {
        if(!PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
            authRunnable = new Runnable() {
                @Override
                public void run() {
                    authDialog =ShowAuthUseRequest.showCurDialogUseNewInfo(HomeWiFiSettingActivity.this,
                            HomeWiFiSettingActivity.this.getString(R.string.is_use_location,HomeWiFiSettingActivity.this.getString(R.string.location_permission),HomeWiFiSettingActivity.this.getString(R.string.safe_area_high_permission))+
                                HomeWiFiSettingActivity.this.getString(R.string.transfer_message,HomeWiFiSettingActivity.this.getString(R.string.ff_authorisation)));
                }
            };
            // The 500 ms delay lets the system permission prompt appear first; a quick answer
            // cancels or dismisses it in onRequestPermissionsResult.
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(authRunnable, 500);
        }else{
            scanWifi();
        }
    }

    /**
     * Adapter shared by both lists; it shows a check on one row, found either by matching
     * selectedBssid while binding or by the last clicked position.
     */
    static class WifiListAdapter extends RecyclerView.Adapter<WifiViewHolder>{
        Context context;
        String selectedBssid;
        List<HomeWiFiSettingActivity.WifiItem> items;
        /**
         * -1 means no row is checked; the activity's listeners set it back to -1 to clear the
         * other list.
         */
        int selectedPosition = -1;
        OnWifiSelectListener listener;
        public WifiListAdapter(Context context, String selectedBssid, List<HomeWiFiSettingActivity.WifiItem> items, OnWifiSelectListener listener){
            this.context = context;
            this.items = items;
            this.listener = listener;
            this.selectedBssid = selectedBssid;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @NonNull
        @Override
        public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
            View view = LayoutInflater.from(context).inflate(R.layout.wifi_item_layout,parent,false);
            return new WifiViewHolder(view);
        }

        /**
         * Every row uses the saved-Wi-Fi icon, whichever list it is in.
         */
        @Override
        public void onBindViewHolder(@NonNull WifiViewHolder holder, int position){
            HomeWiFiSettingActivity.WifiItem item = items.get(position);
            // 设置图标
            holder.iconView.setImageResource(R.drawable.save_wifi_icon);
            // 设置标题
            holder.titleView.setText(item.ssid);
            // 设置选中图标
            if(item.bssid.equals(selectedBssid)){
                selectedPosition = position;
            }
            holder.checkView.setVisibility(position==selectedPosition?View.VISIBLE:View.GONE);

            // 设置点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the clicked row as both BSSID and position, notifies the activity,
                    // then rebinds all rows so the old check disappears.
                    try {
                        int lastSelectedPosition = selectedPosition;
                        selectedBssid=item.bssid;
                        // getBindingAdapterPosition is read at click time, so the position stays
                        // right after the list has changed since binding.
                        selectedPosition = holder.getBindingAdapterPosition();
                        listener.onWifiSelected(item.ssid,item.bssid);
                        notifyDataSetChanged();
                    }catch (Exception e){

                    }
                }
            });

        }

        @Override
        public int getItemCount(){
            return items == null ? 0 : items.size();
        }
        /**
         * Keeps one item per SSID in first-seen order, preferring a 2.4 GHz entry and, among 2.4
         * GHz entries, the strongest level. For "Home" found at 5 GHz level -50, then 2.4 GHz -70,
         * then 2.4 GHz -60, then 5 GHz -40, the kept item is the 2.4 GHz one at -60. When neither
         * entry is 2.4 GHz, the first one stays whatever its level.
         */
        public void removeDuplicateSsids() {
            if (items == null || items.size() <= 1) {
                return; // 空列表或只有一个元素时无需处理
            }

            // 使用Map进行高效去重
            Map<String, WifiItem> ssidMap = new LinkedHashMap<>();
            for (WifiItem item : items) {
                String ssid = item.ssid;
                WifiItem existingItem = ssidMap.get(ssid);
                if (existingItem == null) {
                    // 如果不存在，直接添加
                    ssidMap.put(ssid, item);
                } else {
                    // 如果存在，选择保留 is24GHz = true 或 level 更大的项
                    if (!existingItem.is24GHz && item.is24GHz) {
                        // 如果新项是 2.4GHz 而已有项不是，则替换
                        ssidMap.put(ssid, item);
                    } else if (existingItem.is24GHz && item.is24GHz) {
                        // 如果两者都是 2.4GHz，比较 level，保留 level 更大的
                        if (item.level > existingItem.level) {
                            ssidMap.put(ssid, item);
                        }
                    }
                    // 如果 existingItem 是 2.4GHz 而新项不是，或 level 较小，则保持不变
                }
            }

            // 清空原列表并添加去重后的项
            items.clear();
            // items is the activity's list, so rewriting it in place also changes scanList or
            // savedList.
            items.addAll(ssidMap.values());
        }

        public void setSelectedBssid(String selectedBssid) {
            this.selectedBssid = selectedBssid;
        }
    }

    /**
     * Binds the three views of one row; the check mark is the third view, shown only on the
     * selected row.
     */
    static class WifiViewHolder extends RecyclerView.ViewHolder{

        ImageView iconView;
        TextView titleView;
        ImageView checkView;
        public WifiViewHolder(@NonNull View itemView){
            super(itemView);
            iconView = itemView.findViewById(R.id.about_title_icon);
            titleView = itemView.findViewById(R.id.about_title_text);
            checkView = itemView.findViewById(R.id.about_title_arrow);
        }
    }

    /**
     * One network row; level and is24GHz are only set for scan results and are used only by
     * removeDuplicateSsids.
     */
    static class WifiItem{
        public String ssid;
        public String bssid;
        public boolean is24GHz = false;
        public int level;
        public WifiItem(){

        }
        /**
         * The bounds are exclusive: 2412 or 2484 MHz gives true, while 2400 or 5180 MHz gives
         * false.
         */
        public void setFrequency(int freq){
            is24GHz = (freq>2400 && freq<2500);
        }
    }

    /**
     * Called with the picked row's ssid and bssid so the activity can store the selection.
     */
    interface OnWifiSelectListener{
        void onWifiSelected(String ssid,String bssid);
    }

    /**
     * Builds the animator once, then starts it only if it isn't already running, so repeated calls
     * do not restart the rotation.
     */
    private void startScanAnimation(){
        if (scanAnimator == null) {
            scanAnimator = ObjectAnimator.ofFloat(scanIcon, "rotation", 0f, 360f);
            scanAnimator.setDuration(2000);
            scanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        if (!scanAnimator.isRunning()) {
            scanAnimator.start();
        }
    }

    private void startRefreshAnimation(){
        if (refreshAnimator == null) {
            refreshAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0f, 360f);
            refreshAnimator.setDuration(2000);
            refreshAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        if (!refreshAnimator.isRunning()) {
            refreshAnimator.start();
        }
    }
    /**
     * Reads the watch's Wi-Fi switch from its config; it controls the switch layout, the startup
     * fetch and whether the refresh icon does anything.
     */
    private boolean isWifiSwitchOn(){
        return app.getWatchConfigData(watch).getSwitch_wifi();
    }
    /**
     * visible 0 shows the scan empty layout, any other value shows the list; both cases then
     * update the confirm button.
     */
    private void updateScanEmptyState(int visible){
        if(visible==0){
            scanEmptyLayout.setVisibility(View.VISIBLE);
            scanListView.setVisibility(View.GONE);
            if(statusText!=null){
                WifiManager wifiManager = (WifiManager )getApplicationContext().getSystemService(WIFI_SERVICE);
                boolean isWifiOpen = wifiManager != null && wifiManager.isWifiEnabled();
                boolean locationFGranted = PermissionUtils.hasPermissions(this,Manifest.permission.ACCESS_FINE_LOCATION);
                boolean locationCGranted = PermissionUtils.hasPermissions(this,Manifest.permission.ACCESS_COARSE_LOCATION);
                // The poor-signal prompt is chosen only when Wi-Fi is on and just coarse location
                // is granted; every other case, including Wi-Fi off, gets the no-Wi-Fi prompt.
                if(isWifiOpen&&!locationFGranted&&locationCGranted){
                    statusText.setText(getString(R.string.poor_signal));
                }else{
                    statusText.setText(getString(R.string.no_wifi_detected));
                }
            }
        }else{
            scanEmptyLayout.setVisibility(View.GONE);
            scanListView.setVisibility(View.VISIBLE);
        }
        // Confirm is enabled when either list has an entry, even if nothing has been picked yet;
        // the click handler checks the selection itself.
        confirmButton.setEnabled(savedList!=null&&savedList.size()!=0 || scanList!=null&&scanList.size()!=0);
    }

    /**
     * pre 0 stops the scan animator and hides the scan icon; any other value plays a short spin on
     * the prompt icon and restarts the animator.
     */
    private void updateScanStatus(int pre){
        long currentTime = System.currentTimeMillis();

        // 检查距离上次操作是否超过 500 毫秒
        if (pre != 0 && currentTime - lastScanTime < 500) {
            return;
        }
        lastScanTime = currentTime;
        LogUtil.e("gan--- updateViewsByWatchScanStatus:");
        if(pre==0){
            if(scanAnimator!=null&&scanAnimator.isRunning()){
                scanAnimator.cancel();
            }
            scanIcon.setVisibility(View.GONE);
        }else{
            scanIcon.setVisibility(View.GONE);
            rotateAnimation = new RotateAnimation(
                    0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnimation.setInterpolator(lin);
            // Duration 500 with repeat count 1 gives two turns, about 1 s after the 10 ms offset,
            // and fillAfter false returns the icon to its resting angle.
            rotateAnimation.setDuration(500);
            rotateAnimation.setRepeatCount(1);
            rotateAnimation.setFillAfter(false);
            rotateAnimation.setStartOffset(10);
            scanPromptIcon.setAnimation(rotateAnimation);
            scanPromptIcon.startAnimation(rotateAnimation);
            if(scanAnimator!=null&&scanAnimator.isRunning()){
                scanAnimator.cancel();
            }
            if(scanAnimator!=null){
                scanAnimator.start();
            }

        }
    }

    /**
     * state 0 shows the saved-list empty layout, any other value shows the list, then the confirm
     * button is updated as in updateScanEmptyState.
     */
    private void updateSavedState(int state){
        if(state==0){
            emptyLayout.setVisibility(View.VISIBLE);
            savedListView.setVisibility(View.GONE);
        }else{
            emptyLayout.setVisibility(View.GONE);
            savedListView.setVisibility(View.VISIBLE);
        }
        confirmButton.setEnabled(savedList!=null&&savedList.size()!=0 || scanList!=null&&scanList.size()!=0);
    }

    /**
     * Same pattern as updateScanStatus for the refresh icon, sharing the same 500 ms throttle
     * clock; stopping leaves refreshIcon visible rather than hiding it.
     */
    private void updateRefreshStatus(int pre){
        long currentTime = System.currentTimeMillis();

        // 检查距离上次操作是否超过 500 毫秒
        if (pre != 0 && currentTime - lastScanTime < 500) {
            return;
        }
        lastScanTime = currentTime;
        LogUtil.e("gan--- updateViewsByWatchScanStatus:");
        if(pre==0){
            if(refreshAnimator!=null&&refreshAnimator.isRunning()){
                refreshAnimator.cancel();
            }
            refreshIcon.setVisibility(View.VISIBLE);
        }else{
            rotateAnimation = new RotateAnimation(
                    0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnimation.setInterpolator(lin);
            rotateAnimation.setDuration(500);
            rotateAnimation.setRepeatCount(1);
            rotateAnimation.setFillAfter(false);
            rotateAnimation.setStartOffset(10);
            refreshIcon.setAnimation(rotateAnimation);
            refreshIcon.startAnimation(rotateAnimation);
            if(refreshAnimator!=null&&refreshAnimator.isRunning()){
                refreshAnimator.cancel();
            }

            if(refreshAnimator!=null){
                refreshAnimator.start();
            }

        }
    }

    /**
     * Cancels the explanation dialog if it has not been shown yet and dismisses it if it has; used
     * on a permanent denial and in onDestroy.
     */
    private void closePendingShowUseRunnable() {
        if (authRunnable != null && handler != null) {
            handler.removeCallbacks(authRunnable);
            authRunnable = null;
        }
        ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 1) {
            // An empty result means the request was interrupted, and then nothing is done.
            if(grantResults.length > 0){
                // A denial where the platform gives no rationale is one it will not prompt for
                // again, so the pending dialog is also cancelled; otherwise only a dialog already
                // shown is closed.
                if(grantResults[0]==PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[0])){
                    closePendingShowUseRunnable();
                }else{
                    ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // scanWifi calls updateScanStatus(0) right after starting the scan, so the
                    // spin started here is short.
                    updateScanStatus(1);
                    scanWifi();
                } else {
                    // With no location permission at all, a toast explains the need; with only
                    // coarse granted, a dialog leading to settings is shown instead. Either way
                    // the scan area shows its empty state.
                    if(!PermissionUtils.hasPermissions(this,Manifest.permission.ACCESS_COARSE_LOCATION)&&!PermissionUtils.hasPermissions(this,Manifest.permission.ACCESS_FINE_LOCATION)){
                        ToastUtil3.showWithDuration(this, getText(R.string.permission_rationale_location).toString(),Toast.LENGTH_SHORT);
                    }else if(!PermissionUtils.hasPermissions(this,Manifest.permission.ACCESS_FINE_LOCATION)){
                        PermissionUtils.showWifiPermissionSettingDialog(myApp,HomeWiFiSettingActivity.this,null);
                    }
                    updateScanEmptyState(0);
                }

            }
        }
    }

    private void initViews(){
        ssidText = findViewById(R.id.wifi_name);
        ssidText.setText(ssid);
        emptyLayout = findViewById(R.id.empty_layout);
        savedListView = findViewById(R.id.saved_wifi_list);
        scanEmptyLayout = findViewById(R.id.scan_empty_layout);
        scanListView = findViewById(R.id.scan_wifi_list);
        statusText = findViewById(R.id.prompt_text);
        refreshIcon = findViewById(R.id.view_scan_refresh);
        scanIcon = findViewById(R.id.prompt_scan_icon);
        scanPromptIcon = findViewById(R.id.prompt_icon);

        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        switchLayout = findViewById(R.id.wifi_switch_layout);
        // The switch layout follows the watch's Wi-Fi switch once at creation; it is not updated
        // later on this screen.
        if(isWifiSwitchOn()){
            switchLayout.setVisibility(View.VISIBLE);
        }else{
            switchLayout.setVisibility(View.GONE);
        }
        // 返回按钮
        ImageView bckBtn = findViewById(R.id.iv_back);
        bckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 保存列表初始化
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        savedListView.setLayoutManager(layoutManager);
        // Both adapters start with the incoming bssid, so the current home network is checked in
        // whichever list contains it.
        savedAdapter = new WifiListAdapter(HomeWiFiSettingActivity.this,bssid,savedList,onWifiSelectListener);
        // Item animations are turned off; the lists are redrawn in full with notifyDataSetChanged.
        savedListView.setItemAnimator(null);
        savedListView.setAdapter(savedAdapter);
        // 扫描列表初始化
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        scanListView.setLayoutManager(layoutManager1);
        scanAdapter = new WifiListAdapter(HomeWiFiSettingActivity.this,bssid,scanList,scanOnWifiSelectListener);
        scanListView.setItemAnimator(null);
        scanListView.setAdapter(scanAdapter);


        // 扫描按钮
        scanPromptIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan2();
            }
        });
        // 刷新按钮
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isWifiSwitchOn()){
                    return;
                }
                checkWifiAuth();
            }
        });

        // 确定按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values must be non-empty; they hold the intent extras until a row is
                // picked, so the current network can be confirmed again without touching a list.
                if(!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(bssid)) {
                    WatchWifiUtils.setFamilyWifi(HomeWiFiSettingActivity.this, watch.getEid(),ssid,bssid, app.getNetService(), new WatchWifiUtils.OperationCallback() {
                        @Override
                        public void onSuccess(Object param) {
                            // The network callbacks are moved onto the UI thread before touching
                            // views or finishing.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.putExtra("ssid", ssid);
                                    intent.putExtra("bssid", bssid);
                                    // The caller receives the confirmed ssid and bssid under the
                                    // same keys this activity reads in onCreate.
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFail(String msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(HomeWiFiSettingActivity.this, msg);
                                }
                            });
                        }
                    });
                }else{
                    ToastUtil.show(HomeWiFiSettingActivity.this, getString(R.string.not_select_wifi));
                }
            }
        });

        // 取消按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 启动动画
        startRefreshAnimation();
        startScanAnimation();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Removes the delayed dialog task so it cannot run after the activity has been destroyed.
        closePendingShowUseRunnable();
        // 清理动画
        if(refreshAnimator!=null){
            refreshAnimator.cancel();
            refreshAnimator = null;
        }
        if(scanAnimator!=null){
            scanAnimator.cancel();
            scanAnimator = null;
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        if (scanPromptIcon != null) {
            scanPromptIcon.clearAnimation();
        }
        if (refreshIcon != null) {
            refreshIcon.clearAnimation();
        }
        if (scanIcon != null) {
            scanIcon.clearAnimation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂停动画
        if (refreshAnimator != null && refreshAnimator.isRunning()) {
            refreshAnimator.pause();
        }
        if (scanAnimator != null && scanAnimator.isRunning()) {
            scanAnimator.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 恢复动画
        if (refreshAnimator != null && refreshAnimator.isPaused()) {
            refreshAnimator.resume();
        }
        if (scanAnimator != null && scanAnimator.isPaused()) {
            scanAnimator.resume();
        }
    }
}
