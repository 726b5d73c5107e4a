/*
 * Handles the result of associating a system account for a close-then-continue flow. Each outcome
 * switches to the activity's UI thread before showing a toast. On success, it passes the same
 * watch and continuations to the manager's ensureOfflineClosedThen, so onProceed runs only after
 * offline location has been closed.
 */
package com.evdevan.xun.locationProject

import android.app.Activity
import com.welderex.wear.ToastUtil2
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.LogUtil

/** 关联系统账号回调，成功后确保离线定位已关闭再执行 proceed */
internal class AssociateAccountForCloseCallback(
    private val activity: Activity,
    private val manager: OfflineFindManager,
    private val watchData: WatchData,
    private val onProceed: () -> Unit,
    private val onFail: (String) -> Unit
) : OfflineFindManager.OfflineFindCallback {

    override fun onSuccess(message: String, data: Map<String, Any>?) {
        activity.runOnUiThread {
            LogUtil.i("OfflineFindManager", "关联系统账号成功: $message")
            ToastUtil2.show(activity, "关联账号成功")
            manager.ensureOfflineClosedThen(watchData, onProceed, onFail)
        }
    }

    override fun onError(error: String) {
        activity.runOnUiThread {
            LogUtil.e("OfflineFindManager", "关联系统账号失败: $error")
            ToastUtil2.show(activity, "关联系统账号失败")
            // onFail receives a fixed message rather than the raw error; the error text goes only
            // to the log.
            onFail("关联账号失败")
        }
    }

    override fun onNeedLoginXiaomiAccount() {
    }

    override fun onNeedOpenFindDevice() {
        activity.runOnUiThread {
            ToastUtil2.show(activity, "需要在查找APP完成开启")
        }
    }
}
