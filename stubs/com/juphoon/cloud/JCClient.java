// Stand-in for the Juphoon cloud call SDK (com.juphoon.cloud): a client with no call server: login succeeds
// (reported on the main thread) but no peer can ever be reached.
package com.juphoon.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JCClient {
    private static JCClient instance;

    final Context context;
    private final JCClientCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String userId;

    private JCClient(Context context, JCClientCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static synchronized JCClient create(Context context, String appKey, JCClientCallback callback,
                                               Object createParam) {
        if (instance == null) {
            instance = new JCClient(context, callback);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.handler.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    public boolean login(String userId, String password, LoginParam param) {
        this.userId = userId;
        if (callback != null) {
            handler.post(() -> callback.onLogin(true, 0));
        }
        return true;
    }

    public boolean logout() {
        if (userId != null && callback != null) {
            handler.post(() -> callback.onLogout(0));
        }
        userId = null;
        return true;
    }
}
