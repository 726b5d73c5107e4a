// Stand-in for the Xiaomi passport SDK's phone account controller: no account server is reachable, so setting a password fails authentication and a code is never sent.
package com.xiaomi.passport.uicontroller;

import android.os.Handler;
import android.os.Looper;

import com.welderex.wear.ServiceAuthInfo;
import com.welderex.wear.SetPasswordParams;

public class PhoneLoginController {
    public enum ErrorCode {
        ERROR_NETWORK, ERROR_AUTH_FAIL, ERROR_SERVER, ERROR_UNKNOWN
    }

    public interface SetPasswordCallback {
        void onSuccess(String passToken);

        void onAuthFailed();

        void onFailed(ErrorCode errorCode, String msg);

        void onPasswordAlreadySet();

        void onNeedTicket();
    }

    public interface SendTicketCallback {
        void onSent(String sid);

        void onFailed(ErrorCode errorCode, String msg);

        void onReachLimit();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Without a signed-in account (no pass token) the server refuses: onAuthFailed, on the main thread. */
    public SimpleFutureTask<String> setPassword(SetPasswordParams params, final SetPasswordCallback callback) {
        SimpleFutureTask<String> task = new SimpleFutureTask<>(() -> null);
        task.run();
        mainHandler.post(() -> {
            if (params == null || params.passToken == null) {
                callback.onAuthFailed();
            } else {
                callback.onFailed(ErrorCode.ERROR_NETWORK, "no account server");
            }
        });
        return task;
    }

    public SimpleFutureTask<String> sendSetPasswordTicket(ServiceAuthInfo authInfo, String sid, final SendTicketCallback callback) {
        SimpleFutureTask<String> task = new SimpleFutureTask<>(() -> null);
        task.run();
        mainHandler.post(() -> callback.onFailed(authInfo == null ? ErrorCode.ERROR_AUTH_FAIL : ErrorCode.ERROR_NETWORK,
                "no account server"));
        return task;
    }
}
