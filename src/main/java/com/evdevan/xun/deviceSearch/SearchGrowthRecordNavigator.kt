/*
 * Decides which growth record screen to open for a watch. When the network is connected it asks
 * GrowthStandards for the growth records and waits for a reply on a main-looper Handler; when it
 * is not, it decides at once and treats the data as empty. The reply is parsed into an "empty"
 * flag. startByCloudResult combines that flag with a per-watch first-setup flag and the admin
 * check to choose the setting page or the main page. While the request is in flight the Activity
 * is held only through a weak reference.
 */
package com.evdevan.xun.deviceSearch

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.welderex.wear.GrowthStandards
import com.evdevan.xun.GrowthRecord.GrowthMainActivity
import com.evdevan.xun.GrowthRecord.GrowthSettingActivity
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.TimeUtil
import java.lang.ref.WeakReference
import net.minidev.json.JSONArray
import net.minidev.json.JSONObject
import net.minidev.json.JSONValue

/**
 * 成长记录入口跳转：根据云端成长记录数据是否为空，选择设置页或主页。
 */
internal object SearchGrowthRecordNavigator {

    /**
     * 回调消息中 `code` 为 1 且 `datas` 缺失或为空时视为空。
     * 解析失败（返回 false）时按已有数据处理。
     */
    private fun parseIsDataEmpty(message: String?): Boolean {
        // A null or empty reply gives false, so it counts as having data and does not force the
        // setting page.
        if (message.isNullOrEmpty()) return false
        return try {
            val obj = JSONValue.parse(message)
            val map = obj as? JSONObject ?: return false
            val codeNumber = map["code"] as? Number ?: return false
            // Examples: {"code":1,"datas":[]} and {"code":1} both give true, while
            // {"code":0,"datas":[]} gives false because the code is checked first.
            if (codeNumber.toInt() != 1) return false
            val datas = map["datas"] as? JSONArray
            datas == null || datas.size == 0
        } catch (_: Exception) {
            false
        }
    }

    /**
     * - 未完成首次设置，且（无 [BralalorApp.getNetService] 或网络未连接，或 [isDataEmpty] 为 true），且当前用户为管理员 → [GrowthSettingActivity]；
     * - 否则 → [GrowthMainActivity]。
     */
    private fun startByCloudResult(
        activity: Activity,
        app: BralalorApp,
        watch: WatchData,
        isDataEmpty: Boolean
    ) {
        val eid = watch.getEid() ?: return
        // The flag key is per watch because the eid is appended to it. It defaults to false, so a
        // watch with no stored value counts as not yet set up.
        val isGrowthAlreadyFirstSet = app.getBoolValue("growth_record_is_already_first_set$eid", false)
        val netService = app.netService
        // Once the first-setup flag is true, the main page always opens, whatever the network or
        // data state.
        val shouldUseSetting =
            !isGrowthAlreadyFirstSet &&
                ((netService == null || !netService.checkNetworkConnected()) || isDataEmpty)
        // Non-admins always get GrowthMainActivity, even when the setting page would otherwise be
        // chosen.
        val intent = if (shouldUseSetting && app.isMeAdmin(watch)) {
            Intent(activity, GrowthSettingActivity::class.java).apply {
                putExtra("growth_first_set", true)
            }
        } else {
            Intent(activity, GrowthMainActivity::class.java)
        }
        // Both targets receive the eid under "watch_id".
        intent.putExtra("watch_id", eid)
        activity.startActivity(intent)
    }

    /**
     * 有网络时先请求云端成长记录，再按结果选择 Main / Setting；无网络时按数据为空处理。
     */
    fun navigate(activity: Activity, app: BralalorApp, watch: WatchData): Boolean {
        // A watch without an eid is the only case that starts nothing and returns false.
        val eid = watch.getEid() ?: return false
        val netService = app.netService
        if (netService == null || !netService.checkNetworkConnected()) {
            startByCloudResult(activity, app, watch, isDataEmpty = true)
            return true
        }
        val handler = LandingHandler(activity, app, watch)
        // The request uses the first four characters of the local timestamp string. navigate
        // returns true once the request is issued, and the screen is only started later from
        // handleMessage.
        GrowthStandards.requestGrowthRecords(
            activity.applicationContext,
            handler,
            netService.aesKey,
            app.token,
            eid,
            TimeUtil.getTimeStampLocal().substring(0, 4)
        )
        return true
    }

    /**
     * 接收 [GrowthStandards.requestGrowthRecords] 的异步回调。
     * 内部仅保存 [Activity] 弱引用，避免在异步返回前宿主被回收后仍调用 [Activity.startActivity]。
     */
    private class LandingHandler(
        activity: Activity,
        private val app: BralalorApp,
        private val watch: WatchData
    ) : Handler(Looper.getMainLooper()) {
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            // If the Activity was collected, or is finishing or destroyed, the reply is dropped
            // and no screen opens.
            val activity = activityRef.get() ?: return
            if (activity.isFinishing || activity.isDestroyed) return
            // A non-String msg.obj becomes null, which parses as "data present".
            val isEmpty = parseIsDataEmpty(msg.obj as? String)
            startByCloudResult(activity, app, watch, isEmpty)
        }
    }
}
