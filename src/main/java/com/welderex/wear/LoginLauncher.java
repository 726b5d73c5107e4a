/*
 * Starts a third-party login of a numbered type and, in some variants, binds the resulting account
 * to the app. Types 1, 2, 3 and 5 each go to their own login handler; any other type starts
 * nothing, and no callback fires. The binding variants wrap the caller's callback. On success they
 * stamp the type on the ThirdUser, notify the caller and then call
 * AccountRequests.bindThirdAccount; on failure they report only to the ResponseCallback.
 */
package com.welderex.wear;

import android.app.Activity;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.login.bean.ThirdUser;

public class LoginLauncher {
    /**
     * The session is returned to the caller after login() has already been called on it.
     */
    public static ThirdLoginSession startLogin(Activity activity, ThirdLoginCallback callback) {
        ThirdLoginSession session = new ThirdLoginSession(activity, callback);
        session.login();
        return session;
    }

    /**
     * Always uses type 3: the user is stamped with 3 and bound as 3.
     */
    public static ThirdLoginSession loginAndBind(
            BralalorApp app, Activity activity, ThirdLoginCallback callback,
            ResponseCallback responseCallback
    ) {
        ThirdLoginCallback loginCallback = new ThirdLoginCallback() {
            @Override
            public void onFailure(int errCode) {
                // The login error code is not passed on: the ResponseCallback receives null and
                // the caller's ThirdLoginCallback is not called.
                responseCallback.onFailure(null);
            }

            @Override
            public void onSuccess(ThirdUser user) {
                user.setType(3);
                // The caller hears of the login before binding starts, so it sees success even if
                // the bind later fails.
                callback.onSuccess(user);
                AccountRequests.bindThirdAccount(
                        app, user.getOpenId(), user.getNickname(), user.getAccessToken(),
                        3, responseCallback
                );
            }
        };
        ThirdLoginSession session = new ThirdLoginSession(activity, loginCallback);
        session.login();
        return session;
    }

    public static void loginByType(int type, Activity activity, ThirdLoginCallback callback) {
        // A LoginFlow is built only for type 2, because dispatchLogin calls flow.login() for that
        // type and needs a non-null flow there.
        dispatchLogin(type, activity, callback, type == 2 ? new LoginFlow(activity, callback) : null);
    }

    /**
     * Type 2 uses the given flow; the other types create their own login handler.
     */
    public static void dispatchLogin(
            int type, Activity activity, ThirdLoginCallback callback, LoginFlow flow
    ) {
        // flow must be non-null when type is 2 and is ignored for the other types.
        if (type == 1) {
            LoginCleaner.login(activity, callback);
        } else if (type == 3) {
            startLogin(activity, callback);
        } else if (type == 2) {
            flow.login();
        } else if (type == 5) {
            new AlipayLoginHelper(activity, callback).login();
        }
    }

    public static void loginAndBindByType(
            final int type, final BralalorApp bralalorApp, Activity activity,
            final ThirdLoginCallback callback, final ResponseCallback responseCallback
    ) {
        // Same wrapping as loginAndBind, except that the requested type is used both on the user
        // and in the bind request.
        ThirdLoginCallback loginCallback = new ThirdLoginCallback() {
            @Override
            public void onFailure(int errCode) {
                responseCallback.onFailure(null);
            }

            @Override
            public void onSuccess(ThirdUser user) {
                user.setType(type);
                callback.onSuccess(user);
                AccountRequests.bindThirdAccount(
                        bralalorApp, user.getOpenId(), user.getNickname(),
                        user.getAccessToken(), type, responseCallback
                );
            }
        };

        // Unlike dispatchLogin, type 2 here builds its own LoginFlow around the wrapping callback.
        if (type == 1) {
            LoginCleaner.login(activity, loginCallback);
        } else if (type == 3) {
            startLogin(activity, loginCallback);
        } else if (type == 2) {
            new LoginFlow(activity, loginCallback).login();
        } else if (type == 5) {
            new AlipayLoginHelper(activity, loginCallback).login();
        }
    }

    public static void loginByTypeWithCallback(
            final int type, final BralalorApp bralalorApp, Activity activity, final ThirdLoginCallback callback
    ) {
        // Only stamps the type on the user, with no account binding; failures reach the caller's
        // callback with their code.
        ThirdLoginCallback loginCallback = new ThirdLoginCallback() {
            @Override
            public void onFailure(int errCode) {
                callback.onFailure(errCode);
            }

            @Override
            public void onSuccess(ThirdUser user) {
                user.setType(type);
                callback.onSuccess(user);
            }
        };

        if (type == 1) {
            LoginCleaner.login(activity, loginCallback);
        } else if (type == 3) {
            startLogin(activity, loginCallback);
        } else if (type == 2) {
            new LoginFlow(activity, loginCallback).login();
        } else if (type == 5) {
            new AlipayLoginHelper(activity, loginCallback).login();
        }
    }
}
