/*
 * Opens a privacy list page for the current user's focused watch, or falls back to the local
 * agreement and privacy screen. isPrivacyListRoute decides whether a route key belongs here.
 * navigate shows the local page at once when there is no network, user or watch. Otherwise it asks
 * the cloud for per-device list URLs and opens the matching one in HelpWebActivity, falling back
 * to the local page if no URL comes back.
 */
package com.evdevan.xun.deviceSearch

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.welderex.wear.CloudApi2
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.activitys.DevOptActivity
import com.evdevan.xun.activitys.HelpWebActivity
import com.evdevan.xun.utils.PromptUtils
import net.minidev.json.JSONArray
import net.minidev.json.JSONObject

object SearchPrivacyListNavigator {

    /**
     * Only these two exact keys match; any other key, including one that differs only in case,
     * returns false.
     */
    fun isPrivacyListRoute(routeKey: String): Boolean =
        routeKey == "personalInfoList" || routeKey == "thirdPartyShareList"

    /**
     * 有网络且有当前手表时从云端获取隐私清单地址，否则展示本地协议与隐私页。
     */
    fun navigate(activity: Activity, app: BralalorApp, routeKey: String): Boolean {
        // In monkey-test mode nothing is shown, but true is still returned.
        if (DevOptActivity.isMonkeyTest) return true
        val isPersonal = routeKey == "personalInfoList"
        // The same type string is used by both local fallbacks: the offline branch and the
        // callback's empty-URL branch.
        val privacyType = if (isPersonal) "4" else "3"
        val net = app.netService
        val user = app.curUser
        val watch = user?.focusWatch
        if (net == null || !net.checkNetworkConnected() || user == null || watch == null) {
            PromptUtils.showAppAgreementAndPrivacy(app, activity, privacyType)
            return true
        }
        // The request body holds the user's eid and a devices array with one entry describing the
        // focused watch.
        val pl = JSONObject()
        pl.put("uid", user.eid)
        val devices = JSONArray()
        val dev = JSONObject()
        dev.put("eid", watch.eid)
        dev.put("deviceType", watch.deviceType)
        dev.put("sn", watch.machSn)
        devices.add(dev)
        pl.put("devices", devices)
        pl.put("version", "1.3.2.09091942")
        val secret = net.aesKey
        val tk = app.token
        CloudApi2.Builder().build().getPrivacysFromCloud(pl.toJSONString(), secret, tk) { response ->
            if (activity.isFinishing || activity.isDestroyed) return@getPrivacysFromCloud
            var url: String? = null
            // Only the first returned device is read. personalInfoList takes its collectionList,
            // and the other key takes sharingList.
            val list = response?.getPL()?.devices
            if (!list.isNullOrEmpty()) {
                val first = list[0]
                url = if (isPersonal) first.collectionList else first.sharingList
            }
            if (!TextUtils.isEmpty(url)) {
                val helpIntent = Intent(activity, HelpWebActivity::class.java)
                helpIntent.putExtra("help_url", url)
                activity.startActivity(helpIntent)
            } else {
                PromptUtils.showAppAgreementAndPrivacy(app, activity, privacyType)
            }
        }
        // True is returned before the cloud reply arrives, so it does not reflect how the request
        // turns out.
        return true
    }
}
