/*
 * Drives the step where a user signs in with a third-party account and binds it to a phone number.
 * The user enters a phone number and an SMS code. Text watchers copy both into phoneNumber3 and
 * verifyCode and enable the send-code and next buttons only while the input is valid. Submitting
 * checks the code through AccountRequests, and onVerifyResult routes the returned code to one of
 * several steps: binding the third-party user, logging in, asking for a password, or showing an
 * error. Replies from the code-sending request come back as handler messages in onExtraMessage.
 * Results from the password, unbind, country-picker and SMS-help screens come back through request
 * codes 3, 1, 10 and 20 in onActivityResult.
 */
package com.evdevan.xun.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import com.welderex.wear.AccountRequests;
import com.welderex.wear.LoginPresenter;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.CountryCodeHelper;
import com.welderex.wear.PasswordValidator;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.OnResultListener2;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.ErrorPromptActivity;
import com.evdevan.xun.login.bean.ThirdUser;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.StrUtil;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class BindAccountLoginActivity extends LoginBaseActivity implements View.OnClickListener {
    private ImageView clearPhoneButton;
    private Group phoneErrorGroup;
    private TextView phoneErrorText;
    private EditText codeInput;
    private TextView sendCodeButton;
    /**
     * Countdown that locks the send-code button after a rate-limit reply; it is created in
     * startCountDown and cancelled in onDestroy.
     */
    private CountDownTimer codeTimer;
    /** The third-party account's avatar, from the sign-in it binds. */
    private String headUrl;
    private Button nextButton;
    protected View divider;
    private TextView countryCodeText;
    private ImageView countryCodeArrow;
    private TextView verifyHelpText;
    protected TextView titleText;
    protected TextView descriptionText;
    private EditText phoneInput;
    private ImageView backButton;
    protected TextView tipText;
    private Group tipGroup;
    private TextView hintText;
    /**
     * Value of the "type" intent extra. When it equals "type_bind_no_login", case 3 of
     * onVerifyResult saves the login and finishes instead of submitting a login.
     */
    private String loginType;
    private ThirdUser thirdUser;
    /**
     * Mirror of the phone field, kept current by its text watcher; it starts as "" so the validity
     * checks never see null.
     */
    protected String phoneNumber3 = "";
    protected String verifyCode = "";
    /**
     * Starts at 86, then is overwritten in initViews by the helper's default country and later by
     * the country picker's result.
     */
    protected int countryCode = 86;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if(v == backButton) {
            finish();
        } else if(v == clearPhoneButton) {
            phoneInput.setText("");
        } else if(v == sendCodeButton) {
            // The button is disabled before the request goes out so it can't be sent twice. It is
            // made clickable again by handler message 1001 or 1003, or when the countdown
            // finishes.
            sendCodeButton.setClickable(false);
            sendCodeButton.setBackgroundResource(R.drawable.shape_rectangle_disable);
            codeInput.requestFocus();
            sendPhoneCode();
        } else if(v == nextButton) {
            onSubmitClick();
        } else if (v == countryCodeArrow || v == countryCodeText) {
            // Request code 10 is matched in onActivityResult, which reads the chosen "code" extra
            // into countryCode.
            Intent intent = new Intent(this, CountryCodeListActivity.class);
            startActivityForResult(intent, 10);
        } else if(v == verifyHelpText) {
            Intent smsVerifyIntent = new Intent(this, ErrorPromptActivity.class);
            // Chooses the help page type sent to ErrorPromptActivity; returning with RESULT_OK
            // under request 20 starts the third-party login.
            if(countryCode != 86 && "type_bind_no_login".equals(loginType) == false) {
                //海外版
                smsVerifyIntent.putExtra("type", "verifycode_bind_oversea");
            } else if(countryCode != 86) {
                smsVerifyIntent.putExtra("type", "verifycode_bind_mainland");
            } else {
                //国内手机号登录绑定
                smsVerifyIntent.putExtra("type", "verifycode_bind_mainland");
            }
            startActivityForResult(smsVerifyIntent, 20);
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.setContentView(R.layout.activity_bind);
        initViews();
        initDatas();
    }

    private void initViews() {
        tipText = findViewById(R.id.tip);
        tipText.setVisibility(View.GONE);
        backButton = findViewById(R.id.activity_title_left);
        backButton.setOnClickListener(this);
        titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.step_1_title);
        descriptionText = findViewById(R.id.tv_desc);
        descriptionText.setText(R.string.step_1_desc);
        descriptionText.setVisibility(View.VISIBLE);
        phoneInput = findViewById(R.id.et_phone);
        clearPhoneButton = findViewById(R.id.iv_clear_phone);
        clearPhoneButton.setOnClickListener(this);
        phoneErrorText = findViewById(R.id.tv_error_prompt);
        phoneErrorGroup = findViewById(R.id.group_error_prompt);
        codeInput = findViewById(R.id.et_code);
        hintText = findViewById(R.id.tv_hint);
        tipGroup = findViewById(R.id.group_tip);
        sendCodeButton = findViewById(R.id.tv_send_code);
        sendCodeButton.setOnClickListener(this);
        // The watchers call updateNextButtonState, which reads nextButton, and nextButton is only
        // assigned below; no text may be entered into the fields before this method returns.
        initPhoneListeners();
        initCodeListeners();
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        nextButton.setClickable(false);
        divider = findViewById(R.id.view_divider);
        divider.setVisibility(View.GONE);
        countryCodeText = findViewById(R.id.tv_country_code);
        countryCodeText.setOnClickListener(this);
        // The map value is cast and unboxed, so the helper's default country must store its "code"
        // as a non-null Integer, or this line throws.
        countryCode = (Integer) (CountryCodeHelper.getInstance(this).getDefaultCountry().get("code"));
        countryCodeText.setText("+" + countryCode);
        countryCodeArrow = findViewById(R.id.iv_code_arrow);
        countryCodeArrow.setOnClickListener(this);
        verifyHelpText = findViewById(R.id.tv_verify_help);
        verifyHelpText.setVisibility(View.VISIBLE);
        verifyHelpText.setOnClickListener(this);
    }

    /**
     * Reads the launch extras. Without a "userdata" extra, thirdUser stays null and pendingLoginId
     * and headUrl are left unset.
     */
    public void initDatas() {
        loginType = getIntent().getStringExtra("type");
        thirdUser = getIntent().getParcelableExtra("userdata");
        if(thirdUser != null) {
            pendingLoginId = thirdUser.getNickname();
            headUrl = thirdUser.getHeadUrl();
        }
    }

    private void initPhoneListeners() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit clears the phone error and tip groups and rechecks both buttons. The
                // send-code button is enabled only when StrUtil.isMobileNumber accepts the number.
                phoneNumber3 = editable.toString();
                if(TextUtils.isEmpty(phoneNumber3)){
                    clearPhoneButton.setVisibility(View.GONE);
                }else{
                    clearPhoneButton.setVisibility(View.VISIBLE);
                }
                phoneErrorGroup.setVisibility(View.INVISIBLE);
                tipGroup.setVisibility(View.INVISIBLE);
                updateNextButtonState();
                if(StrUtil.isMobileNumber(phoneNumber3, 2)){
                    sendCodeButton.setClickable(true);
                    sendCodeButton.setBackgroundResource(R.drawable.shape_rectangle_blue);
                }else{
                    sendCodeButton.setClickable(false);
                    sendCodeButton.setBackgroundResource(R.drawable.shape_rectangle_disable);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int arg2, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int arg2, int before) {}
        });
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field while it is empty shows the phone error; focusing it again
                // hides the error.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(phoneNumber3)) {
                        phoneErrorText.setText(R.string.phone_error);
                        phoneErrorGroup.setVisibility(View.VISIBLE);
                    }
                } else {
                    phoneErrorGroup.setVisibility(View.INVISIBLE);
                    phoneErrorGroup.requestLayout();
                }
            }
        });
    }

    private void initCodeListeners() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The next button needs both a valid phone and a verification code accepted by
                // PasswordValidator; updateNextButtonState applies that rule after every change to
                // either field.
                verifyCode = editable.toString();
                updateNextButtonState();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int arg2, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int arg2, int before) {}
        });
    }
    /**
     * Shows the loading state before the async code check; every failure branch in onVerifyResult
     * and onActivityResult calls dismissLoading to clear it.
     */
    public void onSubmitClick() {
        showLoading(getString(R.string.data_loading));
        submitVerifyCode();
    }

    private void bindWithThirdUser() {
        // Sends the third-party openId, unionId and type with uuid, phone and country code; the
        // reply is delivered to handler.
        try {
            AccountRequests.bindThirdAccount(this.getMyApp(), thirdUser.getOpenId(), this.thirdUser.getUnionId(), this.thirdUser.getType(), this.uuid, this.phoneNumber3, this.countryCode, handler);
        } catch(Exception e) {
            // Any exception, including a null thirdUser, is turned into handler message 1005
            // rather than propagating.
            handler.sendEmptyMessage(1005);
        }
    }

    private void submitVerifyCode() {
        AccountRequests.checkVerifyCode(this.getMyApp(), this.phoneNumber3, this.countryCode, this.verifyCode, this.checkAccountCallback);
    }

    private void loginWithThirdAccount() {
        // A reply code of 1 means the payload's "data" field holds Base64 (NO_WRAP) text. That
        // text is AES-CBC decrypted into JSON whose "result" decides the outcome. Any other reply
        // code only dismisses the loading state, with no message.
        this.getMyApp().getNetService().thirdPartyLogin(thirdUser.getAccessToken(), thirdUser.getOpenId(), thirdUser.getUnionId(), thirdUser.getType(), new CloudCallback() {
            @Override
            public void doCallBack(JSONObject r, JSONObject s) {
                int rc = CloudBridgeUtil.getCloudMsgRC(s);
                if(rc == 1) {
                    try {
                        JSONObject apiLoginJson = CloudBridgeUtil.getCloudMsgPL(s);
                        String encodeApiRet = (String) apiLoginJson.get("data");
                        // the same key serves as AES key and IV
                        byte[] decodeApiRetBytes = AESUtil.decryptAESCBC(Base64.decode(encodeApiRet, Base64.NO_WRAP), getMyApp().getNetService().getAesKey(), getMyApp().getNetService().getAesKey());
                        String apiRet = new String(decodeApiRetBytes);
                        JSONObject apiRetInfo = (JSONObject) JSONValue.parse(apiRet);
                        String result = (String) apiRetInfo.get("result");
                        // On "ok", the accessKey is stored on both the activity and the app before
                        // submitLogin runs. Otherwise the reply's "code" value is appended to the
                        // error toast text.
                        if("ok".equals(result)) {
                            accessKey = (String) apiRetInfo.get("accessKey");
                            getMyApp().setAccessKey(accessKey);
                            submitLogin(thirdUser.getOpenId(), thirdUser.getUnionId());
                        } else {
                            dismissLoading();
                            String errMsg = (String) apiRetInfo.get("code");
                            ToastUtil3.showToast(BindAccountLoginActivity.this, getText(R.string.alert_error).toString() + errMsg, Toast.LENGTH_SHORT);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                        dismissLoading();
                        ToastUtil3.showToast(BindAccountLoginActivity.this, getText(R.string.alert_error).toString(), Toast.LENGTH_SHORT);
                    }
                } else {
                    dismissLoading();
                }
            }
        });
    }

    @Override
    protected void onVerifyResult(final int errorCode) {
        switch(errorCode) {
            case 0:
                bindWithThirdUser();
                break;
            case 3:
                if("type_bind_no_login".equals(loginType)) {
                    saveLoginAndFinish();
                } else {
                    submitLogin(openId, uuid);
                }
                break;
            case -150:
                openInputPassword();
                break;
            case -180:
                dismissLoading();
                showErrorDialog();
                break;
            case -121:
                dismissLoading();
                ToastUtil3.showTip(this, getString(R.string.verify_code_error));
                break;
            case -160:
                dismissLoading();
                showErrorDialog();
                break;
            case -170:
                dismissLoading();
                ToastUtil3.showTipRes(this, R.string.watch_bind_limit);
                break;
        }
    }

    /**
     * Stores openId, a password string derived from openId and the current access key, and uuid as
     * the last union id, then records the login result and closes the screen.
     */
    private final void saveLoginAndFinish() {
        getMyApp().setLoginId(openId);
        getMyApp().setLastppssww(StrUtil.getXioaoMiPsw(openId, getMyApp().getAccesskey()));
        getMyApp().setLastUnionId(uuid);
        getMyApp().saveLoginOKResult(259);
        finish();
    }

    private void sendPhoneCode() {
        AccountRequests.sendVerifyCode(this.getMyApp(), this.phoneNumber3, this.countryCode, this.handler);
    }

    private void openInputPassword() {
        // Passes the current openId, uuid, accessKey and phone with action "bind"; a RESULT_OK
        // under request 3 continues with bindWithThirdUser.
        Intent inputPasswordIntent = new Intent(this, InputPasswordActivity.class);
        inputPasswordIntent.putExtra("openid", openId);
        inputPasswordIntent.putExtra("uuid", uuid);
        inputPasswordIntent.putExtra("accessKey", accessKey);
        inputPasswordIntent.putExtra("phoneNumber", phoneNumber3);
        inputPasswordIntent.putExtra("action", "bind");
        startActivityForResult(inputPasswordIntent, 3);
    }

    @Override
    protected void onExtraMessage(Message msg) {
        switch(msg.what) {
            // Reply to sendVerifyCode. 1001 and 1003 make the button clickable again at once. 1002
            // keeps it disabled and starts a countdown of msg.arg1 seconds. Other codes are
            // ignored here.
            case 1001:
                ToastUtil3.showTip(this, getString(R.string.send_success));
                this.sendCodeButton.setClickable(true);
                sendCodeButton.setBackgroundResource(R.drawable.shape_rectangle_blue);
                break;
            case 1002:
                sendCodeButton.setClickable(false);
                sendCodeButton.setBackgroundResource(R.drawable.shape_rectangle_disable);
                this.startCountDown(msg.arg1);

                ToastUtil3.showTip(this, getString(R.string.sms_send_limit));
                break;
            case 1003:
                ToastUtil3.showTip(this, getString(R.string.notification_send_failed));
                this.sendCodeButton.setClickable(true);
                sendCodeButton.setBackgroundResource(R.drawable.shape_rectangle_blue);
                break;
            default:
                break;
        }
    }

    private void showErrorDialog() {
        // The positive button's listener is empty, so the dialog only informs the user and closes.
        DialogUtil.CustomNormalDialog(this, this.getString(R.string.sms_smart_del_title), this.getString(R.string.btn_ok), new DialogClickListener() {
            @Override
            public void onClick(View view) {}
        }, this.getText(R.string.alert_cancel_button_text).toString()).show();
    }

    private void startUnbindAllWatch() {
        // Passes the third-party nickname and type; a RESULT_OK under request 1 retries
        // bindWithThirdUser.
        Intent intent = new Intent(this, UnbindAllWatchActivity.class);
        intent.putExtra("thnickname", thirdUser.getNickname());
        intent.putExtra("thtype", thirdUser.getType());
        startActivityForResult(intent, 1);
    }

    @Override
    protected void prepareViews() {
        // Action 1 completes the login through loginHelper. Actions 2 and 3 clear loading and show
        // different failure toasts. Action 4 opens the unbind-all screen. Other actions are
        // ignored.
        loginRequest = new LoginPresenter(this.getMyApp(), new OnResultListener2() {
            @Override
            public void onResult(int action) {
                switch(action) {
                    case 1:
                        loginHelper.onLoginSuccess();
                        loginHelper.finishLogin();
                        break;
                    case 2:
                        dismissLoading();
                        ToastUtil3.showToast(BindAccountLoginActivity.this, getText(R.string.login_failed).toString(), Toast.LENGTH_SHORT);
                        break;
                    case 3:
                        dismissLoading();
                        ToastUtil3.showToast(BindAccountLoginActivity.this, getString(R.string.notification_error), 0);
                        break;
                    case 4:
                        launchUnbindAllWatch(BindAccountLoginActivity.this);
                        break;
                }
            }
        });
    }

    /**
     * Takes whole seconds; total times 1000 gives the length in milliseconds, for example 60
     * seconds gives 60000 ms with a tick every 1000 ms.
     */
    private void startCountDown(int total) {
        this.codeTimer = new CountDownTimer(total * 1000, 1000L) {
            @Override
            public void onFinish() {
                sendCodeButton.setText(R.string.resend_code);
                sendCodeButton.setClickable(true);
                sendCodeButton.setBackgroundResource(R.drawable.shape_rectangle_blue);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms left shows 59. A value of 0 is skipped,
                // leaving the last label in place until onFinish sets the resend text.
                long time = millisUntilFinished / 1000L;
                if(time > 0L) {
                    sendCodeButton.setText(getString(R.string.verify_resend_code, new Object[] {Long.valueOf(time)}));
                }
            }
        };
        codeTimer.start();
    }

    private void updateNextButtonState() {
        if(StrUtil.isMobileNumber(this.phoneNumber3, 2) && PasswordValidator.isValid(verifyCode)){
            nextButton.setClickable(true);
            nextButton.setBackgroundResource(R.drawable.shape_rectangle_green);
        }else{
            nextButton.setClickable(false);
            nextButton.setBackgroundResource(R.drawable.shape_rectangle_green_disable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(codeTimer != null) {
            codeTimer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 3 (password) and 1 (unbind all) both retry the bind on RESULT_OK; any other
        // result for them only clears the loading state.
        if(requestCode == 3 && resultCode == RESULT_OK) {
            bindWithThirdUser();
        } else if(requestCode == 1 && resultCode == RESULT_OK) {
            bindWithThirdUser();
        } else if(requestCode == 3 || requestCode == 1) {
            dismissLoading();
        } else if(requestCode == 2) {
            // Request 2 completes the login whatever the resultCode.
            loginHelper.onLoginSuccess();
            loginHelper.finishLogin();
        } else if(requestCode == 10 && resultCode == RESULT_OK) {
            // Falls back to 86 if the picker returned no "code" extra.
            int code = data.getIntExtra("code", 86);
            countryCode = code;
            countryCodeText.setText("+" + countryCode);
        } else if(requestCode == 20 && resultCode == RESULT_OK) {
            showLoading(getString(R.string.login_doing));
            loginWithThirdAccount();
        }
    }

    /**
     * Static accessors giving code in this package access to private members; launchUnbindAllWatch
     * is how the LoginPresenter listener reaches startUnbindAllWatch.
     */
    static ImageView getClearPhoneButton(BindAccountLoginActivity activity) {
        return activity.clearPhoneButton;
    }

    static Group getPhoneErrorGroup(BindAccountLoginActivity activity) {
        return activity.phoneErrorGroup;
    }

    static TextView getPhoneErrorText(BindAccountLoginActivity activity) {
        return activity.phoneErrorText;
    }

    static Group getTipGroup(BindAccountLoginActivity activity) {
        return activity.tipGroup;
    }

    static void refreshNextButton(BindAccountLoginActivity activity) {
        activity.updateNextButtonState();
    }

    static TextView getSendCodeButton(BindAccountLoginActivity activity) {
        return activity.sendCodeButton;
    }

    static void launchUnbindAllWatch(BindAccountLoginActivity activity) {
        activity.startUnbindAllWatch();
    }

    static ThirdUser getThirdUser(BindAccountLoginActivity activity) {
        return activity.thirdUser;
    }
}
