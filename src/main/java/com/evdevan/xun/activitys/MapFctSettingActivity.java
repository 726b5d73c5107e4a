/*
 * Shows the map settings screen for the focused watch, with map mode, 3D location, operation mode,
 * long battery and offline location rows whose text comes mostly from values cached in myApp under
 * keys prefixed with the watch EID. onCreate binds the views, picks which battery rows exist from
 * the watch config and creates the presenter delegate. Each onResume starts an asynchronous cloud
 * query and an offline status query, then redraws at once from the cache; both replies write the
 * cache and update the rows when they arrive. Clicks open sub-pages, and the map mode dialog
 * writes is_show_satellite directly. Leaving sets a result code that tells the caller whether the
 * map mode changed.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.VpInfoHandler;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.VpInfoPresenter;
import com.evdevan.xun.R;
import com.evdevan.xun.battery.operationmode.OperationSelectActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.locationProject.OfflineFindManager;
import com.evdevan.xun.locationProject.OfflineLocationActivity;
import com.evdevan.xun.locationProject.OfflineLocationOffActivity;
import com.evdevan.xun.longBattery.LongBatteryActivity;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.ToastUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.utils.XiaomiOsUtil;
import com.evdevan.xun.views.MiCustomSettingView;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 设置页面功能类
 */
public class MapFctSettingActivity extends NormalActivity implements VpInfoHandler {
    @BindView(R.id.layout_operation_mode)
    MiCustomSettingView layout_operation_mode;
    @BindView(R.id.layout_long_battery)
    MiCustomSettingView layout_long_battery;
    /**
     * Sent to OperationSelectActivity as "cur_op" and replaced by the cloud reply; 3 matches no
     * case in getOperationModeText, so it shows the normal-mode text.
     */
    private int operationMode = 3; //当前操作模式，默认值 3
    @BindView(R.id.layout_floor_notice)
    MiCustomSettingView layout_floor_notice;
    @BindView(R.id.mCustomMapMode)
    MiCustomSettingView mCustomMapMode;
    @BindView(R.id.layout_offline_location)
    MiCustomSettingView layout_offline_location;
    /**
     * Assigned only at the end of onCreate; forwardInfo and forwardReply pass their argument to
     * it, so they need onCreate to have run.
     */
    private VpInfoHandler delegate;

    /**
     * Set to true once the user picks a map mode other than the current one and never reset, so
     * going normal to satellite and back still finishes with result 2.
     */
    private boolean satelliteChanged = false;
    /**
     * Copy of the cached is_show_satellite value, reread on every refresh; 0 shows the normal-map
     * text and any other value the satellite text.
     */
    private int satelliteMode = 0;//是否显示卫星地图
    /**
     * Holds the cached change_map value, 1 when none is stored.
     */
    private int mapChangeType=1;
    @BindView(R.id.tv_tip1)
    TextView tv_tip1;
    @BindView(R.id.ly_setting1)
    ConstraintLayout ly_setting1;
    @BindView(R.id.tv_tip2)
    TextView tv_tip2;

    /**
     * 根据地图模式是否变化设置返回结果并关闭页面
     */
    public void finishWithResult() {
        // Both back paths end here, so the result code is set before every finish from this
        // screen.
        LogUtil.e("mapFctSettingActivity:" + satelliteChanged);
        if (satelliteChanged) {
            // Result 2 means the map mode was changed during this visit; 1 means it was not.
            setResult(2);
        } else {
            setResult(1);
        }
        finish();
    }


    @Override
    public void forwardInfo(BaseVPInfo info) {
        this.delegate.forwardInfo(info);
    }

    @Override
    public void forwardReply(BaseVPInfo info) {
        this.delegate.forwardReply(info);
    }

    @Override
    public void onRectifyLocationRequest(BaseVPInfo info) {
        // When the info's getmInfo1 value is "1" the rectify page opens; any other value builds a
        // message from the focused watch's current location and sends it through the delegate
        // instead.
        if (info.getmInfo1().equals("1")) {
            Intent intent = new Intent(this, RectifyLocationAMapActivity.class);
            startActivity(intent);
        } else {
            String msgContent;
            WatchData watch = myApp.getCurUser().getFocusWatch();
            String posReason = getText(R.string.key7).toString();
            // Stays "0" when the current location carries no floor info.
            String floorId = "0";
            if (watch.getCurLocation().getPtFloorInfo() != null) {
                floorId = watch.getCurLocation().getPtFloorInfo().floor;
            }
            msgContent = CommonUtil.getRectifyLocationInfo(watch, floorId, posReason);
            // The new info carries the network session id, the token and the same floor id used in
            // the message, and goes out through forwardInfo to the delegate.
            BaseVPInfo info2 = new BaseVPInfo(this, msgContent, myApp.getNetService().getSessionId(), myApp.getToken(), floorId);
            this.forwardInfo(info2);
        }
    }

    @OnClick(R.id.backActionView)
    public void onBackAction() {
        finishWithResult();
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the back view, so the result code is set
        // either way.
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_fct_setting);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.text_white));
        // Must run before refreshSettingStates, which writes to the bound rows.
        ButterKnife.bind(this);
        refreshSettingStates();
        // With the long battery switch off, both battery rows and the tip and section views are
        // hidden; with it on, the long battery row shows and the operation mode row only when the
        // powersave switch is also on.
        if (myApp.getCurWatchConfigData().isSwitch_long_battery()) {
            if (myApp.getCurWatchConfigData().getSwitch_powersave()) {
                layout_operation_mode.setVisibility(View.VISIBLE);
            } else {
                layout_operation_mode.setVisibility(View.GONE);
            }
            layout_long_battery.setVisibility(View.VISIBLE);
        } else {
            layout_operation_mode.setVisibility(View.GONE);
            layout_long_battery.setVisibility(View.GONE);
            tv_tip1.setVisibility(View.GONE);
            ly_setting1.setVisibility(View.GONE);
            tv_tip2.setVisibility(View.GONE);
        }

        this.delegate = new VpInfoPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both fetches only start requests whose callbacks run later, so refreshSettingStates
        // first draws the cached values and the callbacks correct the rows when replies arrive.
        fetchCloudSettings();
        fetchOfflineStatus();
        refreshSettingStates();
    }

    // 位置介绍
    @OnClick(R.id.layout_help)
    public void onLocationIntroduceAction() {
        Intent intent = new Intent(this, LocationTypeActivity.class);
        startActivity(intent);
    }

    // 切换地图（普通/卫星地图）
    @OnClick(R.id.mCustomMapMode)
    public void onMapModeTypeChangeAction() {
        // The callback compares the chosen text with the same two string resources, so the order
        // of the list does not affect which mode is applied.
        BottomSelectorDialog<String> mMapModeTypeSelector = new BottomSelectorDialog<>(this, getString(R.string.select_setting_map_title), BottomSelectorDialog.TYPE.TYPE_SEL, R.layout.select_map_mode, false);
        mMapModeTypeSelector.setItemCallback((Function1<String, Unit>) value -> onMapModeSelected(mMapModeTypeSelector, value));
        ArrayList<String> datas = new ArrayList<>();
        datas.add(getString(R.string.map_normal_mode));
        datas.add(getString(R.string.map_satellite_mode));

        mMapModeTypeSelector.setData(datas);
        mMapModeTypeSelector.show();
    }

    /**
     * 进入启用操作模式页面
     */
    @OnClick(R.id.layout_operation_mode)
    public void startOperationMode() {
        Intent intent = new Intent(this, OperationSelectActivity.class);
        // Passes the value from the last cloud reply, or 3 if none has arrived yet.
        intent.putExtra("cur_op", this.operationMode);
        startActivity(intent);
    }

    /**
     * 进入启用长续航模式页面
     */
    @OnClick(R.id.layout_long_battery)
    public void startLongBattry() {
        Intent intent = new Intent(this, LongBatteryActivity.class);
        startActivity(intent);
    }

    /**
     * 从云端获取 3D 定位、操作模式和长续航设置并刷新显示
     */
    public void fetchCloudSettings() {
        MyMsgData cloudMsg = new MyMsgData();
        cloudMsg.setNeedNetTimeout(true);
        CloudCallback callback = new CloudCallback() {
            @Override
            public void doCallBack(JSONObject jsonObject, JSONObject rc) {
                // A result of 1 counts as success; any other value leaves the rows as they are and
                // shows the not-online toast.
                int result = CloudBridgeUtil.getCloudMsgRC(rc);

                if (result == 1) {
                    JSONObject data = CloudBridgeUtil.getCloudMsgPL(rc);
                    // When this key is absent or empty, operationMode and its row keep their
                    // previous values and nothing is cached.
                    String valueKey2 = (String) data.get("operation_mode_value");
                    if (!TextUtils.isEmpty(valueKey2)) {
                        operationMode = Integer.parseInt(valueKey2);
                        myApp.setValue(getMyApp().getCurUser().getFocusWatch().getEid() + "operation_mode_value", operationMode);
                        layout_operation_mode.setState(getOperationModeText(operationMode));
                    }

                    int keyValue;
                    // A missing, blank or non-numeric value becomes 0 and the row shows closed;
                    // "1" shows opened. The value is cached as a string so refreshSettingStates
                    // can parse it back.
                    String valueKey = (String)data.get("3d_location");
                    try {
                        if (valueKey != null && !valueKey.trim().isEmpty()) {
                            keyValue = Integer.parseInt(valueKey);
                        } else {
                            LogUtil.e("getSettingFromCloud: KEY_NAME_3DLOCATION为空或null，使用默认值0");
                            keyValue = 0;
                        }
                    } catch (NumberFormatException e) {
                        LogUtil.e("getSettingFromCloud: KEY_NAME_3DLOCATION解析失败，值=" + valueKey + "，使用默认值0");
                        keyValue = 0;
                    }
                    layout_floor_notice.setState(keyValue == 1 ? getString(R.string.opened) : getString(R.string.closed));
                    String myEid = getMyApp().getCurUser().getFocusWatch().getEid();
                    myApp.setValue(myEid + "3d_location", keyValue + "");


                    int lowPowerEnable = 0;
                    // The row shows opened only for 1. The cache is written only after the value
                    // parses, so a blank or non-numeric reply shows closed but leaves the earlier
                    // cached value in place.
                    String StrValue = (String)data.get("lowpower_disable");
                    try {
                        if (StrValue == null || StrValue.trim().isEmpty()) {
                            LogUtil.e("getSettingFromCloud: KEY_NAME_LOW_POWER_DISABLE为空或null，使用默认值0");
                        } else {
                            lowPowerEnable = Integer.parseInt(StrValue);
                            String myEid2 = getMyApp().getCurUser().getFocusWatch().getEid();
                            myApp.setValue(myEid2 + "lowpower_disable", StrValue);
                        }
                    } catch (NumberFormatException e) {
                        LogUtil.e("getSettingFromCloud: KEY_NAME_LOW_POWER_DISABLE解析失败，值=" + StrValue + "，使用默认值0");
                    }
                    layout_long_battery.setState(lowPowerEnable == 1 ? getString(R.string.opened) : getString(R.string.closed));
                } else {
                    //failed
                    LogUtil.e("mapGet info failed.");
                    ToastUtil.showMyToast(MapFctSettingActivity.this, getString(R.string.not_online), Toast.LENGTH_SHORT);
                }
            }
        };
        cloudMsg.setCallback(callback);
        // The requested keys are the same three names the callback reads from the reply payload.
        JSONArray msgPL_Key = new JSONArray();
        msgPL_Key.add("3d_location");
        msgPL_Key.add("operation_mode_value");
        msgPL_Key.add("lowpower_disable");

        JSONObject msgPL = new JSONObject();
        msgPL.put("EID", getMyApp().getCurUser().getFocusWatch().getEid());
        msgPL.put("Keys", msgPL_Key);
        JSONObject content = getMyApp().obtainCloudMsgContent(60051, msgPL);
        cloudMsg.setReqMsg(content);
        // Without a connected net service nothing is sent, no toast appears and the rows keep
        // their cached values.
        if(getMyApp().getNetService() != null&&getMyApp().getNetService().isConnected()){
            getMyApp().getNetService().sendNetMsg(cloudMsg);
        }
    }

    @OnClick(R.id.layout_floor_notice)
    public void onWeixinNoticeAction() {
        CommonUtil.goto3dLocationPage(myApp, this);
    }

    /**
     * Choosing the mode already in effect only closes the dialog. Otherwise the new value is
     * cached, satelliteChanged is set and refreshSettingStates rereads satelliteMode before the
     * dialog closes. A value matching neither string does nothing and leaves the dialog open.
     * Returns null in place of a Kotlin Unit value.
     */
    private Unit onMapModeSelected( BottomSelectorDialog mMapModeTypeSelector,String value) {
        if (value.equals(getString(R.string.map_normal_mode))) {//普通地图
            if (satelliteMode == 0){
                mMapModeTypeSelector.dismiss();
                return null;
            }
            myApp.setValue("is_show_satellite", 0);
            satelliteChanged = true;
            refreshSettingStates();
            mMapModeTypeSelector.dismiss();
        } else if (value.equals(getString(R.string.map_satellite_mode))) {//卫星地图
            if (satelliteMode == 1){
                mMapModeTypeSelector.dismiss();
                return null;
            }
            myApp.setValue("is_show_satellite", 1);
            satelliteChanged = true;
            refreshSettingStates();
            mMapModeTypeSelector.dismiss();
        }
        return null;
    }

    /**
     * 刷新各设置项的显示状态
     */
    private void refreshSettingStates() {
        // Reading the cache here is what makes satelliteMode follow a value just written by
        // onMapModeSelected.
        satelliteMode = myApp.getIntValue("is_show_satellite", 0);
        mapChangeType= myApp.getIntValue("change_map", 1);
        mCustomMapMode.setState(getString(satelliteMode == 0 ? R.string.map_normal_mode : R.string.map_satellite_mode));

        // The 3D row exists only when the config switch is on; a cached "1" shows opened, other
        // numbers or an empty value show closed.
        if (myApp.getCurWatchConfigData().getSwitch_3d_location()) {
            layout_floor_notice.setVisibility(View.VISIBLE);
            String myEid = getMyApp().getCurUser().getFocusWatch().getEid();
            String value = myApp.getStringValue(myEid + "3d_location", "");

            if (!TextUtils.isEmpty(value)) {
                int floor_notice = Integer.parseInt(value);
                boolean ist3DLocation = floor_notice == 1 ? true : false;
                layout_floor_notice.setState(ist3DLocation ? getString(R.string.opened) : getString(R.string.closed));
            } else {
                layout_floor_notice.setState(getString(R.string.closed));
            }
        } else {
            layout_floor_notice.setVisibility(View.GONE);
        }

        // Same opened-only-for-1 rule as the cloud reply; a missing value defaults to "0" and a
        // non-numeric one is treated as 0, so both show closed.
        if (myApp.getCurWatchConfigData().isSwitch_long_battery() && layout_long_battery != null) {
            WatchData focusWatch = myApp.getCurUser().getFocusWatch();
            if (focusWatch != null) {
                String focusWatchEid = focusWatch.getEid();
                boolean isLongBattryEnable=false;
                String mCustomLongBatteryState=myApp.getStringValue(focusWatchEid + "lowpower_disable", "0");
                int disableValue = 0;
                try {
                    if (!TextUtils.isEmpty(mCustomLongBatteryState)) {
                        disableValue = Integer.parseInt(mCustomLongBatteryState);
                    }
                } catch (NumberFormatException e) {
                    LogUtil.e("RefreshCustomViewState: 长续航模式状态解析失败，值=" + mCustomLongBatteryState + "，使用默认值0");
                    disableValue = 0;
                }
                isLongBattryEnable=disableValue == 1 ? true : false;
                layout_long_battery.setState(isLongBattryEnable ? getString(R.string.opened) : getString(R.string.closed));
            }
        }
        
        // 离线定位
        WatchData focusWatch = myApp.getCurUser().getFocusWatch();
        if (focusWatch != null) {
            if (!myApp.getCurWatchConfigData().isSwitch_offline_location()) {
                layout_offline_location.setVisibility(View.GONE);
            } else {
                boolean isAdmin = myApp.isMeAdmin(focusWatch);
                boolean isHyperOsVersionEnough = XiaomiOsUtil.isHyperOsVersionAtLeast(3);
                // 获取离线定位状态（缓存）
                String focusWatchEid = focusWatch.getEid();
                String stateKey = focusWatchEid + "offline_location_status";
                String stateValue = myApp.getStringValue(stateKey, "0");
                boolean isOfflineLocationEnabled = "1".equals(stateValue);
                // 已开启时始终显示；未开启时仅管理员且 HyperOS≥3 才显示
                if (!isOfflineLocationEnabled && (!isAdmin || !isHyperOsVersionEnough)) {
                    layout_offline_location.setVisibility(View.GONE);
                } else {
                    layout_offline_location.setVisibility(View.VISIBLE);
                    layout_offline_location.setState(isOfflineLocationEnabled ? getString(R.string.opened) : getString(R.string.closed));
                }
            }
        } else {
            layout_offline_location.setVisibility(View.GONE);
        }
    }

    /**
     * 获取离线定位状态并刷新按钮文字
     */
    private void fetchOfflineStatus() {
        // Any exception here is only logged, leaving the rows as last drawn.
        try {
            WatchData focusWatch = myApp.getCurUser().getFocusWatch();
            if (focusWatch == null) {
                return;
            }
            
            // 检查数据包配置是否开启离线定位开关
            if (!myApp.getCurWatchConfigData().isSwitch_offline_location()) {
                // 开关未开启，不拉取离线定位状态
                return;
            }

            // 确保 triplet 可用
            OfflineFindManager.Companion.getInstance(this).ensureTripletIfNeeded(focusWatch);
            
            // The reply arrives later through this callback; a null levels map changes neither the
            // cache nor the rows.
            OfflineFindManager.Companion.getInstance(this).getOfflineStatus(focusWatch, new OfflineFindManager.OfflineFindCallback() {
                @Override
                public void onSuccess(@NotNull String message, @Nullable Map<String, ?> levels) {
                    LogUtil.d("MapFctSettingActivity", "拉取离线定位状态成功: " + message);
                    
                    // 如果返回数据中包含服务器最新状态，使用服务器状态
                    if (levels != null) {
                        Object statusObj = levels.get("status");
                        // Status is taken from a Number or a numeric String; anything else or an
                        // unparsable string gives 0. Example: "1" gives 1, "on" gives 0.
                        int serverStatus = 0;
                        if (statusObj instanceof Number) {
                            serverStatus = ((Number) statusObj).intValue();
                        } else if (statusObj instanceof String) {
                            try {
                                serverStatus = Integer.parseInt((String) statusObj);
                            } catch (NumberFormatException e) {
                                serverStatus = 0;
                            }
                        }
                        
                        Object midObj = levels.get("mid");
                        // Parsed with the same Number-or-String rule as status, but as a long,
                        // defaulting to 0.
                        long mid = 0;
                        if (midObj instanceof Number) {
                            mid = ((Number) midObj).longValue();
                        } else if (midObj instanceof String) {
                            try {
                                mid = Long.parseLong((String) midObj);
                            } catch (NumberFormatException e) {
                                mid = 0;
                            }
                        }
                        
                        String fid = (String) levels.get("fid");
                        // Missing fid and privacyUrl are stored as empty strings.
                        if (fid == null) fid = "";
                        String privacyUrl = (String) levels.get("privacyUrl");
                        if (privacyUrl == null) privacyUrl = "";

                        LogUtil.d("MapFctSettingActivity", "服务器离线定位状态: status=" + serverStatus + ", mid=" + mid + ", fid=" + fid + ", privacyUrl=" + privacyUrl);
                        
                        // 更新本地存储
                        OfflineFindManager.Companion.getInstance(MapFctSettingActivity.this).storeOfflineStatus(focusWatch,
                            serverStatus, mid, fid, privacyUrl);
                        
                        // 刷新UI
                        refreshSettingStates();
                    }
                }
                
                @Override
                public void onError(String message) {
                    LogUtil.e("MapFctSettingActivity", "拉取离线定位状态失败: " + message);
                }
                
                @Override
                public void onNeedOpenFindDevice() {}
                
                @Override
                public void onNeedLoginXiaomiAccount() {}
            });
        } catch (Exception e) {
            LogUtil.e("MapFctSettingActivity拉取离线定位状态异常", e);
        }
    }

    /**
     * 进入离线定位开启/关闭页面
     * 点击离线定位时，判断本地离线定位状态：
     * - 已开启 → 管理员跳转到关闭页面
     * - 未开启 → 管理员且设备在线时跳转到开启页面
     */
    @OnClick(R.id.layout_offline_location)
    public void startOfflineLocation() {
        // Checks run in this order: focused watch, phone network, cached status, admin rights,
        // then device state. Example: enabled and not admin gives the cannot-close toast;
        // disabled, admin and a device reported off gives the device-offline toast.
        WatchData focusWatch = myApp.getCurUser().getFocusWatch();
        if (focusWatch == null) {
            return;
        }
        
        // The phone's network is checked before the cached state, so without network no page opens
        // whatever that state is.
        if (!ToolUtils.isNetworkAvailable(this)) {
            ToastUtil.show(this, getString(R.string.not_online));
            return;
        }

        // 获取本地离线定位状态
        String focusWatchEid = focusWatch.getEid();
        String stateKey = focusWatchEid + "offline_location_status";
        String stateValue = myApp.getStringValue(stateKey, "0");
        boolean isOfflineLocationEnabled = "1".equals(stateValue);

        // 如果本地状态是已开启（1），不做接口调用，直接跳转到关闭页面
        if (isOfflineLocationEnabled) {
            LogUtil.d("MapFctSettingActivity", "本地状态已开启，直接跳转到开关界面");
            
            // 只有管理员才能关闭离线定位，非管理员直接提示不可以关闭
            if (!myApp.isMeAdmin(focusWatch)) {
                ToastUtil.show(this, getString(R.string.offline_location_non_admin_cannot_close));
                return;
            }
            
            Intent intent = new Intent(this, OfflineLocationOffActivity.class);
            startActivity(intent);
            return;
        }

        // 非管理员，直接拦截并提示
        if (!myApp.isMeAdmin(focusWatch)) {
            ToastUtil.show(this, getString(R.string.offline_location_non_admin_cannot_open));
            return;
        }

        // 检查设备在线状态，设备关机或离线时不允许发送请求
        if (!isDeviceOnline(focusWatchEid)) {
            ToastUtil.show(this, getString(R.string.offline_location_device_offline));
            return;
        }

        // 管理员且设备在线，跳转到开启页面
        Intent intent = new Intent(this, OfflineLocationActivity.class);
        startActivity(intent);
    }

    /**
     * 检查设备是否在线
     * @param watchEid 手表EID
     * @return true表示设备在线，false表示设备关机或离线
     */
    private boolean isDeviceOnline(String watchEid) {
        try {
            // mWatchIsOn 中值为 2 表示设备关机
            Map<String, Integer> mWatchIsOn = myApp.getmWatchIsOn();
            if (mWatchIsOn != null) {
                Integer vendorState = mWatchIsOn.get(watchEid);
                if (vendorState != null && vendorState == 2) {
                    // 设备关机，不允许发送定位请求
                    LogUtil.i("MapFctSettingActivity", "设备已关机: " + watchEid);
                    return false;
                }
            }
            
            // 同时检查mWatchOfflineState（备用检查）
            Map<String, Integer> mWatchOfflineState = myApp.getmWatchOfflineState();
            // A value of 1 here also counts as offline; absent maps or entries do not block.
            if (mWatchOfflineState != null) {
                Integer offlineState = mWatchOfflineState.get(watchEid);
                if (offlineState != null && offlineState == 1) {
                    // 设备离线
                    LogUtil.i("MapFctSettingActivity", "设备离线: " + watchEid);
                    return false;
                }
            }
            
            // 设备在线
            LogUtil.d("MapFctSettingActivity", "设备在线: " + watchEid);
            return true;
        } catch (Exception e) {
            LogUtil.e("MapFctSettingActivity 检查设备在线状态异常", e);
            // 异常情况下默认不允许发送
            return false;
        }
    }

    /**
     * 获取操作模式文本内容
     * @param operationMode 操作模式值
     * @return 操作模式文本
     */
    private String getOperationModeText(int operationMode ) {
        String text;
        // 4 gives power saving, 5 gives transit, and every other value, including the default 3,
        // gives normal mode.
        switch (operationMode)
        {
            case 4:
                text=getString(R.string.operation_power_saving_mode);
                break;
            case 5:
                text=getString(R.string.operation_transit_mode);
                break;
            default:
                text=getString(R.string.operation_normal_mode);
                break;
        }
        return  text;
    }

}
