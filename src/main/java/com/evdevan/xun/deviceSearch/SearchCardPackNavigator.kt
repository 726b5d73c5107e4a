/*
 * Opens card-pack search routes only after three checks in order: network available, current user
 * is admin of the watch, and watch online. Each failed check shows its own toast and reports the
 * click as handled. Only when all three pass is buildIntent invoked and the result started.
 */
package com.evdevan.xun.deviceSearch

import android.app.Activity
import android.content.Intent

import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.ToolUtils

/**
 * 卡包族搜索条目：校验网络、管理员身份与手表在线后再跳转。
 */
object SearchCardPackNavigator {

    /**
     * Route membership comes from SearchFeatureHierarchy.cardPackFamilyRouteKeys, shared with the
     * feature hierarchy.
     */
    fun isCardPackRoute(routeKey: String): Boolean = routeKey in SearchFeatureHierarchy.cardPackFamilyRouteKeys

    /**
     * @param buildIntent 构造跳转 Intent；返回 null 时不跳转。
     * @return 是否已消费本次点击（Toast、阻止或已 startActivity）。
     */
    fun navigate(
        activity: Activity,
        app: BralalorApp,
        watch: WatchData,
        buildIntent: () -> Intent?,
    ): Boolean {
        if (!ToolUtils.isNetworkAvailable(activity)) {
            ToastUtil3.showToast(activity, activity.getString(R.string.string_network_not_available))
            return true
        }
        if (!app.isMeAdmin(watch)) {
            ToastUtil3.showToast(activity, activity.getString(R.string.tips_admin_only))
            return true
        }
        if (!ToolUtils.isOnLine(app)) {
            // An offline watch shows the card-package version tip string.
            ToastUtil3.showToast(activity, activity.getString(R.string.watch_card_package_not_support_version_tip))
            return true
        }
        // A null intent is the only case that returns false, leaving the click unhandled for the
        // caller.
        val intent = buildIntent() ?: return false
        activity.startActivity(intent)
        return true
    }
}
