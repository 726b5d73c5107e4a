/*
 * Shows a list of health monitoring entries for the focused watch and routes each tap to that
 * entry's settings screen. The list has heart rate and blood oxygen, plus fatigue, emotion and
 * pressure unless the health-diary config flag is "1". When the fatigue-simplify config flag is
 * on, onResume starts a background request that posts the watch EID (AES-encrypted,
 * Base64-encoded, token appended), decrypts the reply and, on the UI thread, fills appStatusMap
 * with the install status of three watch packages; a tap then opens its page only for status 0 and
 * otherwise offers an install dialog. A separate fatigue switch reads and writes the cloud key
 * fatigue_monitor_limit, and the cached fatigueEnabled decides whether rows 2 to 4 open or prompt
 * for enabling.
 */
package com.evdevan.xun.healthV3.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.AppDownloadManager;
import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.healthV3.settings.adapters.SettingMainListAdapter;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;

import java.io.IOException;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Both the back arrow and the system back button finish with RESULT_OK, so the caller always sees
 * a successful result when this screen closes.
 */
public class SettingMainActivity extends NormalAppCompatActivity {

    /**
     * Paired index by index with labelResIds; the adapter's row position equals this index, and
     * the click switch in initView relies on the order 0 heart rate, 1 blood oxygen, 2 fatigue, 3
     * emotion, 4 pressure.
     */
    private static int[]               iconResIds     = {R.drawable.new_setting_home_icon_item1, R.drawable.new_setting_home_icon_item2, R.drawable.new_setting_home_icon_item3, R.drawable.new_setting_home_icon_item4, R.drawable.new_setting_home_icon_item5};
    private        SettingMainListAdapter listAdapter;
    /**
     * Static, so the array chosen by one onCreate is the value every instance sees until the next
     * onCreate reassigns both arrays.
     */
    private        static int[]           labelResIds    = {R.string.v3_health_heart_rate, R.string.v3_health_blood_oxy_title, R.string.v3_health_fatigue,  R.string.v3_health_health_emotion, R.string.v3_health_pressure_title};

    private String eid; // 当前焦点手表的 EID
    private TextView fatigueSwitchView;
    /**
     * Stays false until fetchFatigueMonitorStatus or sendFatigueMonitorSetting gets rc 1; while
     * false, taps on rows 2 to 4 show the enable dialog instead of opening the page.
     */
    private boolean  fatigueEnabled = false;
    /**
     * Holds only the three watch package ids tested in cacheAppStatuses; a missing status is
     * stored as -1.
     */
    private HashMap<String, Integer> appStatusMap = new HashMap<>(); // key: app pkgName, value: app status
    /**
     * Shared by all rows, so the 1500 ms debounce in openFunctionIfInstalled blocks a quick tap on
     * any other row too.
     */
    private long lastClickTime = 0;
    /**
     * Set true when cacheAppStatuses receives a non-null array and reset to false when a new
     * request is posted; together with an empty map it distinguishes "still loading" from "loaded
     * but none of the packages listed".
     */
    private boolean appListCached = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setting_main);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));

        // Captured once here; onResume compares the current focus watch against this value to
        // detect a watch switch.
        eid = getMyApp().getCurUser().getFocusWatch().getEid();
        LogUtil.e("SettingMainActivity getNickname："+  getMyApp().getCurUser().getFocusWatch().getNickname());
        LogUtil.e("SettingMainActivity getHealth_v2_health_diary："+  getMyApp().getCurWatchConfigData().getHealth_v2_health_diary());
        // With the flag "1" the adapter gets only two rows, so positions 2 to 4 can never be
        // clicked and their branches are unreachable.
        if (getMyApp().getCurWatchConfigData().getHealth_v2_health_diary().equals("1")) {
            labelResIds = new int[]{R.string.v3_health_heart_rate, R.string.v3_health_blood_oxy_title};
            iconResIds = new int[]{R.drawable.new_setting_home_icon_item1, R.drawable.new_setting_home_icon_item2};
        }else {
            // Restoring the full arrays matters because the static fields may still hold the
            // two-entry version from an earlier instance.
            iconResIds = new int[]{R.drawable.new_setting_home_icon_item1, R.drawable.new_setting_home_icon_item2, R.drawable.new_setting_home_icon_item3, R.drawable.new_setting_home_icon_item4, R.drawable.new_setting_home_icon_item5};
            labelResIds = new int[]{R.string.v3_health_heart_rate, R.string.v3_health_blood_oxy_title, R.string.v3_health_fatigue,  R.string.v3_health_health_emotion, R.string.v3_health_pressure_title};
        }
        // Must run after the arrays are chosen, because the adapter is built from the current
        // values of the static arrays.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 检查是否切手表导致EID变化
        String currentEid = getMyApp().getCurUser().getFocusWatch().getEid();
        // A null current EID keeps the old one; only a real change clears the cache.
        if (currentEid != null && !currentEid.equals(eid)) {
            LogUtil.d("检测到EID变化，从 " + eid + " 变为 " + currentEid);
            eid = currentEid;
            // 切换手表后，清空缓存的应用状态，避免用旧数据
            appStatusMap.clear();
        }
        
        // 简化健康功能开启时，每次界面恢复都重新加载应用状态数据
        if(getMyApp().getCurWatchConfigData().is_health_fatigue_simplify()) {
            LogUtil.d("界面onResume，刷新应用状态");
            // Runs on every resume, so coming back from an install flow refreshes the statuses
            // before the next tap.
            fetchAppListToCache();
        }
    }

    @Override
    public void onBackPressed() {
        // Lets the caller treat a back press the same as the back arrow.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    private void initView() {
        ImageView imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        RecyclerView recyclerView;
        LinearLayoutManager manager;

        recyclerView = findViewById(R.id.rv_content);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Each click resolves a package id and target screen, then picks a path by network state
        // and the simplify flag.
        listAdapter = new SettingMainListAdapter(this, iconResIds, labelResIds, new SettingMainListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Intent intent = null;
                String targetAppId = "";

                // Rows 2 to 4 share one package id, so a single cached status governs fatigue,
                // emotion and pressure together; the default branch leaves intent null.
                switch (position) {
                    case 0: // 心率监测
                        targetAppId = "com.xxun.watch.xunheartrate";
                        intent = new Intent(SettingMainActivity.this, HeartRateSettingActivity.class);
                        break;
                    case 1: // 血氧监测
                        targetAppId = "com.xxun.watch.xunbloodoxygen";
                        intent = new Intent(SettingMainActivity.this, OxySettingActivity.class);
                        break;
                    case 2: // 疲劳监测
                        targetAppId = "com.xxun.watch.xunhealthmanagement";
                        intent = new Intent(SettingMainActivity.this, FatigueSettingActivity.class);
                        break;
                    case 3: // 健康情绪
                        targetAppId = "com.xxun.watch.xunhealthmanagement";
                        intent = new Intent(SettingMainActivity.this, EmotionSettingActivity.class);
                        break;
                    case 4: // 压力监测
                        targetAppId = "com.xxun.watch.xunhealthmanagement";
                        intent = new Intent(SettingMainActivity.this, PressureSettingActivity.class);
                        break;
                    default:
                        targetAppId = "";
                        break;
                }

                
                // Offline, the page opens directly, skipping both the install check and the
                // fatigue gate.
                if (!ToolUtils.isNetworkAvailable(SettingMainActivity.this)){
                    startActivity(intent);
                }else {

                    // With the simplify flag on, the install status from appStatusMap is checked
                    // first; openFunctionIfInstalled then applies the fatigue gate itself.
                    if(getMyApp().getCurWatchConfigData().is_health_fatigue_simplify()){
                        openFunctionIfInstalled(position, targetAppId, intent);
                    }else {
                        // 根据疲劳监测开启状态决定跳转或提示开启
                        if (position > 1) {
                            startFunctionPage(intent);
                        } else {
                            startActivity(intent);
                        }
                    }

                }
            }
        });
        recyclerView.setAdapter(listAdapter);

        fatigueSwitchView = findViewById(R.id.discover_switch);
        // The switch only opens a confirmation dialog; fatigueEnabled changes later, and only if
        // the server accepts the new value.
        fatigueSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fatigueEnabled) {
                    // 显示关闭确认弹窗
                    showDisableDialog();
                } else {
                    // 显示开启确认弹窗
                    showEnableDialog();
                }
            }
        });
        // Assigned before fetchFatigueMonitorStatus is called, since that callback sets this
        // group's visibility.
        fatigueGroup = findViewById(R.id.ll_fatigue_module);

        LogUtil.e("SettingMainActivity getNickname111："+  getMyApp().getCurUser().getFocusWatch().getNickname());
        LogUtil.e("SettingMainActivity getHealth_v2_health_diary111："+  getMyApp().getCurWatchConfigData().getHealth_v2_health_diary());
        // 健康日记开启时隐藏疲劳模块，否则根据服务端返回的状态决定显示/隐藏
        if (getMyApp().getCurWatchConfigData().getHealth_v2_health_diary().equals("1")){
            fatigueGroup.setVisibility(View.GONE);
        }else {
            // 获取疲劳监测状态
            fetchFatigueMonitorStatus();
        }

    }

    private Group fatigueGroup;
    /**
     * Gate for rows 2 to 4: opens the page only when fatigue monitoring is enabled, otherwise asks
     * the user to enable it first.
     */
    private void startFunctionPage(Intent intent){
        if (fatigueEnabled){
            startActivity(intent);
        }else {
            // 显示开启确认弹窗
            showEnableDialog();
        }
    }

    private void openFunctionIfInstalled(int position, String appId, Intent intent) {
        long currentTime = System.currentTimeMillis();
        // Example: an accepted tap at 1000 ms and another at 2200 ms give 1200 < 1500, so the
        // second is dropped; dropped taps do not move lastClickTime, so the window counts from the
        // last accepted tap.
        if (currentTime - lastClickTime < 1500) {
            LogUtil.d("点击过于频繁，忽略本次点击");
            return;
        }
        // Updated before the loading check, so a tap that only shows the loading toast still
        // starts a new 1500 ms window.
        lastClickTime = currentTime;

        // Empty and not cached means no response has been applied yet; empty but cached falls
        // through, finds no status and shows the install prompt.
        if (appStatusMap.isEmpty() && !appListCached) {
            ToastUtil3.showToast(this, getString(R.string.health_apps_loading));
            return;
        }
        // Only 0 counts as installed; any other code, including -1 for a missing status, leads to
        // the install prompt.
        Integer status = appStatusMap.get(appId);
        
        if (status == null) {
            // 缓存中没有该应用信息，可能应用未安装
            LogUtil.d("缓存中无应用信息，可能应用未安装，显示安装提示");
            showInstallPrompt(position, appId);
        } else if (status == 0) {
            // 应用已安装（status=0），允许跳转功能页面
            LogUtil.d("应用已安装(status=" + status + ")，跳转功能页面");
            // Same gate as the online path in initView: rows above 1 also require fatigue
            // monitoring to be enabled.
            if(position > 1){
                startFunctionPage(intent);
            }else {
                startActivity(intent);
            }
        } else {
            // 应用未安装（status!=0），显示安装提示弹窗
            LogUtil.d("应用未安装(status=" + status + ")，显示安装提示");
            showInstallPrompt(position, appId);
        }
    }

    /**
     * Called on the UI thread from the request callback; a null array returns early and leaves
     * both the map and appListCached as they were.
     */
    private void cacheAppStatuses(JSONArray apps) {
        if (apps == null) {
            LogUtil.d("应用数据为null");
            return;
        }

        // The map is cleared here, so each successful response replaces the previous statuses
        // instead of merging with them.
        appListCached = true;
        appStatusMap.clear();
        LogUtil.d("开始缓存应用状态，总应用数: " + apps.size());
        int healthAppCount = 0;
        
        for (int i = 0; i < apps.size(); i++) {
            // Expects each element to be a JSON object whose status is an Integer; a different
            // type throws here, on the UI thread, outside the try in onResponse.
            JSONObject app = (JSONObject) apps.get(i);
            String pkgName = (String) app.get("app_id");
            String appName = (String) app.get("name");
            Integer status = (Integer) app.get("status");
            LogUtil.d("遍历应用: " + pkgName + " (" + appName + ") status=" + status);
            
            // All other packages in the list are ignored.
            if ("com.xxun.watch.xunheartrate".equals(pkgName) || 
                "com.xxun.watch.xunbloodoxygen".equals(pkgName) || 
                "com.xxun.watch.xunhealthmanagement".equals(pkgName)) {
                
                // Example: a matching package with no status key is stored as -1, so the key
                // exists but is not 0 and taps show the install prompt.
                int statusValue = (status != null) ? status : -1;
                appStatusMap.put(pkgName, statusValue);
                healthAppCount++;
                LogUtil.d("找到健康应用: " + pkgName + " (" + appName + ") status=" + statusValue + 
                        " (" + (statusValue == 0 ? "已安装" : 
                               statusValue == 1 ? "待安装" :
                               statusValue == 2 ? "待更新" :
                               statusValue == 3 ? "待卸载" :
                               statusValue == 4 ? "有更新" :
                               statusValue == 5 ? "图标应用未安装" : "未知状态") + ")");
            }
        }
        
        // The rest of the method only logs which of the three packages were absent; it does not
        // change the map.
        LogUtil.d("健康应用缓存完成: 找到 " + healthAppCount + "/3 个目标应用");
        
        // 检查缺失的应用
        if (!appStatusMap.containsKey("com.xxun.watch.xunheartrate")) {
            LogUtil.w("缺失健康应用: " + "com.xxun.watch.xunheartrate" + " (心率)");
        }
        if (!appStatusMap.containsKey("com.xxun.watch.xunbloodoxygen")) {
            LogUtil.w("缺失健康应用: " + "com.xxun.watch.xunbloodoxygen" + " (血氧)");
        }
        if (!appStatusMap.containsKey("com.xxun.watch.xunhealthmanagement")) {
            LogUtil.w("缺失健康应用: " + "com.xxun.watch.xunhealthmanagement" + " (健康日记)");
        }
        
        if (healthAppCount == 0) {
            LogUtil.w("警告: 未找到任何目标健康应用");
        } else if (healthAppCount < 3) {
            LogUtil.w("警告: 只找到 " + healthAppCount + "/3 个目标健康应用");
        }
        
        LogUtil.d("应用列表缓存完成");
    }

    private void fetchAppListToCache() {
        LogUtil.d("开始加载应用列表到缓存，使用XunServiceApi");
        // 在后台线程中准备请求数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 检查EID
                    if (eid == null || eid.isEmpty()) {
                        LogUtil.e("EID为空，无法加载应用列表");
                        return;
                    }
                    
                    // 检查NetService
                    if (getMyApp().getNetService() == null) {
                        LogUtil.e("NetService为空，无法获取AES密钥");
                        return;
                    }
                    
                    // 构造请求数据
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("EID", eid);
                    LogUtil.d("请求参数: " + jsonObject.toString());
                    
                    String key = getMyApp().getNetService().getAESKey();
                    String token = getMyApp().getToken();
                    
                    if (key == null || key.isEmpty()) {
                        LogUtil.e("AES密钥为空，无法加密请求");
                        return;
                    }
                    if (token == null || token.isEmpty()) {
                        LogUtil.e("Token为空，无法构建请求");
                        return;
                    }
                    
                    LogUtil.d("AES密钥长度: " + key.length() + ", Token长度: " + token.length());
                    
                    // 加密数据
                    byte[] encryptData = AESUtil.encryptAESCBC(jsonObject.toString(), key, key);
                    // The body is the Base64 ciphertext with no line breaks, followed directly by
                    // the token with no separator.
                    String encryptedData = Base64.encodeToString(encryptData, Base64.NO_WRAP) + token;
                    LogUtil.d("加密后数据长度: " + encryptedData.length());
                    
                    String url = DomainConfig.getInstance().getXunDomainFlowMeter() + "/appConfig/queryAppConfigs";
                    LogUtil.d("请求URL: " + url);
                    // Called from the background thread; the OkHttp call is asynchronous in any
                    // case.
                    postEncryptedAppListRequest(url, encryptedData);
                } catch (Exception e) {
                    LogUtil.e("构建请求参数失败: " + e.getMessage());
                }
            }
        }).start();
    }

    private void postEncryptedAppListRequest(String url, String encryptedData) {
        // Reset on the calling background thread; with stale entries still in the map, taps keep
        // using them until the new response replaces them.
        appListCached = false;
        LogUtil.d("开始发送缓存请求，URL: " + url);
        // A new client is built for every request.
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), encryptedData);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // OkHttp runs these callbacks on its own worker thread, which is why the map is updated
        // through runOnUiThread. On failure nothing is retried; the next onResume sends a new
        // request.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("获取应用列表失败: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as text, Base64-decoded and decrypted with the current
                // session key before it is parsed.
                if (response.isSuccessful() && response.body() != null) {
                    String responseData = response.body().string();
                    try {
                        // 获取AES密钥
                        String key = getMyApp().getNetService().getAESKey();
                        if (key == null || key.isEmpty()) {
                            LogUtil.e("AES密钥为空，无法解密");
                            return;
                        }
                        
                        // 解密响应数据
                        byte[] encryptData = Base64.decode(responseData, Base64.NO_WRAP);
                        String decryptedData = new String(AESUtil.decryptAESCBC(encryptData, key, key));
                        LogUtil.d("解密后数据: " + decryptedData);
                        
                        JSONObject jsonResponse = (JSONObject) JSONValue.parse(decryptedData);
                        if (jsonResponse != null) {
                            Object codeObj = jsonResponse.get("code");
                            // Success requires the parsed code to equal the Integer 1; a Long 1 or
                            // the string "1" fails this equals test and is logged as an error.
                            if (codeObj != null && codeObj.equals(1)) {
                                // A null data field reaches cacheAppStatuses, which returns
                                // without marking the list as cached.
                                JSONArray apps = (JSONArray) jsonResponse.get("data");
                                LogUtil.d("成功获取应用列表，应用数: " + (apps != null ? apps.size() : 0));
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cacheAppStatuses(apps);
                                    }
                                });
                            } else {
                                LogUtil.e("接口返回错误码: " + codeObj);
                            }
                        } else {
                            LogUtil.e("解析JSON失败");
                        }
                    } catch (Exception e) {
                        LogUtil.e("解析响应失败: " + e.getMessage());
                    }
                } else {
                    // Only this branch closes the response explicitly; the success branch reads
                    // the body with string().
                    LogUtil.e("网络请求失败: " + response.code());
                    response.close();
                }
            }
        });
    }

    /**
     * Chooses the dialog title and tip by row; rows 0 and 1 use raw resource ids, rows 2 to 4
     * share one title with separate tips, and other positions get empty strings.
     */
    private void showInstallPrompt(int position, String appId) {
        String dialogTitle = "";
        String dialogTip = "";
        
        switch (position) {
            case 0: // 心率监测
                dialogTitle = getString(2131888332);
                dialogTip = getString(2131888333);
                break;
            case 1: // 血氧监测
                dialogTitle = getString(2131888334);
                dialogTip = getString(2131888335);
                break;
            case 2: // 疲劳监测
                dialogTitle = getString(R.string.health_dialog_install_title);
                dialogTip = getString(R.string.health_dialog_install_fatigue_tip);
                break;
            case 3: // 健康情绪
                dialogTitle = getString(R.string.health_dialog_install_title);
                dialogTip = getString(R.string.health_dialog_install_emotion_tip);
                break;
            case 4: // 压力监测
                dialogTitle = getString(R.string.health_dialog_install_title);
                dialogTip = getString(R.string.health_dialog_install_pressure_tip);
                break;
            default:
                dialogTitle = "";
                dialogTip = "";
                break;
        }
        
        // appId is passed along so the install success callback can load that package's details.
        showInstallDialog(dialogTitle, dialogTip, appId);
    }

    /**
     * Tapping outside does not dismiss the dialog; the left button does nothing, and the right
     * button asks AppDownloadManager to install for the focused watch, using its EID read again
     * here rather than the cached field.
     */
    private void showInstallDialog(String title, String tip, String appId) {
        new MiCustomDialog.Builder(SettingMainActivity.this)
                .setTitle(title)
                .setTvContent(tip)
                .setRightText(getString(R.string.health_dialog_install))
                .setLeftText(getString(R.string.iptHelp_signin_cancel))
                .setTouchOutsideCancel(false)
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {
                        // Cancel button - do nothing
                    }

                    @Override
                    public void onRightClick() {
                        // Install button - handle installation
                        AppDownloadManager.getInstance(SettingMainActivity.this).installApp(getMyApp().getCurUser().getFocusWatch().getEid(), getMyApp(), new AppStoreUtils.OperationCallback() {
                            @Override
                            public void onSuccess(String installedAppId) {
                                // The package id reaches only this follow-up detail request; a
                                // failed install does nothing.
                                AppStoreHelper.fetchAppDetail(getMyApp(), SettingMainActivity.this, getMyApp().getCurUser().getFocusWatch(), appId);
                            }

                            @Override
                            public void onFail(String appId) {
                            }
                        });
                    }

                    @Override
                    public void onItemClick(@NonNull Object o) {
                        // Not used
                    }
                })
                .create()
                .show();
    }

    /**
     * Confirming sends 0; the switch state and group change only when the server replies with rc
     * 1.
     */
    private void showDisableDialog() {
        BottomSelectorDialog<Object> dialog = new BottomSelectorDialog<>(
                this,
                getString(R.string.discover_disable_title),
                BottomSelectorDialog.TYPE.TYPE_NOR,
                R.layout.dialog_top_layout,
                true,
                false,
                getString(R.string.discover_disable_desc)
        );
        dialog.setConfirmCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                sendFatigueMonitorSetting(0);
                // Function0<Unit> requires a return value; null is returned and nothing reads it.
                return null;
            }
        });
        dialog.show();
    }

    /**
     * Same as the disable dialog but with explicit cancel and confirm labels; confirming sends 1.
     */
    private void showEnableDialog() {
        BottomSelectorDialog<Object> dialog = new BottomSelectorDialog<>(
                this,
                getString(R.string.discover_enable_title),
                BottomSelectorDialog.TYPE.TYPE_NOR,
                R.layout.dialog_top_layout,
                true,
                false,
                getString(R.string.discover_enable_desc),
                true,
                false,
                getString(R.string.dialog_cancel),
                getString(R.string.discover_sure)
        );
        dialog.setConfirmCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                sendFatigueMonitorSetting(1);
                return null;
            }
        });
        dialog.show();
    }

    /**
     * Requests the cloud map value fatigue_monitor_limit for the current EID; the callback applies
     * it to fatigueEnabled and the group.
     */
    private void fetchFatigueMonitorStatus() {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject jsonObjectReq, JSONObject jsonObjectRev) {
                int rc = CloudBridgeUtil.getCloudMsgRC(jsonObjectRev);
                if (rc == 1) {
                    JSONObject pl = CloudBridgeUtil.getCloudMsgPL(jsonObjectRev);
                    String cloudLimit = (String) pl.get("fatigue_monitor_limit");
                    // Only the string "1" enables; a missing key or any other value disables.
                    fatigueEnabled = "1".equals(cloudLimit);
                    // Disabled uses INVISIBLE, which keeps the group's layout space, unlike the
                    // GONE used in initView for the health-diary case.
                    fatigueGroup.setVisibility(fatigueEnabled ? View.VISIBLE : View.INVISIBLE);
                } else {
                    // Any other rc is only logged, so fatigueEnabled keeps its previous value.
                    LogUtil.e("mapGetDiscoverStatus rc=" + rc);
                }
            }
        });
        JSONArray keys = new JSONArray();
        keys.add("fatigue_monitor_limit");
        JSONObject body = new JSONObject();
        body.put("EID", eid);
        body.put("Keys", keys);
        myMsgData.setReqMsg(getMyApp().obtainCloudMsgContent(60051, body));
        // Without a net service or connection nothing is sent, the callback never runs, the group
        // keeps its layout visibility and fatigueEnabled stays false.
        if (getMyApp().getNetService()!=null) {
            if(getMyApp().getNetService().isConnected()==false)
                return;
            getMyApp().getNetService().sendNetMsg(myMsgData);
        }
    }

    /**
     * status is 1 to enable or 0 to disable; local state changes only after the server returns rc
     * 1, and any other rc shows a failure toast and leaves the state unchanged.
     */
    private void sendFatigueMonitorSetting(final int status) {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject jsonObjectReq, JSONObject jsonObjectRev) {
                int rc = CloudBridgeUtil.getCloudMsgRC(jsonObjectRev);
                if (rc == 1) {
                    // Stored under the EID with the suffix appended directly, for example EID "E1"
                    // gives the key "E1discover_status".
                    getMyApp().setValue(eid + "discover_status", status);
                    if (status == 0) {
                        fatigueEnabled = false;
                        fatigueGroup.setVisibility(View.INVISIBLE);
                    } else {
                        fatigueEnabled = true;
                        fatigueGroup.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil3.showToast(SettingMainActivity.this, getString(R.string.discover_modify_fail));
                }
            }
        });
        JSONObject pl = new JSONObject();
        int msgSn = TimeUtil.generateMsgSN();
        // Sent as the string "1" or "0", the same form fetchFatigueMonitorStatus compares against.
        pl.put("fatigue_monitor_limit", status == 1 ? "1" : "0");
        // Targets the focused watch's family id and the cached EID together.
        pl.put("TGID", getMyApp().getCurUser().getFocusWatch().getFamilyId());
        pl.put("TEID", eid);
        pl.put("settype", "true");
        myMsgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, msgSn, getMyApp().getToken(), pl));
        // Sent only when a net service exists; otherwise the callback never runs and nothing
        // changes.
        if (getMyApp().getNetService()!=null) {
            getMyApp().getNetService().sendNetMsg(myMsgData);
        }
    }
}
