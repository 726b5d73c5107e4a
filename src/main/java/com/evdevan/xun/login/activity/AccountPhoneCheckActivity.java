/*
 * Checks the signed-in account's phone number by sending it a code and verifying what the user
 * types, then opens AccountPhoneModifyActivity or ResetPasswordActivity depending on the "type"
 * extra. initViews reads the number from the app object and the country code from
 * CountryCodeHelper once, and a watcher on the code field keeps verifyCode current and enables
 * submit only for an accepted code. Tapping the send button disables it, and onExtraMessage
 * re-enables it on failure or timeout or starts a countdown that re-enables it when it ends.
 * Submitting sends number, country code and code to checkLoginPhoneCode, and onVerifyResult acts
 * on the outcome.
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
import com.welderex.wear.PasswordValidator;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.ErrorPromptActivity;

/**
 * 验证手机号码是否正确（修改手机号码、修改密码）
 */
public class AccountPhoneCheckActivity extends LoginBaseActivity implements View.OnClickListener{
    private ImageView backButton;
    private Button submitButton;
    private TextView tipView,getCodeButton;
    protected TextView helpView;
    private CountDownTimer countDownTimer;
    private EditText codeEdit;
    /**
     * Set from the "type" extra in initData; only "type_modify_phone" leads to the phone-change
     * screen, and any other value, null included, leads to password reset.
     */
    private String actionType;
    /**
     * Starts empty and is replaced in initViews by the app's login number; an empty number keeps
     * submit disabled whatever code is typed.
     */
    private String phoneNumber2 ="";
    /**
     * Mirrors the code field's text; the watcher rewrites it on every edit.
     */
    private String verifyCode="";
    /**
     * Overwritten in initViews from CountryCodeHelper, so 86 holds only until then.
     */
    private int countryCode=86;
    private LoadingDialog2 loadingDialog2;
    private TextView countryCodeView,phoneNumberView;
    private Group group;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_account_modify_pwd);
        initViews();
        initData(getIntent());
    }

    private void initViews(){
        backButton=findViewById(R.id.back_ib);
        backButton.setOnClickListener(this);
        phoneNumberView=findViewById(R.id.phone_input_et);
        phoneNumber2=getMyApp().getLoginPhoneNumber();
        phoneNumberView.setText(phoneNumber2);
        countryCodeView=findViewById(R.id.regionSelectTv);
        // The "code" entry must be a non-null Integer, because the cast result is unboxed into the
        // int field.
        countryCode=(Integer) CountryCodeHelper.getInstance(AccountPhoneCheckActivity.this).getCountryInfo().get("code");
        countryCodeView.setText("+"+countryCode);
        codeEdit=findViewById(R.id.code_input_et);
        tipView=findViewById(R.id.tips);
        group=findViewById(R.id.code_group);
        getCodeButton=findViewById(R.id.send_auth_code_btn);
        // The send button starts enabled; it is disabled on tap and enabled again by a failed or
        // timed-out send or by the end of the countdown.
        getCodeButton.setClickable(true);
        getCodeButton.setBackgroundResource(2131231467);
        getCodeButton.setOnClickListener(this);
        addCodeWatcher();
        helpView=findViewById(R.id.help);
        helpView.setOnClickListener(this);
        submitButton = findViewById(R.id.account_register_submit_btn);
        submitButton.setOnClickListener(this);
        // Submit starts disabled until updateSubmitButton sees a non-empty number and a code that
        // PasswordValidator.isValidCode accepts.
        submitButton.setClickable(false);
        submitButton.setText(R.string.account_register_step_5);
        loadingDialog2 = new LoadingDialog2(AccountPhoneCheckActivity.this, R.style.custom_dialog, new LoadingDialog2.ConfirmCallback() {
            @Override
            public void confirmClick() {

            }
        });
    }

    @Override
    protected void prepareViews() {
    }

    @Override
    protected void onVerifyResult(int result) {
        // Only -121 and 0 are acted on here; on 0 the next screen depends on actionType.
        if (result == -121) {
            // wrong verification code
            dismissLoading();
            ToastUtil3.showToast(this, getString(R.string.account_register_code_2));
        }else if(result == 0) {
            // Constant first, so a null actionType falls to the password-reset branch instead of
            // throwing.
            if("type_modify_phone".equals(actionType)) {
                Intent intent = new Intent(this, AccountPhoneModifyActivity.class);
                startActivity(intent);
            }else{
                openResetPassword();
            }
            // Finishing after starting the next screen removes this check from the back stack, so
            // Back does not return to it.
            finish();
        }
    }

    @Override
    protected void onExtraMessage(Message msg) {
        switch(msg.what){
            case 1001: // sending the code failed
                ToastUtil3.showToast(AccountPhoneCheckActivity.this, getString(R.string.code_failed));
                getCodeButton.setClickable(true);
                getCodeButton.setBackgroundResource(2131231467);
                break;
            case 1003: // sending the code timed out
                ToastUtil3.showToast(AccountPhoneCheckActivity.this, getString(R.string.code_timeout));
                getCodeButton.setClickable(true);
                getCodeButton.setBackgroundResource(2131231467);
                break;
            case 1002: // code sent, arg1 holds the wait in seconds
                getCodeButton.setClickable(false);
                getCodeButton.setBackgroundResource(2131231468);
                // For example arg1 = 60 starts a 60-second countdown that updates the button label
                // about once a second.
                startCountDown((int) msg.arg1);
                ToastUtil3.showToast(AccountPhoneCheckActivity.this, getString(R.string.code_send_ok));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if(view == backButton){
            finish();
        }else if(view == getCodeButton){
            // Disabled before the request goes out, so further taps cannot send more codes while
            // the reply is pending.
            getCodeButton.setClickable(false);
            getCodeButton.setBackgroundResource(2131231468);
            codeEdit.requestFocus();
            requestVerifyCode();
        }else if(view == submitButton){
            pendingLoginId=phoneNumber2;
            submitVerifyCode();
        }else if(view==helpView){
            Intent intent = new Intent(this, ErrorPromptActivity.class);
            intent.putExtra("type", "verifycode_modify_phone");
            startActivity(intent);
        }
    }

    private void addCodeWatcher(){
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit copies the text and re-evaluates submit, so clearing or shortening
                // the code disables the button again.
                verifyCode=s.toString();
                updateSubmitButton();
            }
        });
    }

    private void initData(Intent intent){
        actionType=intent.getStringExtra("type");
    }

    private void submitVerifyCode(){
        showLoading(getString(R.string.account_file_tips));
        // The result goes to the inherited checkAccountCallback; the loading shown above is
        // dismissed in onVerifyResult when the result is -121.
        AccountRequests.checkLoginPhoneCode(getMyApp(), phoneNumber2, countryCode, verifyCode, checkAccountCallback);
    }

    private void requestVerifyCode(){
        // Passes the inherited handler; messages 1001 to 1003 in onExtraMessage cover the outcomes
        // of a send.
        AccountRequests.sendVerifyCode(getMyApp(), phoneNumber2, countryCode, handler);
    }

    private void openResetPassword(){
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        // Passes the login id, union id and access key from the app object together with the
        // checked number, and sets action to "modify".
        intent.putExtra("openid", getMyApp().getLoginId());
        intent.putExtra("uuid", getMyApp().getLastUnionId());
        intent.putExtra("accessKey", getMyApp().getAccesskey());
        intent.putExtra("phoneNumber", phoneNumber2);
        intent.putExtra("action", "modify");
        startActivity(intent);
    }

    private void startCountDown(int time){
        // time is in seconds and converted to milliseconds with a one-second interval; time = 60
        // gives 60000 ms and about 60 ticks.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long s = millisUntilFinished / 1000;
                // A zero-second label is never shown; onFinish replaces the text with the resend
                // label instead.
                if (s != 0) {
                    getCodeButton.setText(getString(R.string.account_code_tips2, s));
                }
            }
            @Override
            public void onFinish() {
                // Restores the same enabled state as after a failed or timed-out send.
                getCodeButton.setText(R.string.account_code_tips3);
                getCodeButton.setClickable(true);
                getCodeButton.setBackgroundResource(2131231467);
            }
        }.start();
    }

    private void updateSubmitButton(){
        // TextUtils.isEmpty treats null and "" alike, so a missing login number keeps submit
        // disabled whatever the code.
        if(!TextUtils.isEmpty(phoneNumber2)&& PasswordValidator.isValidCode(verifyCode)){
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(2131231748);
        }else{
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(2131231749);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // destroyed.
        if(countDownTimer!=null) countDownTimer.cancel();
        // Closes the loading dialog so it does not stay attached to the destroyed activity.
        if(loadingDialog2!=null) loadingDialog2.cancel();
    }
}
