/*
 * Keeps process-wide static state for requests: a user agent string, a request environment and an
 * Android Context. Setters replace these values without any checks. The getters for the
 * environment and the Context throw IllegalStateException while the value is null. The environment
 * starts with whatever AccountServiceProvider returns when the class loads, so it may already be
 * usable before setRequestEnv is called.
 */
package com.xiaomi.micloudsdk.request.utils;

import android.content.Context;

import com.welderex.wear.AccountServiceProvider;
import com.welderex.wear.CloudAccount;

public class Request2 {
    /**
     * Set only through setUserAgent. It is separate from the user agent that getEnvUserAgent reads
     * from the environment.
     */
    private static String userAgent;
    // Defaults to the environment supplied by the app until setRequestEnv is called
    private static RequestEnv requestEnv = AccountServiceProvider.getRequestEnv();
    private static Context context;

    public interface RequestEnv {
        CloudAccount getAccount();

        String getServerUrl();

        void onSessionExpired();

        String getRegion();

        String getUserAgent();
    }

    /**
     * Returns null if setUserAgent was never called. Unlike the other getters, it does not throw.
     */
    public static String getUserAgent2() {
        return userAgent;
    }

    public static RequestEnv getRequestEnv() {
        if (requestEnv != null) {
            return requestEnv;
        } else {
            throw new IllegalStateException("RequestEnv has not been initialized yet, please call Request.setRequestEnv(RequestEnv) first!");
        }
    }

    /**
     * Asks the current environment each time, so the result follows whichever environment was set
     * most recently.
     */
    public static String getEnvUserAgent() {
        if (requestEnv != null) {
            return requestEnv.getUserAgent();
        } else {
            throw new IllegalStateException("RequestEnv has not been initialized yet, please call Request.setRequestEnv(RequestEnv) first!");
        }
    }

    public static void setContext(Context con) {
        context = con;
    }

    public static void setUserAgent(String ua) {
        userAgent = ua;
    }

    /**
     * Passing null makes later calls to getRequestEnv and getEnvUserAgent throw.
     */
    public static void setRequestEnv(RequestEnv env) {
        requestEnv = env;
    }

    /**
     * This works only after setContext has stored a non-null Context.
     */
    public static Context getContext() {
        if (context != null) {
            return context;
        } else {
            throw new IllegalStateException("sContext=null! Please call Request.init(Context) at Application onCreate");
        }
    }
}
