package com.evdevan.xun.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.minidev.json.JSONValue;

import java.text.DecimalFormat;

/**
 * Small checks used across the app: network state, numeric replies, installed apps, flow sizes.
 */
public class ToolUtils {
    private static final long CLICK_INTERVAL = 1000;

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the phone can reach the cloud now. */
    public static boolean isOnLine(Context context) {
        return isNetworkAvailable(context);
    }

    /** -1 without a network, 0 on Wi-Fi, 1 on mobile data, 2 on any other network. */
    public static int getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        return 2;
    }

    public static boolean isDeviceLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    /** True for an optional minus sign followed by digits only (a bare result code, not a JSON body). */
    public static boolean isNumberic(String str) {
        return str != null && str.matches("-?\\d+");
    }

    /** True when the text parses as a JSON object or array. */
    public static boolean isJsonData(String str) {
        if (str == null) {
            return false;
        }
        String s = str.trim();
        if (!(s.startsWith("{") || s.startsWith("["))) {
            return false;
        }
        try {
            JSONValue.parseWithException(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A click counts when more than a second has passed since the last one. */
    public static boolean isClickEnable(long lastClickTime, long currentTime) {
        return currentTime - lastClickTime > CLICK_INTERVAL;
    }

    public static String[] splitStringByMidline(String str) {
        return str.split("-");
    }

    public static String[] splitStringBySlash(String str) {
        return str.split("/");
    }

    /** Bytes as {value, unit}: "B", "KB", "MB" or "GB", at most two decimals. */
    public static String[] formatFlowStatiticsDataInfo(Context context, double bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = bytes;
        int unit = 0;
        while (Math.abs(value) >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new String[]{new DecimalFormat("0.##").format(value), units[unit]};
    }

    /** Kilobytes as {value, unit}, as formatFlowStatiticsDataInfo. */
    public static String[] formatFlowStatiticsDataInfo2(Context context, double kiloBytes) {
        return formatFlowStatiticsDataInfo(context, kiloBytes * 1024);
    }
}
