/*
 * Main screen shown while no account is logged in, with three tabs that swap fragments in
 * fragment_main, starting on the Me tab. NetService is bound only after the privacy prompt has
 * been accepted (the "share_pref_privacy_prompt" pref equals 1), either from onCreate or from the
 * prompt's agree button. Once the service connects, and again on onNewIntent, checkPrivacyUpdate
 * asks the cloud about changed agreements and offers a dialog to agree or log out; an app-wide
 * flag limits this to one query. The activity finishes when a "login.success" event arrives on the
 * "connect" bus, and onResume switches tabs when the auto-login state turns on.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.welderex.wear.ResultCallback;
import com.welderex.wear.ChannelExtras;
import com.welderex.wear.LoginUtils;
import com.welderex.wear.CloudApi2;
import com.welderex.wear.DialogClickListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.databinding.ActivityMainOnNotLoginBinding;
import com.evdevan.xun.fragment.MeFragment;
import com.evdevan.xun.miCustomViews.dialog.BottomNormalSpanDialog;
import com.evdevan.xun.networkv2.beans.BaseRcResponse;
import com.evdevan.xun.networkv2.beans.PrivacyUpdateV2Info;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ForegroundServiceManager;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.XiaomiOsUtil;
import com.evdevan.xun.utils.XunOaidUtils;
import com.evdevan.xun.webcenter.fragment.MultiFunFragment;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class MainActivityNotLogin extends NormalActivity implements View.OnClickListener {
    private BralalorApp bralalorApp;
    private ActivityMainOnNotLoginBinding binding;

    /**
     * Assigned in onCreate; serviceBound records whether bindService succeeded, so onDestroy
     * unbinds only a binding that exists.
     */
    private ServiceConnection serviceConnection;
    private boolean serviceBound = false;

    /**
     * 尝试绑定NetService，如果用户未同意隐私协议则不会绑定
     */
    private void bindNetService() {
        // 检查用户是否已同意隐私协议
        if (myApp.getIntValue("share_pref_privacy_prompt", 0) != 1) {
            return;
        }

        // The null check covers a call before onCreate assigns the connection, and !serviceBound
        // keeps the onCreate call and the agree-button call from binding twice. BIND_AUTO_CREATE
        // creates the service if it is not running.
        if (serviceConnection != null && !serviceBound) {
            Intent net_intent = new Intent(this, NetService.class);
            serviceBound = bindService(net_intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void showDeveloperOptionsPrompt(){
        // Reads the developer setting "don't keep activities"; only the value 1 shows the dialog,
        // whose first button does nothing and whose second opens the development settings screen.
        int enabled = Settings.Global.getInt(getContentResolver(),
                Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        if (enabled == 1){
            DialogUtil.ShowCustomSystemDialog(MainActivityNotLogin.this, bralalorApp.getString(R.string.system_prompt), getString(R.string.prompt_developer_options), new DialogClickListener() {
                        @Override
                        public void onClick(View customView) {

                        }
                    }, bralalorApp.getString(R.string.prompt_go_setting), new DialogClickListener() {
                        @Override
                        public void onClick(View customView) {
                            Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                            startActivity(intent);
                        }
                    },
                    bralalorApp.getString(R.string.ok));
        }
    }

    private void checkPrivacyUpdate(){
        // Each guard returns silently; the query needs auto-login, a current user, the net service
        // and a watch list.
        if(!myApp.isAutoLogin()){
            return;
        }
        if(bralalorApp.getCurUser() == null){
            return;
        }
        if(bralalorApp.getNetService() == null){
            return;
        }
        if(bralalorApp.getWatchList() == null){
            return;
        }
        if(bralalorApp.getCurUser().getEid() == null){
            // A user without an eid gets the stored "login_eid"; if that is empty the check is
            // abandoned without setting the request flag, so a later call can try again.
            String curUserEid = bralalorApp.getStringValue("login_eid","");
            if (curUserEid == null || curUserEid.isEmpty()) {
                return;
            } else {
                bralalorApp.getCurUser().setEid(curUserEid);
            }
        }
        if(bralalorApp.isPrivacyRequested){
            return;
        }
        // The flag lives on the application object and is set before the request, so later service
        // connects, new intents or new instances of this activity send no second query, even if
        // this one fails.
        bralalorApp.isPrivacyRequested = true;

        LogUtil.e("mainActivityNotLogin checkNewPrivacyUpdate");
        int appVer = bralalorApp.getIntValue("app_ver",0);
        JSONObject req = new JSONObject();
        // Query body: type 1, the user's eid, the stored "app_ver" (0 if unset) and an empty
        // devices array.
        req.put("type",1);
        req.put("uid", bralalorApp.getCurUser().getEid());
        req.put("ver", appVer);
        JSONArray devicesArray = new JSONArray();
        req.put("devices",devicesArray);
        LogUtil.e("mainActivityNotLogin PersonAlAuth"+ req.toJSONString());
        new CloudApi2.Builder().build().queryPrivacyUpdate(req.toJSONString(), bralalorApp.getNetService().getSessionId(), bralalorApp.getToken(), new ResultCallback<PrivacyUpdateV2Info>() {
            @Override
            public void onCallBack(PrivacyUpdateV2Info result) {
                // The reply can arrive after the activity is finishing or destroyed, when a dialog
                // could not be shown.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if(result == null || result.getDeviuid() == null || result.getDevices() == null){
                    return;
                }
                LogUtil.e("PersonAlAuth:"+result.toString());
                // The dialog appears when either list is non-empty; cancel logs the user out.
                if(result.getDevices().size() >0 || result.getDeviuid().size() >0){
                    DialogUtil.CustomUpdateInfoDialog(MainActivityNotLogin.this, getString(R.string.prompt_new_agreement), result, new DialogClickListener() {
                        @Override
                        public void onClick(View customView) {
                            // "Cancel" is clicked here.
                            bralalorApp.doLogout("do not agree privacy update!");
                        }
                    }, getString(R.string.update_effective_immediately), new DialogClickListener() {
                        @Override
                        public void onClick(View customView) {
                            // "Agree and Update" is clicked here.
                            JSONObject req = new JSONObject();
                            // Agreement body: state 1, loginstate 1, an empty devices array and
                            // one file entry per deviuid item mapping its getPrviate() key to its
                            // version parsed as an int, e.g. an item with version "3" adds {key:
                            // 3}.
                            req.put("state",1);
                            req.put("uid", bralalorApp.getCurUser().getEid());
                            req.put("loginstate",1);
                            JSONArray fileArray = new JSONArray();
                            if (result.getDeviuid() != null && result.getDeviuid().size()>0) {
                                for (PrivacyUpdateV2Info.PrivacyUpdateDetailInfo fileInfo : result.getDeviuid()) {
                                    JSONObject file = new JSONObject();
                                    file.put(fileInfo.getPrviate(),Integer.parseInt(fileInfo.getVer()));
                                    fileArray.add(file);
                                }
                            }
                            req.put("file",fileArray);
                            JSONArray devicesArray = new JSONArray();
                            req.put("devices",devicesArray);
                            LogUtil.e("mainActivityNotLogin PersonAlAuth"+ req.toJSONString());
                            new CloudApi2.Builder().build().submitPrivacyAgreement(req.toJSONString(), bralalorApp.getNetService().getSessionId(), bralalorApp.getToken(), new ResultCallback<BaseRcResponse>() {
                                @Override
                                public void onCallBack(BaseRcResponse result) {
                                    // Only RC 1 records the agreement locally; any other result
                                    // leaves "share_pref_privacy_agree" unchanged.
                                    if (result.getRC() == 1) {
                                        bralalorApp.setValue("share_pref_privacy_agree",1);
                                        LogUtil.e("MainActivityNotLogin: Privacy update agreed, set local flag to 1");
                                    }
                                }
                            });
                        }
                    }, getString(R.string.privacy_agree_continue)).show();
                }
            }
        });
    }
    private void showPrivacyPrompt() {

        // Users who already agreed skip the prompt. The dialog cannot be cancelled by back or
        // outside taps, so the only ways out are exiting (finish) or agreeing.
        int share_pref_privacy_prompt_from_privacy = myApp.getIntValue("share_pref_privacy_prompt", 0);
        if (share_pref_privacy_prompt_from_privacy == 1) {
            return;
        }
        SpannableStringBuilder messageSpannable = PromptUtils.buildPrivacyPromptDescSpannable(this,
                () -> showUserAgreement(), 
                () -> showPrivacyPolicy());
        
        final Dialog privacyPromptDialog = new BottomNormalSpanDialog(this, getString(R.string.privacy_agreement_prompt_title),
                messageSpannable, 
                getText(R.string.privacy_exit_app).toString(), 
                new DialogClickListener() {
            @Override
            public void onClick(View customView) {
                finish();
            }
        }, getString(R.string.privacy_agree_continue), new DialogClickListener() {
            @Override
            public void onClick(View customView) {
                // The prompt flag is written first because bindNetService checks it and would
                // otherwise return without binding. The SDK and config setup runs only after
                // agreement, and XiaomiOsUtil.init runs on its own thread instead of the UI
                // thread.
                myApp.setValue("share_pref_privacy_prompt", 1);
                myApp.setValue("share_pref_privacy_new_version_agreed", true);
                //绑定NetService服务
                bindNetService();
                LoginUtils.onPrivacyAgreed( myApp);
                //同意隐私后初始化SDK
                myApp.initThirdSDK();
                myApp.initContext();
                //预取微信配置
                myApp.initWeiXinFromCloud();
                //准备入口配置
                myApp.prepareFindEntranceConfig(null);
                //初始化小米配置
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        XiaomiOsUtil.init();
                    }
                }).start();
                
                // 启动前台服务
                ForegroundServiceManager.checkAndStartForegroundService(MainActivityNotLogin.this, "Privacy agreed in MainActivityNotLogin");
                XunOaidUtils.getOaid(myApp);
            }
        });
        privacyPromptDialog.setCancelable(false); 
        privacyPromptDialog.setCanceledOnTouchOutside(false); 
        privacyPromptDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both zeros turn off the window transition animation for this activity.
        overridePendingTransition(0,0);
        bralalorApp = (BralalorApp) getApplication();
        // Snapshot of the auto-login state, compared in onResume to detect a login that happened
        // while another screen was shown.
        wasAutoLogin = bralalorApp.isAutoLogin();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_on_not_login);
        StatusBarUtil.setFullScreenWithStatusbar(getWindow(), binding.statusBar);
        showMeFragment();
        initListener();
        showDeveloperOptionsPrompt();
        observeConnectEvents();
        // The "isShowAgreementAndPrivacy" extra clears the app's account-deleted flag.
        boolean fromAccountDeleted = getIntent().getBooleanExtra("isShowAgreementAndPrivacy", false);
        if (fromAccountDeleted) {
            // 重置账号注销标志
            myApp.isAccountDeleted = false;
        }
        
        // 显示隐私协议提示
        showPrivacyPrompt();
        
        // 初始化网络连接
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                // 检查隐私更新
                checkPrivacyUpdate();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The binding stays registered and reconnects when the service restarts, so
                // serviceBound stays true until onDestroy unbinds.
            }
        };

        // 尝试绑定NetService
        bindNetService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only a live binding and resets the flag, matching the guard in bindNetService.
        if (serviceConnection != null && serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 检查隐私更新
        checkPrivacyUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when auto-login changed since the snapshot and is now on; the snapshot is then
        // updated so it fires once per change. isLoginToStore "2" selects the Zozo tab, and any
        // other value selects Me.
        if(wasAutoLogin != bralalorApp.isAutoLogin() && myApp.isAutoLogin()){
            wasAutoLogin = bralalorApp.isAutoLogin();
            if(!TextUtils.isEmpty(bralalorApp.isLoginToStore) && bralalorApp.isLoginToStore.equals("2")){
                binding.ivTabHome.setSelected(false);
                binding.ivTabZozo.setSelected(true);
                binding.ivTabMe.setSelected(false);
                switchFragment(MultiFunFragment.newInstance(ChannelExtras.CHANNEL_ZOZO));
            }else{
                binding.ivTabHome.setSelected(false);
                binding.ivTabZozo.setSelected(false);
                binding.ivTabMe.setSelected(true);
                switchFragment(new MeFragment());
            }
        }
    }


    private void showMeFragment() {
        binding.ivTabMe.setSelected(true);
        switchFragment(new MeFragment());
    }
    /**
     * "2" opens the user agreement and "1" opens the privacy policy through PromptUtils.
     */
    private void showUserAgreement() {
        showAgreementAndPrivacy("2");
    }
    
    private void showPrivacyPolicy() {
        showAgreementAndPrivacy("1");
    }
    
    /**
     * Any event name other than "login.success" is ignored.
     */
    private void onConnectEvent(ConnectEvent connectEvent) {
        if (connectEvent.getEventName().equals("login.success")) {
            finish();
        }
    }

    /**
     * replace swaps out whatever fragment is in fragment_main; commit applies the change
     * asynchronously. A null fragment changes nothing and returns false.
     */
    private boolean switchFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, fragment).commit();
            return true;
        } else {
            return false;
        }
    }

    private void observeConnectEvents() {
        // The observer is bound to this activity's lifecycle, so it stops delivering events once
        // the activity is destroyed.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, connectEvent -> onConnectEvent(connectEvent));
    }

    private boolean wasAutoLogin;

    private void initListener() {
        binding.tabHome.setOnClickListener(this);
        binding.tabZozo.setOnClickListener(this);
        binding.tabMe.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each tab click marks exactly one of the three icons selected and installs a new fragment
        // instance, even when that tab is already shown.
        switch (view.getId()) {
            case R.id.tab_home:
                binding.ivTabHome.setSelected(true);
                binding.ivTabZozo.setSelected(false);
                binding.ivTabMe.setSelected(false);
                switchFragment(MultiFunFragment.newInstance(ChannelExtras.CHANNEL_HOME));
                break;

            case R.id.tab_zozo:
                binding.ivTabHome.setSelected(false);
                binding.ivTabZozo.setSelected(true);
                binding.ivTabMe.setSelected(false);
                switchFragment(MultiFunFragment.newInstance(ChannelExtras.CHANNEL_ZOZO));
                break;

            case R.id.tab_me:
                binding.ivTabHome.setSelected(false);
                binding.ivTabZozo.setSelected(false);
                binding.ivTabMe.setSelected(true);
                switchFragment(new MeFragment());
                break;
            default:
                break;
        }
    }
    
    private void showAgreementAndPrivacy(String type) {
        PromptUtils.showAppAgreementAndPrivacy(myApp, this, type);
    }
}
