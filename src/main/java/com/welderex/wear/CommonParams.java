/*
 * Builds the "&commonparmeter=" query fragment. Device and app fields are joined as key=value
 * pairs, encrypted, Base64-encoded and then URL-encoded. buildOaidParams runs the same pipeline
 * over the oaid field alone. On any exception the value part is empty, but the prefix is still
 * returned.
 */
package com.welderex.wear;

import java.net.URLEncoder;
import java.util.Map;

public class CommonParams {
    /**
     * Takes a value and discards it; calling it has no effect.
     */
    private static void consume(String value) {
    }

    public static String buildParams(Map<String, String> extraParams) {
        String commonParam = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("model=").append(AppConfig.getModel());
            sb.append("&brand=").append(AppConfig.getBrand());
            // The OS name is prefixed with the literal "android".
            sb.append("&osinfo=").append("android" + AppConfig.getOsName());
            sb.append("&osVer=").append(AppConfig.getOsVersion());
            sb.append("&appName=").append(AppConfig.getAppName());
            sb.append("&packageName=").append(AppConfig.getPackageName());
            sb.append("&diu=").append(AppConfig.getDiu());
            sb.append("&imsi=").append(AppConfig.getImsi());
            sb.append("&productVerion=").append(AppConfig.getProductVersion());
            sb.append("&colVer=").append(AppConfig.getColVersion());
            sb.append("&utdid=").append(AppConfig.getUtdid());
            sb.append("&adiu=").append(AppConfig.getAdiu());
            sb.append("&sn=").append(AppConfig.getSn());
            sb.append("&oaid=").append(AppConfig.getOaid());
            sb.append("&networkOperator=").append(ServiceLocator.getProvider().getCellProvider().getNetworkOperator());
            sb.append("&src=").append(AppConfig.getSrc());
            sb.append("&license=").append(AppConfig.getLicense());
            sb.append("&productId=").append(AppConfig.getProductId());
            sb.append("&mapkey=").append(AppConfig.getMapKey());

            // A null map adds nothing. Entries are appended in the map's iteration order, with
            // keys and values inserted raw, unescaped, before encryption.
            if (extraParams != null) {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                }
            }

            // The UTF-8 text is encrypted with cipher mode 1, then Base64-encoded with flag 2. URL
            // encoding then escapes characters such as '+', '/' and '=' so the blob survives in a
            // query string.
            byte[] encrypted = ServiceLocator.getCipher().encrypt(sb.toString().getBytes("UTF-8"), 1);
            String encoded = Base64Util.encode(encrypted, 2);
            commonParam = URLEncoder.encode(encoded, "UTF-8");

            // For product 8, a plain sourcefrom parameter is appended after the encoding, outside
            // the encrypted blob.
            if (AppConfig.getProductId() == 8) {
                commonParam = commonParam + "&sourcefrom=loadrunner_test";
            }
        } catch (Exception e) {
            // Any failure in building, encrypting or encoding yields an empty value, not an
            // exception.
            commonParam = "";
        }
        return "&commonparmeter=" + commonParam;
    }

    public static String buildOaidParams() {
        // Only the oaid field goes into this payload.
        StringBuilder sb = new StringBuilder().append("oaid=").append(AppConfig.getOaid());
        String commonParam = "";
        try {
            byte[] encrypted = ServiceLocator.getCipher().encrypt(sb.toString().getBytes("UTF-8"), 1);
            String encoded = Base64Util.encode(encrypted, 2);
            commonParam = URLEncoder.encode(encoded, "UTF-8");
            consume(commonParam);
            if (AppConfig.getProductId() == 8) {
                commonParam = commonParam + "&sourcefrom=loadrunner_test";
            }
        } catch (Exception e) {
            commonParam = "";
        }
        return "&commonparmeter=" + commonParam;
    }
}
