/*
 * Hosts the tabbed main screen used without a login, and checks for new privacy-policy versions
 * once auto-login is on. onCreate builds the tabs, warns when the system always-finish-activities
 * setting is on, subscribes to "connect" bus events and binds NetService. The privacy check runs
 * when the service connects, when a cloud bridge state change arrives and on each onNewIntent. It
 * sends a request only after its guards pass and while the app-wide isPrivacyRequested flag is
 * unset, and it sets that flag when sending. A "login.success" event closes the screen.
 */
package com.evdevan.xun.activitys;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welderex.wear.CloudApi;
import com.welderex.wear.CloudApi2;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ResultCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kwad.sdk.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.adapter.MainPagerAdapter;
import com.evdevan.xun.beans.TabItemInfo;
import com.evdevan.xun.fragment.MeFragment;
import com.evdevan.xun.networkv2.beans.BaseRcResponse;
import com.evdevan.xun.networkv2.beans.PrivacyUpdateV2Info;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.webcenter.fragment.MultiFunFragment;

import java.util.LinkedList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class NoLoginMainActivity extends NormalActivity {

    /**
     * Static, so all instances of this activity share it, and while one update dialog is up no
     * instance opens another. Only the dialog's two buttons clear it.
     */
    private static boolean privacyDialogShowing = false;
    ViewPager viewPager;
    TabLayout tabLayout;
    
    /**
     * Set in onCreate by casting getApplication(); it is used for logging, preferences and the net
     * service.
     */
    private BralalorApp app;
    /**
     * Kept so that onDestroy can unbind the same connection onCreate bound.
     */
    private ServiceConnection serviceConnection;

    private void bindViews() {
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
    }

    /**
     * The tab list is built in order: robot chat only with auto-login, then home, then profile.
     * The start index follows from that order: with auto-login there are three tabs and index 2 is
     * profile, and without it there are two and index 1 is profile, so both cases open on the
     * profile tab.
     */
    private void setupTabs() {
        List<TabItemInfo> tabItemInfos = new LinkedList<>();
        if (myApp != null && myApp.isAutoLogin()){  // 是否登录中
            tabItemInfos.add(new TabItemInfo(MultiFunFragment.newInstance(CloudApi.CLOUD_URL_CHAT_HOME), R.string.robot, R.drawable.selector_tab_robot));
        }
        TabItemInfo mMagicWall = new TabItemInfo( MultiFunFragment.newInstance(CloudApi.CLOUD_URL_MAGIC_HOME), R.string.tab_home, R.drawable.selector_tab_home);
        tabItemInfos.add(mMagicWall);
        TabItemInfo mMineInfo = new TabItemInfo( new MeFragment(), R.string.profile, R.drawable.selector_tab_me);
        tabItemInfos.add(mMineInfo);

        MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager(), tabItemInfos);
        this.viewPager.setAdapter(adapter);

        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        // With at most three tabs, a limit of 5 keeps every page alive while switching.
        this.viewPager.setOffscreenPageLimit(5);      //缓存5个view
        if (myApp != null && myApp.isAutoLogin()){
            this.viewPager.setCurrentItem(2);
        }else {
            this.viewPager.setCurrentItem(1);
        }

        // Runs after setupWithViewPager because that call rebuilds the tabs from the adapter and
        // would drop custom views set earlier.
        for(int i = 0; i < tabLayout.getTabCount(); i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null){
                tab.setCustomView(adapter.getTabView(i));
            }
        }
    }

    /**
     * A successful login closes this screen. A cloud bridge state change retries the privacy
     * check, which helps when an earlier try was skipped because the user or service was not
     * ready. Other event names are ignored.
     */
    private void onConnectEvent(ConnectEvent event){
        String action = event.getEventName();
        if (action.equals("login.success")){
            // 登录成功，退出
            finish();
        } else if (action.equals("com.evdevan.xun.action.cloud.bridge.state.change")) {
            app.sdcardLogNoEncrypt("NoLoginMainActivity: Received cloud bridge state change, checking privacy update");
            checkNewPrivacyUpdate();
        }
    }

    private void observeConnectEvents(){
        // The observer is tied to this activity's lifecycle, so it stops with the activity and
        // needs no manual removal.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this,event -> {
            onConnectEvent(event);
        });
    }

    /**
     * Reads the global always-finish-activities setting, with 0 when it is absent, and shows the
     * hint only when the value is 1. One listener opens the system development settings, and the
     * other does nothing.
     */
    private void showDeveloperOptionsDialog(){
        if (Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1){
            DialogUtil.ShowCustomSystemDialog(this, app.getString(R.string.hint), getString(R.string.check_development_settings_tip), new DialogClickListener() {
                @Override
                public void onClick(View view) {

                }
            }, app.getString(R.string.go_to_development_mode), new DialogClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                    startActivity(intent);
                }
            }, app.getString(R.string.cancel));
        }
    }

    /**
     * Each guard logs and returns before isPrivacyRequested is touched, so a skipped try leaves
     * the flag unset and a later trigger can try again. When the current user has no eid, the
     * saved "login_eid" preference is written into the user, and an empty saved value stops the
     * check.
     */
    private void checkNewPrivacyUpdate()
    {
        // 检查自动登录状态
        if (!myApp.isAutoLogin()) {
            app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: not auto login, skip check");
            return;
        }
        
        // 检查用户信息
        if (app.getCurUser() == null) {
            app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: curUser is null, skip check");
            return;
        }
        
        // 检查NetService是否初始化完成
        if (app.getNetService() == null) {
            app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: NetService is null, skip check");
            return;
        }
        
        // 检查watchList是否初始化完成
        if (app.getWatchList() == null) {
            app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: WatchList is null, skip check");
            return;
        }
        
        // 检查curUser的eid是否设置
        if (app.getCurUser().getEid() == null) {
            // 尝试从SharedPreferences读取eid
            String savedEid = app.getStringValue("login_eid", "");
            if (savedEid == null || savedEid.isEmpty()) {
                app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: eid is null, skip check");
                return;
            } else {
                // 设置eid到curUser
                app.getCurUser().setEid(savedEid);
                app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: Set eid from SharedPreferences: " + savedEid);
            }
        }
        
        if (app.isPrivacyRequested)
            return;

        // Set before the request goes out, so later triggers such as the service connecting, a
        // bridge event or a new intent send no duplicate while this one is pending.
        app.isPrivacyRequested = true;

        LogUtil.e("MainActivity checkNewPrivacyUpdate");
        app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: Starting privacy update check");
        
        // The request carries type 1, the user's eid as uid, the stored app_ver (0 if none was
        // stored) and an empty devices array.
        final int appVer =  app.getIntValue("app_ver", 0);
        JSONObject requestInfo = new JSONObject();
        requestInfo.put("type",1);
        requestInfo.put("uid",app.getCurUser().getEid());
        requestInfo.put("ver", appVer);
        JSONArray devices = new JSONArray();
        requestInfo.put("devices",devices);
        
        app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: Request info - AppVer: " + appVer + ", UserEid: " + app.getCurUser().getEid() + ", DeviceCount: " + devices.size() + ", Request: " + requestInfo.toJSONString());
        LogUtil.e("NoLoginMainActivity PersonAlAuth"+requestInfo.toJSONString());
        CloudApi2 mCloudApi2 = new CloudApi2.Builder().build();
        mCloudApi2.getPrivacyUpdateFromCloud(requestInfo.toJSONString(), app.getNetService().getSessionId(), app.getToken(), new ResultCallback<PrivacyUpdateV2Info>() {
            @Override
            public void onCallBack(PrivacyUpdateV2Info privacyUpdateInfo) {
                app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: Response received - privacyUpdateInfo: " + (privacyUpdateInfo != null ? "not null" : "null"));
                if (privacyUpdateInfo != null) {
                    app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: Response details - deviuid size: " + (privacyUpdateInfo.getDeviuid() != null ? privacyUpdateInfo.getDeviuid().size() : "null") + ", devices size: " + (privacyUpdateInfo.getDevices() != null ? privacyUpdateInfo.getDevices().size() : "null"));
                }
                // The dialog shows only when both lists are present and at least one of them has
                // entries. A null reply or a null list logs that no update is needed, while two
                // empty lists do nothing.
                if(privacyUpdateInfo != null && privacyUpdateInfo.getDeviuid()!= null && privacyUpdateInfo.getDevices()!= null) {
                    LogUtil.e("PersonAlAuth:"+privacyUpdateInfo.toString());
                    app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: Privacy update info: " + privacyUpdateInfo.toString());
                    if(privacyUpdateInfo.getDevices().size() > 0 || privacyUpdateInfo.getDeviuid().size() > 0) {
                        // 添加对话框是否已显示的检查
                        app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: Privacy update needed - checking if dialog should be shown");
                        // Checked and set just before showing, so replies reaching several
                        // instances still open only one dialog.
                        if (privacyDialogShowing) {
                            app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: Privacy dialog already showing, skip");
                            return;
                        }
                        // 设置标志表示对话框正在显示
                        privacyDialogShowing = true;
                        app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: Showing privacy update dialog");
                        // Refusing clears the flag and logs the user out through app.doLogout.
                        // Agreeing clears it and reports the accepted versions to the cloud.
                        DialogUtil.CustomUpdateInfoDialog(NoLoginMainActivity.this, getString(R.string.app_privacy_update_info), privacyUpdateInfo,
                                new DialogClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: User refused privacy update dialog");
                                        // 用户拒绝后重置标志
                                        privacyDialogShowing = false;
                                        // 不同意新版本，退出APP
                                        app.doLogout("do not agree privacy update!");
                                    }
                                },
                                getString(R.string.new_version_agreed),
                                new DialogClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: User agreed privacy update dialog");
                                        // 用户同意后重置标志
                                        privacyDialogShowing = false;
                                        // The acceptance report has state 1, loginstate 1 and the
                                        // uid, plus a file array with one object per deviuid entry
                                        // that maps its key to its version as an int, and devices
                                        // is sent empty. For example, an entry with key p and
                                        // version "3" adds {"p":3}.
                                        JSONObject stateInfo = new JSONObject();
                                        stateInfo.put("state", 1);
                                        stateInfo.put("uid", app.getCurUser().getEid());
                                        stateInfo.put("loginstate", 1);
                                        JSONArray agreedVers = new JSONArray();
                                        if (privacyUpdateInfo.getDeviuid() != null && privacyUpdateInfo.getDeviuid().size() > 0) {
                                            for (PrivacyUpdateV2Info.PrivacyUpdateDetailInfo detailInfo : privacyUpdateInfo.getDeviuid()) {
                                                JSONObject info = new JSONObject();
                                                info.put(detailInfo.getPrviate(), Integer.parseInt(detailInfo.getVer()));
                                                agreedVers.add(info);
                                            }
                                        }
                                        stateInfo.put("file", agreedVers);
                                        final JSONArray devices = new JSONArray();
                                        stateInfo.put("devices", devices);
                                        LogUtil.e("NoLoginMainActivity PersonAlAuth"+stateInfo.toJSONString());
                                        app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: Sending privacy state update request: " + stateInfo.toJSONString());
                                        CloudApi2 mCloudApi2 = new CloudApi2.Builder().build();
                                        mCloudApi2.getPrivacyStateFromCloud(stateInfo.toJSONString(), app.getNetService().getSessionId(), app.getToken(), new ResultCallback<BaseRcResponse>() {
                                            @Override
                                            public void onCallBack(BaseRcResponse t) {
                                                app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: Privacy state update response - RC: " + t.getRC());
                                                // Only RC 1 sets the local agreed flag; any other RC
                                                // is only logged.
                                                if(t.getRC()==1) {

                                                    app.setValue("share_pref_privacy_new_version_agreed", true);
                                                    LogUtil.e("NoLoginMainActivity: Privacy update agreed, set local flag to 1 and new version agreed to true");
                                                    app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: Privacy update agreed, set local flag to 1 and new version agreed to true");
                                                }
                                            }
                                        });
                                    }
                                },
                                getString(R.string.user_agreement_policy)).show();
                    }
                } else {
                    app.sdcardLogNoEncrypt("NoLoginMainActivity checkNewPrivacyUpdate: No privacy update needed");
                }
            }
        });
    }

    /**
     * app must be assigned before showDeveloperOptionsDialog and before any event or service
     * callback can run, since they all use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_login_main);
        StatusBarUtil.setFullScreenWithStatusbar(getWindow(), findViewById(R.id.my_content));

        // 初始化app
        this.app = (BralalorApp) getApplication();

        // 绑定视图
        bindViews();
        // 设置标签
        setupTabs();
        // 显示开发者选项对话框
        showDeveloperOptionsDialog();
        // 观察事件
        observeConnectEvents();
        
        // 绑定NetService
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // 服务连接成功后检查隐私更新
                checkNewPrivacyUpdate();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // 服务断开连接
            }
        };
        
        // 绑定NetService
        Intent serviceIntent = new Intent(this, NetService.class);
        // BIND_AUTO_CREATE starts NetService when needed. The connection exists only to run the
        // privacy check on connect, and a disconnect is ignored.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds the connection bound in onCreate, because a binding held past destroy leaks the
     * connection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }
    
    /**
     * When the activity is brought back with a new intent, the privacy check is retried and the
     * tabs are rebuilt with a new adapter, so a change in auto-login adds or removes the robot
     * tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 在onNewIntent中也检查隐私更新
        checkNewPrivacyUpdate();
        setupTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
