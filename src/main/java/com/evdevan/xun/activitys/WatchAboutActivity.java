/*
 * Builds the about screen for the currently focused watch: its name and icon, IMEI, firmware
 * version, privacy and help links, and the bound phone number. onCreate wires every row to the
 * single onClick dispatcher, shows cached watch details, and then asks the cloud API for fresh
 * ones. onResume refreshes the account label and the phone row, and falls back to
 * requestPhoneNumber when no phone is cached. That request runs on a worker thread and hands its
 * decrypted reply to messageHandler on the main thread, which saves the result under keys suffixed
 * with the current user's eid.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.welderex.wear.AccountHelper;
import com.welderex.wear.CloudApi2;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.ResultCallback;
import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.feedback.WebJsBridge2Activity;
import com.evdevan.xun.login.activity.AccountSettingActivity;
import com.evdevan.xun.networkv2.beans.AllPrivacysInfo;
import com.evdevan.xun.networkv2.beans.BaseRcResponse;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.HttpNetUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.views.MiCustomSettingView;

import java.util.ArrayList;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class WatchAboutActivity extends NormalActivity implements View.OnClickListener {
    private View accountLayout;
    // 服务器环境选择
    private MiCustomSettingView serverSelectItem;

    //隐私政策
    private MiCustomSettingView privacyPolicyItem;

    //第三方信息共享清单链接
    private MiCustomSettingView sharingListItem;

    //信息收集清单链接
    private MiCustomSettingView collectionListItem;

    //个人隐私清单
    private MiCustomSettingView privacyListItem;
    private MiCustomSettingView bindPhoneItem;
    private MiCustomSettingView accountSettingItem;
    private MiCustomSettingView pushManageItem;
    private TextView watchNameView;
    private TextView nickNameView;
    private ImageView watchIcon;
    private AllPrivacysInfo privacyInfo;
    private ConstraintLayout beianLayout;
    private View backButton;
    private MiCustomSettingView imeiItem;
    private MiCustomSettingView versionItem;
    private MiCustomSettingView apnConfigItem;
    private MiCustomSettingView devOptItem;
    private MiCustomSettingView personalAuthItem;
    private MiCustomSettingView adviceItem;
    private MiCustomSettingView unbindItem;
    /**
     * Push toggle value, 0 for off and 1 for on, loaded from the per-user "push_manage" preference
     * and flipped by onClick.
     */
    private int pushManageState = 0;
    private int pendingFlag = 0;
    private long lastTapTime = 0;

    /**
     * Maps a stored dev_server_flag to its row in the server dialog, the inverse of the dialog's
     * click switch. Row 0 is the title entry, so the rows start at 1: flag 0 gives 1, flag 2 gives
     * 2, flag 1 gives 3 and flag -1 gives 4. Any other flag falls back to row 1.
     */
    private int serverFlagToIndex(int flag) {
        if (flag == 0) return 1;
        if (flag == 2) return 2;
        if (flag == 1) return 3;
        if (flag == -1) return 4;
        return 1;
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, the main
     * thread. This lets requestPhoneNumber's worker thread pass its result here so the views are
     * updated on the UI thread.
     */
    @SuppressLint({"HandlerLeak", "HandlerLeak"})
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The message object is the decrypted JSON string from requestPhoneNumber. The
                // isbind and phone fields are each stored only when present, so a reply that lacks
                // a field leaves the earlier cached value in place.
                case 1: {
                    String data = (String) msg.obj;
                    JSONObject jsonObject = (JSONObject) JSONValue.parse(data);
                    Integer isbindInt = null;
                    if (jsonObject.containsKey("isbind")) {
                        isbindInt = (Integer) jsonObject.get("isbind");
                        myApp.setValue("isbind" + myApp.getCurUser().getEid(), isbindInt.intValue());
                    }
                    String phone = "";
                    if (jsonObject.containsKey("phone")) {
                        phone = (String) jsonObject.get("phone");
                        myApp.setValue("phone" + myApp.getCurUser().getEid(), phone);
                    }
                    // The row shows the number only when isbind is exactly 1. A missing or
                    // different isbind shows the "bind phone" prompt with a red dot instead, even
                    // if a phone value arrived.
                    if (isbindInt != null && isbindInt == 1) {
                        bindPhoneItem.setState(phone);
                        bindPhoneItem.setRedPointVisible(false);
                    } else {
                        bindPhoneItem.setRedPointVisible(true);
                        bindPhoneItem.setState(getString(R.string.bindPhoneNumber));
                    }
                    break;
                }
            }
        }
    };

    /**
     * Without a current user the field keeps its default of 0, so the toggle draws as off. This
     * runs in onCreate before refreshPushArrow so the arrow matches the saved state.
     */
    private void loadPushManageState() {
        if (myApp.getCurUser() != null) {
            pushManageState = myApp.getIntValue("push_manage" + myApp.getCurUser().getEid(), 0);
        }

    }

    /**
     * 进入对应隐私管理总览页面
     *
     * @param type 页面标识
     */
    private void openPrivacyManager(String type) {
        Intent intent = new Intent(this, PrivacyManagerActivity.class);
        intent.putExtra("privacy_type", type);
        startActivity(intent);
    }

    /**
     * 打开展示网页的基本页面
     */
    private void openWebPage(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("key.webview.title", title);
        intent.putExtra("key.webview.url", url);
        startActivity(intent);
    }

    /**
     * 打开服务器选择对话框
     */
    private void showServerSelectDialog() {
        ArrayList<String> serverList = new ArrayList<String>();
        serverList.add(getText(R.string.currentServerDialogTitle).toString());
        serverList.add(getText(R.string.server_official).toString());
        serverList.add(getText(R.string.server_overseas).toString());
        serverList.add(getText(R.string.server_gray_release).toString());
        CustomSelectDialogUtil.CustomItemSelectDialogWithTitle(
                this, getText(R.string.select_server).toString(), getString(R.string.need_restart_app), serverList, new CustomSelectDialogUtil.AdapterItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // The previous flag is read before the switch so that picking the server
                        // already in use does nothing.
                        int previousFlag = myApp.getIntValue("dev_server_flag", 0);
                        int serverFlag = 0;
                        // Dialog rows map back to flags as the inverse of serverFlagToIndex: row 1
                        // gives 0, row 2 gives 2, row 3 gives 1 and row 4 gives -1. Any other row
                        // gives 0.
                        switch (position) {
                            case 1:
                                serverFlag = 0;
                                break;
                            case 2:
                                serverFlag = 2;
                                break;
                            case 3:
                                serverFlag = 1;
                                break;
                            case 4:
                                serverFlag = -1;
                                break;
                            default:
                                serverFlag = 0;
                                break;
                        }
                        // Only a real change is saved. It then logs the user out and stops
                        // NetService, because the dialog's message says the app needs a restart
                        // for the new server to take effect.
                        if (previousFlag != serverFlag) {
                            myApp.setValue("dev_server_flag", serverFlag);
                            // 服务器切换需要重启 app
                            myApp.doLogout("shift server ");
                            Intent mIntent = new Intent(getApplicationContext(), NetService.class);
                            stopService(mIntent);
                        }
                    }
                }, serverFlagToIndex(myApp.getIntValue("dev_server_flag", 0)), new CustomSelectDialogUtil.CustomDialogListener() {
                    @Override
                    public void onClick(View view, String otherTag) {
                    }
                }, getText(R.string.cancel).toString()).show();
    }

    /**
     * The switch image shows off only for state 0. Every other value draws as on.
     */
    private void refreshPushArrow() {
        if (pushManageState == 0)
            pushManageItem.setIvArrow(BitmapFactory.decodeResource(getResources(), R.drawable.ic_switch_off_small));
        else
            pushManageItem.setIvArrow(BitmapFactory.decodeResource(getResources(), R.drawable.ic_switch_on_small));

    }

    /**
     * 初始化用户账号
     */
    private void refreshAccountLabel() {
        String nickName = myApp.getStringValueNoDecrypt("nick_name", "");
        // Login types 1, 2, 3 and 5 each get their own label prefix, and every other value uses
        // the default label. The text is written only for auto-login users, so otherwise
        // nickNameView keeps its layout text.
        int mTag = AccountHelper.getLoginType(myApp);

        String userName = null;
        switch (mTag) {
            case 1:
                userName = getString(R.string.login_type_phone) + ":";
                break;
            case 2:
                userName = getString(R.string.login_type_email) + ":";
                break;
            case 3:
                userName = getString(R.string.login_type_oversea) + ":";
                break;
            case 5:
                userName = getString(R.string.login_type_wechat) + ":";
                break;
            default:
                userName = getString(R.string.login_type_default) + ":";
                break;
        }

        if (myApp.isAutoLogin()) {
            nickNameView.setText(userName + nickName);
        }
    }

    private void openHelpWeb(String url) {
        Intent intent = new Intent(this, HelpWebActivity.class);
        intent.putExtra("help_url", url);
        startActivity(intent);
    }

    private void requestPhoneNumber() {
        // Without a running NetService there is no encryption key, so nothing is requested and the
        // phone row keeps its current state.
        if (myApp.getNetService() == null) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The request body is the JSON {"EID": user eid}, encrypted with AES-CBC using the
                // service's encryptKey as both key and IV. It is then Base64-encoded without line
                // breaks, and the token string is appended to it.
                final String encode_key = myApp.getNetService().encryptKey;
                String EID = myApp.getCurUser().getEid();
                String tokenStr = myApp.getToken();
                JSONObject object = new JSONObject();
                object.put("EID", EID);
                String objectJsonStr = object.toJSONString();

                byte[] enData = AESUtil.encryptAESCBC(objectJsonStr, encode_key, encode_key);
                // Flags above 0 (1 and 2) pick the test endpoint. Flags 0 and -1 pick the
                // production one.
                int flag = myApp.getIntValue("dev_server_flag", 0);
                String envHost = flag > 0 ? "https://testshop.vendor.example/mobile/check.htm" : "https://shop.vendor.example/mobile/check.htm";
                String responseJson = HttpNetUtils.httpPostJson(Base64.encodeToString(enData, Base64.NO_WRAP) + tokenStr, envHost, true);
                // The reply is expected to be Base64 of data encrypted with the same key and IV. A
                // null reply, or one that decrypts to nothing, sends no message, so the phone row
                // stays unchanged.
                if (responseJson != null) {
                    byte[] encryptData = Base64.decode(responseJson, Base64.NO_WRAP);
                    byte[] decMesData = AESUtil.decryptAESCBC(encryptData, encode_key, encode_key);
                    String decMesString = null;
                    if (decMesData != null && decMesData.length > 0) {
                        decMesString = new String(decMesData);
                        Message msg = new Message();
                        msg.obj = decMesString;
                        msg.what = 1;
                        messageHandler.sendMessage(msg);

                    }
                }
            }
        });
        thread.start();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == sharingListItem) {
            // The link comes from the first device entry of the privacy info. If any level of that
            // chain is null, the combined app-agreement and privacy prompt is shown with type "3"
            // instead.
            if (privacyInfo == null || privacyInfo.getPL() == null || privacyInfo.getPL().getDevices() == null) {
                PromptUtils.showAppAgreementAndPrivacy(myApp, this, "3");
            } else {
                openHelpWeb(privacyInfo.getPL().getDevices().get(0).getSharingList());
            }
        } else if (v == collectionListItem) {
            // Unlike the sharing list, missing privacy info here only shows the network-invalid
            // toast.
            if (privacyInfo == null || privacyInfo.getPL() == null || privacyInfo.getPL().getDevices() == null) {
                ToastUtil3.showToast(this, getString(R.string.network_invalid), Toast.LENGTH_SHORT);
            } else {
                openHelpWeb(privacyInfo.getPL().getDevices().get(0).getCollectionList());
            }
        } else if (v == privacyPolicyItem) {
            openPrivacyManager("1");
        } else if (v == privacyListItem) {
            openPrivacyManager("2");
        } else if (v == apnConfigItem) {
            Intent intent = new Intent(this, APNConfigActivity.class);
            startActivity(intent);
        } else if (v == bindPhoneItem) {
            Intent intent = new Intent(this, BindPhoneNumberActivity.class);
            intent.putExtra("AbouttoBindPhoneNumberActivity", "startjump");
            startActivity(intent);
        } else if (v == serverSelectItem) {
            showServerSelectDialog();
        } else if (v == devOptItem) {
            Intent intent = new Intent(this, DevOptActivity.class);
            startActivity(intent);
        } else if (v == personalAuthItem) {
            Intent intent = new Intent(this, PersonalAuthManagerActivity.class);
            intent.putExtra("auth_type", "watch");
            startActivity(intent);
        } else if (v == adviceItem) {
            Intent intent = new Intent(this, WebJsBridge2Activity.class);
            String overseasFlagUrl = DomainConfig.getInstance().getHelpCenterDomain()+"/advice/index.html";
            intent.putExtra("targetUrl", overseasFlagUrl);
            intent.putExtra("entry" , 1);
            // Sets FLAG_ACTIVITY_NEW_TASK, so the feedback web page starts in a new task. The
            // help-center domain comes from DomainConfig, so the URL follows the configured
            // region.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (v == unbindItem) {
            openWebPage(getResources().getString(R.string.unbindWatch), DomainConfig.getInstance().getHelpCenterDomain()+"/unbound/index.html");
        } else if (v == accountSettingItem) {
            Intent intent = new Intent(this, AccountSettingActivity.class);
            startActivity(intent);
        } else if (v == pushManageItem) {
            //推送管理
            if (myApp.getNetService() == null) {
                return;
            }

            // The field flips before the request is sent, and the new value is the one sent as
            // "val". Only a response with RC 1 redraws the arrow and saves the value to the
            // per-user preference. Any other response changes neither the arrow nor the
            // preference, even though the field has already flipped.
            if (pushManageState == 1)
                pushManageState = 0;
            else
                pushManageState = 1;

            JSONObject object = new JSONObject();
            object.put("uid", myApp.getCurUser().getEid());
            object.put("val", pushManageState);
            new CloudApi2.Builder().build().setPushManageState(object.toJSONString(), myApp.getNetService().getAesKey(),
                    myApp.getToken(), new ResultCallback<BaseRcResponse>() {
                        @Override
                        public void onCallBack(BaseRcResponse obj) {
                            LogUtil.d("WatchAboutActivity:" + obj.toString());
                            BaseRcResponse res = obj;
                            if (res.getRC() == 1) {
                                //重新加载
                                refreshPushArrow();
                                //保存当前状态
                                myApp.setValue("push_manage" + myApp.getCurUser().getEid(), pushManageState);
                            }
                        }
                    });
        } else if (v == beianLayout) {
            String baidu = "https://beian.miit.gov.cn/ ";
            Intent intent = new Intent(this, HelpWebActivity.class);
            intent.putExtra("help_url", baidu);
            startActivity(intent);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_about);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
        TextView titleView = findViewById(R.id.title_view_txt);
        titleView.setText(getText(R.string.clickabout));
        // Must run before refreshPushArrow below, because the arrow image is chosen from
        // pushManageState.
        loadPushManageState();
        backButton = findViewById(R.id.back_ll);
        backButton.setOnClickListener(this);

        accountLayout = findViewById(R.id.account_layout);

        ((TextView) findViewById(R.id.ft_copyright)).setText(getString(R.string.app_copyright, TimeUtil.getYear()));
        ((TextView) findViewById(R.id.ft_corp)).setText(getString(R.string.app_copyright, TimeUtil.getYear()));


        accountSettingItem = findViewById(R.id.account_setting);
        accountSettingItem.setVisibility(View.GONE);
        accountSettingItem.setOnClickListener(this);

        //隐私政策
        privacyPolicyItem = findViewById(R.id.privacy_policy_item);
        privacyPolicyItem.setOnClickListener(this);

        //推送管理
        pushManageItem = findViewById(R.id.push_manager_item);
        pushManageItem.setOnClickListener(this);
        pushManageItem.setContent(getString(R.string.settings_505));
        refreshPushArrow();

        //个人隐私清单
        privacyListItem = findViewById(R.id.personal_privacy_list);
        privacyListItem.setOnClickListener(this);
        privacyListItem.setVisibility(View.GONE);
        //信息收集清单链接
        collectionListItem = findViewById(R.id.collection_list);
        //第三方信息共享清单链接
        sharingListItem = findViewById(R.id.sharing_list);
        sharingListItem.setOnClickListener(this);
        collectionListItem.setOnClickListener(this);

        imeiItem = findViewById(R.id.imei_item);
        versionItem = findViewById(R.id.watch_version_item_1);

        bindPhoneItem = findViewById(R.id.phone_number);
        bindPhoneItem.setOnClickListener(this);
        // Both branches hide the phone row. Only the account layout depends on auto-login, and the
        // same check is repeated further down.
        if (myApp != null && myApp.isAutoLogin()) {
            bindPhoneItem.setVisibility(View.GONE);
        } else {
            bindPhoneItem.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE); //如果不是自动登陆，就隐藏
        }
        apnConfigItem = findViewById(R.id.apn_config_item);
        apnConfigItem.setOnClickListener(this);
        // The APN row's visibility and the IMEI row are set only when a focused watch exists.
        // Otherwise both keep their layout defaults.
        if (myApp.getCurUser() != null && myApp.getCurUser().getFocusWatch() != null) {
            if (myApp.getCurWatchConfigData().getSwitch_apnconfig()) {
                apnConfigItem.setVisibility(View.VISIBLE);
            } else {
                apnConfigItem.setVisibility(View.GONE);
            }

            String imeistr = myApp.getCurUser().getFocusWatch().getImei();
            if (imeistr != null && imeistr.length() > 0) {
                imeiItem.setIvArrow(null);
                imeiItem.setState(imeistr);
            } else {
                imeiItem.setVisibility(View.GONE);
            }
        }

        versionItem.setIvArrow(null);
        // Long version strings are cut to the characters from index 15 up to at most 23. A
        // 30-character string shows characters 15 to 22, and a 21-character string shows 15 to 20.
        // Strings of 20 or fewer characters, or null, are passed through unchanged.
        String versionstr = myApp.getCurUser().getFocusWatch() != null ? myApp.getCurUser().getFocusWatch().getVerCur() : null;
        if (versionstr != null && versionstr.length() > 20) {
            versionstr = versionstr.substring(15, Math.min(23, versionstr.length()));
        }
        versionItem.setState(versionstr);

        String contentstr = DevOptActivity.contentStr;

        watchNameView = findViewById(R.id.watch_name);
        watchIcon = findViewById(R.id.watch_icon);
        WatchData w1 = myApp.getCurUser().getFocusWatch();
        // Cached icon URL and nickname are keyed by device type and were saved by the callback
        // below on an earlier visit. Without a focused watch both are empty, so the icon keeps its
        // layout image and the name falls back to the watch-config name.
        String imgUrl1 = w1 == null ? "" : myApp.getStringValue("about_watch_image" + w1.getDeviceType(), "");
        String watchName1 = w1 == null ? "" : myApp.getStringValue("about_watch_nickname" + w1.getDeviceType(), "");
        if (!imgUrl1.isEmpty()) {
            Glide.with(this).load(imgUrl1).placeholder(R.drawable.icon_watch_small_placeholder).into(watchIcon);
        }
        if (!watchName1.isEmpty()) {
            watchNameView.setText(getString(R.string.be_care) + watchName1);
        } else {
            watchNameView.setText(getString(R.string.be_care) + myApp.getCurWatchConfigData().getValue_watch_name());
        }

        // Fetches fresh icon and nickname data only when the network is available, a NetService
        // exists and a watch is focused. A missing or empty serial number is sent as an empty
        // string.
        if (!ToolUtils.isNetworkAvailable(this)) {
            ToastUtil3.showToast(this, getString(R.string.network_invalid), Toast.LENGTH_SHORT);
        } else if (myApp.getNetService() != null && w1 != null) {
            WatchData w = myApp.getCurUser().getFocusWatch();
            String machsn = w.getMachSn();
            if (TextUtils.isEmpty(machsn)) {
                machsn = "";
            }
            /* 根据deviceTypes从服务器端获得deviceIcon、nickName,并存储起来 */
            new CloudApi2.Builder().build().getIconsByDeviceListForUpgradePage(new String[]{w.getDeviceType()}, machsn, myApp.getNetService().getAesKey(), myApp.getToken(), new ResultCallback<String>() {
                @Override
                public void onCallBack(String json) {
                    // The callback can arrive after the screen is closed, so it returns without
                    // touching the views or Glide once the activity is finishing or destroyed. It
                    // also returns on an empty reply.
                    if (isFinishing() || isDestroyed() || json == null || json.isEmpty()) {
                        return;
                    }
                    try {
                        org.json.JSONObject parser = new org.json.JSONObject(json);
                        int code = parser.getInt("code");
                        // Only code 1 with a data object is used. The values are cached under the
                        // device type the server returns, and then the icon and name on screen are
                        // replaced. A malformed reply is caught and logged, so the cached values
                        // shown earlier stay in place.
                        if (code == 1 && parser.has("data")) {
                            org.json.JSONObject obj = parser.getJSONObject("data");
                            String deviceType = obj.getString("deviceType");
                            String deviceIcon = obj.getString("deviceIcon");
                            String nickName = obj.getString("nickName");
                            myApp.setValue("about_watch_image" + deviceType, deviceIcon);
                            myApp.setValue("about_watch_nickname" + deviceType, nickName);
                            // 替换掉原有的头像界面
                            Glide.with(WatchAboutActivity.this).load(deviceIcon).placeholder(R.drawable.icon_watch_small_placeholder).into(watchIcon);
                            watchNameView.setText(getString(R.string.be_care) + nickName);
                        }
                    } catch (Exception e) {
                        LogUtil.e("onGetIconsByDeviceListForUpgradePage error:" + e.getMessage(), e);
                    }
                }
            });
        }
        if (myApp == null || !myApp.isAutoLogin()) {
            accountLayout.setVisibility(View.GONE);
        }

        // The push row is wired and drawn above but then hidden. The developer-options and server
        // rows below are also hidden, so their click branches in onClick can't be reached from
        // this layout as configured here.
        pushManageItem.setVisibility(View.GONE);

        // 开发者选项
        devOptItem = findViewById(R.id.dev_mode_item);
        devOptItem.setOnClickListener(this);
        devOptItem.setVisibility(View.GONE);

        // ENVIRONMENT
        serverSelectItem = findViewById(R.id.server_environment);
        serverSelectItem.setVisibility(View.GONE);
        serverSelectItem.setOnClickListener(this);

        //个人授权
        personalAuthItem = findViewById(R.id.personal_auth_list);
        personalAuthItem.setOnClickListener(this);
        // The personal authorization row is visible only when the current user is an admin of the
        // focused watch.
        if (myApp.getCurUser().isMeAdminByWatch(myApp.getCurUser().getFocusWatch())) {
            personalAuthItem.setVisibility(View.VISIBLE);
        } else {
            personalAuthItem.setVisibility(View.GONE);
        }

        // 手表意见反馈
        adviceItem = findViewById(R.id.advice_feedback);
        adviceItem.setOnClickListener(this);

        //解除绑定手表
        unbindItem = findViewById(R.id.unbind_watch);

        unbindItem.setOnClickListener(this);
        nickNameView = findViewById(R.id.watch_phone_number);
        // The collection list row is hidden after its listener is set, while the privacy policy
        // row is forced visible.
        collectionListItem.setVisibility(View.GONE);
        privacyPolicyItem.setVisibility(View.VISIBLE);
        TextView copyrightView= findViewById(R.id.copyright);
        copyrightView.setText(this.getString(R.string.copyright_with_right,this.getString(R.string.copyright_owner)));

        beianLayout = findViewById(R.id.layout_beian);
        beianLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so returning from account or binding screens refreshes the label
        // and the phone row.
        refreshAccountLabel();
        //刷新电话号码状态
        if (myApp != null && myApp.isAutoLogin()) {
            WatchData w12 = myApp.getCurUser().getFocusWatch();
            String phone = "";
            // The phone is read from the per-user key that messageHandler writes. An empty value
            // triggers requestPhoneNumber, so the network is used only until a number has been
            // cached.
            if (w12 == null || myApp.getCurUser().getFocusWatch().getEid() == null) {
                phone = "";
            } else {
                phone = myApp.getStringValue("phone" + myApp.getCurUser().getEid(), "");
            }

            if (!TextUtils.isEmpty(phone)) {
                bindPhoneItem.setState(phone);
            } else {
                //请求电话号码
                requestPhoneNumber();
            }
        }
    }
}
