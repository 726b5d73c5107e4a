/*
 * Shared base screen for entering a phone number and an SMS code; subclasses supply initDatas,
 * initListener and submitCode. Editing the phone field stores phone and enables the send button
 * when StrUtil.isMobileNumber(phone, 2) accepts it. Editing the code field stores verifyCode, and
 * submit is enabled only when both checks pass. Sending hands phone, countryCode and handler to
 * AccountRequests.sendSmsCode, and the handler's messages either re-enable the send button or
 * start a countdown. Submit checks the agreement, shows the progress dialog and calls submitCode;
 * the country picker returns a new code through onActivityResult.
 */
package com.evdevan.xun.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.CountryCodeHelper;
import com.welderex.wear.PasswordValidator;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.StrUtil;

public abstract class VerifyCodeBaseActivity extends LoginNormalActivity implements View.OnClickListener {


    /**
     * Created by initHandler, the last step of onCreate, so it is still null while initViews (and
     * with it initDatas) and initListener run.
     */
    protected  Handler handler;
    protected  TextView titleText,tipText;
    private  ImageView backIcon;
    private  EditText phoneInput;
    private  ImageView clearPhoneIcon;
    private  EditText codeInput;
    private TextView sendCodeButton;
    protected Button submitButton;
    protected TextView phoneErrorText;
    protected Group phoneErrorGroup;
    protected View agreementLayout;
    private TextView agreementText;
    private  ImageView agreementCheckIcon;
    /**
     * Copies of the two input fields, updated in afterTextChanged; they start empty rather than
     * null.
     */
    protected  String phone = "",verifyCode = "";
    private  LoadingDialog2 progressDialog;

    /**
     * Starts at 86, is replaced in initViews by the helper's current country, and is replaced
     * again by the picker's result.
     */
    protected int countryCode = 86;
    private ImageView countryArrowIcon;
    protected  TextView countryCodeLabel;
    protected TextView phoneLabel;
    private TextView countryCodeText;

    private  void initHandler(){
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Codes 1001 and 1003 each toast their own message and make the send button
                // clickable again. Code 1002 carries a wait time in arg1, starts the countdown,
                // keeps the button disabled and toasts a wait message.
                switch (msg.what) {
                    case 1001:
                        ToastUtil3.showToast(VerifyCodeBaseActivity.this, getString(R.string.sms_code_send_ok));
                        sendCodeButton.setClickable(true);
                        sendCodeButton.setBackgroundResource(R.drawable.submit_btn_bg);
                        break;
                    case 1003:
                        ToastUtil3.showToast(VerifyCodeBaseActivity.this, getString(R.string.sms_code_send_fail));
                        sendCodeButton.setClickable(true);
                        sendCodeButton.setBackgroundResource(R.drawable.submit_btn_bg);
                        break;
                    case 1002:
                        int waitTime = msg.arg1;
                        startCountDown(waitTime);
                        sendCodeButton.setClickable(false);
                        sendCodeButton.setBackgroundResource(R.drawable.submit_btn_disable_bg);
                        ToastUtil3.showToast(VerifyCodeBaseActivity.this, getString(R.string.sms_code_wait_for_send));
                        break;
                }
            }
        };
    }



    private void sendVerifyCode() {
        AccountRequests.sendSmsCode(getMyApp(),phone,countryCode,handler);
    }
    private CountDownTimer countDownTimer;
    private void startCountDown(int second) {
        // Counts down second seconds in steps of 1000 ms, e.g. 60 gives 60000 ms. Only the latest
        // timer is kept in the field, so it is the one onDestroy cancels.
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // minute holds whole seconds left, e.g. 59000 ms gives 59; at 0 the label is left
                // unchanged and onFinish resets it.
                long minute = millisUntilFinished / 1000;
                if(minute != 0) {
                    sendCodeButton.setText(getString(R.string.get_verify_code_again, minute));
                }
            }

            @Override
            public void onFinish() {
                // When the count ends, the original label and the enabled look come back and the
                // button becomes clickable.
                sendCodeButton.setText(R.string.get_verify_code);
                sendCodeButton.setClickable(true);
                sendCodeButton.setBackgroundResource(R.drawable.submit_btn_bg);
            }
        }.start();
    }
    /**
     * Runs after each edit of either field; the clickable flag and the background are always set
     * together, and submitButton starts unclickable in initViews.
     */
    private  void updateSubmitButtonState(){
        if(StrUtil.isMobileNumber(phone, 2) && PasswordValidator.isValid(verifyCode)){
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.save_paytype_btn_bg);
        }else{
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.save_paytype_btn_disable_bg);
        }
    }
    /**
     * Protected so subclasses can close the dialog when their submitCode request ends; nothing
     * else in this class closes it except onDestroy.
     */
    protected  void dismissProgressDialog(){
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }
    protected  void showProgressDialog(String msg){
        // Does nothing if the dialog is already showing; unlike the unbind screen, it runs on the
        // calling thread without posting to the UI thread.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setTouchOutsideCancelable(false);
            progressDialog.updateState(1, msg);
            progressDialog.show();
        }
    }
    private void initViews() {
        titleText = findViewById(R.id.title_text);

        backIcon = findViewById(R.id.back_icon);
        backIcon.setOnClickListener(this);
        tipText = findViewById(R.id.tip_text);
        phoneInput = findViewById(R.id.phone_input);
        clearPhoneIcon = findViewById(R.id.clear_phone_icon);
        clearPhoneIcon.setOnClickListener(this);
        codeInput = findViewById(R.id.code_input);
        phoneErrorText = findViewById(R.id.phone_error_text);
        phoneErrorGroup = findViewById(R.id.phone_error_group);
        sendCodeButton = findViewById(R.id.send_code_btn);
        sendCodeButton.setOnClickListener(this);
        initPhoneInput();
        initCodeInput();
        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        submitButton.setClickable(false);
        progressDialog = new LoadingDialog2(this, R.style.progress_dialog, new LoadingDialog2.ConfirmCallback() {
            @Override
            public void confirmClick() {

            }
        });
        countryCodeText = findViewById(R.id.country_code_text);
        countryCodeText.setOnClickListener(this);
        // The helper's current-country map must hold an Integer under "code", or this cast throws.
        countryCode = (Integer)CountryCodeHelper.getInstance(this).getCurrentCountry().get("code");
        countryCodeText.setText("+"+countryCode);
        countryArrowIcon = findViewById(R.id.country_code_arrow);
        countryArrowIcon.setOnClickListener(this);
        countryCodeLabel = findViewById(R.id.country_code_label);
        phoneLabel = findViewById(R.id.phone_label);
        countryCodeLabel.setOnClickListener(this);

        agreementLayout = findViewById(R.id.agreement_layout);
        agreementText = findViewById(R.id.login_agreement_text);
        agreementCheckIcon = findViewById(R.id.check_stat_icon);
        // PromptUtils wires the agreement text and check icon here; checkAgreementPrivacyState
        // reads that state again when submit is pressed.
        PromptUtils.dealAgreementPrivacy(getMyApp(),this, agreementText, agreementCheckIcon);

        // Called last, so subclass setup can use every view found above.
        initDatas();
    }

    private  void initPhoneInput() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit hides the error line, re-evaluates submit, and sets the send button's
                // enabled state from the same mobile-number check.
                phone = editable.toString();
                if(TextUtils.isEmpty(phone)){
                    clearPhoneIcon.setVisibility(View.GONE);
                }else{
                    clearPhoneIcon.setVisibility(View.VISIBLE);
                }
                phoneErrorGroup.setVisibility(View.INVISIBLE);
                updateSubmitButtonState();
                if(StrUtil.isMobileNumber(phone, 2)){
                    sendCodeButton.setClickable(true);
                    sendCodeButton.setBackgroundResource(R.drawable.submit_btn_bg);
                }else{
                    sendCodeButton.setClickable(false);
                    sendCodeButton.setBackgroundResource(R.drawable.submit_btn_disable_bg);
                }
            }
        });
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field while it is empty shows the phone_num text as an error;
                // focusing it again hides the error and requests a fresh layout.
                if(!hasFocus){
                    if(TextUtils.isEmpty(phone)){
                        phoneErrorText.setText(R.string.phone_num);
                        phoneErrorGroup.setVisibility(View.VISIBLE);
                    }
                }else {
                    phoneErrorGroup.setVisibility(View.INVISIBLE);
                    phoneErrorGroup.requestLayout();
                }

            }
        });
    }
    private  void initCodeInput() {

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                verifyCode = editable.toString();
                updateSubmitButtonState();
            }
        });
    }



    /**
     * Called after the agreement check passes and the progress dialog is shown.
     */
    public abstract void submitCode();
    public abstract void initDatas();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the one used to open the country picker; a result without a
        // "code" extra falls back to 86.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            countryCode= data.getIntExtra("code",86);
            countryCodeText.setText("+"+countryCode);
        }
    }

    @Override
    public void onClick(View view) {
        if(view == backIcon){
            finish();
        }else if(view == clearPhoneIcon){
            phoneInput.setText("");
        }else if(view == sendCodeButton){

            // The button is disabled before the request so a second tap cannot send again. It
            // becomes clickable again on handler message 1001 or 1003, when the countdown
            // finishes, or after an edit that leaves a valid phone number.
            sendCodeButton.setClickable(false);
            sendCodeButton.setBackgroundResource(R.drawable.submit_btn_disable_bg);
            codeInput.requestFocus();
            sendVerifyCode();
        }else if(view == submitButton){
            // If the agreement has not been accepted, nothing is shown and submitCode is not
            // called.
            if(!PromptUtils.checkAgreementPrivacyState(getMyApp(), this )){
                return;
            }
            showProgressDialog(getString(R.string.verifying));
            submitCode();
        }else if(view == countryArrowIcon || view == countryCodeText ){
            Intent intent=new Intent(this, CountryCodeListActivity.class);
            intent.putExtra("code",countryCode);
            startActivityForResult(intent, 10);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        // Views, and with them initDatas, come first, then the subclass listeners, then the
        // handler that send requests report to.
        initViews();
        initListener();
        initHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the button, and closes the dialog so it does
        // not outlive the activity.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }
    public abstract void initListener();
}
