/*
 * Runs the login screen. It shows a marker for the last login method, collects privacy consent,
 * and starts one of several third-party or phone login flows through LoginLauncher, then carries
 * the result through a chain of cloud requests. A successful third-party callback leads to
 * sendVerify, whose decrypted reply supplies an access key for prepareLogin. The login reply
 * stores the session and, after a privacy-state check, syncCloudProfile queries the groups, and
 * the group reply decides which screen opens next. Every cloud reply arrives in doCallBack, keyed
 * by command id, and shares the fields loginType, loginResponded, loginInProgress and
 * loginRetryCount with the UI code. setLoginUiState switches between the idle screen and the
 * in-progress state, and a 60-second CountDownTimer returns the screen to idle if an attempt does
 * not finish in time.
 */
package com.evdevan.xun.activitys;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.welderex.wear.BaiduAuthConstants;
import com.welderex.wear.CloudApi2;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.GroupChatProtocol;
import com.welderex.wear.LoginCleaner;
import com.welderex.wear.LoginFlow;
import com.welderex.wear.LoginLauncher;
import com.welderex.wear.ResultCallback;
import com.welderex.wear.ThirdLoginCallback;
import com.welderex.wear.ThirdLoginSession;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.WechatAppInfoCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchChange.XunWatchChangeChooseDeviceActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.login.bean.ThirdUser;
import com.evdevan.xun.login.request.WechatAppInfoManager;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.networkv2.beans.BaseRcResponse;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.BindWatchFlowVersionResolver;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.HttpNetUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.RedDotUtils;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.Timer;
import com.evdevan.xun.utils.ToastUtil;
import com.brarovia.ui_component.dialog.XunBottomNormalDialog;

import java.util.ArrayList;

import kotlin.Unit;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.ResponseBody;

/**
 * Each request sent from here passes this activity as its CloudCallback, so doCallBack receives
 * the verify, login, register, profile and group replies; the View.OnClickListener side handles
 * the consent checkbox and the three login icons.
 */
public class LoginActivity extends NormalActivity2 implements CloudCallback, View.OnClickListener {

    private ConstraintLayout touchArea;
    private TextView retryHintText;
    private ImageView touchHighlight;

    private BralalorApp app;
    private NetService netService = null;
    private ServiceConnection serviceConnection;
    ImageView skipButton;
    private ImageView wechatButton, qqButton, phoneButton;
    private ImageView defaultLoginIcon, wechatIcon, qqIcon, alipayIcon;
    private View loadingView;
    private View maskView;
    private ImageView privacyCheckBox;
    private TextView agreementText;
    /**
     * Set only by startQqLogin; onActivityResult forwards results for request codes 11101 and
     * 10102 to it while it is non-null.
     */
    private ThirdLoginSession thirdLoginSession;
    private String flag;
    private String cpName;
    /**
     * Built in onCreate once thirdLoginCallback exists, and passed to LoginLauncher only by the
     * startWechatLogin path; the other flows pass null.
     */
    LoginFlow loginFlow = null;

    /**
     * Method of the running login, set before each flow starts: 1 by startSmsLogin, 2 by
     * startWechatLogin, 3 by startQqLogin and 5 by startFallbackLogin. Callbacks and doCallBack
     * branch on it, for example to pick a failure toast or to send sendXiaomiIdUpdate only for 1.
     */
    private int loginType = 1;
    /**
     * Retries left after rc -200, -201 or -202 on the login or group reply. Each retry decrements
     * it, so from 3 there are at most three retries (at 3, 2 and 1) before the next failure gives
     * up at 0. setLoginUiState(0) and a successful login reply both reset it to 3.
     */
    private int loginRetryCount = 3;

    /**
     * Set when the login reply (command 10012) arrives and cleared by setLoginUiState(0); the
     * countdown and onResume read it to tell whether the server answered at all.
     */
    private boolean loginResponded = false;
    /**
     * True from a successful login reply until the group reply arrives or a failure clears it;
     * while it is true, onDestroy logs the network service out.
     */
    private boolean loginInProgress = false;
    /**
     * Starts false on every creation and flips on each checkbox tap; no login starts while it is
     * false.
     */
    private boolean privacyAgreed = false;
    /**
     * Set in onResume and cleared in onPause, so a login failure reported while another app is in
     * front is stored in the two fields below and shown on return.
     */
    private boolean activityResumed = false;
    private boolean thirdLoginFailed = false;
    private int thirdLoginFailCode = -1;
    private boolean firstLaunch = true;


    private String jumpWhere;
    private String storeUrl;
    private String channel;
    private String showBack;
    private ThirdUser thirdUser;

    /**
     * Non-null only while a login attempt is being timed; the back handler and onResume treat a
     * non-null timer as a login in progress, and cancelCountDown both stops and clears it.
     */
    private CountDownTimer countDownTimer;




    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * checkStoreAccess can send results from its worker thread and have them handled on the UI
     * thread. what 0 means no usable reply; what 1 carries the decrypted JSON text.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    enterHomeScreen();
                    break;
                }
                case 1: {
                    String jsonString = (String) msg.obj;
                    JSONObject jo3 = (JSONObject) JSONValue.parse(jsonString);
                    // isbind defaults to 1 when the reply lacks that key, and both values end in
                    // enterHomeScreen.
                    Integer isBindObj = 1;
                    if (jo3.containsKey("isbind")) {
                        Object po = jo3.get("isbind");
                        isBindObj = (Integer) po;
                    }
                    // The phone number is saved under "phone" plus the user's EID, the same key
                    // checkStoreAccess reads, so once it is stored later calls skip the network
                    // check.
                    if (jo3.containsKey("phone")) {
                        Object po = jo3.get("phone");
                        String phoneStr = (String) po;
                        app.setValue("phone" + app.getCurUser().getEid(), phoneStr);
                    }
                    app.setValue("isbind" + app.getCurUser().getEid(), isBindObj.intValue());

                    if (isBindObj == 0) {
                        enterHomeScreen();
                    } else {
                        enterHomeScreen();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Picks MainActivity only when auto-login is on and a watch list exists, otherwise
     * MainActivityNotLogin, and finishes this screen either way. For example, auto-login on with
     * no watches opens MainActivityNotLogin.
     */
    private void enterHomeScreen() {
        boolean needAutoLogin = app.isAutoLogin();
        boolean isHaveWatchList = app.isHaveWatchList();

        if (needAutoLogin && isHaveWatchList) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A notification payload that launched this screen is passed on to the next one, and
            // an event asks the connection layer to fetch offline chat messages for it.
            if (!TextUtils.isEmpty(notificationJson)) {
                intent.putExtra("json_msg", notificationJson);
                LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.get.offline.chat.msg"));
            }
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivityNotLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(notificationJson)) {
                intent.putExtra("json_msg", notificationJson);
                LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.get.offline.chat.msg"));
            }
            startActivity(intent);
            finish();
        }
    }

    private Timer pollTimer = null;
    private int countdownSeconds = 30;

    private String notificationJson = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new_version);

        // A flag of "kickoff" together with cp makes onResume show a one-time dialog whose text is
        // cp with its spaces removed.
        flag = getIntent().getStringExtra("flag");
        cpName = getIntent().getStringExtra("cp");

        app = getMyApp();
        app.setGetAllGroupOK(Boolean.FALSE);
        app.setBindAutoLogin(false);
        app.sdcardLog("WelcomeActivity onCreate 22:" + this.toString() + "taskid:" + getTaskId());

        app.setMainActivityOpen(false);

        app.prepareFindEntranceConfig(null);

        // These extras steer routing after login: storeUrl and channel lead to the store check,
        // jumpWhere "goBindNewActivity" leads to a binding screen, and isshowback "true" shows the
        // back button.
        if (getIntent() != null && getIntent().getExtras() != null) {
            jumpWhere = getIntent().getExtras().getString("jumpWhere");
            channel = getIntent().getExtras().getString("channel");
            storeUrl = getIntent().getExtras().getString("store_url");
            showBack = getIntent().getExtras().getString("isshowback");
        }


        ImageView imivLoadingBackground = findViewById(R.id.imiv_splash_bg);
        ImageView imivLogo = findViewById(R.id.imiv_welcome_logo);
        ConstraintLayout topCoustraint = findViewById(R.id.constraint_top);
        setTintColor(getResources().getColor(R.color.FD5833));
        topCoustraint.setVisibility(View.GONE);
        imivLogo.setVisibility(View.GONE);
        Glide.get(this).clearMemory();
        getWindow().setBackgroundDrawableResource(R.drawable.bg_white_solid_gradient);
        loadingView = findViewById(R.id.rlty_login_in_progress_parent);

        touchArea = findViewById(R.id.touch_area);
        retryHintText = findViewById(R.id.txtv_text_content);
        touchHighlight = findViewById(R.id.touch_highlight);
        setupTouchListener();

        wechatButton = findViewById(R.id.iv_weixin);
        wechatButton.setOnClickListener(this);

        qqButton = findViewById(R.id.iv_qq);
        qqButton.setOnClickListener(this);

        phoneButton = findViewById(R.id.iv_phone);
        phoneButton.setOnClickListener(this);

        defaultLoginIcon = findViewById(R.id.last_login_statu);
        wechatIcon = findViewById(R.id.weixin_login_last_statu);
        qqIcon = findViewById(R.id.qq_login_last_statu);
        alipayIcon = findViewById(R.id.alipay_login_last_statu);


        // These overwrite the tint and window background set above, so the white values are the
        // ones that remain.
        setTintColor(getResources().getColor(android.R.color.white));
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        findViewById(R.id.skip).setVisibility(View.GONE);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        // setSpan throws IndexOutOfBoundsException when a link range runs past the text, which the
        // fallback start of 0 can cause if a phrase is absent and longer than the text; catching
        // it lets onCreate continue with agreement text that has no links.
        try {
            setupAgreementText();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // The bind completes asynchronously, so until onServiceConnected runs app.getNetService()
        // can still be null, which prepareLogin, sendVerify and sendRegister check.
        bindNetService();
        handleVideoCallPush(getIntent());


        // An incoming uid that differs from the stored one clears the saved login id, so
        // refreshLoginIcons shows no last-login marker and canAutoLogin fails.
        String loginXiaoMiId = getIntent().getStringExtra("uid");
        if (loginXiaoMiId != null && !loginXiaoMiId.equals(app.getLoginXiaomiId())) {
            app.setLoginId(null);
        }

        if (app.getNetService() != null) {
            app.getNetService().setNetPaused(false);
        }
        // Kept for enterHomeScreen, which passes it on as the json_msg extra.
        notificationJson = getIntent().getStringExtra("json_msg");



        skipButton = findViewById(R.id.la_top_back);

        if (!TextUtils.isEmpty(showBack) && showBack.equals("true")) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, 0);

            }
        });
        // Has to run after maskView (set in setupAgreementText) and skipButton are assigned,
        // because setLoginUiState(0) touches both, and after the login id may have been cleared
        // above, because refreshLoginIcons reads it.
        initLoginState();


        // Has to come before the LoginFlow construction below, which receives thirdLoginCallback
        // and would otherwise get null.
        initThirdLoginCallback();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                // Back closes the screen only when no countdown is running; during a login attempt
                // the press is swallowed.
                if (countDownTimer == null) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });


        loginFlow = new LoginFlow(this, thirdLoginCallback);
    }


    /**
     * Resets the app flags for group loading and bind auto-login and puts the screen in its idle
     * state, which also redraws the last-login markers.
     */
    private void initLoginState() {
        app.setGetAllGroupOK(Boolean.FALSE);
        app.setBindAutoLogin(false);
        LogUtil.e("LoginActivity", "dealInitNeedPermission");
        setLoginUiState(0);
    }

    /**
     * Shows a toast when the screen was opened from a video-call push; nothing else here acts on
     * that extra.
     */
    private void handleVideoCallPush(Intent intent) {
        boolean videoCallEnter = intent.getBooleanExtra("video_call_push_msg", false);
        if (videoCallEnter) {
            ToastUtil3.showToast(app, app.getString(R.string.info_video_call_ignore));
        }
    }

    private ThirdLoginCallback thirdLoginCallback;

    /**
     * Shared by every login path. onFailure resets the screen and reports the code; onSuccess
     * keeps the returned ThirdUser and starts server verification through sendVerify.
     */
    private void initThirdLoginCallback() {
        thirdLoginCallback = new ThirdLoginCallback() {
            @Override
            public void onFailure(int code) {
                LogUtil.e("Login fail Login initThirdAccountLoginCallback onFailure：" + loginType + " ,code：" + code + " ,isActivityResumed：" + activityResumed);
                BralalorApp.getInstance().sdcardLog(LoginActivity.class.getSimpleName(), "Login fail Login initThirdAccountLoginCallback onFailure：" + loginType + " ,code：" + code + " ,isActivityResumed：" + activityResumed);
                // When the screen is not in front, the code is kept in thirdLoginFailed and
                // thirdLoginFailCode, and onResume shows it later.
                if (activityResumed) {
                    //停留在当前页不跳转
                    handleThirdLoginFailure(code);
                } else {
                    thirdLoginFailed = true;
                    thirdLoginFailCode = code;
                }

                // runOnUiThread runs the reset on the main thread whichever thread delivers the
                // callback; the countdown is cancelled here and again inside setLoginUiState(0).
                runOnUiThread(() -> resetLoginUi());
                cancelCountDown();
            }

            @Override
            public void onSuccess(ThirdUser thirdUser) {
                LogUtil.i("Login initThirdAccountLoginCallback onSuccess");
                BralalorApp.getInstance().sdcardLog(LoginActivity.class.getSimpleName(), "Login initThirdAccountLoginCallback onSuccess");
                // Every later request (verify, login, register, profile) reads its identity fields
                // from this ThirdUser, so it must be set before sendVerify runs.
                LoginActivity.this.thirdUser = thirdUser;
                // Only loginType 1 stores the returned access token and id in app values.
                if (loginType == 1) {
                    LogUtil.i("LoginActivity", "LoginActivity onSuccess, USER_ID =" + thirdUser.getNickname());
                    app.setValue("accessToken", thirdUser.getAccessToken());
                    app.setValue("userId", thirdUser.getNickname());
                }
                if (loginType == 2) {
                    app.sdcardLogNoEncrypt("thirdAccountLoginCallback success.");
                }
                // A successful third-party login records privacy consent under both preference
                // keys.
                app.setValue("share_pref_privacy_agree", 1);
                app.setValue("share_pref_privacy_new_version_agreed", true);
                sendVerify();
            }

            private void resetLoginUi() {
                setLoginUiState(0);
            }
        };
    }

    /**
     * Sends the login request with the user's open id and nickname, and the reply returns to
     * doCallBack as command 10012. Any exception resets the screen and shows a network-error
     * toast.
     */
    private void sendLoginRequest() {
        try {
            app.getNetService().loginAccount(thirdUser.getOpenId(), thirdUser.getNickname(), this);
        } catch (Exception e) {
            LogUtil.e("Login fail LoginActivity Error sending login: " + e.getMessage());
            setLoginUiState(0);
            ToastUtil3.showToastWithDuration(this, getText(R.string.error_net_working).toString(), 0);
        }
    }


    /**
     * Clears the deferred-failure flag so onResume does not show the same failure twice, and posts
     * the toast through loadingView so it runs on the UI thread.
     */
    private void handleThirdLoginFailure(int code) {
        thirdLoginFailed = false;
        loadingView.post(() -> showToastForCode(code));
    }

    /**
     * Only loginType 5 and 2 produce a toast. For 2, code -4 gets its own message and any other
     * code the generic one; types 1 and 3 show nothing here.
     */
    private void showToastForCode(int code) {
        if (loginType == 5) {
            ToastUtil.show(this, getString(R.string.string_pnone_auth_fail));
        } else if (loginType == 2) {
            if (code == -4) {
                ToastUtil.show(this, getString(R.string.alert_login_failed_alipay));
            } else {
                ToastUtil.show(this, getString(R.string.alert_login_failed_other_login));
            }
        }
    }

    /**
     * Binds the privacy checkbox and turns two phrases of the intro text into links: the
     * privacy-policy phrase opens showAgreementAndPrivacy("2") and the service-agreement phrase
     * opens "1".
     */
    private void setupAgreementText() {
        maskView = findViewById(R.id.privacy_checkbox);
        agreementText = findViewById(R.id.agreement_text);

        privacyCheckBox = findViewById(R.id.privacy_checkbox_icon);
        privacyCheckBox.setOnClickListener(this);

        // Writes the in-memory value, which is false on each new screen, so a previously stored
        // agreement is cleared until the user ticks the box again.
        app.setValue("share_pref_privacy_new_version_agreed", privacyAgreed);
        updatePrivacyCheckbox(privacyAgreed);

        if (privacyAgreed) {
            app.setValue("share_pref_privacy_new_version_agreed", true);
        }

        // 创建文本
        String privacyText = getString(R.string.privacy_intro);
        SpannableString spannable = new SpannableString(privacyText);
        int linkColor = getResources().getColor(R.color.color_fd5833);

        // 可点击的隐私政策
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showAgreementAndPrivacy("2");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(linkColor);
                ds.setUnderlineText(true);
            }
        };

        // 可点击的用户服务协议
        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showAgreementAndPrivacy("1");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(linkColor);
                ds.setUnderlineText(true);
            }
        };

        // Each link span covers the first occurrence of its phrase. If indexOf returns -1 the span
        // starts at 0 with the phrase's length, so a 6-character phrase that is absent from the
        // text links characters 0 to 6.
        int privacyStart = privacyText.indexOf(getString(R.string.store_yinsizhengce));
        if (privacyStart == -1) {
            privacyStart = 0;  // 如果没找到，默认设置为0
        }
        spannable.setSpan(privacySpan, privacyStart, privacyStart + getString(R.string.store_yinsizhengce).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int userStart = privacyText.indexOf(getString(R.string.store_fuwuxieyi));
        if (userStart == -1) {
            userStart = 0;  // 如果没找到，默认设置为0
        }
        spannable.setSpan(userSpan, userStart, userStart + getString(R.string.store_fuwuxieyi).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementText.setText(spannable);
        // LinkMovementMethod is required for ClickableSpan taps to reach onClick, and the
        // transparent highlight hides the press colour.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    private void showAgreementAndPrivacy(String showWhat) {
        PromptUtils.showAppAgreementAndPrivacy(app, this, showWhat);
    }


    /**
     * Swaps between the agreed and not-agreed icons; clearing the background resource first leaves
     * only the image visible.
     */
    private void updatePrivacyCheckbox(boolean checked) {
        int iconResId = checked ? R.drawable.pic_fordgetpassword_agreed : R.drawable.pic_fordgetpassword_agree;
        privacyCheckBox.setBackgroundResource(0);
        privacyCheckBox.setImageResource(iconResId);
    }

    /**
     * True only when the last saved login state is 259, both the login id and the saved password
     * value are non-empty, and the current user has at least one watch. Both saveLoginOKResult
     * calls in doCallBack store 259 (0x103 is 259), so the state check already holds right after
     * the login reply.
     */
    private boolean canAutoLogin() {
        return app.getLastLoginState() == 259
                && app.getLoginId() != null && app.getLoginId().length() > 0
                && app.getLastppssww() != null && app.getLastppssww().length() > 0
                && app.getCurUser().getWatchList() != null && app.getCurUser().getWatchList().size() > 0;
    }

    @Override
    protected void onDestroy() {
        // loginInProgress is still true if the screen is destroyed between a successful login
        // reply and the group reply, and in that case the service is logged out.
        if (loginInProgress) {
            loginInProgress = false;
            app.getNetService().logout();
        }
        cancelCountDown();
        super.onDestroy();
        app.sdcardLog("LoginActivity onDestroy ");
        LoginCleaner.clean();

        // Releases the connection created in bindNetService, which onCreate binds.
        unbindService(serviceConnection);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The session from startQqLogin handles results for these two request codes. The screen
        // switches to in-progress first, so it stays busy while the session reports back through
        // thirdLoginCallback.
        if ((requestCode == 11101 || requestCode == 10102)
                && thirdLoginSession != null) {
            setLoginUiState(1);
            thirdLoginSession.handleActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);

        // A result for request 2001 returns the screen to idle.
        if (2001 == requestCode) {
            LogUtil.e("LoginActivity", "Login fail onActivityResult requestCode:" + requestCode);
            setLoginUiState(0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.privacy_checkbox_icon:
                // Each tap flips consent and stores the new value immediately.
                privacyAgreed = !privacyAgreed;
                app.setValue("share_pref_privacy_new_version_agreed", privacyAgreed);
                updatePrivacyCheckbox(privacyAgreed);
                break;

            case R.id.iv_weixin:
                // Each login button first requires consent and refreshes the stored app version.
                // If a marker for a different method is visible, a confirm dialog appears instead
                // of a direct start; for example a saved id beginning "qq@" shows qqIcon, so
                // tapping this button opens showLoginOptions(1).
                if (checkPrivacyAgreed()) {
                    fetchAppVersion();
                    if (defaultLoginIcon.getVisibility() == View.VISIBLE
                            || qqIcon.getVisibility() == View.VISIBLE
                            || alipayIcon.getVisibility() == View.VISIBLE) {
                        showLoginOptions(1);
                    } else {
                        startWechatLogin();
                    }
                }
                break;

            case R.id.iv_qq:
                if (checkPrivacyAgreed()) {
                    fetchAppVersion();
                    if (defaultLoginIcon.getVisibility() == View.VISIBLE
                            || wechatIcon.getVisibility() == View.VISIBLE
                            || alipayIcon.getVisibility() == View.VISIBLE) {
                        showLoginOptions(2);
                    } else {
                        // When the package is not installed, a toast is shown and no login starts.
                        if (isAppInstalled(this, "com.tencent.mobileqq")) {
                            startQqLogin();
                        } else {
                            ToastUtil3.showToast(this, getString(R.string.no_qq_account));
                        }
                    }
                }
                break;

            case R.id.iv_phone:
                if (checkPrivacyAgreed()) {
                    fetchAppVersion();
                    // This button does not check alipayIcon; a visible default, wechat or qq
                    // marker opens showLoginOptions(3), which maps to the fallback login.
                    if (defaultLoginIcon.getVisibility() == View.VISIBLE
                            || wechatIcon.getVisibility() == View.VISIBLE
                            || qqIcon.getVisibility() == View.VISIBLE) {
                        showLoginOptions(3);
                    } else {
                        setLoginUiState(1);
                        startFallbackLogin();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the agreement toast when consent is missing and returns the consent flag, so callers
     * only test the result.
     */
    private boolean checkPrivacyAgreed() {
        if (!privacyAgreed) {
            ToastUtil3.showToast(this, getString(R.string.store_userold_agreement));
        }
        return privacyAgreed;
    }

    /**
     * Builds a bottom dialog with one item and hands its own type to onDialogOption on confirm.
     * Dialog types differ from loginType: 0 is SMS (loginType 1), 1 is wechat (2), 2 is qq (3),
     * and any other value is the fallback (5).
     */
    private void showLoginOptions(int defaultLoginType) {
        XunBottomNormalDialog dialog = new XunBottomNormalDialog(this,
                getString(2131890097),
                null,
                true,
                16f,
                getString(R.string.hyt_change_login_account),
                getString(R.string.str_use_selected_way));
        dialog.setSubtitleVisible(false);
        dialog.setItemHintVisible(false);
        dialog.setIconVisible(false);
        ArrayList<XunBottomNormalDialog.DialogItem> items = new ArrayList<>();
        items.add(new XunBottomNormalDialog.DialogItem(
                getString(R.string.string_idou_login), null));
        dialog.setItems(items);

        dialog.setConfirmCallback(() -> onDialogOption(defaultLoginType, dialog));
        dialog.show();
    }

    /**
     * The Unit return lets this method serve as the Kotlin confirm callback, and both exits return
     * null. For type 0, an already-initialized network service shows a repeat-operation toast and
     * returns early, before the dismiss call below.
     */
    private Unit onDialogOption(int type, XunBottomNormalDialog dialog) {
        if (type == 0) {
            if (app.getNetService() != null && app.getNetService().isInitialized()) {
                ToastUtil3.showToastRes(this, R.string.error_net_initialized);
                return null;
            }
            // Exceptions from starting the SMS login are only printed.
            try {
                startSmsLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 1) {
            startWechatLogin();
        } else if (type == 2) {
            if (isAppInstalled(this, "com.tencent.mobileqq")) {
                startQqLogin();
            } else {
                ToastUtil3.showToast(this, getString(R.string.no_qq_account));
            }
        } else {
            setLoginUiState(1);
            startFallbackLogin();
        }
        dialog.dismiss();
        return null;
    }

    /**
     * A null or empty name counts as not installed. The lookup also matches packages flagged as
     * uninstalled with their data kept (GET_UNINSTALLED_PACKAGES), and NameNotFoundException gives
     * false.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The SDK needs the app id before it can check installation. A cached id is used directly;
     * otherwise the id is fetched first and the check runs in the success callback, while a failed
     * fetch only writes a log line and leaves the screen idle.
     */
    private void startWechatLogin() {

        String wechatAppId = WechatAppInfoManager.getInstance().getAppId();
        if (wechatAppId == null) {
            WechatAppInfoManager.getInstance().fetchWechatAppInfo(this, new WechatAppInfoCallback() {
                @Override
                public void onSuccess(String appId, String appSecret) {
                    // Reads the id back from the manager after the fetch instead of using the
                    // callback parameters.
                    String appId_g = WechatAppInfoManager.getInstance().getAppId();
                    final IWXAPI api = WXAPIFactory.createWXAPI(LoginActivity.this, appId_g);
                    api.registerApp(appId_g);
                    if (api.isWXAppInstalled()) {
                        // loginType 2 is set before startLoginFlow so the callbacks and onResume
                        // see the running method; loginFlow is passed only on this path.
                        loginType = 2;
                        startLoginFlow(loginType, loginFlow);

                    } else {
                        ToastUtil3.showToast(LoginActivity.this, getString(R.string.login_test_failed_wx));
                    }
                }

                @Override
                public void onFailure(int code) {
                    LogUtil.e("WXPayEntryActivity onFailure get wechat appid");
                }
            });
        } else {
            final IWXAPI api = WXAPIFactory.createWXAPI(this, wechatAppId);
            api.registerApp(wechatAppId);
            if (api.isWXAppInstalled()) {
                loginType = 2;
                startLoginFlow(2, loginFlow);
            } else {
                ToastUtil3.showToast(this, getString(R.string.login_test_failed_wx));
            }
        }
    }

    /**
     * SMS login dispatches type 1 with no LoginFlow.
     */
    private void startSmsLogin() {
        loginType = 1;
        startLoginWithType(1);
    }

    /**
     * Unlike the other paths, this one calls LoginLauncher.startLogin and keeps the returned
     * session, because its result comes back through onActivityResult.
     */
    private void startQqLogin() {
        setLoginUiState(1);
        startCountDown(60);

        loginType = 3;
        thirdLoginSession = LoginLauncher.startLogin(this, thirdLoginCallback);
    }

    /**
     * Type 5 is dispatched the same way as SMS login, with no LoginFlow.
     */
    private void startFallbackLogin() {
        loginType = 5;
        startLoginWithType(5);
    }

    private void startLoginWithType(int loginType) {
        startLoginFlow(loginType, null);
    }

    /**
     * Common start for the dispatched flows: hide the login UI, start the 60-second timeout, then
     * hand off to LoginLauncher, whose outcome arrives in thirdLoginCallback.
     */
    private void startLoginFlow(int loginType, LoginFlow loginFlow) {
        setLoginUiState(1);
        startCountDown(60);
        LoginLauncher.dispatchLogin(loginType, this, thirdLoginCallback, loginFlow);
    }

    /**
     * A touch listener rather than a click listener lets the area change its look on press and
     * restore it on release; the release is what starts the SMS login path.
     */
    private void setupTouchListener() {
        touchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    retryHintText.setTextColor(getResources().getColor(R.color.white));
                    touchArea.setBackgroundResource(R.drawable.btn_translucentwhite_stroke_white_1px_corners);
                    touchHighlight.setBackgroundResource(R.drawable.loginimg_btn_short);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    retryHintText.setTextColor(getResources().getColor(R.color.white));
                    touchArea.setBackgroundResource(R.drawable.btn_translucentwhite_stroke_white_3px_corners);
                    touchHighlight.setBackgroundResource(R.drawable.loginimg_btn_long);

                    // Consent is checked only after the look is restored, so a refused tap still
                    // clears the pressed state.
                    if (!checkPrivacyAgreed()) return true;
                    fetchAppVersion();
                    // Unlike the other buttons, defaultLoginIcon is not checked here because it
                    // marks this method; any other visible marker opens the confirm dialog with
                    // type 0.
                    if (wechatIcon.getVisibility() == View.VISIBLE
                            || qqIcon.getVisibility() == View.VISIBLE
                            || alipayIcon.getVisibility() == View.VISIBLE) {
                        showLoginOptions(0);
                        return true;
                    }
                    //如果登陆状态已经是NetWork_Initialized,点手机号，直接提示重复操作。
                    if (app.getNetService() != null
                            && app.getNetService().isInitialized()) {
                        ToastUtil3.showToastRes(LoginActivity.this, R.string.error_net_initialized);
                        return true;
                    }
                    try {
                        startSmsLogin();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every event is consumed so that the up event keeps arriving after down.
                return true;
            }
        });
    }


    @Override
    protected void onPause() {
        activityResumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        app.isCurrentRunningForeground = true;
        boolean isShow = false;
        super.onResume();
        // The kickoff dialog appears only once, because flag is emptied before it is shown and
        // later resumes skip it.
        if (flag != null && flag.length() > 0 && flag.equals("kickoff")) {
            flag = "";
            isShow = true;
        }
        if (isShow) {
            new MiCustomDialog.Builder(this)
                    .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                    .setTitle(getText(2131890097).toString())
                    .setTvContent(cpName.replace(" ", ""))
                    .setOnlyBotton(true)
                    .setLeftText(getText(R.string.fixed_recharge_know).toString())
                    .setTouchOutsideCancel(false)
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onLeftClick() {
                        }

                        @Override
                        public void onRightClick() {
                            flag = null;
                        }

                        @Override
                        public void onItemClick(@NonNull Object item) {

                        }
                    }).create().show();
        }


        // Each resume asks the connection layer to check the websocket state.
        LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.check.websocket.state"));

        // Coming back with loginType 2 and a running timer but no login reply is logged as a
        // cancelled login, and the screen returns to idle.
        if (!loginResponded && countDownTimer != null && loginType == 2) {
            LogUtil.e("LoginActivity", "Login fail onResume login cancel");
            setLoginUiState(0);
        }
        // Set before the deferred-failure check, so handleThirdLoginFailure runs with the screen
        // counted as in front.
        activityResumed = true;
        if (thirdLoginFailed) {
            LogUtil.i("LoginActivity", "onStart isThirdAccountLoginFailure:" + thirdLoginFailed);
            handleThirdLoginFailure(thirdLoginFailCode);
        }
    }

    /**
     * Replaces countDownTimer with a new timer of timeSeconds seconds; 60 gives 60000 ms with a
     * 1000 ms tick.
     */
    private void startCountDown(int timeSeconds) {
        countDownTimer = new CountDownTimer(timeSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 不需要显示倒计时
            }

            @Override
            public void onFinish() {
                LogUtil.e("LoginActivity", "Login fail CountDownTimer onFinish");
                // On timeout, a slow-network toast appears when no login reply came, or when one
                // came but the group reply did not; either way the screen returns to idle.
                if (!loginResponded || loginInProgress) {
                    ToastUtil3.showToastWithDuration(LoginActivity.this,
                            LoginActivity.this.getString(R.string.error_net_slow), 0);
                }
                setLoginUiState(0);
            }
        };
        countDownTimer.start();
    }

    /**
     * bringToFront reorders the view inside its parent, and invalidating the parent redraws it so
     * the marker shows above overlapping siblings.
     */
    private void bringToFrontAndRefresh(View icon) {
        icon.bringToFront();
        if (icon.getParent() instanceof View) {
            ((View) icon.getParent()).invalidate();
        }
    }

    /**
     * Hides all four markers, then shows one according to the prefix of the saved login id:
     * "weixin@" for wechat, "qq@" for qq, "alipay@" for alipay, and any other id for the default
     * marker. An empty id leaves all four hidden, as after onCreate clears it.
     */
    private void refreshLoginIcons() {
        defaultLoginIcon.setVisibility(View.INVISIBLE);
        wechatIcon.setVisibility(View.INVISIBLE);
        qqIcon.setVisibility(View.INVISIBLE);
        alipayIcon.setVisibility(View.INVISIBLE);

        String loginId = app.getLoginId();
        if (TextUtils.isEmpty(app.getLoginId())) {
            return;
        }

        if (app.getLoginId().startsWith("weixin@")) {
            wechatIcon.setVisibility(View.VISIBLE);
            bringToFrontAndRefresh(wechatIcon);
        } else if (app.getLoginId().startsWith("qq@")) {
            qqIcon.setVisibility(View.VISIBLE);
            bringToFrontAndRefresh(qqIcon);
        } else if (app.getLoginId().startsWith("alipay@")) {
            alipayIcon.setVisibility(View.VISIBLE);
            bringToFrontAndRefresh(alipayIcon);
        } else {
            defaultLoginIcon.setVisibility(View.VISIBLE);
            bringToFrontAndRefresh(defaultLoginIcon);
        }

    }


    // 0: 显示登录界面并重置登录状态；1: 登录进行中，隐藏登录界面
    private void setLoginUiState(int loginState) {
        // State 0 also clears per-attempt state: it cancels the timer, restores the retry count to
        // 3 and clears loginInProgress and loginResponded, so the next attempt starts fresh.
        if (loginState == 0) {
            loadingView.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.VISIBLE);
            cancelCountDown();
            loginRetryCount = 3;
            loginInProgress = false;
            loginResponded = false;

            // Markers are redrawn because prepareLogin may have saved a new login id during the
            // attempt.
            refreshLoginIcons();
            if (!TextUtils.isEmpty(showBack) && showBack.equals("true")) {
                skipButton.setVisibility(View.VISIBLE);
            }

        } else if (loginState == 1) {
            // The retry runnables in doCallBack take loadingView not being visible, as set here,
            // as the sign that the attempt is still active.
            loadingView.setVisibility(View.INVISIBLE);
            maskView.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(showBack) && showBack.equals("true")) {
                skipButton.setVisibility(View.INVISIBLE);
            }

        }
    }


    /**
     * Works with no timer running and leaves countDownTimer null on every call.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    /**
     * Binds NetService with BIND_AUTO_CREATE and, once connected, stores it on the app object,
     * where the other methods read it through app.getNetService().
     */
    private void bindNetService() {
        Intent serviceIntent = new Intent(this, NetService.class);

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                netService = ((NetService.LocalBinder) service).getService();
                if (netService != null) {
                    getMyApp().setNetService(netService);
                    canAutoLogin();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Called after verification, after a successful registration and on login retries. With no
     * service it resets the screen; if the websocket is not ready the request waits 2000 ms on the
     * main looper, otherwise it is sent at once.
     */
    private void prepareLogin() {
        if (app.getNetService() == null) {
            LogUtil.e(LoginActivity.class.getSimpleName(), "Login fail sendLogin NetService is null");
            setLoginUiState(0);
            ToastUtil3.showToastWithDuration(this, getText(R.string.error_net_working).toString(), Toast.LENGTH_SHORT);
            return;
        }
        // 网络连接尚未就绪时，延迟 2000ms 再发送登录请求
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnableTask;
        if (!app.getNetService().isWebsocketReady()) {
            runnableTask = () -> {
                sendLoginRequest();
            };
            handler.postDelayed(runnableTask, 2000);
        } else {
            sendLoginRequest();
        }
        // These run right away even when the request is delayed, so the login id, password value
        // and union id are stored before the reply arrives; the password value comes from the open
        // id and the access key saved from the verify reply.
        app.initPushMessage();
        app.setLoginId(thirdUser.getOpenId());
        app.getCurUser().setNickname(thirdUser.getAvatarUrl());
        app.setLastppssww(StrUtil.getXioaoMiPsw(thirdUser.getOpenId(), getMyApp().getAccesskey()));
        app.setLastUnionId(thirdUser.getNickname());
    }


    /**
     * Decides whether to open the home screen directly or ask the server first: a stored "1" under
     * STORE_CHECK_PREFIX plus the EID, or a stored phone for this EID, skips the request.
     */
    private void checkStoreAccess() {
        String needBind = app.getStringValue(BaiduAuthConstants.STORE_CHECK_PREFIX + app.getCurUser().getEid(), "0");
        if ("1".equals(needBind)) {
            enterHomeScreen();
        } else {
            String phone = app.getStringValue("phone" + app.getCurUser().getEid(), "");
            if (!TextUtils.isEmpty(phone)) {
                enterHomeScreen();
            } else {
                //获取网络里是否需要检测商城
                String aesKey = app.getNetService().aesKey;
                // Key, EID and token are read on the UI thread before the worker thread starts.
                String eid = app.getCurUser().getEid();
                String token = app.getToken();
                final JSONObject jo = new JSONObject();
                jo.put("EID", eid);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String urlBase;
                        // A positive dev_server_flag switches to the alternate base URL.
                        int server_flag = app.getIntValue("dev_server_flag", 0);
                        if (server_flag > 0) {
                            urlBase = "https://testshop.store.example/";
                        } else {
                            urlBase = "https://shop.store.example/";
                        }
                        String commandString = jo.toJSONString();
                        // The JSON body is AES-CBC encrypted with aesKey as both key and IV,
                        // Base64-encoded without line breaks, and then has the token appended.
                        byte[] sendByte = AESUtil.encryptAESCBC(commandString, aesKey, aesKey);
                        String sendStr = Base64.encodeToString(sendByte, Base64.NO_WRAP);
                        sendStr += token;
                        String response = HttpNetUtils.httpPostJson(sendStr, urlBase + "mobile/check.htm", true);
                        if (response != null) {
                            byte[] personalJsonByte = Base64.decode(response, Base64.NO_WRAP);
                            byte[] tmp = AESUtil.decryptAESCBC(personalJsonByte, aesKey, aesKey);
                            // A failed decrypt or a result of four bytes or fewer is treated like
                            // no reply and sends what 0; anything longer goes to the handler as
                            // JSON text.
                            if (tmp == null || tmp.length <= 4) {
                                Message newMessage = new Message();
                                newMessage.what = 0;
                                messageHandler.sendMessage(newMessage);
                            } else {
                                String jsonString = new String(tmp);
                                Message newMessage = new Message();
                                newMessage.what = 1;
                                newMessage.obj = jsonString;
                                messageHandler.sendMessage(newMessage);
                            }
                        } else {
                            // A null HTTP response also ends in enterHomeScreen through what 0.
                            Message newMessage = new Message();
                            newMessage.what = 0;
                            messageHandler.sendMessage(newMessage);
                        }
                    }
                }).start();
            }
        }
    }


    /**
     * Dispatches cloud replies by command id: 10192 is the verify reply, 10012 the login reply,
     * 10082 the registration reply, 20092 the group-list reply, and 10052 fills profile fields on
     * success. Each reply either starts the next step or resets the screen.
     */
    @Override
    public void doCallBack(JSONObject jsonObject1, JSONObject respMsg) {
        int cid = CloudBridgeUtil.getCloudMsgCID(respMsg);
        if (cid == 10012) {
            int rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
            LogUtil.e("LoginActivity CID_USER_LOGIN_RESP rc:" + rc);
            app.sdcardLogNoEncrypt("LoginActivity CID_USER_LOGIN_RESP rc:" + rc);
            // Any login reply, successful or not, marks the server as having answered, which the
            // timeout and onResume both check.
            loginResponded = true;
            if (rc == 1) {
                loginInProgress = true;
                loginRetryCount = 3;
                String sid = (String) respMsg.get("SID");
                // The SID becomes the session token for the later requests, and the EID from the
                // payload becomes the current user's id, saved under two keys.
                app.setToken(sid);
                app.checkSignFromNetwork();
                JSONObject staj = CloudBridgeUtil.getCloudMsgPL(respMsg);
                String eid = (String) staj.get("EID");
                app.getCurUser().setEid(eid);
                app.setValue("login_eid", eid);
                app.setStringValueNoEncrypt("rfix_usr_id", eid);
                // 0x103 equals 259, the same state the group reply saves, so canAutoLogin's state
                // check already holds from this point.
                app.saveLoginOKResult(0x103);
                NetService netService = app.getNetService();
                if (netService != null) {
                    netService.setPaused(true);
                }
                if (app.getMiPushRegister()) {
                    app.setMiPushAlias();
                }
                // The privacy-state request carries state 1, the user id, loginstate 0, and empty
                // file and devices arrays.
                JSONObject paramJson = new JSONObject();
                paramJson.put("state", 1);
                paramJson.put("uid", eid);
                paramJson.put("loginstate", 0);
                JSONArray fileJsonArray = new JSONArray();
                paramJson.put("file", fileJsonArray);
                JSONArray devicesJsonArray = new JSONArray();
                paramJson.put("devices", devicesJsonArray);
                LogUtil.e("loginActivity PersonAlAuth" + paramJson.toJSONString());
                CloudApi2 cloudApi = new CloudApi2.Builder().build();
                cloudApi.getPrivacyStateFromCloud(paramJson.toJSONString(), app.getNetService().getAesKey(), app.getToken(),
                        new ResultCallback<BaseRcResponse>() {
                            @Override
                            public void onCallBack(BaseRcResponse baseRcResponse) {
                                // Only RC 1 continues, sending the profile with setAuthHead and
                                // starting the group sync; any other RC logs out, resets the
                                // screen and shows a network error.
                                if (baseRcResponse.getRC() == 1) {
                                    setAuthHead(thirdUser.getAvatarUrl(), thirdUser.getHeadUrl());
                                    syncCloudProfile();
                                    app.sdcardLogNoEncrypt("LogInActivity checkCfgUpdate.");
                                    app.checkCfgUpdate();
                                } else {
                                    loginInProgress = false;
                                    app.getNetService().logout();
                                    LogUtil.e(LoginActivity.class.getSimpleName(), "Login fail CID_USER_LOGIN_RESP onGetPrivacyStateFromCloud fail:" + baseRcResponse);
                                    setLoginUiState(0);
                                    ToastUtil.showMyToast(LoginActivity.this, getText(R.string.error_net_working).toString(), Toast.LENGTH_SHORT);
                                }
                            }
                        });
            } else if (rc == -200 || rc == -201 || rc == -202) {
                LogUtil.e("Login fail LoginActivity CID_USER_LOGIN_RESP retryTime rc:" + rc + " ,mLoginRetryTime:" + loginRetryCount);
                // A retry resends the full login after 3000 ms; with loginRetryCount 3, the first
                // failure schedules a retry and leaves 2. The decrement runs right after posting,
                // so the runnable's log shows the lowered count.
                if (loginRetryCount > 0) {
                    retryHintText.postDelayed(new Runnable() {
                        public void run() {
                            LogUtil.e(LoginActivity.class.getSimpleName(), "Login fail LoginActivity CID_USER_LOGIN_RESP retryTime postDelayed rc:" + rc + " ,mLoginRetryTime:" + loginRetryCount);
                            // The retry is skipped if the screen went idle in the meantime,
                            // because state 0 makes loadingView visible.
                            if (loadingView.getVisibility() != View.VISIBLE) {
                                prepareLogin();
                            }
                        }
                    }, 3000);
                    loginRetryCount--;
                } else {
                    LogUtil.e(LoginActivity.class.getSimpleName(), "Login fail CID_USER_LOGIN_RESP retryTime 超限");
                    setLoginUiState(0);
                    ToastUtil3.showToastWithDuration(this, getText(R.string.error_net_working).toString(), Toast.LENGTH_SHORT);
                }
            } else if (rc == -103) { // 未注册
                sendRegister();
            } else {
                // Any other rc resets the screen and shows the generic login-failure text with the
                // code appended.
                LogUtil.e(LoginActivity.class.getSimpleName(), "Login fail CID_USER_LOGIN_RESP fail else:" + respMsg);
                setLoginUiState(0);
                ToastUtil3.showToastWithDuration(this, getText(R.string.alert_login_failed_other_login).toString() + rc, Toast.LENGTH_SHORT);
            }
        } else if (cid == 10082) {
            // A successful registration is followed by a fresh login through prepareLogin;
            // otherwise the raw code is shown.
            int rc3 = CloudBridgeUtil.getCloudMsgRC(respMsg);
            if (rc3 == 1) {
                prepareLogin();
            } else {
                LogUtil.e(LoginActivity.class.getSimpleName(), "Login fail CID_THIRD_REG_RESP not success,respMsg:" + respMsg);
                setLoginUiState(0);
                ToastUtil3.showToastWithDuration(this, "error:" + rc3, Toast.LENGTH_SHORT);
            }
        } else if (cid == 10052) {
            int rc4 = CloudBridgeUtil.getCloudMsgRC(respMsg);
            // On success, the current user's nickname and the saved nick_name and head-icon values
            // are filled from thirdUser.
            if (rc4 == 1) {
                app.getCurUser().setNickname(thirdUser.getAvatarUrl());
                app.setStringValueNoEncrypt("nick_name", thirdUser.getAvatarUrl());
                app.setStringValueNoEncrypt("share_pref_auth_headicon", thirdUser.getHeadUrl());
            }

        } else if (cid == 20092) {
            int rc6 = CloudBridgeUtil.getCloudMsgRC(respMsg);
            // Any group reply ends the in-progress window, so onDestroy no longer logs out after
            // this point.
            loginInProgress = false;
            app.sdcardLog("LoginActivity CID_QUERY_MYGROUPS_RESP rc:" + rc6);
            if (rc6 == 1) {
                LogUtil.e("- resp RC_SUCCESS -");
                JSONArray groups = CloudBridgeUtil.getCloudMsgPLArray(respMsg);
                // Parses the groups into app state and then saves 259, the login state
                // canAutoLogin requires.
                app.parseJSONObjectGroups(groups, true);
                app.setIsNeedInvalidFamilyDialog(false);
                app.refrshAllWatchSimCertiStatus();
                app.saveLoginOKResult(259);
                // For loginType 1, the user's id and cell number are taken from thirdUser and sent
                // back to the server through sendXiaomiIdUpdate.
                if (loginType == 1) {
                    app.setLoginXiaomiId(thirdUser.getNickname());
                    app.getCurUser().setCellNum(thirdUser.getUnionId());
                    sendXiaomiIdUpdate();
                }
                app.setValue("current_user_reflect_id", app.getCurUser().getUid());


                app.initMapType();
                RedDotUtils.getInstance(app).checkNeedGetRedDot(app.getNetService().aesKey, app.getToken());


                app.getNetService().requestDeviceList(null);
                app.getNetService().sendPushVersion();
                // Routing goes in this order: first-time setup, then a pending store link, then
                // binding or the store check depending on watches and jumpWhere. The first-setup
                // branch starts FirstSetActivity without finishing this screen.
                if (getMyApp().getFirstSetFlag()) {
                    Intent intent = new Intent(this,
                            FirstSetActivity.class);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(storeUrl)) {
                    // Only these three channels go through the store check; any other channel goes
                    // straight home.
                    if (channel.equals("channel_main") ||
                            channel.equals("channel_sub_store") ||
                            channel.equals("channel_sub_find")) {
                        checkStoreAccess();
                        app.setIsLoginToStore("2");
                    } else {
                        enterHomeScreen();
                        finish();
                    }
                } else if (getMyApp().getCurUser().getWatchList() != null && getMyApp().getCurUser().getWatchList().size() != 0) {

                    // A bind request from the launching intent goes to a binding screen instead of
                    // home.
                    if (!TextUtils.isEmpty(jumpWhere) && jumpWhere.equals("goBindNewActivity")) {

                        // Binding is refused at ten or more watches, and the flow falls back to
                        // the store check.
                        if (app.getCurUser().getWatchList() != null
                                && app.getCurUser().getWatchList().size() >= 10) {
                            ToastUtil3.showToastWithDuration(this, getString(R.string.str_err_most_ten), 0);
                            checkStoreAccess();
                        } else {
                            LogUtil.e("loginActivity:myApp.getCurUser().getWatchList().size()=" + app.getCurUser().getWatchList().size());
                            // With admin entries, the legacy flow opens the device-change chooser;
                            // without them it opens the legacy capture screen. The new flow uses
                            // CaptureActivity in both cases, and every branch adds the goBind and
                            // bind extras.
                            if (app.getCurUser().getAdminList() != null && !app.getCurUser().getAdminList().isEmpty()) {
                                Intent intent;
                                if (BindWatchFlowVersionResolver.useLegacyFlow()) {
                                    intent = new Intent(this, XunWatchChangeChooseDeviceActivity.class);
                                } else {
                                    intent = new Intent(this, CaptureActivity.class);
                                }
                                intent.putExtra("goBind", "goBind");
                                intent.putExtra(CaptureActivity.EXTRA_TYPE, "bind");
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent;
                                if (BindWatchFlowVersionResolver.useLegacyFlow()) {
                                    intent = new Intent(this, XunCaptureActivity.class);
                                } else {
                                    intent = new Intent(this, CaptureActivity.class);
                                }
                                intent.putExtra("goBind", "goBind");
                                intent.putExtra(CaptureActivity.EXTRA_TYPE, "bind");
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        checkStoreAccess();
                        app.sdcardLog("WelcomeActivity open MainActivity");
                    }
                } else if (!TextUtils.isEmpty(jumpWhere) && jumpWhere.equals("goBindNewActivity")) {
                    Intent intent;
                    if (BindWatchFlowVersionResolver.useLegacyFlow()) {
                        intent = new Intent(this, XunCaptureActivity.class);
                    } else {
                        intent = new Intent(this, CaptureActivity.class);
                    }
                    intent.putExtra("goBind", "goBind");
                    intent.putExtra(CaptureActivity.EXTRA_TYPE, "bind");
                    startActivity(intent);
                    finish();
                } else {
                    checkStoreAccess();
                }
            } else if (rc6 == -14) {
                // rc -14 不做处理
            } else if (rc6 == -200 || rc6 == -201 || rc6 == -202) {
                LogUtil.e("LoginActivity Login fail CID_QUERY_MYGROUPS_RESP retryTime rc:" + rc6 + " ,mLoginRetryTime:" + loginRetryCount);
                // Same retry rule as the login reply, but the retry repeats only syncCloudProfile,
                // because the session already exists.
                if (loginRetryCount > 0) {
                    final int rc7 = rc6;
                    retryHintText.postDelayed(new Runnable() {
                        public void run() {
                            LogUtil.e(LoginActivity.class.getSimpleName(),
                                    "LoginActivity Login fail CID_QUERY_MYGROUPS_RESP retryTime postDelayed rc:" + rc7 + " ,mLoginRetryTime:" + loginRetryCount);
                            if (loadingView.getVisibility() != View.VISIBLE) {
                                syncCloudProfile();
                            }
                        }
                    }, 3000);
                    loginRetryCount--;
                } else {
                    // Once retries run out, the session is logged out along with the screen reset.
                    setLoginUiState(0);
                    loginInProgress = false;
                    app.getNetService().logout();
                    ToastUtil3.showToastWithDuration(this, getText(R.string.error_net_working).toString(), 0);
                }
            } else {
                // Any code other than those above, where -14 is ignored, logs out and shows the
                // slow-network toast.
                setLoginUiState(0);
                loginInProgress = false;
                app.getNetService().logout();
                ToastUtil3.showToastWithDuration(this, getString(R.string.error_net_slow), 0);
                LogUtil.e("Login fail resp rc error:" + rc6);
                LogUtil.e("Login fail resp error rn" + CloudBridgeUtil.getCloudMsgRN(respMsg));
            }
        } else if (cid == 10192) {
            int rc9 = CloudBridgeUtil.getCloudMsgRC(respMsg);
            LogUtil.e("LoginActivity CID_LOGIN_DATA_VERIFY_RESP rc:" + rc9);
            // Only rc 1 is handled; other codes leave the screen busy until the 60-second timeout
            // resets it.
            if (rc9 == 1) {
                try {
                    JSONObject privotJson = CloudBridgeUtil.getCloudMsgPL(respMsg);
                    String data = (String) privotJson.get("data");
                    byte[] personalJsonByte = Base64.decode(data, Base64.NO_WRAP);
                    // The payload's data field is Base64 text decrypted with the service AES key
                    // as both key and IV, giving JSON with result and either accessKey or code.
                    byte[] tmp = AESUtil.decryptAESCBC(personalJsonByte, app.getNetService().getAesKey(), app.getNetService().getAesKey());
                    String jsonString = new String(tmp);
                    LogUtil.e("verify_debug", "result length: " + jsonString.length());
                    JSONObject jo = (JSONObject) JSONValue.parse(jsonString);
                    String result = (String) jo.get("result");
                    // "ok" stores the access key that prepareLogin uses for the saved password
                    // value, then starts the login.
                    if ("ok".equals(result)) {
                        String accessKey = (String) jo.get("accessKey");
                        app.setAccessKey(accessKey);
                        prepareLogin();
                    } else {
                        String code = (String) jo.get("code");
                        // loginType 5 gets its own auth-failure toast; other types show the
                        // verify-code error with the code appended.
                        if (loginType == 5) {
                            ToastUtil3.showToast(this, getString(R.string.string_pnone_auth_fail));
                        } else {
                            ToastUtil3.showToastWithDuration(this, getText(R.string.alert_login_failed_verifycode_error).toString() + code, Toast.LENGTH_SHORT);
                        }
                        LogUtil.e("LoginActivity", "Login fail CID_LOGIN_DATA_VERIFY_RESP result not ok,result:" + result);
                        setLoginUiState(0);
                    }
                } catch (Exception e) {
                    // Any decode, parse or cast error resets the screen.
                    LogUtil.e("LoginActivity_Login fail CID_LOGIN_DATA_VERIFY_RESP error", e);
                    setLoginUiState(0);
                    return;
                }
            }
        }
    }

    /**
     * Asks the server for the version of this package and stores PL.ver as "app_ver" when RC is 1.
     * Nothing is sent without a network service, and a null body ends the callback early.
     */
    private void fetchAppVersion() {
        if (app.getNetService() == null) {
            return;
        }
        JSONObject param = new JSONObject();
        param.put("packageName", getPackageName());
        CloudApi2 cloudApi2 = new CloudApi2.Builder().build();
        cloudApi2.fetchRawResponse(param.toJSONString(), app.getNetService().getAesKey(), app.getToken(), new ResultCallback<ResponseBody>() {
            @Override
            public void onCallBack(ResponseBody rawBody) {
                if (rawBody == null) {
                    return;
                }
                try {
                    String jo4Str = rawBody.string();
                    LogUtil.e("loginActivity:" + jo4Str);
                    JSONObject jo4 = (JSONObject) JSONValue.parse(jo4Str);
                    // RC and ver are cast directly to Integer, so any other value type ends in the
                    // catch below and is only printed.
                    int rc0 = (Integer) jo4.get("RC");
                    if (rc0 == 1) {
                        Object po1 = jo4.get("PL");
                        JSONObject jo5 = (JSONObject) po1;
                        Object po2 = jo5.get("ver");
                        int ver = (Integer) po2;
                        app.setValue("app_ver", ver);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends command 10051 with the NickName and Head fields; the reply returns to doCallBack.
     */
    private void setAuthHead(String nick_name, String head_icon) {
        MyMsgData testMsg1 = new MyMsgData();
        testMsg1.setCallback(this);
        JSONObject jo = new JSONObject();
        jo.put("NickName", nick_name);
        jo.put("Head", head_icon);
        testMsg1.setReqMsg(app.obtainCloudMsgContent(10051, jo));
        app.getNetService().sendMessage2(testMsg1);
    }


    /**
     * Registers the third-party account with all of its ThirdUser fields. It is called when the
     * login reply has rc -103, and its reply (10082) leads back to prepareLogin.
     */
    private void sendRegister() {
        if (app.getNetService() == null) {
            LogUtil.e(LoginActivity.class.getSimpleName(), "Login fail CID_USER_LOGIN_RESP sendRegister NetService is null");
            setLoginUiState(0);
            ToastUtil3.showToastWithDuration(this, getText(R.string.error_net_working).toString(), Toast.LENGTH_SHORT);
            return;
        }
        app.getNetService().registerAccount(thirdUser.getOpenId(), thirdUser.getNickname(), thirdUser.getAvatarUrl(), thirdUser.getHeadUrl(), thirdUser.getUnionId(),
                thirdUser.getAccessToken(), this);
    }


    /**
     * Fetches the group chat list and saves it only when RC is 1, then queries the user's groups
     * in either case, so a failed chat-list request still lets the login finish through the 20092
     * reply.
     */
    private void syncCloudProfile() {
        GroupChatProtocol.queryGroupList(app, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject jsonObject, JSONObject jsonObject1) {
                if (CloudBridgeUtil.getCloudMsgRC(jsonObject1) == 1) {
                    GroupChatProtocol.saveGroupChatList(app, jsonObject1);
                }
                queryMyGroups();
            }
        });
    }

    /**
     * First server step after a successful third-party login: it sends the token, open id,
     * nickname and loginType, and the reply returns as 10192. Without a service the screen resets
     * with a network error.
     */
    private void sendVerify() {
        if (app.getNetService() == null) {
            LogUtil.e(LoginActivity.class.getSimpleName(), "Login fail sendVerify NetService is null");
            setLoginUiState(0);
            ToastUtil3.showToastWithDuration(this, getText(R.string.error_net_working).toString(), Toast.LENGTH_SHORT);
            return;
        }
        LogUtil.e(LoginActivity.class.getSimpleName(), "sendVerify NetServce:" + app.getNetService() + "(" + android.os.Process.myPid() + ":" + android.os.Process.myTid() + ":" + Thread.currentThread().getName() + ")");
        app.getNetService().sendVerifyLogin(thirdUser.getAccessToken(), thirdUser.getOpenId(), thirdUser.getNickname(), loginType, this);
    }

    /**
     * Sends command 10051 carrying only the XiaomiId field, which is taken from thirdUser's
     * nickname.
     */
    private void sendXiaomiIdUpdate() {
        MyMsgData testMsg1 = new MyMsgData();
        testMsg1.setCallback(this);
        JSONObject jo = new JSONObject();
        jo.put("XiaomiId", thirdUser.getNickname());
        testMsg1.setReqMsg(app.obtainCloudMsgContent(10051, jo));
        app.getNetService().sendMessage2(testMsg1);
    }

    /**
     * Requests the group list with command 20091, and the reply arrives as 20092. Without a
     * network service nothing is sent, and only the 60-second countdown, if still running, ends
     * the attempt.
     */
    private void queryMyGroups() {
        MyMsgData testMsg1 = new MyMsgData();
        testMsg1.setCallback(this);
        testMsg1.setReqMsg(app.obtainCloudMsgContent(20091, null));
        if (app.getNetService() != null) {
            app.getNetService().sendMessage2(testMsg1);
        }
    }
}
