package com.welderex.wear;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evdevan.xun.login.bean.ThirdUser;
import com.evdevan.xun.utils.LogUtil;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Sign-in type 1, the Xiaomi account (OAuth): an access token, then the account's openid and
 * profile. The ThirdUser carries the openid, the token, the account's userId as nickname, its
 * nick as avatarUrl and its icon as headUrl. Results come on the main thread; clean() drops the
 * one under way.
 */
public class LoginCleaner {
    private static final String TAG = "LoginCleaner";
    private static final int[] SCOPE = {1, 16001};
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());
    /** Bumped by clean(): a result of an older login is dropped. */
    private static volatile int generation = 0;

    public interface Callback {
        void onSuccess(ThirdUser thirdUser);

        void onFailure(Exception e);
    }

    public static void login(Activity activity, final ThirdLoginCallback callback) {
        startLogin(activity, new Callback() {
            @Override
            public void onSuccess(ThirdUser thirdUser) {
                callback.onSuccess(thirdUser);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e instanceof OperationCanceledException ? -2 : -1);
            }
        });
    }

    public static void startLogin(Activity activity, final Callback callback) {
        final int mine = ++generation;
        final XiaomiOAuthFuture<XiaomiOAuthResults> future = new XiaomiOAuthorize()
                .setAppId(AppConfig3.XIAOMI_APP_ID)
                .setRedirectUrl("http://redirect.example")
                .setScope(SCOPE)
                .startGetAccessToken(activity);
        executor.execute(() -> {
            try {
                XiaomiOAuthResults token = future.getResult();
                JSONObject openId = callApi(activity, "/user/openidV2", token);
                JSONObject profile = callApi(activity, "/user/profile", token);
                ThirdUser user = new ThirdUser();
                user.setType(1);
                user.setAccessToken(token.getAccessToken());
                user.setOpenId(openId.optString("openId"));
                user.setNickname(profile.optString("userId"));
                user.setAvatarUrl(profile.optString("miliaoNick"));
                user.setHeadUrl(profile.optString("miliaoIcon"));
                post(mine, () -> callback.onSuccess(user));
            } catch (Exception e) {
                LogUtil.e(TAG, "Xiaomi account sign-in failed: " + e);
                post(mine, () -> callback.onFailure(e));
            }
        });
    }

    private static JSONObject callApi(Activity activity, String path, XiaomiOAuthResults token) throws Exception {
        String answer = new XiaomiOAuthorize().callOpenApi(activity, AppConfig3.XIAOMI_APP_ID, path,
                token.getAccessToken(), token.getMacKey(), token.getMacAlgorithm()).getResult();
        JSONObject json = new JSONObject(answer);
        if (!"ok".equals(json.optString("result"))) {
            throw new IllegalStateException(path + ": " + json.optString("description"));
        }
        return json.getJSONObject("data");
    }

    private static void post(int mine, Runnable result) {
        main.post(() -> {
            if (mine == generation) {
                result.run();
            }
        });
    }

    /** Drops the sign-in under way: its result is not delivered. */
    public static void clean() {
        generation++;
    }
}
