/*
 * Obtains a WeChat app id and secret for this app's package through one process-wide instance,
 * caching them in memory and in the bralalor_share preferences. fetchWechatAppInfo tries memory,
 * then preferences, and only then posts an encrypted request; the reply is decrypted, parsed,
 * stored and reported through the callback. The request body is AES-encrypted with a random
 * per-instance key, that key is RSA-encrypted with an embedded key string so both travel together,
 * and the same key then decrypts the reply. The requesting flag allows one network request at a
 * time and is cleared on every exit of the request path.
 */
package com.evdevan.xun.login.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.welderex.wear.HttpPostUtil;
import com.welderex.wear.WechatAppInfoCallback;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.RSADataCoder;

import java.io.IOException;
import java.security.SecureRandom;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 微信AppInfo管理器（单例模式）
 * 用于管理和获取微信应用的AppId和AppSecret
 * 提供从服务端请求、解密、解析和存储的完整功能
 */
public class WechatAppInfoManager {

    /**
     * Created lazily by getInstance, so every field below is shared by all callers in the process.
     */
    private static WechatAppInfoManager instance;

    private String appId;
    private String appSecret;
    /**
     * Generated on first use by getAesKey and kept for the life of the instance, so the request
     * and its reply use the same key.
     */
    private String aesKey = null;

    /**
     * True from the moment fetchWechatAppInfo starts a request until an HTTP callback or an
     * exception clears it; a second fetch in that window fails at once instead of waiting.
     */
    private boolean requesting = false;
    private static final SecureRandom random = new SecureRandom();

    /**
     * The application context saved by the first fetchWechatAppInfo call that has one; getAppId
     * and getAppSecret need it to read preferences.
     */
    private Context context;

    /**
     * 16 random bytes encode to 24 Base64 characters ending in "==", and these are cut to the
     * first 16, so the key is a 16-character ASCII string and key.getBytes() yields 16 bytes. The
     * same string is passed as both the key and the IV argument of AESUtil.
     */
    private String getAesKey(){
        if (TextUtils.isEmpty(aesKey)){
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            aesKey = Base64.encodeToString(bytes,Base64.NO_WRAP);
            aesKey = aesKey.substring(0,16);
        }
        return aesKey;
    }

    /**
     * 服务端响应数据类
     */
    private static class WechatAppInfoResponse {
        @SerializedName("data")
        private String data;  // Base64编码的加密数据

        @SerializedName("rc")
        private String rc;  // 响应码，"1"表示成功

        public String getData() {
            return data;
        }

        public String getRc() {
            return rc;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setRc(String rc) {
            this.rc = rc;
        }
    }

    /**
     * 私有构造函数
     */
    private WechatAppInfoManager() {
    }

    /**
     * 获取单例实例
     *
     * @return WechatAppInfoManager实例
     */
    public static synchronized WechatAppInfoManager getInstance() {
        // getInstance is synchronized, so two threads cannot both see null and build two
        // instances.
        if (instance == null) {
            instance = new WechatAppInfoManager();
        }
        return instance;
    }

    /**
     * 从SharedPreferences加载AppId
     *
     * @param context 上下文
     * @return 存储的AppId，如果不存在返回null
     */
    private String loadAppIdFromLocal(Context context) {
        try {
            // Reads the same file and key that saveToLocal writes; a missing key gives null, and
            // any exception is logged and also turned into null.
            SharedPreferences sharedPreferences = context.getSharedPreferences("bralalor_share", Context.MODE_PRIVATE);
            String loadedAppId = sharedPreferences.getString("wechat_app_id", null);
            return loadedAppId;
        } catch (Exception e) {
            LogUtil.e("WechatAppInfoManager loadAppIdFromLocal exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * 从SharedPreferences加载AppSecret
     *
     * @param context 上下文
     * @return 存储的AppSecret，如果不存在返回null
     */
    private String loadAppSecretFromLocal(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("bralalor_share", Context.MODE_PRIVATE);
            String loadedAppSecret = sharedPreferences.getString("wechat_app_secret", null);
            return loadedAppSecret;
        } catch (Exception e) {
            LogUtil.e("WechatAppInfoManager loadAppSecretFromLocal exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * 解析微信AppInfo接口响应
     * 从服务端响应中提取appId和appSecret
     *
     * @param responseBody 响应数据
     */
    private void parseWechatAppInfo(Context context, String responseBody, WechatAppInfoCallback callback) {
        try {
            // 第一步：解析响应JSON，获取data字段（Base64编码的加密数据）
            Gson gson = new Gson();
            // Gson maps only the rc and data fields; an empty body gives a null response, and
            // malformed JSON throws into the catch below.
            WechatAppInfoResponse response = gson.fromJson(responseBody, WechatAppInfoResponse.class);

            // Only an rc equal to the string "1" counts as success; any other code, including a
            // missing one, reports -1.
            if (response == null || response.getRc() == null || !response.getRc().equals("1")) {
                LogUtil.e("WechatAppInfoManager parseWechatAppInfo failed: invalid response");
                if (callback != null) {
                    callback.onFailure(-1);
                }
                return;
            }

            String encryptedData = response.getData();
            if (TextUtils.isEmpty(encryptedData)) {
                LogUtil.e("WechatAppInfoManager parseWechatAppInfo failed: invalid response");
                if (callback != null) {
                    callback.onFailure(-1);
                }
                return;
            }

            // 第二步：使用AES解密data

            byte[] encryptedBytes = Base64.decode(encryptedData, Base64.NO_WRAP);
            // getAesKey() returns the same key that encrypted the request because it is generated
            // only once; decryption errors end in the catch below.
            byte[] decryptedBytes = AESUtil.decryptAESCBC(encryptedBytes, getAesKey(), getAesKey());
            // Decodes the bytes with the platform default charset.
            String decryptedData = new String(decryptedBytes);

            LogUtil.e("WechatAppInfoManager parseWechatAppInfo decrypted");

            // 第三步：解析解密后的JSON，获取appId和appSecret
            JSONObject decryptedJson = new JSONObject(decryptedData);
            // optString turns a missing field into "", which the check below rejects, so both
            // values must be present and non-empty.
            String parsedAppId = decryptedJson.optString("appId", "");
            String parsedAppSecret = decryptedJson.optString("appSecret", "");

            // 第四步：验证并存储
            if (!TextUtils.isEmpty(parsedAppId) && !TextUtils.isEmpty(parsedAppSecret)) {
                // Memory is set before the asynchronous preference write, so getAppId sees the
                // values at once.
                this.appId = parsedAppId;
                this.appSecret = parsedAppSecret;
                saveToLocal(context, parsedAppId, parsedAppSecret);

                LogUtil.e("WechatAppInfoManager parseWechatAppInfo success: appId = " + parsedAppId);
                if (callback != null) {
                    callback.onSuccess(parsedAppId, parsedAppSecret);
                }
            } else {
                LogUtil.e("WechatAppInfoManager parseWechatAppInfo failed: invalid response");
                if (callback != null) {
                    callback.onFailure(-1);
                }
            }
        } catch (Exception e) {
            // Base64, decryption and JSON errors all land here and become onFailure(-1), so the
            // callback hears about every failed parse.
            LogUtil.e("WechatAppInfoManager parseWechatAppInfo exception: " + e.getMessage());
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(-1);
            }
        }
    }

    private void requestWechatAppInfo(Context context, String packageName, WechatAppInfoCallback callback) {
        try {
            // The plain request is just {"packageName": packageName}; it is AES-encrypted with the
            // session key as both key and IV, then Base64-encoded.
            JSONObject appInfoRequest = new JSONObject();
            appInfoRequest.put("packageName", packageName);
            String url = "https://wechat.service.example/cloud/getAppWxInfo";
            String requestJson = appInfoRequest.toString();

            String key = getAesKey();
            byte[] aesKeyBytes = key.getBytes();
            byte[] postDataBytes = AESUtil.encryptAESCBC(requestJson, key, key);
            String postDataStr = Base64.encodeToString(postDataBytes, Base64.NO_WRAP);

            String cloudRsaKeyBase64;
            String cloudRsaKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCDeAaLOl143/lKkMVsEvBOk5WT3sYOQQad63H2EmmGlW+U6/F2F4OWvFEW1M1ZPnrrNwsS2y5oxDOLUK+gl4iBqXS371YqofUZOdMtnmeqAdi+QkUs81bfvOpzoWoFmvDRUVzWx7B65uVfkca1f8tdICLpCgryBjtA28LI998IcwIDAQAB";
            // The raw 16 key bytes, not the ciphertext, are encrypted with the embedded key
            // string; the Base64 result is sent as enKey beside the encrypted content.
            byte[] encryptedCloudRsaKeyBytes = RSADataCoder.encryptDataByPublicKey(aesKeyBytes, cloudRsaKey);
            cloudRsaKeyBase64 = Base64.encodeToString(encryptedCloudRsaKeyBytes, Base64.NO_WRAP);

            JSONObject postData = new JSONObject();
            postData.put("enKey", cloudRsaKeyBase64);
            postData.put("content", postDataStr);

            String requestBody = postData.toString();

            LogUtil.e("WechatAppInfoManager requestWechatAppInfo: url = " + url + ":" + requestJson);
            LogUtil.e("WechatAppInfoManager requestWechatAppInfo: requestBody = " + requestBody);

            // Runs asynchronously; both callbacks clear the flag before handling the result, so
            // the caller's callback may start a new fetch.
            HttpPostUtil.post(url, requestBody, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requesting = false;
                    LogUtil.e("WechatAppInfoManager requestWechatAppInfo onFailure: " + e.getMessage());
                    if (callback != null) {
                        callback.onFailure(-1);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    requesting = false;
                    // Reading the body consumes it; the whole text goes to the parser, which
                    // reports success or failure through the callback.
                    String responseBody = response.body().string();
                    LogUtil.e("WechatAppInfoManager requestWechatAppInfo onResponse: " + responseBody);
                    // 解析响应并存储appId和appSecret
                    parseWechatAppInfo(context,responseBody,callback);
                }
            });
        } catch (Exception e) {
            // Reached if building or encrypting the request throws before any HTTP call; without
            // clearing the flag here, every later fetch would fail as already in progress.
            requesting = false;
            LogUtil.e("WechatAppInfoManager requestWechatAppInfo exception: " + e.getMessage());
            e.printStackTrace();
            if (callback != null){
                callback.onFailure(-1);
            }
        }
    }

    /**
     * 保存AppId和AppSecret到SharedPreferences
     *
     * @param context   上下文
     * @param appId     应用ID
     * @param appSecret 应用密钥
     */
    private void saveToLocal(Context context, String appId, String appSecret) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("bralalor_share", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("wechat_app_id", appId);
            editor.putString("wechat_app_secret", appSecret);
            // apply() queues the write and returns without waiting for the disk.
            editor.apply();
            LogUtil.e("WechatAppInfoManager saveToLocal success: saved to SharedPreferences");
        } catch (Exception e) {
            LogUtil.e("WechatAppInfoManager saveToLocal exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取AppId和AppSecret
     * 优先从内存获取，如果内存中没有则从SharedPreferences加载，
     * 如果仍然没有则向服务端请求
     *
     * @param context  上下文
     * @param callback 回调接口，用于接收请求结果
     */
    public void fetchWechatAppInfo(Context context, WechatAppInfoCallback callback) {
        // Keeps only the application context so the singleton does not hold an Activity; the first
        // non-null context is kept and never replaced.
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }

        // 如果内存中已有，直接返回
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)) {
            if (callback != null) {
                callback.onSuccess(appId, appSecret);
            }
            return;
        }

        // 从SharedPreferences加载
        if (context != null) {
            String loadedAppId = loadAppIdFromLocal(context);
            String loadedAppSecret = loadAppSecretFromLocal(context);
            // Values found in preferences are copied to memory, so later calls return at the
            // memory check.
            if (!TextUtils.isEmpty(loadedAppId) && !TextUtils.isEmpty(loadedAppSecret)) {
                appId = loadedAppId;
                appSecret = loadedAppSecret;
                LogUtil.e("WechatAppInfoManager fetchWechatAppInfo: loaded from local storage");
                if (callback != null) {
                    callback.onSuccess(appId, appSecret);
                }
                return;
            }
        }

        // Callers that arrive while a request is out get onFailure(-1) right away; they are not
        // queued to receive its result.
        if (requesting) {
            LogUtil.e("WechatAppInfoManager fetchWechatAppInfo: request is in progress, please wait");
            if (callback != null) {
                callback.onFailure(-1);
            }
            return;
        }
        requesting = true;
        // context is dereferenced here, so this path needs a non-null context.
        requestWechatAppInfo(context,context.getPackageName(),callback);
    }

    /**
     * 获取AppId
     *
     * @return AppId，如果不存在返回null
     */
    public String getAppId() {
        // Never starts a network request: returns the memory value, else the stored one read
        // through the context saved by fetchWechatAppInfo, else null, for example before any fetch
        // has run with a context.
        if (!TextUtils.isEmpty(appId)) {
            return appId;
        }

        // 尝试从SharedPreferences加载
        if (context != null) {
            String loadedAppId = loadAppIdFromLocal(context);
            if (!TextUtils.isEmpty(loadedAppId)) {
                appId = loadedAppId;
                return appId;
            }
        }

        return null;
    }

    /**
     * 获取AppSecret
     *
     * @return AppSecret，如果不存在返回null
     */
    public String getAppSecret() {
        // Follows the same order as getAppId, for the secret.
        if (!TextUtils.isEmpty(appSecret)) {
            return appSecret;
        }

        // 尝试从SharedPreferences加载
        if (context != null) {
            String loadedAppSecret = loadAppSecretFromLocal(context);
            if (!TextUtils.isEmpty(loadedAppSecret)) {
                appSecret = loadedAppSecret;
                return appSecret;
            }
        }

        return null;
    }

}
