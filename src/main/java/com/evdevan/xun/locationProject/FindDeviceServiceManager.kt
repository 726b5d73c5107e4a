/*
 * Runs the watch-finding requests by two routes. Five methods make HTTP calls through
 * XunServiceApi on an IO coroutine: status change, device info, offline status, web URL and
 * offline location query. handleApiResponse turns each ResponseBody into a success or error
 * callback posted to the main thread, and getNetworkErrorMessage turns their exceptions into
 * display text. getDeviceTriplet and pushOfflineFindKeys instead send an end-to-end cloud message
 * (CID_E2E_UP) through the app's netService and handle the reply in a MyMsgData callback.
 * getInstance keeps a single instance built on the application context.
 */
package com.evdevan.xun.locationProject

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.welderex.wear.DomainConfig
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.base.ResponseBody
import com.evdevan.xun.base.XunServiceApi
import com.evdevan.xun.beans.MyMsgData
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.TimeUtil
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.minidev.json.JSONObject

/**
 * 查找设备服务管理器
 * 调用底层服务接口实现查找手表功能
 */
class FindDeviceServiceManager private constructor(private val context: Context) {

    /**
     * Holds the message identifiers used by the end-to-end methods and the lazily created
     * singleton.
     */
    companion object {
        private const val TAG = "FindDeviceServiceManager"
        
        // CID常量定义
        private const val CID_E2E_UP = 30011   // E2E上行（手机→设备）
        /**
         * Both MyMsgData callbacks act only on replies carrying this CID. A reply with any other
         * CID calls neither onSuccess nor onError.
         */
        private const val CID_E2E_DOWN = 30012 // E2E下行（设备→手机）
        
        // 子action定义
        private const val SUB_ACTION_GET_TRIPLET = 902  // 获取设备三元组
        /**
         * Sub-action values are placed in the inner payload of a CID_E2E_UP message, which tells
         * the device which operation is requested.
         */
        private const val SUB_ACTION_PUSH_KEYS = 903    // 推送离线查找Keys到设备
        private const val CID_MAPGET = 60021          // 地图获取

        @Volatile
        private var sharedInstance: FindDeviceServiceManager? = null

        /**
         * 获取共享实例（单例模式）
         */
        fun getInstance(context: Context): FindDeviceServiceManager {
            // Double-checked locking: the unlocked read serves the common case, and the second
            // check inside synchronized(this) stops two racing threads from each building an
            // instance. Once an instance exists, the context passed in later calls is ignored, and
            // only applicationContext is kept, never the caller's own context.
            return sharedInstance ?: synchronized(this) {
                sharedInstance ?: FindDeviceServiceManager(context.applicationContext).also { sharedInstance = it }
            }
        }
    }

    /**
     * Construction throws ClassCastException unless the application class is BralalorApp.
     */
    private val mApp: BralalorApp = context.applicationContext as BralalorApp
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    
    // 定义CallBack接口
    interface FindDeviceCallback {
        // handleApiResponse passes data as the response map, as null, or as a one-entry map
        // {"data": value} for non-map payloads.
        fun onSuccess(message: String, data: Map<String, Any>? = null)
        // error is already display text in Chinese, so callers can show it directly.
        fun onError(error: String)
    }
    
    // 网络错误判断
    private fun getNetworkErrorMessage(e: Exception): String {
        // The order of the branches matters. The four socket-level types are all IOExceptions and
        // must be matched first, or they would fall into the message check. For example,
        // IOException("Connection reset") matches "connection" ignoring case and gets the network
        // text. An IOException with a null message gets the generic text.
        return when (e) {
            is UnknownHostException,
            is SocketTimeoutException,
            is ConnectException,
            is SocketException -> {
                "网络连接异常，请检查网络后重试"
            }
            is IOException -> {
                when {
                    e.message?.contains("network", true) == true -> "网络连接异常，请检查网络后重试"
                    e.message?.contains("host", true) == true -> "网络连接异常，请检查网络后重试"
                    e.message?.contains("connection", true) == true -> "网络连接异常，请检查网络后重试"
                    else -> "操作失败，请稍后重试"
                }
            }
            else -> "操作失败，请稍后重试"
        }
    }
    
    // 处理API响应
    private fun handleApiResponse(response: ResponseBody<Any?>?, callback: FindDeviceCallback) {
        // This branch calls onError directly on the calling thread (the IO coroutine in every
        // caller here), while every other branch posts to the main looper.
        if (response == null) {
            callback.onError("服务器响应为空")
            return
        }
        
        try {
            // A missing code becomes -1 and goes to the system-error branch. A missing msg becomes
            // "", so the "已经关闭" check below cannot match.
            val code = response.code ?: -1
            val msg = response.msg ?: ""
            val data: Any? = response.data

            LogUtil.i(TAG, "API响应: code=$code, msg=$msg")

            // Only code 1 counts as success. Every other code, known or not, produces onError with
            // the code in the text, except -1 with the closing message.
            when (code) {
                1 -> {
                    // 成功
                    val dataMap = when (data) {
                        is Map<*, *> -> @Suppress("UNCHECKED_CAST") (data as Map<String, Any>)
                        null -> null
                        else -> mapOf("data" to data)
                    }
                    // Posting to the main looper lets callbacks touch UI, since this method runs
                    // on a Dispatchers.IO thread.
                    Handler(Looper.getMainLooper()).post {
                        callback.onSuccess(msg, dataMap)
                    }
                }
                -1 -> {
                    // 系统错误，但msg可能包含"已经关闭"等信息，此时视为成功
                    if (msg.contains("已经关闭", ignoreCase = false)) {
                        LogUtil.i(TAG, "离线定位开关已被其他端关闭，视为成功")
                        Handler(Looper.getMainLooper()).post {
                            callback.onSuccess(msg, null)
                        }
                    } else {
                        Handler(Looper.getMainLooper()).post {
                            callback.onError("系统错误 (错误码: $code)")
                        }
                    }
                }
                -2 -> {
                    // 非法SID
                    Handler(Looper.getMainLooper()).post {
                        callback.onError("非法SID，请检查SID是否过期 (错误码: $code)")
                    }
                }
                -3 -> {
                    // SESSION异常
                    Handler(Looper.getMainLooper()).post {
                        callback.onError("SESSION异常，请重新登录 (错误码: $code)")
                    }
                }
                -4 -> {
                    // 参数缺失
                    Handler(Looper.getMainLooper()).post {
                        callback.onError("参数缺失，请核对必填参数 (错误码: $code)")
                    }
                }
                -5 -> {
                    // 无效EID
                    Handler(Looper.getMainLooper()).post {
                        callback.onError("无效EID，请检查EID (错误码: $code)")
                    }
                }
                -6 -> {
                    // 加密错误
                    Handler(Looper.getMainLooper()).post {
                        callback.onError("加密错误 (错误码: $code)")
                    }
                }
                -7 -> {
                    // 解密错误
                    Handler(Looper.getMainLooper()).post {
                        callback.onError("解密错误 (错误码: $code)")
                    }
                }
                -8 -> {
                    // 三方API错误
                    Handler(Looper.getMainLooper()).post {
                        callback.onError("三方API错误 (错误码: $code)")
                    }
                }
                -12 -> {
                    // 404错误
                    Handler(Looper.getMainLooper()).post {
                        callback.onError("404错误 (错误码: $code)")
                    }
                }
                else -> {
                    // 未知错误码
                    Handler(Looper.getMainLooper()).post {
                        callback.onError("未知错误 (错误码: $code)")
                    }
                }
            }
        } catch (e: Exception) {
            // The tag is joined into the message argument here, unlike the two-argument LogUtil.i
            // calls above.
            LogUtil.e("${TAG}解析API响应失败", e)
            Handler(Looper.getMainLooper()).post {
                callback.onError("解析响应失败: ${e.message}")
            }
        }
    }
    
    // 接口相关方法

    // 修改离线定位状态
    fun changeOfflineStatus(
        eid: String,
        familyId: String,
        mid: String,
        status: String,
        fid: String,
        callback: FindDeviceCallback,
        mac: String? = null
    ) {
        LogUtil.i(TAG, "changeOfflineStatus: eid=$eid, status=$status")
        // Each call launches on its own IO scope, so parameter building and the network call stay
        // off the caller's thread and the method returns at once.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = HashMap<String, Any>().apply {
                    put("eid", eid)
                    put("gid", familyId)
                    put("mid", mid)
                    put("status", status)
                    put("fid", fid)
                    // A fresh local timestamp is taken for every request.
                    put("timestamp", TimeUtil.getTimeStampLocal())
                    put("version", "1")
                    // 如果有macAddress，也传递
                    if (!mac.isNullOrEmpty()) {
                        put("macAddress", mac)
                        LogUtil.i(TAG, "上传查找状态时添加macAddress: $mac")
                    }
                }

                // The service instance is looked up from the xunKidsLocation domain on every call,
                // not cached in this class.
                val api = XunServiceApi.getInstance(DomainConfig.getInstance().xunKidsLocation)
                val response = api.changeOfflineStatus(params)
                // The unchecked cast to ResponseBody<Any?>? lets one handler serve every endpoint,
                // whatever its declared data type.
                handleApiResponse(response as ResponseBody<Any?>?, callback)
            } catch (e: java.lang.Exception) {
                LogUtil.e("${TAG}修改离线定位状态失败", e)
                // Exceptions thrown by the API call are caught here and reduced to one of the two
                // texts from getNetworkErrorMessage.
                val error = getNetworkErrorMessage(e)
                // 确保回调在主线程执行
                Handler(Looper.getMainLooper()).post {
                    callback.onError(error)
                }
            }
        }
    }

    // 获取设备信息
    fun getDeviceInfo(eid: String, callback: FindDeviceCallback) {
        LogUtil.i(TAG, "getDeviceInfo: $eid")

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = HashMap<String, Any>().apply {
                    put("eid", eid)
                    put("timestamp", TimeUtil.getTimeStampLocal())
                    put("version", "1")
                }

                val api = XunServiceApi.getInstance(DomainConfig.getInstance().xunKidsLocation)
                val response = api.getDeviceInfo(params)
                handleApiResponse(response as ResponseBody<Any?>?, callback)
            } catch (e: java.lang.Exception) {
                LogUtil.e("${TAG}获取设备信息失败", e)
                val error = getNetworkErrorMessage(e)
                Handler(Looper.getMainLooper()).post {
                    callback.onError(error)
                }
            }
        }
    }

    // 获取设备三元组（发送E2E CID命令）
    fun getDeviceTriplet(eid: String, callback: FindDeviceCallback) {
        LogUtil.i(TAG, "getDeviceTriplet: $eid")

        // Unlike the HTTP methods, this one builds and sends on the caller's thread. Its result
        // callbacks are invoked straight from the MyMsgData callback, with no post to the main
        // looper.
        try {
            // 使用MyMsgData实现回调
            val msgData = MyMsgData().apply {
                // The first callback argument is ignored; only the reply message is read.
                setCallback { _, cloudMsg ->
                    val rc = CloudBridgeUtil.getCloudMsgRC(cloudMsg)

                    // 检查是否是CID=30012的响应
                    if (CloudBridgeUtil.getCloudMsgCID(cloudMsg) == CID_E2E_DOWN) {
                        // An rc other than 1 becomes onError with the rc in the text, e.g.
                        // "获取设备三元组失败: rc=-2".
                        if (rc == 1) {
                            try {
                                // 解析三元组
                                val cloudMsgPL = CloudBridgeUtil.getCloudMsgPL(cloudMsg)
                                // A missing "triple" entry becomes "", which leads to
                                // onError("三元组为空").
                                val triple = cloudMsgPL["triple"]?.toString() ?: ""

                                if (triple.isNotEmpty()) {
                                    LogUtil.i(TAG, "获取设备三元组成功")

                                    // 解析三元组
                                    val parts = triple.split("/")
                                    // Kotlin split keeps empty parts: "a/b/c" gives 3 parts and
                                    // succeeds, while "a/b", "a/b/c/d" and "a/b/c/" (a trailing
                                    // empty part) give 2, 4 and 4 and report a format error.
                                    if (parts.size == 3) {
                                        val did = parts[0]
                                        val key = parts[1]
                                        val mac = parts[2]

                                        LogUtil.i(TAG, "DID: $did")
                                        LogUtil.i(TAG, "MAC: $mac")

                                        // 保存到本地
                                        mApp.setValue("${eid}_device_did", did)
                                        mApp.setValue("${eid}_device_key", key)
                                        mApp.setValue("${eid}_device_mac", mac)
                                        mApp.setValue("${eid}_device_triple", triple)

                                        // The full triple string and its three parts are all
                                        // passed, so callers need not split it again.
                                        callback.onSuccess("获取设备三元组成功", mapOf(
                                            "triple" to triple,
                                            "did" to did,
                                            "key" to key,
                                            "mac" to mac
                                        ))
                                    } else {
                                        LogUtil.e(TAG, "三元组格式错误，期望3个部分，实际: ${parts.size}")
                                        callback.onError("三元组格式错误")
                                    }
                                } else {
                                    LogUtil.e(TAG, "三元组为空")
                                    callback.onError("三元组为空")
                                }
                            } catch (e: Exception) {
                                LogUtil.e("${TAG}解析设备三元组响应失败", e)
                                callback.onError("解析设备三元组响应失败: ${e.message}")
                            }
                        } else {
                            LogUtil.e(TAG, "获取设备三元组失败: rc=$rc")
                            callback.onError("获取设备三元组失败: rc=$rc")
                        }
                    }
                }
            }

            // 构建E2E消息
            val innerPL: MutableMap<String, Any> = JSONObject()
            // json-smart's JSONObject is a HashMap subclass, which is why it can be typed as
            // MutableMap and later sent as the message payload.
            innerPL["sub_action"] = SUB_ACTION_GET_TRIPLET  // 902

            val msgSN = TimeUtil.generateMsgSN()
            // The envelope is built from CID_E2E_UP, a newly generated message serial number, the
            // app token and innerPL.
            val reqMsg = CloudBridgeUtil.obtainCloudMsgContent(
                CID_E2E_UP,  // 30011
                msgSN,
                mApp.getToken(),
                innerPL
            )

            // TEID is a one-element array holding the target eid.
            reqMsg.put("TEID", arrayOf(eid))
            msgData.setReqMsg(reqMsg)

            // 发送消息
            mApp.netService?.sendMessage(msgData) ?: run {
                callback.onError("网络服务不可用")
            }
        } catch (e: java.lang.Exception) {
            LogUtil.e("${TAG}获取设备三元组失败", e)
            callback.onError("获取设备三元组失败: ${e.message}")
        }
    }

    // 获取离线定位状态
    fun getOfflineStatus(eid: String, callback: FindDeviceCallback) {
        LogUtil.i(TAG, "getOfflineStatus: $eid")

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = HashMap<String, Any>().apply {
                    put("eid", eid)
                    put("timestamp", TimeUtil.getTimeStampLocal())
                    put("version", "1")
                }

                val api = XunServiceApi.getInstance(DomainConfig.getInstance().xunKidsLocation)
                val response = api.getOfflineStatus(params)
                handleApiResponse(response as ResponseBody<Any?>?, callback)
            } catch (e: java.lang.Exception) {
                LogUtil.e("${TAG}获取离线定位状态失败", e)
                val error = getNetworkErrorMessage(e)
                Handler(Looper.getMainLooper()).post {
                    callback.onError(error)
                }
            }
        }
    }

    // 获取Web URL（带mid参数）
    fun getWebUrlWithMid(eid: String, mid: String, callback: FindDeviceCallback) {
        LogUtil.i(TAG, "getWebUrlWithMid: eid=$eid, mid=$mid")
        
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // 从本地获取fid
                val fid = mApp.getStringValue("${eid}offline_location_fid", "")
                
                val params = HashMap<String, Any>().apply {
                    put("eid", eid)
                    put("timestamp", TimeUtil.getTimeStampLocal())
                    put("version", "1")
                    put("fid", fid)
                    put("mid", mid)
                }
                
                val api = XunServiceApi.getInstance(DomainConfig.getInstance().xunKidsLocation)
                val response = api.getWebUrl(params)
                handleApiResponse(response as ResponseBody<Any?>?, callback)
            } catch (e: java.lang.Exception) {
                LogUtil.e("${TAG}获取Web URL失败", e)
                val error = getNetworkErrorMessage(e)
                Handler(Looper.getMainLooper()).post {
                    callback.onError(error)
                }
            }
        }
    }

    // 清理资源
    fun onDestroy() {
        LogUtil.i(TAG, "onDestroy")
        // Only the executor is shut down here; the singleton stays in sharedInstance.
        executor.shutdown()
    }

    // 推送离线查找Keys到设备
    fun pushOfflineFindKeys(eid: String, keys: List<String>, callback: FindDeviceCallback) {
        LogUtil.i(TAG, "pushOfflineFindKeys: $eid")
        
        try {
            // 使用MyMsgData实现回调
            val msgData = MyMsgData().apply {
                setCallback { _, cloudMsg ->
                    val rc = CloudBridgeUtil.getCloudMsgRC(cloudMsg)
                    
                    // 检查是否是CID=30012的响应
                    if (CloudBridgeUtil.getCloudMsgCID(cloudMsg) == CID_E2E_DOWN) {
                        // rc 1 counts as success whether or not rspData can be read.
                        if (rc == 1) {
                            LogUtil.i(TAG, "推送无网络定位Keys成功")
                            
                            // 解析设备响应的rspData字段
                            val result = LinkedHashMap<String, String>()
                            try {
                                val cloudMsgPL = CloudBridgeUtil.getCloudMsgPL(cloudMsg)
                                if (cloudMsgPL != null) {
                                    // rspData is kept only if it is a non-empty String. Any other
                                    // type or a missing entry leaves result empty.
                                    val rspData = cloudMsgPL["rspData"] as? String
                                    if (!rspData.isNullOrEmpty()) {
                                        result["rspData"] = rspData
                                        LogUtil.i(TAG, "设备返回rspData: $rspData")
                                    }
                                }
                            } catch (e: Exception) {
                                // A parsing failure is only logged, and success is still reported
                                // below with whatever result holds.
                                LogUtil.e("${TAG}解析设备响应rspData失败", e)
                            }
                            
                            // result is a LinkedHashMap<String, String> holding at most the
                            // "rspData" entry.
                            callback.onSuccess("推送无网络定位Keys成功", result)
                        } else {
                            LogUtil.e(TAG, "推送无网络定位Keys失败: rc=$rc")
                            callback.onError("推送无网络定位Keys失败: rc=$rc")
                        }
                    }
                }
            }
            
            // 构建E2E消息
            val innerPL: MutableMap<String, Any> = JSONObject()
            // Only the head of keys is sent as specData. For example, ["k1", "k2"] sends "k1", and
            // an empty list sends "".
            innerPL["sub_action"] = SUB_ACTION_PUSH_KEYS  // 903
            // 只取第一个Key
            innerPL["specData"] = keys.firstOrNull() ?: ""
            
            val msgSN = TimeUtil.generateMsgSN()
            val reqMsg = CloudBridgeUtil.obtainCloudMsgContent(
                CID_E2E_UP,  // 30011
                msgSN,
                mApp.getToken(),
                innerPL
            )
            
            reqMsg.put("TEID", arrayOf(eid))
            msgData.setReqMsg(reqMsg)
            
            // 发送消息
            mApp.netService?.sendMessage(msgData) ?: run {
                // The same rule applies as in getDeviceTriplet: a null netService gives onError
                // without sending.
                callback.onError("网络服务不可用")
            }
        } catch (e: Exception) {
            LogUtil.e("${TAG}推送离线查找Keys失败", e)
            callback.onError("推送离线查找Keys失败: ${e.message}")
        }
    }

    // 查询离线位置
    fun queryOfflineLocation(eid: String, callback: FindDeviceCallback) {
        LogUtil.i(TAG, "queryOfflineLocation: eid=$eid")
        
        // This follows the same IO-coroutine pattern as getOfflineStatus, with only eid, timestamp
        // and version as parameters.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = HashMap<String, Any>().apply {
                    put("eid", eid)
                    put("timestamp", TimeUtil.getTimeStampLocal())
                    put("version", "1")
                }
                
                val api = XunServiceApi.getInstance(DomainConfig.getInstance().xunKidsLocation)
                val response = api.queryOfflineLocation(params)
                // The result goes through handleApiResponse, so location data arrives as the
                // response map or wrapped under "data".
                handleApiResponse(response as ResponseBody<Any?>?, callback)
            } catch (e: java.lang.Exception) {
                LogUtil.e("${TAG}查询离线位置失败", e)
                val error = getNetworkErrorMessage(e)
                Handler(Looper.getMainLooper()).post {
                    callback.onError(error)
                }
            }
        }
    }

}
