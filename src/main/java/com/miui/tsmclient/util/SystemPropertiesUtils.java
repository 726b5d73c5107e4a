/*
 * Static wrappers over miuix SystemProperties for build, region and NFC properties. Reads fall
 * back to defaults when a property is unset, and two setters write NFC configuration properties.
 * Build classification also pattern-matches Build.TYPE and Build.VERSION.INCREMENTAL.
 */
package com.miui.tsmclient.util;

import android.os.Build;
import android.text.TextUtils;

import miuix.core.util.SystemProperties;

public class SystemPropertiesUtils {
    private static final String MOD_DEVICE = "ro.product.mod_device";
    private static final String BDLOCATION = "ro.bdlocation";

    private static final String HYPER_OS_VERSION = "ro.mi.os.version.incremental";

    private static final String KEY_NFC_READER_STRATEGY_ENABLE = "persist.nfc_cfg.selectcard";
    private static final String KEY_IPHONE_FILTER_ENABLE = "persist.nfc_cfg.filterenable";
    /**
     * Returned by the getter when the filter property is missing.
     */
    public static final int VALUE_IPHONE_FILTER_ENABLE_UNSUPPORTED = -1;
    public static final int VALUE_IPHONE_FILTER_ENABLE_OFF = 0;
    public static final int VALUE_IPHONE_FILTER_ENABLE_ON = 1;

    private SystemPropertiesUtils() { }

    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static boolean getBoolean(String key) {
        return SystemProperties.getBoolean(key, false);
    }

    public static String getHyperOSVersion() {
        // Returns an empty string whenever the property is empty or unset; the property is read
        // twice.
        return TextUtils.isEmpty(get(HYPER_OS_VERSION)) ? "" : get(HYPER_OS_VERSION);
    }

    public static int getIPhoneFilterEnable() {
        return SystemProperties.getInt(KEY_IPHONE_FILTER_ENABLE, VALUE_IPHONE_FILTER_ENABLE_UNSUPPORTED);
    }

    public static String getMiuiHomePackageName() {
        // Falls back to the default home package when the property is unset.
        return SystemProperties.get("ro.miui.product.home", "com.miui.home");
    }

    public static boolean isAlphaBuild() {
        // A missing property reads as "", so such devices count as neither alpha nor global.
        return SystemProperties.get(MOD_DEVICE, "").endsWith("_alpha");
    }

    public static boolean isDevelopmentBuild() {
        String versionIncremental = Build.VERSION.INCREMENTAL;
        // Matches digits followed by two or more separator-and-digit groups, with an optional
        // "-internal" suffix. For example, "22.3.15" matches but "V14.0.1" does not; the unescaped
        // dot accepts any character as a separator.
        return !TextUtils.isEmpty(versionIncremental) && versionIncremental.matches("\\d+(.\\d+){2,}(-internal)?");
    }

    public static boolean isGlobalBuild() {
        return SystemProperties.get(MOD_DEVICE, "").endsWith("_global");
    }

    private static boolean isHyperOSBuild() {
        return !TextUtils.isEmpty(get(HYPER_OS_VERSION));
    }

    public static boolean isNeedShowMiuiNFC() {
        // True only when the property is exactly 1; a missing property defaults to 0.
        return SystemProperties.getInt("ro.vendor.nfc.wallet_fusion", 0) == 1;
    }

    public static boolean isStableBuild() {
        String buildType = Build.TYPE;
        // Only user builds can be stable, and their INCREMENTAL must start with V.
        if ("user".equals(buildType)) {
            String versionIncremental = Build.VERSION.INCREMENTAL;
            // For example, "V14.0.5.0.TMACNXM" matches: "14.", "0.", "5." and "0." fill the digit
            // groups, and "TMACNXM" fills the letter group.
            return !TextUtils.isEmpty(versionIncremental) && versionIncremental.matches("^V(\\d+.)+([A-Z]+\\d{0,}.?)+(\\d+.?){0,}$");
        }
        return false;
    }

    public static boolean isSupportHDBDMode() {
        // A missing or unparseable property reads as false.
        boolean isSupport = getBoolean(BDLOCATION);
        LogUtils.d("isSupportHDBDMode: " + isSupport);
        return isSupport;
    }

    public static void setIPhoneFilterEnable(boolean enable) {
        // Writes 1 or 0, the same values the getter returns.
        SystemProperties.set(KEY_IPHONE_FILTER_ENABLE, enable ? VALUE_IPHONE_FILTER_ENABLE_ON : VALUE_IPHONE_FILTER_ENABLE_OFF);
    }

    public static void setNfcReaderStrategyEnable(boolean enable) {
        SystemProperties.set(KEY_NFC_READER_STRATEGY_ENABLE, enable);
    }
}
