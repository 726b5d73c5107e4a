/*
 * Handles the server's answer to a set-password request made by SetPasswordActivity. Every outcome
 * dismisses the activity's progress dialog. On success it builds an AccountInfo with the new pass
 * token and saves it, and AccountSaveCallback then finishes the activity. Each failure shows an
 * error dialog with a message chosen for that case. When a ticket is needed and the request had
 * none, it asks the activity to send one instead.
 */
package com.xiaomi.passport.v2.ui;

import android.text.TextUtils;

import com.welderex.wear.AccountSaver;
import com.welderex.wear.PassportLog;
import com.welderex.wear.SetPasswordParams;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.passport.R;
import com.xiaomi.passport.uicontroller.PhoneLoginController;
import com.xiaomi.passport.v2.manager.ErrorInfo;

class PasswordSetCallback implements PhoneLoginController.SetPasswordCallback {
    final SetPasswordActivity activity;
    final SetPasswordParams request;

    PasswordSetCallback(SetPasswordActivity activity, SetPasswordParams request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(String passToken) {
        PassportLog.info("SetPasswordActivity", "set success");
        AccountInfo accountInfo = new AccountInfo.Builder()
                .userId(activity.account.name)
                .passToken(passToken)
                .hasPassword(true)
                .build();
        // The activity finishes from AccountSaveCallback when the save calls back, not here.
        AccountSaver.getInstance(activity.getApplicationContext()).save(accountInfo, new AccountSaveCallback(this));
        activity.dismissDialog();
    }

    @Override
    public void onAuthFailed() {
        activity.dismissDialog();
        activity.showErrorDialog(R.string.passport_reset_fail_title, ErrorInfo.ERROR_AUTH_FAIL.errorMessageId);
    }

    @Override
    public void onFailed(PhoneLoginController.ErrorCode errorCode, String msg) {
        activity.dismissDialog();
        PassportLog.error("SetPasswordActivity", msg);
        activity.showErrorDialog(R.string.passport_reset_fail_title, ErrorInfo.getMsgIdGivenErrorCode(errorCode));
    }

    @Override
    public void onPasswordAlreadySet() {
        activity.dismissDialog();
        PassportLog.warn("SetPasswordActivity", "has set password");
        activity.showErrorDialog(R.string.passport_reset_fail_title, ErrorInfo.ERROR_SERVER.errorMessageId);
    }

    @Override
    public void onNeedTicket() {
        activity.dismissDialog();
        // A request that already carried a ticket but still needs one is reported as a ticket
        // error instead of starting another send.
        if (TextUtils.isEmpty(request.ticket)) {
            activity.onSendTicket(new TicketSentCallback(this));
        } else {
            activity.showErrorDialog(R.string.passport_reset_fail_title, ErrorInfo.ERROR_PHONE_TICKET.errorMessageId);
        }
    }
}
