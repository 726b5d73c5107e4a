// Stand-in for the Xiaomi passport SDK's stored pass token: "token" or "token,extra" as the account service keeps it.
package com.welderex.wear;

import android.text.TextUtils;

public class PassTokenInfo {
    public final String token;

    private PassTokenInfo(String token) {
        this.token = token;
    }

    public static PassTokenInfo parse(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        String token = raw.split(",", 2)[0];
        return TextUtils.isEmpty(token) ? null : new PassTokenInfo(token);
    }
}
