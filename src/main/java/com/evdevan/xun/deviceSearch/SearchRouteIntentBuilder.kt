/*
 * Turns a chosen device-search result into navigation: `navigate` takes a `SearchItemConfig` and
 * the matched keyword, reads the current user's focused watch and returns whether navigation was
 * started or handed off. Route keys that need extra steps go to dedicated navigator objects, and
 * most of those require an Activity context. App-store routes go through `startForAppStoreRoute`,
 * and all other routes go through `buildIntent`. `buildIntent` either builds a complete intent for
 * self-contained routes, or resolves a target class through `RouteKeyRegistry` and adds per-route
 * and search extras. A null intent or class at any step becomes a false result rather than an
 * exception.
 */
package com.evdevan.xun.deviceSearch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.welderex.wear.AppStoreHelper
import com.welderex.wear.DomainConfig
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.WatchAppStore.V2.activitys.WAppCategoryV2Activity
import com.evdevan.xun.WatchAppStore.V2.activitys.WAppSettingV2Activity
import com.evdevan.xun.WatchAppStore.V3.activitys.WAppStoreMainV3Activity
import com.evdevan.xun.WatchAppStore.V3.activitys.WAppStoreSettingV3Activity
import com.evdevan.xun.WatchAppStore.activitys.AppStoreSettingActivity
import com.evdevan.xun.WatchAppStore.activitys.WAppClassifyActivity
import com.evdevan.xun.activitys.DeviceUpgradeActivity
import com.evdevan.xun.activitys.HelpWebActivity
import com.evdevan.xun.activitys.SystemUpdateActivity
import com.evdevan.xun.activitys.WatchWifiActivity
import com.evdevan.xun.activitys.WatchWifiActivity2
import com.evdevan.xun.activitys.WatchWifiSettingActivity
import com.evdevan.xun.activitys.WebViewActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.deviceSearch.bean.SearchItemConfig
import com.evdevan.xun.familyMemberManager.version02.activitys.FamilyMemberDetailV2Activity
import com.evdevan.xun.familyMemberManager.version02.beans.GeneralMemberInfo
import com.evdevan.xun.feedback.WebJsBridge2Activity

/**
 * Stateless singleton: every method works only on its arguments, the application object and the
 * fixed set below.
 */
object SearchRouteIntentBuilder {
    private const val TAG = "SearchRouteIntentBuilder"

    /**
     * Routes that `navigate` rejects at once when there is no focused watch. The check runs before
     * any other dispatch, so these routes never reach `buildIntent` with a null watch, even where
     * `buildIntent` itself would tolerate one.
     */
    private val strictWatchRequiredRouteKeys = setOf(
        "trafficStatistics",
        "callLog",
        "callIntercept",
        "addMember",
        "miCloudAlbum",
        "contacts",
        "contactsSettings",
        "memberDynamic",
        "appManageDynamic",
        "appCategoryDynamic",
        "deviceManage",
        "aboutWatch",
        "allowWatchShutDownAlert",
        "navigation"
    )

    /**
     * Adds "watch_id" only when both the watch and its eid are non-null; otherwise the intent is
     * left unchanged.
     */
    private fun putWatchId(intent: Intent, focusWatch: WatchData?) {
        focusWatch?.eid?.let { intent.putExtra("watch_id", it) }
    }

    /**
     * Returns null when there is no watch or the category name has no code in
     * `AppCategoryProvider`. Otherwise the screen is chosen by the watch's
     * `switch_app_store_version`: "2" opens the V3 store with "target_category_code", "1" opens
     * the V2 category screen, and any other value, including a missing config, opens the legacy
     * classify screen; the last two both use "classify_type".
     */
    private fun buildAppCategoryIntent(
        context: Context,
        app: BralalorApp,
        focusWatch: WatchData?,
        categoryName: String?
    ): Intent? {
        if (focusWatch == null) return null
        val categoryCode = AppCategoryProvider.findCodeByName(context, categoryName)
            ?: return null
        val configData = app.getConfigFormDeviceType(
            focusWatch.deviceType,
            focusWatch.verCur,
            focusWatch.machSn
        )
        return when (configData?.switch_app_store_version) {
            "2" -> Intent(context, WAppStoreMainV3Activity::class.java).apply {
                putExtra("target_category_code", categoryCode)
            }
            "1" -> Intent(context, WAppCategoryV2Activity::class.java).apply {
                putExtra("classify_type", categoryCode)
            }
            else -> Intent(context, WAppClassifyActivity::class.java).apply {
                putExtra("classify_type", categoryCode)
            }
        }
    }

    /**
     * Builds the intent without starting it, and returns null when required data is missing;
     * `navigate` then reports false. Routes handled in the first `when` return a finished intent
     * at once, so they never get "search_alert_action", "search_highlight_id" or "app_name". All
     * other routes get a registry class, per-route extras, and then the shared search extras.
     */
    private fun buildIntent(
        app: BralalorApp,
        context: Context,
        config: SearchItemConfig,
        matchedKeyword: String,
        focusWatch: WatchData?,
        alertAction: String?,
        highlightId: String?
    ): Intent? {
        when (config.routeKey) {
            "wifiSetting" -> return buildWifiSettingIntent(context, app, focusWatch)
            "appManage" -> return AppManageLandingResolver.buildListIntent(context, app, focusWatch)
            "appManageDynamic" -> return AppManageLandingResolver.buildDetailIntent(
                context, app, focusWatch, matchedKeyword
            ) ?: AppManageLandingResolver.buildListIntent(context, app, focusWatch)
            "appCategoryDynamic" -> return buildAppCategoryIntent(context, app, focusWatch, matchedKeyword)
            "deviceVersion" -> {
                // Upgrade module version 1 selects the upgrade screen. Any other value, or no
                // config, selects the system update screen with type -1. Both get "CheckUpdate" =
                // 1.
                val configData = app.curWatchConfigData
                val intent = if (configData != null && configData.value_upgrade_module_version == 1) {
                    Intent(context, DeviceUpgradeActivity::class.java)
                } else {
                    Intent(context, SystemUpdateActivity::class.java).apply {
                        putExtra("SystemUpdateType", -1)
                    }
                }
                // Assigning `flags` replaces any existing flags with exactly NEW_TASK; `navigate`
                // may add the same flag again, which has no extra effect.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("CheckUpdate", 1)
                return intent
            }
            "xmlyKids" -> {
                // Opens the help web screen on a fixed URL, with a home button shown.
                val intent = Intent(context, HelpWebActivity::class.java)
                intent.putExtra("help_url", "https://m.ximalaya.com/gatekeeper/frontend-ximalayaos-service-apps-project?appKey=YOUR_XMLY_APP_KEY&channelId=YOUR_XMLY_CHANNEL_ID")
                intent.putExtra("show_home_button", true)
                return intent
            }
            "feedback" -> {
                val intent = Intent(context, WebJsBridge2Activity::class.java)
                // The URL is the help-center domain from `DomainConfig` plus a fixed feedback
                // path.
                intent.putExtra("targetUrl", DomainConfig.getInstance().xunDomainHelpCenter + "/advice/index.html")
                intent.putExtra("ua_mitu", true)
                intent.putExtra("entry", 0)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                return intent
            }
            "unbindResetWatch" -> {
                // Opens a web view titled by the localized string, on a help-center page. Unlike
                // feedback it sets no task flag here; `navigate` adds NEW_TASK only for a
                // non-Activity context.
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("key.webview.title", context.getString(R.string.remove_watch_reset_factory))
                intent.putExtra("key.webview.url", DomainConfig.getInstance().xunDomainHelpCenter + "/unbound/index.html")
                intent.putExtra("ua_mitu", true)
                intent.putExtra("entry", 0)
                return intent
            }
        }

        // A route key with no registered class ends here with null.
        val activityClass = resolveActivityClass(app, config.routeKey, focusWatch) ?: return null
        val intent = Intent(context, activityClass)
        when (config.routeKey) {
            "watchPermission" -> intent.putExtra("auth_type", "watch")
            "appPermission" -> intent.putExtra("auth_type", "phone")
            "appLegalInfo" -> intent.putExtra("privacy_type", "2")
            "watchLegalInfo" -> intent.putExtra("privacy_type", "1")
            "disableContacts" -> intent.putExtra(
                "contactJson",
                app.getStringValue(focusWatch?.eid + "device_contact", null)
            )
            "trafficStatistics" -> intent.putExtra("watchEid", focusWatch?.eid)
            "callIntercept" -> {
                // Requires both a watch and its family id. Because `putExtra` returns the intent,
                // the elvis fires only when `familyId` is null, and the partly filled intent is
                // then discarded.
                if (focusWatch == null) return null
                putWatchId(intent, focusWatch)
                focusWatch.familyId?.let { intent.putExtra("family_id", it) } ?: return null
            }
            "callLog", "addMember", "miCloudAlbum" -> putWatchId(intent, focusWatch)
            "findWatchAlert", "receiveSMSAlert", "deviceManage", "deviceVersion", "watchLoss",
            "timeTable", "watchPasswordUnlock", "albumDial", "scheduledPower", "allowWatchShutDownAlert",
            "shutdownAlert", "aboutWatch", "growthRecord", "navigation", "contactsSettings" ->
                putWatchId(intent, focusWatch)
            "contacts" -> {
                // Same family-id requirement as call intercept, but without "watch_id".
                if (focusWatch == null) return null
                focusWatch.familyId?.let { intent.putExtra("family_id", it) } ?: return null
            }
            "addAlbumDial" -> intent.putExtra("extra_auto_open_add_dial", true)
            "memberDynamic" -> {
                // The keyword must name a family member of the focused watch; with no match the
                // route fails. `setClass` then replaces the registry class, so the registry entry
                // only has to be non-null for this route to continue.
                val member = SearchFamilyMemberProvider.findMemberByName(
                    app, focusWatch, matchedKeyword
                ) ?: return null
                intent.setClass(context, FamilyMemberDetailV2Activity::class.java)
                putWatchId(intent, focusWatch)
                intent.putExtra("family_member_info", GeneralMemberInfo(member))
            }
        }
        // Search extras are attached only when non-blank, so blank values leave the target
        // screen's defaults in place.
        if (!alertAction.isNullOrBlank()) {
            intent.putExtra("search_alert_action", alertAction)
        }
        if (!highlightId.isNullOrBlank()) {
            intent.putExtra("search_highlight_id", highlightId)
        }
        when (config.routeKey) {
            "longBatteryMode" -> focusWatch?.eid?.let { intent.putExtra("EID", it) }
        }
        // For dynamic landings the keyword is passed as "app_name". Member routes skip this
        // because they have already used the keyword to find the member.
        if (config.landingType == "dynamic" &&
            config.routeKey != "memberDynamic" &&
            config.routeKey != "appManageDynamic"
        ) {
            intent.putExtra("app_name", matchedKeyword)
        }
        return intent
    }

    /**
     * Uses the given watch, or else the current user's focus watch. The wifi type comes from
     * `getVerControlValue`, applied to `getVerTxx` of that watch and the current watch config's
     * `value_wifi_type`. "1" opens the settings screen with "eid", "2" opens the second wifi
     * screen, and anything else, including no watch, opens the default wifi screen.
     */
    private fun buildWifiSettingIntent(context: Context, app: BralalorApp, focusWatch: WatchData?): Intent {
        val usedWatch = focusWatch ?: app.curUser?.focusWatch
        val wifiType = if (usedWatch != null) {
            val verTxX = app.getVerTxx(usedWatch, false)
            app.getVerControlValue(verTxX, app.curWatchConfigData?.value_wifi_type)
        } else {
            null
        }
        return when (wifiType) {
            "1" -> Intent(context, WatchWifiSettingActivity::class.java).apply {
                usedWatch?.eid?.let { putExtra("eid", it) }
            }
            "2" -> Intent(context, WatchWifiActivity2::class.java)
            else -> Intent(context, WatchWifiActivity::class.java)
        }
    }

    /**
     * Starts the settings screen itself instead of returning an intent. It returns false only when
     * there is no watch.
     */
    private fun navigateAppCenterSettings(
        app: BralalorApp,
        context: Context,
        focusWatch: WatchData?
    ): Boolean {
        if (focusWatch == null) return false
        val configData = app.getConfigFormDeviceType(
            focusWatch.deviceType,
            focusWatch.verCur,
            focusWatch.machSn
        )
        when (configData?.switch_app_store_version) {
            "2" -> {
                // The V3 screen is opened by its own `open` helper with the watch eid.
                WAppStoreSettingV3Activity.open(context, focusWatch.eid)
            }
            "1" -> {
                // On V2, only the watch admin may open the settings; any other user sees a toast.
                val admin = app.isMeAdmin(focusWatch)
                if (!admin) {
                    ToastUtil3.showToast(context, context.getString(R.string.app_manager_2add), Toast.LENGTH_SHORT)
                    // Returns true because the toast is treated as the handled outcome, so the
                    // caller does not report a failed route.
                    return true
                }
                val intent = Intent(context, WAppSettingV2Activity::class.java)
                intent.putExtra("EID", focusWatch.eid)
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            else -> {
                val intent = Intent(context, AppStoreSettingActivity::class.java)
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
        return true
    }


    /**
     * The three app-store routes choose their class by store version. The version is null when
     * there is no watch or no device config, and the registry decides the class for that case.
     * Every other key is looked up directly.
     */
    private fun resolveActivityClass(
        app: BralalorApp,
        routeKey: String,
        focusWatch: WatchData?
    ): Class<*>? {
        return when (routeKey) {
            "appDetailDynamic", "appCategoryDynamic", "appCenter" -> {
                val version = focusWatch?.let {
                    app.getConfigFormDeviceType(it.deviceType, it.verCur, it.machSn)
                }?.switch_app_store_version
                RouteKeyRegistry.getAppStoreActivityClass(version)
            }
            else -> RouteKeyRegistry.getActivityClass(routeKey)
        }
    }

    /**
     * Runs after the app-store authorization step, or directly for a non-Activity context. The
     * settings route and the app detail route start screens themselves; every other route falls
     * back to the generic build-and-start path.
     */
    private fun startForAppStoreRoute(
        app: BralalorApp,
        context: Context,
        config: SearchItemConfig,
        matchedKeyword: String,
        focusWatch: WatchData?,
        alertAction: String?,
        highlightId: String?
    ): Boolean {
        if (config.routeKey == "appCenterSettings") {
            return navigateAppCenterSettings(app, context, focusWatch)
        }

        if (config.routeKey == "appDetailDynamic") {
            if (focusWatch == null) return false
            // The keyword must match a cached store app with a non-blank `app_id`, or the route
            // fails with false.
            val cached = DeviceSearchAppCache.getInstance(context).findStoreAppByName(matchedKeyword)
            if (cached != null && !cached.app_id.isNullOrBlank()) {
                val netService = app.netService
                // When online, fresh details are fetched. With no network service or no
                // connection, the detail opens from the cached bean instead.
                if (netService != null && netService.checkNetworkConnected()) {
                    AppStoreHelper.fetchAppDetail(app, context, focusWatch, cached.app_id)
                    return true
                }
                AppStoreHelper.openAppDetailFromBean(app, context, focusWatch, cached)
                return true
            }
            return false
        }

        val intent = buildIntent(app, context, config, matchedKeyword, focusWatch, alertAction, highlightId)
            ?: return false
        // Android needs NEW_TASK to start an activity from a non-Activity context.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }

    /**
     * Only public entry. The strict-watch check runs first, then the special route branches in a
     * fixed order; the first branch that matches returns. Most dedicated navigators need an
     * Activity and return false without one. Any route not matched falls through to `buildIntent`.
     */
    fun navigate(
        context: Context,
        config: SearchItemConfig,
        matchedKeyword: String,
        alertAction: String? = null,
        highlightId: String? = null
    ): Boolean {
        // An application that is not BralalorApp cannot route, so false is returned.
        val app = context.applicationContext as? BralalorApp ?: return false
        // Read once and passed to every branch, so all steps see the same watch.
        val focusWatch: WatchData? = app.curUser?.focusWatch

        if (config.routeKey in strictWatchRequiredRouteKeys && focusWatch == null) {
            return false
        }

        if (SearchPrivacyListNavigator.isPrivacyListRoute(config.routeKey)) {
            if (context !is Activity) return false
            return SearchPrivacyListNavigator.navigate(context, app, config.routeKey)
        }

        if (config.routeKey == "scanAddDevice") {
            if (context !is Activity) return false
            return SearchBindDeviceNavigator.navigate(context, app)
        }

        if (config.routeKey == "replaceWatch") {
            if (context !is Activity) return false
            return SearchWatchChangeNavigator.navigate(context, app)
        }

        if (config.routeKey == "alipay") {
            if (context !is Activity) return false
            if (focusWatch == null) return false
            return SearchAlipayNavigator.navigate(context, app, focusWatch)
        }

        if (config.routeKey == "timeTableSettings") {
            if (context !is Activity) return false
            if (focusWatch == null) return false
            return SearchTimeTableNavigator.navigateSettings(context, app, focusWatch)
        }

        if (config.routeKey == "scheduleRemind") {
            if (context !is Activity) return false
            if (focusWatch == null) return false
            return SearchScheduleRemindNavigator.navigate(context, app, focusWatch)
        }

        if (config.routeKey == "growthRecord") {
            if (context !is Activity) return false
            if (focusWatch == null) return false
            return SearchGrowthRecordNavigator.navigate(context, app, focusWatch)
        }

        if (SearchCardPackNavigator.isCardPackRoute(config.routeKey)) {
            if (context !is Activity) return false
            if (focusWatch == null) return false
            // The intent builder is passed as a lambda rather than called here, so the intent is
            // built only if the card-pack navigator calls it.
            return SearchCardPackNavigator.navigate(context, app, focusWatch) {
                buildIntent(app, context, config, matchedKeyword, focusWatch, alertAction, highlightId)
            }
        }

        if (config.routeKey == "addSchedule") {
            if (context !is Activity) return false
            if (focusWatch == null) return false
            return SearchScheduleRemindNavigator.navigateAddSchedule(context, app, focusWatch)
        }

        if (SearchAppStoreAuthNavigator.isAppStoreAuthRoute(config.routeKey)) {
            if (focusWatch == null) return false
            // Deferred so that the authorization navigator decides whether to run it. Without an
            // Activity it runs at once, with no authorization step.
            val doNavigate = {
                startForAppStoreRoute(app, context, config, matchedKeyword, focusWatch, alertAction, highlightId)
            }
            return if (context is Activity) {
                SearchAppStoreAuthNavigator.navigate(context, app, focusWatch, doNavigate)
            } else {
                doNavigate()
            }
        }

        if (SearchGuardNavigator.isGuardRoute(config.routeKey)) {
            if (context !is Activity) return false
            if (focusWatch == null) return false
            return SearchGuardNavigator.navigate(context, app, focusWatch, config.routeKey, highlightId)
        }

        // Privileged handling is used only with an Activity and a watch. Otherwise these routes
        // fall through to the plain intent path below.
        if (context is Activity && focusWatch != null &&
            SearchPrivilegedNavigator.isPrivilegedRoute(config.routeKey)
        ) {
            val doNavigate = {
                buildIntent(app, context, config, matchedKeyword, focusWatch, alertAction, highlightId)
            }
            return SearchPrivilegedNavigator.navigate(
                context, app, focusWatch, config.routeKey, doNavigate
            )
        }

        val intent = buildIntent(app, context, config, matchedKeyword, focusWatch, alertAction, highlightId)
            ?: return false

        // As in `startForAppStoreRoute`, a non-Activity context needs NEW_TASK to start an
        // activity.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }
}
