// Stand-in for the Xiaomi passport SDK's service authorization: needs a signed-in account's service token, so none here.
package com.welderex.wear;

import android.content.Context;

import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;

public class ServiceAuthHelper {
    /** The account's authorization for sid; null while no account is signed in. */
    public static ServiceAuthInfo getAuthInfo(Context context, String sid) {
        if (AccountHelper.getXiaomiAccount(context) == null) {
            return null;
        }
        ServiceTokenResult result = MiAccountManager.get(context).getServiceToken(context, sid).get();
        return result.serviceToken == null ? null : new ServiceAuthInfo(sid, result.serviceToken, null);
    }
}
