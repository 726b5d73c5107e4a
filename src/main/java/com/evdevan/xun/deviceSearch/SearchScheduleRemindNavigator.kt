/*
 * Opens calendar screens from search. The target page depends on a per-watch first-use flag and,
 * when online, on whether the cloud calendar list is empty. navigate leads to the main calendar or
 * the guide. navigateAddSchedule leads to the type picker or the guide and passes the fetched PL
 * JSON along. Both return true as soon as a path is chosen, before any network reply.
 */
package com.evdevan.xun.deviceSearch

import android.app.Activity
import android.content.Intent
import com.welderex.wear.MemberMatcher
import com.evdevan.xun.CalendarTable.activitys.CalendarGuideActivity
import com.evdevan.xun.CalendarTable.activitys.CalendarMainActivity
import com.evdevan.xun.CalendarTable.activitys.CalendarTypeActivity
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.beans.WatchData
import net.minidev.json.JSONArray
import net.minidev.json.JSONObject

object SearchScheduleRemindNavigator {

    /**
     * Opens the guide when this eid's first-use flag is set, otherwise the type picker with the
     * given calendar data.
     */
    private fun startAddScheduleByFirstFlag(
        activity: Activity,
        app: BralalorApp,
        eid: String,
        calendarData: String,
    ) {
        // The key joins "calendar_first" and the eid, and true is passed as the default.
        if (app.getBoolValue("calendar_first$eid", true)) {
            activity.startActivity(Intent(activity, CalendarGuideActivity::class.java))
        } else {
            startCalendarType(activity, calendarData)
        }
    }

    private fun startCalendarByFirstFlag(activity: Activity, app: BralalorApp, eid: String) {
        val target = if (app.getBoolValue("calendar_first$eid", true)) {
            CalendarGuideActivity::class.java
        } else {
            CalendarMainActivity::class.java
        }
        activity.startActivity(Intent(activity, target))
    }

    /**
     * The type picker is always told this is not a first visit, through calendar_first set to
     * false.
     */
    private fun startCalendarType(activity: Activity, calendarData: String) {
        activity.startActivity(
            Intent(activity, CalendarTypeActivity::class.java).apply {
                putExtra("calendar_data", calendarData)
                putExtra("calendar_first", false)
            },
        )
    }

    fun navigate(activity: Activity, app: BralalorApp, watch: WatchData): Boolean {
        // Without an eid, nothing is started and false is returned.
        val eid = watch.eid ?: return false
        val net = app.netService
        // When offline, the first-use flag alone chooses between the guide and the main calendar.
        if (net == null || !net.checkNetworkConnected()) {
            startCalendarByFirstFlag(activity, app, eid)
            return true
        }
        MemberMatcher.requestCalendarList(app) { _, responseObj ->
            if (activity.isDestroyed || activity.isFinishing) return@requestCalendarList
            // Only a response whose RC is numerically 1 starts any screen.
            if ((responseObj["RC"] as? Number)?.toInt() == 1) {
                val pl = responseObj["PL"] as? JSONObject
                val list = (pl?.get("list")) as? JSONArray
                // A non-empty list opens the main calendar directly. An empty or missing list goes
                // through the first-use check.
                if (list != null && list.isNotEmpty()) {
                    activity.startActivity(Intent(activity, CalendarMainActivity::class.java))
                } else {
                    startCalendarByFirstFlag(activity, app, eid)
                }
            }
        }
        return true
    }

    fun navigateAddSchedule(activity: Activity, app: BralalorApp, watch: WatchData): Boolean {
        val eid = watch.eid ?: return false
        val net = app.netService
        if (net == null || !net.checkNetworkConnected()) {
            // Offline there is no fetched data, so an empty string is passed as the calendar data.
            startAddScheduleByFirstFlag(activity, app, eid, "")
            return true
        }
        MemberMatcher.requestCalendarList(app) { _, responseObj ->
            if (activity.isDestroyed || activity.isFinishing) return@requestCalendarList
            if ((responseObj["RC"] as? Number)?.toInt() == 1) {
                val pl = responseObj["PL"] as? JSONObject
                val list = (pl?.get("list")) as? JSONArray
                // The PL object is serialized again and passed on, with an empty string when PL is
                // missing.
                val body = pl?.toJSONString() ?: ""
                if (list != null && list.isNotEmpty()) {
                    startCalendarType(activity, body)
                } else {
                    startAddScheduleByFirstFlag(activity, app, eid, body)
                }
            }
        }
        return true
    }
}
