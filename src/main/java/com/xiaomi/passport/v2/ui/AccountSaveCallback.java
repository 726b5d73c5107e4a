/*
 * Finishes the set-password activity with RESULT_OK once the account save calls back, ignoring the
 * result passed in.
 */
package com.xiaomi.passport.v2.ui;

import android.app.Activity;

import com.welderex.wear.AsyncCall;

class AccountSaveCallback extends AsyncCall.Callback {
    final PasswordSetCallback callback;

    AccountSaveCallback(PasswordSetCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void call(AsyncCall.Result accountResult) {
        callback.activity.finishWithResult(Activity.RESULT_OK);
    }
}
