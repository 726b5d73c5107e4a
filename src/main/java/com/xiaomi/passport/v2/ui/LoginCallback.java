/*
 * Receives the outcome of the SNS login that SNSLoginFragment starts, and drives that fragment. On
 * success, a needed notification or a failure, it first hides the fragment's loading dialog.
 * Success then goes to the fragment's loginListener, a notification opens the notification page,
 * and a failure shows a relogin alert. Bind details arrive separately and are stored on the
 * fragment for a later startBind.
 */
package com.xiaomi.passport.v2.ui;

import com.welderex.wear.PassportAlertDialog;
import com.welderex.wear.PassportLog;
import com.welderex.wear.SNSLoginHelper;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.passport.R;

class LoginCallback implements SNSLoginHelper.SNSLoginListener {
    final SNSLoginFragment fragment;

    LoginCallback(SNSLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        PassportLog.debug("SNSLoginFragment", "onLoginSuccess");
        fragment.hideLoading();
        if (fragment.loginListener != null) {
            fragment.loginListener.onAccountLoggedIn(accountInfo);
        }
    }

    @Override
    public void onNeedNotification(String bindTryUrl, String securityState) {
        PassportLog.debug("SNSLoginFragment", "onNeedNotification");
        fragment.hideLoading();
        fragment.showNotificationPage(securityState, bindTryUrl, true);
    }

    @Override
    public void onLoginFailed() {
        PassportLog.debug("SNSLoginFragment", "onLoginFailed");
        fragment.hideLoading();
        PassportAlertDialog.Builder builder = new PassportAlertDialog.Builder(fragment.getActivity())
                .setMessage(R.string.passport_relogin_notice)
                .setPositiveButton(android.R.string.ok, new ReloginClickListener(this));
        builder.show();
    }

    @Override
    public void onBindInfoReceived(String snsBindTryUrl, String snsToken, String weixinOpenId, String snsAccessToken) {
        // Stored without checks: startBind requires the URL to be non-empty, and confirmBind
        // requires the token and open id to be non-empty.
        fragment.snsBindTryUrl = snsBindTryUrl;
        fragment.snsToken = snsToken;
        fragment.snsWeixinOpenId = weixinOpenId;
        fragment.snsAccessToken = snsAccessToken;
    }

}
