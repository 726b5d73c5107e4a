/*
 * Fetches a child's area-guard fence lists from the location service. Both methods send the same
 * request map (the EID, a local timestamp, protocol 0 and version 1) to the kids-location domain
 * and return the reply through the LiveData that BaseViewModel's launch gives back.
 */
package com.evdevan.xun.allDayGuard.areaDangerousToGuard

import androidx.lifecycle.LiveData
import com.welderex.wear.DomainConfig
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean.DangerousAreaGuardDataResponse
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.AreaGuardResponse
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.base.ResponseBody
import com.evdevan.xun.base.XunServiceApi
import com.evdevan.xun.utils.TimeUtil

class AreaDangerousToGuardViewModel : BaseViewModel() {

    /**
     * 获取危险区域守护列表
     * @return LiveData<ResponseBody<DangerousAreaGuardDataResponse>>
     */
    fun getDangerousAreaGuardList(eid: String): LiveData<ResponseBody<DangerousAreaGuardDataResponse>?> =
        launch {
            // A "/" is appended to the domain before the client is built. This map goes to
            // getEXPEfence here and to getEfence below.
            XunServiceApi.getInstance(DomainConfig.getInstance().xunKidsLocation + "/").getEXPEfence(
                hashMapOf(
                    "EID" to eid,
                    "timestamp" to TimeUtil.getTimeStampLocal(),
                    "protocol" to 0,
                    "version" to 1
                )
            )
        }

    /**
     * The reply type is AreaGuardResponse itself, not wrapped in ResponseBody as in the call
     * above.
     */
    fun getZoneAreaGuardList(eid: String): LiveData<AreaGuardResponse?> =
        launch {
            XunServiceApi.getInstance(DomainConfig.getInstance().xunKidsLocation + "/").getEfence(
                hashMapOf(
                    "EID" to eid,
                    "timestamp" to TimeUtil.getTimeStampLocal(),
                    "protocol" to 0,
                    "version" to 1
                )
            )
        }
}
