/*
 * Checks an SMS verification code for a forgotten or changed password and, on success, opens the
 * password reset page. submitCode sends phone, countryCode and verifyCode, which are inherited
 * from the base class. On a result of "ok", the returned openid, uuid, accesskey and phone are
 * stored both in fields and in the app, then forwarded to ResetPasswordActivity. The "type" extra
 * chooses between the modify and login variants for the tip text, the agreement area and the reset
 * page's "action" extra.
 */
package com.evdevan.xun.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welderex.wear.AccountRequests;
import com.welderex.wear.ResponseCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.activitys.ErrorPromptActivity;

import org.json.JSONObject;

public class ForgetPasswordActivity extends VerifyCodeBaseActivity {
    private String openId;
    private String uuid;
    private String accessKey;
    /**
     * Copy of the "type" extra, set in initDatas; "type_modify_pwd" selects the modify variant,
     * and any other value, including null, selects the login variant.
     */
    private String actionType;

    private void requestPasswordReset() {
        AccountRequests.checkVerifyCode(getMyApp(), phone, countryCode, verifyCode, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is dismissed before parsing, so a malformed body or a missing
                        // field leaves no dialog up and only prints the stack trace.
                        dismissProgressDialog();
                        try {
                            JSONObject resultData = new JSONObject(response);
                            String result = resultData.getString("result");
                            if ("ok".equals(result)) {
                                openId = resultData.getString("openid");
                                getMyApp().setLoginId(openId);

                                uuid = resultData.getString("uuid");
                                getMyApp().setLastUnionId(uuid);

                                accessKey = resultData.getString("accesskey");
                                getMyApp().setAccessKey(accessKey);

                                // From here on the reset page receives the number from the
                                // response, not the one the user typed.
                                phone = resultData.getString("phone");  // 需要更新手机号
                                getMyApp().setLoginPhoneNumber(phone);

                                openResetPasswordPage();
                            } else if ("codeError".equals(result)) { // 校验码错误
                                ToastUtil3.showToast(ForgetPasswordActivity.this, getString(2131891297));
                            } else if ("userNotFound".equals(result)
                                    || "pwdNotFound".equals(result)) {
                                ToastUtil3.showToast(ForgetPasswordActivity.this, getString(2131886133));
                            } else {
                                // Any other result string falls through to a generic toast.
                                ToastUtil3.showToast(ForgetPasswordActivity.this, getString(2131886143));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure only dismisses the progress; no message is shown.
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onFailure(int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    private void openResetPasswordPage() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("openid", openId);
        intent.putExtra("uuid", uuid);
        intent.putExtra("accessKey", accessKey);
        intent.putExtra("phoneNumber", phone);
        // Example: a type of "type_modify_pwd" gives action "modify", while a null or any other
        // type gives "login".
        intent.putExtra("action", "type_modify_pwd".equals(actionType) ? "modify" : "login");
        startActivity(intent);
        // Finished, so going back from the reset page skips this screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDatas() {
        titleText.setVisibility(View.GONE);
        actionType = getIntent().getStringExtra("type");
        // The tip string and the agreement area's visibility both follow the same type test.
        tipText.setText(getString("type_modify_pwd".equals(actionType) ? 2131886142 : 2131887714));
        agreementLayout.setVisibility("type_modify_pwd".equals(actionType) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initListener() {
        countryCodeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the country code label opens ErrorPromptActivity with type
                // "verifycode_bind" rather than a country list.
                Intent intent = new Intent(ForgetPasswordActivity.this, ErrorPromptActivity.class);
                intent.putExtra("type", "verifycode_bind");
                startActivity(intent);
            }
        });
    }

    @Override
    public void submitCode() {
        requestPasswordReset();
    }
}
