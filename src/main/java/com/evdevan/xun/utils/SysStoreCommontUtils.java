package com.evdevan.xun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class SysStoreCommontUtils {

    /**
     * 手机品牌编号：3 小米，4 华为，5 荣耀，6 红米，7 一加，8 OPPO/realme，9 VIVO，-1 未知
     */
    public static int getPhoneBrand() {
        // The value stays -1 when no branch matches or when an exception is thrown.
        int brand = -1;
        try {

            // The first matching branch wins, so a brand string containing both "xiaomi" and
            // "redmi" yields 3, not 6.
            String phoneBrand = Build.BRAND.toLowerCase(Locale.ROOT);
            if (phoneBrand.contains("xiaomi")) {
                brand = 3;
            } else if (phoneBrand.contains("huawei")) {
                brand = 4;
            } else if (phoneBrand.contains("honor")) {
                brand = 5;
            } else if (phoneBrand.contains("redmi")) {
                brand = 6;
            } else if (phoneBrand.contains("oneplus")) {
                brand = 7;
            } else if (phoneBrand.contains("oppo") || phoneBrand.equals(
                "realme")) {
                // "realme" uses equals, so only the exact lowercased brand maps to 8, while "oppo"
                // matches anywhere in the string.
                brand = 8;
            } else if (phoneBrand.contains("vivo")) {
                brand = 9;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return brand;
    }

    private final static String PKG_MK_HEYTAP = "com.heytap.market";
    private final static String PKG_MK_OPPO = "com.oppo.market";

    /**
     * OPPO 应用商店从此版本开始支持评论跳转
     */
    private final static int SUPPORT_MK_VERSION = 84000;

    private static long getVersionCode(Activity activity, String pkg) {
        // Stays -1 if the package is not installed or info is null, which is below
        // SUPPORT_MK_VERSION, so jumpToComment treats that store as unsupported.
        long versionCode = -1;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(pkg,
                    PackageManager.GET_META_DATA);
            if (info != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = info.getLongVersionCode();
                } else {
                    versionCode = info.versionCode;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionCode;
    }

    /**
     * There is no try/catch here, so a failed startActivity propagates to the caller;
     * openAppMarketComment's outer catch absorbs it.
     */
    public static void gotovivomarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id="+packageName+"&th_name=need_comment");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.bbk.appstore");
        context.startActivity(intent);

    }

    private final static String COMMENT_DEEPLINK_PREFIX = "oaps://mk/developer/comment?pkg=";
    /**
     * Returns true as soon as startActivityForResult returns and false on any exception. Request
     * code 100 is the code the activity's onActivityResult receives.
     */
    private static boolean jumpApp(Activity activity, Uri marketUri, String targetPkg) {
        try {
            Intent marketIntent = new Intent();
            marketIntent.setAction(Intent.ACTION_VIEW);
            marketIntent.addCategory(Intent.CATEGORY_DEFAULT);
            marketIntent.setPackage(targetPkg);
            marketIntent.setData(marketUri);
            activity.startActivityForResult(marketIntent, 100);
            return true;
        } catch (Exception anfe) {
            anfe.printStackTrace();
        }
        return false;
    }

    public static boolean jumpToComment(Activity activity) {
        // The deeplink always carries the calling app's own package name, not a parameter.
        String uriDetail = COMMENT_DEEPLINK_PREFIX + activity.getPackageName();
        long versionCode = getVersionCode(activity, PKG_MK_HEYTAP);

        // The heytap store is tried before the oppo store. Example: heytap at 83000 and oppo at
        // 85000 skips heytap and opens the oppo store. If neither reaches 84000, nothing launches
        // and false is returned.
        if (versionCode >= SUPPORT_MK_VERSION) {
            return jumpApp(activity, Uri.parse(uriDetail), PKG_MK_HEYTAP);
        }
        versionCode = getVersionCode(activity, PKG_MK_OPPO);
        if (versionCode >= SUPPORT_MK_VERSION) {
            return jumpApp(activity, Uri.parse(uriDetail), PKG_MK_OPPO);
        }
        return false;
    }

    public static void openAppMarket(Context context, String packageName) {

        try {

            String brandStr = Build.BRAND.toLowerCase(Locale.ROOT);
            String schemeHead = "";
            String pkgName = "";
            if (brandStr.equals("huawei") || brandStr.equals("honor")) {
                schemeHead = "appmarket://details?id=";
                pkgName = "com.huawei.appmarket";
            }
            if (TextUtils.isEmpty(schemeHead)) {
                schemeHead = "market://details?id=";
            }

            Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeHead + packageName));
            // NEW_TASK lets a non-Activity context start the activity.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 没有指定商店时交给系统选择
            if (!TextUtils.isEmpty(pkgName)) {
                localIntent.setPackage(pkgName);
            }
            // The inner catch handles launch failures, and the outer catch covers failures while
            // building the intent.
            try {
                context.startActivity(localIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openAppMarketComment(Context context, String packageName) {

        try {
            String brandStr = Build.BRAND.toLowerCase(Locale.ROOT);
            LogUtil.e("openAppMarketComment:::"+brandStr);
            // equals is used here, unlike the contains checks in getPhoneBrand, so brands such as
            // "realme" or "redmi" fall to the generic branch.
            if (brandStr.equals("vivo")) {
                gotovivomarket(context, packageName);
            } else if (brandStr.equals("oppo")) {
                // The cast requires an Activity; any other context throws ClassCastException,
                // which the outer catch swallows. The boolean result is ignored, so an unsupported
                // store silently opens nothing.
                jumpToComment((Activity) context);
            } else if (brandStr.equals("huawei")){
                // The Huawei store is opened through a custom action with the package passed as an
                // extra rather than as a URI, and no NEW_TASK flag is added.
                Intent localIntent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                localIntent.setPackage("com.huawei.appmarket");
                localIntent.putExtra("APP_PACKAGENAME",packageName);
                try {

                    context.startActivity(localIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (brandStr.equals("honor")) {
                // No setPackage is set, so the system resolves which app handles the honormarket
                // scheme.
                Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("honormarket://details?id=" + packageName));
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(localIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {

                    context.startActivity(localIntent);

                } catch (Exception e) {
                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false on any exception, such as the Xiaomi store not being installed.
     */
    public static boolean toXiaomiMarketDetails(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mimarket://comments?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setPackage("com.xiaomi.market");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
