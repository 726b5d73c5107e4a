/*
 * Shared base for login screens that check an account against the server. onCreate clears several
 * app-level login flags and calls the subclass's prepareViews. It then builds the login parameters
 * from the intent, the account-check callback, the main-thread handler and the loading dialog.
 * checkAccountCallback stores returned credentials in fields and in the app, then posts a message
 * code to handler. handleMessage maps each code either to a status for the subclass's
 * onVerifyResult or to onExtraMessage, so subclasses react only through these two hooks.
 */
package com.evdevan.xun.login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.LoginParams;
import com.welderex.wear.LoginPresenter;
import com.welderex.wear.ResponseCallback;
import com.welderex.wear.ToastUtil3;

import org.json.JSONObject;

public abstract class LoginBaseActivity extends LoginNormalActivity {
    /**
     * Reads handler only when a reply arrives; handler itself is assigned later in the same
     * onCreate.
     */
    protected ResponseCallback checkAccountCallback;
    protected LoginPresenter loginRequest;
    protected Handler handler;
    protected LoginParams loginHelper;
    /**
     * Filled from the "phone" field of an "ok" or "pwdNotFound" reply.
     */
    protected String phoneNumber;
    protected String openId;
    protected String uuid;
    protected String accessKey;
    /**
     * Passed unchanged to login by submitLogin, together with pendingUnionId; both start empty.
     */
    protected String pendingLoginId = "";
    protected String pendingUnionId = "";
    private LoadingDialog2 loadingDialog;

    private void initCheckAccountCallback() {
        checkAccountCallback = new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                StringBuilder append = new StringBuilder().append("checkAccount: ");
                append.append(response);
                try {
                    // A body that is not JSON, or that lacks a field read below, lands in the
                    // catch, which only dismisses the loading dialog without notifying the
                    // subclass.
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    Message msg;
                    if ("ok".equals(result)) {
                        openId = jsonObject.getString("openid");
                        getMyApp().setLoginId(openId);
                        uuid = jsonObject.getString("uuid");
                        getMyApp().setLastUnionId(uuid);
                        accessKey = jsonObject.getString("accesskey");
                        getMyApp().setAccessKey(accessKey);
                        phoneNumber = jsonObject.getString("phone");
                        getMyApp().setLoginPhoneNumber(phoneNumber);
                        // Example: a reply with result "ok" posts 11, which handleMessage turns
                        // into onVerifyResult(0).
                        msg = handler.obtainMessage(11);
                        handler.sendMessage(msg);

                    } else if ("pwdError".equals(result)) { // 密码错误
                        msg = handler.obtainMessage(14);
                        handler.sendMessage(msg);

                    } else if ("userNotFound".equals(result)) { // 账号未注册
                        msg = handler.obtainMessage(13);
                        handler.sendMessage(msg);

                    } else if ("codeError".equals(result)) { // 校验码错误
                        msg = handler.obtainMessage(12);
                        handler.sendMessage(msg);

                    } else if ("verifyError".equals(result)) { // 校验错误
                        msg = handler.obtainMessage(15);
                        handler.sendMessage(msg);

                    } else if ("notBind".equals(result)) { // 未绑定
                        msg = handler.obtainMessage(16);
                        handler.sendMessage(msg);

                    } else if ("pwdLimit".equals(result)) { // 密码错误次数超限
                        msg = handler.obtainMessage(21);
                        handler.sendMessage(msg);
                    } else if ("pwdNotFound".equals(result)) {
                        // Unlike the other errors, this result still carries credentials, which
                        // are stored just as for "ok" before posting 17, which becomes status
                        // -150.
                        openId = jsonObject.getString("openid");
                        getMyApp().setLoginId(openId);
                        uuid = jsonObject.getString("uuid");
                        getMyApp().setLastUnionId(uuid);
                        accessKey = jsonObject.getString("accesskey");
                        getMyApp().setAccessKey(accessKey);
                        phoneNumber = jsonObject.getString("phone");
                        getMyApp().setLoginPhoneNumber(phoneNumber);
                        msg = handler.obtainMessage(17);
                        handler.sendMessage(msg);
                    } else {
                        // Any unlisted result posts 5, which shows a toast instead of calling
                        // onVerifyResult.
                        msg = handler.obtainMessage(5);
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A network failure only dismisses the dialog; the subclass is not called.
                dismissLoading();
            }

            @Override
            public void onFailure(int code) {
                StringBuilder append = new StringBuilder().append("checkAccount  fail code: ");
                append.append(code);
                dismissLoading();
            }
        };
    }

    protected abstract void prepareViews();

    private void initHandler() {
        // Created on the main thread in onCreate, so handleMessage runs there and onVerifyResult
        // can touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 将消息类型转换为校验结果码
                switch (msg.what) {
                    // Codes 1, 18 to 20 and 1004 to 1007 are never sent by checkAccountCallback,
                    // but they are still mapped for any other sender on the protected handler.
                    case 1:
                        onVerifyResult(-102);
                        break;
                    case 5:
                        dismissLoading();
                        ToastUtil3.showToastRes(LoginBaseActivity.this, 2131888832);
                        break;
                    case 11:
                        onVerifyResult(0);
                        break;
                    case 12:
                        onVerifyResult(-121);
                        break;
                    case 13:
                        onVerifyResult(-120);
                        break;
                    case 14:
                        onVerifyResult(-101);
                        break;
                    case 15:
                        onVerifyResult(-130);
                        break;
                    case 16:
                        onVerifyResult(-140);
                        break;
                    case 17:
                        onVerifyResult(-150);
                        break;
                    case 18:
                        onVerifyResult(1);
                        break;
                    case 19:
                        onVerifyResult(2);
                        break;
                    case 20:
                        onVerifyResult(4);
                        break;
                    case 21:
                        onVerifyResult(-190);
                        break;
                    // Example: a message with what 1002 goes unchanged to onExtraMessage; any code
                    // not listed is dropped silently.
                    case 1001:
                    case 1002:
                    case 1003:
                        onExtraMessage(msg);
                        break;
                    case 1004:
                        onVerifyResult(3);
                        break;
                    case 1005:
                        onVerifyResult(-170);
                        break;
                    case 1006:
                        onVerifyResult(-160);
                        break;
                    case 1007:
                        onVerifyResult(-180);
                        break;
                }
            }
        };
    }

    protected abstract void onVerifyResult(int resultType);

    protected abstract void onExtraMessage(Message msg);

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog2(this, 2131952339, new LoadingDialog2.ConfirmCallback() {
            @Override
            public void confirmClick() {

            }
        });
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    protected void showLoading(String message) {
        // Does nothing before initLoadingDialog has run or while the dialog is already visible.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setTouchOutsideCancelable(false);
            loadingDialog.updateState(1, message);
            loadingDialog.show();
        }
    }

    private void initLoginHelper() {
        loginHelper = new LoginParams(this, getIntent());
    }

    protected void submitLogin(String loginId, String phone) {
        // Sends the stored pending ids and accessKey alongside the caller's loginId and phone.
        loginRequest.login(loginId, phone, pendingLoginId, pendingUnionId, accessKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These app-level login flags are reset before any subclass setup runs.
        getMyApp().setGetAllGroupOK(false);
        getMyApp().setBindAutoLogin(false);
        getMyApp().setMainActivityOpen(false);
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().setLoginState(false);
        }
        // prepareViews runs before the dialog exists, so a showLoading call made inside it does
        // nothing.
        prepareViews();
        initLoginHelper();
        initCheckAccountCallback();
        initHandler();
        initLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so the dialog is not left showing after the activity is destroyed.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }
}
