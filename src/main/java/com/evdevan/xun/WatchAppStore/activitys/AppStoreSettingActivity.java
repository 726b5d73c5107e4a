/*
 * Settings screen for three app-store switches of the focused watch: automatic update, update
 * network type and install authorization. Each tap reads the switch's cached value from the app's
 * key-value store, under the watch id followed by a key. It then sends the flipped value to the
 * cloud through NetService, with this activity as the callback. The cache and icons change only
 * when doCallBack receives the set or query reply, copies non-empty values into the cache and
 * calls refreshSwitches. onCreate runs initData, initView and initListener in that order, because
 * each step uses fields set by the one before.
 */
package com.evdevan.xun.WatchAppStore.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.ToolUtils;

import net.minidev.json.JSONObject;

public class AppStoreSettingActivity extends NormalActivity implements CloudCallback {

    private BralalorApp app;
    private WatchData focusWatch;
    private TextView title;
    private NetService netService;
    private ImageButton btnBack, autoUpdateBtn, netTypeBtn, authBtn,adminBtn;
    private TextView primaryLabel,secondaryLabel,managerText;
    private View autoUpdateDivider;
    private RelativeLayout managerLayout,adminLayout;
    /**
     * Fallback for the auth switch when nothing is cached; initData sets it to "0", so the switch
     * starts as off.
     */
    private String defaultAuth;

    /**
     * Must run before initView, which reads the watch config through app.
     */
    private void initData() {
        app = getMyApp();
        // The focused watch is read once here; the click handlers and the set reply use its eid
        // when they build storage keys.
        focusWatch = app.getCurUser().getFocusWatch();
        netService = app.getNetService();
        defaultAuth = "0";
    }

    private void initListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });//返回

        autoUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network, a toast is shown and no request is sent.
                if (!ToolUtils.isNetworkAvailable(app)) {
                    ToastUtil3.showToast(AppStoreSettingActivity.this,getString(2131889324));
                    return ;
                }
                // 当前值
                String currentValue = app
                        .getStringValue(focusWatch.getEid()+"app_auto_update", "1");
                // The cached default is "1", so on a fresh install the switch counts as on and the
                // first tap sends "0". Only "0" and "1" are flipped; any other cached value makes
                // the tap do nothing.
                if ("0".equals(currentValue)){ // 未设置
                    pushSetting(focusWatch.getEid(),"app_auto_update","1");
                }else if ("1".equals(currentValue)){ // 已设置
                    pushSetting(focusWatch.getEid(),"app_auto_update","0");
                }
            }
        });// 设置系统自动更新

        netTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ToolUtils.isNetworkAvailable(app)) {
                    ToastUtil3.showToast(AppStoreSettingActivity.this,getString(2131889324));
                    return ;
                }

                // Here the default is "0", so the first tap sends "1".
                String curentValue = app.getStringValue(
                        focusWatch.getEid()+"app_update_nettype", "0");
                if ("0".equals(curentValue)){ // 未设置
                    pushSetting(focusWatch.getEid(),"app_update_nettype","1");
                }else if ("1".equals(curentValue)){ // 已设置
                    pushSetting(focusWatch.getEid(),"app_update_nettype","0");
                }
            }
        });// 设置更新网络类型

        authBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the local auth key; the value sent to the cloud uses the key
                // "appstore_auth_onoff" instead.
                String currentValue = app.
                        getStringValue(focusWatch.getEid()+"app_watch_download_auth",defaultAuth);
                if ("0".equals(currentValue)){ // 未设置
                    // 弹窗
                    AppStoreHelper.showPrivacyDialog(AppStoreSettingActivity.this, new DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The network is checked after the user confirms in the dialog, not
                            // when the switch is tapped.
                            if (!ToolUtils.isNetworkAvailable(app)) {
                                ToastUtil3.showToast(AppStoreSettingActivity.this,getString(2131889324));
                                return ;
                            }
                            pushSetting(focusWatch.getEid(),"appstore_auth_onoff","1");
                        }
                    });
                }else if ("1".equals(currentValue)){ // 已设置
                    // Turning it off needs no dialog, only a network connection.
                    if (!ToolUtils.isNetworkAvailable(app)) {
                        ToastUtil3.showToast(AppStoreSettingActivity.this,getString(2131889324));
                        return ;
                    }
                    pushSetting(focusWatch.getEid(),"appstore_auth_onoff","0");
                }
            }
        });// 设置安装授权

        adminBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users who are not admins of the focused watch get a toast and the handler
                // returns.
                if (!app.getCurUser().isMeAdminByWatch(focusWatch))
                {
                    ToastUtil3.showToast(AppStoreSettingActivity.this,getString(2131886532));
                    return;
                }
            }
        });
    }

    private void initView() {
        btnBack = findViewById(2131364595);
        title = findViewById(2131369413);
        autoUpdateBtn = findViewById(2131362242);
        netTypeBtn = findViewById(2131362414);
        autoUpdateDivider = findViewById(2131365891);
        title.setText(2131886530);
        managerLayout = findViewById(2131365936);
        authBtn = findViewById(2131362419);
        managerText = findViewById(2131368016);
        // The manager section is shown only for manager type 1 or 2; any other value hides both
        // the layout and its text.
        if (app.getCurWatchConfigData().getSwitch_app_manager_type() == 1||app.getCurWatchConfigData().getSwitch_app_manager_type() == 2){
            managerLayout.setVisibility(View.VISIBLE);
            managerText.setVisibility(View.VISIBLE);
        }
        else
        {
            managerLayout.setVisibility(View.GONE);
            managerText.setVisibility(View.GONE);
        }

        primaryLabel = findViewById(2131369611);
        secondaryLabel = findViewById(2131368016);
        // Type 2 picks one pair of label strings; every other type, including 1, picks the other
        // pair.
        if (app.getCurWatchConfigData().getSwitch_app_manager_type() == 2){
            primaryLabel.setText(2131886533);
            secondaryLabel.setText(2131886534);
        }
        else {
            primaryLabel.setText(2131886547);
            secondaryLabel.setText(2131886548);
        }

        // Listeners are attached to these views in initListener, so this lookup must come first.
        adminLayout = findViewById(2131365915);
        adminBtn = findViewById(2131362418);
    }

    /**
     * Sends one key/value for the given watch eid together with the family id of the focused
     * watch. If netService is null, nothing is sent and no reply reaches doCallBack, so the switch
     * keeps its old state.
     */
    private void pushSetting(String eid,String key,String value){
        String fid = app.getCurUser().getFocusWatch().getFamilyId();
        if (netService != null){
            netService.sendCloudMapSetAutoSn(eid,fid,key,value,this);
        }
    }

    /**
     * Asks the cloud for all three switch values at once; the answer arrives in doCallBack under
     * the query case.
     */
    private void querySettings(){
        String[] keys = new String[]{"app_auto_update","app_update_nettype","appstore_auth_onoff"};
        if (netService != null){
            netService.queryNonEmptyKeys(focusWatch.getEid(),keys,this);
        }
    }

    private void refreshSwitches(){
        // show auto update switch
        String switchValue = app.getStringValue(app.getCurUser().getFocusWatch().getEid()+"app_auto_update", "1");
        // Uses the same defaults as the click handlers, so the icon always matches what a tap
        // would flip. Turning auto update off also hides the divider below it.
        if ("0".equals(switchValue)) {
            autoUpdateBtn.setImageResource(2131231158);
            autoUpdateDivider.setVisibility(View.GONE);
        }else if ("1".equals(switchValue)){
            autoUpdateBtn.setImageResource(2131231159);
            autoUpdateDivider.setVisibility(View.VISIBLE);
        }

        // show netType Switch
        switchValue = app.getStringValue(app.getCurUser().getFocusWatch().getEid()+"app_update_nettype", "0");
        // Values other than "0" and "1" leave the icon as it was.
        if ("0".equals(switchValue)) {
            netTypeBtn.setImageResource(2131231158);
        }else if ("1".equals(switchValue)){
            netTypeBtn.setImageResource(2131231159);
        }

        // show auth switch
        switchValue = app.getStringValue(app.getCurUser().getFocusWatch().getEid()+"app_watch_download_auth", defaultAuth);
        if ("0".equals(switchValue)){ // 未设置
            authBtn.setImageResource(2131231158);
        }else if ("1".equals(switchValue)){ // 已设置
            authBtn.setImageResource(2131231159);
        }
    }

    @Override
    public void doCallBack(JSONObject jsonObject, JSONObject headJson) {
        // The CID in the header selects the kind of reply; any CID other than the two handled
        // below is ignored.
        int cid = (int) headJson.get("CID");
        switch (cid){
            case 60032: { // 设置返回
                // Only rc 1 updates the cache; the listed negative codes each show a toast, and
                // other codes are ignored without any message.
                int rc = CloudBridgeUtil.getCloudMsgRC(headJson);
                if (rc == 1){
                    // The set reply carries the stored values in the body's PL map.
                    JSONObject obj = (JSONObject) jsonObject.get("PL");
                    String autoUpdate = (String) obj.get("app_auto_update");
                    // All three keys skip empty strings.
                    if (autoUpdate != null && !"".equals(autoUpdate)){
                        app.setValue(focusWatch.getEid()+"app_auto_update",autoUpdate);
                    }
                    // Each value is copied only when it is present and non-empty, so a reply
                    // without a key keeps the cached value.
                    String updateByNet = (String) obj.get("app_update_nettype");
                    if (updateByNet!=null&& !"".equals(updateByNet)){
                        app.setValue(app.getCurUser().getFocusWatch().getEid()
                                +"app_update_nettype", updateByNet);
                    }

                    // The cloud key "appstore_auth_onoff" is stored locally as
                    // "app_watch_download_auth", the key the auth switch reads.
                    String authSwitch = (String) obj.get("appstore_auth_onoff");
                    if (authSwitch!=null&& !"".equals(authSwitch)){
                        app.setValue(app.getCurUser().getFocusWatch().getEid()
                                +"app_watch_download_auth", authSwitch);
                    }
                    // Redraws all three switches after the cache is updated.
                    refreshSwitches();
                } else if (rc == -200) {
                    ToastUtil3.showTimedToast(AppStoreSettingActivity.this, getString(2131889996), Toast.LENGTH_SHORT);
                } else if (rc == -201 || rc == -202) {
                    // Codes -201 and -202 show the same string as the offline checks in the click
                    // handlers.
                    ToastUtil3.showTimedToast(AppStoreSettingActivity.this, getString(2131889324), Toast.LENGTH_SHORT);
                } else if (rc == -12){
                    ToastUtil3.showTimedToast(AppStoreSettingActivity.this, getString(2131890610), Toast.LENGTH_SHORT);
                }
                break;
            }
            // A failed query shows no toast; the screen keeps showing the cached values.
            case 60052: { // 查询返回
                int rc1 = CloudBridgeUtil.getCloudMsgRC(headJson);
                if (rc1 == 1){
                    // Each value goes through the same non-empty check before it is cached, as in
                    // the set reply.
                    JSONObject obj = (JSONObject) headJson.get("PL");
                    String autoUpdate = (String) obj.get("app_auto_update");
                    if (autoUpdate!= null && !"".equals(autoUpdate)){
                        app.setValue(app.getCurUser().getFocusWatch().getEid()
                                +"app_auto_update", autoUpdate);
                    }
                    String updateByNet = (String) obj.get("app_update_nettype");
                    if (updateByNet!= null && !"".equals(updateByNet)){
                        app.setValue(app.getCurUser().getFocusWatch().getEid()
                                +"app_update_nettype", updateByNet);
                    }
                    String authSwitch = (String) obj.get("appstore_auth_onoff");
                    if (authSwitch!= null && !"".equals(authSwitch)){
                        app.setValue(app.getCurUser().getFocusWatch().getEid()
                                +"app_watch_download_auth", authSwitch);
                    }
                    // Redraws after the cache is filled from the query.
                    refreshSwitches();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558472);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
        initData();
        initView();
        initListener();
        // Without a connected NetService this only warns; the screen still opens, and
        // querySettings then sends nothing if the service is null.
        if (app.getNetService() == null || !app.getNetService().checkNetworkConnected()) {
            ToastUtil3.showTimedToast(AppStoreSettingActivity.this, getString(2131889324), Toast.LENGTH_SHORT);
        }
        // The query goes out first, then the switches are drawn from the cache, so the last known
        // values show until the reply redraws them.
        querySettings();
        refreshSwitches();
    }
}
