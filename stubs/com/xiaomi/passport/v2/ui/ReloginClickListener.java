// Stand-in for the Xiaomi passport SDK's "sign in again" button: closes the SNS page so the user starts over.
package com.xiaomi.passport.v2.ui;

import android.app.Activity;
import android.content.DialogInterface;

class ReloginClickListener implements DialogInterface.OnClickListener {
    final LoginCallback callback;

    ReloginClickListener(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Activity activity = callback.fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
