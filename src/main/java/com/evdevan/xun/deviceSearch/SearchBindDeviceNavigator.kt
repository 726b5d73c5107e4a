/*
 * Opens the bind-device flow for the search entry, choosing the legacy or new path each time
 * navigate is called through BindWatchFlowVersionResolver.useLegacyFlow. Both paths share the same
 * guards in the same order: in monkey-test mode they show a toast and report the click as handled,
 * with no user they return false, and at the watch limit they show a toast. Past those guards, the
 * legacy path sends users with a non-empty adminList to the device-change chooser and everyone
 * else to XunCaptureActivity. The new path always opens CaptureActivity.
 */
package com.evdevan.xun.deviceSearch

import android.app.Activity
import android.content.Intent
import android.widget.Toast

import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.WatchChange.XunWatchChangeChooseDeviceActivity
import com.evdevan.xun.activitys.CaptureActivity
import com.evdevan.xun.activitys.DevOptActivity
import com.evdevan.xun.activitys.XunCaptureActivity
import com.evdevan.xun.utils.BindWatchFlowVersionResolver

/**
 * 按 [BindWatchFlowVersionResolver] 进入老流程（[XunWatchChangeChooseDeviceActivity] 或 [XunCaptureActivity]）
 * 或新流程（[CaptureActivity]），供搜索条目「绑定设备」使用。
 */
object SearchBindDeviceNavigator {

    private fun navigateLegacy(activity: Activity, app: BralalorApp): Boolean {
        // Returning true after the toast means the caller treats the click as consumed even though
        // no scanner opens.
        if (DevOptActivity.isMonkeyTest) {
            ToastUtil3.showToast(
                activity,
                "Monkey测试模式下已屏蔽扫码功能",
                Toast.LENGTH_SHORT,
            )
            return true
        }
        val curUser = app.getCurUser() ?: return false
        val watchList = curUser.watchList
        // The limit is inclusive: 9 bound watches go on to binding, 10 or more only show the limit
        // toast. A null watchList is not treated as full.
        if (watchList != null && watchList.size >= 10) {
            ToastUtil3.showToast(activity, activity.getString(R.string.device_become_final), Toast.LENGTH_SHORT)
        } else if (!curUser.adminList.isNullOrEmpty()) {
            // A non-empty adminList skips scanning and opens the device-change chooser instead.
            activity.startActivity(Intent(activity, XunWatchChangeChooseDeviceActivity::class.java))
        } else {
            val intent = Intent(activity, XunCaptureActivity::class.java)
            // The scan screen receives the type "bind" plus the click time in epoch milliseconds.
            intent.putExtra(XunCaptureActivity.SCAN_TYPE, "bind")
            intent.putExtra(XunCaptureActivity.CLICK_ADD_TIME, System.currentTimeMillis())
            activity.startActivity(intent)
        }
        return true
    }

    private fun navigateNew(activity: Activity, app: BralalorApp): Boolean {
        if (DevOptActivity.isMonkeyTest) {
            ToastUtil3.showToast(
                activity,
                "Monkey测试模式下已屏蔽扫码功能",
                Toast.LENGTH_SHORT,
            )
            return true
        }
        val curUser = app.getCurUser() ?: return false
        val watchList = curUser.watchList
        if (watchList != null && watchList.size >= 10) {
            ToastUtil3.showToast(activity, activity.getString(R.string.device_become_final), Toast.LENGTH_SHORT)
        } else {
            val intent = Intent(activity, CaptureActivity::class.java)
            intent.putExtra(CaptureActivity.EXTRA_TYPE, "bind")
            intent.putExtra(CaptureActivity.EXTRA_CLICK_ADD_TIME, System.currentTimeMillis())
            activity.startActivity(intent)
        }
        return true
    }

    /**
     * @return 是否已经消费点击（含 Monkey 提示、10 台数量提示）；false 表示 curUser 为空等未处理。
     */
    fun navigate(activity: Activity, app: BralalorApp): Boolean {
        return if (BindWatchFlowVersionResolver.useLegacyFlow()) {
            navigateLegacy(activity, app)
        } else {
            navigateNew(activity, app)
        }
    }
}
