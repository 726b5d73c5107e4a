/*
 * Turns the outcome of the closing step into plain continuations: success runs onProceed, while an
 * error logs the detail and calls onFail with a fixed retry message. The account-login and
 * open-find-device prompts do nothing here.
 */
package com.evdevan.xun.locationProject

import com.evdevan.xun.locationProject.OfflineFindManager.OfflineFindCallback
import com.evdevan.xun.utils.LogUtil

/** 关闭流程回调，成功后执行 proceed，失败提示 */
internal class EnsureClosedCallback(
    private val onProceed: () -> Unit,
    private val onFail: (String) -> Unit
) : OfflineFindCallback {

    override fun onSuccess(message: String, data: Map<String, Any>?) {
        LogUtil.i("OfflineFindManager", "ensureOfflineClosedThen: 已关闭，继续后续流程")
        onProceed()
    }

    override fun onError(error: String) {
        LogUtil.e("OfflineFindManager", "ensureOfflineClosedThen: 关闭失败: $error")
        onFail("关闭失败，请稍后重试")
    }

    override fun onNeedLoginXiaomiAccount() {
    }

    override fun onNeedOpenFindDevice() {
    }
}
