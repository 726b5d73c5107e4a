package com.welderex.wear;

import android.os.Handler;
import android.os.Message;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.LogUtil;

import java.io.IOException;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to the account server (NetConfig.getAccountUrl): each posts a JSON body to
 * <account url>/<operation> and hands the reply text, e.g. {"result":"ok"|"pwdError"|...,
 * "openid", "uuid", "accesskey", "phone"}, to the callback on the request's thread; an HTTP error
 * gives onFailure(status), a failed request onFailure(exception). The Handler forms post 1002
 * (code sent, arg1 = seconds before the next one), 1001 (refused) or 1003 (request failed).
 */
public class AccountRequests {
    private static final String TAG = "AccountRequests";
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    public static void loginByPassword(BralalorApp app, String phone, int countryCode, String password, ResponseCallback callback) {
        JSONObject body = phoneBody(phone, countryCode);
        body.put("password", password);
        post(app, "loginByPassword", body, callback);
    }

    public static void checkPassword(BralalorApp app, String phone, int countryCode, String password, ResponseCallback callback) {
        JSONObject body = phoneBody(phone, countryCode);
        body.put("password", password);
        post(app, "checkPassword", body, callback);
    }

    public static void loginWithVerifyCode(BralalorApp app, String phone, int countryCode, String code, ResponseCallback callback) {
        post(app, "loginByCode", codeBody(phone, countryCode, code), callback);
    }

    public static void checkVerifyCode(BralalorApp app, String phone, int countryCode, String code, ResponseCallback callback) {
        post(app, "checkCode", codeBody(phone, countryCode, code), callback);
    }

    public static void checkLoginPhoneCode(BralalorApp app, String phone, int countryCode, String code, ResponseCallback callback) {
        post(app, "checkLoginPhoneCode", codeBody(phone, countryCode, code), callback);
    }

    public static void checkNewPhoneCode(BralalorApp app, String phone, int countryCode, String code, ResponseCallback callback) {
        post(app, "checkNewPhoneCode", codeBody(phone, countryCode, code), callback);
    }

    /** Asks for an SMS code; the answer comes to the handler as 1002, 1001 or 1003. */
    public static void sendSmsCode(BralalorApp app, String phone, int countryCode, Handler handler) {
        post(app, "sendCode", phoneBody(phone, countryCode), new HandlerReply(handler));
    }

    public static void sendVerifyCode(BralalorApp app, String phone, int countryCode, Handler handler) {
        sendSmsCode(app, phone, countryCode, handler);
    }

    public static void requestVerifyCode(BralalorApp app, String phone, int countryCode, Handler handler) {
        sendSmsCode(app, phone, countryCode, handler);
    }

    public static void setPassword(BralalorApp app, String openId, String uuid, String accessKey, String password, ResponseCallback callback) {
        JSONObject body = userBody(openId, uuid, accessKey);
        body.put("password", password);
        post(app, "setPassword", body, callback);
    }

    public static void modifyLoginPhone(BralalorApp app, String openId, String uuid, String accessKey, String phone, int countryCode, ResponseCallback callback) {
        JSONObject body = userBody(openId, uuid, accessKey);
        body.put("phone", phone);
        body.put("countryCode", countryCode);
        post(app, "modifyPhone", body, callback);
    }

    public static void getCountryCodes(BralalorApp app, ResponseCallback callback) {
        post(app, "countryCodes", new JSONObject(), callback);
    }

    public static void queryBindList(BralalorApp app, String uuid, ResponseCallback callback) {
        JSONObject body = new JSONObject();
        body.put("uuid", uuid);
        post(app, "bindList", body, callback);
    }

    public static void bindAccount(BralalorApp app, String openId, String nickname, int type, String uuid,
                                   String phone, int countryCode, ResponseCallback callback) {
        JSONObject body = phoneBody(phone, countryCode);
        body.put("openid", openId);
        body.put("nickname", nickname);
        body.put("thtype", type);
        body.put("uuid", uuid);
        post(app, "bind", body, callback);
    }

    public static void unbindAccount(BralalorApp app, String thirdUuid, int thirdType, String uuid, ResponseCallback callback) {
        JSONObject body = new JSONObject();
        body.put("thuuid", thirdUuid);
        body.put("thtype", thirdType);
        body.put("uuid", uuid);
        post(app, "unbind", body, callback);
    }

    /** Binds a third-party sign-in to the account of the signed-in user. */
    public static void bindThirdAccount(BralalorApp app, String openId, String nickname, String accessToken, int type, ResponseCallback callback) {
        JSONObject body = new JSONObject();
        body.put("openid", openId);
        body.put("nickname", nickname);
        body.put("accessToken", accessToken);
        body.put("thtype", type);
        body.put("uuid", app.getLastUnionId());
        post(app, "bindThird", body, callback);
    }

    /**
     * Binds a third-party sign-in to the account of a phone number; the handler gets 1004 when
     * bound, 1005 when the request failed, 1006 when the phone is bound to another account of
     * that kind, 1007 on any other refusal.
     */
    public static void bindThirdAccount(BralalorApp app, String openId, String unionId, int type, String uuid,
                                        String phone, int countryCode, Handler handler) {
        JSONObject body = phoneBody(phone, countryCode);
        body.put("openid", openId);
        body.put("unionid", unionId);
        body.put("thtype", type);
        body.put("uuid", uuid);
        post(app, "bindThirdPhone", body, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                String result = resultOf(response);
                handler.sendEmptyMessage("ok".equals(result) ? 1004 : "bindLimit".equals(result) ? 1006 : 1007);
            }

            @Override
            public void onFailure(Exception e) {
                handler.sendEmptyMessage(1005);
            }

            @Override
            public void onFailure(int code) {
                handler.sendEmptyMessage(1005);
            }
        });
    }

    private static String resultOf(String response) {
        Object parsed = JSONValue.parse(response);
        if (parsed instanceof JSONObject) {
            Object result = ((JSONObject) parsed).get("result");
            return result == null ? null : result.toString();
        }
        return null;
    }

    private static final class HandlerReply implements ResponseCallback {
        private final Handler handler;

        HandlerReply(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onSuccess(String response) {
            Object parsed = JSONValue.parse(response);
            JSONObject json = parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
            Message msg;
            if ("ok".equals(json.get("result"))) {
                msg = handler.obtainMessage(1002);
                Object wait = json.get("wait");
                msg.arg1 = wait instanceof Number ? ((Number) wait).intValue() : 60;
            } else {
                msg = handler.obtainMessage(1001);
            }
            handler.sendMessage(msg);
        }

        @Override
        public void onFailure(Exception e) {
            handler.sendEmptyMessage(1003);
        }

        @Override
        public void onFailure(int code) {
            handler.sendEmptyMessage(1003);
        }
    }

    private static JSONObject phoneBody(String phone, int countryCode) {
        JSONObject body = new JSONObject();
        body.put("phone", phone);
        body.put("countryCode", countryCode);
        return body;
    }

    private static JSONObject codeBody(String phone, int countryCode, String code) {
        JSONObject body = phoneBody(phone, countryCode);
        body.put("code", code);
        return body;
    }

    private static JSONObject userBody(String openId, String uuid, String accessKey) {
        JSONObject body = new JSONObject();
        body.put("openid", openId);
        body.put("uuid", uuid);
        body.put("accesskey", accessKey);
        return body;
    }

    private static void post(BralalorApp app, String operation, JSONObject body, ResponseCallback callback) {
        String url = NetConfig.getAccountUrl(app) + "/" + operation;
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, body.toJSONString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, operation + " failed: " + e);
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        callback.onFailure(response.code());
                        return;
                    }
                    callback.onSuccess(response.body().string());
                } finally {
                    response.close();
                }
            }
        });
    }
}
