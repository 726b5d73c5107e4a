/*
 * Asks the cloud privacy service for the offline-location authorization value of the current
 * user's focused watch. The single method builds a JSON request from the user's eid and the
 * watch's eid, device type and serial number. It sends the request with the session id and the app
 * token, then reads the reply in the result callback. Every early return and every branch of the
 * reply handler calls the caller's callback, so callers should treat null as failure and 0 as "no
 * value found".
 */
package com.evdevan.xun.locationProject

import com.welderex.wear.CloudApi2
import com.welderex.wear.ResultCallback
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.networkv2.beans.AllPrivacysInfo
import com.evdevan.xun.utils.LogUtil
import net.minidev.json.JSONArray
import net.minidev.json.JSONObject

/**
 * 离线定位云端隐私授权相关工具
 */
object OfflineLocationCloudAuth {
    private const val TAG = "OfflineLocationCloudAuth"

    /**
     * 查询当前关注手表的离线定位授权值；缺少网络服务、用户、手表或请求失败时回调 null。
     */
    @JvmStatic
    fun fetchOfflineLocationVal(app: BralalorApp, callback: (Int?) -> Unit) {
        val ns = app.netService
        if (ns == null) {
            LogUtil.e(TAG, "netService null")
            callback(null)
            return
        }
        // A missing user or focused watch is handled like a missing service: the callback gets
        // null and no request is sent.
        val cur = app.curUser ?: run {
            callback(null)
            return
        }
        val fw = cur.focusWatch ?: run {
            callback(null)
            return
        }
        // The request body holds uid, a devices array with just the focused watch, and a fixed
        // version string.
        val ser = JSONObject().apply {
            put("uid", cur.eid)
            val jsa = JSONArray()
            val jsm = JSONObject().apply {
                put("eid", fw.getEid())
                put("deviceType", fw.getDeviceType())
                put("sn", fw.getMachSn())
            }
            jsa.add(jsm)
            put("devices", jsa)
            put("version", "1.3.2.09091942")
        }
        CloudApi2.Builder().build().getPrivacysFromCloud(
            ser.toJSONString(),
            ns.getSessionId(),
            app.token,
            object : ResultCallback<AllPrivacysInfo> {
                override fun onCallBack(info: AllPrivacysInfo?) {
                    // Only a missing reply or rc of -1 counts as failure. A reply with no payload
                    // or no devices is read as 0, not null.
                    if (info == null || info.rc == -1) {
                        callback(null)
                        return
                    }
                    val pl = info.pl
                    if (pl == null) {
                        callback(0)
                        return
                    }
                    val d = pl.devices
                    if (d == null || d.isEmpty()) {
                        callback(0)
                        return
                    }
                    // Only the first device is read, the same one that was sent. For example,
                    // devices=[{offlinelocation:{val:1}}] gives 1, and a missing offlinelocation
                    // or val gives 0.
                    val ol = d[0].offlinelocation
                    callback(ol?.`val` ?: 0)
                }
            },
        )
    }
}
