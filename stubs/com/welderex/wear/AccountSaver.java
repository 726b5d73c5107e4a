// Stand-in for the Xiaomi passport SDK's account saver: the passport service that stores the account is not here, so saving reports an error.
package com.welderex.wear;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.accountsdk.account.data.AccountInfo;

public class AccountSaver {
    private static AccountSaver instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AccountSaver getInstance(Context context) {
        if (instance == null) {
            instance = new AccountSaver();
        }
        return instance;
    }

    public void save(AccountInfo accountInfo, AsyncCall.Callback callback) {
        mainHandler.post(() -> callback.call(new AsyncCall.Result(null,
                new IllegalStateException("no account service to save " + accountInfo.userId))));
    }
}
