/*
 * Gives the phone-model prompt dialog a MiCustomDialog.OnClickListener; only this module can
 * construct it.
 */
package com.evdevan.xun.locationProject

import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog

/** 非小米手机提示弹窗的点击监听，各回调均不做处理。 */
class OfflineLocationNotXiaomiPhoneDialogListener internal constructor() : MiCustomDialog.OnClickListener {
    override fun onItemClick(item: Any) {}
    override fun onLeftClick() {}
    override fun onRightClick() {}
}
