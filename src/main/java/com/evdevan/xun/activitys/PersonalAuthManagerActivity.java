/*
 * Shows authorization switches for one of two targets, chosen by the "auth_type" intent extra: the
 * focused watch's privacy items, or the phone app's own Android runtime permissions. In watch
 * mode, onCreate queues a read of the cached AllPrivacysInfo on a single-thread executor and then
 * requests fresh data from the cloud. Each usable result replaces privacyInfo, which decides which
 * rows are visible and what status text they show. Tapping a watch row opens a PersonalAuth
 * dialog, and the chosen value is written back into privacyInfo, displayed, and re-cached on the
 * same executor. Phone rows request runtime permissions, show the results, report them to the
 * cloud when a watch is focused, and re-read their state in onTopResumedActivityChanged.
 */
package com.evdevan.xun.activitys;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welderex.wear.CloudApi2;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ResultCallback;
import com.evdevan.xun.networkv2.beans.AllPrivacysInfo;
import com.evdevan.xun.utils.AlbumPermissionHelper;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.XiaomiOsUtil;
import com.brarovia.ui_component.navigation.XunCollapsingTitleBar;
import com.pribefen.ads.chanel.bd.R;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Inherits myApp from NormalActivity; every user, watch, config, network and key-value storage
 * lookup in this class goes through it.
 */
public class PersonalAuthManagerActivity extends NormalActivity {
    /**
     * Prefix for LogUtil messages so that cache and permission logs can be traced back to this
     * screen.
     */
    private static final String logTag = "PersonalAuthManagerActivity";

    /**
     * The title bar only collapses on scroll while a usable privacy list is shown; showPrivacyInfo
     * and updateNoDataView switch this on and off.
     */
    @BindView(R.id.tv_title)
    XunCollapsingTitleBar tvTitle;

    /**
     * Watch privacy rows. Each one is a click target in onActionOpenAuth, and its visibility is
     * set first by initView and then by updateLayoutVisibility once data arrives. layout_2 is
     * hidden in phone mode but is not otherwise switched by this class.
     */
    @BindView(R.id.layout_1)
    View mLayout1;
    @BindView(R.id.layout_2)
    View mLayout2;
    @BindView(R.id.layout_3)
    View mLayout3;
    @BindView(R.id.layout_4)
    View mLayout4;
    @BindView(R.id.layout_bluetooth)
    View mLayoutBluetooth;
    @BindView(R.id.layout_5)
    View mLayout5;
    @BindView(R.id.layout_6)
    View mLayout6;
    @BindView(R.id.layout_7)
    View mLayout7;
    @BindView(R.id.layout_protection)
    View mLayoutProtection;
    @BindView(R.id.layout_8)
    View mLayout8;
    @BindView(R.id.layout_9)
    View mLayout9;
    @BindView(R.id.layout_10)
    View mLayout10;
    @BindView(R.id.layout_11)
    View mLayout11;
    @BindView(R.id.layout_12)
    View mLayout12;
    @BindView(R.id.layout_13)
    View mLayout13;
    @BindView(R.id.layout_14)
    View mLayout14;
    @BindView(R.id.layout_15)
    View mLayout15;

    @BindView(R.id.layout_16)
    View mLayout16;

    /**
     * Shown by updateNoDataView only when no usable privacy data is held; showPrivacyInfo hides
     * it.
     */
    @BindView(R.id.layout_nodata)
    ConstraintLayout mLayoutNoData;
    /**
     * Routed through onActionOpenAuth, so it shares the 1500 ms click debounce and simply calls
     * fetchPrivacyInfo again.
     */
    @BindView(R.id.btn_retry)
    Button btnRetry;

    /**
     * Status labels for the watch rows, paired one-to-one with the layouts above.
     * updateAuthTextView writes them, where a value of 1 shows open and anything else shows
     * closed.
     */
    @BindView(R.id.tv_open_authr_1)
    TextView mWatchOpenAuth1;
    @BindView(R.id.tv_open_authr_2)
    TextView mWatchOpenAuth2;
    @BindView(R.id.tv_open_authr_3)
    TextView mWatchOpenAuth3;
    @BindView(R.id.tv_open_authr_4)
    TextView mWatchOpenAuth4;
    @BindView(R.id.tv_open_authr_bluetooth)
    TextView mWatchOpenAuthBluetooth;
    @BindView(R.id.tv_open_authr_5)
    TextView mWatchOpenAuth5;
    @BindView(R.id.tv_open_authr_6)
    TextView mWatchOpenAuth6;
    @BindView(R.id.tv_open_authr_7)
    TextView mWatchOpenAuth7;
    @BindView(R.id.tv_open_authr_protection)
    TextView mWatchOpenAuthProtection;
    @BindView(R.id.tv_open_authr_8)
    TextView mWatchOpenAuth8;
    @BindView(R.id.tv_open_authr_9)
    TextView mWatchOpenAuth9;
    @BindView(R.id.tv_open_authr_10)
    TextView mWatchOpenAuth10;
    @BindView(R.id.tv_open_authr_11)
    TextView mWatchOpenAuth11;
    @BindView(R.id.tv_open_authr_12)
    TextView mWatchOpenAuth12;
    @BindView(R.id.tv_open_authr_13)
    TextView mWatchOpenAuth13;
    @BindView(R.id.tv_open_authr_14)
    TextView mWatchOpenAuth14;
    /**
     * Subtitle of the protection row; its text is set in initView.
     */
    @BindView(R.id.tv_subtitle_content_protection)
    TextView mSubTitleProtection;
    @BindView(R.id.tv_open_authr_15)
    TextView mWatchOpenAuth15;
    @BindView(R.id.tv_open_authr_16)
    TextView mWatchOpenAuth16;

    @BindView(R.id.ly_open_phone_authorize)
    Group mPhoneAuthGroup;

    /**
     * Status labels for the six phone permission rows. updatePermissionStatusView writes them,
     * where state 2 shows open.
     */
    @BindView(R.id.tv_open_authr_phone_1)
    TextView mPhoneOpenAuth1;
    @BindView(R.id.tv_open_authr_phone_2)
    TextView mPhoneOpenAuth2;
    @BindView(R.id.tv_open_authr_phone_3)
    TextView mPhoneOpenAuth3;
    @BindView(R.id.tv_open_authr_phone_4)
    TextView mPhoneOpenAuth4;
    @BindView(R.id.tv_open_authr_phone_5)
    TextView mPhoneOpenAuth5;
    @BindView(R.id.tv_open_authr_phone_6)
    TextView mPhoneOpenAuth6;

    /**
     * Request codes that onRequestPermissionsResult matches against. On API 33 and later, storage
     * uses the literal 120203 instead of requestCodeStorage. Both codes lead to the same row and
     * the same cloud key.
     */
    private final int requestCodeLocation = 31;
    private final int requestCodeAudio = 32;
    private final int requestCodeCamera = 33;
    private final int requestCodeContacts = 34;
    private final int requestCodeCallPhone = 35;
    private final int requestCodeStorage = 36;

    /**
     * Exactly "watch" selects watch mode; any other value switches the screen to phone
     * permissions.
     */
    private String authType;

    // 权限数据
    private AllPrivacysInfo privacyInfo;
    // 单线程池，避免多任务并发
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 初始化 Intent 参数与权限数据
     */
    private void initFromIntent() {
        // The placeholder has RC -1. Every watch-row click handler checks for this and does
        // nothing until cache or cloud data replaces it.
        authType = getIntent().getStringExtra("auth_type");
        // 占位数据（RC 为 -1），等待缓存或云端数据刷新
        privacyInfo = new AllPrivacysInfo(-1);
    }

    /**
     * Back handler wired to the title bar in initView; it just closes the screen.
     */
    private void onBackClicked(View v) {
        finish();
    }

    /**
     * 在 UI 线程显示缓存的权限信息
     * @param cachedInfo 从缓存读取的权限信息
     */
    private void showCachedPrivacyInfo(AllPrivacysInfo cachedInfo) {
        // Reached through runOnUiThread from the executor. The checks stop the screen from
        // touching views after it has finished. They also keep cached data from overwriting valid
        // cloud data that arrived while the cache was still being read.
        if (!isFinishing() && !isDestroyed() && !hasValidPrivacyInfo()) {
            // 只有当前没有有效数据时才显示缓存
            showPrivacyInfo(cachedInfo);
        }
    }

    /**
     * 从缓存中加载权限信息
     * <p>
     * 说明：
     * 1. 该方法在 {@code executor} 后台线程中执行，避免阻塞主线程。
     * 2. 读取到的有效数据会切回 UI 线程展示。
     * </p>
     */
    private void loadPrivacyCache(String cacheKey) {

        // An empty string means nothing has been cached under this user/watch key, so there is
        // nothing to show.
        String json = myApp.getStringValue(cacheKey, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            Gson gson = new Gson();
            // Cached data is shown only if it passes the same test as hasValidPrivacyInfo: RC 1
            // and a non-empty device list. Any parse exception is logged, and the screen continues
            // without the cache.
            AllPrivacysInfo cachedInfo = gson.fromJson(json, AllPrivacysInfo.class);
            if (cachedInfo != null && cachedInfo.getRC() == 1 && cachedInfo.getPL() != null
                    && cachedInfo.getPL().getDevices() != null && !cachedInfo.getPL().getDevices().isEmpty()) {
                // 在 UI 线程显示缓存数据
                runOnUiThread(() -> showCachedPrivacyInfo(cachedInfo));
            }
        } catch (Exception e) {
            // The message keeps the name loadWatchPrivacyCache; search the logs for that text.
            LogUtil.e(logTag + " loadWatchPrivacyCache error: " + e.getMessage());
        }
    }

    /**
     * 把权限信息写入本地缓存
     * <p>
     * 说明：
     * 1. 从云端拉取到有效数据，或者本地修改权限值后，都会经 {@link #savePrivacyCacheAsync(AllPrivacysInfo)} 刷新缓存。
     * 2. 在 {@code executor} 后台线程执行，避免阻塞 UI。
     * </p>
     */
    private void savePrivacyCache(String cacheKey, AllPrivacysInfo info) {

        // Runs later on the executor and serializes the object as it stands at that moment. Edits
        // made in place by applyPrivacyValue before the task runs are therefore included. Failures
        // are only logged.
        try {
            Gson gson = new Gson();
            String json = gson.toJson(info);
            myApp.setValue(cacheKey, json);
        } catch (Exception e) {
            LogUtil.e(logTag + " saveWatchPrivacyCache error: " + e.getMessage());
        }
    }

    /**
     * 基于单线程 {@code executor} 的异步缓存加载入口
     * <p>
     * 1. 仅在手表（"watch"）场景下生效。
     * 2. 根据当前用户 + 当前手表 eid 组合缓存 key，保证不同账号/手表隔离。
     * 3. 使用 {@link #executor} 在后台线程读取缓存，避免 I/O 操作阻塞主线程。
     * </p>
     */
    private void loadPrivacyCacheAsync() {

        // Only watch data is cached; phone permission states are read live from the system.
        if (!"watch".equals(authType)) {
            return;
        }

        // The key is null when there is no current user or focused watch, and then nothing is
        // read.
        final String cacheKey = getPrivacyCacheKey();
        if (cacheKey == null) {
            return;
        }

        // The executor has a single thread, so this read and any later cache writes run one at a
        // time, in the order they were submitted.
        executor.execute(() -> loadPrivacyCache(cacheKey));
    }

    /**
     * 显示授权请求对话框
     * @param flag 权限状态标志
     * @param key 权限key
     * @param listener 对话框点击回调
     */
    private void showAuthDialog(int flag, String key, PersonalAuth.DialogClickListener listener) {
        // A flag of 0 (currently off) opens the request dialog, and any other value opens the
        // recall dialog. For example, a current value of 1 leads to the recall path. Both dialogs
        // receive the user and focused-watch eids, so a focused watch must exist.
        if (flag == 0) {
            PersonalAuth.showAuthorisedRequestDialog(this, myApp, myApp.getCurUser().getEid(), myApp.getCurUser().getFocusWatch().getEid(), key, listener);
        } else {
            PersonalAuth.showReCallAuthoriseDialog(this, key, myApp, myApp.getCurUser().getEid(), myApp.getCurUser().getFocusWatch().getEid(), listener);
        }
    }

    /**
     * 显示位置权限授权请求对话框
     * @param flag 权限状态标志
     * @param key 权限key
     * @param listener 对话框点击回调
     */
    private void showLocationAuthDialog(int flag, String key, PersonalAuth.DialogClickListener listener) {
        // Same choice as showAuthDialog, based on the current value, but it uses the
        // location-specific PersonalAuth dialogs for the locAuth row.
        if (flag == 0) {
            PersonalAuth.showLocAuthorisedRequestDialog(this, myApp, myApp.getCurUser().getEid(), myApp.getCurUser().getFocusWatch().getEid(), key, listener);
        } else {
            PersonalAuth.showLocReCallAuthoriseDialog(this, key, myApp, myApp.getCurUser().getEid(), myApp.getCurUser().getFocusWatch().getEid(), listener);
        }
    }

    /**
     * 处理权限申请结果
     * @param requestCode 请求码
     * @param grantResults 权限结果数组
     * @param textView 状态显示的TextView
     * @param deniedTip 权限被拒绝时的提示
     * @param authKey 授权key
     */
    private void handlePermissionResult(int requestCode, int[] grantResults, TextView textView, String deniedTip, String authKey) {
        // The allowed result (1 when every permission was granted, otherwise 0) is displayed
        // locally and reported to the cloud. An empty grantResults array counts as granted,
        // because allPermissionsGranted finds nothing to reject.
        int allowResult;
        if (allPermissionsGranted(grantResults)) {
            updatePermissionStatusView(textView, 2);
            // The app file directories are initialized only after storage access is granted.
            if (authKey.equals("app_storage")) myApp.initFileDirs();
            allowResult = 1;
        } else {
            // On denial, shows the prompt with deniedTip; its click listener does nothing.
            PermissionUtils.showPermissionPromptDialog(this, deniedTip, new DialogClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, false, 1);
            allowResult = 0;
        }
        // Reporting needs the focused watch's eid, so without a focused watch the result stays
        // local. The cloud response is ignored.
        if (myApp.getCurUser().getFocusWatch() != null) {
            PersonalAuth.sendAuthResultToCloud(myApp.getCurUser().getEid(), myApp.getCurUser().getFocusWatch().getEid(), authKey, allowResult, myApp,
                    new PersonalAuth.AuthResultListener() {
                        @Override
                        public void onResult(int result, String msg) {
                        }
                    }
            );
        }
    }

    /**
     * 权限申请或引导
     * @param state 权限状态
     * @param permissions 需要申请的权限数组
     * @param requestCode 请求码
     * @param deniedTip 权限被拒绝时的提示
     */
    private void requestPermissionOrPrompt(int state, String[] permissions, int requestCode, String deniedTip) {
        // States 0 and 1 trigger the system permission request. Any other state, such as 2 (all
        // granted) or an unrecognized album code, shows the prompt dialog instead. For example, if
        // call permission is already granted, the state is 2 and a tap shows the prompt.
        if (state == 1 || state == 0) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        } else {
            PermissionUtils.showPermissionPromptDialog(this, deniedTip, new DialogClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, false, 1);
        }
    }

    /**
     * 获取云端隐私权限信息
     */
    private void fetchPrivacyInfo() {

        // Phone mode never fetches. A null network service goes straight to the no-data view,
        // because a session key is required.
        if (!authType.equals("watch")) return;

        if (myApp.getNetService() == null) {
            updateNoDataView();
            return;
        }

        // A user who is not admin of the focused watch gets no request at all. The placeholder
        // stays in place, so the watch rows ignore clicks.
        if (!myApp.getCurUser().isMeAdminByWatch(myApp.getCurUser().getFocusWatch())) {
            return;
        }

        // Request body: the user's uid plus a devices array holding one entry (eid, deviceType,
        // sn) for the focused watch. This is why only device index 0 is ever read back.
        JSONObject object = new JSONObject();
        object.put("uid", myApp.getCurUser().getEid());
        JSONArray arr = new JSONArray();
        JSONObject newObj = new JSONObject();
        newObj.put("eid", myApp.getCurUser().getFocusWatch().getEid());
        newObj.put("deviceType", myApp.getCurUser().getFocusWatch().getDeviceType());
        newObj.put("sn", myApp.getCurUser().getFocusWatch().getMachSn());
        arr.add(newObj);
        object.put("devices", arr);
        object.put("version", "1.3.2.09091942");

        CloudApi2 api2 = new CloudApi2.Builder().build();
        // The callback checks the activity's state first, since it can arrive after the screen has
        // finished.
        api2.getPrivacysFromCloud(object.toJSONString(), myApp.getNetService().getSessionKey(), myApp.getToken(), new ResultCallback<AllPrivacysInfo>() {
            @Override
            public void onCallBack(AllPrivacysInfo result) {
                if (!isFinishing() && !isDestroyed()) {
                    LogUtil.e("PersonAlAuth: callback=" + (result == null ? "null" : result.getRC()));

                    // Only a null result or RC -1 counts as failure. Any other RC is shown, but
                    // savePrivacyCacheAsync stores only RC 1. For example, with RC 0 the no-data
                    // view is hidden, row visibility is left as initView set it, and nothing is
                    // cached.
                    if (result != null && result.getRC() != -1) {
                        // 保存最新数据到缓存
                        savePrivacyCacheAsync(result);
                        showPrivacyInfo(result);
                    } else {
                        updateNoDataView();
                    }
                }
            }
        });
    }

    /**
     * 设置视图显示: src==null 隐藏，否则显示
     * @param src 权限源数据
     * @param v 目标视图
     */
    private void setViewVisibleIfPresent(AllPrivacysInfo.WatchUrlInfo src, View v) {
        // Whether a field is present in the response decides whether that row exists for this
        // watch. A missing field hides the row even if initView showed it.
        if (src == null) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新各个权限项的显示隐藏
     */
    private void updateLayoutVisibility() {
        // Returns early unless the data is usable, so rows keep their initView visibility. Only
        // the first device is consulted, which matches the single device sent in fetchPrivacyInfo.
        if (privacyInfo.getRC() != 1 || privacyInfo.getPL() == null || privacyInfo.getPL().getDevices() == null || privacyInfo.getPL().getDevices().isEmpty()) return;

        // With the growth-record switch off, mLayout15 is not touched here and keeps the GONE
        // state set by initView.
        if (myApp.getCurWatchConfigData().isSwitch_growth_record()) {
            setViewVisibleIfPresent(privacyInfo.getPL().getDevices().get(0).getBirthdaySex(), mLayout15);  // 儿童信息
        }

        setViewVisibleIfPresent(privacyInfo.getPL().getDevices().get(0).getSportGPS(), mLayout14);      // 运动轨迹
        setViewVisibleIfPresent(privacyInfo.getPL().getDevices().get(0).getTemperature(),mLayout13);    // 儿童体温
        setViewVisibleIfPresent(privacyInfo.getPL().getDevices().get(0).getHeightWeight(),mLayout12);   // 儿童身高体重
        setViewVisibleIfPresent(privacyInfo.getPL().getDevices().get(0).getLocAuth(),mLayout1);        // 定位授权
        setViewVisibleIfPresent(privacyInfo.getPL().getDevices().get(0).getDataUsage(),mLayout3);       // 移动数据和Wifi使用信息
        setViewVisibleIfPresent(privacyInfo.getPL().getDevices().get(0).getWifi(),mLayout4);            // WIFI操作权限(开启/关闭)
        setViewVisibleIfPresent(privacyInfo.getPL().getDevices().get(0).getBluetooth(),mLayoutBluetooth);// 蓝牙连接权限(开启/关闭)
        setViewVisibleIfPresent(privacyInfo.getPL().getDevices().get(0).getAppstore(),mLayout5);        // 应用商店
        setViewVisibleIfPresent(privacyInfo.getPL().getDevices().get(0).getSport(),mLayout6);           // 运动健康
        setViewVisibleIfPresent(privacyInfo.getPL().getDevices().get(0).getHeartRate(),mLayout7);       // 心率
        setViewVisibleIfPresent(privacyInfo.getPL().getDevices().get(0).getProtection(),mLayoutProtection);       // 防护
        setViewVisibleIfPresent(privacyInfo.getPL().getDevices().get(0).getAienglish(),mLayout8);       // AI口语
        setViewVisibleIfPresent(privacyInfo.getPL().getDevices().get(0).getMialbum(),mLayout9);         //相册
        setViewVisibleIfPresent(privacyInfo.getPL().getDevices().get(0).getCallRecord(),mLayout10);     //通话记录
        setViewVisibleIfPresent(privacyInfo.getPL().getDevices().get(0).getMsg(),mLayout11);            //短信内容
        // Offline location needs both the feature check and the response field. Otherwise the row
        // is forced hidden whatever the data contains.
        if (isOfflineLocationEnabled()) {
            setViewVisibleIfPresent(privacyInfo.getPL().getDevices().get(0).getOfflinelocation(),mLayout16); //离线定位
        } else {
            mLayout16.setVisibility(View.GONE); //离线定位
        }
    }

    /**
     * 更新授权状态的TextView显示
     */
    private void updateAuthStatusViews() {
        // A field missing from the data reads as 0, so its label shows closed. For example, with
        // no temperature entry, mWatchOpenAuth13 shows closed.
        updateAuthTextView(mWatchOpenAuth15, getPrivacyValue("birthdaySex"));   // 儿童信息
        updateAuthTextView(mWatchOpenAuth14, getPrivacyValue("sportGPS"));      // 运动轨迹
        updateAuthTextView(mWatchOpenAuth13, getPrivacyValue("temperature"));    // 儿童体温
        updateAuthTextView(mWatchOpenAuth12, getPrivacyValue("heightWeight"));  // 儿童身高体重
        // When offline location is not enabled, the row is hidden again and its label is not
        // updated.
        if (isOfflineLocationEnabled()) {
            updateAuthTextView(mWatchOpenAuth16, getPrivacyValue("offlinelocation"));                               // 离线定位
        } else {
            mLayout16.setVisibility(View.GONE);
        }
        updateAuthTextView(mWatchOpenAuth1, getPrivacyValue("locAuth"));   // 定位授权
        updateAuthTextView(mWatchOpenAuth2, getPrivacyValue("locus"));      // 轨迹
        updateAuthTextView(mWatchOpenAuth3, getPrivacyValue("dataUsage")); // 移动数据显示与管理
        updateAuthTextView(mWatchOpenAuth4, getPrivacyValue("wifi"));       // WIFI显示与管理
        updateAuthTextView(mWatchOpenAuthBluetooth, getPrivacyValue("bluetooth"));       // BLUETOOTH显示与管理
        updateAuthTextView(mWatchOpenAuth5, getPrivacyValue("appstore"));   // 应用商店
        updateAuthTextView(mWatchOpenAuth6, getPrivacyValue("sport"));      // 运动健康
        updateAuthTextView(mWatchOpenAuth7, getPrivacyValue("heartRate")); // 心率
        updateAuthTextView(mWatchOpenAuthProtection, getPrivacyValue("protection")); // 防护
        updateAuthTextView(mWatchOpenAuth8, getPrivacyValue("aienglish")); // AI口语
        updateAuthTextView(mWatchOpenAuth9, getPrivacyValue("mialbum"));   //相册
        updateAuthTextView(mWatchOpenAuth10, getPrivacyValue("callRecord")); //通话记录
        updateAuthTextView(mWatchOpenAuth11, getPrivacyValue("msg")); //短信内容
    }

    /**
     * 根据key取值
     * @param key 权限key
     * @return int 权限值
     */
    private int getPrivacyValue(String key) {
        // Returns 0 when the payload, the device list or the requested field is absent, and also
        // for any key without a case. Callers therefore treat all of these as "off".
        int flag = 0;
        if (privacyInfo.getPL() == null || privacyInfo.getPL().getDevices() == null || privacyInfo.getPL().getDevices().isEmpty()) return flag;
        // Every case reads device index 0 and returns that item's val, or 0 when the item is null.
        switch (key) {
            case "locus":
                flag = (privacyInfo.getPL().getDevices().get(0).getLocus() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getLocus().getVal();
                break;
            case "dataUsage":
                flag = (privacyInfo.getPL().getDevices().get(0).getDataUsage() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getDataUsage().getVal();
                break;
            case "wifi":
                flag = (privacyInfo.getPL().getDevices().get(0).getWifi() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getWifi().getVal();
                break;
            case "bluetooth":
                flag = (privacyInfo.getPL().getDevices().get(0).getBluetooth() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getBluetooth().getVal();
                break;
            case "appstore":
                flag = (privacyInfo.getPL().getDevices().get(0).getAppstore() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getAppstore().getVal();
                break;
            case "sport":
                flag = (privacyInfo.getPL().getDevices().get(0).getSport() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getSport().getVal();
                break;
            case "protection":
                flag = (privacyInfo.getPL().getDevices().get(0).getProtection() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getProtection().getVal();
                break;
            case "aienglish":
                flag = (privacyInfo.getPL().getDevices().get(0).getAienglish() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getAienglish().getVal();
                break;
            case "heartRate":
                flag = (privacyInfo.getPL().getDevices().get(0).getHeartRate() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getHeartRate().getVal();
                break;
            case "locAuth":
                flag = (privacyInfo.getPL().getDevices().get(0).getLocAuth() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getLocAuth().getVal();
                break;
            case "offlinelocation":
                flag = (privacyInfo.getPL().getDevices().get(0).getOfflinelocation() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getOfflinelocation().getVal();
                break;
            case "sportGPS":
                flag = (privacyInfo.getPL().getDevices().get(0).getSportGPS() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getSportGPS().getVal();
                break;
            case "heightWeight":
                flag = (privacyInfo.getPL().getDevices().get(0).getHeightWeight() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getHeightWeight().getVal();
                break;
            case "birthdaySex":
                flag = (privacyInfo.getPL().getDevices().get(0).getBirthdaySex() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getBirthdaySex().getVal();
                break;
            case "temperature":
                flag = (privacyInfo.getPL().getDevices().get(0).getTemperature() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getTemperature().getVal();
                break;
            case "map":
                flag = (privacyInfo.getPL().getDevices().get(0).getMap() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getMap().getVal();
                break;
            case "mialbum":
                flag = (privacyInfo.getPL().getDevices().get(0).getMialbum() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getMialbum().getVal();
                break;
            case "callRecord":
                flag = (privacyInfo.getPL().getDevices().get(0).getCallRecord() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getCallRecord().getVal();
                break;
            case "msg":
                flag = (privacyInfo.getPL().getDevices().get(0).getMsg() == null) ? 0 : privacyInfo.getPL().getDevices().get(0).getMsg().getVal();
                break;
        }
        return flag;
    }


    /**
     * 获取当前手表隐私授权信息的缓存 key
     * <p>
     * key 组成：share_pref_watch_privacys_list_cache_{用户eid}_{手表eid}，
     * 能区分不同用户 / 手表。
     * </p>
     */
    private String getPrivacyCacheKey() {
        // Returns null without a current user or focused watch, which turns off both cache load
        // and cache save. Example: user eid u1 and watch eid w9 give
        // share_pref_watch_privacys_list_cache_u1_w9.
        if (myApp.getCurUser() == null || myApp.getCurUser().getFocusWatch() == null) {
            return null;
        }
        return "share_pref_watch_privacys_list_cache_"
                + myApp.getCurUser().getEid()
                + "_"
                + myApp.getCurUser().getFocusWatch().getEid();
    }

    /**
     * 判断当前内存中的权限信息是否已经加载完成且有效
     * <p>
     * 条件：对象不为 null，RC == 1，且包含设备信息，用来区分
     *   1. {RC:-1} 占位结果
     *   2. 真正从云端或缓存获取到的有效数据
     * </p>
     */
    private boolean hasValidPrivacyInfo() {
        // Used to keep cached data from replacing valid data, and to decide between the list and
        // the no-data view.
        return privacyInfo != null
                && privacyInfo.getRC() == 1
                && privacyInfo.getPL() != null
                && privacyInfo.getPL().getDevices() != null
                && !privacyInfo.getPL().getDevices().isEmpty();
    }

    /**
     * 根据最新的权限信息刷新整个界面
     * <p>
     * 1. 使用传入的 {@link AllPrivacysInfo} 更新内存数据；
     * 2. 根据开关与返回字段动态显示 / 隐藏各个权限入口；
     * 3. 把最新的授权状态值刷新到 TextView 上。
     * </p>
     * @param info 权限信息
     */
    private void showPrivacyInfo(AllPrivacysInfo info) {
        // The field must be assigned first, because both updateLayoutVisibility and
        // updateAuthStatusViews read privacyInfo rather than the argument.
        privacyInfo = info;
        // 当成功显示权限信息后，允许列表滚动时采用折叠样式
        tvTitle.setScrollCollapseEnabled(true);
        mLayoutNoData.setVisibility(View.GONE);
        updateLayoutVisibility();
        updateAuthStatusViews();
    }

    /**
     * 权限是否全部授权
     * @param grantResults 权限 授权结果
     * @return 权限 是否全部授权
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        // Returns false at the first entry that is not PERMISSION_GRANTED. An empty array returns
        // true.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * 获取一个或多个权限的集中状态
     * @param permission String[] 权限
     * @return 集中状态
     * 0 ： 全部拒绝
     * 1 ： 部分拒绝
     * 2 ： 全部允许
     */
    private int getPermissionState(String[] permission) {
        // Returns 2 when every permission is held, and 1 whenever getNoGrantedPermissions reports
        // at least one missing permission, which includes a fully denied set. It returns 0 only
        // when hasPermissions is false yet that list is empty.
        if (PermissionUtils.hasPermissions(PersonalAuthManagerActivity.this, permission)) return 2;
        if (PermissionUtils.getNoGrantedPermissions(PersonalAuthManagerActivity.this, permission).length > 0) return 1;
        return 0;
    }

    /**
     * 权限状态展示
     * @param tv TextView 控件
     * @param state int 权限
     */
    private void updatePermissionStatusView(TextView tv, int state) {
        int color;
        int textId;
        // Only state 2 shows open. States 0 and 1, and any other album code, show closed in grey.
        if (state != 2) {
            color = getResources().getColor(R.color.brownish_grey);
            textId = R.string.authrization_close;
        } else {
            color = getResources().getColor(R.color.sky_blue);
            textId = R.string.authorization_open;
        }
        tv.setText(textId);
        tv.setTextColor(color);
    }

    /**
     * AlbumPermissionHelper's code 1 is raised to 2, so the row shows open and a tap goes to the
     * prompt dialog. Other codes pass through unchanged; for example, 0 still leads to a system
     * request.
     */
    private int getAlbumPermissionState() {
        int code = AlbumPermissionHelper.getAlbumPermissionCode(this);
        // 相册权限码 1 视同全部允许
        if (code == 1) {
            code = 2;
        }
        return code;
    }

    /**
     * 更新权限项授权状态视图
     * @param v TextView 待展示状态的文本视图
     * @param isAuth int 授权状态标记（1 表示开启，其余表示关闭）
     */
    private void updateAuthTextView(TextView v, int isAuth) {
        // Watch values use 1 for open; for example, a val of 2 shows closed. Phone rows use 2 for
        // open through updatePermissionStatusView.
        int color;
        int textId;
        if (isAuth != 1) {
            color = getResources().getColor(R.color.brownish_grey);
            textId = R.string.authrization_close;
        } else {
            color = getResources().getColor(R.color.sky_blue);
            textId = R.string.authorization_open;
        }
        v.setText(textId);
        v.setTextColor(color);
    }

    /**
     * 根据授权类型展示或隐藏手机权限相关控件
     * @param visible boolean true 显示手机权限项，false 隐藏手机权限项
     */
    private void setPhoneAuthGroupVisible(boolean visible) {
        // Toggles the six phone rows by id, one at a time. These same ids are the phone click
        // targets in onActionOpenAuth.
        if (visible) {
            findViewById(R.id.bottom_line_phone_1).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_line_phone_2).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_line_phone_3).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_line_phone_4).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_line_phone_5).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_line_phone_6).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bottom_line_phone_1).setVisibility(View.GONE);
            findViewById(R.id.bottom_line_phone_2).setVisibility(View.GONE);
            findViewById(R.id.bottom_line_phone_3).setVisibility(View.GONE);
            findViewById(R.id.bottom_line_phone_4).setVisibility(View.GONE);
            findViewById(R.id.bottom_line_phone_5).setVisibility(View.GONE);
            findViewById(R.id.bottom_line_phone_6).setVisibility(View.GONE);
        }
    }

    /**
     * 处理权限
     * @param dataKey 权限key
     * @param value 权限值
     */
    private void applyPrivacyValue(String dataKey, int value) {
        // Returns without changes when there is no payload or device list. An empty list, or an
        // item missing for the key, throws inside the try. The exception is printed, privacyInfo
        // is left unchanged, and nothing is cached. The caller's label update still runs.
        if (privacyInfo.getPL() == null || privacyInfo.getPL().getDevices() == null) return;
        try {
            // Every case writes device index 0's item in place. A key without a case changes
            // nothing but still queues a cache save.
            switch (dataKey) {
                case "locus":
                    privacyInfo.getPL().getDevices().get(0).getLocus().setVal(value);
                    break;
                case "locAuth":
                    privacyInfo.getPL().getDevices().get(0).getLocAuth().setVal(value);
                    break;
                case "dataUsage":
                    privacyInfo.getPL().getDevices().get(0).getDataUsage().setVal(value);
                    break;
                case "wifi":
                    privacyInfo.getPL().getDevices().get(0).getWifi().setVal(value);
                    break;
                case "bluetooth":
                    privacyInfo.getPL().getDevices().get(0).getBluetooth().setVal(value);
                    break;
                case "appstore":
                    privacyInfo.getPL().getDevices().get(0).getAppstore().setVal(value);
                    break;
                case "sport":
                    privacyInfo.getPL().getDevices().get(0).getSport().setVal(value);
                    break;
                case "protection":
                    privacyInfo.getPL().getDevices().get(0).getProtection().setVal(value);
                    break;
                case "aienglish":
                    privacyInfo.getPL().getDevices().get(0).getAienglish().setVal(value);
                    break;
                case "heartRate":
                    privacyInfo.getPL().getDevices().get(0).getHeartRate().setVal(value);
                    break;
                case "offlinelocation":
                    privacyInfo.getPL().getDevices().get(0).getOfflinelocation().setVal(value);
                    break;
                case "map":
                    privacyInfo.getPL().getDevices().get(0).getMap().setVal(value);
                    break;
                case "sportGPS":
                    privacyInfo.getPL().getDevices().get(0).getSportGPS().setVal(value);
                    break;
                case "heightWeight":
                    privacyInfo.getPL().getDevices().get(0).getHeightWeight().setVal(value);
                    break;
                case "birthdaySex":
                    privacyInfo.getPL().getDevices().get(0).getBirthdaySex().setVal(value);
                    break;
                case "temperature":
                    privacyInfo.getPL().getDevices().get(0).getTemperature().setVal(value);
                    break;
                case "mialbum":
                    privacyInfo.getPL().getDevices().get(0).getMialbum().setVal(value);
                    break;
                case "callRecord":
                    privacyInfo.getPL().getDevices().get(0).getCallRecord().setVal(value);
                    break;
                case "msg":
                    privacyInfo.getPL().getDevices().get(0).getMsg().setVal(value);
                    break;
            }
            // 每次修改权限数据时，异步刷新本地缓存，避免阻塞主线程
            savePrivacyCacheAsync(privacyInfo);
        } catch (Exception e) {
            // Caught exceptions are only printed; callers get no failure signal.
            e.printStackTrace();
        }
    }

    /**
     * 判断离线定位权限项是否应展示
     * <p>
     * 展示条件：
     * - 离线定位总开关打开（{@code isSwitch_offline_location}）
     * - 当前存在关注的手表，并且满足以下任意一项：
     *   离线定位服务状态为开启（{@code offline_location_status} 为 "1"）；
     *   当前用户为手表管理员，且 HyperOS 版本不低于 3
     * </p>
     * @return true：显示离线定位权限项；false：隐藏
     */
    private boolean isOfflineLocationEnabled() {
        // The config switch is checked first, so without it no user, storage or OS lookups happen.
        if (!myApp.getCurWatchConfigData().isSwitch_offline_location()) return false;
        if (myApp.getCurUser() == null || myApp.getCurUser().getFocusWatch() == null) return false;
        //离线定位服务状态(offline_location_status=1 为开启)
        boolean isOfflineLcationEnable = "1".equals(myApp.getStringValue(myApp.getCurUser().getFocusWatch().getEid() + "offline_location_status", "0"));
        // Example: the stored status is absent (defaults to "0"), the user is admin, and the
        // HyperOS version is at least 3, so the item is shown. Any status of "1" shows it
        // regardless of admin or version.
        boolean isWatchMaster = myApp.isMeAdmin(myApp.getCurUser().getFocusWatch());
        boolean isOverVersion  = XiaomiOsUtil.isHyperOsVersionAtLeast(3);
        return isOfflineLcationEnable || (isWatchMaster && isOverVersion);
    }

    /**
     * 异步写入权限信息缓存
     * <p>
     * 1. 仅在数据有效（RC == 1）且拿到缓存 key 时才会写入；
     * 2. 通过 {@link #executor} 将实际的写入操作放到后台线程，
     *    避免在主线程中进行 I/O。
     * </p>
     */
    private void savePrivacyCacheAsync(AllPrivacysInfo info) {

        // Placeholder (RC -1) and non-1 responses never overwrite a good cached copy.
        if (info == null || info.getRC() != 1) {
            return;
        }

        final String cacheKey = getPrivacyCacheKey();
        if (cacheKey == null) {
            return;
        }

        // The reference is captured, so the write serializes whatever the object holds when the
        // executor reaches this task.
        executor.execute(() -> savePrivacyCache(cacheKey, info));
    }

    /**
     * 根据当前权限状态展示或隐藏无数据视图
     */
    private void updateNoDataView() {
        // If a fetch fails after cached data was already shown, the valid data keeps the list
        // visible and the no-data view stays hidden.
        if (!isFinishing() && !isDestroyed()) {
            if (hasValidPrivacyInfo()) {
                mLayoutNoData.setVisibility(View.GONE);
                // 有数据时：标题栏可以折叠
                tvTitle.setScrollCollapseEnabled(true);
            } else {
                mLayoutNoData.setVisibility(View.VISIBLE);
                // 无数据时：标题栏不折叠
                tvTitle.setScrollCollapseEnabled(false);
            }
        }
    }

    /**
     * 初始化视图和UI
     */
    private void initView() {
        // Phone mode hides every watch row and shows the phone rows. Watch mode shows most rows
        // before any data arrives. layout_2, layout_13 and layout_14 are left in their existing
        // state; the last two are revealed by updateLayoutVisibility when present.
        if (!authType.equals("watch")) {
            tvTitle.setTitle(R.string.phone_equipment_authrization);
            setPhoneAuthGroupVisible(true);

            mLayout1.setVisibility(View.GONE);
            mLayout2.setVisibility(View.GONE);
            mLayout3.setVisibility(View.GONE);
            mLayout4.setVisibility(View.GONE);
            mLayoutBluetooth.setVisibility(View.GONE);
            mLayout5.setVisibility(View.GONE);
            mLayout6.setVisibility(View.GONE);
            mLayout7.setVisibility(View.GONE);
            mLayoutProtection.setVisibility(View.GONE);
            mLayout8.setVisibility(View.GONE);
            mLayout9.setVisibility(View.GONE);
            mLayout10.setVisibility(View.GONE);
            mLayout11.setVisibility(View.GONE);
            mLayout12.setVisibility(View.GONE);
            mLayout13.setVisibility(View.GONE);
            mLayout14.setVisibility(View.GONE);
            mLayout15.setVisibility(View.GONE);
            mLayout16.setVisibility(View.GONE);
        } else {
            tvTitle.setTitle(R.string.watch_authrization);
            setPhoneAuthGroupVisible(false);

            mLayout1.setVisibility(View.VISIBLE);
            mLayout3.setVisibility(View.VISIBLE);
            mLayout4.setVisibility(View.VISIBLE);
            mLayoutBluetooth.setVisibility(View.VISIBLE);
            mLayout5.setVisibility(View.VISIBLE);
            mLayout6.setVisibility(View.VISIBLE);
            mLayout7.setVisibility(View.VISIBLE);
            mLayoutProtection.setVisibility(View.VISIBLE);
            mLayout8.setVisibility(View.VISIBLE);
            mLayout9.setVisibility(View.VISIBLE);
            mLayout10.setVisibility(View.VISIBLE);
            mLayout11.setVisibility(View.VISIBLE);
            mLayout12.setVisibility(View.VISIBLE);
            // The growth-record row depends on the watch config switch. updateLayoutVisibility
            // only revisits it while that switch is on.
            mLayout15.setVisibility(myApp.getCurWatchConfigData().isSwitch_growth_record() ? View.VISIBLE : View.GONE);
            // Offline location is decided here, before any data arrives, using the same test as
            // the later refreshes.
            mLayout16.setVisibility(isOfflineLocationEnabled() ? View.VISIBLE : View.GONE);
        }
        if (Objects.equals(myApp.getCurWatchConfigData().getHealth_v2_authority_type(), "1")) {
            mSubTitleProtection.setText(R.string.authr_subtitle_heart);
        } else {
            mSubTitleProtection.setText(R.string.authr_subtitle_heart);
        }


        // The title bar's back arrow closes the screen.
        tvTitle.setOnBackClickListener(v -> onBackClicked(v));
    }

    // 上次点击时间，用于防抖
    private long lastClickTime = 0;

    /**
     * A single handler covers every watch row, every phone row and the retry button.
     */
    @OnClick({R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4, R.id.layout_bluetooth, R.id.layout_5, R.id.layout_6, R.id.layout_7, R.id.layout_protection, R.id.layout_8, R.id.layout_9, R.id.layout_10,
            R.id.layout_13, R.id.layout_11, R.id.layout_12, R.id.layout_14, R.id.layout_15,R.id.layout_16,
            R.id.bottom_line_phone_1, R.id.bottom_line_phone_2, R.id.bottom_line_phone_3,
            R.id.bottom_line_phone_4, R.id.bottom_line_phone_5, R.id.bottom_line_phone_6, R.id.btn_retry})
    public void onActionOpenAuth(View v) {
        // 防抖处理（1500ms）
        long currentTime = SystemClock.uptimeMillis();
        // Clicks less than 1500 ms after the last accepted one are ignored; uptimeMillis is not
        // affected by wall-clock changes. Example: accepted at 10000, then 11200 is dropped
        // because 1200 < 1500, and 11600 is accepted.
        if (currentTime - lastClickTime < 1500) {
            return;
        }
        lastClickTime = currentTime;

        int permissionsState;
        switch (v.getId()) {
            case R.id.bottom_line_phone_1: //电话
                permissionsState = getPermissionState(PermissionUtils.callPhonePermissions);
                requestPermissionOrPrompt(permissionsState,PermissionUtils.callPhonePermissions, requestCodeCallPhone, getString(R.string.authrization_call_deny));
                break;
            case R.id.bottom_line_phone_2: // 通讯录(手机)
                permissionsState = getPermissionState(PermissionUtils.contactsPermissions);
                requestPermissionOrPrompt(permissionsState,PermissionUtils.contactsPermissions, requestCodeContacts, getString(R.string.authrization_call_deny));
                break;
            case R.id.bottom_line_phone_3: //定位
                // The state is judged on coarse location alone, but the request covers the full
                // locationPermissions set.
                String[] accessLocation = {Manifest.permission.ACCESS_COARSE_LOCATION};
                permissionsState = getPermissionState(accessLocation);
                requestPermissionOrPrompt(permissionsState,PermissionUtils.locationPermissions, requestCodeLocation, getString(R.string.authrization_call_deny));
                break;
            case R.id.bottom_line_phone_4: // mic(手机)
                permissionsState = getPermissionState(PermissionUtils.audioPermissions);
                requestPermissionOrPrompt(permissionsState,PermissionUtils.audioPermissions, requestCodeAudio, getString(R.string.authrization_call_deny));
                break;
            case R.id.bottom_line_phone_5: // camera(手机)
                permissionsState = getPermissionState(PermissionUtils.cameraPermissions);
                requestPermissionOrPrompt(permissionsState,PermissionUtils.cameraPermissions, requestCodeCamera, getString(R.string.authrization_call_deny));
                break;
            case R.id.bottom_line_phone_6: // 存储权限(手机)
                // The storage row uses the album code. From API 33 it requests readMediaImages
                // under 120203; earlier versions request storagePermissions under
                // requestCodeStorage. Both codes land on row 6 in onRequestPermissionsResult.
                permissionsState = getAlbumPermissionState();
                if (Build.VERSION.SDK_INT >= 33) {
                    requestPermissionOrPrompt(permissionsState,PermissionUtils.readMediaImages, 120203, getString(R.string.authrization_call_deny));
                } else {
                    requestPermissionOrPrompt(permissionsState,PermissionUtils.storagePermissions, requestCodeStorage, getString(R.string.authrization_call_deny));
                }
                break;
            case R.id.layout_1: // 定位授权
                // Ignores taps until real data replaces the RC -1 placeholder. A cloud reply with
                // RC -1 is never stored, so the guard stays in force.
                if (privacyInfo.getRC() == -1) return;
                // Each watch row follows the same steps: read the current value, open the dialog
                // for that state, and ignore a returned -1. Any other value is written into
                // privacyInfo, which queues a cache save, and then shown on the row label.
                showLocationAuthDialog(getPrivacyValue("locAuth"), "locAuth", new PersonalAuth.DialogClickListener() {
                    @Override
                    public void onClick(int val) {
                        if (val == -1) {
                            return;
                        }
                        applyPrivacyValue("locAuth", val);
                        updateAuthTextView(mWatchOpenAuth1, val);
                    }
                });
                break;
            case R.id.layout_2:
                if (privacyInfo.getRC() == -1) return;
                // layout_2 uses the "locus" item, which has no entry in updateLayoutVisibility, so
                // this row's visibility never depends on the data.
                showAuthDialog(getPrivacyValue("locus"), "locus", new PersonalAuth.DialogClickListener() {
                    @Override
                    public void onClick(int val) {
                        if (val == -1) {
                            return;
                        }
                        applyPrivacyValue("locus", val);
                        updateAuthTextView(mWatchOpenAuth2, val);
                    }
                });
                break;
            case R.id.layout_3: // 移动数据
                if (privacyInfo.getRC() == -1) return;
                showAuthDialog(getPrivacyValue("dataUsage"), "dataUsage", new PersonalAuth.DialogClickListener() {
                    @Override
                    public void onClick(int val) {
                        if (val == -1) {
                            return;
                        }
                        applyPrivacyValue("dataUsage", val);
                        updateAuthTextView(mWatchOpenAuth3, val);
                    }
                });
                break;
            case R.id.layout_4: // Wifi
                if (privacyInfo.getRC() == -1) return;
                showAuthDialog(getPrivacyValue("wifi"), "wifi", new PersonalAuth.DialogClickListener() {
                    @Override
                    public void onClick(int val) {
                        if (val == -1) {
                            return;
                        }
                        applyPrivacyValue("wifi", val);
                        updateAuthTextView(mWatchOpenAuth4, val);
                    }
                });
                break;
            case R.id.layout_bluetooth: // BLUETOOTH
                if (privacyInfo.getRC() == -1) return;
                showAuthDialog(getPrivacyValue("bluetooth"), "bluetooth", new PersonalAuth.DialogClickListener() {
                    @Override
                    public void onClick(int val) {
                        if (val == -1) {
                            return;
                        }
                        applyPrivacyValue("bluetooth", val);
                        updateAuthTextView(mWatchOpenAuthBluetooth, val);
                    }
                });
                break;
            case R.id.layout_5: // 应用商店
                if (privacyInfo.getRC() == -1) return;
                showAuthDialog(getPrivacyValue("appstore"), "appstore" , new PersonalAuth.DialogClickListener() {
                    @Override
                    public void onClick(int val) {
                        if (val == -1) {
                            return;
                        }
                        applyPrivacyValue("appstore", val);
                        updateAuthTextView(mWatchOpenAuth5, val);
                    }
                });
                break;
            case R.id.layout_6: // 运动健康
                if (privacyInfo.getRC() == -1) return;
                showAuthDialog(getPrivacyValue("sport"), "sport", new PersonalAuth.DialogClickListener() {
                    @Override
                    public void onClick(int val) {
                        if (val == -1) {
                            return;
                        }
                        applyPrivacyValue("sport", val);
                        updateAuthTextView(mWatchOpenAuth6, val);
                    }
                });
                break;
            case R.id.layout_7: // 心率
                if (privacyInfo.getRC() == -1) return;
                showAuthDialog(getPrivacyValue("heartRate"), "heartRate", new PersonalAuth.DialogClickListener() {
                    @Override
                    public void onClick(int val) {
                        if (val == -1) {
                            return;
                        }
                        applyPrivacyValue("heartRate", val);
                        updateAuthTextView(mWatchOpenAuth7, val);
                    }
                });
                break;
            case R.id.layout_protection: // 防护
                if (privacyInfo.getRC() == -1) return;
                showAuthDialog(getPrivacyValue("protection"), "protection", new PersonalAuth.DialogClickListener() {
                    @Override
                    public void onClick(int val) {
                        if (val == -1) {
                            return;
                        }
                        applyPrivacyValue("protection", val);
                        updateAuthTextView(mWatchOpenAuthProtection, val);
                    }
                });
                break;
            case R.id.layout_8: // AIenglish
                if (privacyInfo.getRC() == -1) return;
                showAuthDialog(getPrivacyValue("aienglish"), "aienglish", new PersonalAuth.DialogClickListener() {
                    @Override
                    public void onClick(int val) {
                        if (val == -1) {
                            return;
                        }
                        applyPrivacyValue("aienglish", val);
                        updateAuthTextView(mWatchOpenAuth8, val);
                    }
                });
                break;
            case R.id.layout_9: // 相册
                if (privacyInfo.getRC() == -1) return;
                showAuthDialog(getPrivacyValue("mialbum"), "mialbum", new PersonalAuth.DialogClickListener() {
                    @Override
                    public void onClick(int val) {
                        if (val == -1) {
                            return;
                        }
                        applyPrivacyValue("mialbum", val);
                        updateAuthTextView(mWatchOpenAuth9, val);
                    }
                });
                break;
            case R.id.layout_10: // 通话记录
                if (privacyInfo.getRC() == -1) return;
                showAuthDialog(getPrivacyValue("callRecord"), "callRecord", new PersonalAuth.DialogClickListener() {
                    @Override
                    public void onClick(int val) {
                        if (val == -1) {
                            return;
                        }
                        applyPrivacyValue("callRecord", val);
                        updateAuthTextView(mWatchOpenAuth10, val);
                    }
                });
                break;
            case R.id.layout_11: // 短信
                if (privacyInfo.getRC() == -1) return;
                showAuthDialog(getPrivacyValue("msg"), "msg", new PersonalAuth.DialogClickListener() {
                    @Override
                    public void onClick(int val) {
                        if (val == -1) {
                            return;
                        }
                        applyPrivacyValue("msg", val);
                        updateAuthTextView(mWatchOpenAuth11, val);
                    }
                });
                break;
            case R.id.layout_12: // 身高体重
                if (privacyInfo.getRC() == -1) return;
                showAuthDialog(getPrivacyValue("heightWeight"), "heightWeight", new PersonalAuth.DialogClickListener() {
                    @Override
                    public void onClick(int val) {
                        if (val == -1) {
                            return;
                        }
                        applyPrivacyValue("heightWeight", val);
                        updateAuthTextView(mWatchOpenAuth12, val);
                    }
                });
                break;
            case R.id.layout_13: // 儿童体温
                if (privacyInfo.getRC() == -1) return;
                showAuthDialog(getPrivacyValue("temperature"), "temperature", new PersonalAuth.DialogClickListener() {
                    @Override
                    public void onClick(int val) {
                        if (val == -1) {
                            return;
                        }
                        applyPrivacyValue("temperature", val);
                        updateAuthTextView(mWatchOpenAuth13, val);
                    }
                });
                break;
            case R.id.layout_14: // 运动轨迹
                if (privacyInfo.getRC() == -1) return;
                showAuthDialog(getPrivacyValue("sportGPS"), "sportGPS", new PersonalAuth.DialogClickListener() {
                    @Override
                    public void onClick(int val) {
                        if (val == -1) {
                            return;
                        }
                        applyPrivacyValue("sportGPS", val);
                        updateAuthTextView(mWatchOpenAuth14, val);
                    }
                });
                break;
            case R.id.layout_15: // 儿童信息
                if (privacyInfo.getRC() == -1) return;
                showAuthDialog(getPrivacyValue("birthdaySex"), "birthdaySex", new PersonalAuth.DialogClickListener() {
                    @Override
                    public void onClick(int val) {
                        if (val == -1) {
                            return;
                        }
                        applyPrivacyValue("birthdaySex", val);
                        updateAuthTextView(mWatchOpenAuth15, val);
                    }
                });
                break;
            case R.id.layout_16: // 离线定位
                if (privacyInfo.getRC() == -1) return;
                // A current value of 0 opens the generic request dialog. Any other value opens the
                // dedicated offline-location recall dialog instead of showAuthDialog's recall
                // path.
                int offlineLocationVal = getPrivacyValue("offlinelocation");

                // 请求授权
                if (offlineLocationVal == 0) {
                    showAuthDialog(offlineLocationVal, "offlinelocation", new PersonalAuth.DialogClickListener() {
                        @Override
                        public void onClick(int val) {
                            if (val == -1) {
                                return;
                            }
                            applyPrivacyValue("offlinelocation", val);
                            updateAuthTextView(mWatchOpenAuth16, val);
                        }
                    });
                } else {
                    // 关闭授权
                    PersonalAuth.showOfflineLocationRecallAuthoriseDialog(this, myApp, myApp.getCurUser().getEid(), myApp.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                        @Override
                        public void onClick(int val) {
                            if (val == -1) {
                                return;
                            }
                            applyPrivacyValue("offlinelocation", val);
                            updateAuthTextView(mWatchOpenAuth16, val);
                        }
                    });
                }
                break;
            // Retries the cloud fetch. The same mode, network and admin checks apply, so a
            // non-admin user gets no request and no view change.
            case R.id.btn_retry:
                fetchPrivacyInfo();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind so that the bound views exist.
        // initFromIntent must come before initView, which reads authType.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_personal_auth_manager);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.fun_setting_root_bg),getResources().getColor(R.color.fun_setting_root_bg));
        ButterKnife.bind(this);

        // 初始化参数与视图
        initFromIntent();
        // The cache load is queued before the cloud fetch starts. Whichever result arrives second
        // only replaces the first if it is a cloud result or the screen has no valid data yet.
        initView();

        // 先异步加载缓存
        loadPrivacyCacheAsync();
        // 再向云端拉取一次最新数据
        fetchPrivacyInfo();
    }

    /**
     * shutdownNow drops queued cache tasks that have not started and interrupts a running one, so
     * a save queued just before closing may not be written.
     */
    @Override
    protected void onDestroy() {
        // 关闭后台线程池
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * 权限申请结果回调
     * @param requestCode int 权限申请码
     * @param permissions String[] 申请的权限集合
     * @param grantResults int[] 申请的权限回调结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Maps each request code to its phone row label and cloud key. Both storage codes update
        // row 6 with "app_storage", and unknown codes are ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.e(logTag + ":" + requestCode + ":" + permissions.length + ":" + grantResults.length);
        switch (requestCode) {
            case requestCodeCallPhone: //电话
                handlePermissionResult(requestCodeCallPhone, grantResults,mPhoneOpenAuth1, getString(R.string.authrization_call_deny), "app_telephone");
                break;
            case requestCodeContacts:  //通讯录(手机)
                handlePermissionResult(requestCodeContacts, grantResults,mPhoneOpenAuth2, getString(R.string.authrization_call_deny), "app_contacts");
                break;
            case requestCodeLocation:  //定位
                handlePermissionResult(requestCodeLocation, grantResults,mPhoneOpenAuth3, getString(R.string.authrization_call_deny), "app_location");
                break;
            case requestCodeAudio:     //mic(手机)
                handlePermissionResult(requestCodeAudio, grantResults,mPhoneOpenAuth4, getString(R.string.authrization_call_deny), "app_mic");
                break;
            case requestCodeCamera:    //camera(手机)
                handlePermissionResult(requestCodeCamera, grantResults,mPhoneOpenAuth5, getString(R.string.authrization_call_deny), "app_camera");
                break;
            case requestCodeStorage:   //存储
                handlePermissionResult(requestCodeStorage, grantResults,mPhoneOpenAuth6, getString(R.string.authrization_call_deny), "app_storage");
                break;
            case 120203: // 读取媒体图片（图库）
                handlePermissionResult(120203, grantResults, mPhoneOpenAuth6, getString(R.string.authrization_call_deny), "app_storage");
                break;
        }

    }

    /**
     * 获取手机所有权限授权状态
     */
    @Override
    public void onTopResumedActivityChanged(boolean isTopResumed) {
        // The flag is ignored, so statuses are re-read both when this screen gains and when it
        // loses top-resumed focus. This covers returning from system dialogs or settings. The
        // platform calls this from API 29.
        super.onTopResumedActivityChanged(isTopResumed);

        // All six phone rows are refreshed in both modes, even when watch mode has hidden them.
        int permissionsState = getPermissionState(PermissionUtils.callPhonePermissions);
        //电话
        updatePermissionStatusView(mPhoneOpenAuth1, permissionsState);

        //通讯录
        permissionsState = getPermissionState(PermissionUtils.contactsPermissions);
        updatePermissionStatusView(mPhoneOpenAuth2, permissionsState);

        //定位权限
        String[] accessLocation = {Manifest.permission.ACCESS_COARSE_LOCATION};
        // As in the click handler, coarse location alone decides this row's displayed state.
        permissionsState = getPermissionState(accessLocation);
        updatePermissionStatusView(mPhoneOpenAuth3, permissionsState);

        //麦克风
        permissionsState = getPermissionState(PermissionUtils.audioPermissions);
        updatePermissionStatusView(mPhoneOpenAuth4, permissionsState);

        //摄像头
        permissionsState = getPermissionState(PermissionUtils.cameraPermissions);
        updatePermissionStatusView(mPhoneOpenAuth5, permissionsState);

        //存储
        permissionsState = getAlbumPermissionState();
        // Uses the album code, adjusted so that code 1 shows open, instead of a plain permission
        // check.
        updatePermissionStatusView(mPhoneOpenAuth6, permissionsState);

    }
}
