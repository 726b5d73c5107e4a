/*
 * Second step of changing the account phone: the user enters a new number and a code,
 * checkNewPhoneCode checks the code, and only on an "ok" reply does modifyLoginPhone make the
 * number the login number. It builds on VerifyCodeBaseActivity, filling inherited views in
 * initDatas and initListener and overriding submitCode to start the check. Both request callbacks
 * post their work to the UI thread with runOnUiThread before showing toasts or dismissing the
 * progress dialog. After a successful change the new number is written to the app object and under
 * "login_phone_number", and the screen finishes.
 */
package com.evdevan.xun.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welderex.wear.AccountRequests;
import com.welderex.wear.ResponseCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.ErrorPromptActivity;

import org.json.JSONObject;

/**
 * 修改手机号码第二步（验证手机号码）
 */
public class AccountPhoneModifyActivity extends VerifyCodeBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDatas() {
        // Hides the inherited title and agreement section and reuses countryCodeLabel with
        // different text; initListener turns that label into a help link.
        titleText.setVisibility(View.GONE);
        tipText.setText(getString(R.string.modify_phone_hint1));
        countryCodeLabel.setText(R.string.no_receive_tips);
        phoneLabel.setText(R.string.new_phone_number_hint);
        agreementLayout.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        countryCodeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same help type, "verifycode_modify_phone", as the help link in
                // AccountPhoneCheckActivity.
                Intent intent = new Intent(AccountPhoneModifyActivity.this, ErrorPromptActivity.class);
                intent.putExtra("type", "verifycode_modify_phone");
                startActivity(intent);
            }
        });
    }

    @Override
    public void submitCode() {
        // The phone is changed only after this check answers "ok".
        checkVerifyCode();
    }

    /**
     * 对验证码结果进行校验，成功之后进行手机号码修改
     */
    private void checkVerifyCode(){
        // Sends the new number, its country code and the typed code, all held in inherited fields.
        AccountRequests.checkNewPhoneCode(getMyApp(), phone, countryCode, verifyCode, new ResponseCallback() {
            @Override
            public void onFailure(Exception e) {
                // Both failure callbacks show the same generic message and dismiss the dialog on
                // the UI thread.
                AccountPhoneModifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil3.showToast(AccountPhoneModifyActivity.this, getString(R.string.phone_number_check_4));
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onFailure(int status) {
                AccountPhoneModifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil3.showToast(AccountPhoneModifyActivity.this, getString(R.string.phone_number_check_4));
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                AccountPhoneModifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before parsing so the dialog closes whatever the reply;
                        // modifyPhoneNumber then shows its own.
                        dismissProgressDialog();
                        try{
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws when "result" is missing, which lands in the catch
                            // below and only prints the stack trace.
                            String resultValue = jsonObject.getString("result");
                            // Only "ok" goes on to the change; "codeError" gets the wrong-code
                            // message and any other value the generic failure message.
                            if("ok".equals(resultValue)){
                                modifyPhoneNumber();
                            }else if("codeError".equals(resultValue)){
                                ToastUtil3.showToast(AccountPhoneModifyActivity.this, getString(R.string.account_register_code_2));
                            }else{
                                ToastUtil3.showToast(AccountPhoneModifyActivity.this, getString(R.string.phone_number_check_4));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 修改主手机号码
     */
    private void modifyPhoneNumber(){
        // Shows progress for the second request; each of its three callbacks dismisses it.
        showProgressDialog(getString(R.string.modify_phone_tip7));
        // Account identity comes from the app object; the new number and country code are the
        // inherited fields just checked.
        String openid = getMyApp().getLoginId();
        String uuid = getMyApp().getLastUnionId();
        String accessKey = getMyApp().getAccesskey();
        AccountRequests.modifyLoginPhone(getMyApp(), openid, uuid, accessKey, phone, countryCode, new ResponseCallback() {
            @Override
            public void onFailure(Exception e) {
                AccountPhoneModifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil3.showToast(AccountPhoneModifyActivity.this, getString(R.string.password_reset_check_2));
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onFailure(int status) {
                AccountPhoneModifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil3.showToast(AccountPhoneModifyActivity.this, getString(R.string.password_reset_check_2));
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                AccountPhoneModifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        try{
                            JSONObject jsonObject = new JSONObject(result);
                            String resultValue = jsonObject.getString("result");
                            // Only "ok" updates the number, in the app object's field and under
                            // the "login_phone_number" key, and closes the screen;
                            // "phoneRepeatError" and other results leave the user here with a
                            // message.
                            if("ok".equals(resultValue)){
                                getMyApp().setLoginPhoneNumber(phone); // 重新设置主账号号码
                                getMyApp().setValue("login_phone_number", phone);
                                ToastUtil3.showToast(AccountPhoneModifyActivity.this, getString(R.string.modify_phone_tip8));
                                // AccountPhoneCheckActivity finished itself when it opened this
                                // screen, so finishing here leaves neither step on the back stack.
                                finish();
                            }else if("phoneRepeatError".equals(resultValue)){
                                ToastUtil3.showToast(AccountPhoneModifyActivity.this, getString(R.string.modify_phone_tip6));
                            }else{
                                ToastUtil3.showToast(AccountPhoneModifyActivity.this, getString(R.string.password_reset_check_2));
                            }
                        }catch (Exception e){
                            // A malformed reply is only logged; the dialog was already dismissed
                            // above.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
