/*
 * Hosts the Flutter dial store screen, which starts at route "myApp", and links it to native code.
 * Engine setup needs an AES key and a focused watch. It encrypts the watch IMEI and packs it with
 * the token, device type, admin flag and store URL; the "hometest" event channel sends that map
 * once Dart listens. If any prerequisite fails, the activity finishes instead. Calls on
 * "channelShop" read and write the per-watch push switch through the cloud and local preferences,
 * start payment, report statistics, open the app center, encrypt goods IDs and close the page.
 * Returning from payment pushes a "refresh" event through the same sink.
 */
package com.evdevan.xun.flutter

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import com.welderex.wear.AppStoreHelper
import com.welderex.wear.BaiduAuthConstants
import com.welderex.wear.DomainConfig
import com.kwad.sdk.R
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.beans.MyMsgData
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.AESUtil
import com.evdevan.xun.utils.BaiDuStatCollect
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.StatusBarUtil
import com.evdevan.xun.utils.TimeUtil
import com.evdevan.xun.utils.ToastUtil
import com.evdevan.xun.webcenter.activitys.MultFunWebViewActivity
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import net.minidev.json.JSONObject

class DialFlutterActivity : FlutterActivity() {
    companion object {
        private const val CHANNEL_NAME = "hometest"
        private const val METHOD_CHANNEL_NAME = "channelShop"
    }

    private val mApp: BralalorApp by lazy { application as BralalorApp }
    private var mEventChannel: EventChannel? = null
    private var mMethodChannel: MethodChannel? = null
    var eventSink: EventChannel.EventSink? = null
    /**
     * Set when the pay call launches the payment page. It is cleared by whichever of
     * onActivityResult or onResume sees the return first, so one return yields one refresh event.
     */
    private var isPaymentStarted = false // 标记支付页面是否已启动

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)

        val aesKey = resolveAesKey()
        // Each failed prerequisite shows the same toast and finishes before any channel is
        // registered, so Dart then never receives the parameter map.
        if (aesKey.isNullOrEmpty()) {
            LogUtil.e("DialFlutterActivity: AES_KEY unavailable, netService=${mApp.netService}")
            ToastUtil.show(this, getString(R.string.json_format_error))
            finish()
            return
        }
        // A null curUser and a null focusWatch both end setup the same way.
        val data = mApp.curUser?.focusWatch ?: run {
            LogUtil.e("DialFlutterActivity: focusWatch is null")
            ToastUtil.show(this, getString(R.string.json_format_error))
            finish()
            return
        }

        // Builds a string of the form {imei:<imei>} and encrypts it with aesKey passed as both key
        // arguments; the unwrapped Base64 of the ciphertext goes to Dart as enVal.
        val phoneInfo = "{imei:" + data.imei + "}"
        val deviceType = data.deviceType
        val encryptedData = AESUtil.encryptAESCBC(phoneInfo, aesKey, aesKey)
        if (encryptedData == null) {
            LogUtil.e("DialFlutterActivity: encryptAESCBC failed")
            ToastUtil.show(this, getString(R.string.json_format_error))
            finish()
            return
        }
        val value = Base64.encodeToString(encryptedData, Base64.NO_WRAP)

        // Here the admin flag goes to Dart as the string "1" or "0", not as a Boolean.
        val ismanager = if (mApp.isMeAdmin(data)) "1" else "0"
        LogUtil.d("ismanager:$ismanager")
        val url = DomainConfig.getInstance().dialStoreDomain

        val params = HashMap<String?, Any?>()
        params["deviceType"] = deviceType
        params["sid"] = mApp.token
        params["enVal"] = value
        params["type"] = "home"
        params["ismanager"] = ismanager
        params["url"] = url

        // EventChannel
        mEventChannel = EventChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL_NAME)
        mEventChannel?.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                // The stored sink is reused later by onActivityResult and onResume to push refresh
                // events.
                eventSink = events
                eventSink?.success(params)
            }

            override fun onCancel(arguments: Any?) {
            }
        })

        // MethodChannel
        mMethodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, METHOD_CHANNEL_NAME)
        mMethodChannel?.setMethodCallHandler { call, result ->
            handleShopCall(data, call, result)
        }
    }

    override fun getInitialRoute(): String {
        return "myApp"
    }

    /**
     * 监听从支付页面返回的结果
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 666, which the pay call uses to start the payment page, triggers the
        // refresh; any resultCode is accepted.
        if (requestCode == 666) {
            // 从支付页面返回，发送"refresh"事件给Flutter
            LogUtil.d("DialFlutterActivity: 支付页面返回，resultCode=$resultCode")
            val params = HashMap<String?, Any?>()
            params["refresh"] = "refresh"
            eventSink?.success(params)
            // Android delivers onActivityResult before onResume. Clearing the flag here keeps
            // onResume from sending a second refresh for the same return.
            isPaymentStarted = false
        }
    }

    /**
     * Tries the network service's key first, then the stored "aes_key" value. A null or empty
     * value counts as missing at both steps, so the result is either non-empty or null.
     */
    private fun resolveAesKey(): String? {
        val netKey = mApp.netService?.aesKey
        if (!netKey.isNullOrEmpty()) return netKey
        val saved = mApp.getStringValue("aes_key", "")
        if (!saved.isNullOrEmpty()) return saved
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(this, resources.getColor(R.color.white))
    }

    override fun onResume() {
        super.onResume()
        // 如果支付页面已启动且用户返回（按返回键或手势返回），也需要发送refresh事件
        // 注意：如果已经通过onActivityResult接收到结果，isPaymentStarted已被重置为false，不会重复发送
        if (isPaymentStarted) {
            LogUtil.d("DialFlutterActivity: 从支付页面返回，发送刷新事件")
            val params = HashMap<String?, Any?>()
            params["refresh"] = "refresh"
            eventSink?.success(params)
            isPaymentStarted = false
        }
    }

    /**
     * MethodChannel 路由处理
     */
    private fun handleShopCall(data: WatchData, methodCall: MethodCall, result: MethodChannel.Result) {
        when (methodCall.method) {
            "getNoticeFromNet" -> {
                // 获取推送开关状态（从云端获取）
                val netService = mApp.netService
                if (netService == null) {
                    result.error("NET_SERVICE_NULL", getString(R.string.json_format_error), null)
                    return
                }
                netService.requestCloudKeyValue(data.eid, "dialstore_push_onoff") { _, responseJO ->
                    val cid = CloudBridgeUtil.getCloudMsgCID(responseJO)
                    val rc = CloudBridgeUtil.getCloudMsgRC(responseJO)

                    // Only a reply with CID 60022 is handled. With RC 1, the payload flag (default
                    // "1" when absent) is cached under "dial_store_push_onoff"+eid and returned.
                    // Otherwise a toast is shown and the cached value is returned, with "1" if
                    // reading it throws.
                    if (cid == 60022) {
                        if (rc == 1) {
                            val payload = CloudBridgeUtil.getCloudMsgPL(responseJO)
                            val flag = (payload["dialstore_push_onoff"] as String?) ?: "1"
                            mApp.setValue("dial_store_push_onoff" + data.eid, flag)
                            val get = HashMap<String?, Any?>()
                            get["flag"] = flag
                            LogUtil.e("getNoticeFromNet .flag   $flag")
                            result.success(get)
                        } else {
                            ToastUtil.show(this, getString(R.string.service_no_activate))
                            val back = try {
                                mApp.getStringValue("dial_store_push_onoff" + data.eid, "1")
                            } catch (e: Exception) {
                                LogUtil.e("getStringValue error: ${e.message}")
                                "1"
                            }
                            val get = HashMap<String?, Any?>()
                            get["flag"] = back
                            LogUtil.e("getNoticeFromNet .flag   $back")
                            result.success(get)
                        }
                    }
                }
            }
            "getNotice" -> {
                // 获取本地存储的推送开关状态
                val flag = mApp.getStringValue("dial_store_push_onoff" + data.eid, "1")
                // Reads the same per-watch key that the cloud paths write, and defaults to "1"
                // when nothing is cached.
                val get = HashMap<String?, Any?>()
                get["flag"] = flag
                LogUtil.e("getNotice .getStringValue()   $flag")
                result.success(get)
            }
            "pay" -> {
                // 启动支付页面
                LogUtil.e("call.arguments.toString()   ${methodCall.arguments}")
                val i = Intent(context, MultFunWebViewActivity::class.java)
                i.putExtra("targetUrl", methodCall.arguments.toString())
                i.putExtra("channerShop", 1)
                i.putExtra(BaiduAuthConstants.EXTRA_CHANNEL, "channel_sub_find")
                i.putExtra("show_title_menu", false)
                // The flag is set before launch so that the return path can send the refresh. The
                // Dart call is answered with null right away, not after payment ends.
                isPaymentStarted = true
                LogUtil.d("DialFlutterActivity: 启动支付页面")
                startActivityForResult(i, 666)
                result.success(null)
            }
            "setNotice" -> {
                // 设置推送开关
                LogUtil.e("call.arguments.toString()   ${methodCall.arguments}")
                val msg = MyMsgData()
                msg.setCallback { reqDataJO, resDataJO ->
                    // 回调处理在 handleSetNoticeCallback 中
                    handleSetNoticeCallback(methodCall, data, result, reqDataJO, resDataJO)
                }
                val reqData = JSONObject()
                // Parses the GMT timestamp string as a Long and narrows it with toInt, which keeps
                // only the low 32 bits of a larger value; the result serves as the request tid.
                val tid = java.lang.Long.valueOf(TimeUtil.getTimeStampGMT()).toInt()
                // The switch value is sent exactly as Dart passed it, with the focused watch's
                // family ID and eid.
                reqData["dialstore_push_onoff"] = methodCall.arguments
                reqData["TGID"] = mApp.curUser.focusWatch.familyId
                reqData["TEID"] = mApp.curUser.focusWatch.eid
                reqData["settype"] = "true"
                // The reply reaches handleSetNoticeCallback through the callback set above, and
                // result is answered only there; when netService is null the call fails at once
                // with NET_SERVICE_NULL.
                val info = CloudBridgeUtil.CloudMapSetContent(60031, tid, mApp.token, reqData)
                msg.setReqMsg(info)
                if (mApp.netService != null) {
                    mApp.netService.sendMessage2(msg)
                } else {
                    result.error("NET_SERVICE_NULL", getString(R.string.json_format_error), null)
                }
            }
            "maidian" -> {
                // 百度统计
                val pageId = methodCall.arguments.toString().substring(methodCall.arguments.toString().length - 3)
                BaiDuStatCollect.onBaiDuStatHandlerById(context, pageId.toInt())
                result.success(pageId)
            }
            "appCenter" -> {
                // 打开应用中心
                AppStoreHelper.fetchAppDetail(
                    mApp,
                    context,
                    data,
                    "com.xxun.watch.dialstore"
                )
                result.success(null)
            }
            "back" -> {
                // 关闭当前页面
                result.success("finish")
                finish()
            }
            "passGoodsId" -> {
                // 商品ID加密
                val aesKey = resolveAesKey()
                if (aesKey.isNullOrEmpty()) {
                    result.error("AES_KEY_NULL", getString(R.string.json_format_error), null)
                    return
                }
                val reqData = JSONObject()
                reqData["imei"] = mApp.curUser.focusWatch.imei
                reqData["goodsId"] = methodCall.arguments.toString()
                // Encrypts the JSON text holding the watch IMEI and the goods ID. Dart receives
                // its unwrapped Base64 as enVal, together with the session token.
                val encrypted = AESUtil.encryptAESCBC(reqData.toString(), aesKey, aesKey)
                if (encrypted == null) {
                    result.error("ENCRYPT_FAIL", getString(R.string.json_format_error), null)
                    return
                }
                val enVal = Base64.encodeToString(encrypted, Base64.NO_WRAP)
                val get = HashMap<String?, Any?>()
                get["enVal"] = enVal
                get["sid"] = mApp.token
                result.success(get)
            }
            else -> result.notImplemented()
        }
    }

    /**
     * setNotice 方法的回调处理
     */
    private fun handleSetNoticeCallback(
        methodCall: MethodCall,
        data: WatchData,
        result: MethodChannel.Result,
        reqDataJO: JSONObject,
        resDataJO: JSONObject
    ) {
        // Only replies with CID 60032 are handled. RC 1 stores the requested value under the
        // per-watch key so later getNotice calls return it, and any other RC leaves the cache
        // unchanged. Both branches answer with success, carrying success 1 or 0 and a message.
        val rc = CloudBridgeUtil.getCloudMsgRC(resDataJO)
        val cid = CloudBridgeUtil.getCloudMsgCID(resDataJO)

        if (cid == 60032) {
            if (rc == 1) {
                ToastUtil.show(this, getString(R.string.setting_succ))
                // The stored flag is the string form of the original call's arguments, not a value
                // read from the reply.
                val flag = methodCall.arguments.toString()
                mApp.setValue("dial_store_push_onoff" + data.eid, flag)
                LogUtil.e("push on off callback = $flag")
                val set = HashMap<String?, Any?>()
                set["success"] = 1
                set["msg"] = "设置成功"
                result.success(set)
            } else {
                ToastUtil.show(this, getString(R.string.set_failed))
                val set = HashMap<String?, Any?>()
                set["success"] = 0
                set["msg"] = "设置失败"
                result.success(set)
            }
        }
    }
}
