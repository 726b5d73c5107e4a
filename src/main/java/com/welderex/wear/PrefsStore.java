/*
 * Process-wide singleton that reads and writes long and string values in named SharedPreferences
 * files opened in multi-process mode. Each method's first string names the preferences file and
 * the second the key in it. Every instance method locks the singleton, writes use commit and so
 * block until stored, and reads swallow any error and return the default.
 */
package com.welderex.wear;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore
{

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile PrefsStore me;
    private Context context;

    private PrefsStore(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public synchronized long getLong2(String key, String value, long defaultValue) {
        SharedPreferences prefs;
        try {
            // Any failure, including a stored value of another type under that key, falls through
            // to defaultValue.
            prefs = context.getSharedPreferences(key, Context.MODE_MULTI_PROCESS);
            return prefs.getLong(value, defaultValue);
        } catch (Throwable ignored) { /* not used */ }
        return defaultValue;
    }

    @SuppressWarnings("deprecation")
    public synchronized String getString2(String spName, String key, String defaultValue) {
        SharedPreferences prefs;
        try {
            prefs = context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
            return prefs.getString(key, defaultValue);
        } catch (Throwable ignored) { /* not used */ }
        return defaultValue;
    }

    @SuppressWarnings("deprecation")
    public synchronized void putLong(String key, String value, long aLong) {
        // Unlike the getters, writes let exceptions reach the caller.
        SharedPreferences prefs1 = context.getSharedPreferences(key, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs1.edit();
        editor.putLong(value, aLong);
        editor.commit();
    }

    /**
     * Only the first caller's context is kept; context arguments on later calls are ignored.
     */
    public static PrefsStore getInstance(Context context) {
        if (PrefsStore.me == null) {
            synchronized (PrefsStore.class) {
                if (PrefsStore.me == null) {
                    PrefsStore.me = new PrefsStore(context);
                }
            }
        }
        return PrefsStore.me;
    }

    @SuppressWarnings("deprecation")
    public synchronized void putString(String spName, String key, String value) {
        SharedPreferences sp1 = context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp1.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
