/*
 * Hosts the Flutter album screen, which starts at route "home", and links it to native state over
 * two channels. Engine setup puts the focused watch's eid, the session token, the admin flag, the
 * device type and two base URLs into one map. The "homeAlbum" event channel pushes that map to
 * Dart once Dart listens. Dart then calls "cloudAlbum" to close the page, to encrypt or decrypt
 * payloads with the network service's AES key, or to get a storage path.
 */
package com.evdevan.xun.flutter

import android.content.Context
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
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

/**
 * 相册 Flutter 页面承载 Activity，仅负责 Flutter 引擎生命周期与原生桥接。
 */
class AlbumFlutterActivity : FlutterActivity() {
    companion object {
        private const val CHANNEL_NAME = "homeAlbum"
        private const val METHOD_CHANNEL_NAME = "cloudAlbum"
    }

    private val mApp: BralalorApp by lazy { application as BralalorApp }
    private var mEventChannel: EventChannel? = null
    private var mMethodChannel: MethodChannel? = null
    var eventSink: EventChannel.EventSink? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        LogUtil.i("flutterEngine  $flutterEngine")

        val eid: String = mApp.curUser.focusWatch.eid
        val params = HashMap<String?, Any>()
        params["eid"] = eid
        params["sid"] = mApp.token
        params["ismanager"] = mApp.curUser.isMeAdminByWatch(mApp.curUser.focusWatch)
        params["dtype"] = mApp.curUser.focusWatch.deviceType
        // A dev_server_flag above zero in the "bralalor_share" preferences selects the fixed test
        // URL; zero or a missing flag selects the configured album domain.
        val isDEV = getSharedPreferences("bralalor_share", Context.MODE_PRIVATE).getInt("dev_server_flag", 0)
        val url=if(isDEV>0){
            "https://apptest.album.example/xun-cloudalbum/"
        }else{
            // Rewrites the "/cloudalbum/cloudalbum" segment to "/cloudalbum/xun-cloudalbum" and
            // appends a slash. For example, "host/cloudalbum/cloudalbum" becomes
            // "host/cloudalbum/xun-cloudalbum/", and a domain without that segment only gains the
            // slash.
            DomainConfig.getInstance().xunDomainCloudAlbum.replace("/cloudalbum/cloudalbum","/cloudalbum/xun-cloudalbum")+"/"
        }
        params["path"]= url
        params["filePath"]= DomainConfig.getInstance().xunKidsFilesDomain+"/"
        // 会话 sid 不写入日志
        LogUtil.i("METHOD_CHANNEL_ALBUM  map   ${params.filterKeys { it != "sid" }}")

        mEventChannel = EventChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL_NAME)
        mEventChannel?.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                // The map is built once per engine setup and sent again each time Dart starts
                // listening.
                eventSink = events
                eventSink?.success(params)
            }

            override fun onCancel(arguments: Any?) {
            }
        })

        mMethodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, METHOD_CHANNEL_NAME)
        mMethodChannel?.setMethodCallHandler { call, result ->
            handleMethodCall(call, result)
        }
    }

    override fun getInitialRoute(): String {
        return "home"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(this, getColor(R.color.white))
    }

    /**
     * 路由方法处理
     */
    private fun handleMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        when (methodCall.method) {
            "back" -> {
                result.success("finish")
                finish()
            }
            "decrypt" ->{
                // Decodes the argument string from unwrapped Base64 and decrypts it with AES-CBC,
                // passing aesKey as both key arguments; Kotlin's String(ByteArray) reads the
                // plaintext bytes as UTF-8.
                result.success(String(AESUtil.decryptAESCBC(Base64.decode(methodCall.arguments.toString(),Base64.NO_WRAP),mApp.netService.aesKey,mApp.netService.aesKey)))
            }
            "encryption" ->{
                // Serializes the arguments to JSON, encrypts and Base64-encodes them the same way,
                // then appends the session token straight after the ciphertext with no separator.
                result.success(Base64.encodeToString(AESUtil.encryptAESCBC(JSON.toJSONString(methodCall.arguments),mApp.netService.aesKey,mApp.netService.aesKey),Base64.NO_WRAP)+mApp.token)
            }
            "storage" ->{
                // Each "storage" call sets up the directories again before the chat cache path is
                // read and returned.
                mApp.initFileDirs()
                var storagePath = mApp.chatCacheDataDir.path
                result.success(storagePath)
            }
            else -> result.notImplemented()
        }
    }
}
