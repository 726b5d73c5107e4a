/*
 * Asks a logged-in user for the current password before allowing a change. Each edit updates the
 * cached oldPassword, the clear button, the format error and whether Next is enabled. Next sends
 * the stored phone, the selected country code and the password through checkAccountCallback, and
 * the base handler turns the reply into a status for onVerifyResult. A status of 0 opens
 * ResetPasswordActivity; any other status counts as a failure, and from the third failure a dialog
 * offers the forgot-password path, which is also reachable directly.
 */
package com.evdevan.xun.login.activity;

import android.app.Dialog;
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

import androidx.constraintlayout.widget.Group;

import com.welderex.wear.AccountRequests;
import com.welderex.wear.CountryCodeHelper;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.PasswordValidator;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.DialogUtil;

public class InputOldPasswordActivity extends LoginBaseActivity implements View.OnClickListener {
    private ImageView backButton;
    protected EditText passwordInput;
    private ImageView clearButton;
    protected ImageView toggleVisibilityButton;
    private TextView forgotPasswordText;
    protected Button nextButton;
    /**
     * Latest text of the password field, refreshed on each edit and again when Next is tapped.
     */
    private String oldPassword;
    private Group errorGroup;
    private TextView errorText;
    /**
     * Counts non-zero results and is only ever incremented, so every failure after the second
     * shows the dialog instead of a toast.
     */
    private int failCount;

    private void updatePasswordError() {
        // The format check drives only the error text; whether Next is enabled comes from the
        // separate isSubmittable check in updateNextButtonState.
        boolean isValid = PasswordValidator.isFormatValid(oldPassword);
        if (!isValid) {
            errorText.setText(2131891923);
            errorGroup.setVisibility(View.VISIBLE);
        } else {
            errorGroup.setVisibility(View.GONE);
        }
    }

    private void openPhoneCheckPage() {
        Intent intent = new Intent(this, AccountPhoneCheckActivity.class);
        // The same type marker that ForgetPasswordActivity tests for its modify-password variant.
        intent.putExtra("type", "type_modify_pwd");
        startActivity(intent);
        finish();
    }

    private void addPasswordWatcher() {
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // oldPassword must be updated before the two checks below read it.
                oldPassword = editable.toString();
                if (TextUtils.isEmpty(oldPassword)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                updatePasswordError();
                updateNextButtonState();
            }
        });
    }

    private void openResetPasswordPage() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        // Credentials come from the app, where checkAccountCallback stored them on an "ok" result;
        // phoneNumber is the base field set by that same callback.
        intent.putExtra("openid", getMyApp().getLoginId());
        intent.putExtra("uuid", getMyApp().getLastUnionId());
        intent.putExtra("accessKey", getMyApp().getAccesskey());
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("action", "modify");
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_button:
                oldPassword = passwordInput.getText().toString();
                String loginPhoneNumber = getMyApp().getLoginPhoneNumber();
                // The country code is the one currently selected in CountryCodeHelper, not a value
                // held by this screen.
                Integer countryCode = (Integer) CountryCodeHelper.getInstance(this).getSelectedCountry().get("code");
                AccountRequests.checkPassword(getMyApp(), loginPhoneNumber, countryCode, oldPassword, checkAccountCallback);
                // Shown after the request is issued; onVerifyResult dismisses it for every status,
                // and the base class dismisses it on failures and unknown results.
                showLoading(getString(2131891309));
                break;
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.toggle_password_visibility:
                togglePasswordVisibility(passwordInput, toggleVisibilityButton);
                break;
            case R.id.clear_button:
                passwordInput.setText("");
                break;
            case R.id.forgot_password:
                openPhoneCheckPage();
                break;

        }
    }

    private void togglePasswordVisibility(EditText editText, ImageView view) {
        // The cursor position is saved because changing the input type can move the selection; it
        // is restored at the end.
        int index = editText.getSelectionStart();
        // Any type other than plain masked text, including the visible variant, switches back to
        // masked; otherwise the visible variant is added.
        if (editText.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            view.setImageResource(R.drawable.icon_open_eye);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            view.setImageResource(R.drawable.icon_open_eye_cancel);
        }
        editText.setSelection(index);
    }

    @Override
    protected void prepareViews() {

    }

    @Override
    protected void onVerifyResult(int status) {
        if (status != 0) {
            dismissLoading();
            failCount++;
            // Example: the first and second wrong passwords give a toast, and the third shows the
            // dialog.
            if (failCount >= 3) {
                showTooManyAttemptsDialog();
            } else {
                ToastUtil3.showToast(this, getString(2131889836));
            }
        } else {
            dismissLoading();
            openResetPasswordPage();
        }
    }

    private void showTooManyAttemptsDialog() {
        // The first button's listener is empty; only the second one acts.
        Dialog dialog = DialogUtil.CustomALertDialog(this,
                getString(2131890097),
                getString(2131886141),
                new DialogClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, getString(2131886966),
                new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPhoneCheckPage();    // 前往找回密码页面
                    }
                }, getString(2131886140));
        dialog.show();
    }

    @Override
    protected void onExtraMessage(Message message) {

    }

    private void updateNextButtonState() {
        // Disabling also swaps the background, so the button's look always matches whether it
        // reacts to taps.
        boolean isValid = PasswordValidator.isSubmittable(oldPassword);
        if (isValid) {
            nextButton.setClickable(true);
            nextButton.setBackgroundResource(R.drawable.shape_btn_bg);
        } else {
            nextButton.setClickable(false);
            nextButton.setBackgroundResource(R.drawable.shape_btn_bg_disable);
        }
    }

    private void initView() {
        backButton = (ImageView) findViewById(R.id.title_bar_back);
        backButton.setOnClickListener(this);
        passwordInput = (EditText) findViewById(R.id.password_input);
        passwordInput.setHint(2131887574);
        toggleVisibilityButton = (ImageView) findViewById(R.id.toggle_password_visibility);
        toggleVisibilityButton.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);
        errorText = (TextView) findViewById(R.id.error_text);
        errorGroup = (Group) findViewById(R.id.group_error);
        forgotPasswordText = (TextView) findViewById(R.id.forgot_password);
        forgotPasswordText.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        // This must follow setOnClickListener, which makes the view clickable again; Next stays
        // disabled until the watcher finds a submittable password.
        nextButton.setClickable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_old_password);
        initView();
        // The watcher is added after initView because it uses clearButton, errorGroup and
        // nextButton.
        addPasswordWatcher();
    }
}
