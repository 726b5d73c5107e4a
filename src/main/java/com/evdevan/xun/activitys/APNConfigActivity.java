/*
 * Builds an SMS command that sets the APN name and password on a watch, identified by its IMEI and
 * addressed by the phone number the user types. Each send button validates the form and then calls
 * confirmAndSend. One button sends the APN and password the user entered. The other sends
 * AppConfig3.APN_DEFAULT_NAME with password "80". confirmAndSend shows a confirmation dialog and
 * only builds and sends the message from its second listener. onCreate must call initView before
 * initListener, because the listeners are attached to the fields that initView fills.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welderex.wear.AppConfig3;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.MD5;
import com.evdevan.xun.utils.SmsUtil;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.TimeUtil;

public class APNConfigActivity extends NormalActivity {
    /**
     * Holds the activity itself so the anonymous listeners can pass it to toasts and to SmsUtil.
     */
    private Context context;

    private TextView titleView;
    private ImageButton backButton;

    private EditText phoneEdit;
    private EditText imeiEdit;
    private EditText apnEdit;
    private EditText apnPasswordEdit;
    private Button sendButton;
    private Button defaultSendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are only looked up after this layout is set; initView would get nulls
        // otherwise.
        setContentView(2131558456);
        context = this;
        initView();
        initListener();
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace removes inner spaces as well as trim's outer ones, so "138 0013 8000"
                // becomes "13800138000" before validation and sending.
                String curPhone = phoneEdit.getText().toString().trim().replace(" ", "");
                String curImei = imeiEdit.getText().toString().trim().replace(" ", "");
                String curApn = apnEdit.getText().toString().trim().replace(" ", "");
                String curApnPassword = apnPasswordEdit.getText().toString().trim().replace(" ", "");

                // The checks run in a fixed order: phone, IMEI, APN, password. The first failure
                // shows its toast and returns, so one tap shows at most one message and never
                // reaches the dialog.
                if (!StrUtil.isMobileNumber(curPhone, 2)){
                    ToastUtil3.showToast(context, getString(2131887779));
                    return;
                }
                if (!StrUtil.isDeviceImei(curImei)){
                    ToastUtil3.showToast(context, getString(2131886407));
                    return;
                }
                if (TextUtils.isEmpty(curApn)){
                    ToastUtil3.showToast(context, getString(2131886414));
                    return;
                }
                if (TextUtils.isEmpty(curApnPassword)){
                    ToastUtil3.showToast(context, getString(2131886411));
                    return;
                }
                // Type 0 selects the manual-configuration title and description in confirmAndSend.
                confirmAndSend(curImei, curApn, curApnPassword, curPhone, 0);
            }
        });

        defaultSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default path reads only phone and IMEI, so anything typed in the APN fields
                // is ignored here.
                String curPhone = phoneEdit.getText().toString().trim().replace(" ", "");
                String curImei = imeiEdit.getText().toString().trim().replace(" ", "");

                if (!StrUtil.isMobileNumber(curPhone, 2)){
                    ToastUtil3.showToast(context, getString(2131887779));
                    return;
                }
                if (!StrUtil.isDeviceImei(curImei)){
                    ToastUtil3.showToast(context, getString(2131886407));
                    return;
                }
                // Type 1 selects the restore-default dialog text.
                confirmAndSend(curImei, AppConfig3.APN_DEFAULT_NAME, "80", curPhone, 1);
            }
        });


    }

    /**
     * 确认并发送短信指令
     * type=0: 手动配置  type=1: 恢复默认
     */
    private void confirmAndSend(final String imei, final String apn, final String apnPassword, final String phone, int type) {
        // Any type other than 0 or 1 leaves title and describe as empty strings, and the dialog
        // still shows.
        String title = "";
        String describe = "";
        if (type == 0) {
            title = getString(2131886401);
            describe = getString(2131886402);
        }else if (type == 1){
            title = getString(2131886403);
            describe = getString(2131886404);
        }

        // The first listener is empty; only the second listener builds and sends the SMS.
        DialogUtil.CustomNormalDialog(this, title, describe, new DialogClickListener() {
            @Override
            public void onClick(final View v) {

            }
        }, getString(2131886966), new DialogClickListener() {
            @Override
            public void onClick(final View v) {
                // Every field, including the end marker, is followed by a comma, so the message
                // always ends with ",".
                StringBuffer msgBuffer = new StringBuffer();
                // The key field is the MD5 of the IMEI followed by the salt, so a message built
                // for one IMEI carries a different key than one built for another.
                msgBuffer.append(AppConfig3.APN_SMS_KEY_PREFIX + MD5.md5_string(imei + AppConfig3.APN_SMS_SALT) + ",");
                msgBuffer.append(AppConfig3.APN_SMS_APN_PREFIX + apn + ",");
                msgBuffer.append(AppConfig3.APN_SMS_PASSWORD_PREFIX + apnPassword + ",");
                // substring(8,14) keeps six characters of the local timestamp string. A timestamp
                // shorter than 14 characters throws StringIndexOutOfBoundsException, and no SMS is
                // sent.
                msgBuffer.append(AppConfig3.APN_SMS_TIME_PREFIX + TimeUtil.getTimeStampLocal().substring(8,14) + ",");
                msgBuffer.append(AppConfig3.APN_SMS_END + ",");
                // The SMS goes to the typed phone number; the IMEI only feeds the key hash.
                SmsUtil.sendMsgToWatch(context, phone, msgBuffer.toString());
            }
        }, getString(2131887298)).show();
    }

    private void initView() {
        titleView = findViewById(R.id.title_txt);
        titleView.setText(getString(2131890639));
        backButton = findViewById(R.id.left_btn);

        phoneEdit = findViewById(R.id.phone_edit);
        imeiEdit = findViewById(R.id.imei_edit);
        apnEdit = findViewById(R.id.apn_edit);
        apnPasswordEdit = findViewById(R.id.apn_password_edit);
        sendButton = findViewById(R.id.send_btn);
        defaultSendButton = findViewById(R.id.default_send_btn);
    }
}
