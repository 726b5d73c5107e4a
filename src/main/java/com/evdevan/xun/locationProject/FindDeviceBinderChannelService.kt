/*
 * Exposes a bound-service Binder that takes a Bundle holding a JSON findRequest, forwards its
 * specData to the focused watch and replies through a ResultCallback3 with a businessResponse JSON
 * string. sendCmd parses the request and hands off to handleSpecDataCommand. That method checks
 * the focused watch and its MAC against edrAddress, pushes specData through
 * FindDeviceServiceManager, then blocks on a CountDownLatch until the push callback fires or 30
 * seconds pass. Each reply built here has one shape: code 0 with edrAddress and rspData, or code
 * -1 with a message and empty data fields.
 */
package com.evdevan.xun.locationProject

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.util.Base64
import com.welderex.wear.BinderChannel
import com.welderex.wear.ResultCallback3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.utils.LogUtil
import org.json.JSONObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 查找设备Binder通道服务
 * 作为服务端供查找APP调用，处理查找APP的命令并返回结果
 */
class FindDeviceBinderChannelService : Service() {
    
    companion object {
        private const val TAG = "FindDeviceBinderChannelService"
        /**
         * Upper bound, in milliseconds, that handleSpecDataCommand waits on its latch, so a binder
         * call can stay blocked for up to 30 seconds.
         */
        private const val DEVICE_RESPONSE_TIMEOUT = 30000L // 30秒超时
    }
    
    /**
     * Resolved lazily on first use, by which time the Service is attached to its Application.
     */
    private val mApp by lazy { application as BralalorApp }
    
    // 设备响应数据类
    data class DeviceResponse(
        val success: Boolean,
        val message: String,
        val rc: Int = -1
    )

    
    /**
     * Binder通道实现
     * 处理查找APP发送的命令
     */
    private val binderChannel = object : BinderChannel.BinderChannelStub() {
        /**
         * Runs on the calling binder thread and stays synchronous end to end, so the caller's
         * callback fires only after handleSpecDataCommand returns, possibly after the full device
         * timeout.
         */
        override fun sendCmd(info: Bundle, callback: ResultCallback3?) {
            LogUtil.i(TAG, "=== 收到查找APP命令 ===")
            LogUtil.i(TAG, "调用时间: ${System.currentTimeMillis()}")
            LogUtil.i(TAG, "Bundle键值对:")
            
            // 打印Bundle中的所有键值对
            for (key in info.keySet()) {
                // The untyped get is used so that values of any type can be logged.
                val value = info.get(key)
                LogUtil.i(TAG, "  $key = $value")
            }
            
            LogUtil.i(TAG, "Callback是否为null: ${callback == null}")
            
            // Malformed JSON makes JSONObject throw, which lands in the catch below and still
            // yields a code -1 reply rather than an exception across the Binder.
            try {
                // 解析查找APP的命令
                val findRequest = info.getString("findRequest")
                LogUtil.i(TAG, "findRequest内容: $findRequest")
                
                if (findRequest != null) {
                    // 解析JSON格式的命令
                    val json = JSONObject(findRequest)
                    // optString turns missing keys into empty strings, so an absent edrAddress
                    // later fails the MAC check instead of throwing.
                    val edrAddress = json.optString("edrAddress", "")
                    val action = json.optString("action", "")
                    val specData = json.optString("specData", "") // specData为字符串
                    val uniDid = json.optString("uniDid", "")
                    
                    LogUtil.i(TAG, "解析命令: edrAddress=$edrAddress, action=$action, specData原始=$specData, eid=$uniDid")
                    
                    // 处理查找命令
                    val response = handleSpecDataCommand(edrAddress, specData)
                    
                    // 返回响应给查找APP
                    val responseBundle = Bundle()
                    responseBundle.putString("businessResponse", response.toString())
                    // When callback is null the device round trip still happens, but the response
                    // is simply dropped.
                    callback?.onResult(responseBundle)
                    LogUtil.i(TAG, "已返回响应给查找APP: $response")
                } else {
                    LogUtil.e("${TAG}findRequest为空")
                    val errorResponse = createErrorResponse("findRequest为空")
                    val errorBundle = Bundle()
                    errorBundle.putString("businessResponse", errorResponse.toString())
                    callback?.onResult(errorBundle)
                }
            } catch (e: Exception) {
                // Covers exceptions escaping the parse or reply steps; handleSpecDataCommand
                // catches its own, so it always returns a JSONObject.
                LogUtil.e("${TAG}处理查找APP命令失败: ${e.message}")
                // 返回错误响应给查找APP
                val errorResponse = createErrorResponse("处理命令失败: ${e.message}")
                val errorBundle = Bundle()
                errorBundle.putString("businessResponse", errorResponse.toString())
                callback?.onResult(errorBundle)
            }
        }
    }
    
    /**
     * 创建错误响应
     */
    private fun createErrorResponse(message: String): JSONObject {
        // The data object is present with empty fields so that callers can read the same keys as
        // on success.
        return JSONObject().apply {
            put("code", -1)
            put("message", message)
            put("data", JSONObject().apply {
                put("edrAddress", "")
                put("rspData", "")
            })
        }
    }
    
    /**
     * 处理specData命令
     * specData是从查找APP传递过来的字符串
     * 通过Service类发送给设备，获得设备回执后送给查找APP
     * 直接在当前线程中等待设备回执，不需要额外线程
     */
    private fun handleSpecDataCommand(edrAddress: String, specData: String): JSONObject {
        LogUtil.i(TAG, "处理specData命令: edrAddress=$edrAddress, specData=$specData")
        
        try {
            // 获取当前关注的设备
            val curWatch = mApp.curUser.getFocusWatch()
            // Without a focused watch there is no eid to push to, so the request is refused before
            // any device traffic.
            if (curWatch == null) {
                return createErrorResponse("设备不存在")
            }
            
            // 检查MAC地址匹配
            val offlineFindManager = OfflineFindManager.getInstance(this)
            val deviceMac = offlineFindManager.getDeviceMac(curWatch)
            // An empty device MAC is rejected even when edrAddress is also empty, e.g. "" and ""
            // fail here rather than matching.
            if (deviceMac.isEmpty() || deviceMac != edrAddress) {
                LogUtil.w("${TAG}设备MAC地址不匹配: 期望=$edrAddress, 实际=$deviceMac")
                return createErrorResponse("设备MAC地址不匹配")
            }
            
            // 使用CountDownLatch同步等待设备回执
            val latch = CountDownLatch(1)
            // Written from the push callback and read after await; countDown and await give the
            // needed happens-before, so the write is visible without volatile.
            var deviceResponse: DeviceResponse? = null
            
            // 将specData字符串放入keys列表中
            val keys = listOf(specData)
            
            // 通过Service类发送specData给设备
            val serviceManager = FindDeviceServiceManager.getInstance(this)
            // If the manager invokes the callback synchronously, the latch is already at zero and
            // the await below returns at once.
            serviceManager.pushOfflineFindKeys(curWatch.eid, keys, object : FindDeviceServiceManager.FindDeviceCallback {
                override fun onSuccess(message: String, data: Map<String, Any>?) {
                    LogUtil.i(TAG, "推送Keys成功: $message")
                    
                    // 从data中获取rspData
                    val rspData = data?.get("rspData") as? String ?: ""
                    deviceResponse = DeviceResponse(
                        success = true,
                        message = rspData
                    )
                    latch.countDown()
                }
                
                // Failure also counts the latch down, so an error reply ends the wait immediately
                // instead of hitting the timeout.
                override fun onError(error: String) {
                    LogUtil.e(TAG, "推送Keys失败: $error")
                    deviceResponse = DeviceResponse(
                        success = false,
                        message = "设备处理失败: $error"
                    )
                    latch.countDown()
                }
            })
            
            // 等待设备回执
            val received = latch.await(DEVICE_RESPONSE_TIMEOUT, TimeUnit.MILLISECONDS)
            
            // received is false only when 30 seconds pass with no callback; deviceResponse is
            // always set before countDown, so the null check guards only the Kotlin smart-cast.
            if (received && deviceResponse != null) {
                val response = deviceResponse!!
                // The success branch echoes the requested edrAddress and places the device's
                // rspData under data.
                val result = if (response.success) {
                    JSONObject().apply {
                        put("code", 0)
                        put("message", "success")
                        put("data", JSONObject().apply {
                            put("edrAddress", edrAddress)
                            put("rspData", response.message)
                        })
                    }
                } else {
                    createErrorResponse("设备处理失败: ${response.message}")
                }
                
                return result
            } else {
                LogUtil.e("${TAG}等待设备回执超时")
                return createErrorResponse("等待设备回执超时")
            }
            
        } catch (e: Exception) {
            // Catches failures from getFocusWatch, the manager lookups or an interrupted await,
            // turning them into a code -1 reply.
            LogUtil.e("${TAG}处理specData命令失败: ${e.message}", e)
            return createErrorResponse("处理specData命令失败: ${e.message}")
        }
    }

    
    /**
     * 测试Base64解码功能
     */
    private fun testBase64Decoding() {
        try {
            val testBase64 = "4AEADQAAAAGaJZXYQgAJAAA="
            LogUtil.i(TAG, "测试Base64解码: $testBase64")
            
            // NO_WRAP decoding expects the input on one line with no line breaks.
            val decodedBytes = Base64.decode(testBase64, Base64.NO_WRAP)
            LogUtil.i(TAG, "解码字节长度: ${decodedBytes.size}")
            LogUtil.i(TAG, "解码字节内容: ${decodedBytes.joinToString(", ")}")
            
            // 尝试将字节转换为字符串
            try {
                // Decoding to UTF-8 replaces invalid bytes instead of throwing, so the inner catch
                // is rarely reached.
                val decodedString = String(decodedBytes, Charsets.UTF_8)
                LogUtil.i(TAG, "解码结果作为JSON: $decodedString")
            } catch (e: Exception) {
                LogUtil.w("${TAG}不是有效JSON: ${e.message}")
            }
            
            // 尝试将字节转换为十六进制
            val hexString = decodedBytes.joinToString("") { "%02x".format(it) }
            LogUtil.i(TAG, "解码结果作为十六进制: $hexString")
            
        } catch (e: Exception) {
            LogUtil.e("${TAG}Base64解码测试失败: ${e.message}", e)
        }
    }
    
    /**
     * 测试Binder通道服务
     */
    private fun testService() {
        LogUtil.i(TAG, "=== 测试Binder通道服务 ===")
        LogUtil.i(TAG, "当前时间: ${System.currentTimeMillis()}")
        LogUtil.i(TAG, "binderChannel是否为null: ${binderChannel == null}")
        
        // 测试Base64解码功能
        testBase64Decoding()
        
        try {
            // 创建测试命令
            val testCmd = Bundle()
            // Builds the same findRequest JSON that sendCmd parses, so the self-call runs the full
            // path, including the MAC check against the focused watch.
            val testRequest = JSONObject().apply {
                put("edrAddress", "test_mac_address")
                put("action", "getAccessoryInfo")
                put("specData", "{}") // 空的specData对象
            }
            testCmd.putString("findRequest", testRequest.toString())
            
            LogUtil.i(TAG, "发送测试命令...")
            LogUtil.i(TAG, "测试Bundle内容: $testCmd")
            
            // 调用自己的sendCmd方法
            binderChannel.sendCmd(testCmd, object : ResultCallback3.Stub() {
                // Because sendCmd blocks, this runs before the "sent" log line that follows the
                // call.
                override fun onResult(result: Bundle?) {
                    LogUtil.i(TAG, "测试命令响应: $result")
                    LogUtil.i(TAG, "测试完成")
                }
            })
            
            LogUtil.i(TAG, "测试命令已发送")
            
        } catch (e: Exception) {
            LogUtil.e("${TAG}测试服务时发生异常: ${e.message}", e)
        }
    }
    
    /**
     * Every bind returns the same binderChannel instance, whatever the Intent's action or package.
     */
    override fun onBind(intent: Intent?): IBinder? {
        LogUtil.i(TAG, "查找设备Binder通道服务已绑定")
        LogUtil.i(TAG, "绑定Intent: $intent")
        LogUtil.i(TAG, "绑定Action: ${intent?.action}")
        LogUtil.i(TAG, "绑定Package: ${intent?.`package`}")
        LogUtil.i(TAG, "返回BinderChannel: $binderChannel")
        return binderChannel
    }
    
    override fun onCreate() {
        super.onCreate()
        LogUtil.i(TAG, "查找设备Binder通道服务已创建")
        LogUtil.i(TAG, "服务进程ID: ${android.os.Process.myPid()}")
        LogUtil.i(TAG, "服务线程ID: ${Thread.currentThread().id}")
    }
    
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.i(TAG, "查找设备Binder通道服务已销毁")
    }
}
