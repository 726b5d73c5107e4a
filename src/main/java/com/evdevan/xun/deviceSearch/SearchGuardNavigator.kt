/*
 * Builds and launches the guard screens reached from search. The target Activity is chosen mainly
 * by value_efence_version, and for some routes also by the school guard version, the location
 * radar switch, SearchFeatureHierarchy visibility rules and admin status. navigate is the
 * interactive path: it enforces admin for edit-only route keys, requires a connected network, and
 * then runs each route through withTraceLocationAuth. That step refreshes trace authorization from
 * the cloud and may ask the admin to grant it before the screen opens. buildGuardIntentIfSync is
 * the non-interactive path: it reads the cached authorization and returns an Intent or null, with
 * no network check, toast or dialog. Both paths share buildGuardV2SchoolIntent.
 */
package com.evdevan.xun.deviceSearch

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.welderex.wear.SafeAreaNavigator
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.allDayGuard.Setting.SettingMainActivity
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.AreaDangerousToGuardActivity
import com.evdevan.xun.allDayGuard.commonAreaGuard.CommonAreaGuardSettingActivity
import com.evdevan.xun.allDayGuard.schoolToGuard.SchoolToGuardActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.securityarea.activity.DangerAreaActivity
import com.evdevan.xun.securityarea.activity.SchoolGuardianActivity
import com.evdevan.xun.securityarea.activity.SecurityGuardSchoolActivity
import com.evdevan.xun.securityarea.activity.SecurityMapMainActivity
import com.evdevan.xun.securityarea.activity.SecuritySchoolActivity
import com.evdevan.xun.securityarea.activity.SecurityWelcomeActivity
import com.evdevan.xun.securityarea.activity.SecurityZoneActivity
import com.evdevan.xun.securityarea.activity.SecurityZoneOldActivity
import com.evdevan.xun.utils.BaiDuStatCollect
import com.evdevan.xun.utils.PersonalAuth

/**
 * 守护类搜索入口（安全区域、危险区域、上学看护、常去区域、全时守护设置等）的 Intent 构建与入口分发。
 */
internal object SearchGuardNavigator {

    /**
     * 危险区域守护入口：仅管理员，按围栏版本（v2/v3）选择页面。
     */
    private fun buildDangerGuardIntent(
        context: Context,
        app: BralalorApp,
        watch: com.evdevan.xun.beans.WatchData
    ): Intent? {
        // Non-admins get null. Version 2 opens DangerAreaActivity with type "danger", version 3
        // opens the area page, and any other version gets null.
        if (!app.isMeAdmin(watch)) return null
        return when (app.curWatchConfigData.value_efence_version) {
            2 -> Intent(context, DangerAreaActivity::class.java).apply {
                putExtra("type", "danger")
            }
            3 -> Intent(context, AreaDangerousToGuardActivity::class.java)
            else -> null
        }
    }

    /**
     * 围栏 v2 的上学看护入口：按上学看护版本与定位雷达开关选择页面。
     */
    private fun buildGuardV2SchoolIntent(
        context: Context,
        app: BralalorApp,
        watch: com.evdevan.xun.beans.WatchData
    ): Intent? {
        // The visibility check runs first, so a hidden entry gives null whatever the school guard
        // version.
        if (!SearchFeatureHierarchy.isGuardV2SchoolVisible(app.curWatchConfigData, app.isMeAdmin(watch))) {
            return null
        }
        val data = app.curWatchConfigData
        return when (data.value_school_guard_version) {
            0 -> Intent(context, SchoolGuardianActivity::class.java)
            // With version 1, radar off opens SecuritySchoolActivity and radar on opens
            // SecurityGuardSchoolActivity. Versions other than 0 and 1 give null.
            1 -> if (!data.switch_location_radar) {
                Intent(context, SecuritySchoolActivity::class.java)
            } else {
                Intent(context, SecurityGuardSchoolActivity::class.java)
            }
            else -> null
        }
    }

    /**
     * Admin-only school guard Intent for the sync path. Version 1 opens SchoolGuardianActivity,
     * version 2 goes through the visibility-checked v2 builder, version 3 opens
     * SchoolToGuardActivity, and version 0 or anything else gives null.
     */
    private fun buildSchoolGuardIntent(
        context: Context,
        app: BralalorApp,
        watch: com.evdevan.xun.beans.WatchData
    ): Intent? {
        if (!app.isMeAdmin(watch)) return null
        return when (app.curWatchConfigData.value_efence_version) {
            1 -> Intent(context, SchoolGuardianActivity::class.java)
            2 -> buildGuardV2SchoolIntent(context, app, watch)
            3 -> Intent(context, SchoolToGuardActivity::class.java)
            else -> null
        }
    }

    private fun openGuardHomeByEfenceVersion(activity: Activity, app: BralalorApp, watch: com.evdevan.xun.beans.WatchData) {
        // Versions outside 0 to 3 launch nothing and give no feedback. Version 0 also records a
        // BaiDuStatCollect event before opening the old zone page.
        when (app.curWatchConfigData.value_efence_version) {
            0 -> {
                BaiDuStatCollect.onBaiDuStatHandlerById(activity, 6)
                activity.startActivity(Intent(activity, SecurityZoneOldActivity::class.java))
            }
            1 -> activity.startActivity(Intent(activity, SecurityZoneActivity::class.java))
            2 -> openSecurityMapEntry(activity, app, watch)
            // Version 3 hands off to SafeAreaNavigator with the watch eid instead of starting an
            // Intent here.
            3 -> SafeAreaNavigator.openGuardPage(app, activity, watch.eid)
        }
    }

    /**
     * 全时守护设置页，仅围栏 v3 有效。
     * 非空的 [highlightId] 经 Intent `search_highlight_id` 传给设置页；非 v3 忽略。
     */
    private fun navigateAllDayGuardSetting(
        activity: Activity,
        app: BralalorApp,
        watch: com.evdevan.xun.beans.WatchData,
        highlightId: String?
    ) {
        // Returns silently for any efence version other than 3.
        if (app.curWatchConfigData.value_efence_version != 3) return
        val intent = Intent(activity, com.evdevan.xun.allDayGuard.Setting.SettingMainActivity::class.java)
        // Null and blank ids are both left out here. buildGuardIntentIfSync, by contrast, forwards
        // any non-null id, including a blank one.
        if (!highlightId.isNullOrBlank()) {
            intent.putExtra(
                "search_highlight_id",
                highlightId
            )
        }
        activity.startActivity(intent)
    }

    private fun openSecurityMapEntry(activity: Activity, app: BralalorApp, watch: com.evdevan.xun.beans.WatchData) {
        // The key is the eid followed by a fixed suffix. It defaults to true, so a watch with no
        // stored value counts as first time. Only admins can reach the welcome page; everyone else
        // goes to the map. The flag is only read here.
        val firstKey = watch.eid + "is_first_time_to_security"
        val isFirstTime = app.getBoolValue(firstKey, true)
        val clazz = if (app.isMeAdmin(watch) && isFirstTime) {
            SecurityWelcomeActivity::class.java
        } else {
            SecurityMapMainActivity::class.java
        }
        activity.startActivity(Intent(activity, clazz))
    }

    /**
     * buildGuardIntentIfSync returns null for any key where this is false.
     */
    fun isGuardRoute(routeKey: String): Boolean =
        SearchFeatureHierarchy.isTraceLocationAuthRoute(routeKey)

    private fun requireAdmin(
        activity: Activity,
        app: BralalorApp,
        watch: com.evdevan.xun.beans.WatchData
    ): Boolean {
        // Admins pass with true. Anyone else sees the admin-only toast and gets false.
        if (app.isMeAdmin(watch)) return true
        ToastUtil3.showToast(activity, activity.getString(R.string.ec_only_admin_can_operate))
        return false
    }

    private fun withTraceLocationAuth(
        activity: Activity,
        app: BralalorApp,
        watch: com.evdevan.xun.beans.WatchData,
        onAuthorized: () -> Unit
    ) {
        // The callback's arguments are ignored. After the cloud fetch, authorization is read again
        // through isTraceAuthorised, which leads to one of three outcomes: proceed, a toast, or
        // the admin dialog.
        PersonalAuth.getLocAuthResultFromCloud(watch.eid, app) { _, _ ->
            if (!PersonalAuth.isTraceAuthorised(app, watch.eid)) {
                if (!app.isMeAdmin(watch)) {
                    // Unauthorised non-admins only see a toast, and onAuthorized never runs.
                    ToastUtil3.showToast(activity, activity.getString(R.string.ec_only_contact_admin))
                } else {
                    // For admins a dialog asks for authorization on behalf of the current user.
                    // Navigation continues only when the dialog reports 1; any other result ends
                    // silently.
                    PersonalAuth.showTraceAuthorisedDialog(
                        activity,
                        app,
                        app.curUser.eid,
                        watch.eid
                    ) { result ->
                        // 1 表示用户同意授权
                        if (result == 1) {
                            onAuthorized()
                        }
                    }
                }
                // This stops the unauthorised case from falling through to the direct onAuthorized
                // call below.
                return@getLocAuthResultFromCloud
            }
            // When already authorised, the callback runs directly. Either way, navigation happens
            // inside the cloud callback, after navigate has already returned.
            onAuthorized()
        }
    }

    /**
     * 同步构建守护类路由的 Intent：非守护路由、轨迹定位未授权或无对应页面时返回 null。
     */
    fun buildGuardIntentIfSync(
        context: Context,
        app: BralalorApp,
        watch: com.evdevan.xun.beans.WatchData,
        routeKey: String,
        highlightId: String?
    ): Intent? {
        // The route filter runs first, then the cached authorization is checked with no cloud
        // fetch or dialog. So an unauthorised user gets null here, where navigate would have
        // prompted them.
        if (!isGuardRoute(routeKey)) return null
        if (!PersonalAuth.isTraceAuthorised(app, watch.eid)) return null
        return when (routeKey) {
            "safeGuard" -> null
            "crossCityHighlight" -> when (app.curWatchConfigData.value_efence_version) {
                3 -> Intent(context, SettingMainActivity::class.java).apply {
                    if (highlightId != null) {
                        putExtra("search_highlight_id", highlightId)
                    }
                }
                else -> null
            }
            "guardSettings", "waterAreaHighlight" -> when (app.curWatchConfigData.value_efence_version) {
                3 -> Intent(context, SettingMainActivity::class.java).apply {
                    if (highlightId != null) {
                        putExtra("search_highlight_id", highlightId)
                    }
                }
                else -> null
            }
            "dangerAreaGuard" -> buildDangerGuardIntent(context, app, watch)
            "schoolGuard" -> buildSchoolGuardIntent(context, app, watch)
            "commonAreaGuard" -> {
                // Admin is checked first. Version 2 also needs the v2 common area visibility rule,
                // version 3 opens directly, and other versions give null.
                if (!app.isMeAdmin(watch)) {
                    null
                } else {
                    when (app.curWatchConfigData.value_efence_version) {
                        2 -> if (SearchFeatureHierarchy.isGuardV2CommonAreaVisible(app.curWatchConfigData, app.isMeAdmin(watch))) {
                            Intent(context, SecurityZoneActivity::class.java)
                        } else {
                            null
                        }
                        3 -> Intent(context, CommonAreaGuardSettingActivity::class.java)
                        else -> null
                    }
                }
            }
            else -> null
        }
    }

    /**
     * 守护类路由跳转：仅限管理员的路由先校验权限；无网络时提示并返回 false；
     * 其余路由经轨迹定位授权后跳转，未知路由返回 false。
     */
    fun navigate(
        activity: Activity,
        app: BralalorApp,
        watch: com.evdevan.xun.beans.WatchData,
        routeKey: String,
        highlightId: String? = null
    ): Boolean {
        // A non-admin using an edit-only key sees a toast and gets true back. The network check
        // and navigation are both skipped.
        if (routeKey in SearchFeatureHierarchy.allDayGuardEditOnlyRouteKeys && !requireAdmin(activity, app, watch)) {
            return true
        }
        val netService = app.netService
        // The network check comes before route matching, so an unknown key while offline also
        // shows the no-network toast before returning false.
        if (netService == null || !netService.checkNetworkConnected()) {
            ToastUtil3.showToast(activity, activity.getString(R.string.ec_no_network))
            return false
        }
        // Every matched route returns true as soon as the auth flow starts, even if authorization
        // is later refused or the version has no screen.
        when (routeKey) {
            "safeGuard" -> {
                withTraceLocationAuth(activity, app, watch) {
                    openGuardHomeByEfenceVersion(activity, app, watch)
                }
                return true
            }
            "waterAreaHighlight", "guardSettings", "crossCityHighlight" -> {
                withTraceLocationAuth(activity, app, watch) {
                    navigateAllDayGuardSetting(activity, app, watch, highlightId)
                }
                return true
            }
            "dangerAreaGuard" -> {
                withTraceLocationAuth(activity, app, watch) {
                    // Only versions 2 and 3 have a target. For example, version 1 gives null, the
                    // lambda returns early and nothing opens, while navigate has already returned
                    // true.
                    val intent = when (app.curWatchConfigData.value_efence_version) {
                        2 -> Intent(activity, DangerAreaActivity::class.java).apply { putExtra("type", "danger") }
                        3 -> Intent(activity, AreaDangerousToGuardActivity::class.java)
                        else -> null
                    } ?: return@withTraceLocationAuth
                    activity.startActivity(intent)
                }
                return true
            }
            "schoolGuard" -> {
                withTraceLocationAuth(activity, app, watch) {
                    // This matches buildSchoolGuardIntent except that there is no admin check.
                    // With version 2 the choice still depends on visibility, the school guard
                    // version and the radar switch.
                    val intent = when (app.curWatchConfigData.value_efence_version) {
                        1 -> Intent(activity, SchoolGuardianActivity::class.java)
                        2 -> buildGuardV2SchoolIntent(activity, app, watch)
                        3 -> Intent(activity, SchoolToGuardActivity::class.java)
                        else -> null
                    } ?: return@withTraceLocationAuth
                    activity.startActivity(intent)
                }
                return true
            }
            "commonAreaGuard" -> {
                withTraceLocationAuth(activity, app, watch) {
                    // Version 2 opens the zone page only if the visibility rule passes, version 3
                    // opens the common area settings, and other versions do nothing.
                    when (app.curWatchConfigData.value_efence_version) {
                        2 -> {
                            if (SearchFeatureHierarchy.isGuardV2CommonAreaVisible(app.curWatchConfigData, app.isMeAdmin(watch))) {
                                activity.startActivity(Intent(activity, SecurityZoneActivity::class.java))
                            }
                        }
                        3 -> activity.startActivity(Intent(activity, CommonAreaGuardSettingActivity::class.java))
                        else -> Unit
                    }
                }
                return true
            }
            else -> return false
        }
    }
}
