// Stand-in for the Xiaomi passport SDK's SNS cookie reader: the bind page's outcome cookie.
package com.welderex.wear;

import android.text.TextUtils;

public class SNSCookieUtil {
    /** The value of "sns_bind_status" in a cookie header ("a=1; b=2"), or null. */
    public static String getBindStatus(String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].trim().equals("sns_bind_status")) {
                return kv[1].trim();
            }
        }
        return null;
    }
}
