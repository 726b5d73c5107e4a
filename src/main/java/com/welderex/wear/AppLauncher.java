/*
 * Starts the watch face market screen after storing the current user's id and the watch's id in
 * the user manager. The market opener simply takes the same launch path, and a separate check
 * reads the market switch from the config data.
 */
package com.welderex.wear;

import android.content.Context;
import android.content.Intent;

import com.pribebex.watchface.activity.MainActivity;
import com.pribebex.watchface.user.PribebexUserManager;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.ConfigData;

public final class AppLauncher {

    public static void launchMainActivity(Context context, BralalorApp app, WatchData data) {
        String longUid = app.getCurUser().getEid();
        // setUid returns the object on which setDeviceId is chained, so both ids are stored before
        // the intent is sent.
        PribebexUserManager.setUid(longUid).setDeviceId(data.getEid());
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /** The watch face market of the watch (launchMainActivity). */
    public static void openPribebexMarket(Context context, BralalorApp app, WatchData data) {
        launchMainActivity(context, app, data);
    }

    public static boolean isPribebexMarketEnabled(ConfigData configData) {
        return configData.isSwitch_pribebex_market();
    }

}
