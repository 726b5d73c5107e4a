/*
 * Provides the shared two-field password screen used to set a password in the login, bind or
 * modify flows. onCreate reads the account identifiers and the action from the intent, builds the
 * views, attaches watchers and then lets the subclass fill in screen data through initDatas. Both
 * fields are copied into password and confirmPassword and checked as the user types, and the next
 * button unlocks only when they match and pass validation. Submitting sends the password with
 * openId, uuid and accessKey. The reply is posted to the inherited handler as message 18, 19 or 20
 * by action, or as 1 on failure.
 */
package com.evdevan.xun.login.activity;

import android.os.Bundle;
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
import com.welderex.wear.LoginPresenter;
import com.welderex.wear.PasswordValidator;
import com.welderex.wear.ResponseCallback;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.OnResultListener2;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.PromptUtils;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public abstract class PasswordBaseActivity extends LoginBaseActivity implements View.OnClickListener {
    private ImageView backButton;
    protected EditText passwordInput;
    protected ImageView passwordVisibilityButton;
    private ImageView clearPasswordButton;
    private TextView errorText;
    private Group errorGroup;
    protected TextView titleText;
    protected Button nextButton;
    /**
     * Set from the action extra. login, bind and modify choose the handler message after a
     * successful save, and modify also relabels the screen.
     */
    protected String action;
    /**
     * Text of passwordInput; onClick reads it again from the field before submitting.
     */
    protected String password = "";
    private ImageView clearConfirmButton;
    protected EditText confirmPasswordInput;
    protected ImageView confirmVisibilityButton;
    private TextView agreementText;
    private ImageView agreementCheckBox;

    protected abstract void initDatas();

    /**
     * Text of confirmPasswordInput, and the value the next button's validity check tests.
     */
    protected String confirmPassword = "";

    /**
     * Runs when the confirm field loses focus. It uses the full-password check rather than the
     * per-keystroke check in validatePassword.
     */
    private void updateConfirmError() {
        if (!PasswordValidator.isValidPassword(confirmPassword)) {
            errorText.setText(R.string.password_length_requirement);
            errorGroup.setVisibility(View.VISIBLE);
        } else {
            errorGroup.setVisibility(View.INVISIBLE);
            errorGroup.requestLayout();
        }
    }

    private void validatePassword(boolean checkClear, String completeText) {
        if (checkClear) {
            // The password field's text must be a prefix of the confirm text, so a mismatch shows
            // as soon as it is typed. With confirm abc123, password abc passes and abd fails. An
            // empty password passes, since every string starts with the empty one.
            if (!confirmPassword.startsWith(password)) {
                errorText.setText(R.string.password_clear_requirement);
                errorGroup.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached only if the prefix check passed, so just one error message shows at a time.
        String text = completeText;
        if (!PasswordValidator.isValidPasswordInput(text)) {
            errorText.setText(R.string.password_length_requirement);
            errorGroup.setVisibility(View.VISIBLE);
        } else {
            errorGroup.setVisibility(View.INVISIBLE);
            errorGroup.requestLayout();
        }
    }

    private void addTextWatchers() {
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                confirmPassword = editable.toString();
                if (TextUtils.isEmpty(confirmPassword)) {
                    clearConfirmButton.setVisibility(View.GONE);
                } else {
                    clearConfirmButton.setVisibility(View.VISIBLE);
                }
                // Edits here run only the length check; the prefix check runs from the password
                // field's watcher.
                validatePassword(false, confirmPassword);
                updateNextButtonState();
            }
        });
        confirmPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On blur, the length error shows if the confirm text is not a valid password; on
                // focus, errors are hidden while the user types.
                if (!hasFocus) {
                    updateConfirmError();
                } else {
                    errorGroup.setVisibility(View.INVISIBLE);
                    errorGroup.requestLayout();
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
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
                    clearPasswordButton.setVisibility(View.GONE);
                } else {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                }
                // true adds the prefix check against the confirm text before the length check.
                validatePassword(true, password);
                updateNextButtonState();
            }
        });
    }

    private void togglePasswordVisibility(EditText editText, ImageView button) {
        // Changing the input type can move the caret, so its position is saved and restored
        // afterwards.
        int pos = editText.getSelectionStart();
        // 129: hidden text password, 145: visible text password
        if (editText.getInputType() != 129) {
            // Any type other than 129, including the field's initial one, switches to hidden, and
            // the icon changes to a closed eye.
            editText.setInputType(129);
            button.setImageResource(R.drawable.eye_close);
        } else {
            editText.setInputType(145);
            button.setImageResource(R.drawable.eye_open);
        }
        editText.setSelection(pos);
    }

    private void updateNextButtonState() {
        // Both fields must hold the same valid password: abc123 in both enables next, while a
        // one-character difference disables it.
        if (PasswordValidator.isValidPassword(confirmPassword) && confirmPassword.equals(password)) {
            nextButton.setClickable(true);

            nextButton.setBackgroundResource(R.drawable.selector_next_btn);
        } else {
            nextButton.setClickable(false);

            nextButton.setBackgroundResource(R.drawable.selector_next_btn1);
        }
    }

    private void initViews() {
        titleText = findViewById(R.id.password_title_text);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        confirmPasswordInput = findViewById(R.id.confirm_password_input);
        confirmVisibilityButton = findViewById(R.id.confirm_visibility_button);
        confirmVisibilityButton.setOnClickListener(this);
        clearConfirmButton = findViewById(R.id.clear_confirm_button);
        clearConfirmButton.setOnClickListener(this);
        passwordInput = findViewById(R.id.password_input);
        passwordInput.setHint(R.string.input_confirm_password);
        passwordVisibilityButton = findViewById(R.id.password_visibility_button);
        passwordVisibilityButton.setOnClickListener(this);
        clearPasswordButton = findViewById(R.id.clear_password_button);
        clearPasswordButton.setOnClickListener(this);
        errorText = findViewById(R.id.error_text);
        errorGroup = findViewById(R.id.error_group);
        nextButton = findViewById(R.id.password_next_button);
        nextButton.setOnClickListener(this);
        // Set after setOnClickListener, which would otherwise leave the button clickable before
        // any input.
        nextButton.setClickable(false);
        agreementText = findViewById(R.id.agreement_text);
        agreementCheckBox = findViewById(R.id.agreement_checkbox);
        PromptUtils.dealAgreementPrivacy(getMyApp(), this, agreementText, agreementCheckBox);
        // action must already be read, which onCreate does before calling initViews. modify hides
        // the no-account area and labels the button confirm.
        if ("modify".equals(action)) {
            View noAccountLayout = findViewById(R.id.no_account_layout);
            noAccountLayout.setVisibility(View.GONE);
            nextButton.setText(R.string.confirm);
        }
    }

    @Override
    protected void onVerifyResult(int resultCode) {
        // Codes: -102 is a wrong password, 1 continues to the full login, 2 reports RESULT_OK (-1)
        // to the caller and closes, and 4 closes after an unactivated-account toast.
        switch (resultCode) {
            case -102:
                dismissLoading();
                ToastUtil3.showToastRes(this, R.string.incorrect_password);
                break;
            case 1:
                submitLogin(openId, uuid);
                break;
            case 2:
                setResult(-1);
                finish();
                break;
            case 4:
                ToastUtil3.showToastRes(this, R.string.account_unactivated);
                finish();
                break;
        }
    }

    @Override
    protected void prepareViews() {
        // Same mapping as the verify-code screen: 1 continues through loginHelper, while 2 and 3
        // dismiss loading and show an error toast.
        loginRequest = new LoginPresenter(getMyApp(), new OnResultListener2() {
            @Override
            public void onResult(int result) {
                switch (result) {
                    case 1:
                        loginHelper.onLoginSucceeded();
                        loginHelper.continueLogin();
                        break;
                    case 2:
                        dismissLoading();
                        ToastUtil3.showToastWithDuration(PasswordBaseActivity.this, getText(R.string.invalid_username_or_password).toString(), 0);
                        break;
                    case 3:
                        dismissLoading();
                        ToastUtil3.showToastWithDuration(PasswordBaseActivity.this, getString(R.string.server_err), 0);
                        break;
                }
            }
        });
    }

    protected void submitPassword() {
        // The callbacks only post to handler, so no view is touched from here.
        AccountRequests.setPassword(getMyApp(), openId, uuid, accessKey, password, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // A reply whose result is not ok counts as failure and sends message 1, the same
                // as both onFailure paths.
                JSONObject jsonObject = (JSONObject) JSONValue.parse(response);
                String result = (String) jsonObject.get("result");
                if (!"ok".equals(result)) {
                    handler.sendEmptyMessage(1);
                    return;
                }
                if ("login".equals(action)) {
                    // The raw response travels as the message object, so the handler receives the
                    // server data.
                    Message message = handler.obtainMessage(18, response);
                    handler.sendMessage(message);
                } else if ("bind".equals(action)) {
                    Message message = handler.obtainMessage(19, response);
                    handler.sendMessage(message);
                } else if ("modify".equals(action)) {
                    Message message = handler.obtainMessage(20, response);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(Exception e) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(int code) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == passwordVisibilityButton) {
            togglePasswordVisibility(passwordInput, passwordVisibilityButton);
        } else if (v == confirmVisibilityButton) {
            togglePasswordVisibility(confirmPasswordInput, confirmVisibilityButton);
        } else if (v == clearPasswordButton) {
            passwordInput.setText("");
        } else if (v == clearConfirmButton) {
            confirmPasswordInput.setText("");
        } else if (v == nextButton) {
            // Read again from the field rather than relying on the watcher copy. Only a valid
            // password shows loading and submits, and modify chooses the save-changes loading
            // text.
            password = passwordInput.getText().toString();
            if (PasswordValidator.isValidPassword(password)) {
                showLoading(getString(("modify".equals(action)) ? R.string.submit_changed_loading : R.string.check_account_loading));
                submitPassword();
            } else {
                ToastUtil3.showToast(this, getString(R.string.password_length_requirement));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // The extras are read before initViews because initViews branches on action;
        // pendingLoginId is set to the phone for the inherited login flow.
        openId = getIntent().getStringExtra("openid");
        uuid = getIntent().getStringExtra("uuid");
        accessKey = getIntent().getStringExtra("accessKey");
        action = getIntent().getStringExtra("action");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        pendingLoginId = phoneNumber;
        initViews();
        addTextWatchers();
        // Runs last so subclasses can use every view that initViews looked up, including
        // titleText.
        initDatas();
    }
}
