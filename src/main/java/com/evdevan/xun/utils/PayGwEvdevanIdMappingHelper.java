package com.evdevan.xun.utils;

import android.text.TextUtils;

import com.welderex.wear.HttpPostUtil;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.Callback;

/**
 * Asks the pay gateway which device id ("evdevanId") a watch (device type and IMEI) is known
 * under, so the wallet page can name it; the answer is {"code":..., "data":{"evdevanId":...}}
 * or {"evdevanId":...}.
 */
public class PayGwEvdevanIdMappingHelper {

    public static void requestEvdevanId(String baseUrl, String deviceType, String imei, Callback callback) {
        JSONObject body = new JSONObject();
        body.put("deviceType", deviceType);
        body.put("imei", imei);
        HttpPostUtil.post(baseUrl + "/paygw/evdevanid", body.toJSONString(), callback);
    }

    /** The evdevanId of an answer, or null when it holds none. */
    public static String parseEvdevanIdFromResponse(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        Object parsed = JSONValue.parse(body);
        if (!(parsed instanceof JSONObject)) {
            return null;
        }
        JSONObject obj = (JSONObject) parsed;
        Object data = obj.get("data");
        if (data instanceof JSONObject && ((JSONObject) data).get("evdevanId") != null) {
            return String.valueOf(((JSONObject) data).get("evdevanId"));
        }
        return obj.get("evdevanId") == null ? null : String.valueOf(obj.get("evdevanId"));
    }
}
