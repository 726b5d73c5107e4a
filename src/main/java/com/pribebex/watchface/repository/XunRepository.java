/*
 * Sends a resource URL to the user's watch through XunService. The request is encrypted with a
 * fresh AES key, which is itself RSA-encrypted with the embedded public key. The result is the
 * service's Observable, so nothing is sent until it is subscribed, and null comes back if building
 * the JSON fails.
 */
package com.pribebex.watchface.repository;

import com.pribebex.watchface.http.RetrofitManager;
import com.pribebex.watchface.http.XunService;
import com.pribebex.watchface.response.BaseResponse;
import com.pribebex.watchface.user.UserHelper;
import com.pribebex.watchface.utils.AESUtils;
import com.pribebex.watchface.utils.RSAUtils;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class XunRepository {
    public static final String XX_APP_ID = "YOUR_XX_APP_ID";
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDAf+5ZFWq8x9NWC1bsOhPVr6tC6ETWblc5FXnoils4PqryPv7zhree8ziJ98viCNA5oFgEaDE3xuqbLXUqevmJbWlcTtj+LVCiNXuO4OHoKKST4eqjGHx0akalJ9W/VSGOXkUNXyrTFpa/M825hFo2wKd5XNiY2aA9MnS59ft7uwIDAQAB";

    public static final String TAG = XunRepository.class.getSimpleName();


    private XunService xunService;

    private XunRepository() {
        xunService = RetrofitManager.getXunInstance().create(XunService.class);
    }

    private static class SingletonHolder {
        private static XunRepository INSTANCE = new XunRepository();
    }

    public static XunRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The plain payload is {uid, eid, url}, with uid and eid taken from UserHelper at call time.
     * The posted body is {enKey, content}: the RSA-wrapped key and the AES ciphertext of that
     * payload.
     */
    public Observable<BaseResponse> send2watch(String resourceUrl) {
        JSONObject root = new JSONObject();
        try {
            root.put("uid", UserHelper.getInstance().getUid());
            root.put("eid", UserHelper.getInstance().getEId());
            root.put("url", resourceUrl);
            // The AES key encrypts the content, the RSA public key encrypts the AES key
            String aesKey = AESUtils.generateAESKey();

            String enKey = RSAUtils.encryptByPublicKey(aesKey, PUBLIC_KEY);
            String enContent = AESUtils.encrypt(root.toString(), aesKey);

            JSONObject root_en = new JSONObject();
            root_en.put("enKey", enKey);
            root_en.put("content", enContent);

            MediaType mediaType = MediaType.parse("application/json");
            // The encrypted wrapper, sent as application/json, is the whole request body.
            RequestBody body = RequestBody.create(mediaType, root_en.toString());

            return xunService.send2watch(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
