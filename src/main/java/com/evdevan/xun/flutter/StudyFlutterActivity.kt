/*
 * Hosts the Flutter "study" screen for the currently focused watch and connects it to native code.
 * configureFlutterEngine builds one parameter map from the focused watch, the token, the current
 * watch config and the home-work domain. It then opens an event channel and a method channel. The
 * map goes to Dart when Dart subscribes to the event channel, and again whenever Dart calls
 * "getparams". The method channel also encrypts and decrypts data and closes the screen.
 */
package com.evdevan.xun.flutter

import android.os.Bundle
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.welderex.wear.DomainConfig
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.utils.AESUtil
import com.evdevan.xun.utils.LogUtil
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class StudyFlutterActivity : FlutterActivity() {

    private lateinit var mEventChannel : EventChannel
    private lateinit var mMethodChannel : MethodChannel
    /**
     * This stays null until Dart subscribes. Because every use goes through ?., a "getparams" call
     * made before then sends no event but is still answered.
     */
    var eventSink : EventChannel.EventSink? = null
    private val mApp: BralalorApp by lazy {
        application as BralalorApp
    }

    companion object{
        private const val CHANNEL_NAME = "studyProEvent"//定义名称，需要与Flutter端一致
        private const val METHOD_CHANNEL_NAME = "studyProMethod"//定义名称，需要与Flutter端一致

    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)

        LogUtil.i("flutterEngine  $flutterEngine")
        mApp.curUser.focusWatch.eid


        //回调
        val map = HashMap<String, Any>()
        map["eid"] = mApp.curUser.focusWatch.eid
        map["sid"] = mApp.token
        map["dtype"] = mApp.curUser.focusWatch.deviceType
        // isSupportNew passes on the current watch config's study_words_type value unchanged.
        map["isSupportNew"] = mApp.curWatchConfigData.study_words_type
        // mAccessUrl always ends in "/app/v1/", under the study-wordsv2 path of the home-work
        // domain.
        map["mAccessUrl"] = DomainConfig.getInstance().xunKidsHomeWorkDomain+"/study-wordsv2/app/v1/"

        mEventChannel = EventChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL_NAME)
        mEventChannel.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                // The sink is kept so that "getparams" can resend the same map later, and the map
                // is also sent right away.
                eventSink = events
                eventSink?.success(map)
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
                    // The reply is the NO_WRAP Base64 of the encrypted arguments JSON followed
                    // directly by the token.
                    encrypt += mApp.token
                    result.success(encrypt)
                }
                "decrypt" -> {
                    val data = Base64.decode(call.arguments.toString(), Base64.NO_WRAP)
                    //对指定数据进行aes解密
                    var decrypt = AESUtil.decryptAESCBC(
                        data, mApp.getNetService().aesKey,
                        mApp.getNetService().aesKey
                    )

                    // The decrypted bytes become a String with the platform default charset.
                    result.success(String(decrypt))

                }
                "back" -> {
                    result.success("finish")
                    finish()
                }
                "getparams" -> {
                    // This resends the same map object built during configuration, so values read
                    // then, such as the token, are not read again. The method reply itself is
                    // null.
                    eventSink?.success(map)
                    result.success(null)
                }
                else -> {

                    // Unknown method names are answered with notImplemented.
                    result.notImplemented()
                }
            }

        }
    }

    //这里的 study就是我们dart 中配置的 initialRoute 参数
    override fun getInitialRoute(): String {
        return "study"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)




    }

}
