package com.evdevan.xun.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * What the phone is (brand, MIUI, HarmonyOS) and the first start after install.
 */
public class AndroidUtil {
    private static final String PREFS = "android_util";
    private static final String KEY_FIRST_INSTALL = "first_install";

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static boolean isXIAOMI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "xiaomi".equalsIgnoreCase(Build.BRAND)
                || "redmi".equalsIgnoreCase(Build.BRAND);
    }

    /** MIUI / HyperOS: the system names a MIUI version. */
    public static boolean isMIUI(Context context) {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isHarmonyOS() {
        try {
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            Method m = c.getMethod("getOsBrand");
            return "harmony".equalsIgnoreCase(String.valueOf(m.invoke(c)));
        } catch (Throwable e) {
            return false;
        }
    }

    /** True on the first call after install, false on every later call. */
    public static boolean isFristInstall(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean first = prefs.getBoolean(KEY_FIRST_INSTALL, true);
        if (first) {
            prefs.edit().putBoolean(KEY_FIRST_INSTALL, false).apply();
        }
        return first;
    }

    /** Opens the system page of this app's permissions. */
    public static void openSystemPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }
}
