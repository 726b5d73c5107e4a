/*
 * Gates the six app-store search routes behind a cloud authorisation check before opening the
 * store. When the app's net service is missing or not connected, navigate simply runs proceed and
 * returns its result. Otherwise it asks PersonalAuth for the "appstore" result of the watch and
 * returns true at once. The store then opens from the callback: directly if already authorised, or
 * after an admin grants access in a dialog; non-admins only see a notice.
 */
package com.evdevan.xun.deviceSearch

import android.app.Activity

import com.evdevan.xun.BralalorApp
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.PersonalAuth

/**
 * 应用商店族（[appManage]、[appManageDynamic]、[appCenter]、[appCategoryDynamic]、[appDetailDynamic]、[appCenterSettings]）共用：
 * [BralalorApp.getNetService] 可用时先做云侧「应用商店授权」判定与弹窗；
 * 否则直接进入商店（[proceed]）。
 */
object SearchAppStoreAuthNavigator {

    /**
     * isAppStoreAuthRoute matches keys exactly and case-sensitively, so any route outside this set
     * never reaches navigate's authorisation path.
     */
    private val appStoreAuthRouteKeys: Set<String> = setOf(
        "appManage",
        "appManageDynamic",
        "appCenter",
        "appCategoryDynamic",
        "appDetailDynamic",
        "appCenterSettings",
    )

    fun isAppStoreAuthRoute(routeKey: String): Boolean = routeKey in appStoreAuthRouteKeys

    /**
     * @param proceed 真实跳转；返回 true 表示已调用 [startActivity] 链已发起。
     * @return 走云侧授权判定时为 true；否则为 [proceed] 的返回值。
     */
    fun navigate(
        activity: Activity,
        app: BralalorApp,
        watch: WatchData,
        proceed: () -> Boolean,
    ): Boolean {
        val netService = app.getNetService()
        // Offline, the authorisation check is skipped and the store opens unchecked, so the caller
        // gets proceed's real result.
        if (netService == null || !netService.isConnected()) {
            return proceed()
        }

        // responseCode and errorMsg are never read; the decision afterwards rests only on
        // isAppStoreAuthorised.
        PersonalAuth.getAuthResultFromCloud(
            watch.eid,
            "appstore",
            app,
        ) { responseCode, errorMsg ->
            if (activity.isDestroyed || activity.isFinishing) {
                // The activity may have closed while waiting for the cloud answer; opening a
                // screen or dialog from it then is dropped.
                return@getAuthResultFromCloud
            }
            if (PersonalAuth.isAppStoreAuthorised(app, watch.eid)) {
                proceed()
                return@getAuthResultFromCloud
            }
            if (app.isMeAdmin(watch)) {
                // The current user is force-unwrapped here, so a null user on this admin path
                // throws.
                PersonalAuth.showAppStoreAuthorisedDialog(
                    activity,
                    app,
                    app.getCurUser()!!.eid,
                    watch.eid,
                ) { ret ->
                    // 1 表示已授权
                    if (ret == 1 &&
                        !activity.isDestroyed && !activity.isFinishing
                    ) {
                        proceed()
                    }
                }
            } else {
                PersonalAuth.showAppStoreAuthorisedNotAdminDialog(activity, app)
            }
        }
        // True is returned even when the callback later shows a dialog instead of calling proceed.
        return true
    }
}
