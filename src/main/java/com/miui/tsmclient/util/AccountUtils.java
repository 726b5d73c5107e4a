/*
 * Keeps and compares an MD5 snapshot of the signed-in account id. setLastAccountSnapshot hashes an
 * id and stores it in preferences, getLastAccountSnapshot reads it back with an empty default, and
 * isChanged checks a stored snapshot against the account the account manager holds now.
 */
package com.miui.tsmclient.util;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.miui.tsmclient.account.TSMAccountManager;
import com.tsmclient.smartcard.Coder;

public class AccountUtils {

    private AccountUtils() {
    }

    public static String getLastAccountSnapshot(Context context) {
        return PrefUtils.getString(context, PrefUtils.PREF_KEY_LAST_USER_NAME, "");
    }

    /**
     * The snapshot is the MD5 of the id, so the same account gives the same snapshot in every
     * process. An empty id gives null.
     */
    public static String getSnapshot(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            return Coder.encodeMD5(userId);
        }
        return null;
    }

    /**
     * userId must already be a snapshot, since it is compared with the MD5 of the current account
     * name; an empty value counts as unchanged and a missing account counts as changed.
     */
    public static boolean isChanged(Context context, String userId) {
        TSMAccountManager manager = new TSMAccountManager();
        Account account = manager.getAccount(context);
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        if (account == null) {
            return true;
        }

        String currentSnapshot = getSnapshot(account.name);
        return !TextUtils.equals(userId, currentSnapshot);
    }

    public static void setLastAccountSnapshot(Context context, String userId) {
        PrefUtils.putString(context, PrefUtils.PREF_KEY_LAST_USER_NAME, getSnapshot(userId));
    }
}
