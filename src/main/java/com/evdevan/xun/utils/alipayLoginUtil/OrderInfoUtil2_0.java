package com.evdevan.xun.utils.alipayLoginUtil;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the parameter maps of the payment gateway's sign-in calls (the SDK's auth info, the
 * auth code to token exchange, the user info query), joins them as a query and signs them:
 * the keys sorted, "key=value" joined by '&', signed SHA256withRSA (rsa2) or SHA1withRSA with
 * the PKCS#8 private key (Base64), the signature Base64 and URL-encoded.
 */
public class OrderInfoUtil2_0 {

    /** The SDK's auth info: pid, app id and target id, signed by getSign. */
    public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId, boolean rsa2) {
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("app_id", appId);
        keyValues.put("pid", pid);
        keyValues.put("apiname", "com.alipay.account.auth");
        keyValues.put("methodname", "alipay.open.auth.sdk.code.get");
        keyValues.put("app_name", "mc");
        keyValues.put("biz_type", "openservice");
        keyValues.put("product_id", "APP_FAST_LOGIN");
        keyValues.put("scope", "kuaijie");
        keyValues.put("target_id", targetId);
        keyValues.put("auth_type", "AUTHACCOUNT");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return keyValues;
    }

    /** The user info query with an access token (appAuthToken only when given). */
    public static Map<String, String> buildAuthInfoMap(String appId, String appAuthToken, String authToken) {
        Map<String, String> keyValues = buildGatewayMap(appId, appAuthToken, "alipay.user.info.share");
        keyValues.put("auth_token", authToken);
        return keyValues;
    }

    /** The exchange of an auth code for an access token (appAuthToken only when given). */
    public static Map<String, String> buildAuthTokenMap(String appId, String appAuthToken, String authCode) {
        Map<String, String> keyValues = buildGatewayMap(appId, appAuthToken, "alipay.system.oauth.token");
        keyValues.put("grant_type", "authorization_code");
        keyValues.put("code", authCode);
        return keyValues;
    }

    private static Map<String, String> buildGatewayMap(String appId, String appAuthToken, String method) {
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("app_id", appId);
        keyValues.put("method", method);
        keyValues.put("charset", "utf-8");
        keyValues.put("sign_type", "RSA2");
        keyValues.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        keyValues.put("version", "1.0");
        if (!TextUtils.isEmpty(appAuthToken)) {
            keyValues.put("app_auth_token", appAuthToken);
        }
        return keyValues;
    }

    /** The map as a query: key=URL-encoded value, joined by '&' in key order. */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /** The URL-encoded signature of the map; an empty text when the key does not sign. */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(join(map, false).getBytes("UTF-8"));
            String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            return URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String join(Map<String, String> map, boolean encode) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = map.get(key);
            if (value == null) {
                value = "";
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(encode ? encode(value) : value);
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
