/*
 * Password screen for resetting: it sets the title to the reset-password text and ignores extra
 * handler messages, leaving fields, validation and submission to PasswordBaseActivity.
 */
package com.evdevan.xun.login.activity;

import android.os.Bundle;
import android.os.Message;

import com.evdevan.xun.R;

public class ResetPasswordActivity extends PasswordBaseActivity {

    @Override
    protected void onExtraMessage(Message msg) {

    }

    @Override
    protected void initDatas() {
        titleText.setText(getString(R.string.reset_password));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
