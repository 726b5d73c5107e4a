/*
 * Serves typed preference reads from statically held state: a Context and a map of PrefFile
 * objects by name. Each getter first checks that the context, the map and the map's entry under a
 * fixed key are all set, and throws PrefCompatNotInitedException otherwise. It then delegates the
 * read to that entry, together with the caller's default.
 */
package com.zalsarex.libs.prefcompat;

import android.content.Context;

import com.welderex.wear.PrefFile;

import java.util.HashMap;

public class Pref {
    static Context context;
    static HashMap<String, PrefFile> prefs;

    /**
     * Pref map is map from prefName to Object
     * If pref map is not initialized, throws exception
     *
     * @throws PrefCompatNotInitedException
     */
    protected static void
    ensureInitialized() throws PrefCompatNotInitedException {
        // The null check on prefs comes before the get call, so an unset map raises the custom
        // exception instead of a NullPointerException.
        if (context == null || prefs == null || prefs.get("") == null)
            throw new PrefCompatNotInitedException();
    }

    public static Boolean
    getBoolean(String key, Boolean defValue) {
        ensureInitialized();
        return prefs.get("").getBoolean(key, defValue);
    }

    public static Integer
    getInteger(String key, Integer defValue) {
        ensureInitialized();
        return prefs.get("").getInteger(key, defValue);
    }

    /**
     * It extends RuntimeException, so the getters can throw it without callers declaring or
     * catching it.
     */
    protected static class PrefCompatNotInitedException extends RuntimeException {
        public PrefCompatNotInitedException() {
            super("PrefCompat not initialized. Use PrefCompat.init(this) in your application");
        }
    }
}
