/*
 * Wraps one SharedPreferences file, opened in private mode from the application context, behind
 * the PrefsStore interface. Writes go into a single lazily created Editor and reach the getters
 * only after apply() commits them. The getters read SharedPreferences directly, and while dirty is
 * set they return the supplied default and getAll returns null.
 */
package com.welderex.wear;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPrefsKeyValue implements PrefsStore {
    /**
     * All put and remove calls share this editor. It is kept after apply, so later writes reuse
     * the same instance.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    /**
     * The getters read this flag and apply clears it; volatile makes a change visible across
     * threads.
     */
    private volatile boolean dirty;

    public SharedPrefsKeyValue(String name) {
        prefs = AppContextHolder.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private synchronized void ensureEditor() {
        if (editor == null && prefs != null) {
            editor = prefs.edit();
        }
    }

    @Override
    public synchronized void apply() {
        if (editor != null) {
            // Editor.apply updates the in-memory preferences at once and writes to disk in the
            // background, so the getters see the new values right after this call.
            editor.apply();
        }
        dirty = false;
    }

    @Override
    public synchronized Map<String, ?> getAll() {
        // Returns null both while dirty and when reading fails; a failure is logged under the tag
        // "LocationKeyValue".
        if (!dirty && prefs != null) {
            try {
                return prefs.getAll();
            } catch (Exception e) {
                Logger2.e("LocationKeyValue", e);
            }
        }
        return null;
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean defValue) {
        if (!dirty && prefs != null) {
            return prefs.getBoolean(key, defValue);
        }
        return defValue;
    }

    @Override
    public synchronized int getInt(String key, int defValue) {
        if (!dirty && prefs != null) {
            return prefs.getInt(key, defValue);
        }
        return defValue;
    }

    @Override
    public synchronized long getLong(String key, long defValue) {
        if (!dirty && prefs != null) {
            return prefs.getLong(key, defValue);
        }
        return defValue;
    }

    @Override
    public synchronized String getString(String key, String defValue) {
        if (!dirty && prefs != null) {
            return prefs.getString(key, defValue);
        }
        return defValue;
    }

    @Override
    public synchronized void putBoolean(String key, boolean value) {
        // Until apply() is called, a value put here is not returned by getBoolean or the other
        // getters.
        ensureEditor();
        if (editor != null) {
            editor.putBoolean(key, value);
        }
    }

    @Override
    public synchronized void putInt(String key, int value) {
        ensureEditor();
        if (editor != null) {
            editor.putInt(key, value);
        }
    }

    @Override
    public synchronized void putLong(String key, long value) {
        ensureEditor();
        if (editor != null) {
            editor.putLong(key, value);
        }
    }

    @Override
    public synchronized void putString(String key, String value) {
        ensureEditor();
        if (editor != null) {
            editor.putString(key, value);
        }
    }

    @Override
    public void remove(String key) {
        // Like the puts, a removal takes effect only after apply().
        ensureEditor();
        if (editor != null) {
            editor.remove(key);
        }
    }
}
