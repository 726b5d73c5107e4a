/*
 * Lets the account-not-supported dialog take a click listener; the internal constructor means only
 * this module creates it.
 */
package com.evdevan.xun.locationProject

import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog

/** 账号不支持查找时弹窗的点击监听，各回调均不做处理。 */
class OfflineLocationAccountNotSupportDialogListener internal constructor() : MiCustomDialog.OnClickListener {
    override fun onItemClick(item: Any) {}
    override fun onLeftClick() {}
    override fun onRightClick() {}
}
