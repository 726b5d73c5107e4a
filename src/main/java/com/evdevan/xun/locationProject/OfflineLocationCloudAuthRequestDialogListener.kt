/*
 * Connects the personal-auth dialog to a caller's action; any status other than 1 is ignored, and
 * no callback runs.
 */
package com.evdevan.xun.locationProject

import com.evdevan.xun.utils.PersonalAuth

/**
 * 离线定位云端授权请求弹窗的点击监听：status 为 1 时执行 onGranted。
 */
class OfflineLocationCloudAuthRequestDialogListener internal constructor(private val onGranted: () -> Unit) : PersonalAuth.DialogClickListener {
    override fun onClick(status: Int) {
        if (status == 1) onGranted.invoke()
    }
}
