/*
 * Tracks whether this app has been granted fuzzy location on devices whose permission manager
 * exposes a content provider for it. A static initializer reads a config flag, and isSupported
 * combines that flag with the platform version. refreshFuzzyState queries the provider and caches
 * the answer that isFuzzyAllowed returns. parseAccuracy reads an accuracy value from a Bundle.
 */
package com.welderex.wear;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public class VivoDimLocator {
    private static final Uri fuzzyLocationUri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/fuzzy_location_apps");

    private static ContentResolver resolver = null;
    //是否获取到广袤定位的权限。
    private static boolean fuzzyLocationAllowed = false;
    private static boolean dimEnabled = true;

    static {
        try {
            // The default 15 has bit 2 set, so support stays on unless the config value clears
            // that bit; 13, for example, turns it off. If reading the config throws, the value
            // stays true.
            int code = ConfigManager2.getInstance().getInt("dim", 15);
            dimEnabled = ((code & 2) == 2);
        } catch (Exception e) {
            Logger2.error("VivoDimLocator", e);
        }
    }

    public static boolean isSupported() {
        try {
            // Needs API level R or later as well as the config flag.
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && dimEnabled);
        } catch (Exception ex) {
            Logger2.error("VivoDimLocator", ex);
            return false;
        }
    }

    public static boolean isFuzzyAllowed() {
        if (!isSupported()) return false;
        // Returns the value cached by the last refreshFuzzyState call, or false before any
        // refresh.
        return fuzzyLocationAllowed;
    }

    public static void refreshFuzzyState() {
        if (!isSupported()) return;
        Cursor cursor = null;
        try {
            // The resolver is fetched once from ServiceLocator's context and kept for later calls.
            if (resolver == null) {
                Context context = (Context) ServiceLocator.getContext();
                resolver = context.getContentResolver();
            }
            cursor = resolver.query(fuzzyLocationUri, new String[]{"package_name", "selected_fuzzy"}, "package_name=?", new String[]{AppConfig.getPackageName()}, null);
            boolean found = false;
            // Any row with a non-null package name and selected_fuzzy equal to 1 counts. With no
            // rows or a null cursor, the result stays false.
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(0) != null && cursor.getInt(1) == 1) {
                    found = true;
                    break;
                }
            }
            fuzzyLocationAllowed = found;
        } catch (IllegalArgumentException e) {
            Logger2.log(e);
            fuzzyLocationAllowed = false;
        } catch (Exception e) {
            Logger2.error("VivoDimLocator", e);
            fuzzyLocationAllowed = false;
        } catch (Throwable e) {
            fuzzyLocationAllowed = false;
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static float parseAccuracy(Bundle b) {
        // 2000 is returned when the bundle is null, when flAcc is missing, or when it does not
        // parse as a float.
        float ret = 2000;
        if (b != null) {
            try {
                ret = Float.parseFloat(b.getString("flAcc"));
            } catch (Exception ignored) {
            }
        }
        return ret;
    }
}
