/*
 * Hosts a Flutter screen at the "homeWork" route and connects it to native code for one watch.
 * configureFlutterEngine reads the "type" and "eid" extras and resets a stored counter for that
 * eid. It looks up the watch's data and config and builds a parameter map. The map is pushed to
 * Dart when Dart starts listening on the event channel. The method channel answers Dart's requests
 * to encrypt, decrypt, close the screen or get a storage directory.
 */
package com.evdevan.xun.flutter

import android.os.Bundle
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.welderex.wear.DomainConfig
import com.kwad.sdk.R
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.utils.AESUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.StatusBarUtil
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class HomeWorkFlutterActivity : FlutterActivity() {

    private lateinit var mEventChannel : EventChannel
    private lateinit var mMethodChannel : MethodChannel
    private lateinit var eventSink : EventChannel.EventSink
    private val mApp: BralalorApp by lazy {
        application as BralalorApp
    }

    companion object{
        /**
         * Both channel names must match the names Dart uses, or Dart's listen and method calls
         * reach no handler here.
         */
        private const val CHANNEL_NAME = "homeWorkEvent"//名称
        private const val METHOD_CHANNEL_NAME = "homeWorkMethod"

    }
    //watch eid
    private lateinit var eid : String
    //eventchannel传递参数时使用
    private var type : String = "1"

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)

        LogUtil.i("HomeWorkFlutterActivity  flutterEngine = $flutterEngine")

        //传递过来的类型
        type = intent.getStringExtra("type").toString()
        //手表的eid
        eid = intent.getStringExtra("eid").toString()

        // type and eid above come from toString() on the extras, so a missing extra becomes the
        // text "null" rather than a Kotlin null. The counter key is the prefix followed directly
        // by the eid: for eid "E1" it is "home_work_update_countE1".
        mApp.setValue("home_work_update_count" + eid, 0)
        val curUser = mApp.curUser

        val queryWatchDataByEid = curUser.queryWatchDataByEid(eid)
        // The watch config is picked from the watch's device type, current version and serial
        // fields, and only its home_work_value is used, sent to Dart as "version".
        val watchData = mApp.getConfigFormDeviceType(queryWatchDataByEid.deviceType, queryWatchDataByEid.verCur, queryWatchDataByEid.machSn)
        LogUtil.i("HomeWorkFlutterActivity  type = $type")

        //回调
        val map = HashMap<String, Any>()
        map["eid"] = eid
        map["sid"] = mApp.token
        map["type"] = type
        map["dtype"] = queryWatchDataByEid.deviceType
        map["version"] = watchData.home_work_value
        // path is the home-work domain followed by a fixed segment, and it always ends in a slash.
        map["path"] = DomainConfig.getInstance().xunKidsHomeWorkDomain+"/study-wordsv2/"

        // The "sid" entry is filtered out so that the token does not reach the log.
        LogUtil.i("HomeWorkFlutterActivity  map = ${map.filterKeys { it != "sid" }}")

        mEventChannel = EventChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL_NAME)
        mEventChannel.setStreamHandler(object : EventChannel.StreamHandler {
            // The whole map is sent as the first event each time Dart subscribes. Nothing else in
            // this file sends on this sink, and onCancel has nothing to release.
            override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                eventSink = events
                eventSink.success(map)
            }

            override fun onCancel(arguments: Any?) {
            }

        })


        mMethodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger , METHOD_CHANNEL_NAME)
        mMethodChannel.setMethodCallHandler { call, result ->

            when(call.method) {
                "encryption" -> {
                    //对指定数据进行aes加密
                    var encrypt = Base64.encodeToString(
                        AESUtil.encryptAESCBC(
                            JSON.toJSONString(call.arguments),
                            mApp.getNetService().aesKey,
                            mApp.getNetService().aesKey
                        ),
                        Base64.NO_WRAP
                    )
                    // The token is appended straight after the Base64 text with no separator, so
                    // the reply is the NO_WRAP Base64 of the encrypted arguments JSON followed by
                    // the token.
                    encrypt += mApp.token
                    result.success(encrypt)
                }
                "decrypt" -> {
                    // The arguments are turned into a string before Base64 decoding, so a null
                    // argument is decoded as the text "null". The decrypted bytes are turned into
                    // a String with the platform default charset.
                    val data = Base64.decode(call.arguments.toString(), Base64.NO_WRAP)
                    //对指定数据进行aes解密
                    var decrypt = AESUtil.decryptAESCBC(
                        data, mApp.getNetService().aesKey,
                        mApp.getNetService().aesKey
                    )

                    result.success(String(decrypt))

                }
                "back" -> {
                    // Replying before finish() lets the Dart call complete before the activity
                    // starts closing.
                    result.success("finish")
                    finish()
                }
                "storage" -> {
                    // initFileDirs() runs before the chat cache directory is read, and Dart
                    // receives only that directory's path as a string.
                    mApp.initFileDirs()
                    val chatCacheDataDir = mApp.getChatCacheDataDir()
                    val storagePath = chatCacheDataDir.path
                    val sid = mApp.token
                    result.success(storagePath)
                }
                else -> {

                    // Any other method name gets notImplemented, which Dart receives as a
                    // missing-plugin error.
                    result.notImplemented()
                }
            }

        }
    }

    //这里的 homeWork就是我们dart 中配置的 initialRoute 参数
    override fun getInitialRoute(): String {
        return "homeWork"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The status bar is recolored with the white color resource once super.onCreate has run.
        StatusBarUtil.changeStatusBarColor(this, resources.getColor(R.color.white))

    }




}
