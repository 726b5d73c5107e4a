package com.welderex.wear;

import android.content.Context;

/** Developer settings of the card screens (such as the test server's IP), kept in their own preferences. */
public class SettingsStore {
    private static final String PREFS = "nfc_settings";

    public static void save(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
