/*
 * Collects where the refund for a returned transit card should go, then hands the card to
 * CardReturnActivity. onCreate shows the progress dialog and queries refund channels on a worker
 * thread, and loadRefundChannels then posts setupAccountMode to the UI thread, which picks one of
 * two modes. When Alipay is installed and an authorization-mode channel exists, the user
 * authorizes through Alipay: loadAuthInfo fetches the request, then doAlipayAuth authorizes and
 * binds the result. Otherwise the user types an account number, a name and a phone number. Both
 * modes set submitEnabled through updateSubmitButton, and a submit click confirms in a dialog
 * before submitReturn attaches the refund details to the card and moves on.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alipay.sdk.app.AuthTask;
import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.miui.tsmclient.entity.RefundAuthorizationInfo;
import com.miui.tsmclient.entity.RefundChannelInfo;
import com.miui.tsmclient.entity.ReturnCardPayAccountExtra;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.sesdk.RefundAuthorizationOperation;
import com.miui.tsmclient.sesdk.SeCard;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.utils.alipayLoginUtil.AuthResult;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

public class CardReturnAccountActivity extends NfcNormalActivity {
    /**
     * Read from the app's curSelectTransCard in onCreate and written back there in submitReturn,
     * so the next screen receives the same card.
     */
    SeCard card;
    /**
     * Overwritten in onCreate by the "reasonCode" intent extra and copied into the submitted
     * bundle under KEY_RETURN_CARD_REASON_CODE.
     */
    String reasonCode = "0";
    boolean aliPayInstalled;
    RefundAuthorizationOperation authOperation;
    /**
     * Together with aliPayInstalled this selects the mode. Both must be true for Alipay mode, and
     * the submit click and submitReturn test the same pair again, so neither may change after
     * setupAccountMode.
     */
    boolean authChannelAvailable = false;
    /**
     * Set only after Alipay authorization reports success, and sent as the payout account in
     * Alipay mode.
     */
    String authCode;
    TextView titleText;
    TextView aliPayHintText;
    ConstraintLayout aliPayLayout;
    TextView authStatusText;
    /**
     * Request string passed to AuthTask.authV2. It stays null until loadAuthInfo receives a
     * non-empty value, and onAlipayAuthClick ignores taps until then.
     */
    String authorizationInfo;
    TextView authTipText;
    TextView authActionText;
    private EditText nameInput;
    private EditText accountNumberInput;
    private EditText phoneInput;
    private Button submitButton;
    /**
     * Gates what the submit click does. It never disables the button itself; it only changes the
     * button's look through updateSubmitButton.
     */
    boolean submitEnabled = false;
    /**
     * The first channel reported in authorization mode, or null when there is none, in which case
     * manual entry is used.
     */
    RefundChannelInfo authChannel=null;
    View clearAccountNumberButton;
    View clearNameButton;
    View clearPhoneButton;
    View bottomLayout;
    View topLayout;

    /**
     * Shows a field's clear button when that field gains focus with text in it, and hides it when
     * focus is lost, so only the focused field can show its clear button. The field is identified
     * by its view id.
     */
    View.OnFocusChangeListener focusChangeListener = (view, b) -> {
        if(b){
            if(!TextUtils.isEmpty(((EditText)view).getText().toString())){
                if(view.getId() == R.id.et_account_number){
                    clearAccountNumberButton.setVisibility(View.VISIBLE);
                }else if(view.getId() == R.id.et_name){
                    clearNameButton.setVisibility(View.VISIBLE);
                }else if(view.getId() == R.id.et_phone){
                    clearPhoneButton.setVisibility(View.VISIBLE);
                }
            }
        }else{
            if(view.getId() == R.id.et_account_number){
                clearAccountNumberButton.setVisibility(View.GONE);
            }else if(view.getId() == R.id.et_name){
                clearNameButton.setVisibility(View.GONE);
            }else if(view.getId() == R.id.et_phone){
                clearPhoneButton.setVisibility(View.GONE);
            }
        }
    };
    /**
     * One watcher is shared by all three manual-entry fields. It refreshes the clear button of the
     * focused field and enables submit only when all three fields are non-empty; for example, with
     * the phone still empty, submit stays disabled.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // All three values are read again on every change because a single watcher serves
            // every field.
            String phone = phoneInput.getText().toString();
            String accountNumber = accountNumberInput.getText().toString();
            String name = nameInput.getText().toString();
            if(phoneInput.hasFocus()){
                clearPhoneButton.setVisibility(!TextUtils.isEmpty(phone)?View.VISIBLE:View.GONE);
            }else if(accountNumberInput.hasFocus()){
                clearAccountNumberButton.setVisibility(!TextUtils.isEmpty(accountNumber)?View.VISIBLE:View.GONE);
            }else if(nameInput.hasFocus()){
                clearNameButton.setVisibility(!TextUtils.isEmpty(name)?View.VISIBLE:View.GONE);
            }
            updateSubmitButton(!phone.isEmpty() && !accountNumber.isEmpty() && !name.isEmpty());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Builds the filter chain for the name (32 characters) and the account number (16 characters):
     * a length cap, rejection of a single space, then rejection of text containing characters
     * outside an allowed set. A rejected insertion is replaced by an empty string.
     */
    private InputFilter[] createInputFilters(int maxLength) {
        return new InputFilter[]{
            new InputFilter.LengthFilter(maxLength),
            (source, start, end, dest, dstart, dend) -> filterSpace(source, start, end, dest, dstart, dend),
            (source, start, end, dest, dstart, dend) -> filterInvalidChars(source, start, end, dest, dstart, dend)
        };
    }

    /**
     * Runs on the UI thread after the channel query. The Alipay branch hides the manual fields,
     * looks up the authorization views and loads the authorization request in the background,
     * leaving the progress dialog open until loadAuthInfo finishes. The manual branch dismisses
     * the dialog at once and wires up the watchers, focus listeners and clear buttons. In both
     * modes the top, bottom, title and submit views first become visible here.
     */
    private void setupAccountMode() {
        if (aliPayInstalled && authChannelAvailable) {
            accountNumberInput.setVisibility(View.GONE);
            nameInput.setVisibility(View.GONE);
            phoneInput.setVisibility(View.GONE);
            aliPayHintText.setVisibility(View.VISIBLE);
            aliPayLayout.setVisibility(View.VISIBLE);
            titleText.setText(R.string.alipay_title);
            authStatusText = (TextView) findViewById(R.id.auth_status_text);
            authTipText = (TextView) findViewById(R.id.auth_tip_text);
            authActionText = (TextView) findViewById(R.id.auth_status_action);
            authActionText.setOnClickListener(view -> onAlipayAuthClick(view));
            runOnBackground(() -> loadAuthInfo());
        } else {
            pd.dismiss();
            accountNumberInput.setVisibility(View.VISIBLE);
            nameInput.setVisibility(View.VISIBLE);
            phoneInput.setVisibility(View.VISIBLE);
            aliPayHintText.setVisibility(View.GONE);
            aliPayLayout.setVisibility(View.GONE);
            titleText.setText(R.string.return_account);
            // These listeners are attached only in manual mode, so in Alipay mode submitEnabled
            // changes only through the authorization result.
            accountNumberInput.addTextChangedListener(inputWatcher);
            nameInput.addTextChangedListener(inputWatcher);
            phoneInput.addTextChangedListener(inputWatcher);
            accountNumberInput.setOnFocusChangeListener(focusChangeListener);
            nameInput.setOnFocusChangeListener(focusChangeListener);
            phoneInput.setOnFocusChangeListener(focusChangeListener);
            clearAccountNumberButton.setOnClickListener(v -> clearAccountNumber(v));
            clearNameButton.setOnClickListener(v -> clearName(v));
            clearPhoneButton.setOnClickListener(v -> clearPhone(v));
        }
        bottomLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
    }

    /**
     * Returning null keeps the insertion and returning an empty string drops it. Only an insertion
     * that is exactly one space is dropped: typing a space is blocked, but pasting "a b" passes
     * this filter.
     */
    private static CharSequence filterSpace(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return TextUtils.equals(source, " ") ? "" : null;
    }

    /**
     * Drops the whole insertion if any character in source falls outside the listed ranges, which
     * also covers control characters other than CR and LF. Returning null accepts the insertion
     * unchanged.
     */
    private static CharSequence filterInvalidChars(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return Pattern.compile("[^\\u0020-\\u007E\\u00A0-\\u00BE\\u2E80-\\uA4CF\\uF900-\\uFAFF\\uFE30-\\uFE4F\\uFF00-\\uFFEF\\u2000-\\u201f\\r\\n]")
                .matcher(source).find() ? "" : null;
    }

    /**
     * Runs on a worker thread after setupAccountMode has chosen Alipay mode. On success with
     * result code 0 it stores the authorization request from the first data item and dismisses the
     * dialog. Any other outcome goes to showErrorMessage on the UI thread, which also dismisses
     * the dialog and keeps submit disabled.
     */
    private void loadAuthInfo() {

        BaseResponse authorizationInfoResponse = authOperation.getAuthInfo(authChannel);
        LogUtil.i("CardReturnAccountActivity", "initAuthView: " + authorizationInfoResponse.mResultCode + "  " + authorizationInfoResponse.mMsg);
        if(authorizationInfoResponse.isSuccess() && authorizationInfoResponse.mResultCode == 0){
            String info = ((RefundAuthorizationInfo) authorizationInfoResponse.mDatas[0]).getAuthorizationInfo();
            LogUtil.i("CardReturnAccountActivity", "onCreate: RefundAuthorizationInfo " +info);
            // An empty value leaves authorizationInfo null, so the authorization tap keeps doing
            // nothing.
            if(!TextUtils.isEmpty(info)){
                authorizationInfo = info;
            }
            runOnBackground(() -> hideProgress());
        }else{
            runOnUiThread(() -> showErrorMessage(authorizationInfoResponse));
        }
    }

    private void clearAccountNumber(View view) {
        accountNumberInput.setText("");
    }

    private void clearName(View view) {
        nameInput.setText("");
    }

    private void clearPhone(View view) {
        phoneInput.setText("");
    }

    /**
     * Called on the UI thread with the bind response. Only success together with result code 0
     * enables submit; anything else marks the authorization as failed and keeps submit disabled.
     */
    private void onBindResult(BaseResponse result) {
        if(result.isSuccess() && result.mResultCode==0) {
            updateSubmitButton(true);
            authStatusText.setText(R.string.alipay_auth_success);
            authActionText.setText(R.string.alipay_auth_resume);
        }else{
            updateSubmitButton(false);
            authStatusText.setText(R.string.alipay_auth_failed);
            authActionText.setText(R.string.alipay_auth_cancel);
        }
    }
    private void onAuthFailed() {
        updateSubmitButton(false);
        authStatusText.setText(R.string.alipay_auth_failed);
        authActionText.setText(R.string.alipay_auth_cancel);
    }


    /**
     * Runs on a worker thread because authV2 returns its result synchronously. Success requires
     * both result status "9000" and result code "200". The auth code is then bound to the chosen
     * channel, still on this thread, and the outcome is posted to the UI thread.
     */
    private void doAlipayAuth() {
        Map<String, String> result = new AuthTask(this).authV2(authorizationInfo, true);
        AuthResult authResult = new AuthResult(result, true);
        if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
            authCode = authResult.getAuthCode();

            BaseResponse menu = authOperation.bindAuthorization(authChannel, authCode);
            LogUtil.i("CardReturnAccountActivity", "bindAuthorization "+menu.mResultCode+" "+menu.mMsg);
            runOnUiThread(() -> onBindResult(menu));
        }else{
            LogUtil.i("CardReturnAccountActivity", "authV2 onFailure: ");
            runOnUiThread(() -> onAuthFailed());
        }
    }

    /**
     * A tap before loadAuthInfo has stored a request string does nothing.
     */
    private void onAlipayAuthClick(View view) {
        if (!TextUtils.isEmpty(authorizationInfo)) {
           runOnBackground(()->doAlipayAuth());
        }
    }

    private void hideProgress(){
        pd.dismiss();
    }

    /**
     * Result code 1608 shows the fixed network_request_exception string; any other code shows the
     * response's mMsg.
     */
    private void showErrorMessage(BaseResponse refundChannelInfo){
        pd.dismiss();
        if (refundChannelInfo.mResultCode == 1608) {
            ToastUtil3.showToast(CardReturnAccountActivity.this,getString(R.string.network_request_exception));
        } else {
            ToastUtil3.showToast(CardReturnAccountActivity.this,refundChannelInfo.mMsg);
        }
        updateSubmitButton(false);
    }


    /**
     * Filter for the phone field. Deletions, which have an empty replacement, are always accepted.
     * Otherwise the inserted slice must be digits only or it is dropped whole; for example,
     * pasting "138a" inserts nothing.
     */
    private static CharSequence filterDigits(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String filtered = source.subSequence(start, end).toString();
        if (filtered.isEmpty()) {
            return null;
        }
        Pattern pattern = Pattern.compile("^[0-9]+$");
        return pattern.matcher(filtered).matches() ? null : "";
    }

    /**
     * Runs on a worker thread and takes the first channel in the list that reports authorization
     * mode. If the query fails or no channel qualifies, authChannelAvailable stays false and
     * manual entry is used. setupAccountMode is posted in every case, so the form is always shown.
     */
    private void loadRefundChannels() {
        BaseResponse refundChannelInfoResponse = authOperation.queryRefundChannels();

        if(refundChannelInfoResponse.isSuccess()){
            for(Object item : (ArrayList) refundChannelInfoResponse.mDatas[0]){
                RefundChannelInfo refundChannelInfo = (RefundChannelInfo) item;
                LogUtil.i("CardReturnAccountActivity", "onCreate: "+refundChannelInfo.getChannelName()+"  "+refundChannelInfo.getMode());
                if(refundChannelInfo.isAuthMode()){
                    authChannelAvailable = true;
                    authChannel = refundChannelInfo;
                    break;
                }
            }
        }

        runOnUiThread(()-> setupAccountMode());
    }

    /**
     * Builds the payout extras from the Alipay auth code in Alipay mode, or from the three typed
     * fields otherwise, and adds reasonCode. The extras are attached to the card, which is
     * published again through curSelectTransCard for CardReturnActivity to read. finish() keeps
     * this screen off the back stack.
     */
    private void submitReturn() {
        ReturnCardPayAccountExtra extra;
        if(aliPayInstalled && authChannelAvailable){
            extra = new ReturnCardPayAccountExtra(ReturnCardPayAccountExtra.PAY_ACCOUNT_TYPE_ALIPAY,authCode);
        }else{
            String accountNumber = accountNumberInput.getText().toString();
            String name = nameInput.getText().toString();
            String phone = phoneInput.getText().toString();
            extra = new ReturnCardPayAccountExtra(accountNumber, name, phone);
        }
        Bundle bundle = extra.toBundle();
        bundle.putString(ReturnCardPayAccountExtra.KEY_RETURN_CARD_REASON_CODE, reasonCode);

        card.addExtras(bundle);
        getMyApp().curSelectTransCard = card;
        Intent intent = new Intent(CardReturnAccountActivity.this, CardReturnActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Records the flag and restyles the button. The button stays clickable so that the click
     * handler can say what is missing.
     */
    private void updateSubmitButton(boolean enabled) {
        submitEnabled = enabled;
        if (enabled) {
            submitButton.setTextColor(getColor(R.color.white));
            submitButton.setBackgroundResource(R.drawable.add_dialog_sentence);
        } else {
            submitButton.setTextColor(getColor(R.color.tv_news));
            submitButton.setBackgroundResource(R.drawable.login_bnt_bgf);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_return_account);

        StatusBarUtil.changeStatusBarColor(this,getColor(R.color.white));

        findViewById(R.id.title_back).setOnClickListener(view -> {finish();});

        // The previous screen must already have stored the card in curSelectTransCard; the
        // authorization operation below is built from it.
        card = getMyApp().curSelectTransCard;
        reasonCode = getIntent().getStringExtra("reasonCode");
        aliPayInstalled = ToolUtils.isAliPayInstalled(this);

        bottomLayout = findViewById(R.id.ll_card_return);
        topLayout = findViewById(R.id.title_layout);
        accountNumberInput = (EditText) findViewById(R.id.et_account_number);

        nameInput = (EditText) findViewById(R.id.et_name);
        nameInput.setFilters(createInputFilters(32));
        accountNumberInput.setFilters(createInputFilters(16));
        phoneInput = (EditText) findViewById(R.id.et_phone);
        // The phone field accepts at most 11 characters, and digits only.
        InputFilter tmpInput[]={new InputFilter.LengthFilter(11),
                (source, start, end, dest, dstart, dend) -> filterDigits(source, start, end, dest, dstart, dend)};
        phoneInput.setFilters(tmpInput);
        aliPayHintText = (TextView) findViewById(R.id.alipay_hint_text);
        aliPayLayout = (ConstraintLayout) findViewById(R.id.alipay_layout);
        titleText = (TextView) findViewById(R.id.tv_edit_title);
        clearAccountNumberButton = findViewById(R.id.clear_account_number_button);
        clearNameButton = findViewById(R.id.clear_name_button);
        clearPhoneButton = findViewById(R.id.clear_phone_button);

        authOperation = new RefundAuthorizationOperation(card);

        // The dialog is dismissed by setupAccountMode in manual mode, or by loadAuthInfo or
        // showErrorMessage in Alipay mode.
        pd.show();
        runOnBackground(() -> loadRefundChannels());

        submitButton = (Button) findViewById(R.id.btn_return);
        submitButton.setOnClickListener(view -> {
            if (submitEnabled) {
                // The phone format is checked only in manual mode. It must be 11 digits, starting
                // with 1 and with a second digit from 3 to 9: 13812345678 passes, while
                // 12812345678 shows phone_number_error.
                if((!aliPayInstalled || !authChannelAvailable)
                        && (!phoneInput.getText().toString().matches("^1[3-9]\\d{9}$"))) {
                    ToastUtil3.showToast(getApplicationContext(), getString(R.string.phone_number_error));
                }else {
                    // The left button's text depends on the mode. Only the right button is given
                    // an action, and that action calls submitReturn.
                    String cancelText = aliPayInstalled && authChannelAvailable ? getString(R.string.alipay_return) : getString(R.string.cancel_return);
                    new MiCustomDialog.Builder(this)
                            .setTitle(getString(R.string.confirm_return))
                            .setTvContent(getString(R.string.can_not_undo))
                            .setRightText(getString(R.string.continue_return))
                            .setLeftText(cancelText)
                            .setClickListener(new MiCustomDialog.OnClickListener() {
                                @Override
                                public void onRightClick() {
                                    submitReturn();
                                }
                            })
                            .setTouchOutsideCancel(false)
                            .create()
                            .show();
                }
            } else {
                // In Alipay mode a tap while submit is disabled shows nothing. In manual mode a
                // toast names the first empty field, checked in the order account number, name,
                // phone.
                if(!aliPayInstalled || !authChannelAvailable){
                    String accountNumber = accountNumberInput.getText().toString();
                    String name = nameInput.getText().toString();
                    String phone = phoneInput.getText().toString();
                    if (TextUtils.isEmpty(accountNumber)) {
                        ToastUtil3.showToast(this, getString(R.string.please_input_account_number));
                    } else if (TextUtils.isEmpty(name)) {
                        ToastUtil3.showToast(this, getString(R.string.please_input_name));
                    } else {
                        ToastUtil3.showToast(this, getString(R.string.please_input_phone_number));
                    }
                }

            }
        });
    }
}
