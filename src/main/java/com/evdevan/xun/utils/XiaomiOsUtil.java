/*
 * Reads OS version system properties by running the getprop command, caches them once in static
 * fields, and answers version queries from that cache. init() must run first, since none of the
 * getters, isHyperOs or isHyperOsVersionAtLeast read properties themselves; before init() they
 * give null or false. The name and code getters prefer the ro.mi.os.* values and fall back to
 * ro.miui.ui.*, and the version check parses those strings into integers. Separately, it reads an
 * integer support level from the meta-data of installed find-device packages, and it opens a store
 * page through a chain of fallbacks.
 */
package com.evdevan.xun.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 小米OS版本读取工具。
 *
 * 设计要点：
 * 1) 兼容HyperOS与MIUI：优先读取HyperOS属性，缺失时回退MIUI属性。
 * 2) 禁止截取：原样返回属性值，不做substring/正则抽取/拼接等处理。
 * 3) 低开销：init()一次性缓存，后续读取仅返回缓存结果。
 *
 * 使用方式：
 * - 进程启动后（例如Application.onCreate）调用一次 XiaomiOsUtil.init()
 * - UI上显示获取 XiaomiOsUtil.getOsVersionName() 与 XiaomiOsUtil.getOsVersionCode()
 */
public final class XiaomiOsUtil {

    private static String cachedOsVersionName;
    private static String cachedOsVersionCode;
    private static String cachedMiuiVersionName;
    private static String cachedMiuiVersionCode;
    /**
     * Boxed so that null means init() has not run; isHyperOs treats null as false.
     */
    private static Boolean cachedIsHyperOs;

    private XiaomiOsUtil() {}

    private static String emptyToNull(String value) {
        if (value == null) return null;
        String trimmed = value.trim();
        return trimmed.length() == 0 ? null : trimmed;
    }

    private static boolean isNonEmpty(String value) {
        return value != null && value.trim().length() > 0;
    }

    private static String getPropInternal(String key) {
        Process process = null;
        BufferedReader reader = null;
        try {
            // The array form of exec passes key as a single argument. Only the first output line
            // is read, and a blank line, no output or any error gives null.
            process = Runtime.getRuntime().exec(new String[]{"getprop", key});
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            String trimmed = line.trim();
            return trimmed.length() == 0 ? null : trimmed;
        } catch (Throwable ignore) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignore) {
                }
            }
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /**
     * 建议在进程启动早期调用一次。
     * 读取逻辑：优先ro.mi.os.*，缺失时回退ro.miui.ui.*
     */
    public static void init() {
        // Only the two names are checked: if neither name property is set, each later init() call
        // runs all four getprop processes again.
        if (cachedOsVersionName != null || cachedMiuiVersionName != null) {
            return;
        }

        cachedOsVersionName = getPropInternal("ro.mi.os.version.name");
        cachedOsVersionCode = getPropInternal("ro.mi.os.version.code");

        cachedMiuiVersionName = getPropInternal("ro.miui.ui.version.name");
        cachedMiuiVersionCode = getPropInternal("ro.miui.ui.version.code");

        // True only when ro.mi.os.version.name had text; getPropInternal already returns trimmed
        // non-empty text or null.
        cachedIsHyperOs = isNonEmpty(cachedOsVersionName);
    }

    public static boolean isXiaomiDevice() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHyperOs() {
        if (cachedIsHyperOs != null) {
            return cachedIsHyperOs;
        }
        return false;
    }

    /**
     * 获取系统版本名称（原样返回，不截取）。
     * 优先ro.mi.os.version.name，缺失时回退ro.miui.ui.version.name。
     */
    public static String getOsVersionName() {
        return cachedOsVersionName != null ? cachedOsVersionName : emptyToNull(cachedMiuiVersionName);
    }

    /**
     * 获取系统版本号（原样返回，不截取）。
     * 优先ro.mi.os.version.code，缺失时回退ro.miui.ui.version.code。
     */
    public static String getOsVersionCode() {
        // This choice is made apart from getOsVersionName, so the name and code returned can come
        // from different property families when only one ro.mi.os value is set.
        return cachedOsVersionCode != null ? cachedOsVersionCode : emptyToNull(cachedMiuiVersionCode);
    }

    public static int getFindDeviceSupportVersion(Context context) {
        String[] packages = new String[]{
                "com.miui.securitycenter",
                "com.miui.finddevice",
                "com.xiaomi.finddevice"
        };
        // Keeps the highest value across the three packages and stays 0 when none is installed or
        // none has the key. Example: meta-data 2 in one package and "3" in another gives 3.
        int best = 0;
        for (String pkg : packages) {
            try {
                // For a package that is not installed, getApplicationInfo throws, and the catch
                // below moves on to the next package.
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
                if (info == null || info.metaData == null) {
                    continue;
                }
                if (!info.metaData.containsKey("find_device_for_external_service_support_version")) {
                    continue;
                }
                Object raw = info.metaData.get("find_device_for_external_service_support_version");
                if (raw instanceof Integer) {
                    best = Math.max(best, (Integer) raw);
                    continue;
                }
                if (raw instanceof String) {
                    // String meta-data is parsed with surrounding whitespace ignored; a string
                    // that does not parse is skipped.
                    Integer parsed = tryParseInt((String) raw);
                    if (parsed != null) {
                        best = Math.max(best, parsed);
                    }
                }
            } catch (Throwable ignore) {
            }
        }
        return best;
    }

    /**
     * HyperOS版本号是否不小于指定阈值。
     * <p>
     * 使用规则：
     * 1) 仅在HyperOS设备上生效，否则返回false。
     * 2) 优先将版本号整体解析为整数进行比较。
     * 3) 若版本号无法解析，再回退到版本名比较（先取开头的数字段，再尝试首个'.'之前的部分）。
     *
     * @param minVersion 版本号下限
     */
    public static boolean isHyperOsVersionAtLeast(int minVersion) {
        if (!isHyperOs()) return false;
        // The whole version code must parse as an int, and when it does the name is never looked
        // at. Example: code "2" with minVersion 2 gives true.
        Integer versionCode = tryParseInt(getOsVersionCode());
        if (versionCode != null) {
            return versionCode >= minVersion;
        }
        String osVersionName = getOsVersionName();
        if (osVersionName != null) {
            // Next come the digits at the start of the name: "2.0.1" gives "2". A name starting
            // with a non-digit gives "", which fails to parse and falls through to the dot check.
            Integer versionName = tryParseInt(extractLeadingDigits(osVersionName));
            if (versionName != null) {
                return versionName >= minVersion;
            }
            int dot = osVersionName.indexOf('.');
            // dot > 0 needs at least one character before the first dot, so a name with no dot, or
            // one starting with a dot, gives false. Example: "V2.0" gives "V2", which does not
            // parse, so the result is false.
            if (dot > 0) {
                Integer major = tryParseInt(osVersionName.substring(0, dot));
                return major != null && major >= minVersion;
            }
        }
        return false;
    }

    /**
     * 打开小米应用商店网页中的查找设备应用详情页。
     */
    public static void openFindDeviceAppStore(Context context) {
        // There are three attempts in order: the store page in the com.android.browser package if
        // that resolves, then the same page in whatever app handles it, then the store's home
        // page. Each failure is swallowed and the next attempt runs. FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start these.
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://app.mi.com/details?id=com.xiaomi.finddevice"));
            intent.setPackage("com.android.browser");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        } catch (Throwable ignore) {
        }

        try {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://app.mi.com/details?id=com.xiaomi.finddevice"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // There is no resolveActivity check here, so a missing handler shows up as an
            // exception from startActivity, and the catch moves on to the last attempt.
            context.startActivity(intent);
            return;
        } catch (Throwable ignore) {
        }

        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.mi.com"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Trims before parsing. Null, empty, non-numeric or out-of-range input gives null, and
     * Integer.parseInt accepts a leading + or -.
     */
    private static Integer tryParseInt(String value) {
        if (value == null) return null;
        try {
            return Integer.parseInt(value.trim());
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * Stops at the first non-digit: "12.3" gives "12" and "abc" gives "".
     */
    private static String extractLeadingDigits(String raw) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            char ch = raw.charAt(i);
            if (!Character.isDigit(ch)) {
                break;
            }
            sb.append(ch);
        }
        return sb.toString();
    }
}
