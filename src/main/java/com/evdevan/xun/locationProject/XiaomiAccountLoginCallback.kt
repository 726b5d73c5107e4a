/*
 * Handles the third-party account OAuth result: failure forwards the numeric code as an error, and
 * success stores the user's id through the manager before starting authentication with the find
 * service, using the same user and the caller's callback.
 */
package com.evdevan.xun.locationProject

import com.welderex.wear.ThirdLoginCallback
import com.evdevan.xun.login.bean.ThirdUser
import com.evdevan.xun.utils.LogUtil

class XiaomiAccountLoginCallback(
    private val callback: OfflineFindManager.OfflineFindCallback,
    private val manager: OfflineFindManager
) : ThirdLoginCallback {
    override fun onFailure(code: Int) {
        LogUtil.e("OfflineFindManager", "小米账号OAuth认证失败: $code")
        callback.onError("小米账号认证失败: $code")
    }

    override fun onSuccess(thirdUser: ThirdUser) {
        LogUtil.i("OfflineFindManager", "小米账号OAuth认证成功: ${thirdUser.avatarUrl}")

        // 存储小米账号的userId到本地
        manager.storeFindAccountUserId(thirdUser)

        // 使用查找服务进行鉴权
        manager.authenticateWithFindService(thirdUser, callback)
    }
}
