/*
 * Handles the watch's reply to the settings query from AppStoreHelper and decides how the chosen
 * app is downloaded. After a successful reply, an empty or "0" app_update_nettype starts a
 * wifi-mode download at once. Otherwise the download starts at once only when the app fits under
 * the traffic reminder threshold, and a larger app opens a dialog whose three listeners open the
 * settings page or start in wifi or mobile mode. The final fields are shared with those listener
 * classes, which read them when clicked.
 */
package com.welderex.wear;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.WatchAppStore.V2.activitys.WAppSettingV2Activity;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;

import net.minidev.json.JSONObject;

class TrafficSettingCallback implements CloudCallback {
    final WAppInfoSnapShot shot;
    final Context context;
    final BralalorApp app;
    final WatchData data;

    TrafficSettingCallback(WAppInfoSnapShot shot, Context context, BralalorApp app, WatchData data) {
        this.shot = shot;
        this.context = context;
        this.app = app;
        this.data = data;
    }

    @Override
    public void doCallBack(JSONObject sendjson, JSONObject receiveJson) {
        // Any result code other than 1 ends here with no download and no message.
        if (CloudBridgeUtil.getCloudMsgRC(receiveJson) == 1) {
            JSONObject pl = (JSONObject) receiveJson.get("PL");

            String traffic_remind_setting = (String) pl.get("traffic_remind_setting");
            String app_update_nettype = (String) pl.get("app_update_nettype");

            // A missing or empty nettype counts as "0".
            if ("0".equals(app_update_nettype == null || "".equals(app_update_nettype) ? "0" : app_update_nettype)) {
                shot.wifi = 1;
                AppStoreHelper.applyInstallStatus(context, shot);
                AppStoreHelper.startDownloadTask(app, context, data, shot, false, 1);
            } else {
                // A missing setting uses "3", the 15 MB threshold.
                if (traffic_remind_setting == null || "".equals(traffic_remind_setting)) {
                    traffic_remind_setting = "3";
                }

                int sizeLimit = AppStoreHelper.getSizeLimit(traffic_remind_setting);
                int downLoadApkSize = shot.getSize();

                // Example: setting "1" gives 5242880 bytes, so a 4 MB app starts at once and an 8
                // MB app shows the dialog. This path keeps the snapshot's current wifi value.
                if (sizeLimit >= downLoadApkSize) {
                    AppStoreHelper.applyInstallStatus(context, shot);
                    AppStoreHelper.startDownloadTask(app, context, data, shot, false, 1);
                } else {

                    String title = "";
                    // Same title strings as showWifiSelectDialog, but with an "M" suffix on the
                    // size.
                    if(app.getCurWatchConfigData().getSwitch_app_store_download_without_charging()){
                        title = context.getString(2131891421,
                                "",
                                AppStoreHelper.formatSizeMb(downLoadApkSize) + "M");
                    }else{
                        title = context.getString(R.string.question_is_download,
                                shot.getName(),
                                AppStoreHelper.formatSizeMb(downLoadApkSize) + "M");
                    }


                    String message;
                    // The numbers in the message match the getSizeLimit thresholds for codes 1 to
                    // 4. "5" uses a separate message, and other codes show the 15 MB text.
                    switch (traffic_remind_setting) {
                        case "1":
                            message = context.getString(R.string.appstore_traffic_setting_content01,
                                    "5" + context.getString(R.string.unit_megabyte));
                            break;
                        case "2":
                            message = context.getString(R.string.appstore_traffic_setting_content01,
                                    "10" + context.getString(R.string.unit_megabyte));
                            break;
                        case "4":
                            message = context.getString(R.string.appstore_traffic_setting_content01,
                                    "20" + context.getString(R.string.unit_megabyte));
                            break;
                        case "5":
                            message = context.getString(R.string.appstore_traffic_setting_content02);
                            break;
                        case "3":
                        default:
                            message = context.getString(R.string.appstore_traffic_setting_content01,
                                    "15" + context.getString(R.string.unit_megabyte));
                            break;
                    }

                    // The first listener opens WAppSettingV2Activity with the watch EID and starts
                    // no download. The other two receive this callback so they can reach the
                    // snapshot, context, app and watch.
                    Dialog listDialog = DialogUtil.WatchStoreDownloadDialog(
                            context,
                            title,
                            message,
                            new DialogClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, WAppSettingV2Activity.class);
                                    intent.putExtra("EID", data.getEid());
                                    context.startActivity(intent);
                                }
                            },
                            new WifiDownloadClickListener(this),
                            new MobileDownloadClickListener(this));
                    listDialog.show();
                }
            }
        }
    }
}
