/*
 * Runs a login screen that signs in with an account, country code and password, or with one of
 * several numbered third-party login types (0 for password, 1, 2, 3, 5). Text watchers copy the
 * two inputs into the account and password fields and turn the login button on or off. Each login
 * click first passes a privacy-agreement check and, if a different login type is already stored, a
 * confirmation dialog. The password path goes to AccountRequests and the third-party paths go to
 * LoginLauncher, both with the inherited checkAccountCallback. Results come back through the
 * overridden base-class hooks onVerifyResult, onExtraMessage and the listener built in
 * prepareViews.
 */
package com.evdevan.xun.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;

import com.welderex.wear.AccountHelper;
import com.welderex.wear.AccountRequests;
import com.welderex.wear.CountryCodeHelper;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.LoginLauncher;
import com.welderex.wear.LoginPresenter;
import com.welderex.wear.LoginUtils;
import com.welderex.wear.OnResultListener2;
import com.welderex.wear.PasswordValidator;
import com.welderex.wear.ThirdLoginCallback;
import com.welderex.wear.ThirdLoginSession;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.WechatAppInfoCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evdevan.xun.R;
import com.evdevan.xun.login.bean.ThirdUser;
import com.evdevan.xun.login.request.WechatAppInfoManager;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.PromptUtils;

import java.util.Map;

public class LoginPasswordActivity extends LoginBaseActivity implements View.OnClickListener {
    /**
     * View references are set once in initViews; onClick tells the clicked view apart by comparing
     * it against these fields.
     */
    private ImageView backBtn,passwordStatu;
    private TextView forgetPassword,tvToRegister;
    private TextView tvRegister,tvAgreement;
    private EditText acctEditText,pswEditText;
    private ImageView ivAcctDel, ivPswDel;
    private ImageView btnLoginBy3,btnLoginByWX,btnLoginBy5,btnLoginBy1;
    private Button mBtnLogin;
    private ImageView ivAgreementCheck,btnCountryCode;
    private TextView tvCountryCode;
    private TextView tvError;
    private Group center_errorItem;
    /**
     * Five badge images, at most one of them visible, marking the login type that AccountHelper
     * reports as stored; see updateFlags for how types map to badges.
     */
    private ImageView flag_4,flag_3,flag_2, flag_1, flag_5;
    /**
     * Third-party type of the login in progress. Set before LoginLauncher is called, then read by
     * thirdAccountLoginCallback and openBindAccount, so it must hold the right type before a
     * launch.
     */
    private int loginLoginType = 1;

    /**
     * Mirrors of the two EditTexts, updated in afterTextChanged. Login and button-state logic read
     * these fields instead of the views.
     */
    private String account ="";
    private String password ="";
    /**
     * Profile from the last successful third-party callback, forwarded to BindAccountLoginActivity
     * when the server answers -140.
     */
    private ThirdUser thirdUser;
    /**
     * Dialling code shown as "+code". Its first value comes from CountryCodeHelper, and the picker
     * result (request code 10) replaces it.
     */
    private int countryCode = 0;
    /**
     * Built in prepareThirdService during onCreate, before any click handler can pass it to
     * LoginLauncher.
     */
    private ThirdLoginCallback thirdAccountLoginCallback;

    /**
     * Only loginWithType3 stores a session here, so onActivityResult forwards the third-party
     * request codes only after that flow has started.
     */
    private ThirdLoginSession thirdAccountSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_login_v3);
        initData();
        initViews();
        prepareThirdService();
        dealExtraLogin(getIntent());
        requestStoragePermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Removes the value under this key every time the activity is created.
     */
    private void initData() {
        getMyApp().deletValue("share_pref_privacy_agree");
    }

    /**
     * Finds each view, wires click listeners and sets the starting state. The login button starts
     * unclickable with the normal background until enableLoginButton sees a non-empty account and
     * a valid password.
     */
    private void initViews() {
        backBtn = (ImageView)findViewById(R.id.ui_clear_all_back_img);
        backBtn.setOnClickListener(this);

        tvCountryCode = (TextView)findViewById(R.id.tv_login_v3_code);
        tvCountryCode.setOnClickListener(this);
        Map<String,Object> map = CountryCodeHelper.getInstance(this).getCountryInfo();
        // The country info map must hold an Integer under "code", because the value is unboxed
        // straight to int.
        countryCode = (int) map.get("code");
        tvCountryCode.setText("+"+countryCode);

        btnCountryCode = (ImageView)findViewById(R.id.iv_login_v3_code);
        btnCountryCode.setOnClickListener(this);

        tvRegister = (TextView)findViewById(R.id.tv_login_v3_register);
        tvRegister.setOnClickListener(this);
        // The register text is hidden, so only tvToRegister opens registration from this screen.
        tvRegister.setVisibility(View.GONE);

        acctEditText = (EditText)findViewById(R.id.edittext_login_v3_acct);
        ivAcctDel = (ImageView)findViewById(R.id.iv_login_v3_acct_del);
        ivAcctDel.setOnClickListener(this);

        pswEditText = (EditText)findViewById(R.id.edittext_login_v3_password);
        ivPswDel = (ImageView)findViewById(R.id.iv_login_v3_password_del);
        ivPswDel.setOnClickListener(this);

        passwordStatu = (ImageView)findViewById(R.id.iv_login_v3_password_status);
        passwordStatu.setOnClickListener(this);
        tvError= (TextView) findViewById(R.id.login_v3_text_acct_error);
        center_errorItem=findViewById(R.id.center_errorItem);
        addEditTextWatcher();
        forgetPassword = (TextView)findViewById(R.id.tv_login_v3_forget_psw);
        forgetPassword.setOnClickListener(this);

        tvToRegister = (TextView)findViewById(R.id.tv_login_v3_to_register);
        tvToRegister.setOnClickListener(this);
        mBtnLogin = (Button)findViewById(R.id.btn_login_v3_login);
        mBtnLogin.setOnClickListener(this);
        mBtnLogin.setClickable(false);
        mBtnLogin.setBackgroundResource(R.drawable.ui_button_accept_normal_img);

        // 3rd apps
        btnLoginBy3 = (ImageView)findViewById(R.id.btn_third_toutiao);
        btnLoginBy3.setOnClickListener(this);
        btnLoginByWX = (ImageView)findViewById(R.id.btn_third_wechat);
        btnLoginByWX.setOnClickListener(this);
        btnLoginBy5 = (ImageView)findViewById(R.id.btn_third_nubia);
        btnLoginBy5.setOnClickListener(this);
        btnLoginBy1 = (ImageView)findViewById(R.id.btn_third_qq);
        btnLoginBy1.setOnClickListener(this);

        flag_4 = (ImageView)findViewById(R.id.flag_4);
        flag_3 = (ImageView)findViewById(R.id.flag_3);
        flag_2 = (ImageView)findViewById(R.id.flag_2);
        flag_1 = (ImageView)findViewById(R.id.flag_1);
        flag_5 = (ImageView)findViewById(R.id.flag_5);
        // Run after the five badge views are found, because it changes their visibility.
        updateFlags();

        // 三方登录有隐私政策则展示对应协议
        tvAgreement = (TextView)findViewById(R.id.tv_agreement);
        ivAgreementCheck = (ImageView)findViewById(R.id.iv_agreement_check);
        PromptUtils.dealAgreementPrivacy(getMyApp(),this,tvAgreement,ivAgreementCheck);
    }

    /**
     * If storage permissions were refused earlier, shows a prompt whose button does nothing.
     * Otherwise it asks only for the permissions not yet granted, with request code 170, which
     * onRequestPermissionsResult handles.
     */
    private void requestStoragePermissions() {
        String[] permissions = PermissionUtils.storagePermissions;
        if (PermissionUtils.hasRefusedPermissions(this, permissions)) {
            String message = getString(R.string.ui_common_prom_permission_deny_rson1);
            PermissionUtils.showPermissionPromptDialog(this, message, new DialogClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, true);

        } else {
            if (!PermissionUtils.hasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this,
                        PermissionUtils.getNoGrantedPermissions(this, permissions),
                        170);
            }
        }
    }

    /**
     * Reads the extras from getIntent(), not from the parameter. It shows a dialog only when
     * "flag" equals "kickoff", with the message taken from the "cp" extra after all spaces are
     * removed.
     */
    private void dealExtraLogin(Intent in) {
        String flag = getIntent().getStringExtra("flag");
        String cp = getIntent().getStringExtra("cp");

        if (flag == null || flag.length() <= 0) {
            return;
        }

        if (!flag.equals("kickoff")){
            return ;
        }
        DialogUtil.ShowCustomSystemDialog(getApplicationContext(),
                getString(R.string.ui_common_dlg_title),
                cp.replace(" ",""),
                null,
                null,
                new DialogClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },
                getText(R.string.ui_common_dlg_button_ok).toString());
    }

    /**
     * Both watchers refresh the login button on every edit. The account watcher also hides the
     * error group, so an old error goes away as soon as the user types.
     */
    private void addEditTextWatcher(){
        acctEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                account = editable.toString();
                // The clear button appears only while there is text to clear. For example, typing
                // "a" shows it and deleting back to "" hides it.
                if (TextUtils.isEmpty(account)) {
                    ivAcctDel.setVisibility(View.GONE);
                } else {
                    ivAcctDel.setVisibility(View.VISIBLE);
                }
                center_errorItem.setVisibility(View.INVISIBLE);
                enableLoginButton();
            }
        });
        acctEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus with an empty account, the error text is set from a raw resource
                // id and the error group is shown. Gaining focus hides the group again.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(account)) {//输入框内容为空，显示用户名为空提示
                        tvError.setText(2131887589);
                        center_errorItem.setVisibility(View.VISIBLE);
                    }
                }else {//输入框获取到焦点，隐藏提示信息
                    center_errorItem.setVisibility(View.INVISIBLE);
                    // Asks for a new layout pass after the error group is hidden.
                    center_errorItem.requestLayout();
                }
            }
        });
        pswEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                password = editable.toString();
                if (TextUtils.isEmpty(password)) {
                    ivPswDel.setVisibility(View.GONE);
                } else {
                    ivPswDel.setVisibility(View.VISIBLE);
                }
                enableLoginButton();
            }
        });
    }

    @Override
    protected void prepareViews() {
        loginRequest = new LoginPresenter(getMyApp(), new OnResultListener2() {
            @Override
            public void onResult(int what) {
                // 1 hands control to loginHelper. 2 and 3 end loading and show different
                // failure toasts. Other values are ignored.
                switch (what) {
                case 1:
                    loginHelper.onLoginSucceeded();
                    loginHelper.continueLogin();
                    break;
                case 2:
                    dismissLoading();
                    String lMsg = getText(R.string.ui_common_loading_load_failed).toString();
                    ToastUtil3.showWithDuration(LoginPasswordActivity.this, lMsg, 0);
                    break;
                case 3:
                    dismissLoading();
                    String lMsg1 = getString(R.string.unknow_err);
                    ToastUtil3.showWithDuration(LoginPasswordActivity.this, lMsg1, 0);
                    break;
                default:
                    break;
                }
            }
        });
    }

    @Override
    protected void onVerifyResult(int ret) {
        switch (ret) {
            case 0:
                submitLogin(openId,uuid);
                break;
            case -101:
                dismissLoading();
                ToastUtil3.show(LoginPasswordActivity.this, getString(R.string.ui_login_expired_vercode));
                break;
            case -120:
                dismissLoading();
                ToastUtil3.show(LoginPasswordActivity.this, getString(R.string.ui_login_incorrect_vercode));
                break;
            case -130:
                dismissLoading();
                ToastUtil3.show(LoginPasswordActivity.this, getString(R.string.ui_login_non_exist));
                break;
            case -121:
                dismissLoading();
                ToastUtil3.show(LoginPasswordActivity.this, getString(R.string.ui_login_server_Exception));
                break;
            case -140:
                // No dismissLoading here, because openBindAccount starts another screen and
                // finishes this one.
                openBindAccount();
                break;
            case -190:
                dismissLoading();
                ToastUtil3.show(LoginPasswordActivity.this,getString(R.string.ui_login_failedtologin));
                break;
        }
    }

    @Override
    protected void onExtraMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                tvError.setText(R.string.ui_login_err_username);
                center_errorItem.setVisibility(View.VISIBLE);
                break;
            case 1003:
                tvError.setText(R.string.ui_login_err_inactiveuser);
                center_errorItem.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These two request codes go to the stored third-party session, with loading shown first
        // so it covers the time until the session's callback reports back.
        if(requestCode == 11101 || requestCode == 10102) {
            if (thirdAccountSession != null) {
                showLoading(getString(R.string.ui_common_login_text));
                thirdAccountSession.handleActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Result from the country-code picker started in onClick. If the "code" extra is missing,
        // 86 is used, so the field is never left empty.
        if(requestCode == 10 && resultCode == RESULT_OK) {
            countryCode = data.getIntExtra("code", 86);
            tvCountryCode.setText("+"+countryCode);
        }

        // Request code 1024 checks the storage permissions again, as requestStoragePermissions
        // does. The difference is that the refusal dialog's button resets the current user.
        if (requestCode == 1024) {
            String []permissions = PermissionUtils.storagePermissions;
            if (PermissionUtils.hasRefusedPermissions(this,permissions)){
                String message = getString(R.string.ui_common_prom_permission_deny_rson1);
                PermissionUtils.showPermissionPromptDialog(this, message, new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMyApp().resetCurUser();
                    }
                },true);
            }else{
                if (!PermissionUtils.hasPermissions(this,permissions))
                    ActivityCompat.requestPermissions(this, PermissionUtils.getNoGrantedPermissions(this,permissions),170);
            }
        }
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == tvRegister || v == tvToRegister) {
            openRegister();
        } else if (v == ivAcctDel) {
            acctEditText.setText("");
        } else if (v == ivPswDel) {
            pswEditText.setText("");
        }else if (v == forgetPassword) {
            LoginUtils.fetchAppVersion(getMyApp());
            openForgetPassword();
        } else if (v == mBtnLogin) {
            boolean agreePrivacy = PromptUtils.checkAgreementPrivacyState(getMyApp(),this);
            if (!agreePrivacy)
                return;
            LoginUtils.fetchAppVersion(getMyApp());
            // For password login any positive stored type triggers the confirmation, while a
            // stored 0 or a negative value goes straight to loginWithPassword.
            if (AccountHelper.getLoginType(getMyApp()) >0 && AccountHelper.getLoginType(getMyApp()) != 0) {
                showLoginTypeConfirm(0);
            } else {
                loginWithPassword();
            }
        } else if (v == btnLoginBy3) {
            boolean agreePrivacy = PromptUtils.checkAgreementPrivacyState(getMyApp(),this);
            if (!agreePrivacy)
                return;
            LoginUtils.fetchAppVersion(getMyApp());
            if (AccountHelper.getLoginType(getMyApp()) >0 && AccountHelper.getLoginType(getMyApp()) != 3) {
                showLoginTypeConfirm(3);
            } else {
                loginWithType3();
            }
        } else if (v == btnLoginByWX) {
            boolean agreePrivacy = PromptUtils.checkAgreementPrivacyState(getMyApp(),this);
            if (!agreePrivacy)
                return;
            LoginUtils.fetchAppVersion(getMyApp());
            if (AccountHelper.getLoginType(getMyApp()) >0 && AccountHelper.getLoginType(getMyApp()) != 2) {
                showLoginTypeConfirm(2);
            } else {
                doWechatLogin();
            }
        } else if (v == btnLoginBy5) {
            boolean agreePrivacy = PromptUtils.checkAgreementPrivacyState(getMyApp(),this);
            if (!agreePrivacy)
                return;
            LoginUtils.fetchAppVersion(getMyApp());
            if (AccountHelper.getLoginType(getMyApp()) >0 && AccountHelper.getLoginType(getMyApp()) != 5) {
                showLoginTypeConfirm(5);
            } else {
                loginWithType5();
            }
        } else if (v == btnLoginBy1) {
            boolean agreePrivacy = PromptUtils.checkAgreementPrivacyState(getMyApp(),this);
            if (!agreePrivacy)
                return;
            LoginUtils.fetchAppVersion(getMyApp());
            if (AccountHelper.getLoginType(getMyApp()) >0 && AccountHelper.getLoginType(getMyApp()) != 1) {
                showLoginTypeConfirm(1);
            } else {
                loginWithType1();
            }
        } else if (v == passwordStatu) {
            // Toggles between hidden and visible password input.
            togglePasswordVisibility();
        } else if (v == btnCountryCode || v == tvCountryCode) {
            // Passes the current code to the picker. The picker's answer comes back in
            // onActivityResult under request code 10.
            Intent intent = new Intent(this,CountryCodeListActivity.class);
            intent.putExtra("code", countryCode);
            startActivityForResult(intent, 10);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 170) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.storagePermissions)) {
                getMyApp().resetCurUser();
            } else {
                String message = getString(R.string.ui_common_prom_permission_deny_rson1);
                PermissionUtils.showPermissionPromptDialog(this, message, new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, true);
            }
        }
    }

    /**
     * Records type 5 as the last login type and sets loginLoginType before launchLogin, so the
     * shared callback sees the right type.
     */
    private void loginWithType5() {
        getMyApp().setValue("last_login_type", 5);
        loginLoginType = 5;
        launchLogin(loginLoginType);
    }

    /**
     * Saves last_login_type as 0 and sets the inherited pendingLoginId to the typed account before
     * sending the request. The reply reaches the inherited checkAccountCallback.
     */
    private void loginWithPassword() {
        getMyApp().setValue("last_login_type", 0);
        showLoading(getString(R.string.ui_common_login_text));
        pendingLoginId = account;
        AccountRequests.loginByPassword( getMyApp(),account, this.countryCode, password, checkAccountCallback);
    }

    private void loginWithType3() {
        getMyApp().setValue("last_login_type", 3);
        showLoading(getString(R.string.ui_common_login_text));
        loginLoginType = 3;
        // Unlike launchLogin, this keeps the returned session so onActivityResult can hand it the
        // results of third-party activities.
        thirdAccountSession = LoginLauncher.loginAndBind(
                getMyApp(), this, thirdAccountLoginCallback, checkAccountCallback);
    }

    /**
     * Shows loading and then starts the launcher's login-and-bind flow for the given type.
     * Failures from the third-party side dismiss loading in thirdAccountLoginCallback.onFailure.
     */
    private void launchLogin(int type) {
        showLoading(getString(R.string.ui_common_login_text));
        LoginLauncher.loginAndBindByType(type, getMyApp(), this, thirdAccountLoginCallback, checkAccountCallback);
    }

    private void openRegister() {
        // Clears the last login type and then stores 0 before opening the verify-code screen.
        getMyApp().deletValue("last_login_type");
        getMyApp().setValue("last_login_type", 0);
        startActivity(new Intent(this, LoginVerifyCodeActivity.class));
    }

    /**
     * Needs a WeChat app id before it can build the WeChat SDK API. If the manager has none
     * cached, it fetches one first and runs the same install check in the callback. If the fetch
     * fails, it only logs, and no loading indicator has been shown at that point.
     */
    private void doWechatLogin() {
        getMyApp().setValue("last_login_type", 2);

        // 未获取到微信AppId，先获取，再登录
        String appId = WechatAppInfoManager.getInstance().getAppId();
        if (appId == null) {
            WechatAppInfoManager.getInstance().fetchWechatAppInfo(this, new WechatAppInfoCallback() {
                @Override
                public void onSuccess(String email, String token) {
                    // The callback parameters are not used; the app id is read from the manager
                    // again after the fetch.
                    String tmpAppId = WechatAppInfoManager.getInstance().getAppId();
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(LoginPasswordActivity.this, tmpAppId);
                    iwxapi.registerApp(tmpAppId);
                    // Type 2 is launched only if the WeChat app is installed; otherwise a toast is
                    // shown and nothing else runs.
                    if (iwxapi.isWXAppInstalled()) {
                        loginLoginType = 2;
                        launchLogin(loginLoginType);
                    } else {
                        ToastUtil3.show(LoginPasswordActivity.this, getString(R.string.ui_wechat_common_prom_not_installed));
                    }
                }

                @Override
                public void onFailure(int code) {
                    LogUtil.e("LoginPasswordActivity doWechatLogin: failed to get wechat appId");
                }
            });
        } else {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, appId);
            iwxapi.registerApp(appId);
            if (iwxapi.isWXAppInstalled()) {
                loginLoginType = 2;
                launchLogin(loginLoginType);
            } else {
                ToastUtil3.show(LoginPasswordActivity.this, getString(R.string.ui_wechat_common_prom_not_installed));
            }
        }
    }

    /**
     * Records type 1 and sets loginLoginType before launching. The success callback depends on
     * this value to store the access token and user id.
     */
    private void loginWithType1() {
        getMyApp().setValue("last_login_type", 1);
        loginLoginType = 1;
        launchLogin(loginLoginType);
    }

    private void exitActivity() {
        finish();
    }

    private void openForgetPassword() {
        // Stores 0 as the last login type and opens the forgot-password screen with the
        // "type_forget_pwd" marker.
        getMyApp().setValue("last_login_type", 0);
        Intent intent = new Intent(this,ForgetPasswordActivity.class);
        intent.putExtra("type", "type_forget_pwd");
        startActivity(intent);
    }

    /**
     * Builds the callback shared by every third-party launch. On success it keeps the profile in
     * thirdUser and fills the inherited pending ids, and what it does next depends on
     * loginLoginType.
     */
    private void prepareThirdService() {
        thirdAccountLoginCallback = new ThirdLoginCallback() {
            @Override
            public void onSuccess(ThirdUser userdata) {
                thirdUser = userdata;
                pendingLoginId = userdata.getAvatarUrl();
                pendingUnionId = userdata.getHeadUrl();
                // Only type 1 stores an access token and user id in app values. Type 2 only writes
                // a log line.
                if (loginLoginType == 1) {
                    getMyApp().setValue("accessToken", userdata.getAccessToken());
                    getMyApp().setValue("userId", userdata.getNickname());
                }
                if (loginLoginType == 2) {
                    getMyApp().sdcardLogNoEncrypt("thirdAccountLoginCallback success.");
                }
            }

            @Override
            public void onFailure(int errCode) {
                dismissLoading();
                ToastUtil3.show(LoginPasswordActivity.this, getString(R.string.ui_login_failedtologin));
            }
        };
    }

    /**
     * Cancel does nothing. Confirm calls the same method the click handler would have called
     * without the prompt. Types outside 0, 1, 2, 3 and 5 do nothing on confirm.
     */
    private void showLoginTypeConfirm(final int type) {
        DialogUtil.CustomNormalDialog(this, getString(R.string.ui_common_dlg_title),
                getString(R.string.ui_common_conf_logintype_msg),
                new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        //nothing to do
                    }
                },
                getString(R.string.ui_common_dlg_button_cancel),
                new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (type) {
                        case 1:
                            loginWithType1();
                            break;
                        case 3:
                            loginWithType3();
                            break;
                        case 2:
                            doWechatLogin();
                            break;
                        case 5:
                            loginWithType5();
                            break;
                        case 0:
                            loginWithPassword();
                            break;
                        default:
                            break;
                        }
                    }
                }, getString(R.string.ui_common_dlg_button_confirm)).show();
    }

    private void togglePasswordVisibility() {
        // Saves the caret position so it can be put back after setInputType, which would otherwise
        // move it.
        int offset = pswEditText.getSelectionStart();
        // Any input type other than plain text with password variation switches back to hidden
        // mode, so the first toggle from an unexpected state always hides the text.
        if(pswEditText.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            pswEditText.setInputType(InputType. TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordStatu.setImageResource(R.drawable.ui_password_hide_btn_img);
        }else {
            pswEditText.setInputType(InputType. TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordStatu.setImageResource(R.drawable.ui_password_open_icon);
        }
        pswEditText.setSelection(offset);
    }

    /**
     * Sends the third-party profile, the current type and the "type_bind_login" marker to the
     * binding screen, then finishes this activity.
     */
    private void openBindAccount() {
        Intent intent = new Intent(this,BindAccountLoginActivity.class);
        intent.putExtra("userdata", thirdUser);
        intent.putExtra("thirdAccountType", loginLoginType);
        intent.putExtra("type", "type_bind_login");
        startActivity(intent);
        finish();
    }

    /**
     * Hides all badges, then shows the one for the stored type. The mapping is not one-to-one by
     * name: type 1 shows flag_3, type 3 shows flag_1, type 2 shows flag_2, type 0 shows flag_4 and
     * type 5 shows flag_5. Any other value leaves every badge hidden.
     */
    private void updateFlags() {
        flag_4.setVisibility(View.INVISIBLE);
        flag_3.setVisibility(View.INVISIBLE);
        flag_2.setVisibility(View.INVISIBLE);
        flag_1.setVisibility(View.INVISIBLE);
        flag_5.setVisibility(View.INVISIBLE);

        int loginType = AccountHelper.getLoginType(getMyApp());
        switch (loginType) {
        case 1:
            flag_3.setVisibility(View.VISIBLE);
            break;
        case 3:
            flag_1.setVisibility(View.VISIBLE);
            break;
        case 2:
            flag_2.setVisibility(View.VISIBLE);
            break;
        case 0:
            flag_4.setVisibility(View.VISIBLE);
            break;
        case 5:
            flag_5.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    private void enableLoginButton() {
        // The button is enabled only when the account is non-empty and PasswordValidator accepts
        // the password. For example, the account "abc" with an empty password stays disabled.
        if (TextUtils.isEmpty(account) || !PasswordValidator.isValid(password)) {
            mBtnLogin.setClickable(false);
            mBtnLogin.setBackgroundResource(R.drawable.ui_button_accept_normal_img);
        } else {
            mBtnLogin.setClickable(true);
            mBtnLogin.setBackgroundResource(R.drawable.ui_button_accept_login_norm_img);
        }
    }
}
