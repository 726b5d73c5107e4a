/*
 * Lets the user pick one Wi-Fi network from the list reported by the focused watch and hands the
 * chosen ssid and bssid back to the calling screen as an activity result. On create, and on each
 * refresh tap, checkWifiPermission asks PersonalAuth for the watch's "wifi" authorisation; only
 * when it is granted, or when an admin confirms the request dialog, does requestWatchWifiList ask
 * the watch for its list. Each request carries a rising requestId, and its callbacks move to the
 * UI thread, where onWifiListReceived and handleWifiError use that id and the hasData flag to
 * decide whether to replace the shared wifiList, keep the old rows or show the empty layout.
 * WifiListAdapter reads that same list, ticks the row whose bssid matches the selection and
 * reports taps back through selectWifi.
 */
package com.evdevan.xun.allDayGuard.areaGuardSetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.WatchWifiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class AreaGuardWiFiSettingActivity extends NormalAppCompatActivity {
    // Views
    private ConstraintLayout emptyLayout;
    private RecyclerView recyclerView;
    private ImageView refreshIcon;
    private Button confirmButton;
    private WifiListAdapter adapter;

    // Data
    private RotateAnimation rotateAnimation;
    /**
     * The adapter holds this same list object, so it is always cleared and refilled in place and
     * never reassigned; a new list would leave the adapter showing stale rows.
     */
    private List<WifiItem> wifiList = new ArrayList<>();
    /**
     * Starts from the intent extras and may be null if the caller passed none; returnWifiResult
     * sends null back as "".
     */
    private String ssid;
    private String bssid;
    /**
     * bralalorApp and app both hold the same Application object; different methods read one or the
     * other.
     */
    private BralalorApp bralalorApp;
    private BralalorApp app;
    private WatchData watch;

    // Debug
    private static final String TAG = "AreaGuardWiFiSetting";
    /**
     * Raised by one for each list request; callbacks compare the id they captured against it so
     * replies from older requests can be told apart.
     */
    private int requestId = 0;

    /**
     * Reset when a request starts and set once a non-empty list has been shown, so a later empty
     * or failed reply does not wipe rows already on screen.
     */
    private boolean hasData=false;
    /**
     * Time of the last accepted permission check, used by the 1.5 s debounce in
     * checkWifiPermission.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BralalorApp) getApplication();
        setContentView(R.layout.activity_area_guard_wifi_setting);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.appMainBackgroud));
        bralalorApp = (BralalorApp) getApplication();
        // Read once here for its eid; requestWatchWifiList instead reads the focus watch again
        // from bralalorApp at request time.
        watch = app.getCurUser().getFocusWatch();
        
        // 获取传入的wifi信息
        Intent intent = getIntent();
        ssid = intent.getStringExtra("ssid");
        bssid = intent.getStringExtra("bssid");
        
        // Views and the adapter are set up before the permission check so that any callback it
        // leads to finds them ready.
        initViews();
        checkWifiPermission();
    }

    private void initViews() {
        // Initialize views
        emptyLayout = findViewById(R.id.wifi_list_default_layout);
        recyclerView = findViewById(R.id.wifi_list_recycle_view);
        refreshIcon = findViewById(R.id.wifi_list_refresh_icon);
        confirmButton = findViewById(R.id.lma_confirm_choice);
        
        // Setup back button
        ImageView backButton = findViewById(R.id.wifi_list_back);
        backButton.setOnClickListener(v -> finish());
        
        // Setup recycler view
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the incoming bssid as its first selection and shares the wifiList
        // reference.
        adapter = new WifiListAdapter(this, bssid, wifiList, this::onWifiSelected);
        recyclerView.setAdapter(adapter);
        
        // Setup refresh icon
        refreshIcon.setOnClickListener(this::onRefreshClick);
        
        // Setup confirm button
        confirmButton.setOnClickListener(v -> returnWifiResult());
        // Enabled from the start, so confirming without a tap returns the ssid and bssid the
        // screen was opened with.
        confirmButton.setEnabled(true);
    }

    private void onWifiSelected(String selectedSsid, String selectedBssid, boolean isOnlineWifi) {
        selectWifi(selectedSsid, selectedBssid, isOnlineWifi);
    }

    private void onRefreshClick(View v) {
        checkWifiPermission();
    }

    /**
     * When the already-selected row is tapped the adapter passes empty strings, so the selection
     * is cleared and no row shows the tick.
     */
    private void selectWifi(String selectedSsid, String selectedBssid, boolean isOnlineWifi) {
        // 实现选择逻辑
        ssid = selectedSsid;
        bssid = selectedBssid;
        // 刷新视图以显示选中状态
        adapter.setSelectedBssid(bssid);
        adapter.notifyDataSetChanged();
        confirmButton.setEnabled(true);
    }

    private void returnWifiResult() {
        Intent resultIntent = new Intent();
        // Missing values are sent back as empty strings, never null.
        resultIntent.putExtra("ssid", ssid != null ? ssid : "");
        resultIntent.putExtra("bssid", bssid != null ? bssid : "");
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Used when there is nothing to show: empties the list, stops the spinner and switches to the
     * empty layout.
     */
    private void showEmptyState() {
        if (isActivityGone()){return;}
        wifiList.clear();
        setLoading(0);
        setListVisible(0);
        if (adapter != null){adapter.notifyDataSetChanged();}
    }

    private void startRefreshAnimation() {
        if (refreshIcon == null){return;}
        refreshIcon.clearAnimation();
        // Spins the icon about its own centre: 500 ms per turn with a repeat count of 1 gives two
        // turns, about one second after a 10 ms offset, whatever the request takes;
        // stopRefreshAnimation can cut it short.
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setStartOffset(10);
        refreshIcon.startAnimation(rotateAnimation);
    }

    private void stopRefreshAnimation() {
        if (refreshIcon != null) {
            refreshIcon.clearAnimation();
        }
    }

    /**
     * 0 shows the empty layout; any other value shows the list.
     */
    private void setListVisible(int state) {
        if (state == 0) {
            // 显示空布局，隐藏列表
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // 隐藏空布局，显示列表
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only 1 starts the spinner; any other value stops it.
     */
    private void setLoading(int state) {
        if (state == 1) {
            // 开始加载动画
            startRefreshAnimation();
        } else {
            // 停止加载动画
            stopRefreshAnimation();
        }
    }

    private void updateListView() {
        // 1. 先停止加载动画
        setLoading(0);
        // 2. 根据列表是否为空设置可见性
        boolean isEmptyList = wifiList.isEmpty();
        setListVisible(isEmptyList ? 0 : 1);
        emptyLayout.setVisibility(isEmptyList ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmptyList ? View.GONE : View.VISIBLE);

        // 4. 通知适配器更新
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        
        // 5. 确保RecyclerView正确布局
        if (!isEmptyList) {
            // Posted so the extra layout pass runs after the data change is handled; the posted
            // code rechecks that the activity is still alive.
            recyclerView.post(() -> requestLayoutSafely());
        }
    }

    private void checkWifiPermission() {
        // 防抖逻辑，避免短时间内多次点击
        long now = System.currentTimeMillis();
        // Example: taps at 10 000 ms and 11 000 ms differ by 1 000 < 1 500, so the second is
        // dropped; a tap at 11 600 ms runs. The check made in onCreate also counts, so a refresh
        // within 1.5 s of opening is ignored.
        if(now - lastClickTime < 1500){   // 防抖，1.5s
            LogUtil.e(TAG + " 点击过于频繁，忽略本次请求");
            return;
        }
        lastClickTime = now;
        // 启动检查流程
        LogUtil.e(TAG + " 开始检查手表WiFi权限");
        // Once the cloud lookup returns, the decision is made by isWifiAuthorised rather than by
        // the callback's result code.
        PersonalAuth.getAuthResultFromCloud(watch.getEid(), "wifi", app, new PersonalAuth.AuthResultListener() {
            @Override
            public void onResult(int resultCode, String result) {
                if (!PersonalAuth.isWifiAuthorised(app, watch.getEid())) {
                    // 未授权
                    if (app.isMeAdmin(watch)) {
                        // An admin is offered the authorisation dialog; button index 1 goes on to
                        // fetch the list, any other index only shows a toast.
                        PersonalAuth.showAuthorisedRequestDialog(AreaGuardWiFiSettingActivity.this, app, app.getCurUser().getEid(), watch.getEid(), "wifi", new PersonalAuth.DialogClickListener() {
                            @Override
                            public void onClick(int buttonIndex) {
                                if (buttonIndex == 1) {
                                    // 确定
                                    requestWatchWifiList();
                                } else {
                                    // 取消
                                    ToastUtil3.showToast(AreaGuardWiFiSettingActivity.this, getString(R.string.area_guard_no_list));
                                }
                            }
                        });
                    } else {
                        // A non-admin only sees this dialog and no list request is made.
                        PersonalAuth.showWifiAuthorisedNotAdminDialog(AreaGuardWiFiSettingActivity.this, app, false);
                    }
                } else {
                    // 已授权，获取WiFi列表
                    requestWatchWifiList();
                }
            }
        });
    }

    // 检查Activity是否已销毁
    private boolean isActivityGone() {
        return isFinishing() || isDestroyed();
    }

    // 请求手表WiFi列表
    private void requestWatchWifiList() {
        LogUtil.e(TAG + " 开始获取手表WiFi列表");
        setLoading(1);
        // The id is captured before the async call so each callback knows which request it
        // answers. Example: requests 1 and 2 in flight; if reply 2 arrives first and sets hasData,
        // reply 1 is later dropped; if reply 1 arrives first, hasData is still false and it is
        // shown.
        final int id = ++requestId;
        hasData = false;
        WatchWifiUtils.reqWatchWifilistFromWatch(bralalorApp.getCurUser().getFocusWatch().getEid(), bralalorApp.getNetService(), new WatchWifiUtils.OperationCallback() {
            @Override
            public void onFail(String failInfo) {
                // Both results are moved to the UI thread because the handlers change views and
                // the shared list.
                runOnUiThread(() -> handleWifiError(id, failInfo));
            }

            @Override
            public void onSuccess(Object response) {
                runOnUiThread(() -> onWifiListReceived(id, response));
            }
        });
    }

    private void onWifiListReceived(int requestId, Object response) {
        // 0. 如果Activity已销毁，直接返回
        if (isActivityGone()) {
            return;
        }

        // 1. 忽略过期的请求
        if (requestId != this.requestId && hasData) {
            return;
        }

        // 2. 检查响应格式
        if (!(response instanceof JSONArray)) {
            // A reply that is not a JSONArray goes to the error path with null failInfo, so no
            // toast is shown.
            handleWifiError(requestId, null);
            return;
        }

        // 3. 准备解析结果
        List<WifiItem> parsedResults = new ArrayList<>();
        JSONArray jsonWifis = (JSONArray) response;

        // 4. 解析JSON数组中的每个WiFi项
        for (int i = 0; i < jsonWifis.size(); i++) {
            Object obj = jsonWifis.get(i);
            if (!(obj instanceof JSONObject)) {
                continue;
            }

            JSONObject item = (JSONObject) obj;
            WifiItem wifiItem = new WifiItem();
            wifiItem.bssid = stringOrEmpty(item.get("bssid"));
            wifiItem.ssid = stringOrEmpty(item.get("ssid"));

            if (!TextUtils.isEmpty(wifiItem.ssid)) {
                parsedResults.add(wifiItem);
            }
        }

        if (parsedResults.isEmpty()) {
            // 最新请求的空结果且当前无数据：展示空态
            if (requestId == this.requestId && wifiList.isEmpty()) {
                showEmptyState();
            } else {
                // 否则只关闭loading，不覆盖UI
                setLoading(0);
            }
            return;
        }

        // 7. 标记已有数据
        hasData = true;
        // 8. 更新wifiList数据
        wifiList.clear();
        wifiList.addAll(parsedResults);
        if(adapter != null){
            // Reapplies the current bssid so the tick mark survives a refresh.
            adapter.setSelectedBssid(bssid);
        }
        updateListView();
    }

    private String stringOrEmpty(Object value) {
        // Non-null values go through String.valueOf, so a number in the JSON becomes its text.
        return value == null ? "" : String.valueOf(value);
    }

    private void handleWifiError(int requestId, String failInfo) {
        // 忽略过期的错误
        if (isActivityGone()) return;
        // Unlike the success path, an error from an older request is always ignored, whatever
        // hasData says.
        if (requestId != this.requestId) return;
        
        // 如果之前有数据，忽略本次错误，继续显示旧数据
        if (hasData || !this.wifiList.isEmpty()) {
            setLoading(0);
            return;
        }
        
        // 没有数据时才显示空状态
        if (failInfo != null) {
            // Code "-160" gets the offline prompt from PromptUtils; any other non-null code gets
            // the generic failure text; null gets no toast.
            if (failInfo.equals("-160")) {
                ToastUtil3.showToast(this, PromptUtils.getOfflinePrompt1(bralalorApp, watch.getEid()));
            } else {
                ToastUtil3.showToast(this, getString(R.string.out_fail));
            }
        }
        
        showEmptyState();
    }

    /**
     * One row of the list; both fields default to "" so binding never sees null strings.
     */
    static class WifiItem {
        public String ssid = "";
        public String bssid = "";
    }

    interface OnWifiSelectListener {
        /**
         * The third argument is what the adapter reports as whether its list is the activity's
         * current wifiList.
         */
        void onSelect(String ssid, String bssid, boolean identified);
    }

    /**
     * Holds the activity's list by reference and keeps the selected bssid; the activity sets it
     * and calls notifyDataSetChanged to redraw ticks.
     */
    static class WifiListAdapter extends RecyclerView.Adapter<WifiViewHolder> {
        List<WifiItem> items;
        Context context;
        OnWifiSelectListener listener;
        String selectedBssid;

        public WifiListAdapter(Context context, String selectedBssid, List<WifiItem> items, OnWifiSelectListener listener) {
            this.context = context;
            this.items = items;
            this.listener = listener;
            this.selectedBssid = selectedBssid;
        }

        @NonNull
        @Override
        public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.one_wifi_item, parent, false);
            return new WifiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {
            WifiItem item = items.get(position);
            if (item == null){
                return;
            }
            holder.iconView.setImageResource(R.drawable.icon_wifi_has_on);
            holder.nameView.setText(item.ssid);

            // 确定选中状态
            boolean isOnlineWifi = false;
            if (!TextUtils.isEmpty(selectedBssid)){
                // Rows match by bssid, not ssid; with an empty selectedBssid no row is ticked,
                // even rows whose own bssid is empty.
                isOnlineWifi = Objects.equals(item.bssid, selectedBssid);
            }

            // 设置选中状态图标
            holder.checkView.setImageDrawable(isOnlineWifi ?
                context.getResources().getDrawable(R.drawable.list_selected) :
                context.getResources().getDrawable(R.drawable.icon_offline_edit));
            // 直接绑定点击事件
            boolean isSelected = isOnlineWifi;
            // The selected state is captured at bind time; selectWifi calls notifyDataSetChanged,
            // which rebinds every row so the captured value stays current.
            holder.itemView.setOnClickListener(v -> onItemClicked(isSelected,item, v));
        }
        // 辅助方法：处理点击事件，点击已选中项时清除选择
        private void onItemClicked(boolean isOnlineWifi,WifiItem item, View v) {
            // 防御性检查
            try {
                // Tapping the ticked row sends empty strings, which clears the selection instead
                // of choosing it again.
                String ssid = isOnlineWifi ? "" : item.ssid;
                String bssid = isOnlineWifi ? "" : item.bssid;
                // Requires the context to be this activity; any exception in the cast or callback
                // is caught and only logged.
                AreaGuardWiFiSettingActivity activity = (AreaGuardWiFiSettingActivity) context;
                List<WifiItem> currentList = activity.wifiList;
                boolean isFromCurrentList = (this.items == currentList);
                listener.onSelect(ssid, bssid, isFromCurrentList);
            } catch (Exception e) {
                LogUtil.e(TAG + " Error in onBindViewHolder click listener: " + e.getMessage());
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        public void setSelectedBssid(String bssid) {
            this.selectedBssid = bssid;
        }
    }

    static class WifiViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        ImageView checkView;

        public WifiViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            checkView = itemView.findViewById(R.id.iv_Tick);
        }
    }

    /**
     * Asks both the list and its parent view to lay out again, but only while the activity is
     * still alive.
     */
    private void requestLayoutSafely() {
        if (isActivityGone()) {
            return;
        }
        recyclerView.requestLayout();
        if (recyclerView.getParent() != null && recyclerView.getParent() instanceof View) {
            ((View) recyclerView.getParent()).requestLayout();
        }
    }
}
