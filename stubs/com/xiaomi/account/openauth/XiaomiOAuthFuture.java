// Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth): the pending outcome of an OAuth call.
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public interface XiaomiOAuthFuture<V> {
    V getResult() throws IOException, OperationCanceledException, XMAuthericationException;
}
