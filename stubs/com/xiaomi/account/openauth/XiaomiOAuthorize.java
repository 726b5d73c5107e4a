// Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth): authorizes the account that the setting
// stub.xiaomi.account names (cancelled when none is named) and answers the open API's profile and openid calls
// for it.
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiOAuthorize {
    private static final String MAC_ALGORITHM = "HmacSHA1";

    private long appId;
    private String redirectUrl;
    private int[] scope;
    private boolean keepCookies;
    private boolean useSystemAccountLogin;

    public XiaomiOAuthorize setAppId(long appId) {
        this.appId = appId;
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public XiaomiOAuthorize setScope(int[] scope) {
        this.scope = scope;
        return this;
    }

    public XiaomiOAuthorize setKeepCookies(boolean keepCookies) {
        this.keepCookies = keepCookies;
        return this;
    }

    public XiaomiOAuthorize setUseSystemAccountLogin(boolean useSystemAccountLogin) {
        this.useSystemAccountLogin = useSystemAccountLogin;
        return this;
    }

    static String account() {
        String account = System.getProperty("stub.xiaomi.account");
        return account == null || account.isEmpty() ? null : account;
    }

    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
        return () -> {
            String account = signedIn();
            return new XiaomiOAuthResults("token-" + account, null, "mac-" + account, MAC_ALGORITHM, 0, null);
        };
    }

    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetOAuthCode(Activity activity) {
        return () -> {
            String account = signedIn();
            return new XiaomiOAuthResults(null, "code-" + account, null, null, 0, null);
        };
    }

    public XiaomiOAuthFuture<String> callOpenApi(Context context, long appId, String path, String accessToken,
                                                 String macKey, String macAlgorithm) {
        return () -> {
            String account = signedIn();
            if (!("token-" + account).equals(accessToken)) {
                throw new XMAuthericationException("invalid access token");
            }
            try {
                JSONObject data = new JSONObject();
                if ("/user/profile".equals(path)) {
                    data.put("userId", account);
                    data.put("miliaoNick", account);
                    data.put("miliaoIcon", "");
                } else if ("/user/openidV2".equals(path)) {
                    data.put("openId", "openid-" + account);
                } else {
                    return new JSONObject().put("result", "error").put("code", 404)
                            .put("description", "unknown api " + path).toString();
                }
                return new JSONObject().put("result", "ok").put("code", 0).put("data", data).toString();
            } catch (JSONException e) {
                throw new XMAuthericationException(e.getMessage());
            }
        };
    }

    private static String signedIn() throws OperationCanceledException {
        String account = account();
        if (account == null) {
            throw new OperationCanceledException("no Xiaomi account signed in");
        }
        return account;
    }
}
