/*
 * Classifies search route keys by access rule: which need an admin to navigate, which are hidden
 * from non-admins, and which guard routes the watch's efence version supports. Fixed key sets are
 * combined with ConfigData fields, mainly value_efence_version, value_school_guard_version and the
 * study-words switch and value.
 */
package com.evdevan.xun.deviceSearch

import com.evdevan.xun.BralalorApp
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.ConfigData

object SearchFeatureHierarchy {
    val traceLocationAuthRouteKeys = setOf(
        "safeGuard", "commonAreaGuard", "schoolGuard", "dangerAreaGuard",
        "guardSettings", "waterAreaHighlight", "crossCityHighlight"
    )

    val callWhitelistFamilyRouteKeys = setOf("callWhiteList", "callIntercept", "autoAnswerHighlight")
    val cardPackFamilyRouteKeys = setOf("cardPack", "cardPackSettings")

    /**
     * This is every trace-location route except "safeGuard" itself.
     */
    val safeGuardAdminSubRouteKeys = traceLocationAuthRouteKeys - "safeGuard"

    val allDayGuardEditOnlyRouteKeys = setOf("commonAreaGuard", "schoolGuard", "dangerAreaGuard")
    val allDayGuardViewableRouteKeys = setOf("guardSettings", "waterAreaHighlight", "crossCityHighlight")

    val standaloneAdminRouteKeys = setOf(
        "callLog", "replaceWatch", "watchPermission", "alipay",
        "contactsSettings", "appCenterSettings"
    )

    val searchableAdminNavigateRouteKeys = setOf("disableContacts")

    val allDayGuardOnlyRouteKeys = setOf("guardSettings", "waterAreaHighlight", "crossCityHighlight")

    fun isTraceLocationAuthRoute(routeKey: String): Boolean = routeKey in traceLocationAuthRouteKeys

    /**
     * A route is banned only when the config switch is on and the route is a trace-location route.
     */
    fun isSafeGuardBanned(config: ConfigData, routeKey: String): Boolean {
        return config.swtich_ban_safe_area && isTraceLocationAuthRoute(routeKey)
    }

    val schoolGuardRouteKeys = setOf("schoolGuard")

    fun isGuardV2(config: ConfigData): Boolean = config.value_efence_version == 2

    /**
     * commonAreaGuard is supported at version 2, so this reduces to an admin on version 2.
     */
    fun isGuardV2CommonAreaVisible(config: ConfigData, isAdmin: Boolean): Boolean =
        isAdmin && isGuardV2(config) &&
            isGuardRouteSupportedByEfenceVersion("commonAreaGuard", config)

    /**
     * On version 2, schoolGuard also needs value_school_guard_version to be 0 or 1.
     */
    fun isGuardV2SchoolVisible(config: ConfigData, isAdmin: Boolean): Boolean =
        isAdmin && isGuardV2(config) &&
            isGuardRouteSupportedByEfenceVersion("schoolGuard", config)

    fun isAllDayGuardVersion(config: ConfigData): Boolean = config.value_efence_version == 3

    /**
     * Routes outside the trace-location set are always supported. For example, version 2 with
     * school guard version 1 allows schoolGuard, but school guard version 2 does not.
     * guardSettings needs version 3.
     */
    fun isGuardRouteSupportedByEfenceVersion(routeKey: String, config: ConfigData): Boolean {
        if (!isTraceLocationAuthRoute(routeKey)) return true
        val version = config.value_efence_version
        return when (routeKey) {
            "safeGuard" -> true
            "waterAreaHighlight", "guardSettings", "crossCityHighlight" -> version == 3
            "dangerAreaGuard", "commonAreaGuard" -> version == 2 || version == 3
            "schoolGuard" -> version == 1 || version == 3 ||
                (version == 2 && (config.value_school_guard_version == 0 ||
                    config.value_school_guard_version == 1))
            else -> false
        }
    }

    /**
     * The checks run in order and the first match wins. Safe-guard sub-routes return false before
     * the standalone check. "callLog" is excluded and falls through to false. A null
     * curWatchConfigData also gives false.
     */
    fun requiresAdminForNavigate(routeKey: String, app: BralalorApp, watch: WatchData): Boolean {
        if (routeKey in callWhitelistFamilyRouteKeys) return true
        if (routeKey in cardPackFamilyRouteKeys) return true
        if (routeKey in safeGuardAdminSubRouteKeys) return false
        if (routeKey in standaloneAdminRouteKeys && routeKey != "callLog") return true
        if (routeKey in searchableAdminNavigateRouteKeys) return true
        if (routeKey == "alipay") return true
        val config = app.curWatchConfigData ?: return false
        if (routeKey == "reciteWords" && config.isSwitch_study_words && config.study_words_value == "1") return true
        return false
    }

    /**
     * Admins never see routes hidden. For non-admins, safe-guard sub-routes are hidden unless the
     * version is 3. Unlike navigation, callLog is hidden here, while cardPack routes are not.
     */
    fun shouldHideForNonAdmin(routeKey: String, config: ConfigData, isAdmin: Boolean): Boolean {
        if (isAdmin) return false
        if (routeKey in callWhitelistFamilyRouteKeys) return true
        if (routeKey in safeGuardAdminSubRouteKeys) return !isAllDayGuardVersion(config)
        if (routeKey in standaloneAdminRouteKeys) return true
        if (routeKey == "reciteWords" && config.isSwitch_study_words && config.study_words_value == "1") return true
        return false
    }
}
