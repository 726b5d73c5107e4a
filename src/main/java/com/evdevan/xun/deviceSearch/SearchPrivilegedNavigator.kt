/*
 * Gates navigation for routes that may need watch-admin rights. The key set joins two lists from
 * SearchFeatureHierarchy with three fixed keys. navigate checks that a key is in the set and asks
 * SearchFeatureHierarchy whether this route needs an admin. It builds and starts the intent only
 * when that check passes.
 */
package com.evdevan.xun.deviceSearch

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.beans.WatchData

object SearchPrivilegedNavigator {

    private val privilegedRouteKeys: Set<String> = buildSet {
        addAll(SearchFeatureHierarchy.callWhitelistFamilyRouteKeys)
        add("reciteWords")
        add("watchPermission")
        add("contactsSettings")
        addAll(SearchFeatureHierarchy.searchableAdminNavigateRouteKeys)
    }

    fun isPrivilegedRoute(routeKey: String): Boolean = routeKey in privilegedRouteKeys

    fun navigate(
        activity: Activity,
        app: BralalorApp,
        watch: WatchData,
        routeKey: String,
        buildIntent: () -> Intent?,
    ): Boolean {
        // Keys outside the set return false and nothing happens.
        if (!isPrivilegedRoute(routeKey)) return false
        // A non-admin is blocked only when requiresAdminForNavigate says the route needs it. That
        // case shows a toast and still returns true.
        if (SearchFeatureHierarchy.requiresAdminForNavigate(routeKey, app, watch) && !app.isMeAdmin(watch)) {
            ToastUtil3.showToast(activity, activity.getString(R.string.toast_only_watch_admin))
            return true
        }
        // buildIntent runs only after the admin check, and a null intent returns false with
        // nothing started.
        val intent = buildIntent() ?: return false
        activity.startActivity(intent)
        return true
    }

    /** 管理员校验，非管理员时提示并返回 false */
    fun requireAdminOrToast(context: Context, app: BralalorApp, watch: WatchData): Boolean {
        if (app.isMeAdmin(watch)) return true
        ToastUtil3.showToast(context, context.getString(R.string.toast_only_watch_admin))
        return false
    }
}
