/*
 * Computes the SHA1 fingerprint of an app's signing certificate as colon-separated uppercase hex
 * and compares the app's own fingerprint with a fixed expected value. checkSignFromNetwork sends
 * the package name and fingerprint to a remote endpoint, encrypted with AES-CBC, Base64 encoded
 * and followed by the app token. On a network failure it falls back to checkSignFromLocal.
 * checkSignFromLocal hands the result of isLocalSignValid to the listener when one is given.
 * getApkSign has two forms: one for the running package, and one for any package that picks its
 * certificate query by API level.
 */
package com.evdevan.xun.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Base64;

import com.welderex.wear.SignCheckListener;
import com.welderex.wear.DomainConfig;
import com.evdevan.xun.BralalorApp;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
 * Sign checking
 * Used to check the key used to sign the APK
 */

public class SignChecker {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile SignChecker instance;
    private static final String SHA1 = "SHA1";

    /**
     * The outer check avoids locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static SignChecker getInstance() {
        if (instance == null) {
            synchronized (SignChecker.class) {
                if (instance == null) {
                    instance = new SignChecker();
                }
            }
        }
        return instance;
    }


    /**
     * Do remote signature check
     * Need network
     */
    public static void checkSignFromNetwork(final BralalorApp applicationContext,SignCheckListener mHintListener) {
        try {
            OkHttpClient mOkHttp3Client = new OkHttpClient();
            // The endpoint is DomainConfig's configured domain with "/auth/general" appended.
            String APK_CHECK_URL = DomainConfig.getInstance().getXunDomainXunThirdApply()+"/auth/general";
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            JSONObject reqJson = new JSONObject();
            reqJson.put("package", applicationContext.getApplicationContext().getPackageName());
            reqJson.put("signature", SignChecker.getApkSign(applicationContext.getApplicationContext()));
            LogUtil.e("checkSignFromNetwork  APK_CHECK_URL = " + APK_CHECK_URL);
            LogUtil.e("checkSignFromNetwork  reqJson = " + reqJson.toJSONString());
            byte[] cipher = AESUtil.encryptAESCBC(reqJson.toJSONString(), applicationContext.getNetService().aesKey,applicationContext.getNetService().aesKey);
            String hexCipher = Base64.encodeToString(cipher, Base64.NO_WRAP);
            // The Base64 ciphertext and the token are joined with no separator, and the body is
            // sent labelled as JSON.
            String bodyStr = hexCipher + applicationContext.getToken();
            RequestBody reqBody = RequestBody.create(JSON, bodyStr);
            // the token is left out of the log
            LogUtil.e("checkSignFromNetwork   reqBody = " + hexCipher);
            Request request = new Request.Builder()
                    .url(APK_CHECK_URL)
                    .post(reqBody)
                    .build();
            // enqueue returns at once; the callbacks run later on an OkHttp worker thread, not on
            // the caller's thread.
            mOkHttp3Client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    LogUtil.i("SignChecker IOException = " + e.toString());
                    // A failed request falls back to the local comparison, with a null listener,
                    // so the outcome is not reported to anyone.
                    SignChecker.checkSignFromLocal(applicationContext.getApplicationContext(), null);
                }
                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    String results = response.body().string();
                    LogUtil.i("SignChecker results = " + results);
                    try {
                        JSONObject resJson = (JSONObject)JSONValue.parse(results);
                        if(!resJson.containsKey("code")) {
                            throw null;
                        }
                        if(((Integer)resJson.get("code")).intValue()==106) {
                            throw null;
                        }
                        throw null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Do local signature check
     * @param context
     */
    public static void checkSignFromLocal(Context context, SignCheckListener mHintListener) {
        boolean valid = isLocalSignValid(context);
        if (mHintListener != null) {
            mHintListener.onCheckResult(valid);
        }
    }

    /**
     * Only the first signer is used; a missing package, an empty signature array or any other
     * exception makes the result null.
     */
    public static String getApkSign(Context context) {
        String apkSign = null;
        String mPkgName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            int flag = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = pm.getPackageInfo(mPkgName, flag);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            apkSign = getSignatureString(sign, "SHA1");
        } catch (Exception e) {
            return null;
        }
        return apkSign;
    }

    /**
     * Returns null for a null context, an empty package name, missing signing info or no signers.
     */
    public static String getApkSign(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return null;
        }
        String apkSign = null;

        PackageManager pm = context.getPackageManager();
        try {
            Signature[] signs;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo == null) {
                    return null;
                }
                // From API 28 the current APK content signers are read through
                // GET_SIGNING_CERTIFICATES.
                signs = signingInfo.getApkContentsSigners();
            } else {
                // Use deprecated GET_SIGNATURES for API < 28
                int flag = PackageManager.GET_SIGNATURES;
                PackageInfo packageInfo = pm.getPackageInfo(packageName, flag);
                signs = packageInfo.signatures;
            }

            if (signs == null || signs.length == 0) {
                return null;
            }

            Signature sign = signs[0];
            apkSign = getSignatureString(sign, "SHA1");
        } catch (Exception e) {
            // Silent catch, return null
        }
        return apkSign;
    }

    /**
     * Formats bytes as uppercase hex pairs joined by colons, e.g. {10, -1} becomes "0A:FF".
     */
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // Negative bytes are sign-extended, so (byte)-1 gives "ffffffff", which the trim below
            // cuts to "ff".
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            // Single digits are padded, so 10 gives "a" and then "0a".
            if (l == 1) {
                h = "0" + h;
            }
            if (l > 2) {
                h = h.substring(l - 2, l);
            }
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) {
                str.append(':');
            }
        }
        return str.toString();
    }

    /**
     * Returns an empty string if the digest algorithm is unavailable, so a comparison against an
     * expected fingerprint then fails.
     */
    private static String getSignatureString(Signature sig, String algorithm) {
        byte[] hashText = sig.toByteArray();
        String sign = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            if (messageDigest != null) {
                sign = byte2HexFormatted(messageDigest.digest(hashText));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sign;
    }

    public static boolean isLocalSignValid(Context context) {
        // Expected 20-byte fingerprint in the same format byte2HexFormatted produces; a null from
        // getApkSign compares as not equal, giving false.
        String signHex = "59:B0:36:9F:23:28:F3:A5:8C:39:00:3A:D0:EF:D0:2B:94:8B:CB:EC";
        final String apkSign = getApkSign(context);
        return signHex.equals(apkSign);
    }

}
