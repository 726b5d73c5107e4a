/*
 * Starts the watch-migration scan only after several checks on the current user. The checks run in
 * order: monkey-test mode, missing user, number of bound watches, then the admin list. Each
 * failing check except the missing user shows a toast and returns true. If all pass,
 * CaptureActivity opens in bind mode with the watch-move flag and a click timestamp.
 */
package com.evdevan.xun.deviceSearch

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.activitys.CaptureActivity
import com.evdevan.xun.activitys.DevOptActivity

/**
 * 手表迁移：校验绑定数量与管理员身份后进入扫码页
 */
object SearchWatchChangeNavigator {

    fun navigate(activity: Activity, app: BralalorApp): Boolean {
        // In monkey-test mode the scan page is never opened.
        if (DevOptActivity.isMonkeyTest) {
            ToastUtil3.showTimedToast(activity, "Monkey测试模式下已屏蔽扫码功能", Toast.LENGTH_SHORT)
            return true
        }
        // Without a current user, false is returned and no toast is shown.
        val user = app.curUser ?: return false
        // A null watch list counts as 0, and 10 or more bound watches block the scan.
        val watchCount = user.watchList?.size ?: 0
        if (watchCount >= 10) {
            ToastUtil3.showTimedToast(activity, activity.getString(R.string.string_bind_ax10s_toast), Toast.LENGTH_SHORT)
            return true
        }
        val admins = user.adminList
        // A null or empty admin list also blocks the scan.
        if (admins == null || admins.isEmpty()) {
            ToastUtil3.showTimedToast(activity, "暂无可迁移手表", Toast.LENGTH_SHORT)
            return true
        }
        val intent = Intent(activity, CaptureActivity::class.java)
        intent.putExtra("isWatchMove", true)
        intent.putExtra(CaptureActivity.EXTRA_TYPE, "bind")
        // The current time in milliseconds is passed as the click time.
        intent.putExtra(CaptureActivity.EXTRA_CLICK_ADD_TIME, System.currentTimeMillis())
        activity.startActivity(intent)
        return true
    }
}
