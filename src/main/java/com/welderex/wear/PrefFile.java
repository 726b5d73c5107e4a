package com.welderex.wear;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preference file as the pref-compat holder keeps it (by pref name): values read with
 * the caller's default when the key is absent.
 */
public class PrefFile {
    private final SharedPreferences sp;

    public PrefFile(Context context, String prefName) {
        sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public Boolean getBoolean(String key, Boolean defValue) {
        return sp.contains(key) ? Boolean.valueOf(sp.getBoolean(key, false)) : defValue;
    }

    public Integer getInteger(String key, Integer defValue) {
        return sp.contains(key) ? Integer.valueOf(sp.getInt(key, 0)) : defValue;
    }
}
