/*
 * Lets the current user bind or rebind a phone number. The user first requests a verification
 * code, then submits the phone number with that code. Each request builds a small JSON body on the
 * UI thread. A worker thread then encrypts it with the network service's AES key, Base64-encodes
 * it, appends the session token and posts it. Decrypted replies return to the main thread through
 * the shared handler, tagged 2 for a code request, 3 for a bind and 0 for a null or short reply.
 * The AbouttoBindPhoneNumberActivity extra decides whether back or skip is offered and where
 * navigateNext leads.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welderex.wear.BaiduAuthConstants;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.HttpNetUtils;
import com.evdevan.xun.utils.StrUtil;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class BindPhoneNumberActivity extends NormalActivity implements View.OnClickListener {

    /**
     * Runs 60 seconds in 1-second ticks while the get-code button stays locked; it is cancelled in
     * onDestroy so that later ticks do not touch the button after the activity is gone.
     */
    final CodeCountDownTimer countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
    private ImageButton backButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button getCodeButton;
    private RelativeLayout skipLayout;
    private Button bindButton;
    private TextView titleView;


    /**
     * Holds the phone number read from the input when get-code or bind was last pressed; the
     * handler saves this value on a successful bind.
     */
    String phoneNumber = "";
    /**
     * Raw json_msg extra, passed on to MainActivity by navigateNext when it is not empty.
     */
    private String jsonMsg;
    /**
     * With "startjump" the back button is shown; any other non-empty value shows skip instead. Any
     * non-empty value makes navigateNext simply finish.
     */
    String jumpFrom;
    /**
     * Per-user stored bind flag: 0 selects the bind title, and any other value selects the
     * already-bound title.
     */
    private int bindState = 0;

    /**
     * Disables the get-code button on every tick and re-enables it with the refresh label when
     * time runs out.
     */
    private class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setText(getString(R.string.inputdialog_refresh_text));
            getCodeButton.setClickable(true); // 重新获得点击
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setClickable(false);//设置不可点击
            // Integer division truncates the remaining time, so 59400 ms left shows "(59s)".
            getCodeButton.setText(getString(R.string.cmcc_auth_set_code2_time_1, "(" + millisUntilFinished / 1000 + "s)"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_main_layout);
        if (getIntent() != null) {
            jsonMsg = getIntent().getStringExtra("json_msg");
            jumpFrom = getIntent().getStringExtra("AbouttoBindPhoneNumberActivity");
        }
        // Stored values are keyed by the current user's eid, so each account keeps its own bind
        // flag and phone; getCurUser() must be non-null at this point.
        bindState = myApp.getIntValue("isbind" + myApp.getCurUser().getEid(), 0);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; every other key takes the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back is always consumed. Only the "startjump" entry leaves here (navigateNext finishes
        // because jumpFrom is non-empty); other entries stay until bind or skip.
        if (!TextUtils.isEmpty(jumpFrom)) {
            if (jumpFrom.equals("startjump")) {
                navigateNext();
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void initView() {
        backButton = findViewById(R.id.app_back_id);
        backButton.setOnClickListener(this);
        phoneEdit = findViewById(R.id.account_edit);
        // Stored phone for this user, empty when none; it decides between the first-bind and
        // rebind hint, button and tip texts below.
        String mPhone = myApp.getStringValue("phone" + myApp.getCurUser().getEid(), "");

        titleView = (TextView) findViewById(R.id.tv_title);
        if (bindState == 0) {
            titleView.setText(R.string.home_menu_bindphone);
        } else {
            titleView.setText(R.string.phone_number_bind);
        }

        codeEdit = findViewById(R.id.phone_edit);
        getCodeButton = findViewById(R.id.get_code_button);
        getCodeButton.setOnClickListener(this);
        bindButton = findViewById(R.id.bind_button);
        bindButton.setOnClickListener(this);
        skipLayout = findViewById(R.id.skip_layout_bind);
        skipLayout.setOnClickListener(this);
        // With no extra, or with a value other than "startjump", the screen can be left only
        // through skip or a successful bind, not through the back arrow.
        if (!TextUtils.isEmpty(jumpFrom)) {
            if (jumpFrom.equals("startjump")) {
                backButton.setVisibility(View.VISIBLE);
                skipLayout.setVisibility(View.GONE);
            } else {
                backButton.setVisibility(View.GONE);
                skipLayout.setVisibility(View.VISIBLE);
            }
        } else {
            backButton.setVisibility(View.GONE);
            skipLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mPhone)) {
            phoneEdit.setHint(R.string.please_input_account);
            bindButton.setText(R.string.Login_Bind_phone);
            ((TextView) findViewById(R.id.tv_tip)).setText(getText(R.string.please_input_bind_phone_number));
        } else {
            phoneEdit.setHint(R.string.only_input_mobile_phone_number);
            bindButton.setText(R.string.rebind_phone_number);
            ((TextView) findViewById(R.id.tv_tip)).setText(getText(R.string.modify_phone_number_by_original_phone_number));
        }

    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            navigateNext();
        } else if (v == getCodeButton) {
            phoneNumber = phoneEdit.getText().toString();
            // Validation uses StrUtil.isMobileNumber in mode 2. The countdown starts before the
            // request is sent, so the button stays locked even when the server call fails.
            if (StrUtil.isMobileNumber(phoneNumber, 2)) {
                countDownTimer.start();
                requestCode(phoneNumber);
            } else {
                Toast.makeText(this, getString(R.string.register_account_invalid), Toast.LENGTH_SHORT).show();
            }

        } else if (v == bindButton) {
            phoneNumber = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            // Only an empty code is rejected locally; the phone is not validated again here, and
            // the server reply decides the outcome.
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
            } else {
                bindPhone(phoneNumber, code);
            }
        } else if (v == skipLayout) {
            if (myApp.getCurUser() != null) {
                // Remembers the skip per user under SKIP_BIND_PHONE plus eid. With no current user
                // nothing is stored, but the screen is still left.
                myApp.setValue(BaiduAuthConstants.SKIP_BIND_PHONE + myApp.getCurUser().getEid(), "1");
            }
            navigateNext();
        }
    }

    private void bindPhone(final String phone, final String code) {
        // The key and token are captured on the UI thread before the worker starts.
        final String secretKey = myApp.getNetService().aesKey;
        final String token = myApp.getToken();
        final JSONObject jo = new JSONObject();
        jo.put("phone", phone);
        jo.put("code", code);
        new Thread(new Runnable() {
            public void run() {
                String url;
                // A positive dev_server_flag sends the request to the test host instead of the
                // production one.
                if (myApp.getIntValue("dev_server_flag", 0) > 0) {
                    url = "https://testshop.store.example/mobile/bind.htm";
                } else {
                    url = "https://shop.store.example/mobile/bind.htm";
                }

                String enStr = jo.toJSONString();
                // The same key string is passed as both the AES key and the IV.
                byte enValue[] = AESUtil.encryptAESCBC(enStr, secretKey, secretKey);
                // Request body is the Base64 (no line breaks) of the CBC ciphertext, followed
                // directly by the token.
                String jsonRes = Base64.encodeToString(enValue, Base64.NO_WRAP) + token;
                String returnJson = HttpNetUtils.httpPostJson(jsonRes, url, true);
                // Null replies, or replies of four characters or fewer, are forwarded unchanged as
                // status codes in case 0. Longer replies are Base64-decoded and decrypted, and
                // nothing is posted if decryption yields no bytes.
                if (returnJson != null && returnJson.length() > 4) {
                    byte b[] = Base64.decode(returnJson, Base64.NO_WRAP);
                    byte returnValue[] = AESUtil.decryptAESCBC(b, secretKey, secretKey);
                    if (returnValue != null && returnValue.length > 0) {
                        String decMesString = new String(returnValue);
                        Message m = new Message();
                        m.what = 3;
                        m.obj = decMesString;
                        handler.sendMessage(m);
                    }

                } else {
                    Message m = new Message();
                    m.what = 0;
                    m.obj = returnJson;
                    handler.sendMessage(m);
                }
            }
        }).start();
    }

    /**
     * 处理获取验证码与绑定手机号的请求结果
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that built the activity, because the no-argument Handler binds to
            // that thread's looper; the workers only send messages to it.
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        String vfree = (String) msg.obj;
                        // "-101" shows the invalid-account toast, "-120" the get_code_waiting_long
                        // text and "-104" the network error. Any other code shows nothing, and a
                        // null reply shows the invalid-account toast.
                        if (vfree.equals("-101")) {
                            Toast.makeText(BindPhoneNumberActivity.this, getString(R.string.register_account_invalid), Toast.LENGTH_SHORT).show();
                        } else if (vfree.equals("-120")) {
                            Toast.makeText(BindPhoneNumberActivity.this, getString(R.string.get_code_waiting_long), Toast.LENGTH_SHORT).show();
                        } else if (vfree.equals("-104")) {
                            Toast.makeText(BindPhoneNumberActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(BindPhoneNumberActivity.this, getString(R.string.register_account_invalid), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    String responseText = (String) msg.obj;
                    // Expects a JSON object with an integer rc; rc 1 shows the code-sent toast,
                    // and any other value shows nothing.
                    JSONObject json = (JSONObject) JSONValue.parse(responseText);
                    if (json.containsKey("rc")) {
                        int rc = (int) json.get("rc");
                        if (rc == 1) {
                            Toast.makeText(BindPhoneNumberActivity.this, getString(R.string.get_code_toast_send), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 3:
                    String str = (String) msg.obj;
                    JSONObject json1 = (JSONObject) JSONValue.parse(str);
                    if (json1.containsKey("rc")) {
                        int rc = (int) json1.get("rc");
                        if (rc == 1) {
                            Toast.makeText(BindPhoneNumberActivity.this, getString(R.string.bind_phone_success), Toast.LENGTH_SHORT).show();
                            // On rc 1 the bind flag and phone are saved under the user's eid,
                            // where onCreate and initView read them next time, and then the screen
                            // is left.
                            myApp.setValue("isbind" + myApp.getCurUser().getEid(), 1);
                            myApp.setValue("phone" + myApp.getCurUser().getEid(), phoneNumber);
                            navigateNext();
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Uses the same transport as bindPhone, with only the phone in the body and the code endpoint;
     * a decrypted reply is tagged 2.
     */
    private void requestCode(final String phone) {
        final String secretKey = myApp.getNetService().aesKey;
        final String token = myApp.getToken();
        final JSONObject jo = new JSONObject();
        jo.put("phone", phone);

        new Thread(new Runnable() {
            public void run() {
                String url;
                if (myApp.getIntValue("dev_server_flag", 0) > 0) {
                    url = "https://testshop.store.example/mobile/code.htm";
                } else {
                    url = "https://shop.store.example/mobile/code.htm";
                }

                String enStr = jo.toJSONString();
                byte enValue[] = AESUtil.encryptAESCBC(enStr, secretKey, secretKey);
                String jsonRes = Base64.encodeToString(enValue, Base64.NO_WRAP) + token;
                String returnJson = HttpNetUtils.httpPostJson(jsonRes, url, true);
                if (returnJson != null && returnJson.length() > 4) {
                    byte b[] = Base64.decode(returnJson, Base64.NO_WRAP);
                    byte returnValue[] = AESUtil.decryptAESCBC(b, secretKey, secretKey);
                    if (returnValue != null && returnValue.length > 0) {
                        String decMesString = new String(returnValue);
                        Message m = new Message();
                        m.what = 2;
                        m.obj = decMesString;
                        handler.sendMessage(m);
                    }

                } else {
                    Message m = new Message();
                    m.what = 0;//操作失败
                    m.obj = returnJson;
                    handler.sendMessage(m);
                }
            }
        }).start();
    }


    /**
     * Does nothing without an intent. With a non-empty jumpFrom it only finishes back to the
     * caller. Otherwise it starts a new-task screen and finishes: MainActivityNotLogin when the
     * watch list is null or empty, else MainActivity.
     */
    private void navigateNext() {
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(jumpFrom)) {
                finish();
            } else {
                Intent intent = null;
                if (myApp.getCurUser().getWatchList() == null || myApp.getCurUser().getWatchList().size() <= 0) {
                    intent = new Intent(BindPhoneNumberActivity.this, MainActivityNotLogin.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent = new Intent(BindPhoneNumberActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A pending json_msg is passed on, and an ordered connect event is posted
                    // carrying the offline chat message action.
                    if (!TextUtils.isEmpty(jsonMsg)) {
                        intent.putExtra("json_msg", jsonMsg);
                        LiveEventBus
                                .get("connect")
                                .postOrderly(new ConnectEvent("com.evdevan.xun.action.get.offline.chat.msg"));
                    }
                }
                startActivity(intent);
                finish();
            }
        }
    }
}
