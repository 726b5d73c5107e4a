/*
 * Binds to an external find-device app's AIDL service and uses it to register the focused watch as
 * a findable accessory and to query its offline location. connectService binds asynchronously, and
 * serviceConnection then fills the proxy and the connected flag that every request checks.
 * exchangePublicKey must succeed before verifyAccount, openAccessoryFind or queryOfflineLocation,
 * because it stores the sessionId and shareKey they use to encrypt their JSON payloads.
 * getFindStatus can send the user to the app's guide screen. handleActivityResult then re-checks
 * the switches and, once both are on, runs startAccessoryFindFlow, which disconnects when it
 * finishes. Replies are read either from a findResponse JSON string or from a flat Bundle.
 */
package com.evdevan.xun.locationProject

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException

import com.welderex.wear.BinderChannel
import com.welderex.wear.FindForExternalService
import com.welderex.wear.FindResultCallback
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.BaiDuStatCollect
import com.evdevan.xun.utils.LogUtil

import java.security.KeyPair

import javax.crypto.SecretKey

import org.json.JSONObject

/**
 * 查找设备AIDL调用管理类
 * 负责连接到查找设备服务并处理AIDL调用
 */
class FindDeviceAidlManager private constructor(private val context: Context) {

    /**
     * Holds the singleton and the fixed package, service and permission names used to reach the
     * external service. It also holds the ResultCode table that handleAidlErrorCode turns into
     * user-facing text, grouped as 0 for success, 1xx for communication, 2xx for key and session
     * problems and 3xx for data problems.
     */
    companion object {
        private const val TAG = "FindDeviceAidlManager"

        // 查找设备应用包名
        private const val FIND_DEVICE_PACKAGE = "com.xiaomi.finddevice"

        // 查找设备服务类名
        private const val FIND_DEVICE_SERVICE = "com.xiaomi.finddevice.v2.service.FindDeviceForExternalService"

        // 查找设备权限（自定义权限）
        private const val FIND_DEVICE_PERMISSION = "com.xiaomi.finddevice.permission.ACCESS_FIND_BINDER"

        @Volatile
        private var INSTANCE: FindDeviceAidlManager? = null
        
        // Activity结果请求码
        private const val REQUEST_CODE_ENABLE_OFFLINE = 1001

        /**
         * Double-checked locking. The fast path returns an existing instance without locking. Only
         * when INSTANCE is null does the block lock the companion and check again, so two racing
         * first calls still create one manager. Only applicationContext is kept, so an Activity
         * passed in is not retained. The context given on any later call is ignored.
         */
        fun getInstance(context: Context): FindDeviceAidlManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: FindDeviceAidlManager(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }

        /**
         * AIDL接口返回码定义
         * 
         * 返回码范围：
         * 0：成功
         * 100-199：通信相关错误
         * 200-299：业务相关错误
         * 300-399：数据相关错误
         */
        object ResultCode {
            // ========== 成功 ==========
            /** 操作成功 */
            const val SUCCESS = 0
            
            // ========== 通信相关错误（100-199） ==========
            /** 通信鉴权失败：请检查证书是否过期或签名是否正确 */
            const val AUTHENTICATION_FAILED = 100
            
            /** 获取调用方包名失败 */
            const val GET_CALLER_PACKAGE_NAME_FAILED = 101
            
            /** 账号与系统账号不匹配：当前登录账号与系统账号不匹配，请重新登录小米账号 */
            const val ACCOUNT_NOT_MATCH_SYSTEM_ACCOUNT = 102
            
            // ========== 业务相关错误（200-299） ==========
            /** 会话ID不存在：请重新进行密钥交换 */
            const val SESSION_ID_NOT_EXIST = 201
            
            /** 密钥生成失败：请重试 */
            const val KEY_GENERATION_FAILED = 202
            
            /** 生成共享密钥失败：请重试 */
            const val GENERATE_SHARED_SECRET_FAILED = 203
            
            /** 派生AES密钥失败：请重试 */
            const val DERIVE_AES_KEY_FAILED = 204
            
            /** 密钥已过期：请重新进行密钥交换 */
            const val KEY_EXPIRED = 205
            
            /** 还原业务公钥失败：请重试 */
            const val RESTORE_BUSINESS_PUBLIC_KEY_FAILED = 206
            
            /** 没有找到对应密钥：请重新进行密钥交换 */
            const val NO_SUCH_KEY = 207
            
            /** 加密失败：会话ID不匹配，请重新进行密钥交换 */
            const val ENCRYPTION_FAILED = 208
            
            /** 解密失败：会话ID不匹配，请重新进行密钥交换 */
            const val DECRYPTION_FAILED = 209
            
            // ========== 数据相关错误（300-399） ==========
            /** 参数错误或缺失 */
            const val PARAMETER_ERROR_OR_MISSING = 300
            
            /** 数据生成失败：请重试 */
            const val DATA_GENERATION_FAILED = 301
        }
    }

    /**
     * Binder proxy for the external service. It is set in onServiceConnected and cleared on
     * disconnect. isServiceConnected() requires it to be non-null, and every request reaches the
     * service through it with a safe call.
     */
    private var findForExternalService: FindForExternalService? = null

    // 查找设备的BinderChannel接口
    private var findBinderChannel: BinderChannel? = null

    /**
     * True from a successful onServiceConnected until the next disconnect. Together with the
     * proxy, it is what the public request methods test before any remote call.
     */
    private var isServiceConnected = false
    /**
     * Set only when bindService returned true. disconnectService unbinds only while it is set, so
     * calling disconnectService twice, or before binding, does not pass an unregistered connection
     * to unbindService, which would throw IllegalArgumentException.
     */
    private var isServiceBound = false
    /**
     * Receives the outcome of the latest connectService call. Each new connectService replaces it,
     * so an earlier caller stops hearing about connection or disconnection.
     */
    private var serviceConnectionCallback: ServiceConnectionCallback? = null

    /**
     * The application object must be an BralalorApp; any other class makes this cast throw during
     * construction.
     */
    private val mApp = context.applicationContext as BralalorApp

    // 密钥交换相关数据
    private var keyPair: KeyPair? = null
    /**
     * sessionId and shareKey are filled by exchangePublicKey and are the precondition checked by
     * verifyAccount, queryOfflineLocation and startAccessoryFindFlow. disconnectService does not
     * clear them, so they outlive a dropped connection until the next exchange overwrites them.
     */
    private var sessionId: Long? = null
    /**
     * Internal, so it is readable across the module. It is the AES key passed to
     * FindDeviceCryptoUtils.encryptData by each encrypted request, and it stays null until a
     * derivation in exchangePublicKey succeeds.
     */
    internal var shareKey: SecretKey? = null
    
    // 保存Activity结果回调
    internal var findDeviceManageCallback: FindDeviceAidlCallback? = null
    
    // Handler用于管理超时任务
    private val handler = Handler(Looper.getMainLooper())
    // 超时任务引用，用于取消
    private var openAccessoryFindTimeoutRunnable: Runnable? = null
    // 超时时间：60秒（毫秒）
    private val OPEN_ACCESSORY_FIND_TIMEOUT_MS = 60*1000L
    // 标记openAccessoryFind是否已超时
    private var isOpenAccessoryFindTimeout = false
    
    /**
     * 取消开启配件查找超时任务
     */
    @Synchronized
    private fun cancelOpenAccessoryFindTimeout() {
        // @Synchronized locks the manager, the same monitor taken by the openAccessoryFind reply
        // and by the timeout Runnable. Removing and nulling the pending Runnable therefore cannot
        // interleave with the Runnable's own null check of this field. When no timeout is pending,
        // nothing happens.
        openAccessoryFindTimeoutRunnable?.let {
            handler.removeCallbacks(it)
            openAccessoryFindTimeoutRunnable = null
            LogUtil.d(TAG, "取消openAccessoryFind超时任务")
        }
    }

    /**
     * Reports the outcome of connectService. onServiceConnected fires only after both binder
     * interfaces were obtained. onServiceConnectionFailed covers synchronous failures before
     * binding and errors while wrapping the binder. onServiceDisconnected fires when the system
     * drops the binding.
     */
    interface ServiceConnectionCallback {
        fun onServiceConnected()
        fun onServiceConnectionFailed()
        fun onServiceDisconnected()
    }

    /**
     * Common answer type for the requests here. onSuccess carries the raw reply Bundle for
     * getFindStatus, verifyAccount, openAccessoryFind and queryOfflineLocation, and null for
     * exchangePublicKey, so callers can read fields this class does not parse.
     */
    interface FindDeviceAidlCallback {
        fun onSuccess(message: String, data: Bundle? = null)
        fun onError(error: String)
    }

    /** Answer of openAccessoryFind, under the name its callers use. */
    interface AccessoryFindCallback : FindDeviceAidlCallback

    /** Answer of queryOfflineLocation, under the name its callers use. */
    interface OfflineLocationQueryCallback : FindDeviceAidlCallback

    /** Outcome of a public key exchange alone. */
    interface KeyExchangeCallback {
        /**
         * Called once exchangePublicKey has stored sessionId and derived shareKey. The success
         * text built by the exchange is not passed on.
         */
        fun onKeyExchangeSuccess()
        /**
         * Receives the same error text the FindDeviceAidlCallback form would get, for example a
         * handleAidlErrorCode message prefixed with 交换公钥失败.
         */
        fun onKeyExchangeError(error: String)
    }

    /**
     * Adapter overload: it wraps the KeyExchangeCallback in a FindDeviceAidlCallback and runs the
     * full exchange, dropping the success message.
     */
    fun exchangePublicKey(callback: KeyExchangeCallback) {
        exchangePublicKey(object : FindDeviceAidlCallback {
            override fun onSuccess(message: String, data: Bundle?) {
                callback.onKeyExchangeSuccess()
            }

            override fun onError(error: String) {
                callback.onKeyExchangeError(error)
            }
        })
    }

    /**
     * The same instance must be passed to bindService and unbindService for the system to match
     * them, so it is one field rather than an object created per call.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            LogUtil.i(TAG, "查找设备服务连接成功")

            try {
                // The same IBinder is wrapped as two interfaces. If either asInterface throws, the
                // connected flag stays false and the caller gets onServiceConnectionFailed
                // instead.
                findForExternalService = FindForExternalService.Stub.asInterface(service)
                
                findBinderChannel = BinderChannel.BinderChannelStub.asInterface(service)

                // Set only after both proxies are assigned. A failure in the second asInterface
                // therefore leaves requests refused by isServiceConnected(), even though the first
                // proxy was already stored.
                isServiceConnected = true
                serviceConnectionCallback?.onServiceConnected()

            } catch (e: Exception) {
                LogUtil.e("${TAG}解析服务接口失败", e)
                serviceConnectionCallback?.onServiceConnectionFailed()
            }
        }

        // The system calls this when the remote process goes away, not on unbindService.
        // isServiceBound is left true so a later disconnectService still unbinds, and the key
        // material is kept.
        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtil.i(TAG, "查找设备服务连接断开 -- $name")
            isServiceConnected = false
            findForExternalService = null
            findBinderChannel = null
            serviceConnectionCallback?.onServiceDisconnected()
        }
    }

    /**
     * 检查查找设备应用的安装状态、版本及引导页面是否可用
     */
    private fun checkFindDeviceAppStatus(): String {
        // Builds a one-line description for diagnostics instead of throwing. It reports the
        // package version, using longVersionCode from API 28 (P) onward and the int versionCode
        // before that. It also reports whether the OPEN_FIND_AND_OFFLINEFIND action resolves
        // inside that package. A missing package raises NameNotFoundException, which lands in the
        // catch and yields the not-installed text.
        return try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(FIND_DEVICE_PACKAGE, 0)
            val versionName = packageInfo.versionName ?: "未知"
            val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode.toString()
            } else {
                packageInfo.versionCode.toString()
            }
            val intent = Intent("com.xiaomi.finddevice.OPEN_FIND_AND_OFFLINEFIND")
            intent.setPackage(FIND_DEVICE_PACKAGE)
            "已安装，版本：$versionName($versionCode)，支持目标Activity：${packageManager.resolveActivity(intent, 0) != null}"
        } catch (e: Exception) {
            "未安装或无法获取信息：${e.message}"
        }
    }

    /**
     * 连接查找设备AIDL服务
     */
    fun connectService(callback: ServiceConnectionCallback) {
        // Binding is asynchronous. Success is reported later through serviceConnection. A missing
        // package, a false bindService result or an exception is reported synchronously through
        // callback before this method returns.
        LogUtil.i(TAG, "connectService")
        this.serviceConnectionCallback = callback
        
        try {
            // 先检查应用是否安装
            val packageManager = context.packageManager
            // The package is probed first so a missing app fails at once with
            // onServiceConnectionFailed, without depending on what bindService does for an absent
            // package.
            try {
                packageManager.getPackageInfo(FIND_DEVICE_PACKAGE, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                LogUtil.e(TAG, "查找设备应用未安装: $FIND_DEVICE_PACKAGE")
                callback.onServiceConnectionFailed()
                return
            }

            // A second lookup used only for logging. If it fails, a warning is logged and the
            // connection goes on.
            try {
                val packageInfo = packageManager.getPackageInfo(FIND_DEVICE_PACKAGE, 0)
                LogUtil.i(TAG, "查找设备应用已安装，版本: ${packageInfo.versionName} (${packageInfo.versionCode})")
            } catch (e: Exception) {
                LogUtil.w("${TAG}获取查找设备应用版本信息失败", e)
            }
            
            // 检查权限，未授予时仅记录警告，仍然尝试绑定服务
            try {
                // A denied custom permission is only logged. Binding is still attempted, and
                // whether the caller is accepted shows up in the bindService result and in later
                // replies.
                val permissionStatus = context.checkSelfPermission(FIND_DEVICE_PERMISSION)
                if (permissionStatus != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    LogUtil.w("${TAG}缺少查找设备权限: ${FIND_DEVICE_PERMISSION}，但查找设备应用已安装，尝试绑定服务")
                }
            } catch (e: SecurityException) {
                LogUtil.e("${TAG}连接查找设备服务权限异常", e)
                callback.onServiceConnectionFailed()
                return
            } catch (e: Exception) {
                LogUtil.e("${TAG}连接查找设备服务异常", e)
                callback.onServiceConnectionFailed()
                return
            }

            // 连接到查找设备服务
            val intent = Intent()
            intent.component = ComponentName(FIND_DEVICE_PACKAGE, FIND_DEVICE_SERVICE)
            intent.action = "com.xiaomi.finddevice.externalservice.IFindForExternalService"

            // BIND_AUTO_CREATE starts the remote service if it is not running. A true result only
            // means the bind request was accepted, so isServiceBound is set here while
            // isServiceConnected waits for onServiceConnected.
            val bindResult = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
            if (!bindResult) {
                LogUtil.e(TAG, "绑定查找设备服务失败，可能是权限问题或服务不存在")
                callback.onServiceConnectionFailed()
            } else {
                isServiceBound = true
                LogUtil.i(TAG, "开始绑定查找设备服务，等待服务连接回调")
            }
        } catch (e: SecurityException) {
            LogUtil.e("${TAG}连接查找设备服务权限异常", e)
            callback.onServiceConnectionFailed()
        } catch (e: Exception) {
            LogUtil.e("${TAG}连接查找设备服务异常", e)
            callback.onServiceConnectionFailed()
        }
    }

    /**
     * 断开查找设备AIDL服务连接
     */
    fun disconnectService() {
        // Every connection field is reset in finally, so even if unbindService throws, the manager
        // ends up not connected and the next connectService starts clean. keyPair, sessionId,
        // shareKey and findDeviceManageCallback are left as they are. serviceConnectionCallback is
        // not notified, since unbinding does not trigger onServiceDisconnected.
        LogUtil.i(TAG, "disconnectService")
        try {
            if (isServiceBound) {
                context.unbindService(serviceConnection)
            }
        } catch (e: Exception) {
            LogUtil.e("${TAG}断开服务连接异常", e)
        } finally {
            isServiceBound = false
            isServiceConnected = false
            findForExternalService = null
            findBinderChannel = null
        }
    }

    /**
     * 主动交换公钥
     */
    fun exchangePublicKey(callback: FindDeviceAidlCallback) {
        // Runs one key agreement. A fresh key pair replaces any earlier one, and its encoded
        // public key goes to the service as Base64 inside a JSON string under businessRequest. The
        // public key in the reply is then combined with the local private key by
        // FindDeviceCryptoUtils to derive shareKey. The reply is handled asynchronously in
        // onResult, and callback gets onSuccess only if every step there yields a non-null value.
        LogUtil.i(TAG, "exchangePublicKey")

        if (!isServiceConnected()) {
            callback.onError("查找设备服务未连接")
            return
        }

        try {
            // 1. 生成公钥和私钥
            keyPair = FindDeviceCryptoUtils.generateKeyPair()
            // generateKeyPair signals failure with null. Stopping here keeps the keyPair!!
            // dereferences that follow from throwing.
            if (keyPair == null) {
                callback.onError("生成密钥对失败")
                return
            }

            // 2. 对公钥进行编码并转为Base64字符串
            val businessPublicKeyBytes = keyPair!!.public.encoded
            LogUtil.i(TAG, "生成密钥对成功，公钥长度: ${businessPublicKeyBytes.size}")
            // Logged as comma-separated two-digit hex. For example, bytes 0x0a and 0xff print as
            // "0a, ff", because %02x formats a Byte as unsigned.
            val publicKeyHex = businessPublicKeyBytes.joinToString(", ") {
                String.format("%02x", it)
            }
            LogUtil.i(TAG, "生成密钥对成功，公钥: $publicKeyHex")

            // NO_WRAP keeps the Base64 on one line with no trailing newline, so the string can sit
            // inside the JSON value unchanged.
            val base64PublicKey = android.util.Base64.encodeToString(businessPublicKeyBytes, android.util.Base64.NO_WRAP)
            LogUtil.i(TAG, "公钥Base64编码: $base64PublicKey")

            // 3. 构造请求参数Bundle（businessPubKey为String类型）
            val businessRequest = JSONObject().apply {
                put("businessPubKey", base64PublicKey)
            }

            // The service receives one String extra holding the JSON text, not individual Bundle
            // keys. verifyAccount, openAccessoryFind and queryOfflineLocation use the same
            // envelope key.
            val requestBundle = Bundle().apply {
                putString("businessRequest", businessRequest.toString())
            }
            LogUtil.i(TAG, "Bundle参数构造完成")
            // 4. 调用AIDL接口
            findForExternalService?.exchangePublicKey(requestBundle, object : FindResultCallback.Stub() {
                // Two reply shapes are accepted. The first is a findResponse string holding JSON
                // {code, message, data}, where data is itself a JSON string. The second is a flat
                // Bundle with code, message, findPubKey bytes and sessionId. The same two-shape
                // check repeats in the other request handlers.
                override fun onResult(result: Bundle) {
                    LogUtil.i(TAG, "交换公钥结果: $result")

                    // 记录Bundle内容详情
                    logBundleContent("交换公钥返回结果详情", result)

                    try {
                        // 5. 处理返回结果，优先解析findResponse字段中的JSON
                        val findResponseStr = result.getString("findResponse")
                        if (findResponseStr != null) {

                            LogUtil.i(TAG, "查找APP返回JSON: $findResponseStr")

                            // JSONObject throws JSONException on malformed text. The outer catch
                            // handles it and reports 解析结果失败 with the exception message.
                            val jsonResponse = JSONObject(findResponseStr)
                            // optInt gives -1 when code is missing. That falls into
                            // handleAidlErrorCode's unknown branch, yielding "未知错误码 -1：" followed
                            // by the message, which may be empty.
                            val code = jsonResponse.optInt("code", -1)
                            val message = jsonResponse.optString("message", "")

                            LogUtil.i(TAG, "解析JSON结果: code=$code, message=$message")

                            if (code == 0) {
                                // 成功，解析data字段
                                val dataStr = jsonResponse.optString("data", "")
                                LogUtil.i(TAG, "data字段内容: $dataStr")

                                if (dataStr.isNotEmpty()) {
                                    try {
                                        // data must itself parse as a JSON object string, for
                                        // example {"findPubKey":"<Base64>","sessionId":42}.
                                        // Missing fields fall back to the defaults that are
                                        // rejected by the check below.
                                        val dataJson = JSONObject(dataStr)
                                        val findPubKeyBase64 = dataJson.optString("findPubKey", "")
                                        // Clearing the key before derivation means any failure
                                        // below leaves shareKey null. verifyAccount and the
                                        // encrypted requests then refuse to run instead of using a
                                        // key from an older session.
                                        shareKey = null
                                        // optLong yields -1 for a missing or non-numeric
                                        // sessionId, and -1 is rejected by the condition below.
                                        sessionId = dataJson.optLong("sessionId", -1)
                                        
                                        LogUtil.i(TAG, "findPubKeyBase64: $findPubKeyBase64")
                                        LogUtil.i(TAG, "sessionId: ${sessionId.toString()}")
                                        

                                        // All of these must hold before derivation: a non-empty
                                        // key string and a sessionId other than -1. Then the
                                        // decoded key must restore, the shared secret must be
                                        // produced, and the AES key must be derived. Each null
                                        // result reports its own error text and stops.
                                        if (findPubKeyBase64.isNotEmpty() && sessionId != null && sessionId != -1L) {
                                            // 6. 解析查找APP返回的公钥
                                            val findPubKeyBytes = android.util.Base64.decode(findPubKeyBase64, android.util.Base64.NO_WRAP)
                                            LogUtil.i(TAG, "findPubKeyBytes: ByteArray[${findPubKeyBytes.size}]")
                                            
                                            val findPubKey = FindDeviceCryptoUtils.restorePublicKey(findPubKeyBytes)

                                            if (findPubKey != null) {
                                                // 7. 生成共享密钥
                                                val sharedSecret = FindDeviceCryptoUtils.generateSharedSecret(
                                                    keyPair!!.private, findPubKey
                                                )

                                                if (sharedSecret != null) {
                                                    // 8. 派生AES密钥
                                                    val infoBytes = (context.packageName + sessionId!!).toByteArray(Charsets.UTF_8)
                                                    // The derivation info is the app package name with
                                                    // the session id appended in decimal. For example,
                                                    // sessionId 42 in a package named p gives the UTF-8
                                                    // bytes of "p42".
                                                    shareKey = FindDeviceCryptoUtils.deriveAESKey(sharedSecret, infoBytes)

                                                    if (shareKey != null) {
                                                        LogUtil.i(TAG, "密钥交换成功，sessionId: ${sessionId.toString()}")
                                                        callback.onSuccess("密钥交换成功，sessionId: ${sessionId.toString()}")
                                                    } else {
                                                        callback.onError("派生AES密钥失败")
                                                    }
                                                } else {
                                                    callback.onError("生成共享密钥失败")
                                                }
                                            } else {
                                                callback.onError("还原查找APP公钥失败")
                                            }
                                        } else {
                                            callback.onError("获取查找APP公钥或sessionId失败")
                                        }
                                    } catch (e: Exception) {
                                        LogUtil.e("${TAG}解析data字段失败", e)
                                        callback.onError("解析data字段失败: ${e.message}")
                                    }
                                } else {
                                    callback.onError("返回数据为空")
                                }
                            } else {
                                // 错误码处理
                                val errorMessage = handleAidlErrorCode(code, message)
                                callback.onError("交换公钥失败: $errorMessage")
                            }
                        } else {
                            // 如果没有findResponse字段，可能是直接返回了Bundle内容，尝试直接解析
                            LogUtil.i(TAG, "未找到findResponse字段，尝试直接解析Bundle")
                            // Flat-Bundle fallback. getInt defaults code to -1 and getString
                            // defaults message to an empty string when the keys are absent.
                            val code = result.getInt("code", -1)
                            val message = result.getString("message", "")
                            
                            LogUtil.i(TAG, "直接解析Bundle结果: code=$code, message=$message")
                            
                            if (code == 0) {
                                // In this shape the peer key arrives as raw bytes, so no Base64
                                // decode is needed, and sessionId is read directly as a long.
                                val findPubKeyBytes = result.getByteArray("findPubKey")
                                shareKey = null
                                sessionId = result.getLong("sessionId")
                                
                                LogUtil.i(TAG, "findPubKeyBytes: ${findPubKeyBytes?.let { "ByteArray[${it.size}]" } ?: "null"}")
                                LogUtil.i(TAG, "sessionId: ${sessionId.toString()}")
                                
                                if (findPubKeyBytes != null && sessionId != null) {
                                    val findPubKey = FindDeviceCryptoUtils.restorePublicKey(findPubKeyBytes)
                                    
                                    if (findPubKey != null) {
                                        // 7. 生成共享密钥
                                        val sharedSecret = FindDeviceCryptoUtils.generateSharedSecret(
                                            keyPair!!.private, findPubKey
                                        )
                                        
                                        if (sharedSecret != null) {
                                            // 8. 派生AES密钥
                                            val infoBytes = (context.packageName + sessionId!!).toByteArray(Charsets.UTF_8)
                                            shareKey = FindDeviceCryptoUtils.deriveAESKey(sharedSecret, infoBytes)
                                            
                                            if (shareKey != null) {
                                                LogUtil.i(TAG, "密钥交换成功，sessionId: ${sessionId.toString()}")
                                                callback.onSuccess("密钥交换成功，sessionId: ${sessionId.toString()}")
                                            } else {
                                                callback.onError("派生AES密钥失败")
                                            }
                                        } else {
                                            callback.onError("生成共享密钥失败")
                                        }
                                    } else {
                                        callback.onError("还原查找APP公钥失败")
                                    }
                                } else {
                                    callback.onError("获取查找APP公钥或sessionId失败")
                                }
                            } else {
                                // 错误码处理
                                val errorMessage = handleAidlErrorCode(code, message)
                                callback.onError("交换公钥失败: $errorMessage")
                            }
                        }
                    } catch (e: Exception) {
                        // Besides JSON errors, this catches the IllegalArgumentException that
                        // Base64.decode throws on malformed input, so a bad key string becomes an
                        // error callback instead of an exception on the callback thread.
                        LogUtil.e("${TAG}解析交换公钥结果失败", e)
                        callback.onError("解析结果失败: ${e.message}")
                    }
                }
            })
        } catch (e: RemoteException) {
            // Only RemoteException from the outgoing binder call is caught here. It means the
            // transaction itself failed.
            LogUtil.e("${TAG}交换公钥失败", e)
            callback.onError("交换公钥失败: ${e.message}")
        }
    }

    /**
     * 获取查找设备状态
     * @param callback 回调接口
     * @param shouldGuideUser 当查找功能未开启时，是否引导用户开启，默认为true（开启引导）
     */
    fun getFindStatus(callback: FindDeviceAidlCallback, shouldGuideUser: Boolean = true) {
        // Asks the service whether find-device and offline finding are both switched on. Success
        // requires both fdIsOpen and fcsnIsOpen. Otherwise, with shouldGuideUser, the guide screen
        // is launched and callback is parked until handleActivityResult. Without it, callback gets
        // an error naming the missing switch. The success data is the raw reply Bundle, which
        // recheckFindStatus parses again.
        LogUtil.i(TAG, "getFindStatus")

        if (!isServiceConnected()) {
            callback.onError("查找设备服务未连接")
            return
        }

        try {
            // 获取查找状态无需加密参数，传递空的Bundle
            val inputBundle = Bundle()
            
            // 调用AIDL接口
            findForExternalService?.getFindStatus(inputBundle, object : FindResultCallback.Stub() {
                override fun onResult(result: Bundle) {
                    LogUtil.i(TAG, "获取查找设备状态结果: $result")
                    
                    // 记录Bundle内容详情
                    logBundleContent("获取查找设备状态返回结果详情", result)

                    try {
                        // 解析返回结果，优先解析findResponse字段中的JSON
                        val findResponseStr = result.getString("findResponse")
                        if (findResponseStr != null) {
                            LogUtil.i(TAG, "查找APP返回JSON: $findResponseStr")
                            
                            val jsonResponse = JSONObject(findResponseStr)
                            val code = jsonResponse.optInt("code", -1)
                            val message = jsonResponse.optString("message", "")
                            
                            LogUtil.i(TAG, "解析JSON结果: code=$code, message=$message")
                            
                            if (code == 0) {
                                val dataStr = jsonResponse.optString("data", "")
                                LogUtil.i(TAG, "data字段内容: $dataStr")
                                
                                if (dataStr.isNotEmpty()) {
                                    try {
                                        val dataJson = JSONObject(dataStr)
                                        val fdIsSupport = dataJson.optBoolean("fdIsSupport", false)
                                        val fcsnIsSupport = dataJson.optBoolean("fcsnIsSupport", false)
                                        val needGetMasterKey = dataJson.optBoolean("needGetMasterKey", false)
                                        val fdIsOpen = dataJson.optBoolean("fdIsOpen", false)
                                        val fcsnIsOpen = dataJson.optBoolean("fcsnIsOpen", false)
                                        
                                        LogUtil.i(TAG, "查找状态解析: fdIsSupport=$fdIsSupport, fdIsOpen=$fdIsOpen, fcsnIsSupport=$fcsnIsSupport, fcsnIsOpen=$fcsnIsOpen, needGetMasterKey=$needGetMasterKey")
                                        
                                        // 检查查找功能是否已开启
                                        // 只有 fdIsOpen 和 fcsnIsOpen 都为 true 时，才认为已开启
                                        // 如果 fdIsOpen 为 false，说明查找功能未打开，需要引导用户开启
                                        // 如果 fdIsOpen 为 true 但 fcsnIsOpen 为 false，说明需要开启无网络定位
                                        if (fdIsOpen && fcsnIsOpen) {
                                            // The flags are rendered as readable multi-line text
                                            // for the success message. Callers that need the
                                            // values read them from the Bundle passed beside it.
                                            val statusInfo = "查找状态:\n" +
                                                "支持查找: $fdIsSupport\n" +
                                                "查找已开启: $fdIsOpen\n" +
                                                "支持离线查找: $fcsnIsSupport\n" +
                                                "离线查找已开启: $fcsnIsOpen\n" +
                                                "需要获取主密钥: $needGetMasterKey"
                                            
                                            LogUtil.i(TAG, "查找功能已全部开启")
                                            callback.onSuccess(statusInfo, result)
                                        } else {
                                            // 查找功能未开启，根据 shouldGuideUser 决定是否引导用户
                                            if (shouldGuideUser) {
                                                LogUtil.i(TAG, "需要引导用户开启查找功能: fdIsOpen=$fdIsOpen, fcsnIsOpen=$fcsnIsOpen")
                                                // 打开查找设备管理Activity
                                                openFindDeviceManageActivity(callback, fdIsOpen, fcsnIsOpen)
                                            } else {
                                                LogUtil.i(TAG, "查找功能未开启，但不引导用户: fdIsOpen=$fdIsOpen, fcsnIsOpen=$fcsnIsOpen")
                                                // 不引导用户，只返回错误信息
                                                val errorMessage = if (!fdIsOpen && !fcsnIsOpen) {
                                                    "请确认已在查找设备APP中打开查找设备功能"
                                                } else if (!fdIsOpen) {
                                                    "请确认已在查找设备APP中打开查找设备功能"
                                                } else {
                                                    "请确认已在查找设备APP中打开无网络定位功能"
                                                }
                                                // fdIsOpen false gives the find-device message
                                                // whatever fcsnIsOpen is. Only fdIsOpen true with
                                                // fcsnIsOpen false gives the offline-location
                                                // message. For example, fdIsOpen=true and
                                                // fcsnIsOpen=false yields 请确认已在查找设备APP中打开无网络定位功能.
                                                callback.onError(errorMessage)
                                            }
                                        }
                                    } catch (e: Exception) {
                                        LogUtil.e("${TAG}解析data字段失败", e)
                                        callback.onError("解析data字段失败: ${e.message}")
                                    }
                                } else {
                                    callback.onError("返回数据为空")
                                }
                            } else {
                                val errorMessage = handleAidlErrorCode(code, message)
                                callback.onError("获取查找设备状态失败: $errorMessage")
                            }
                        } else {
                            // 如果没有findResponse字段，可能是直接返回了Bundle内容，尝试直接解析
                            LogUtil.i(TAG, "未找到findResponse字段，尝试直接解析Bundle")
                            val code = result.getInt("code", -1)
                            val message = result.getString("message", "")
                            
                            LogUtil.i(TAG, "直接解析Bundle结果: code=$code, message=$message")
                            
                            if (code == 0) {
                                // In the flat shape the flags sit in a nested Bundle under data
                                // rather than in a JSON string. Missing flags read as false, so an
                                // empty data Bundle leads to the not-open branches.
                                val findStatusBundle = result.getBundle("data")
                                if (findStatusBundle != null) {
                                    val fdIsSupport = findStatusBundle.getBoolean("fdIsSupport", false)
                                    val fcsnIsSupport = findStatusBundle.getBoolean("fcsnIsSupport", false)
                                    val needGetMasterKey = findStatusBundle.getBoolean("needGetMasterKey", false)
                                    
                                    val statusInfo = "查找状态:\n" +
                                        "支持查找: $fdIsSupport\n" +
                                        "查找已开启: ${findStatusBundle.getBoolean("fdIsOpen", false)}\n" +
                                        "支持离线查找: $fcsnIsSupport\n" +
                                        "离线查找已开启: ${findStatusBundle.getBoolean("fcsnIsOpen", false)}\n" +
                                        "需要获取主密钥: $needGetMasterKey"
                                    
                                    val fdIsOpen = findStatusBundle.getBoolean("fdIsOpen", false)
                                    val fcsnIsOpen = findStatusBundle.getBoolean("fcsnIsOpen", false)
                                    // The same decision as the JSON path, written as a chain. Both
                                    // open succeeds. Otherwise the guide opens if allowed.
                                    // Otherwise the find-device message is used when fdIsOpen is
                                    // false, and the offline-location message when it is true.
                                    if (fdIsOpen && fcsnIsOpen) {
                                        callback.onSuccess(statusInfo, result)
                                    } else if (shouldGuideUser) {
                                        openFindDeviceManageActivity(callback, fdIsOpen, fcsnIsOpen)
                                    } else if (!fdIsOpen) {
                                        callback.onError("请确认已在查找设备APP中打开查找设备功能")
                                    } else {
                                        callback.onError("请确认已在查找设备APP中打开无网络定位功能")
                                    }
                                } else {
                                    callback.onError("返回数据为空")
                                }
                            } else {
                                val errorMessage = handleAidlErrorCode(code, message)
                                callback.onError("获取查找设备状态失败: $errorMessage")
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.e("${TAG}解析查找设备状态结果失败", e)
                        callback.onError("解析结果失败: ${e.message}")
                    }
                }
            })
        } catch (e: RemoteException) {
            LogUtil.e("${TAG}获取查找设备状态失败", e)
            callback.onError("获取查找设备状态失败: ${e.message}")
        }
    }

    /**
     * 打开查找设备引导页面，引导用户开启查找功能
     */
    private fun openFindDeviceManageActivity(callback: FindDeviceAidlCallback, fdIsOpen: Boolean, fcsnIsOpen: Boolean) {
        // Parks callback in findDeviceManageCallback before launching, so handleActivityResult can
        // answer it later. Each failure path here clears the field again and answers callback at
        // once, so a parked callback remains only when the guide screen was actually started.
        LogUtil.i(TAG, "openFindDeviceManageActivity - 引导用户开启查找功能: fdIsOpen=$fdIsOpen, fcsnIsOpen=$fcsnIsOpen")
        try {
            findDeviceManageCallback = callback
            // The foreground Activity is needed because startActivityForResult is an Activity
            // method and this manager holds only the application context. The result is delivered
            // to that Activity, which has to pass it to handleActivityResult.
            val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
            if (activity == null) {
                LogUtil.e(TAG, "Activity为空，无法启动查找设备管理页面")
                findDeviceManageCallback = null
                callback.onError("无法启动查找设备管理页面：Activity为空")
                return
            }

            // 根据未开启的功能选择引导文案
            val dialogTitle: String
            val dialogMessage: String
            // The dialog text names the first missing switch: find-device when fdIsOpen is false,
            // otherwise offline location.
            if (!fdIsOpen) {
                dialogTitle = "请开启查找功能"
                dialogMessage = "无网络定位依赖查找功能，请先开启。"
            } else {
                dialogTitle = "请开启无网络定位"
                dialogMessage = "使用此功能前，需要先开启无网络定位。"
            }

            // The dialog title, message and button labels travel as extras for the target screen
            // to show. setPackage restricts resolution to the find-device app.
            val intent = Intent("com.xiaomi.finddevice.OPEN_FIND_GUIDE")
            intent.setPackage(FIND_DEVICE_PACKAGE)
            intent.putExtra("dialogTitle", dialogTitle)
            intent.putExtra("dialogMessage", dialogMessage)
            intent.putExtra("dialogPositiveButton", "去开启")
            intent.putExtra("dialogNegativeButton", "取消")

            // resolveActivity guards startActivityForResult, which throws
            // ActivityNotFoundException when no screen handles the action.
            if (activity.packageManager.resolveActivity(intent, 0) != null) {
                // REQUEST_CODE_ENABLE_OFFLINE (1001) is the only request code handleActivityResult
                // reacts to.
                activity.startActivityForResult(intent, REQUEST_CODE_ENABLE_OFFLINE)
                LogUtil.i(TAG, "已启动查找功能引导页面，等待返回结果")
            } else {
                LogUtil.w("${TAG}找不到处理该Intent的Activity")
                findDeviceManageCallback = null
                callback.onError("无法打开查找设备设置页面，请确保查找APP已安装")
            }
        } catch (e: Exception) {
            LogUtil.e("${TAG}打开查找设备管理Activity失败", e)
            findDeviceManageCallback = null
            callback.onError("打开查找设备管理Activity失败: ${e.message}")
        }
    }

    /**
     * 执行AIDL前置流程（开启离线查找所需的前置步骤）
     * 包含：密钥交换、验证账号
     */
    fun executeAidlPreFlow(watchData: WatchData, callback: OfflineFindManager.OfflineFindCallback) {
        // Runs key exchange and then account verification, in that order because verifyAccount
        // refuses to run without sessionId and shareKey. It does not connect by itself:
        // connectService must have been called and onServiceConnected received first. Any failure
        // reaches callback.onError, prefixed with the step that failed when the exchange fails.
        LogUtil.i(TAG, "executeAidlPreFlow - 开始AIDL前置流程")
        
        // 0. 检查AIDL服务是否已连接
        if (!isServiceConnected()) {
            LogUtil.i(TAG, "AIDL服务未连接，需要先连接")
            // 这里不自动连接，由上层调用connectService
            callback.onError("AIDL服务未连接")
            return
        }
        
        // 1. 主动交换公钥
        exchangePublicKey(object : FindDeviceAidlCallback {
            // Verification starts only from this success branch, so an exchange error never
            // reaches verifyAccount.
            override fun onSuccess(message: String, data: Bundle?) {
                LogUtil.i(TAG, "交换公钥成功: $message")
                // 2. 验证账号
                verifyAccount(executeAidlPreFlowOnSuccess(callback))
            }
            
            override fun onError(error: String) {
                LogUtil.e(TAG, "交换公钥失败: $error")
                callback.onError("交换公钥失败: $error")
            }
        })
        
    }

    /**
     * 前置流程中账号验证结果的回调，转发给上层
     */
    private fun executeAidlPreFlowOnSuccess(callback: OfflineFindManager.OfflineFindCallback): FindDeviceAidlCallback {
        // Converts the account-check answer to the OfflineFindCallback form. The reply Bundle is
        // dropped and an empty map is passed instead.
        return object : FindDeviceAidlCallback {
            override fun onSuccess(message: String, data: Bundle?) {
                callback.onSuccess(message, emptyMap())
            }

            override fun onError(error: String) {
                callback.onError(error)
            }
        }
    }

    /**
     * 处理Activity返回结果
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的Intent数据
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 处理查找设备管理Activity的返回结果
        if (requestCode == REQUEST_CODE_ENABLE_OFFLINE) {
            // Only REQUEST_CODE_ENABLE_OFFLINE is handled. resultCode is logged but not used;
            // whether the user turned the switches on is learned by asking the service again. With
            // no parked findDeviceManageCallback there is nobody to answer, so the method returns.
            LogUtil.i(TAG, "收到查找设备管理Activity返回结果: requestCode=$requestCode, resultCode=$resultCode")

            val callback = findDeviceManageCallback
            if (callback == null) {
                LogUtil.w("${TAG}findDeviceManageCallback为空，无法处理返回结果")
                return
            }

            // 用户从设置页面返回，重新检查查找功能状态，判断用户是否开启了查找功能
            LogUtil.i("${TAG}重新检查查找状态，判断用户是否开启了查找功能")

            // 确保AIDL服务已连接
            if (!isServiceConnected()) {
                // The binding may have been dropped while the user was in the other app.
                // disconnectService first resets the flags and unbinds, then a fresh
                // connectService is made. On that path key exchange and account verification run
                // again before the status re-check.
                LogUtil.i(TAG, "AIDL服务未连接，先连接服务并重新执行前置流程")
                // 服务断开了，需要重新连接并执行前置流程
                disconnectService()
                // This replaces serviceConnectionCallback. A later drop of this new binding is
                // only logged by onServiceDisconnected below.
                connectService(object : ServiceConnectionCallback {
                    override fun onServiceConnected() {
                        LogUtil.i(TAG, "AIDL服务连接成功，开始重新执行前置流程")
                        recheckFindStatusAfterPreFlow(callback)
                    }
                    
                    override fun onServiceConnectionFailed() {
                        LogUtil.e(TAG, "AIDL服务连接失败")
                        // The parked callback is cleared before answering, so a later activity
                        // result with the same request code finds none and does not reply to it a
                        // second time.
                        findDeviceManageCallback = null
                        callback.onError("查找设备服务连接失败，请检查小米查找设备应用是否已安装")
                    }
                    
                    override fun onServiceDisconnected() {
                        LogUtil.d(TAG, "AIDL服务断开")
                    }
                })
                return
            }

            // 服务已连接，直接重新检查查找状态
            recheckFindStatus(callback)
        }
    }

    /**
     * 重新检查查找状态，已全部开启时继续开启配件查找流程
     */
    internal fun recheckFindStatus(callback: FindDeviceAidlCallback) {
        // Re-queries status with shouldGuideUser false, so a user who still has a switch off gets
        // an error instead of being sent to the guide again. It re-parses findResponse JSON from
        // the success Bundle; a reply in the flat shape has no such key and takes the 无法获取查找状态
        // path. When both switches are on, it hands over to startAccessoryFindFlow.
        getFindStatus(object : FindDeviceAidlCallback {
            override fun onSuccess(message: String, data: Bundle?) {
                LogUtil.i(TAG, "重新检查查找状态成功: $message")
                try {
                    val findResponseStr = data?.getString("findResponse")
                    if (findResponseStr != null) {
                        val jsonResponse = JSONObject(findResponseStr)
                        val code = jsonResponse.optInt("code", -1)
                        if (code == 0) {
                            val dataStr = jsonResponse.optString("data", "")
                            if (dataStr.isNotEmpty()) {
                                val dataJson = JSONObject(dataStr)
                                val fdIsOpen = dataJson.optBoolean("fdIsOpen", false)
                                val fcsnIsOpen = dataJson.optBoolean("fcsnIsOpen", false)
                                LogUtil.i(TAG, "重新检查查找状态: fdIsOpen=$fdIsOpen, fcsnIsOpen=$fcsnIsOpen")
                                if (fdIsOpen && fcsnIsOpen) {
                                    LogUtil.i(TAG, "查找功能已开启，可以继续后续流程")
                                    // Success is delivered to the parked findDeviceManageCallback,
                                    // not to the callback argument, which receives only errors
                                    // here. In handleActivityResult both are the same object. The
                                    // field is read and cleared before the flow starts, so a
                                    // repeated activity result returns early instead of starting
                                    // it twice.
                                    val manageCallback = findDeviceManageCallback
                                    findDeviceManageCallback = null
                                    startAccessoryFindFlow(manageCallback)
                                } else {
                                    LogUtil.w("${TAG}查找功能仍未开启: fdIsOpen=$fdIsOpen, fcsnIsOpen=$fcsnIsOpen")
                                    // Each failure branch below clears the parked callback before
                                    // answering, for the same reason as on the success path.
                                    findDeviceManageCallback = null
                                    val errorMessage = if (!fdIsOpen && !fcsnIsOpen) {
                                        "请确认已在查找设备APP中打开查找设备功能"
                                    } else if (!fdIsOpen) {
                                        "请确认已在查找设备APP中打开查找设备功能"
                                    } else if (!fcsnIsOpen) {
                                        "请确认已在查找设备APP中打开无网络定位功能"
                                    } else {
                                        "请确认已在查找设备APP中打开查找设备/无网络定位功能"
                                    }
                                    callback.onError(errorMessage)
                                }
                            } else {
                                LogUtil.w("${TAG}重新检查查找状态返回数据为空")
                                findDeviceManageCallback = null
                                callback.onError("无法获取查找状态")
                            }
                        } else {
                            val errorMsg = jsonResponse.optString("message", "未知错误")
                            LogUtil.e("${TAG}重新检查查找状态失败: code=$code, message=$errorMsg")
                            findDeviceManageCallback = null
                            callback.onError("检查查找状态失败: $errorMsg")
                        }
                    } else {
                        LogUtil.w("${TAG}重新检查查找状态返回Bundle中没有findResponse字段")
                        findDeviceManageCallback = null
                        callback.onError("无法获取查找状态")
                    }
                } catch (e: Exception) {
                    LogUtil.e("${TAG}解析重新检查查找状态结果失败", e)
                    findDeviceManageCallback = null
                    callback.onError("解析查找状态失败: ${e.message}")
                }
            }

            override fun onError(error: String) {
                LogUtil.e(TAG, "重新检查查找状态失败: $error")
                findDeviceManageCallback = null
                callback.onError(error)
            }
        }, false)
    }
    
    /**
     * 重新执行前置流程后检查查找状态
     */
    private fun recheckFindStatusAfterPreFlow(callback: FindDeviceAidlCallback) {
        // Used after a reconnect. It checks that a focused watch exists, then repeats
        // exchangePublicKey and verifyAccount before recheckFindStatus. Every failure clears
        // findDeviceManageCallback and answers callback, so no parked callback is left behind.
        LogUtil.i(TAG, "重新执行前置流程后检查查找状态")
        
        // 获取WatchData
        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
        if (activity == null) {
            LogUtil.e(TAG, "Activity为空，无法获取WatchData")
            findDeviceManageCallback = null
            callback.onError("无法获取设备信息")
            return
        }
        
        // The safe cast and the try turn an application of another class, a null user or a failing
        // getter into null, which the check below reports.
        val watchData = try {
            (activity.application as? BralalorApp)?.curUser?.focusWatch
        } catch (e: Exception) {
            LogUtil.e("${TAG}获取WatchData失败", e)
            null
        }
        
        if (watchData == null) {
            LogUtil.e(TAG, "无法获取WatchData")
            findDeviceManageCallback = null
            callback.onError("无法获取设备信息")
            return
        }
        
        // 重新执行前置流程
        exchangePublicKey(object : FindDeviceAidlCallback {
            override fun onSuccess(message: String, data: Bundle?) {
                LogUtil.i(TAG, "密钥交换成功: $message")
                // 验证账号
                verifyAccount(recheckFindStatusAfterPreFlowOnSuccess(this@FindDeviceAidlManager, callback))
            }
            
            override fun onError(error: String) {
                LogUtil.e(TAG, "密钥交换失败: $error")
                findDeviceManageCallback = null
                callback.onError("密钥交换失败: $error")
            }
        })
    }

    /**
     * 账号验证通过后重新检查查找状态的回调
     */
    private fun recheckFindStatusAfterPreFlowOnSuccess(manager: FindDeviceAidlManager, callback: FindDeviceAidlCallback): FindDeviceAidlCallback {
        // Factory for the verification answer. Its one call site passes this manager explicitly,
        // so the anonymous object can reach recheckFindStatus and clear the parked field on error.
        return object : FindDeviceAidlCallback {
            override fun onSuccess(message: String, data: Bundle?) {
                manager.recheckFindStatus(callback)
            }

            override fun onError(error: String) {
                manager.findDeviceManageCallback = null
                callback.onError(error)
            }
        }
    }
    
    /**
     * 开启配件查找流程
     */
    private fun startAccessoryFindFlow(callback: FindDeviceAidlCallback? = null) {
        // Final step once both switches are on. It requires a finished key exchange, announces the
        // start on the event bus, runs openAccessoryFind, and disconnects the service on each
        // outcome, including the missing-key guard. callback may be null, in which case the
        // outcome is only logged and counted.
        LogUtil.i(TAG, "startAccessoryFindFlow - 开始开启配件查找流程")

        if (sessionId == null || shareKey == null) {
            LogUtil.e(TAG,"密钥交换未完成，无法开启配件查找")
            disconnectService()// 必须断开aidl服务
            callback?.onError("密钥交换未完成，无法开启配件查找")
            return
        }
        // postOrderly on the "connect" channel delivers ConnectEvent messages in the order they
        // are posted. This one is sent before the remote call, so observers learn that opening has
        // begun.
        LiveEventBus.get("connect", ConnectEvent::class.java).postOrderly(
            ConnectEvent("com.evdevan.xun.action.offline.location.start.opening")
        )
        openAccessoryFind(object : FindDeviceAidlCallback {
            override fun onSuccess(message: String, data: Bundle?) {
                LogUtil.i(TAG, "开启配件查找成功: $message")
                // 埋点：开启离线查找成功
                try {
                    // Statistics need an Activity. Without a foreground one the event is skipped,
                    // and any exception from the helper is logged so it cannot stop the callback
                    // below.
                    val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
                    if (activity != null) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(activity, 189)
                    }
                } catch (e: Exception) {
                    LogUtil.e("${TAG}埋点异常", e)
                }
                // 5. 主动断开AIDL服务通道
                disconnectService()
                
                // 6. 回调上层
                val callbackData = data ?: Bundle()
                // 添加标识，表示这是配件查找的回调
                callbackData.putBoolean("accessoryFindCompleted", true)
                // data is the raw reply Bundle when present, otherwise a new one. The
                // accessoryFindCompleted flag added to it lets receivers tell this answer came
                // from the accessory-find flow.
                callback?.onSuccess(message, callbackData)
            }

            // After a timeout, openAccessoryFind has already disconnected. The second
            // disconnectService below finds isServiceBound false, so it only resets the fields
            // again.
            override fun onError(error: String) {
                LogUtil.e(TAG, "开启配件查找失败: $error")
                // 埋点：开启离线查找失败
                try {
                    val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
                    if (activity != null) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(activity, 190)
                    }
                } catch (e: Exception) {
                    LogUtil.e("${TAG}埋点异常", e)
                }
                // 错误也需要断开服务
                disconnectService()
                // 根据错误信息修改错误提示
                val errorMessage = if (isNetworkError(error)) {
                    // Errors that isNetworkError accepts are replaced with the localized
                    // R.string.no_signal_located text. For example, "开启查找设备功能失败: 网络异常" contains 网络
                    // and is replaced, while a result-code text such as 会话ID不存在，请重新进行密钥交换 passes
                    // through unchanged.
                    context.getString(R.string.no_signal_located)
                } else {
                    error
                }
                callback?.onError(errorMessage)
            }
        })
    }

    /**
     * 使用OfflineFindManager登录小米账号，成功后重新验证账号
     */
    private fun startXiaomiAccountLogin(callback: FindDeviceAidlCallback) {
        // Delegates login to OfflineFindManager on the foreground Activity. After a successful
        // login, verifyAccount runs again with the same callback, so the caller receives the
        // verification outcome rather than the login one. The need-login and need-open-find
        // signals are given empty bodies and have no effect here.
        LogUtil.i(TAG, "startXiaomiAccountLogin - 使用OfflineFindManager的登录方法")
        try {
            val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
            if (activity == null) {
                callback.onError("无法启动小米账号登录：Activity为空")
                return
            }
            OfflineFindManager.getInstance(context).startXiaomiAccountLogin(activity, object : OfflineFindManager.OfflineFindCallback {
                override fun onSuccess(message: String, data: Map<String, Any>?) {
                    LogUtil.i(TAG, "小米账号登录成功: $message")
                    LogUtil.i(TAG, "小米账号登录成功，重新验证账号")
                    verifyAccount(callback)
                }

                override fun onError(error: String) {
                    LogUtil.e(TAG, "小米账号登录失败: $error")
                    callback.onError("小米账号登录失败: $error")
                }

                override fun onNeedLoginXiaomiAccount() {
                }

                override fun onNeedOpenFindDevice() {
                }
            })
        } catch (e: Exception) {
            LogUtil.e("${TAG}启动小米账号登录失败", e)
            callback.onError("启动小米账号登录失败: ${e.message}")
        }
    }

    /**
     * 开启配件查找
     */
    fun openAccessoryFind(callback: FindDeviceAidlCallback) {
        // Sends the encrypted accessory description to the service and waits up to
        // OPEN_ACCESSORY_FIND_TIMEOUT_MS for the reply. The timeout is armed only after the cheap
        // checks pass, so early returns for no service, no focused watch or no MAC need no
        // cleanup. Each later failure cancels the timeout and disconnects. The reply and the
        // timeout race under the manager's lock, and only the first to arrive answers callback.
        LogUtil.i(TAG, "openAccessoryFind")

        if (!isServiceConnected()) {
            callback.onError("查找设备服务未连接")
            return
        }
        // 埋点：开始开启离线查找
        try {
            val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
            if (activity != null) {
                BaiDuStatCollect.onBaiDuStatHandlerById(activity, 188)
            }
        } catch (e: Exception) {
            LogUtil.e("${TAG}埋点异常", e)
        }

        try {
            // 1. 构造配件查找数据
            val watchData = mApp.curUser.focusWatch
            if (watchData == null) {
                callback.onError("请先选择设备")
                return
            }

            // An empty string from getDeviceMac means no MAC is known yet. The request is refused
            // before the timeout is armed.
            val deviceMac = OfflineFindManager.getInstance(context).getDeviceMac(watchData)
            if (deviceMac.isEmpty()) {
                callback.onError("未获取到设备MAC地址，请先获取设备信息")
                return
            }

            // 设置超时任务，防止长时间未回执（60秒）
            startOpenAccessoryFindTimeout(callback)

            val accessoryData = JSONObject()
            // 使用小米账号ID作为登录账号
            val loginAccountId = OfflineFindManager.getInstance(context).getXiaomiAccountUserId()
            LogUtil.i(TAG, "使用登录账号: $loginAccountId")
            // The accessory description carries the account id, a fixed accessoryType, the MAC as
            // edrAddress, the serial, an optional skuId, model and device names, and the watch eid
            // as uniDid.
            accessoryData.put("loginAccount", loginAccountId)
            accessoryData.put("accessoryType", "child_watch")
            accessoryData.put("edrAddress", deviceMac)
            accessoryData.put("sn", watchData.machSn?: "")

            // skuId is the part of machSn before the first slash, so "AB12/XYZ" gives "AB12". A
            // machSn without a slash, or a null one, gives an empty string, and then skuId is left
            // out of the JSON.
            val sequence = watchData.machSn?.let {
                if(it.contains("/")){
                    watchData.machSn?.substringBefore("/").toString()
                }else{
                    ""
                }
            }?:""
            if(sequence.isNotEmpty()){
                accessoryData.put("skuId", sequence)
            }
            // modelName here comes from the current watch config, whereas queryOfflineLocation
            // puts the nickname in that slot.
            accessoryData.put("modelName", mApp.curWatchConfigData.value_watch_name)
            accessoryData.put("deviceName", watchData.nickname?: "")

            accessoryData.put("uniDid", watchData.eid)

            LogUtil.i("开启查找 accessoryData = $accessoryData")

            // 2. 使用sessionId和AES密钥加密数据
            val accessoryDataStr = accessoryData.toString()
            // Encryption uses the key from exchangePublicKey. When no exchange has succeeded,
            // shareKey!! throws NullPointerException, and the general catch below cancels the
            // timeout, disconnects and reports it.
            val encryptResult = FindDeviceCryptoUtils.encryptData(
                accessoryDataStr.toByteArray(Charsets.UTF_8),
                shareKey!!
            )

            // A null result means encryption failed. The timeout armed above is cancelled and the
            // service disconnected before the error is reported.
            if (encryptResult == null) {
                // 加密失败也需要清理超时任务
                cancelOpenAccessoryFindTimeout()
                disconnectService()
                callback.onError("加密配件数据失败")
                return
            }

            val encryptedData = encryptResult.encryptedData
            val iv = encryptResult.iv


            // 3. 构造请求参数
            val businessRequest = JSONObject().apply {
                // The envelope has sessionId in plain form next to the Base64 IV and ciphertext.
                // verifyAccount and queryOfflineLocation use the same three keys.
                put("sessionId", sessionId!!)
                put("aes_iv", android.util.Base64.encodeToString(iv, android.util.Base64.NO_WRAP))
                put("encryptedData", android.util.Base64.encodeToString(encryptedData, android.util.Base64.NO_WRAP))
            }
            LogUtil.i("开启查找 businessRequest = $businessRequest")
            
            val requestBundle = Bundle().apply {
                putString("businessRequest", businessRequest.toString())
            }

            // 4. 调用AIDL接口
            findForExternalService?.openAccessoryFind(requestBundle, object : FindResultCallback.Stub() {
                override fun onResult(result: Bundle) {
                    LogUtil.i(TAG, "开启查找设备功能结果: $result")

                    // 检查是否已超时，如果已超时则忽略回调结果
                    val timedOut = synchronized(this@FindDeviceAidlManager) {
                        // Runs under the same lock as the timeout Runnable. If the timeout has not
                        // fired, the pending Runnable is removed and its field nulled, so a
                        // Runnable already taken off the queue finds the field null and returns.
                        // If it has fired, the flag is true and this late reply is dropped after
                        // disconnecting, because callback already got the timeout error.
                        if (!isOpenAccessoryFindTimeout) cancelOpenAccessoryFindTimeout()
                        isOpenAccessoryFindTimeout
                    }
                    if (timedOut) {
                        LogUtil.w(TAG, "开启配件查找已超时，忽略回调结果，断开服务")
                        disconnectService()
                        return
                    }

                    // 取消超时任务
                    cancelOpenAccessoryFindTimeout()

                    try {
                        // 处理返回结果，优先解析findResponse字段中的JSON
                        val findResponseStr = result.getString("findResponse")
                        if (findResponseStr != null) {
                            LogUtil.i(TAG, "查找APP返回JSON: $findResponseStr")

                            val jsonResponse = JSONObject(findResponseStr)
                            val code = jsonResponse.optInt("code", -1)
                            val message = jsonResponse.optString("message", "")

                            LogUtil.i(TAG, "解析JSON结果: code=$code, message=$message")

                            if (code == 0) {
                                // 成功，解析data字段
                                val dataStr = jsonResponse.optString("data", "")
                                LogUtil.i(TAG, "data字段内容: $dataStr")

                                if (dataStr.isNotEmpty()) {
                                    try {
                                        val dataJson = JSONObject(dataStr)
                                        // executeResult defaults to false and executeCode to -1,
                                        // so a data object missing them counts as a failure that
                                        // is not network-related.
                                        val executeResult = dataJson.optBoolean("executeResult", false)
                                        val executeCode = dataJson.optInt("executeCode", -1)
                                        
                                        LogUtil.i(TAG, "开启查找设备功能结果: executeResult=$executeResult, executeCode=$executeCode")
                                        
                                        if (executeResult) {
                                            callback.onSuccess("开启查找设备功能成功", result)
                                        } else {
                                            // executeResult为false时，检查executeCode是否为1101（网络异常）
                                            val errorMessage = if (isNetworkErrorCode(executeCode) || isNetworkErrorByCode(executeCode)) {
                                                // 1101 is the code both helper checks accept. It
                                                // becomes the localized R.string.no_signal_located
                                                // text, and any other executeCode becomes the fixed
                                                // failure text.
                                                context.getString(R.string.no_signal_located)
                                            } else {
                                                "开启查找设备功能失败: 执行结果失败"
                                            }
                                            callback.onError(errorMessage)
                                        }
                                    } catch (e: Exception) {
                                        LogUtil.e("${TAG}解析data字段失败", e)
                                        callback.onError("解析data字段失败: ${e.message}")
                                    }
                                } else {
                                    callback.onError("返回数据为空")
                                }
                            } else {
                                // 检查是否为网络错误
                                if (isNetworkError(message)) {
                                    // For a non-zero code, the message text decides. A
                                    // network-looking message gives the localized no-signal text;
                                    // anything else goes through handleAidlErrorCode, so code 205
                                    // gives 密钥已过期，请重新进行密钥交换 after the prefix.
                                    callback.onError(context.getString(R.string.no_signal_located))
                                } else {
                                    val errorMessage = handleAidlErrorCode(code, message)
                                    callback.onError("开启查找设备功能失败: $errorMessage")
                                }
                            }
                        } else {
                            // 如果没有findResponse字段，可能是直接返回了Bundle内容，尝试直接解析
                            LogUtil.i(TAG, "未找到findResponse字段，尝试直接解析Bundle")
                            val code = result.getInt("code", -1)
                            val message = result.getString("message", "")
                            
                            LogUtil.i(TAG, "直接解析Bundle结果: code=$code, message=$message")
                            
                            if (code == 0) {
                                // In the flat shape, executeResult sits directly in the reply
                                // Bundle rather than in a nested data object.
                                val dataBundle = result.getBoolean("executeResult", false)
                                if (dataBundle) {
                                    callback.onSuccess("开启查找设备功能成功", result)
                                } else {
                                    // executeResult为false时，检查executeCode是否为1101（网络异常）
                                    val executeCode = result.getInt("executeCode", -1)
                                    val errorMessage = if (isNetworkErrorCode(executeCode) || isNetworkErrorByCode(executeCode)) {
                                        context.getString(R.string.no_signal_located)
                                    } else {
                                        "开启查找设备功能失败: 执行结果失败"
                                    }
                                    callback.onError(errorMessage)
                                }
                            } else {
                                // 检查是否为网络错误
                                if (isNetworkError(message)) {
                                    callback.onError(context.getString(R.string.no_signal_located))
                                } else {
                                    val errorMessage = handleAidlErrorCode(code, message)
                                    callback.onError("开启查找设备功能失败: $errorMessage")
                                }
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.e("${TAG}解析开启查找设备功能结果失败", e)
                        callback.onError("解析结果失败: ${e.message}")
                    }
                }
            })
        } catch (e: RemoteException) {
            LogUtil.e("${TAG}开启查找设备功能失败", e)
            // RemoteException时也需要清理超时任务和断开服务
            cancelOpenAccessoryFindTimeout()
            // Once the timeout is armed, each exit has to cancel it and disconnect. Otherwise the
            // Runnable would fire later and send a second, timeout error to callback.
            disconnectService()
            callback.onError("开启查找设备功能失败")
        } catch (e: Exception) {
            LogUtil.e("${TAG}开启查找设备功能异常", e)
            // 其他异常也需要清理超时任务和断开服务
            cancelOpenAccessoryFindTimeout()
            disconnectService()
            callback.onError("开启查找设备功能异常: ${e.message}")
        }
    }
    
    /**
     * 启动开启配件查找超时任务
     * 超时未收到回执时，主动断开服务并调用失败回调
     */
    private fun startOpenAccessoryFindTimeout(callback: FindDeviceAidlCallback) {
        // 先取消之前的任务（如果存在）
        cancelOpenAccessoryFindTimeout()
        
        // 重置超时标志
        isOpenAccessoryFindTimeout = false
        
        // 创建新的超时任务
        val timeoutRunnable = Runnable {
            LogUtil.w(TAG, "开启配件查找超时（40秒），断开服务")
            
            // 标记为已超时
            synchronized(this@FindDeviceAidlManager) {
                // Only the first of the reply and this Runnable acts. If the field is already
                // null, the reply arrived and cancelled it, so the Runnable returns. Otherwise it
                // clears the field and sets isOpenAccessoryFindTimeout, which makes a late reply
                // return without answering. The disconnect and the error callback run outside the
                // lock, on the main thread that owns the Handler.
                if (openAccessoryFindTimeoutRunnable == null) return@Runnable
                openAccessoryFindTimeoutRunnable = null
                isOpenAccessoryFindTimeout = true
            }
            
            // 断开服务连接
            disconnectService()
            
            // 调用失败回调
            val errorMessage = context.getString(R.string.no_signal_located)
            callback.onError(errorMessage)
        }
        
        // 保存任务引用，用于后续取消
        openAccessoryFindTimeoutRunnable = timeoutRunnable
        
        // 启动超时任务
        handler.postDelayed(timeoutRunnable, OPEN_ACCESSORY_FIND_TIMEOUT_MS)
        // Waits 60*1000 = 60000 ms. Any earlier pending timeout was cancelled and the flag reset
        // before posting, so at most one timeout from this manager is pending.
        LogUtil.i(TAG, "启动openAccessoryFind超时任务，超时时间：${OPEN_ACCESSORY_FIND_TIMEOUT_MS}ms")
    }

    /**
     * 查询离线位置
     * 包含：构造请求参数、加密、调用AIDL接口、解析结果
     * 注意：必须在AIDL前置流程（密钥交换和账号验证）完成后调用
     */
    fun queryOfflineLocation(callback: FindDeviceAidlCallback) {
        // Like openAccessoryFind, it encrypts a JSON description of the focused watch and sends it
        // with sessionId. Unlike it, this method checks for a finished key exchange itself, arms
        // no timeout and does not disconnect. The reply is not interpreted here:
        // queryOfflineLocationCallback passes every reply Bundle to onSuccess whatever its code,
        // so callers must read the code and location from it.
        LogUtil.i(TAG, "queryOfflineLocation")

        // 0. 检查AIDL服务是否已连接
        if (!isServiceConnected()) {
            callback.onError("查找设备服务未连接")
            return
        }
        
        // 2. 检查是否已完成必要的密钥交换和账号验证
        if (sessionId == null || shareKey == null) {
            callback.onError("AIDL前置流程未完成，请先执行密钥交换和账号验证")
            return
        }
        
        try {

            // 3. 构造查询离线位置数据包
            val watchData = mApp.curUser.focusWatch
            if (watchData == null) {
                callback.onError("请先选择设备")
                return
            }
            
            // 检查设备MAC地址
            val deviceMac = OfflineFindManager.getInstance(context).getDeviceMac(watchData)
            if (deviceMac.isEmpty()) {
                callback.onError("设备MAC地址未获取，请先进入界面获取设备信息")
                return
            }
            
            val queryData = JSONObject()
            // 使用小米账号ID作为登录账号
            val loginAccountId = OfflineFindManager.getInstance(context).getXiaomiAccountUserId()
            LogUtil.i(TAG, "使用登录账号: $loginAccountId")
            queryData.put("loginAccount", loginAccountId)
            queryData.put("accessoryType", "child_watch")
            queryData.put("edrAddress", deviceMac)
            queryData.put("sn", watchData.machSn?: "")

            val sequence = watchData.machSn?.let {
                if(it.contains("/")){
                    watchData.machSn?.substringBefore("/").toString()
                }else{
                    ""
                }
            }?:""
            if(sequence.isNotEmpty()){
                queryData.put("skuId", sequence)
            }
            // modelName falls back to a fixed text when the nickname is null, and deviceName
            // carries the nickname as well.
            queryData.put("modelName", watchData.nickname?: "小米儿童手表")
            queryData.put("deviceName", watchData.nickname?: "")
            queryData.put("uniDid", watchData.eid)
            // coordinateType, sent as the number 1, is the only field this request adds to the
            // accessory description built by openAccessoryFind.
            queryData.put("coordinateType", 1)

            LogUtil.i(TAG, "查询离线位置请求参数 queryData : $queryData")

            // 4. 使用AES密钥加密数据包
            val queryDataStr = queryData.toString()
            val encryptResult = FindDeviceCryptoUtils.encryptData(
                queryDataStr.toByteArray(Charsets.UTF_8),
                shareKey!!
            )

            // Unlike in openAccessoryFind, a failed encryption here only reports the error and the
            // connection stays open.
            if (encryptResult == null) {
                callback.onError("加密查询数据失败")
                return
            }

            val encryptedData = encryptResult.encryptedData
            val iv = encryptResult.iv

            // 5. 构造请求参数
            val businessRequest = JSONObject().apply {
                put("sessionId", sessionId!!)
                put("aes_iv", android.util.Base64.encodeToString(iv, android.util.Base64.NO_WRAP))
                put("encryptedData", android.util.Base64.encodeToString(encryptedData, android.util.Base64.NO_WRAP))
            }

            LogUtil.i(TAG, "查询离线位置请求参数: $businessRequest")

            val requestBundle = Bundle().apply {
                putString("businessRequest", businessRequest.toString())
            }

            // 6. 调用AIDL接口
            findForExternalService?.queryOfflineLocation(requestBundle, queryOfflineLocationCallback(callback, this@FindDeviceAidlManager))
        } catch (e: RemoteException) {
            LogUtil.e("${TAG}查询离线位置失败", e)
            callback.onError("查询离线位置失败: ${e.message}")
        }
    }

    /**
     * 查询离线位置结果回调，将返回的Bundle交给上层处理
     */
    private fun queryOfflineLocationCallback(callback: FindDeviceAidlCallback, manager: FindDeviceAidlManager): FindResultCallback.Stub {
        return object : FindResultCallback.Stub() {
            /**
             * Logs the reply and forwards it unchanged. For a cross-process call this typically
             * runs on a binder thread, not the main thread.
             */
            override fun onResult(result: Bundle) {
                LogUtil.i(TAG, "查询离线位置结果: $result")
                manager.logBundleContent("查询离线位置返回结果详情", result)
                callback.onSuccess("查询离线位置完成", result)
            }
        }
    }

    /**
     * 验证账号
     */
    fun verifyAccount(callback: FindDeviceAidlCallback) {
        // Asks the service whether the account id from OfflineFindManager matches the signed-in
        // system account. The id is encrypted with shareKey under sessionId, so the key exchange
        // must have succeeded first. Success needs isLoginSystemAccount true and
        // isAccountSupportFind not false. A mismatch and an unsupported account give different
        // errors.
        LogUtil.i(TAG, "verifyAccount")

        if (!isServiceConnected()) {
            callback.onError("查找设备服务未连接")
            return
        }
        
        try {
            if (sessionId == null || shareKey == null) {
                callback.onError("请先完成密钥交换")
                return
            }
            // 1. 构造登录账号数据
            val loginAccountData = JSONObject().apply {
                // 使用小米账号ID作为登录账号
                val loginAccountId = OfflineFindManager.getInstance(context).getXiaomiAccountUserId()
                LogUtil.i(TAG, "使用登录账号: $loginAccountId")
                put("loginAccount", loginAccountId)
                // The payload is only the account id and the fixed accessoryType, encrypted and
                // wrapped in the same envelope as the other requests.
                put("accessoryType", "child_watch")
            }
            LogUtil.i(TAG, "验证账号  构造登录账号数据: $loginAccountData")


            // 2. 使用sessionId和AES密钥加密登录账号数据
            val loginAccountDataStr = loginAccountData.toString()
            val encryptResult = FindDeviceCryptoUtils.encryptData(
                loginAccountDataStr.toByteArray(Charsets.UTF_8),
                shareKey!!
            )
            
            if (encryptResult == null) {
                callback.onError("加密登录账号数据失败")
                return
            }
            
            val encryptedData = encryptResult.encryptedData
            val iv = encryptResult.iv


            LogUtil.i(TAG, "验证账号  加密后的数据长度: ${encryptedData.size}")

            // 3. 构造请求参数
            val businessRequest = JSONObject().apply {
                put("sessionId", sessionId!!) // 添加sessionId
                put("aes_iv", android.util.Base64.encodeToString(iv, android.util.Base64.NO_WRAP))
                put("encryptedData", android.util.Base64.encodeToString(encryptedData, android.util.Base64.NO_WRAP))
            }

            LogUtil.i(TAG, "验证账号  构造请求参数: $businessRequest")

            val requestBundle = Bundle().apply {
                putString("businessRequest", businessRequest.toString())
            }

            // 4. 调用AIDL接口
            findForExternalService?.verifyAccount(requestBundle, object : FindResultCallback.Stub() {
                override fun onResult(result: Bundle) {
                    LogUtil.i(TAG, "验证账号结果: $result")
                    
                    // 记录Bundle内容详情
                    logBundleContent("验证账号返回结果详情", result)

                    try {
                        // 优先解析findResponse字段中的JSON
                        val findResponseStr = result.getString("findResponse")
                        if (findResponseStr != null) {
                            LogUtil.i(TAG, "查找APP返回JSON: $findResponseStr")
                            
                            val jsonResponse = JSONObject(findResponseStr)
                            val code = jsonResponse.optInt("code", -1)
                            val message = jsonResponse.optString("message", "")
                            
                            LogUtil.i(TAG, "解析JSON结果: code=$code, message=$message")
                            
                            if (code == 0) {
                                // 成功，解析data字段
                                val dataStr = jsonResponse.optString("data", "")
                                LogUtil.i(TAG, "data字段内容: $dataStr")

                                if (dataStr.isNotEmpty()) {
                                    try {
                                        val dataJson = JSONObject(dataStr)
                                        val isLoginSystemAccount = dataJson.optBoolean("isLoginSystemAccount", false)
                                        // isAccountSupportFind defaults to true, so a reply
                                        // without the flag counts as supported, while a missing
                                        // isLoginSystemAccount counts as not signed in. For
                                        // example, {"isLoginSystemAccount":true} alone succeeds,
                                        // and {} fails with the mismatch message.
                                        val isAccountSupportFind = dataJson.optBoolean("isAccountSupportFind", true)
                                        
                                        LogUtil.i(TAG, "isLoginSystemAccount: $isLoginSystemAccount, isAccountSupportFind: $isAccountSupportFind")
                                        
                                        if (isLoginSystemAccount) {
                                            // 账号与系统账号一致，接下来才可以使用查找功能
                                            // 检查账号是否支持查找功能（排除海外账号）
                                            if (!isAccountSupportFind) {
                                                LogUtil.w("${TAG}账号不支持查找功能（可能是海外账号）")
                                                // A fixed English token rather than a sentence, so a
                                                // caller can compare the error string to tell this
                                                // case apart from the mismatch case.
                                                callback.onError("ACCOUNT_NOT_SUPPORT_FIND")
                                            } else {
                                                LogUtil.i(TAG,"系统账号已登录且支持查找功能")
                                                callback.onSuccess("系统账号已登录", result)
                                            }
                                        } else {
                                            LogUtil.i(TAG,"当前登录账号与系统账号不一致，需要关联系统账号")
                                            callback.onError("当前登录账号与系统账号不一致，请关联登录系统账号")
                                        }
                                    } catch (e: Exception) {
                                        LogUtil.e("${TAG}解析data字段失败", e)
                                        callback.onError("解析data字段失败: ${e.message}")
                                    }
                                } else {
                                    callback.onError("返回数据为空")
                                }
                            } else {
                                val errorMessage = handleAidlErrorCode(code, message)
                                callback.onError("检查系统账号登录状态失败: $errorMessage")
                            }
                        } else {
                            // 如果没有findResponse字段，可能是直接返回了Bundle内容，尝试直接解析
                            LogUtil.i(TAG, "未找到findResponse字段，尝试直接解析Bundle")
                            val code = result.getInt("code", -1)
                            val message = result.getString("message", "")
                            
                            LogUtil.i(TAG, "直接解析Bundle结果: code=$code, message=$message")
                            
                            if (code == 0) {
                                val isLoginSystemAccount = result.getBoolean("isLoginSystemAccount", false)
                                val isAccountSupportFind = result.getBoolean("isAccountSupportFind", true)
                                
                                if (isLoginSystemAccount) {
                                    // 账号与系统账号一致，接下来才可以使用查找功能
                                    // 检查账号是否支持查找功能（排除海外账号）
                                    if (!isAccountSupportFind) {
                                        LogUtil.w("${TAG}账号不支持查找功能（可能是海外账号）")
                                        callback.onError("ACCOUNT_NOT_SUPPORT_FIND")
                                    } else {
                                        LogUtil.i(TAG,"系统账号已登录且支持查找功能")
                                        callback.onSuccess("系统账号已登录", result)
                                    }
                                } else {
                                    LogUtil.i(TAG,"当前登录账号与系统账号不一致，需要关联系统账号")
                                    callback.onError("当前登录账号与系统账号不一致，请关联登录系统账号")
                                }
                            } else {
                                val errorMessage = handleAidlErrorCode(code, message)
                                callback.onError("检查系统账号登录状态失败: $errorMessage")
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.e("${TAG}解析检查系统账号登录状态结果失败", e)
                        callback.onError("解析结果失败: ${e.message}")
                    }
                }
            })

        }catch (e: Exception) {
            // This method catches every Exception, not only RemoteException. A failure while
            // building, encrypting or sending the payload therefore becomes an error callback.
            LogUtil.e("${TAG}检查系统账号登录状态失败", e)
            callback.onError("检查系统账号登录状态失败: ${e.message}")
        }
    }

    /**
     * 检查服务是否已连接
     */
    fun isServiceConnected(): Boolean {
        // Needs both the flag from onServiceConnected and a non-null proxy. After
        // onServiceDisconnected or disconnectService both are cleared, so each guarded request
        // fails fast with 查找设备服务未连接.
        return isServiceConnected && findForExternalService != null
    }

    /**
     * 记录Bundle内容详情，方便调试
     */
    private fun logBundleContent(title: String, bundle: Bundle) {
        LogUtil.i(TAG, "=== $title ===")
        // Walks the top level and one nested Bundle level. Deeper Bundles print through toString,
        // and byte arrays print as hex, such as "0a, ff". A null value falls to the else branch
        // and prints null for both type and value.
        bundle.keySet().forEach { key ->
            val value = bundle.get(key)
            when (value) {
                is Bundle -> {
                    LogUtil.i(TAG, "$key: Bundle = {")
                    value.keySet().forEach { innerKey ->
                        val innerValue = value.get(innerKey)
                        LogUtil.i(TAG, "  $innerKey: ${innerValue?.javaClass?.simpleName} = $innerValue")
                    }
                    LogUtil.i(TAG, "}")
                }
                is ByteArray -> {
                    LogUtil.i(TAG, "$key: ByteArray[${value.size}] = ${value.joinToString(", ") { String.format("%02x", it) }}")
                }
                is Long -> LogUtil.i(TAG, "$key: Long = $value")
                is Int -> LogUtil.i(TAG, "$key: Int = $value")
                is String -> LogUtil.i(TAG, "$key: String = $value")
                is Boolean -> LogUtil.i(TAG, "$key: Boolean = $value")
                is Double -> LogUtil.i(TAG, "$key: Double = $value")
                is Float -> LogUtil.i(TAG, "$key: Float = $value")
                else -> LogUtil.i(TAG, "$key: ${value?.javaClass?.simpleName} = $value")
            }
        }
        LogUtil.i(TAG, "=== $title 结束 ===")
    }


    /**
     * 处理AIDL接口返回的错误码
     * 
     * @param code 错误码
     * @param message 错误消息（可能为空）
     * @return 人性化的错误提示，如果是未知错误则返回"未知错误码"提示
     */
    internal fun handleAidlErrorCode(code: Int, message: String): String {
        // Maps each ResultCode to a fixed hint. Only 300 and 301 append the service message, and
        // an unknown code keeps both code and message. For example, 207 gives 没有找到对应的密钥，请重新进行密钥交换,
        // 300 with message "sn" gives 参数错误或缺失：sn, and 999 with an empty message gives 未知错误码 999：.
        return when (code) {
            // ========== 成功 ==========
            ResultCode.SUCCESS -> "操作成功"
            
            // ========== 通信相关错误（100-199） ==========
            ResultCode.AUTHENTICATION_FAILED -> "通信鉴权失败，请检查证书是否过期或签名是否正确"
            ResultCode.GET_CALLER_PACKAGE_NAME_FAILED -> "获取调用方包名失败"
            ResultCode.ACCOUNT_NOT_MATCH_SYSTEM_ACCOUNT -> "账号与系统账号不匹配，请重新登录小米账号"
            
            // ========== 业务相关错误（200-299） ==========
            ResultCode.SESSION_ID_NOT_EXIST -> "会话ID不存在，请重新进行密钥交换"
            ResultCode.KEY_GENERATION_FAILED -> "密钥生成失败，请重试"
            ResultCode.GENERATE_SHARED_SECRET_FAILED -> "生成共享密钥失败，请重试"
            ResultCode.DERIVE_AES_KEY_FAILED -> "派生AES密钥失败，请重试"
            ResultCode.KEY_EXPIRED -> "密钥已过期，请重新进行密钥交换"
            ResultCode.RESTORE_BUSINESS_PUBLIC_KEY_FAILED -> "还原业务公钥失败，请重试"
            ResultCode.NO_SUCH_KEY -> "没有找到对应的密钥，请重新进行密钥交换"
            ResultCode.ENCRYPTION_FAILED -> "加密失败，会话ID不匹配，请重新进行密钥交换"
            ResultCode.DECRYPTION_FAILED -> "解密失败，会话ID不匹配，请重新进行密钥交换"
            
            // ========== 数据相关错误（300-399） ==========
            ResultCode.PARAMETER_ERROR_OR_MISSING -> "参数错误或缺失：$message"
            ResultCode.DATA_GENERATION_FAILED -> "数据生成失败：$message"
            
            // ========== 未知错误 ==========
            else -> {
                // 未知错误码，返回包含错误码的提示信息
                "未知错误码 $code：$message"
            }
        }
    }
    
    /**
     * 判断错误信息是否为网络错误
     */
    private fun isNetworkError(error: String): Boolean {
        // Substring match on the error text, where lowercase only affects Latin letters. "Socket
        // closed" becomes "socket closed" and matches socket, and Chinese keywords such as 连接失败
        // match directly. One keyword is enough, so any message mentioning host or dns also counts
        // as a network error.
        val lowerError = error.lowercase()
        return lowerError.contains("网络") ||
                lowerError.contains("network") ||
                lowerError.contains("超时") ||
                lowerError.contains("timeout") ||
                lowerError.contains("连接失败") ||
                lowerError.contains("connection") ||
                lowerError.contains("操作超时") ||
                lowerError.contains("等待设备回执超时") ||
                lowerError.contains("网络异常") ||
                lowerError.contains("网络连接异常") ||
                lowerError.contains("socket") ||
                lowerError.contains("host") ||
                lowerError.contains("dns") ||
                (lowerError.contains("开启配件查找失败") && lowerError.contains("等待设备回执超时")) ||
                (lowerError.contains("开启查找设备功能失败") && lowerError.contains("等待设备回执超时"))
    }
    
    /**
     * 判断executeCode是否为网络错误码
     * @param executeCode 错误码
     * @return true表示是网络错误码
     */
    private fun isNetworkErrorCode(executeCode: Int): Boolean {
        // 1101表示网络异常
        return executeCode == 1101
    }

    /**
     * Performs the same comparison as isNetworkErrorCode. openAccessoryFind combines the two with
     * OR, so 1101 is the one executeCode either accepts.
     */
    private fun isNetworkErrorByCode(executeCode: Int): Boolean {
        return executeCode == 1101
    }
}
