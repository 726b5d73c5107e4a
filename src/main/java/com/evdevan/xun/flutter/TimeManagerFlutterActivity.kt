/*
 * Hosts the Flutter "TimeManager" screen for the focused watch. configureFlutterEngine encrypts
 * the watch's imei and works out whether the current user administers the watch. Once Dart
 * subscribes to the event channel, it sends those values along with the device type, token, eid
 * and time-management domain. Through the method channel, Dart can fill app icon URLs into lists
 * of app entries, nested under "dataList" or flat. Dart can also ask the cloud to refresh
 * time-management data; that reply is sent only when the network response arrives.
 */
package com.evdevan.xun.flutter

import android.os.Bundle
import android.util.Base64
import com.welderex.wear.DomainConfig
import com.kwad.sdk.R
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.beans.MyMsgData
import com.evdevan.xun.utils.AESUtil
import com.evdevan.xun.utils.AppStoreUtils
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.StatusBarUtil
import com.evdevan.xun.utils.TimeUtil
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import net.minidev.json.JSONObject

class TimeManagerFlutterActivity : FlutterActivity() {

    private lateinit var mEventChannel : EventChannel
    private lateinit var mMethodChannel : MethodChannel
    var eventSink : EventChannel.EventSink? = null
    private val mApp: BralalorApp by lazy {
        application as BralalorApp
    }

    companion object{
        private const val CHANNEL_NAME = "timeManagerVcEvent"//定义名称，需要与Flutter端一致
        private const val METHOD_CHANNEL_NAME = "timeManager"//定义名称，需要与Flutter端一致

    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)

        LogUtil.i("flutterEngine  $flutterEngine")

        // The imei is wrapped in braces after an "imei:" label, then encrypted and Base64-encoded
        // without line breaks to become enVal. For example, imei 123 gives the plain text
        // {imei:123} before encryption.
        val content = "{imei:" + mApp.curUser.focusWatch.imei + "}"
        val sn: String = mApp.curUser.focusWatch.deviceType
        val encData: String = Base64.encodeToString(AESUtil.encryptAESCBC(content, mApp.netService?.aesKey, mApp.netService?.aesKey), Base64.NO_WRAP)
        // ismanager is the string "1" when isMeAdmin is true for the focused watch, and "0"
        // otherwise.
        val ismanager = if (mApp.isMeAdmin(mApp.curUser.focusWatch)) "1" else "0"
        LogUtil.d("ismanager:$ismanager")
        val url = DomainConfig.getInstance().xunDomainTimeManage + "/"

        //回调
        val map = HashMap<String, Any>()
        map["deviceType"] = sn
        map["sid"] = mApp.token
        map["eid"] = mApp.curUser.focusWatch.eid
        map["enVal"] = encData
        // type is always "home" on this screen.
        map["type"] = "home"
        map["ismanager"] = ismanager
        map["url"] = url
        // As in the other screens, "sid" is filtered out so that the token is not logged.
        LogUtil.e("eventSink timeManager map= ${map.filterKeys { it != "sid" }}")

        mEventChannel = EventChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL_NAME)
        mEventChannel.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                eventSink = events
                eventSink?.success(map)
            }

            override fun onCancel(arguments: Any?) {

            }

        })


        mMethodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger , METHOD_CHANNEL_NAME)
        mMethodChannel.setMethodCallHandler { call, result ->

            when(call.method) {
                "getIconUrl" -> {
                    LogUtil.e("timeManager  getIconUrl = ${call.arguments}")
                    // The !! throws if Dart sends no arguments. Each outer map must hold a
                    // "dataList" list of maps, and those inner maps are changed in place. For
                    // [{dataList:[{appId:"a"}]}], the reply is [{dataList:[{appId:"a", url:<icon
                    // url>}]}].
                    val timeParamList = call.arguments<List<MutableMap<String, Any>>>()!!
                    for (timaManagerBean in timeParamList){
                        val timeDataList = timaManagerBean["dataList"] as List<MutableMap<String, Any>>
                        for (timaManagerData in timeDataList){
                            // appId is read with toString(), so a missing appId is looked up as
                            // "null". The source table is fetched again for each entry.
                            timaManagerData["url"] = AppStoreUtils.getInstance(context).getIconUrlFromList(
                                mApp,
                                timaManagerData["appId"].toString(), AppStoreUtils.getTableFromSourceData(mApp))
                        }
                    }
                    LogUtil.e("timeManager  getIconUrl  list = $timeParamList")

                    result.success(timeParamList)
                }
                "refreshTimemanager" -> {
                    val myMsgData = MyMsgData()
                    // The Dart result is answered only from this callback, with the response
                    // message. If the callback is never called, the Dart call stays pending.
                    myMsgData.callback =
                        MyMsgData.PackcallBack { sendMsg, resMsg ->
                            LogUtil.e("push on off callback = refreshTimemanager ")
                            result.success(
                                resMsg,
                            )
                        }

                    val eidList = arrayOf(mApp.curUser.focusWatch.eid)
                    val body = JSONObject()
                    // The message header takes the GMT timestamp cut to an Int, while the body
                    // carries the local timestamp.
                    val timeStamp: Int = TimeUtil.getTimeStampGMT().toInt()
                    body.put("sub_action", 850)
                    body.put("timestamp", TimeUtil.getTimeStampLocal())

                    //请求刷新时间管理数据
                    myMsgData.reqMsg = CloudBridgeUtil.CloudE2eMsgContent(
                        30011, timeStamp, mApp.token,
                        null, eidList, body
                    )
                    // Without a network service, the call fails at once with "UNAVAILABLE", and
                    // the callback set above never runs.
                    if (mApp.netService!= null) {
                        mApp.netService.sendMessage2(myMsgData)
                    } else {
                        result.error("UNAVAILABLE", "network service not available", null)
                    }
                }
                "getGuardIconUrl" -> {
                    LogUtil.e("timeManager  getGuardIconUrl = ${call.arguments}")
                    // This is the flat form of getIconUrl: each map in the list gets its own "url"
                    // from its "appId", and the same list is returned. As above, !! throws on
                    // missing arguments.
                    val timeParamList = call.arguments<List<MutableMap<String, Any>>>()!!
                    for (timaManagerBean in timeParamList){
                        timaManagerBean["url"] = AppStoreUtils.getInstance(context).getIconUrlFromList(
                            mApp,
                            timaManagerBean.toMutableMap()["appId"].toString(), AppStoreUtils.getTableFromSourceData(mApp))
                    }
                    LogUtil.e("timeManager  getGuardIconUrl  times = $timeParamList")

                    result.success(timeParamList)
                }
                else -> {

                    // Unknown method names are answered with notImplemented.
                    result.notImplemented()
                }
            }

        }
    }

    //这里的 TimeManager就是我们dart 中配置的 initialRoute 参数
    override fun getInitialRoute(): String {
        return "TimeManager"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The status bar is recolored with the white color resource once super.onCreate has run.
        StatusBarUtil.changeStatusBarColor(this, resources.getColor(R.color.white))

    }

}
