/*
 * Opens an ad link either in the ad SDK's web view activity or as an ACTION_VIEW intent.
 * openDeepLink uses switch 13 to choose between starting the intent directly and routing it
 * through JADTransparentActivity. On that second route the intent, action URL, callback and
 * interceptor reach the activity through its static fields, so they are assigned before it is
 * started. A launch that fails after being attempted is reported through EventReporter with the
 * exception's message.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jd.ad.sdk.bl.adinteraction.deeplink.JADTransparentActivity;
import com.jd.ad.sdk.bl.adinteraction.deeplink.JADWebViewActivity;
import com.jd.ad.sdk.jad_wj.jad_an;

public class AdDeepLinkLauncher {

    /**
     * Returns true once the start call returns without throwing. An empty url or null context
     * gives false, and any exception from the start is swallowed and also gives false.
     */
    public static boolean openWebView(@NonNull Context context, @NonNull String url) {
        if (TextUtils.isEmpty(url)
                || context == null) {
            return false;
        }
        try {
            JADWebViewActivity.startActivity(context, url);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns false at once for a null context or empty originUrl. iActionURL, callback and
     * openInterceptor are used only on the transparent-activity path.
     */
    public static boolean openDeepLink(@NonNull Context context, @NonNull String originUrl,
                                       @NonNull String iActionURL,
                                @NonNull AdCallback callback, @NonNull OpenInterceptor openInterceptor) {

        boolean result = false;
        if (context == null || TextUtils.isEmpty(originUrl)) {
            return false;
        }
        // When this switch is on, the intent is started directly, and when off it goes through the
        // transparent activity. It also decides the NEW_TASK flag below.
        boolean disableGrayTest = SdkSwitches.Holder.INSTANCE.isOn(13, null);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(originUrl));
        // 添加new task
        if (!(context instanceof Activity) || !disableGrayTest) {
            // The flag is added for a non-Activity context, and for any context while the switch
            // is off. Only an Activity context with the switch on launches the intent without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Only a value of 1 lets any start happen. Any other value returns false with nothing
        // reported, even though the intent was built.
        int value = ForegroundState.get(true);
        if (value == 1) {
            Exception error = null;
            if (disableGrayTest) {
                try {
                    context.startActivity(intent);
                    result = true;
                } catch (Exception e1) {
                    error = e1;
                }
            } else {
                try {
                    // Each call overwrites the values left by the previous one, so they describe
                    // only the latest launch.
                    JADTransparentActivity.d = intent;
                    JADTransparentActivity.e = iActionURL;
                    JADTransparentActivity.f = callback;
                    JADTransparentActivity.g = openInterceptor;
                    // This wrapper intent gets NEW_TASK only for a non-Activity context,
                    // independent of the flag set on the inner intent.
                    Intent transparentIntent = new Intent(context, JADTransparentActivity.class);
                    if (!(context instanceof Activity)) {
                        transparentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(transparentIntent);
                    result = true;
                } catch (Exception e2) {
                    // Fall back to opening the link directly
                    try {
                        context.startActivity(intent);
                        result = true;
                    } catch (Exception e3) {
                        error = e3;
                    }
                }
            }
            // result is false here only after a start threw, so error is always set when this
            // runs. Its message is passed as the single format argument.
            if (!result) {
                int code = jad_an.INTERACTION_CLICK_OPEN_JD_ERROR.jad_an;
                String msg = jad_an.INTERACTION_CLICK_OPEN_JD_ERROR.jad_an(new String[]{error.getMessage()});
                EventReporter.reportError("", code, msg);
            }
        }
        return result;
    }
}
