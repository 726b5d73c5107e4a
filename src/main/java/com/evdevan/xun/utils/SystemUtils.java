package com.evdevan.xun.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welderex.wear.ToastUtil3;

import net.minidev.json.JSONObject;

import java.util.Locale;

/**
 * The phone's identity and state (device info sent with requests, Wi-Fi / GPS on, screen sizes)
 * and the WeChat mini program jump.
 */
public class SystemUtils {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getANDROID_ID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The phone as the cloud's requests carry it: a JSON text of brand, model, system and app version, id. */
    public static String getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("appVersion", getAppVersion(context));
        info.put("androidId", getANDROID_ID(context));
        return info.toJSONString();
    }

    /** The SIM's country code (upper case), else the phone's locale country. */
    public static String getCountryZipCode2(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return iso.toUpperCase(Locale.ROOT);
    }

    public static boolean isWifiOpen(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    public static boolean isGpsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Large screens (smallest width 600dp and up) keep the orientation the system gives. */
    public static boolean shouldIgnoreOrientationRequest(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getNavigationBarHeight(Context context) {
        return DensityUtil.getNavigationBarHeight(context);
    }

    public static int getScreenHeightDp(Context context) {
        return context.getResources().getConfiguration().screenHeightDp;
    }

    public static int px2dip(Context context, float px) {
        return DensityUtil.px2dip(context, px);
    }

    public static void gotoWeiXinXiaoChengxu(Context context, String path, int miniprogramType, String userName) {
        gotoWeiXinXiaoChengxu(context, path, miniprogramType, userName, null);
    }

    /** Opens the mini program userName at path; without WeChat, shows notInstalledTip. */
    public static void gotoWeiXinXiaoChengxu(Context context, String path, int miniprogramType, String userName, String notInstalledTip) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        if (!api.isWXAppInstalled()) {
            ToastUtil3.showToast(context, notInstalledTip);
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniprogramType;
        api.sendReq(req);
    }
}
