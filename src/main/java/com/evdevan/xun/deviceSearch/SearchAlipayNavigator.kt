/*
 * Opens the payment feature for a watch from search. A user who is not admin gets a toast.
 * Otherwise the config flags and a stored password choose between the money-manage screen and the
 * setup screen, or a new-version toast appears when the feature is off.
 */
package com.evdevan.xun.deviceSearch

import android.app.Activity
import android.content.Intent

import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.activitys.AliPayMoneyManageActivity
import com.evdevan.xun.activitys.AlipayActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.ToastUtil

object SearchAlipayNavigator {
    /**
     * Returns true on every path, so the caller sees the request as handled even when only a toast
     * was shown.
     */
    fun navigate(activity: Activity, app: BralalorApp, watch: WatchData): Boolean {
        if (!app.isMeAdmin(watch)) {
            ToastUtil3.showMessage(activity, activity.getString(R.string.only_admin_can_use))
            return true
        }
        val configData = app.curWatchConfigData
        // A null config is treated the same as the switch being off.
        if (configData != null && configData.switch_alipay) {
            val intent: Intent
            if (configData.isSwitch_ban_set_alipay_password) {
                intent = Intent(activity, AliPayMoneyManageActivity::class.java)
            } else {
                // The key is the watch eid plus a fixed suffix. A non-empty value means a password
                // was saved, so the manage screen opens instead of setup.
                val pwd = app.getStringValue(watch.eid + "share_pay_pwd", "")
                intent = if (pwd != null && pwd.isNotEmpty()) {
                    Intent(activity, AliPayMoneyManageActivity::class.java)
                } else {
                    Intent(activity, AlipayActivity::class.java)
                }
            }
            activity.startActivity(intent)
        } else {
            ToastUtil.showNewVerToast(activity, watch, "T28")
        }
        return true
    }
}
