/*
 * Answers device, app, screen and navigation questions for the rest of the client, mostly as
 * static lookups that read the system settings, system properties, package manager and resources.
 * Device identity, model, firmware and SIM numbers come from the device info of a CardInfo, and a
 * dummy card is used when none is given. The fold, flip and rotation checks remember their first
 * answer in static fields, so later calls skip the detection. The rotation check builds on the
 * fold check and the model lookup. Settings that are only reachable through platform-specific
 * classes are read by reflection, and any failure there becomes false.
 */
package com.miui.tsmclient.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.CardInfoFactory;
import com.tsmclient.smartcard.Coder;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import miuix.core.util.SystemProperties;
import miuix.os.DeviceHelper;

public class DeviceUtils {
    /**
     * The provider method name and also the key of the boolean in the Bundle it returns.
     */
    private static final String CAN_SHOW_FOCUS = "canShowFocus";
    private static final int DEFAULT_MULTI_DISPLAY = -1;
    private static final int DEFAULT_ROTATION = -1;
    private static final String DEVICE_J18 = "cetus";
    private static final String[] DEVICES_NARROW_WIDTH_SCREEN = {"cetus"};
    private static final String EXTRAS_PACKAGE = "package";
    private static final String HIDE_GESTURE_LINE = "hide_gesture_line";
    private static final String URI_NOTIFICATION_PUBLIC = "content://miui.statusbar.notification.public";
    private static final String[] NOT_SUPPORT_DEPRECATED_TURN_SCREEN_ON = {"cetus"};
    private static final String USE_GESTURE_VERSION_THREE = "use_gesture_version_three";
    /**
     * Null means the flip check has not run yet; once set, it is returned as is.
     */
    private static Boolean sFlipDevice = null;
    private static final String FEATURE_ISLAND = "persist.sys.feature.island";
    private static final int SUPPORTED_MULTI_DISPLAY = 0;
    private static final int SUPPORTED_ROTATION = 0;
    private static final int UNSUPPORTED_MULTI_DISPLAY = 1;
    private static final int UNSUPPORTED_ROTATION = 1;
    private static final String[] IS_FOD_DEVICE_MODELS = {
            "ursa",
            "equuleus",
            "tucana"
    };

    /**
     * Holds -1 until isFoldDevice first runs, then 0 for supported or 1 for unsupported, and it
     * never changes after that.
     */
    private static int sMultiDisplayType = DEFAULT_MULTI_DISPLAY;
    /**
     * Uses the same -1, 0 and 1 scheme as sMultiDisplayType, but it is filled in by
     * isSupportAppRotation.
     */
    private static int sRotationType = DEFAULT_ROTATION;

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns 0 when the package is not installed, so a caller cannot tell a missing package from
     * a version code of 0.
     */
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getAppVersionCode(Context context) {
        return getAppVersionCode(context, context.getPackageName());
    }

    /**
     * Returns an empty string when the package is not found; an installed package with no version
     * name can still give null.
     */
    public static String getAppVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        return getAppVersionName(context, context.getPackageName());
    }

    public static String getDeviceFirmwareVersion(CardInfo cardInfo) {
        return getPeripheralInfo(cardInfo).getDeviceFirmwareVersion();
    }

    /**
     * Ids that already begin with "vaid_" are returned unchanged, and other non-empty ids go
     * through Coder.hashDeviceInfo. A null id at any point comes back as "", so callers never get
     * null.
     */
    public static String getDeviceId(Context context, CardInfo cardInfo) {
        String deviceId = getPeripheralInfo(cardInfo).getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId) && !deviceId.startsWith("vaid_")) {
            deviceId = Coder.hashDeviceInfo(deviceId);
        }
        return deviceId == null ? "" : deviceId;
    }

    /**
     * Returns the three-letter ISO 639-2 code of the default locale, for example "eng" for an
     * English locale.
     */
    public static String getDeviceLanguage6393() {
        final Locale locale = Locale.getDefault();

        return locale.getISO3Language();
    }

    public static String getDeviceModel(CardInfo cardInfo) {
        return getPeripheralInfo(cardInfo).getDeviceModel();
    }

    public static String getHyperOSRomType() {
        return Versions.getHyperOSRomType();
    }

    public static String getHyperOSVersion() {
        return Versions.getHyperOSVersion();
    }

    public static String getMIUIRomType(CardInfo cardInfo) {
        return Versions.getRomType();
    }

    /**
     * Returns 0 when no bar is expected or the "navigation_bar_height" dimen is not found.
     * Otherwise it returns that dimen in pixels.
     */
    public static int getNavigationBarHeight(Context context) {
        if (!hasNavigationBar(context)) {
            return 0;
        }
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        LogUtils.d("DeviceUtils", "getNavigationBarHeight = " + result);
        return result;
    }

    /**
     * With a null card, a "DUMMY" card is built so that device-wide queries can still go through a
     * CardInfo's device info.
     */
    private static IDeviceInfo getPeripheralInfo(CardInfo cardInfo) {
        if (cardInfo == null) {
            cardInfo = CardInfoFactory.makeCardInfo("DUMMY", null);
        }

        return cardInfo.getDeviceInfo();
    }

    public static String getRomVersion() {
        return Versions.getRomVersion();
    }

    public static List<String> getSIMNumber(CardInfo cardInfo) {
        return getPeripheralInfo(cardInfo).getSIMNumber();
    }

    /**
     * Calls the "canShowFocus" method of the notification content provider with this package name.
     * A null reply or any exception gives false.
     */
    public static boolean hasFocusNotificationPermission(Context context) {
        boolean canShowFocus = false;
        try {
            Uri uri = Uri.parse(URI_NOTIFICATION_PUBLIC);
            Bundle bundle = new Bundle();
            bundle.putString(EXTRAS_PACKAGE, context.getPackageName());
            Bundle callback = context.getContentResolver().call(uri, CAN_SHOW_FOCUS, null, bundle);
            if (callback != null) {
                canShowFocus = callback.getBoolean(CAN_SHOW_FOCUS, false);
            }
        } catch (Exception e) {
            LogUtils.e("hasFocusNotificationPermission", e);
        }
        LogUtils.d("hasFocusNotificationPermission:" + canShowFocus);
        return canShowFocus;
    }

    /**
     * In gesture mode there is a bar only while the gesture line is supported and not hidden; in
     * every other mode this returns true.
     */
    public static boolean hasNavigationBar(Context context) {
        // 纯导航键永远都可以认为有navigation bar
        if (isGestureNavBar(context)) {
            if (isSupportGestureLine(context)) {
                return isEnableGestureLine(context);
            }
            return false;
        }
        return true;
    }

    public static boolean isDeprecatedTurnScreenOnUnavailable() {
        //问题机型黑名单
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.O)) {
            String deviceModel = getDeviceModel(null);
            for (int i = 0; i < NOT_SUPPORT_DEPRECATED_TURN_SCREEN_ON.length; i++) {
                if (NOT_SUPPORT_DEPRECATED_TURN_SCREEN_ON[i].equals(deviceModel)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isDeviceJ18() {
        return TextUtils.equals(getDeviceModel(null), DEVICE_J18);
    }

    /**
     * A stored value of 0, which is also the default when the setting is missing, means the line
     * is shown; any other value hides it.
     */
    public static boolean isEnableGestureLine(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), HIDE_GESTURE_LINE, 0) == 0;
    }

    public static boolean isFlipDevice() {
        if (sFlipDevice != null) {
            return sFlipDevice;
        }
        try {
            Class cls = ReflectUtil.getClassFromName("miui.util.MiuiMultiDisplayTypeInfo");
            Method method = ReflectUtil.getMethod(cls, "isFlipDevice");
            // A static method is invoked with no receiver. A Boolean result is cached, and an
            // exception caches false so that the reflection is not tried again.
            Object res = method.invoke(null);
            if (res instanceof Boolean) {
                sFlipDevice = (Boolean) res;
            }
        } catch (Exception e) {
            LogUtils.e("get isFlipDevice failed", e);
            sFlipDevice = false;
        }
        return sFlipDevice;
    }

    public static boolean isFlipDeviceNormalScreen(Context context) {
        return isFlipDevice() && !DeviceHelper.isTinyScreen(context);
    }

    public static boolean isFlipDeviceTinyScreen(Context context) {
        return isFlipDevice() && DeviceHelper.isTinyScreen(context);
    }

    public static boolean isFodDevice() {
        // Either the system property or membership of the model in IS_FOD_DEVICE_MODELS is enough.
        return SystemPropertiesUtils.getBoolean("ro.hardware.fp.fod") || Arrays.asList(IS_FOD_DEVICE_MODELS).contains(getDeviceModel(null));
    }

    public static boolean isFoldDevice() {
        if (sMultiDisplayType == DEFAULT_MULTI_DISPLAY) {
            // Detection uses the application context from EnvironmentConfig. Only the detectType
            // results 3 and 5 are treated as multi-display, and the answer is cached for the whole
            // process.
            int type = DeviceHelper.detectType(EnvironmentConfig.getContext());
            switch (type) {
                case 3:
                case 5:
                    sMultiDisplayType = SUPPORTED_MULTI_DISPLAY;
                    break;
                default:
                    sMultiDisplayType = UNSUPPORTED_MULTI_DISPLAY;
                    break;
            }
        }

        if (sMultiDisplayType == SUPPORTED_MULTI_DISPLAY) {
            return true;
        }

        return false;
    }

    /**
     * Returns false for a null context, for a reflection failure, or when the call does not return
     * a Boolean.
     */
    public static boolean isGestureNavBar(Context context) {
        if (context != null) {
            try {
                Class cls = ReflectUtil.getClassFromName("android.provider.MiuiSettings$Global");
                Method method = ReflectUtil.getMethod(cls, "getBoolean", ContentResolver.class, String.class);
                Object res = method.invoke(null, context.getContentResolver(), "force_fsg_nav_bar");
                if (res instanceof Boolean) {
                    return (Boolean) res;
                }
            } catch (Exception e) {
                LogUtils.e("get gesture navigation bar failed", e);
            }
        }

        return false;
    }

    public static boolean isLargeScreenModel(Context context) {
        // The comparison is strict, so a smallest width of exactly 600dp is not counted as large.
        return context.getResources().getConfiguration().smallestScreenWidthDp > 600;
    }

    /**
     * Only models in DEVICES_NARROW_WIDTH_SCREEN qualify, and only while the smallest width is
     * 600dp or less.
     */
    public static boolean isNarrowWidthScreen(Context context) {
        String deviceModel = getDeviceModel(null);
        for (int i = 0; i < DEVICES_NARROW_WIDTH_SCREEN.length; i++) {
            if (TextUtils.equals(DEVICES_NARROW_WIDTH_SCREEN[i], deviceModel)) {
                //折叠机展开的时候为大屏幕
                return !isLargeScreenModel(context);
            }
        }
        return false;
    }

    public static boolean isNightMode(Context context) {
        // The night bits are masked out of uiMode, so other uiMode flags do not affect the result.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isSupportAppRotation() {
        if (sRotationType == DEFAULT_ROTATION) {
            // Computed once: rotation is supported on fold devices except the J18 model, and the
            // result is cached in sRotationType.
            if (isFoldDevice() && !isDeviceJ18()) {
                sRotationType = SUPPORTED_ROTATION;
            } else {
                sRotationType = UNSUPPORTED_ROTATION;
            }
        }

        if (sRotationType == SUPPORTED_ROTATION) {
            return true;
        }

        return false;
    }

    /**
     * Reads "use_gesture_version_three" through the same settings method that isGestureNavBar
     * uses. Any exception, including a null result, gives false.
     */
    public static boolean isSupportGestureLine(Context context) {
        try {
            Class cls = Class.forName("android.provider.MiuiSettings$Global");
            Method method = cls.getDeclaredMethod("getBoolean", new Class[]{ContentResolver.class, String.class});
            method.setAccessible(true);
            return ((Boolean) method.invoke(null, new Object[]{context.getContentResolver(), USE_GESTURE_VERSION_THREE})).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isSupportIsland() {
        return SystemProperties.getBoolean(FEATURE_ISLAND, false);
    }

    /**
     * A null activity is ignored. FLAG_SECURE stops the window content from appearing in
     * screenshots and on non-secure displays.
     */
    public static void setWindowSecure(Activity activity, boolean secure) {
        if (activity == null) {
            return;
        }

        if (secure) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
