/*
 * Chooses which app-management screen to open for the focused watch, based on the current watch's
 * ConfigData switches. buildDetailIntent targets one installed app, looked up by name in
 * DeviceSearchAppCache. buildListIntent always returns a list screen and falls back to
 * AppManagerActivity. Both methods check switch_app_manager_time_interval first, then tell
 * switch_app_manager_type 1 apart from other non-zero values.
 */
package com.evdevan.xun.deviceSearch

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.welderex.wear.IntentExtraKeys
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.WatchAppControl.activitys.WatchAppControlDetailV2Activity
import com.evdevan.xun.WatchAppControl.activitys.WatchAppControlV2Activity
import com.evdevan.xun.activitys.AppManageDetailActivity
import com.evdevan.xun.activitys.AppManagerActivity
import com.evdevan.xun.activitys.AppManagerTwoActivity
import com.evdevan.xun.appManagerAndControl.activitys.WatchAppControlV3Activity
import com.evdevan.xun.appManagerAndControl.activitys.WatchAppControlV3DetailActivity
import com.evdevan.xun.appManagerAndControl.beans.WatchAppInfo
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.ConfigData

/**
 * 按 ConfigData 开关与缓存里的 WatchAppBean 构造跳转；找不到缓存时返回 null。
 */
object AppManageLandingResolver {

    fun buildDetailIntent(context: Context, app: BralalorApp, focusWatch: WatchData?, appName: String): Intent? {
        // Returns null if there is no focused watch, no config for the current watch, or no
        // installed app whose name matches appName.
        if (focusWatch == null) return null
        val curWatchConfigData = app.curWatchConfigData ?: return null
        val cached = DeviceSearchAppCache.getInstance(context).findInstalledAppByName(appName) ?: return null
        val eid = focusWatch.eid
        // When type is 0 and the time-interval switch is off, the else branch yields null, so
        // callers must be ready to get no detail screen.
        return when {
            // This switch takes precedence over the type. When it is true, the cached bean goes to
            // AppManageDetailActivity with READ_ONLY false, whatever the type is.
            curWatchConfigData.switch_app_manager_time_interval -> {
                Intent(context, AppManageDetailActivity::class.java).apply {
                    putExtra(IntentExtraKeys.WATCH_APP, cached)
                    putExtra(IntentExtraKeys.READ_ONLY, false)
                }
            }
            curWatchConfigData.switch_app_manager_type != 0 -> {
                // Type 1 sends only app_id and the watch eid. Any other non-zero type, for example
                // 2, takes the V3 branch.
                if (curWatchConfigData.switch_app_manager_type == 1) {
                    Intent(context, WatchAppControlDetailV2Activity::class.java).apply {
                        putExtra("app_id", cached.app_id)
                        putExtra("watchEid", eid)
                    }
                } else {
                    // A null familyId becomes an empty string here, and 0 is always passed as the
                    // last argument.
                    val watchAppInfo = WatchAppInfo.createFromBean(
                        cached, eid, focusWatch.familyId ?: "", 0
                    )
                    // The V3 detail screen receives the app as a Gson JSON string under
                    // watchAppManageInfo.
                    val jsonData = Gson().toJson(watchAppInfo)
                    Intent(context, WatchAppControlV3DetailActivity::class.java).apply {
                        putExtra("watchAppManageInfo", jsonData)
                    }
                }
            }
            else -> null
        }
    }

    /**
     * Unlike buildDetailIntent, this method never returns null and needs no cached app.
     */
    fun buildListIntent(context: Context, app: BralalorApp, focusWatch: WatchData?): Intent {
        val curWatchConfigData: ConfigData? = app.curWatchConfigData
        val eid = focusWatch?.eid
        return when {
            // Comparing with true lets a null config skip this branch instead of throwing.
            curWatchConfigData?.switch_app_manager_time_interval == true ->
                Intent(context, AppManagerTwoActivity::class.java)
            // A null config or type 0 falls through to AppManagerActivity.
            curWatchConfigData != null && curWatchConfigData.switch_app_manager_type != 0 -> {
                if (curWatchConfigData.switch_app_manager_type == 1) {
                    Intent(context, WatchAppControlV2Activity::class.java).apply {
                        // The watchEid extra is added only when a focused watch exists; otherwise
                        // the list screen opens without one.
                        if (eid != null) putExtra("watchEid", eid)
                    }
                } else {
                    Intent(context, WatchAppControlV3Activity::class.java).apply {
                        if (eid != null) putExtra("watchEid", eid)
                    }
                }
            }
            else -> Intent(context, AppManagerActivity::class.java)
        }
    }
}
