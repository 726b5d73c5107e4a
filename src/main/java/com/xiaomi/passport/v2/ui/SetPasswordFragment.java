/*
 * Shows a password input with a confirm button and a show-password toggle, and hands a valid
 * password to the hosting activity. Tapping confirm validates the text and sets an error on the
 * input when it is empty or fails PassportUiHelper.isValidPassword. A valid password goes to the
 * activity, as PasswordSubmitListener, with a null ticket. The toggle flips a flag that
 * updatePasswordVisibility applies to the input and button.
 */
package com.xiaomi.passport.v2.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welderex.wear.PassportUiHelper;
import com.xiaomi.passport.R;
import com.xiaomi.passport.ui.BaseFragment;
import com.xiaomi.passport.ui.PassportGroupEditText;

public class SetPasswordFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Implemented by SetPasswordActivity, which builds and sends the request.
     */
    public interface PasswordSubmitListener {
        void onPasswordSubmit(String password, String ticket);
    }

    private PassportGroupEditText passwordInput;
    private ImageView showPasswordButton;
    /**
     * Starts hidden; onCreateView applies this initial state before returning the view.
     */
    private boolean showPassword = false;

    @Override
    protected int getTitleResId() {
        return R.string.passport_account_set_password_title;
    }

    @Override
    protected String getPageName() {
        return "SetPasswordFragment";
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_password_confirm) {
            submitPassword();
        } else if (id == R.id.show_password_img) {
            showPassword = !showPassword;
            updatePasswordVisibility();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.passport_input_reg_password, container, false);
        // The shared registration layout is reused: the auto-generate button is hidden, and the
        // confirm button gets the passport_set label.
        Button btnAutoGeneratePwd = root.findViewById(R.id.btn_auto_generate_password);
        btnAutoGeneratePwd.setVisibility(View.GONE);
        Button btnPwdConfirm = root.findViewById(R.id.btn_password_confirm);
        btnPwdConfirm.setText(R.string.passport_set);
        btnPwdConfirm.setOnClickListener(this);

        TextView tvPhoneNoticeView = root.findViewById(R.id.ev_phone_notice);
        tvPhoneNoticeView.setText(R.string.passport_account_set_password_prompt);

        passwordInput = root.findViewById(R.id.et_account_password);
        passwordInput.setStyle(PassportGroupEditText.Style.SingleItem);
        showPasswordButton = root.findViewById(R.id.show_password_img);
        showPasswordButton.setOnClickListener(this);
        updatePasswordVisibility();

        return root;
    }

    private void submitPassword() {
        String pwd = getInputPassword();
        if (TextUtils.isEmpty(pwd)) {
            return;
        }
        // A host activity that does not implement PasswordSubmitListener makes this cast throw
        // ClassCastException.
        PasswordSubmitListener passwordListener = (PasswordSubmitListener)getActivity();
        passwordListener.onPasswordSubmit(pwd, null);
    }

    /**
     * Returns the password only when it is non-empty and valid; otherwise it marks the input with
     * the matching error and returns null, which submitPassword treats as nothing to submit.
     */
    private String getInputPassword() {
        String pwd = passwordInput.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            passwordInput.setError(getString(R.string.passport_error_empty_pwd));
        } else if (!PassportUiHelper.isValidPassword(pwd)) {
            passwordInput.setError(getString(R.string.passport_error_illegal_pwd));
        } else {
            return pwd;
        }
        return null;
    }

    private void updatePasswordVisibility() {
        PassportUiHelper.applyPasswordVisibility(passwordInput, showPasswordButton, showPassword, getResources(), false);
    }
}
