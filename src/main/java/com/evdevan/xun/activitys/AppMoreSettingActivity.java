/*
 * Builds the settings list and decides which rows show, from the login state, the current user,
 * the watch list, demo mode and an update check. It then routes each row's click to another
 * screen, a web page or an action. The push switch mirrors pushManageValue, where 0 means checked:
 * a cached per-user value is shown first and then replaced by the server's value, and each toggle
 * is sent to the server and reverted if the server rejects it. Privacy info for the focused watch
 * is fetched in the background and later decides what the collection and sharing rows open. A
 * search-highlight extra is handled on each resume through a delayed task that onDestroy cancels.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.welderex.wear.AccountHelper;
import com.welderex.wear.BaiduAuthConstants;
import com.welderex.wear.CloudApi2;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.ResultCallback;
import com.welderex.wear.SplashAdsUtils;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.UpdateDialogs;
import com.evdevan.xun.R;
import com.evdevan.xun.AccountDelete.AccountDeleteMainActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.deviceSearch.SearchHighlightAnimHelper;
import com.evdevan.xun.feedback.WebJsBridge2Activity;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.networkv2.beans.AllPrivacysInfo;
import com.evdevan.xun.networkv2.beans.BaseRcResponse;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.MiCustomSettingView;
import com.evdevan.xun.webcenter.activitys.MultFunWebViewActivity;
import com.brarovia.ui_component.basic.XunSwitchButton;
import com.brarovia.ui_component.navigation.XunCollapsingTitleBar;
import com.brarovia.ui_component.xunbutton.XunLargeButton;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Settings screen reached from "more". Which rows show depends on auto-login, the current user,
 * the watch list and DevOptActivity.isDemoMode.
 */
public class AppMoreSettingActivity extends NormalActivity implements View.OnClickListener {

    private MiCustomSettingView userItem, adviceItem, powerCenterItem;
    private MiCustomSettingView connectItem;
    private MiCustomSettingView aboutItem, mapSettingItem;
    private MiCustomSettingView privacyItem, devOptItem, unbindItem, personalAuthItem;
    private MiCustomSettingView collectionItem, sharingItem;
    private XunLargeButton logoutButton;
    private ConstraintLayout activityMessageLayout, versionLayout;
    private XunSwitchButton pushSwitch;
    private MiCustomSettingView accountDeleteItem;
    /**
     * Push state as the server stores it: 0 shows the switch checked and 1 unchecked. The value is
     * 1 until a cached or server value replaces it.
     */
    private int pushManageValue = 1;
    private Group accountGroup;
    /**
     * Stays null until the fetchPrivacyInfo callback delivers a non-null result; while it is null,
     * the collection and sharing clicks fall back to the built-in agreement prompt.
     */
    private AllPrivacysInfo privacyInfo;
    private TextView userTitleText;

    private XunCollapsingTitleBar titleBar;
    /**
     * Bound to the main looper, so the delayed highlight task runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The one queued highlight runnable, kept so that a newer request or onDestroy can remove it
     * before it runs.
     */
    private Runnable pendingHighlightTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_more_setting);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setMenuVisibility(View.GONE);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMoreSettingActivity.this.finish();
            }
        });
        titleBar.setTitle(R.string.more_title);
        // initView runs before applyIntentTitle, so a non-empty "title" extra replaces the
        // more_title set just above.
        initView();
        applyIntentTitle();
    }

    @Override
    protected void onDestroy() {
        // Drops a still-queued highlight so the delayed task does not run after the screen is
        // destroyed.
        if (pendingHighlightTask != null) {
            mainHandler.removeCallbacks(pendingHighlightTask);
            pendingHighlightTask = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but handleSearchHighlight removes the extra after reading it, so
        // one intent triggers at most one highlight.
        handleSearchHighlight(getIntent());
    }

    /**
     * A null or empty extra keeps the default title.
     */
    private void applyIntentTitle() {
        String title = getIntent().getStringExtra("title");
        if (title != null && !title.isEmpty()) {
            titleBar.setTitle(title);
        }
    }

    private void initView() {
        userItem = findViewById(R.id.user_item);
        privacyItem = findViewById(R.id.privacy_item);
        personalAuthItem = findViewById(R.id.person_auth_item);
        adviceItem = findViewById(R.id.advice_item);
        powerCenterItem = findViewById(R.id.power_center_item);
        logoutButton = findViewById(R.id.logout_btn);
        unbindItem = findViewById(R.id.unbind_item);
        devOptItem = findViewById(R.id.dev_opt_item);
        activityMessageLayout = findViewById(R.id.activity_msg_layout);
        pushSwitch = findViewById(R.id.push_switch);
        // The switch and its title are each looked up and used only if the layout contains them.
        // User toggles go to onPushSwitchToggled.
        if (pushSwitch != null) {
            pushSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onPushSwitchToggled(buttonView, isChecked));
        }
        TextView pushSwitchTitle = findViewById(R.id.push_switch_title);
        if (pushSwitchTitle != null) {
            pushSwitchTitle.setText(getString(R.string.setting_push_manage));
        }
        connectItem = findViewById(R.id.connect_item);
        mapSettingItem = findViewById(R.id.tv_map_setting);
        accountDeleteItem = findViewById(R.id.account_delete_item);
        aboutItem = findViewById(R.id.about_item);
        versionLayout = findViewById(R.id.version_layout);
        accountGroup = findViewById(R.id.xgroup_account);
        collectionItem = findViewById(R.id.collection_item);
        sharingItem = findViewById(R.id.sharing_item);

        userTitleText = findViewById(R.id.title);
        // Auto-login with no current user hides the account rows and returns at once, so none of
        // the later visibility rules run and no row gets a click listener.
        if (myApp.isAutoLogin()) {
            if (myApp.getCurUser() == null) {
                userItem.setVisibility(View.GONE);
                logoutButton.setVisibility(View.GONE);
                activityMessageLayout.setVisibility(View.GONE);
                adviceItem.setVisibility(View.GONE);
                powerCenterItem.setVisibility(View.GONE);
                versionLayout.setVisibility(View.GONE);
                return;
            }
            // The cached value is keyed per user ("push_manage" followed by the eid) and defaults
            // to 1, so the switch has a state before the server replies.
            pushManageValue = myApp.getIntValue("push_manage"+myApp.getCurUser().getEid(), 1);
            if (pushSwitch != null) {
                pushSwitch.setCheckedNoEvent(pushManageValue == 0);
            }
            JSONObject params = new JSONObject();
            params.put("uid", myApp.getCurUser().getEid());
            // Without a net service the server value is never requested, and the cached value
            // stays on the switch.
            if(myApp.getNetService() != null) {
                new CloudApi2.Builder()
                        .build()
                        .getPushManageState(params.toJSONString(), myApp.getNetService().getSessionKey(), myApp.getToken(), new ResultCallback<BaseRcResponse>() {
                            @Override
                            public void onCallBack(BaseRcResponse baseRc) {
                                LogUtil.d("AppMoreSettingActivity:" + baseRc.toString());
                                // Only RC 1 counts as success. The server value then replaces the
                                // field, is cached for the current user and is applied to the
                                // switch. Any other RC leaves the cached state in place.
                                if (baseRc.getRC() == 1) {
                                    try {
                                        pushManageValue = baseRc.getPL().getVal();
                                        if(myApp.getCurUser() != null) {
                                            myApp.setValue("push_manage" + myApp.getCurUser().getEid(), pushManageValue);
                                        }
                                        syncPushSwitchState();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }
            userItem.setVisibility(View.VISIBLE);
            // Demo mode hides the logout button and the power-center row.
            if(DevOptActivity.isDemoMode) {
                logoutButton.setVisibility(View.GONE);
                powerCenterItem.setVisibility(View.GONE);
            }else {
                logoutButton.setVisibility(View.VISIBLE);
                powerCenterItem.setVisibility(View.VISIBLE);
            }
            // userItem ends hidden here. Its state text and arrow are still set, and the same
            // account title is written to userTitleText.
            userItem.setVisibility(View.GONE);
            userItem.setState(buildUserTitle());
            userItem.setIvArrow(null);
            userTitleText.setText(buildUserTitle());
            activityMessageLayout.setVisibility(View.VISIBLE);
            syncPushSwitchState();
            versionLayout.setVisibility(View.VISIBLE);
        } else {
            // Without auto-login pushManageValue is still 1, so the switch shows unchecked and
            // every account-related row is hidden.
            if (pushSwitch != null) {
                pushSwitch.setCheckedNoEvent(pushManageValue == 0);
            }
            userItem.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
            activityMessageLayout.setVisibility(View.GONE);
            adviceItem.setVisibility(View.GONE);
            powerCenterItem.setVisibility(View.GONE);
            versionLayout.setVisibility(View.GONE);
        }

        // This runs after both branches, so the power-center row is hidden in every path that
        // reaches this point.
        powerCenterItem.setVisibility(View.GONE);

        if (myApp.isAutoLogin()) {
            // Privacy info is requested only when auto-login is on and the watch list has at least
            // one entry.
            if (myApp.getWatchList() != null && !myApp.getWatchList().isEmpty()) {
                fetchPrivacyInfo();
                connectItem.setVisibility(View.VISIBLE);
                mapSettingItem.setVisibility(View.GONE);
            } else {
                mapSettingItem.setVisibility(View.GONE);
                connectItem.setVisibility(View.GONE);
            }
        } else {
            mapSettingItem.setVisibility(View.GONE);
            connectItem.setVisibility(View.GONE);
        }
        // These calls come after the branches above, so the connect and developer-option rows end
        // hidden whichever branch ran.
        connectItem.setVisibility(View.GONE);
        devOptItem.setVisibility(View.GONE);

        // The account-deletion row shows only with auto-login and outside demo mode.
        if(myApp.isAutoLogin()) {
            accountDeleteItem.setVisibility(View.VISIBLE);
            if(DevOptActivity.isDemoMode) {
                accountDeleteItem.setVisibility(View.GONE);
            }
        }else {
            accountDeleteItem.setVisibility(View.GONE);
        }
        // Demo mode hides unbind, privacy, collection and sharing. Otherwise only unbind is made
        // visible, and the other three keep whatever visibility the layout gives them.
        if(DevOptActivity.isDemoMode) {
            unbindItem.setVisibility(View.GONE);
            privacyItem.setVisibility(View.GONE);
            collectionItem.setVisibility(View.GONE);
            sharingItem.setVisibility(View.GONE);
        }else {
            unbindItem.setVisibility(View.VISIBLE);
        }


        // The account group shows only when handleUpdateInfo returns a value above 0; the call
        // passes false as its third argument.
        if (UpdateDialogs.handleUpdateInfo(myApp,AppMoreSettingActivity.this,false) > 0) {
            accountGroup.setVisibility(View.VISIBLE);
        } else {
            accountGroup.setVisibility(View.GONE);
        }

        // Each of these rows has a matching case in onClick, hidden rows included. userItem gets
        // no listener.
        privacyItem.setOnClickListener(this);
        personalAuthItem.setOnClickListener(this);
        adviceItem.setOnClickListener(this);
        powerCenterItem.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        sharingItem.setOnClickListener(this);
        collectionItem.setOnClickListener(this);
        unbindItem.setOnClickListener(this);
        devOptItem.setOnClickListener(this);
        connectItem.setOnClickListener(this);
        mapSettingItem.setOnClickListener(this);
        accountDeleteItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
    }


    /**
     * A null intent or a missing "search_highlight_id" extra does nothing. Otherwise any queued
     * highlight is replaced, and scrollToHighlight is posted 400 ms later.
     */
    private void handleSearchHighlight(Intent intent) {
        if (intent == null) return;
        String targetId = intent.getStringExtra("search_highlight_id");
        if (targetId == null) return;
        // Removing the extra stops a later onResume with the same intent from highlighting again.
        intent.removeExtra("search_highlight_id");
        if (pendingHighlightTask != null) {
            mainHandler.removeCallbacks(pendingHighlightTask);
        }
        pendingHighlightTask = () -> scrollToHighlight(targetId);
        mainHandler.postDelayed(pendingHighlightTask, 400L);
    }

    private void scrollToHighlight(String targetId) {
        // The delayed task can run after the user leaves the screen, so it stops if the activity
        // is finishing or destroyed.
        if (isFinishing() || isDestroyed()) return;
        View targetView = null;
        switch (targetId) {
            case "activityMessage":
                targetView = activityMessageLayout;
                break;
            default:
                break;
        }
        // Only "activityMessage" maps to a view, and any other id is ignored. A hidden target is
        // skipped too, as activityMessageLayout is whenever the account rows were hidden.
        if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
            SearchHighlightAnimHelper.INSTANCE.scrollToViewAndHighlight(targetView, null, null);
        }
    }

    /**
     * Joins a login-type label to the stored nickname. Types 1, 2, 3 and 5 each pick their own
     * suffix string, and any other type, such as 4, uses the "other" suffix. Example: type 3 with
     * nickname "abc" gives account_prefix + account_suffix_qq + " abc". With no stored nickname
     * only the label and its trailing space remain.
     */
    private String buildUserTitle() {
        String name = myApp.getStringValueNoDecrypt("nick_name", "");
        int type = AccountHelper.getLoginType(myApp);
        String result;
        String friendlyName;
        switch (type) {
            case 1:
                friendlyName = getString(R.string.account_prefix) + getString(R.string.account_suffix_phone) + " ";
                break;
            case 2:
                friendlyName = getString(R.string.account_prefix) + getString(R.string.account_suffix_wx) + " ";
                break;
            case 3:
                friendlyName = getString(R.string.account_prefix) + getString(R.string.account_suffix_qq) + " ";
                break;
            case 5:
                friendlyName = getString(R.string.account_prefix) + getString(R.string.account_suffix_mi) + " ";
                break;
            default:
                friendlyName = getString(R.string.account_prefix) + getString(R.string.account_suffix_other) + " ";
                break;
        }
        result = friendlyName + name;
        return result;
    }

    /**
     * The switch is checked exactly when pushManageValue is 0. Nothing happens if the layout has
     * no switch.
     */
    private void syncPushSwitchState() {
        if (pushSwitch != null) {
            pushSwitch.setCheckedNoEvent(pushManageValue == 0);
        }
    }

    /**
     * Opens WebViewActivity with the given title and URL plus the same "ua_mitu" and "entry"
     * extras used by the advice page.
     */
    private void openWebPage(String title, String url) {
        Intent intent = new Intent(AppMoreSettingActivity.this, WebViewActivity.class);
        intent.putExtra("key.webview.title", title);
        intent.putExtra("key.webview.url", url);
        intent.putExtra("ua_mitu", true);
        intent.putExtra("entry", 0);
        startActivity(intent);
    }

    private void openHelpPage(String url) {
        Intent intent = new Intent(AppMoreSettingActivity.this, HelpWebActivity.class);
        intent.putExtra("help_url", url);
        startActivity(intent);
    }

    /**
     * Without a net service the toggle is ignored and the switch keeps its new position. When
     * offline, or with no current user, the switch is reset from pushManageValue, which still
     * holds the old value.
     */
    private void onPushSwitchToggled(XunSwitchButton buttonView, boolean isChecked) {
        if (myApp.getNetService() == null) {
            return;
        }
        if (!myApp.getNetService().isNetworkConnected()) {
            ToastUtil3.showToast(AppMoreSettingActivity.this, getString(R.string.network_error_retry), Toast.LENGTH_SHORT);
            pushSwitch.setCheckedNoEvent(pushManageValue == 0);
            return;
        }

        if (myApp.getCurUser() == null) {
            pushSwitch.setCheckedNoEvent(pushManageValue == 0);
            return;
        }

        // Checked maps to 0 and lifts the personal-ads limit; unchecked maps to 1 and sets it.
        // Both the field and the ad setting change before the server answers.
        pushManageValue = isChecked ? 0 : 1;

        if (isChecked) {
            SplashAdsUtils.setLimitPersonalAds(false);
        } else {
            SplashAdsUtils.setLimitPersonalAds(true);
        }
        JSONObject params = new JSONObject();
        // userId is captured now, so a successful reply caches the value under the user who made
        // the change.
        String userId = myApp.getCurUser().getEid();
        params.put("uid",userId);
        params.put("val",pushManageValue);
        new CloudApi2.Builder()
                .build()
                .setPushManageState(params.toJSONString(),myApp.getNetService().getSessionKey(), myApp.getToken(), new ResultCallback<BaseRcResponse>() {
                    @Override
                    public void onCallBack(BaseRcResponse baseRc) {
                        LogUtil.d("AppMoreSettingActivity:" + baseRc.toString());
                        // On RC 1 the new value is cached, if a user is still logged in, and
                        // reapplied to the switch.
                        if (baseRc.getRC() == 1) {
                            if(myApp.getCurUser() != null) {
                                myApp.setValue("push_manage"+userId, pushManageValue);
                            }
                            pushSwitch.setCheckedNoEvent(pushManageValue == 0);
                        } else {
                            // Request failed: revert to the previous state
                            pushManageValue = pushManageValue == 0 ? 1 : 0;
                            // Example: turning the switch on sets the value to 0. A reply with any
                            // RC other than 1 flips it back to 1, unchecks the switch and sets the
                            // ad limit again.
                            pushSwitch.setCheckedNoEvent(pushManageValue == 0);
                            SplashAdsUtils.setLimitPersonalAds(pushManageValue != 0);
                        }
                    }
                });
    }

    /**
     * Sends the user id, a one-element devices array holding the focus watch's eid, deviceType and
     * sn, and a fixed version string. The reply is only stored in privacyInfo with no UI update,
     * and a null reply keeps the previous value.
     */
    private void fetchPrivacyInfo() {
        if(myApp.getNetService() != null && myApp.isAutoLogin()) {
            JSONObject params = new JSONObject();
            params.put("uid",myApp.getCurUser().getEid());
            JSONArray jaDevice = new JSONArray();
            JSONObject device = new JSONObject();
            device.put("eid", myApp.getCurUser().getFocusWatch().getEid());
            device.put("deviceType", myApp.getCurUser().getFocusWatch().getDeviceType());
            device.put("sn", myApp.getCurUser().getFocusWatch().getMachSn());
            jaDevice.add(device);
            params.put("devices", jaDevice);
            params.put("version", "1.3.2.09091942");
            new CloudApi2.Builder().build()
                    .getPrivacysFromCloud(params.toJSONString(), myApp.getNetService().getSessionKey(), myApp.getToken(), new ResultCallback<AllPrivacysInfo>() {
                        @Override
                        public void onCallBack(AllPrivacysInfo allPrivacysInfo) {
                            if(allPrivacysInfo == null) {
                                return;
                            }
                            LogUtil.e("PersonAlAuth : allPrivacysInfo = " + allPrivacysInfo + "--  allPrivacysInfo.RC = :" + allPrivacysInfo.getRC());
                            privacyInfo = allPrivacysInfo;
                        }
                    });
        }
    }

    /**
     * Dispatches on the clicked view's id; an id with no case does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.version_layout:
                startActivity(new Intent(AppMoreSettingActivity.this, AppVersionUpdateActivity.class));
                break;
            case R.id.privacy_item:
                intent = new Intent(AppMoreSettingActivity.this, PrivacyManagerActivity.class);
                intent.putExtra("privacy_type", "2");
                startActivity(intent);
                break;
            case R.id.power_center_item:
                startActivity(new Intent(AppMoreSettingActivity.this, PowerCenterActivity.class));
                break;
            case R.id.advice_item:
                intent = new Intent(AppMoreSettingActivity.this, WebJsBridge2Activity.class);
                // The advice page URL is the help-center domain plus "/advice/index.html", opened
                // in a new task.
                intent.putExtra("targetUrl", DomainConfig.getInstance().getXunDomainHelpCenter() + "/advice/index.html");
                intent.putExtra("ua_mitu", true);
                intent.putExtra("entry", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.person_auth_item:
                intent = new Intent(AppMoreSettingActivity.this, PersonalAuthManagerActivity.class);
                intent.putExtra("auth_type", "phone");
                startActivity(intent);
                break;

            case R.id.about_item:
                startActivity(new Intent(AppMoreSettingActivity.this, AppAboutInfoActivity.class));
                break;
            case R.id.unbind_item:
                openWebPage(getResources().getString(R.string.unbind_guide), DomainConfig.getInstance().getXunDomainHelpCenter() + "/unbound/index.html");
                break;
            case R.id.logout_btn:
                // Logout happens only through the right button; the left button and item clicks do
                // nothing.
                MiCustomDialog logoutDialog = new MiCustomDialog.Builder(AppMoreSettingActivity.this)
                        .setTvContent(getString(R.string.confirm_exit))
                        .setLeftText(getString(R.string.cancel))
                        .setRightText(getString(R.string.ok))
                        .setClickListener(new MiCustomDialog.OnClickListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                // sendSnRequest runs first, so its message uses the token held
                                // before doLogout and the key deletions that follow.
                                sendSnRequest();
                                myApp.doLogout("normal do logout");
                                myApp.clearCfgUpdateTime();
                                myApp.deletValue("accessToken");
                                myApp.deletValue("userId");
                                myApp.deletValue("find_account_user_id");
                                myApp.deletValue("nfc_sync");
                            }

                            @Override
                            public void onItemClick(@NonNull Object value) {

                            }
                        })
                        .create();
                logoutDialog.show();
                break;
            case R.id.account_delete_item:
                intent = new Intent(AppMoreSettingActivity.this, AccountDeleteMainActivity.class);
                startActivity(intent);
                break;
            case R.id.dev_opt_item:
                intent = new Intent(AppMoreSettingActivity.this, DevOptActivity.class);
                startActivity(intent);
                break;
            case R.id.collection_item:
                // Once privacy info has loaded with a device list, this opens the first device's
                // collection-list URL in HelpWebActivity. Before that, or without a payload, the
                // agreement prompt is shown with type "4"; sharing below uses "3".
                if(privacyInfo != null && privacyInfo.getPL() != null && privacyInfo.getPL().getDevices() != null) {
                    openHelpPage(privacyInfo.getPL().getDevices().get(0).getCollectionList());
                }else {
                    PromptUtils.showAppAgreementAndPrivacy(myApp, AppMoreSettingActivity.this, "4");
                }
                break;
            case R.id.sharing_item:
                if(privacyInfo != null && privacyInfo.getPL() != null && privacyInfo.getPL().getDevices() != null) {
                    openHelpPage(privacyInfo.getPL().getDevices().get(0).getSharingList());
                }else {
                    PromptUtils.showAppAgreementAndPrivacy(myApp, AppMoreSettingActivity.this, "3");
                }
                break;
            case R.id.connect_item:
                //我的互联
                BaiDuStatCollect.onBaiDuStatHandlerById(this,102);
                intent = new Intent(AppMoreSettingActivity.this, MultFunWebViewActivity.class);
                intent.putExtra("targetUrl", "https://app.example/index.html#/myconnect");
                intent.putExtra(BaiduAuthConstants.KEY_CHANNEL, "channel_sub_find");
                startActivity(intent);
                break;
            case R.id.tv_map_setting:
                BaiDuStatCollect.onBaiDuStatHandlerById(this,25);
                intent = new Intent(AppMoreSettingActivity.this, MapSettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a message with CID 10021, the token as SID when one exists, and a fresh SN from
     * TimeUtil.generateMsgSN. It is sent with a null callback, so no reply is handled here.
     */
    private void sendSnRequest() {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(null);
        int mSn = TimeUtil.generateMsgSN();
        JSONObject json_params = new JSONObject();
        json_params.put("CID", 10021);
        if (myApp.getToken() != null) {
            json_params.put("SID", myApp.getToken());
        }
        json_params.put("SN", mSn);
        myMsgData.setReqMsg(json_params);
        myApp.getNetService().sendNetMsg(myMsgData);
    }
}
