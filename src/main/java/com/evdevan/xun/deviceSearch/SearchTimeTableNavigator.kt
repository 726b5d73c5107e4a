/*
 * Opens schedule-card settings for a watch. If CalendarScheduleRequest returns non-empty schedule
 * card info for its eid, ScheduleSettingsActivity receives that info. Otherwise
 * ScheduleCardActivity opens with schedule_setting_first set to false.
 */
package com.evdevan.xun.deviceSearch

import android.app.Activity
import android.content.Intent
import com.welderex.wear.CalendarScheduleRequest
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.ScheduleCard.activitys.ScheduleCardActivity
import com.evdevan.xun.ScheduleCard.activitys.ScheduleSettingsActivity
import com.evdevan.xun.beans.WatchData

object SearchTimeTableNavigator {

    fun navigateSettings(activity: Activity, app: BralalorApp, watch: WatchData): Boolean {
        // A null eid returns false without starting anything.
        val eid = watch.eid ?: return false
        val info = CalendarScheduleRequest.getScheduleCardInfo(app, eid)
        // Null and empty info both take the ScheduleCardActivity branch. Either intent carries
        // watchEid.
        val intent = if (info != null && info.isNotEmpty()) {
            Intent(activity, ScheduleSettingsActivity::class.java).apply {
                putExtra("schedule_card_info", info)
                putExtra("watchEid", eid)
            }
        } else {
            Intent(activity, ScheduleCardActivity::class.java).apply {
                putExtra("schedule_setting_first", false)
                putExtra("watchEid", eid)
            }
        }
        activity.startActivity(intent)
        return true
    }
}
