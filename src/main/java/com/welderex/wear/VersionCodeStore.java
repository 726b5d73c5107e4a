package com.welderex.wear;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evdevan.xun.BralalorApp;

/** Keeps the installed app's version code, and when asked, when the next update check is due. */
public class VersionCodeStore {
    static final String KEY_VERSION_CODE = "share_pref_app_version_code";

    /** The installed version code, 0 where the package manager doesn't know it. */
    static int installedVersionCode(BralalorApp app) {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void save(BralalorApp app, boolean isCheckNextUpdateTime) {
        app.setValue(KEY_VERSION_CODE, installedVersionCode(app));
        if (isCheckNextUpdateTime) {
            app.setNextUpdateTimeout("next.check.update");
        }
    }
}
