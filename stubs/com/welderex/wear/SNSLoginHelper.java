// Stand-in for the Xiaomi passport SDK's SNS sign-in: no passport server, so every sign-in fails (on the main thread).
package com.welderex.wear;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.passport.sns.GetSNSAccessTokenParams;

public class SNSLoginHelper {
    public interface SNSLoginListener {
        void onLoginSuccess(AccountInfo accountInfo);

        void onNeedNotification(String bindTryUrl, String securityState);

        void onLoginFailed();

        void onBindInfoReceived(String snsBindTryUrl, String snsToken, String weixinOpenId, String snsAccessToken);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SNSLoginHelper(Context context) {
    }

    public void login(GetSNSAccessTokenParams params, SNSLoginListener listener) {
        mainHandler.post(listener::onLoginFailed);
    }
}
