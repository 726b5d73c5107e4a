package com.welderex.wear;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.LogUtil;

/**
 * The app's page in the phone's app store. The newest version is the one the cloud reported
 * ("app_ver", stored by LoginUtils.fetchAppVersion); without it, the installed version.
 */
public class StoreUpdater {

    public static void requestStoreVersion(Context context, StoreVersionCallback callback) {
        BralalorApp app = (BralalorApp) context.getApplicationContext();
        int installed = VersionCodeStore.installedVersionCode(app);
        callback.onResult(new StoreVersionResult(app.getIntValue("app_ver", installed)));
    }

    /** Opens the app's page in the app store (market:// link), or says in the log that no store is there. */
    public static void openStorePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("StoreUpdater: no app store: " + e);
        }
    }
}
