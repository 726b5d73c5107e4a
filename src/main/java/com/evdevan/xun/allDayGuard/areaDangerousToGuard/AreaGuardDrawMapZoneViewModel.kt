/*
 * Deletes and saves map-drawn fences through the location service. Each method builds a request
 * map and calls the client on the kids-location domain, with no "/" added. The reply comes back
 * through the LiveData from BaseViewModel's launch.
 */
package com.evdevan.xun.allDayGuard.areaDangerousToGuard

import androidx.lifecycle.LiveData
import com.welderex.wear.DomainConfig
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.base.ResponseBody
import com.evdevan.xun.base.XunServiceApi
import com.evdevan.xun.utils.TimeUtil

class AreaGuardDrawMapZoneViewModel : BaseViewModel() {
    fun delEXPEfence(
        eid:String,
        list:List<String>
    ):LiveData<ResponseBody<Any>?> =
        launch {
            // Every id in list goes in one request under "efid". The timestamp is taken locally at
            // call time.
            XunServiceApi.getInstance(DomainConfig.getInstance().xunKidsLocation)
                .delEXPEfence(
                    hashMapOf(
                        "EID" to eid,
                        "timestamp" to TimeUtil.getTimeStampLocal(),
                        "efid" to list,
                        "version" to 1
                    )
                )
        }

    fun setEXPEfence(
        eid:String,
        mPoints: List<String>,
        efid:String,
        timestamp:String
    ):LiveData<ResponseBody<Any>?> =
        launch {
            // The caller's timestamp is sent as given. etype is fixed to "danger" with an empty
            // name and description. Version here is the string "1", while the delete sends the
            // integer 1.
            XunServiceApi.getInstance(DomainConfig.getInstance().xunKidsLocation)
                .setEXPEfence(
                    hashMapOf(
                        "efname" to "",
                        "coordinateType" to "1",
                        "points" to mPoints,
                        "etype" to "danger",
                        "EID" to eid,
                        "timestamp" to timestamp,
                        "efid" to efid,
                        "desc" to "",
                        "version" to "1"
                    )
                )
        }
}
