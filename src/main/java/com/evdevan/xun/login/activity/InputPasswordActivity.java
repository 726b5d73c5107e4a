/*
 * A password entry screen whose behaviour lives in PasswordBaseActivity; it only sets its own
 * title and ignores extra handler messages.
 */
package com.evdevan.xun.login.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

public class InputPasswordActivity extends PasswordBaseActivity implements View.OnClickListener {
    @Override
    protected void initDatas() {
        titleText.setText(2131890623);
    }

    @Override
    protected void onExtraMessage(Message message) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
