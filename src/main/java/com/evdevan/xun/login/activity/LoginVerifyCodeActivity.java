/*
 * Runs the phone-number and SMS-code login screen. Edits to the phone and code fields are copied
 * into phoneNumber4 and verifyCode, and each edit re-checks whether the code button and the login
 * button may be pressed. Pressing the code button sends a code request; its outcome comes back as
 * handler messages to onExtraMessage, which on success starts a countdown that keeps the button
 * locked until it ends. Pressing login submits the phone, country code and code. The account check
 * is answered in onVerifyResult and the final login result in the presenter built by prepareViews.
 */
package com.evdevan.xun.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.welderex.wear.AccountRequests;
import com.welderex.wear.CountryCodeHelper;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.LoginPresenter;
import com.welderex.wear.LoginUtils;
import com.welderex.wear.OnResultListener2;
import com.welderex.wear.PasswordValidator;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.ErrorPromptActivity;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.StrUtil;

public class LoginVerifyCodeActivity extends LoginBaseActivity implements View.OnClickListener {
    private ImageView backButton;
    protected TextView passwordLoginLink;
    private CountDownTimer countDownTimer;
    private TextView phoneLabel;
    private EditText phoneInput;
    /**
     * Copy of the phone field, updated on every edit. It starts empty so the validity checks have
     * a string before the first edit.
     */
    private String phoneNumber4 = "";
    /**
     * Copy of the code field, read by updateNextButtonState and sent by submitLogin.
     */
    private String verifyCode = "";
    private EditText codeInput;
    private TextView codeButton;
    private ImageView clearPhoneButton;
    private TextView loginByPasswordLink;
    private Button nextButton;
    protected TextView titleText;
    private Group phoneErrorGroup, phoneEmptyGroup;
    private TextView phoneEmptyText;
    private LoadingDialog2 loadingDialog3;
    private TextView countryCodeText;
    /**
     * Dialing code sent with both requests. The 86 here is only a default: initViews replaces it
     * with the helper's current country, and the picker result can replace it later.
     */
    private int countryCode = 86;
    private ImageView countryCodeArrow;
    private TextView problemLink, agreementText;
    private ImageView agreementCheckBox;

    private void addPhoneListeners() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneNumber4 = s.toString();
                if (TextUtils.isEmpty(phoneNumber4)) {
                    clearPhoneButton.setVisibility(View.GONE);
                } else {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                }
                // Any edit clears stale prompts. INVISIBLE rather than GONE for the empty prompt
                // keeps its space reserved in the layout.
                phoneErrorGroup.setVisibility(View.GONE);
                phoneEmptyGroup.setVisibility(View.INVISIBLE);
                updateNextButtonState();
                // This runs on every edit and keeps the code button locked while a countdown is
                // shown.
                if (StrUtil.isMobileNumber(phoneNumber4, 2) && countDownTimer == null) {
                    codeButton.setClickable(true);

                    codeButton.setBackgroundResource(R.drawable.bg_btn_code);
                } else {
                    // Reached for an invalid number or while a countdown runs; the grey background
                    // marks the disabled state.
                    codeButton.setClickable(false);

                    codeButton.setBackgroundResource(R.drawable.bg_btn_code2);
                }
            }
        });
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field empty shows the please-input prompt. A non-empty field shows
                // nothing here, because format is not checked on blur.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(phoneNumber4)) {
                        phoneEmptyText.setText(R.string.please_input_phone_number);
                        phoneEmptyGroup.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Regaining focus hides the prompt, and requestLayout has the constraint group
                    // laid out again.
                    phoneEmptyGroup.setVisibility(View.INVISIBLE);
                    phoneEmptyGroup.requestLayout();
                }
            }
        });
    }

    private void addCodeListeners() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any code change can enable or disable login, because updateNextButtonState needs
                // both a valid phone and a valid code.
                verifyCode = s.toString();
                updateNextButtonState();
            }
        });
    }

    private void submitLogin() {
        // The loading dialog stays up until a result handler calls dismissLoading; on success the
        // flow continues with it still shown.
        showLoading(getString(R.string.loging));
        // The outcome is routed through the inherited checkAccountCallback rather than a local
        // listener.
        AccountRequests.loginWithVerifyCode(getMyApp(), phoneNumber4, countryCode, verifyCode, checkAccountCallback);
    }

    /**
     * Shared with the back key, so a system back press does the same as the back arrow.
     */
    private void closePage() {
        this.finish();

    }

    private void sendVerifyCode() {
        // The request reports back through handler rather than a callback; onExtraMessage reacts
        // to codes 1001 to 1003.
        AccountRequests.requestVerifyCode(getMyApp(), phoneNumber4, countryCode, handler);
    }

    private void openInputPassword() {
        // The extras keys match those PasswordBaseActivity reads in onCreate, and action login
        // selects the login path after the password is saved.
        Intent intent = new Intent(this, InputPasswordActivity.class);
        intent.putExtra("openid", openId);
        intent.putExtra("uuid", uuid);
        intent.putExtra("accessKey", accessKey);
        intent.putExtra("phoneNumber", phoneNumber4);
        intent.putExtra("action", "login");
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back on the password
        // screen does not return here.
        finish();
    }

    private void startCountDown(int count) {
        // Cancelling an earlier timer keeps two countdowns from writing to the button at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // count is in seconds: 60 gives a 60000 ms timer that ticks every second.
        countDownTimer = new CountDownTimer(count * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long num = millisUntilFinished / 1000;
                // A tick can land less than a second before the end: 800 ms gives num 0. Skipping
                // it avoids showing 0 just before onFinish resets the label.
                if (num == 0) {
                    return;
                }
                codeButton.setText(getString(R.string.verify_code_btn_val, num));
            }

            @Override
            public void onFinish() {
                codeButton.setText(R.string.get_ver_code);
                // Clearing the timer is what lets the phone watcher unlock the button again on
                // later edits.
                countDownTimer = null;
                // The number may have been edited during the countdown, so its validity is checked
                // again here.
                boolean valid = StrUtil.isMobileNumber(phoneNumber4, 2);
                codeButton.setClickable(valid);

                codeButton.setBackgroundResource(valid ? R.drawable.bg_btn_code : R.drawable.bg_btn_code2);
            }
        };
        countDownTimer.start();
    }

    private void updateNextButtonState() {
        // Both watchers call this, so login is clickable only while the latest phone and code both
        // pass.
        if (StrUtil.isMobileNumber(phoneNumber4, 2) && PasswordValidator.isValidVerifyCode(verifyCode)) {
            nextButton.setClickable(true);

            nextButton.setBackgroundResource(R.drawable.selector_next_btn);
        } else {
            nextButton.setClickable(false);

            nextButton.setBackgroundResource(R.drawable.selector_next_btn1);
        }
    }

    private void initViews() {
        passwordLoginLink = findViewById(R.id.password_login_link);
        passwordLoginLink.setText(R.string.password_login);
        passwordLoginLink.setOnClickListener(this);
        // This link is wired but hidden; the visible route to password login is
        // loginByPasswordLink.
        passwordLoginLink.setVisibility(View.GONE);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        titleText = findViewById(R.id.title_text);
        titleText.setText(R.string.phone_number_login);
        phoneInput = findViewById(R.id.phone_input);
        clearPhoneButton = findViewById(R.id.clear_phone_button);
        clearPhoneButton.setOnClickListener(this);
        phoneLabel = findViewById(R.id.phone_label);
        phoneErrorGroup = findViewById(R.id.phone_error_group);
        codeInput = findViewById(R.id.code_input);

        phoneEmptyText = findViewById(R.id.phone_empty_text);
        phoneEmptyGroup = findViewById(R.id.phone_empty_group);
        codeButton = findViewById(R.id.code_button);
        codeButton.setOnClickListener(this);
        addPhoneListeners();
        addCodeListeners();
        nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        // Must follow setOnClickListener, which makes a view clickable. Login starts disabled
        // until both fields are valid.
        nextButton.setClickable(false);
        nextButton.setText(R.string.login);
        loadingDialog3 = new LoadingDialog2(this, R.style.loading_dialog2, new LoadingDialog2.ConfirmCallback() {
            @Override
            public void confirmClick() {

            }
        });
        countryCodeText = findViewById(R.id.country_code_text);
        countryCodeText.setOnClickListener(this);
        // The helper's current country supplies the starting code, and the cast expects the map to
        // hold it under code as an Integer.
        countryCode = (Integer) CountryCodeHelper.getInstance(this).getCurrentCountry().get("code");
        countryCodeText.setText("+" + countryCode);
        countryCodeArrow = findViewById(R.id.country_code_arrow);
        countryCodeArrow.setOnClickListener(this);
        loginByPasswordLink = findViewById(R.id.login_by_password_link);
        loginByPasswordLink.setVisibility(View.VISIBLE);
        loginByPasswordLink.setOnClickListener(this);
        problemLink = findViewById(R.id.problem_link);
        problemLink.setOnClickListener(this);
        agreementText = findViewById(R.id.agreement_text);
        agreementCheckBox = findViewById(R.id.agreement_checkbox);
        // Wires the agreement text and checkbox; the login click checks this state through
        // checkAgreementPrivacyState.
        PromptUtils.dealAgreementPrivacy(getMyApp(), this, agreementText, agreementCheckBox);
    }

    @Override
    protected void onVerifyResult(int resultCode) {
        // Codes come from the account check started by submitLogin. 0 goes on to the full login
        // with the inherited openId and uuid, -121 means the account does not exist, and -150
        // opens the password screen.
        switch (resultCode) {
            case 0:
                // Loading stays visible here; the presenter in prepareViews dismisses it when
                // login fails.
                submitLogin(openId, uuid);
                break;
            case -121:
                dismissLoading();
                ToastUtil3.showToast(this, getString(R.string.account_no_exist));
                break;
            case -150:
                openInputPassword();
                break;
        }
    }

    @Override
    protected void onExtraMessage(Message msg) {
        // 1002 means the code was sent, with the countdown length in seconds in arg1. 1001 means
        // the send was refused and 1003 means a network error; both of these unlock the button so
        // the user can retry.
        switch (msg.what) {
            case 1002:
                // Locked again because a phone edit made while the request was pending, with no
                // timer running, could have unlocked it.
                codeButton.setClickable(false);
                codeButton.setBackgroundResource(R.drawable.bg_btn_code2);
                startCountDown(msg.arg1);
                ToastUtil3.showToast(this, getString(R.string.send_ver_code_success));
                break;
            case 1001:
                ToastUtil3.showToast(this, getString(R.string.send_ver_code_fail));
                codeButton.setClickable(true);

                codeButton.setBackgroundResource(R.drawable.bg_btn_code);
                break;
            case 1003:
                ToastUtil3.showToast(this, getString(R.string.network_error));
                codeButton.setClickable(true);

                codeButton.setBackgroundResource(R.drawable.bg_btn_code);
                break;
        }
    }

    @Override
    protected void prepareViews() {
        // Presenter result codes: 1 is success and continues through loginHelper, 2 is rejected
        // credentials, and 3 is a server error. Both failure cases dismiss loading and show a
        // toast.
        loginRequest = new LoginPresenter(getMyApp(), new OnResultListener2() {
            @Override
            public void onResult(int result) {
                switch (result) {
                    case 1:
                        // Success keeps the loading dialog visible while loginHelper continues the
                        // sign-in.
                        loginHelper.onLoginSucceeded();
                        loginHelper.continueLogin();
                        break;
                    case 2:
                        dismissLoading();
                        ToastUtil3.showToastWithDuration(LoginVerifyCodeActivity.this, getText(R.string.invalid_username_or_password).toString(), 0);
                        break;
                    case 3:
                        dismissLoading();
                        ToastUtil3.showToastWithDuration(LoginVerifyCodeActivity.this, getString(R.string.server_err), 0);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10: country code picker
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                // Falls back to 86 when the picker returns no code extra. Requiring RESULT_OK
                // means a cancelled picker keeps the previous code.
                countryCode = data.getIntExtra("code", 86);
                countryCodeText.setText("+" + countryCode);
            }
        }
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == passwordLoginLink) {
            Intent intent = new Intent(this, LoginPasswordActivity.class);
            startActivity(intent);
            finish();
        } else if (v == codeButton) {
            // Locking before the request stops repeated taps from sending several codes.
            // onExtraMessage unlocks the button on failure or starts the countdown on success.
            codeButton.setClickable(false);
            codeButton.setBackgroundResource(R.drawable.bg_btn_code2);
            // Moving focus to the code field also blurs the phone field, which runs its empty
            // check.
            codeInput.requestFocus();
            sendVerifyCode();
        } else if (v == clearPhoneButton) {
            phoneInput.setText("");
        } else if (v == nextButton) {
            // Login goes on only once the agreement state check passes.
            if (!PromptUtils.checkAgreementPrivacyState(getMyApp(), this)) {
                return;
            }
            LoginUtils.fetchAppVersion(getMyApp());
            // Records the phone as the pending login identity for the inherited login flow before
            // the request starts.
            pendingLoginId = phoneNumber4;
            submitLogin();
        } else if (v == countryCodeArrow || v == countryCodeText) {
            Intent intent = new Intent(this, CountryCodeListActivity.class);
            // Passes the current code to the picker; its answer returns to onActivityResult under
            // request code 10.
            intent.putExtra("code", countryCode);
            startActivityForResult(intent, 10);
        } else if (v == loginByPasswordLink) {
            Intent intent = new Intent(this, LoginPasswordActivity.class);
            // Unlike passwordLoginLink, this does not finish, so pressing back returns to this
            // screen.
            startActivity(intent);
        } else if (v == problemLink) {
            Intent intent = new Intent(this, ErrorPromptActivity.class);
            intent.putExtra("type", "verifycode_bind");
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initViews, which looks up every view by id in this layout.
        setContentView(R.layout.activity_login_with_verify_code);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks that would otherwise keep updating the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (loadingDialog3 != null) {
            loadingDialog3.cancel();
        }
    }
}
