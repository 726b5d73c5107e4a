// Stand-in for the Xiaomi passport SDK's account manager: reads the phone's accounts through AccountManager; no passport service, so no tokens.
package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.xiaomi.passport.servicetoken.ServiceTokenResult;

public class MiAccountManager {
    private final Context context;

    private MiAccountManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MiAccountManager get(Context context) {
        return new MiAccountManager(context);
    }

    public Account[] getAccountsByType(String type) {
        return AccountManager.get(context).getAccountsByType(type);
    }

    public String getUserData(Account account, String key) {
        return AccountManager.get(context).getUserData(account, key);
    }

    /** The pass token is held by the passport service, which is not here. */
    public String getRawPassToken(Account account) {
        return null;
    }

    /** No passport service: the result carries no service token. */
    public ServiceTokenResult.Future getServiceToken(Context context, String sid) {
        return new ServiceTokenResult.Future(new ServiceTokenResult(sid, null));
    }
}
