/*
 * Builds request signatures. signRequest puts account, timestamp, method and a package-name map
 * into a parameter map, buildSignString flattens it into a sorted key=value string, and hmacSha256
 * signs that string and renders the MAC as lowercase hex. A failure while signing is logged and
 * yields null rather than an exception.
 */
package com.welderex.wear;

import com.alibaba.fastjson.JSON;
import com.evdevan.xun.utils.LogUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {
    /**
     * 生成签名， 用HmacSHA256算法
     *
     * @param data 待加密的字符串
     * @param key  加密秘钥
     * @return 十六进制签名字符串，出错时为 null
     */
    public static String hmacSha256(String data, String key) {
        // Key and data are both encoded as UTF-8. A null key or null data throws inside the try
        // and so also returns null.
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return toHex(rawHmac);
        } catch (Exception e) {
            LogUtil.e("HmacSHA256\u5f02\u5e38\uff0cdata:" + data + "  Exception:" + e.toString() );
        }
        return null;
    }

    private static String toHex(byte[] bytes) {
        int len = bytes.length;
        // Two hex digits per byte: values below 16 get a leading '0', so the bytes {0x0A, 0xFF}
        // give "0aff".
        StringBuilder builder = new StringBuilder(len << 1);
        for (byte b : bytes) {
            int v = b & 0xFF;
            if (v < 16) {
                builder.append('0');
            }
            builder.append(Integer.toString(v, 16));
        }
        return builder.toString();
    }

    public static Map<String, String> basePackageParams() {
        // Returns a new mutable map on each call, holding the package name under packageName.
        Map<String, String> packageMap = new HashMap<>();
        packageMap.put("packageName", "com.evdevan.xun");
        return packageMap;
    }

    public static String signRequest(String account, long timestamp, String method) {

        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("timestamp", timestamp);
        params.put("method", method);
        // buildSignString writes this nested map as JSON, so the signature depends on that
        // serialised form. The timestamp is appended as its decimal digits.
        params.put("bizParam", basePackageParams());

        String signString = buildSignString(params);
        String mySignature = hmacSha256(signString, "YOUR_APP_SECRET");
        LogUtil.i("VivoStoreUpdateUtils \u5f97\u5230\u52a0\u5bc6\u540e\u7684\u9a8c\u7b7e\uff1a" + mySignature);
        return mySignature;
    }

    public static String buildSignString(Map<String, Object> requestParams) {
        List<String> keySet = new ArrayList<>(requestParams.keySet());
        // Keys are sorted in case-sensitive String order. For example, {account=a, method=m,
        // timestamp=5, bizParam} yields "account=a&bizParam={JSON}&method=m&timestamp=5". The key
        // "sign" and null values are skipped, and an empty map gives "".
        Collections.sort(keySet);
        StringBuilder builder = new StringBuilder();
        for (String key : keySet) {
            if ("sign".equals(key)) {
                continue;
            }
            Object value = requestParams.get(key);
            if (value == null) {
                continue;
            }
            builder.append(key).append("=");
            // Only bizParam is JSON-encoded, and other values use their toString. Each pair gets a
            // trailing '&', and the last one is removed once after the loop.
            if ("bizParam".equals(key)) {
                builder.append(JSON.toJSONString(value)).append("&");
            } else {
                builder.append(value).append("&");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }


}
