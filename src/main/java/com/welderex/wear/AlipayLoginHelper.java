/*
 * Runs an Alipay login as a chain of asynchronous steps, each started from the callback of the one
 * before. login() first posts a request for a signing key to the app's own server, wrapped with
 * RSA and AES. The decrypted key goes into signKey, and startAlipayAuth() then uses it to sign the
 * auth string passed to the Alipay SDK's AuthTask. On success, fetchAuthToken() trades the
 * returned auth code for an access token at the Alipay gateway, and fetchAlipayUserInfo() reads
 * the user's profile with that token. Results build up in one ThirdUser, handed to
 * callback.onSuccess at the end, while failures along the way report callback.onFailure(-1).
 */
package com.welderex.wear;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.evdevan.xun.login.bean.ThirdUser;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.RSADataCoder;
import com.evdevan.xun.utils.alipayLoginUtil.AlipayInfoBean;
import com.evdevan.xun.utils.alipayLoginUtil.AlipayRSAKeyBean;
import com.evdevan.xun.utils.alipayLoginUtil.AuthResult;
import com.evdevan.xun.utils.alipayLoginUtil.AuthTokenBean;
import com.evdevan.xun.utils.alipayLoginUtil.OrderInfoUtil2_0;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class AlipayLoginHelper {
    private final Activity activity;
    private final ThirdLoginCallback callback;
    private final ThirdUser thirdUser;
    /**
     * Set by startAlipayAuth and read by fetchAuthToken, so fetchAuthToken can only run after
     * startAlipayAuth has stored a result.
     */
    private AuthResult authResult;
    /**
     * One SecureRandom shared by all instances; it supplies the bytes behind each instance's
     * random key.
     */
    private static final Random random = new SecureRandom();
    /**
     * Stays empty until login() decrypts the key server's reply. startAlipayAuth refuses to run
     * while it is empty, and both gateway requests are signed with it.
     */
    private String signKey = "";
    /**
     * Created once per instance and then reused, so the key that encrypts the key request in
     * requestKey is the same one that decrypts the reply in decryptKeyResponse.
     */
    private String randomKey = null;

    public AlipayLoginHelper(Activity activity, ThirdLoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.thirdUser = new ThirdUser();
    }

    /**
     * Signs the auth-info map built from the access token with signKey and sends it as a GET query
     * to the gateway. A response whose code is "10000" stores the nickname and avatar and ends the
     * login with onSuccess; anything else ends in onFailure(-1).
     */
    private void fetchAlipayUserInfo(String authToken) {
        // The map is built twice, once for signing and once for the query string, so both calls
        // must get identical arguments or the signature will not match the parameters sent.
        String sign = OrderInfoUtil2_0.getSign(OrderInfoUtil2_0.buildAuthInfoMap("YOUR_ALIPAY_APP_ID", "", authToken), signKey, true);
        String path = String.format(
            "https://openapi.alipay.com/gateway.do?%s&sign=%s", OrderInfoUtil2_0.buildOrderParam(OrderInfoUtil2_0.buildAuthInfoMap("YOUR_ALIPAY_APP_ID", "", authToken)), sign);
        HttpPostUtil.get(path, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                thirdUser.setAvatarUrl(activity.getString(R.string.default_nickname));
                callback.onFailure(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // body().string() reads the whole body in one pass; it cannot be read again
                // afterwards.
                String result = response.body().string();
                AlipayInfoBean bean = new Gson().fromJson(result, AlipayInfoBean.class);
                AlipayInfoBean.AlipayUserInfo userInfo = bean.getAlipay_user_info_share_response();
                LogUtil.e("AlipayLoginRequest user : " + result);
                // Objects.equals treats a null code as no match, so a missing code also goes to
                // failure.
                if ((userInfo != null) && Objects.equals(userInfo.getCode(), "10000")) {
                    thirdUser.setAvatarUrl(userInfo.getNick_name());
                    thirdUser.setHeadUrl(userInfo.getAvatar());
                    callback.onSuccess(thirdUser);
                } else {
                    callback.onFailure(-1);
                }
            }
        });
    }

    /**
     * Sixteen random bytes Base64-encode to 24 characters without line breaks, and the first 16
     * are kept. The result is a 16-character ASCII key, 16 bytes long, and the trailing padding
     * falls in the part that is dropped.
     */
    private String generateRandomKey() {
        if (TextUtils.isEmpty(randomKey)) {
            byte buff[] = new byte[16];
            random.nextBytes(buff);
            randomKey = Base64.encodeToString(buff, Base64.NO_WRAP).substring(0, 16);
        }
        return randomKey;
    }

    /**
     * Builds a JSON body with two fields. PT1 holds the random key encrypted with the embedded RSA
     * public key, in Base64. PT2 holds {"code":"android"} encrypted with AES-CBC under that random
     * key, in Base64. The body is posted to "/keyget" on the configured domain.
     */
    private void requestKey(Callback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "android");
            JSONObject response = new JSONObject();
            response.put("PT1", Base64.encodeToString(
                RSADataCoder.encryptDataByPublicKey(generateRandomKey().getBytes(),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCHvoN+pFD51EGR6tS5iqOVSjsoDGi+/xyq3G1ScUDwynR5COGh/dNPefrjFwkUhDmannb60ReUByVm955pkGBc4c2+BUfG9qrN6G5GKGjTl7LaSRkRjfmP82CjNp/Cwy9wZ8jj+y5iI40yH0ZdoZikryrtGZyJSoJoPa6DzQ/8rQIDAQAB"),
                Base64.NO_WRAP));
            // The same 16-character key serves as both the AES key and the IV, here and again in
            // decryptKeyResponse.
            response.put("PT2", Base64.encodeToString(AESUtil.encryptAESCBC(jsonObject.toString(),
                generateRandomKey(), generateRandomKey()), Base64.NO_WRAP));
            String path = DomainConfig.getInstance().getXunDomainAlipay() + "/keyget";
            HttpPostUtil.post(path, response.toString(), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exchanges the auth code held in authResult for an access token, signed the same way as
     * fetchAlipayUserInfo. A non-empty access_token is stored on thirdUser and passed on to
     * fetchAlipayUserInfo. A missing response object or an empty token ends in onFailure(-1).
     */
    private void fetchAuthToken() {
        String sign = OrderInfoUtil2_0.getSign(
                OrderInfoUtil2_0.buildAuthTokenMap("YOUR_ALIPAY_APP_ID", "", authResult.getAuthCode())
                , signKey, true);
        String path = String.format(
            "https://openapi.alipay.com/gateway.do?%s&sign=%s", OrderInfoUtil2_0.buildOrderParam(OrderInfoUtil2_0.buildAuthTokenMap("YOUR_ALIPAY_APP_ID", "", authResult.getAuthCode())), sign);
        HttpPostUtil.get(path, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("AlipayLoginRequest onFailure exception = " + e);
                thirdUser.setAvatarUrl(activity.getString(R.string.default_nickname));
                callback.onFailure(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                AuthTokenBean.AuthToken authToken = new Gson().fromJson(result, AuthTokenBean.class).getAlipay_system_oauth_token_response();
                LogUtil.e("AlipayLoginRequest onResponse");
                if (authToken != null) {
                    String acsessToken = authToken.getAccess_token();
                    if (!TextUtils.isEmpty(acsessToken)) {
                        thirdUser.setAccessToken(acsessToken);
                        fetchAlipayUserInfo(acsessToken);
                    } else {
                        LogUtil.e("AlipayLoginRequest onResponse acsessToken null");
                        callback.onFailure(-1);
                    }
                } else {
                    LogUtil.e("AlipayLoginRequest onResponse authToken null");
                    callback.onFailure(-1);
                }
            }
        });
    }

    /**
     * Returns the signing key from the key server's reply, or an empty string when anything fails.
     * Only a CODE of "1" is accepted. RSP is Base64-decoded, decrypted with the instance's random
     * key as key and IV, and parsed as JSON whose "key" field becomes the result.
     */
    private String decryptKeyResponse(String json) {
        // This local shadows the field; the field is assigned only by the caller in login().
        String signKey = "";
        try {
            AlipayRSAKeyBean bean = new Gson().fromJson(json, AlipayRSAKeyBean.class);
            if ((bean != null) && (bean.getCODE() != null) && bean.getCODE().equals("1")) {
                byte[] data = Base64.decode(bean.getRSP(), Base64.NO_WRAP);
                byte[] key = AESUtil.decryptAESCBC(data, generateRandomKey(), generateRandomKey());
                String s = new String(key);
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.has("key")) {
                    signKey = jsonObject.getString("key");
                }
            }
        } catch (Exception e) {
        }
        return signKey;
    }

    /**
     * Entry point of the flow. It requests the key, stores the decrypted value in signKey and
     * continues with startAlipayAuth. An empty key or a transport failure reports onFailure(-1)
     * instead.
     */
    public void login() {
        requestKey(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("alipay onFailure exception = " + e);
                callback.onFailure(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.e("alipay onResponse response = " + result);
                signKey = decryptKeyResponse(result);
                if (TextUtils.isEmpty(signKey)) {
                    callback.onFailure(-1);
                } else {
                    startAlipayAuth();
                }
            }
        });
    }

    /**
     * Needs signKey to be set, so calling it before login() has received the key fails at once
     * with onFailure(-1).
     */
    public void startAlipayAuth() {
        if (TextUtils.isEmpty("YOUR_ALIPAY_PID")
                || TextUtils.isEmpty("YOUR_ALIPAY_APP_ID")
                || TextUtils.isEmpty(signKey)) {
            callback.onFailure(-1);
            return;
        }
        Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap("YOUR_ALIPAY_PID", "YOUR_ALIPAY_APP_ID", new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date()), true);
        String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);
        // An empty signature means signing with signKey produced nothing, and the flow stops below
        // before contacting the SDK.
        String sign = OrderInfoUtil2_0.getSign(authInfoMap, signKey, true);
        if (TextUtils.isEmpty(sign)) {
            callback.onFailure(-1);
            return;
        }
        String authInfo = info + "&sign=" + sign;
        AuthTask authTask = new AuthTask(activity);
        // authV2 returns the SDK's result map when the auth flow ends, so this call blocks the
        // calling thread until then.
        Map<String, String> result = authTask.authV2(authInfo, true);
        authResult = new AuthResult(result, true);
        // Success needs both resultStatus "9000" and resultCode "200"; any other value of either
        // ends in onFailure(-1).
        if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
            thirdUser.setOpenId(authResult.getAlipayOpenId());
            thirdUser.setNickname(authResult.getUserId());
            // The auth code is kept on thirdUser as its refresh token, and fetchAuthToken reads it
            // again from authResult.
            thirdUser.setRefreshToken(authResult.getAuthCode());
            fetchAuthToken();
        } else {
            callback.onFailure(-1);
        }
    }
}
