/*
 * Routes the two buttons of the find-device-not-enabled dialog back to the fragment: the left
 * button cancels the pending offline query, the right opens the enable guide with the stored eid
 * and flags, and item clicks are ignored.
 */
package com.evdevan.xun.fragment

import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog
import com.evdevan.xun.utils.LogUtil

/**
 * 查找设备开关未开启弹窗的点击事件监听器
 */
class FindDeviceDialogClickListener(
    private val eid: String,
    private val isManualTrigger: Boolean,
    private val fragment: NewMapFragment,
    private val isOfflineLocationNotOpen: Boolean
) : MiCustomDialog.OnClickListener {

    override fun onItemClick(item: Any) {

    }

    override fun onLeftClick() {
        // 用户点击"关闭"：取消后续查询调度
        LogUtil.d(NewMapFragment.TAG, "showFindDeviceNotOpenDialog: 用户点击关闭，取消后续查询调度，eid=$eid, isManualTrigger=$isManualTrigger")
        fragment.cancelOfflineQuery()
    }

    override fun onRightClick() {
        // 用户点击"前往开启"：打开开启指南
        fragment.openFindDeviceGuide(eid, isManualTrigger, isOfflineLocationNotOpen)
    }
}
