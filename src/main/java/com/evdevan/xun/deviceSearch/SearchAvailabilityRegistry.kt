/*
 * Decides whether a search entry stays clickable by running checks in a fixed order, returning
 * false at the first one that fails. The feature filter and the study-words check run even without
 * config. Every config-based check is skipped when no config is passed and the current watch has
 * none.
 */
package com.evdevan.xun.deviceSearch

import com.evdevan.xun.BralalorApp
import com.evdevan.xun.utils.CommonUtil
import com.evdevan.xun.utils.ConfigData

/**
 * 搜索条目最终是否可点的判定。
 */
object SearchAvailabilityRegistry {

    /**
     * @param configData 调用方可传已解析的配置；为 null 时读取 [BralalorApp.getCurWatchConfigData]。
     */
    fun isSearchable(
        routeKey: String,
        app: BralalorApp,
        configData: ConfigData?,
    ): Boolean {
        val resolvedConfig = configData ?: app.getCurWatchConfigData()
        val curWatch = app.getCurUser()?.focusWatch
        // Without a current user or focus watch this is false, so admin-only routes are treated as
        // non-admin.
        val isAdminInput = curWatch?.let { app.getCurUser()?.isMeAdminByWatch(it) } == true
        if (!FeatureFilterRegistry.isAvailable(routeKey, resolvedConfig)) return false
        if (routeKey == "reciteWords" && CommonUtil.isHideStudyWords(curWatch)) return false
        // Reaching here with null config means only the first two checks applied.
        if (resolvedConfig == null) return true
        val h = SearchFeatureHierarchy
        if (h.isSafeGuardBanned(resolvedConfig, routeKey)) return false
        if (routeKey == "callLog" && resolvedConfig.switch_ban_call_log) return false
        // replaceWatch needs switch_watch_change on, while callLog is blocked when
        // switch_ban_call_log is on.
        if (routeKey == "replaceWatch" && !resolvedConfig.switch_watch_change) return false
        if (h.shouldHideForNonAdmin(routeKey, resolvedConfig, isAdminInput)) return false
        if (!h.isGuardRouteSupportedByEfenceVersion(routeKey, resolvedConfig)) return false
        return true
    }
}
