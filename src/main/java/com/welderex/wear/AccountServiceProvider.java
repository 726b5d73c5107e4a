/*
 * Adapts an AccountHelper accessor to the account-info type that getAccountInfo returns. The
 * helper is chosen once, when the class loads, and every call shares it. Each method of the
 * returned object fetches a context and hands off to the accessor, to read a value from a bound
 * service for the current account, parse a service token, return the account name, report an
 * expired session or return the user agent.
 */
package com.welderex.wear;

import android.accounts.Account;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

public class AccountServiceProvider {
    /**
     * Only the static initializer assigns this, so the choice holds for the life of the class.
     */
    private static AccountHelper accountHelper;

    static {
        // Pick the helper implementation by platform version
        if (MiCloudSdkDetector.SDK_VERSION >= 18) {
            accountHelper = new ModernAccountHelper();
        } else {
            accountHelper = new LegacyAccountHelper();
        }
    }

    public static com.xiaomi.micloudsdk.request.utils.b_2.a_2 getAccountInfo() {
        final AccountHelper.Accessor builder = accountHelper.build();
        // When there is no accessor the whole method returns null, so callers must check the
        // result before using it.
        if (builder == null) {
            return null;
        }
        return new com.xiaomi.micloudsdk.request.utils.b_2.a_2() {
            @Override
            public String b() {
                final Account account = builder.getAccount(com.xiaomi.micloudsdk.request.utils.b_2.getContext());
                if (account == null) {
                    return null;
                }
                // Binds through ServiceBindHelper and then reads with the accessor on the
                // connected binder; whatever execute() returns is passed straight back, and a null
                // account has already returned null above.
                return new BoundServiceTask<String>(com.xiaomi.micloudsdk.request.utils.b_2.getContext()) {
                    @Override
                    protected boolean bindService(Context context, ServiceConnection conn) {
                        return ServiceBindHelper.bind(context, conn);
                    }

                    @Override
                    protected String invokeService(IBinder service) throws RemoteException {
                        return builder.readFromService(com.xiaomi.micloudsdk.request.utils.b_2.getContext(), service, account);
                    }
                }.execute();
            }

            @Override
            public ServiceTokenPair a() {
                String tokenStr = builder.getServiceToken(com.xiaomi.micloudsdk.request.utils.b_2.getContext());
                // A missing token yields null instead of being parsed.
                if (tokenStr == null) {
                    return null;
                }
                return ServiceTokenPair.parse(tokenStr);
            }

            @Override
            public String d() {
                Account account = builder.getAccount(com.xiaomi.micloudsdk.request.utils.b_2.getContext());
                return account == null ? null : account.name;
            }

            @Override
            public void c() {
                builder.onSessionExpired(com.xiaomi.micloudsdk.request.utils.b_2.getContext());
            }

            @Override
            public String getUserAgent() {
                return builder.getUserAgent();
            }
        };
    }
}
