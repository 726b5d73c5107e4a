/*
 * Extends BralalorApp so the RFix patch SDK is set up as soon as the base context is attached.
 * initRFix builds the RFix parameters from the device manufacturer, the model, a stored user id
 * and a version property. It then registers a listener whose config, download and install
 * callbacks are written both to LogUtil and to sdcardLog. Any exception during setup is caught and
 * logged, so application startup continues.
 */
package com.evdevan.xun.rfix;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.rfix.entry.DefaultRFixApplicationLike;
import com.tencent.rfix.lib.RFixInitializer;
import com.tencent.rfix.lib.RFixListener;
import com.tencent.rfix.lib.RFixParams;
import com.tencent.rfix.lib.config.PatchConfig;
import com.tencent.rfix.lib.entity.RFixPatchResult;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.LogUtil;

public class XunRFixApplication extends BralalorApp {
    private static final String TAG = "XunRFixApplication";

    private String getRFixUserId() {
        String userId = getStringValueNoDecrypt("rfix_usr_id", "");
        LogUtil.e("XunRFixApplicationInit RFix getUserId = "+userId);
        sdcardLog("XunRFixApplicationInit RFix getUserId = "+userId);
        // A missing or empty stored rfix_usr_id is reported to RFix as unLogUser rather than as an
        // empty id.
        return userId.equals("") ? "unLogUser" : userId;
    }

    private void initRFix() {
        // Setup is skipped entirely when either the app id string or the app key string is empty.
        if (TextUtils.isEmpty("YOUR_RFIX_APP_ID") || TextUtils.isEmpty("YOUR_RFIX_APP_KEY")) {
            return;
        }
        try {
            RFixParams params = new RFixParams("YOUR_RFIX_APP_ID", "YOUR_RFIX_APP_KEY")
                    .setDeviceManufacturer(Build.MANUFACTURER)
                    .setDeviceModel(Build.MODEL)
                    .setUserId(getRFixUserId())
                    .setCustomProperty("versionName", "1.3.2.09091942");
            RFixInitializer.initialize(DefaultRFixApplicationLike.createApplicationLike(this), params, new RFixListener() {
                @Override
                public void onConfig(boolean success, int resultCode, PatchConfig config) {
                    LogUtil.e("RFixonConfig success = "+success+" | resultCode = "+resultCode);
                    sdcardLog("RFixonConfig success = "+success+" | resultCode = "+resultCode);
                }

                @Override
                public void onDownload(boolean success, int resultCode, PatchConfig config, String s) {
                    LogUtil.e("RFixonDownload success = "+success+" | resultCode = "+resultCode+" | s = "+s);
                    sdcardLog("RFixonDownload success = "+success+" | resultCode = "+resultCode+" | s = "+s);
                }

                @Override
                public void onInstall(boolean success, int resultCode, RFixPatchResult result) {
                    // The install log appends the patch result's text straight after the result
                    // code, with no separator.
                    LogUtil.e("RFixonInstall success = "+success+" | resultCode = "+resultCode+result.toString());
                    sdcardLog("RFixonInstall success = "+success+" | resultCode = "+resultCode+result.toString());
                }
            });
            LogUtil.e("XunRFixApplicationInit RFix succ");
            sdcardLog("XunRFixApplicationInit RFix succ");
        } catch (Exception e) {
            LogUtil.e("XunRFixApplicationInit RFix failed"+e);
            sdcardLog("XunRFixApplicationInit RFix failed"+e);
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        // initRFix runs after super.attachBaseContext, so the base context is in place before
        // initRFix and getRFixUserId use this application.
        super.attachBaseContext(base);
        initRFix();
    }
}
