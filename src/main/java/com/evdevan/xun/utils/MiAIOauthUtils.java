/*
 * Calls four business endpoints, xaget, xabind, xaset and xaunbind, each with an encrypted JSON
 * body. Each method builds a JSON object and AES-CBC encrypts it with AES_KEY, passed as both key
 * arguments. The result is Base64-encoded without line wraps, contxt is appended as plain text,
 * and the body is posted asynchronously through OkHttp. decodeMessage reverses the Base64 and AES
 * steps on the reply. Each request ends in one OperationCallback call on OkHttp's background
 * thread: onSuccess with the decrypted text, or onFail("fail") on a network or decode error. No
 * state is shared between calls, since each builds its own OkHttpClient.
 */
package com.evdevan.xun.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.welderex.wear.DomainConfig;
import com.evdevan.xun.beans.MiAIFctBean;
import com.evdevan.xun.beans.MyUserData;
import com.evdevan.xun.login.bean.ThirdUser;

import java.io.IOException;

import net.minidev.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MiAIOauthUtils {
    private static final String TAG = "MiAIOauthUtils";
    /**
     * Callers only ever get the string "fail" on failure; the cause appears only in the log.
     */
    public interface OperationCallback {
        void onSuccess(String response);
        void onFail(String msg);
    }

    /**
     * xaget
     */
    public static void getMiAIFlist(String eid, String AES_KEY,String contxt,final OperationCallback callback) {
        // The URL is the business domain from DomainConfig plus the endpoint path.
        OkHttpClient client = new OkHttpClient();
        String url = DomainConfig.getInstance().getXunDomainBusiness() + "/xaget";
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject json = new JSONObject();
        json.put("eid", eid);
        // The xaget request carries only the eid.
        byte[] eReq = AESUtil.encryptAESCBC(json.toString(), AES_KEY, AES_KEY);
        String postData = Base64.encodeToString(eReq, Base64.NO_WRAP);
        // The posted body is the Base64 ciphertext with contxt appended after it, sent under a
        // JSON media type.
        postData += contxt;
        RequestBody body = RequestBody.create(JSON, postData);
        client.newCall(new Request.Builder().url(url).post(body).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // onFailure covers requests that never got a response, such as connection
                        // or timeout errors.
                        LogUtil.i(TAG + " getMiAIFlist IOException = " + e.toString());
                        callback.onFail("fail");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseText;
                        try {
                            // Any exception while reading, Base64-decoding or decrypting the body
                            // is turned into onFail, so onSuccess runs only with decrypted text.
                            responseText = decodeMessage(response, AES_KEY);
                        } catch (Exception e) {
                            LogUtil.i(TAG + " getMiAIFlist decode exception = " + e.toString());
                            callback.onFail("fail");
                            return;
                        }
                        LogUtil.i(TAG + " getMiAIFlist result = " + responseText);
                        // The HTTP status code is not checked, so any body that decodes is handed
                        // to onSuccess.
                        callback.onSuccess(responseText);
                    }
                });
    }

    /**
     * xabind
     */
    public static void bindMiAI(MyUserData myUserData,ThirdUser thirdUser,
                                    String AES_KEY,String contxt,final OperationCallback callback) {
        OkHttpClient client = new OkHttpClient();
        String url = DomainConfig.getInstance().getXunDomainBusiness() + "/xabind";
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject json = new JSONObject();
        // The ThirdUser values go to JSON keys as written: xiaomiId from getNickname, authnick
        // from getAvatarUrl and authhead from getHeadUrl.
        json.put("eid", myUserData.getEid());
        json.put("authtype", myUserData.getAuthType());
        json.put("xiaomiId", thirdUser.getNickname());
        json.put("authnick", thirdUser.getAvatarUrl());
        json.put("authhead", thirdUser.getHeadUrl());
        // The plaintext request JSON is logged before encryption.
        LogUtil.i(TAG + " bindMiAI reqJson = " + json.toString());
        byte[] eReq = AESUtil.encryptAESCBC(json.toString(), AES_KEY, AES_KEY);
        String postData = Base64.encodeToString(eReq, Base64.NO_WRAP);
        postData += contxt;
        RequestBody body = RequestBody.create(JSON, postData);
        client.newCall(new Request.Builder().url(url).post(body).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.i(TAG + " getMiAIFlist IOException = " + e.toString());
                        callback.onFail("fail");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseText;
                        try {
                            responseText = decodeMessage(response, AES_KEY);
                        } catch (Exception e) {
                            LogUtil.i(TAG + " getMiAIFlist decode exception = " + e.toString());
                            callback.onFail("fail");
                            return;
                        }
                        LogUtil.i(TAG + " getMiAIFlist result = " + responseText);
                        callback.onSuccess(responseText);
                    }
                });
    }

    /**
     * xaset
     */
    public static void setMiAIFlist(MyUserData myUserData,String xiaomi_uid, MiAIFctBean miAIFctBean,int listType,
                                    String AES_KEY,String contxt,final OperationCallback callback) {
        OkHttpClient client = new OkHttpClient();
        String url = DomainConfig.getInstance().getXunDomainBusiness() + "/xaset";
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        JSONObject json = new JSONObject();
        json.put("eid", myUserData.getEid());
        json.put("xiaomiId", xiaomi_uid);
        json.put("authtype", myUserData.getAuthType());
        // The flist value comes from MiAIFctBean.toMiAIFctJson, given the bean and listType.
        json.put("flist", MiAIFctBean.toMiAIFctJson(miAIFctBean,listType));
        LogUtil.i(TAG + " setMiAIFlist reqJson = " + json.toString());
        byte[] eReq = AESUtil.encryptAESCBC(json.toString(), AES_KEY, AES_KEY);
        String postData = Base64.encodeToString(eReq, Base64.NO_WRAP);
        postData += contxt;
        RequestBody body = RequestBody.create(JSON, postData);
        client.newCall(new Request.Builder().url(url).post(body).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.i(TAG + " setMiAIFlist IOException = " + e.toString());
                        callback.onFail("fail");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseText;
                        try {
                            responseText = decodeMessage(response, AES_KEY);
                        } catch (Exception e) {
                            LogUtil.i(TAG + " setMiAIFlist decode exception = " + e.toString());
                            callback.onFail("fail");
                            return;
                        }
                        LogUtil.i(TAG + " setMiAIFlist result = " + responseText);
                        callback.onSuccess(responseText);
                    }
                });
    }

    /**
     * xaunbind
     */
    public static void unBindMiAI(MyUserData myUserData,String xiaomi_uid,
                                String AES_KEY,String contxt,final OperationCallback callback) {
        OkHttpClient client = new OkHttpClient();
        String url = DomainConfig.getInstance().getXunDomainBusiness() + "/xaunbind";
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject json = new JSONObject();
        // The unbind request sends only eid and xiaomiId, with no authtype.
        json.put("eid", myUserData.getEid());
        json.put("xiaomiId", xiaomi_uid);
        byte[] eReq = AESUtil.encryptAESCBC(json.toString(), AES_KEY, AES_KEY);
        String postData = Base64.encodeToString(eReq, Base64.NO_WRAP);
        postData += contxt;
        RequestBody body = RequestBody.create(JSON, postData);
        client.newCall(new Request.Builder().url(url).post(body).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.i(TAG + " getMiAIFlist IOException = " + e.toString());
                        callback.onFail("fail");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseText;
                        try {
                            responseText = decodeMessage(response, AES_KEY);
                        } catch (Exception e) {
                            LogUtil.i(TAG + " getMiAIFlist decode exception = " + e.toString());
                            callback.onFail("fail");
                            return;
                        }
                        LogUtil.i(TAG + " getMiAIFlist result = " + responseText);
                        callback.onSuccess(responseText);
                    }
                });
    }

    /**
     * Reads the whole body once as a string, Base64-decodes it with NO_WRAP and decrypts it with
     * the same key the request used. The bytes become a String in the platform default charset.
     * Any failure is thrown to the caller, which catches Exception.
     */
    private static String decodeMessage(Response response,String key) throws IOException {
        String responseStr = response.body().string();
        byte[] raw = Base64.decode(responseStr, Base64.NO_WRAP);
        byte[] bResp = AESUtil.decryptAESCBC(raw, key, key);
        String sResp = new String(bResp);
        return sResp;
    }

    /**
     * Returns true whenever both strings are non-empty, without parsing the response content.
     * Example: response "{}" with uid "123" gives true, while an empty or null uid gives false.
     */
    public static boolean checkBindSuccess(String response ,String xiaomi_uid){
        if (!TextUtils.isEmpty(response)&&!TextUtils.isEmpty(xiaomi_uid)){
            return true;
        }else {
            return false;
        }
    }
}
