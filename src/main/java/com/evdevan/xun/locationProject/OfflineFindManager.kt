/*
 * Coordinates a watch's no-network find feature: entry checks, Xiaomi account sign-in, enabling
 * and disabling, status and offline-location queries, and storage of device credentials. Results
 * go back through OfflineFindCallback. Server calls go through FindDeviceServiceManager. Enabling
 * and location queries first disconnect, reconnect and exchange keys with FindDeviceAidlManager,
 * then disconnect again when done. State is shared through the application's key-value store,
 * keyed by watch eid: offline status, account id and fid, the device DID/key/MAC triplet, and the
 * last offline location as JSON.
 */
package com.evdevan.xun.locationProject

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.blankj.utilcode.util.ActivityUtils
import com.welderex.wear.AccountHelper
import com.welderex.wear.AppConfig3
import com.welderex.wear.CoordinateConverter
import com.welderex.wear.LoginCleaner
import com.xiaomi.account.openauth.XiaomiOAuthResults
import com.xiaomi.account.openauth.XiaomiOAuthorize
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.login.bean.ThirdUser
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog
import com.evdevan.xun.utils.AndroidUtil
import com.evdevan.xun.utils.BaiDuStatCollect
import com.evdevan.xun.utils.LogUtil
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * 无网络定位功能管理器
 * 负责处理设备离线状态下的查找定位功能：开启、关闭、查询等
 */
class OfflineFindManager private constructor(internal val context: Context) {
    
    companion object {
        /**
         * Error logs below append their message text directly to TAG with no separator, while info
         * logs pass TAG as a separate argument.
         */
        private const val TAG = "OfflineFindManager"
        
        // 查找设备包名和Action
        private const val FIND_DEVICE_PACKAGE = "com.xiaomi.finddevice"
        private const val OPEN_FIND_ACTION = "com.xiaomi.finddevice.OPEN_FIND_AND_OFFLINEFIND"
        
        // Request Code
        private const val REQUEST_CODE_ENABLE_OFFLINE = 1001
        
        // 配件类型
        private const val ACCESSORY_TYPE = "imi_baby_watch"
        
        /**
         * Volatile so that a thread which skips the lock in getInstance still sees a fully
         * assigned instance written by another thread.
         */
        @Volatile
        private var INSTANCE: OfflineFindManager? = null
        
        /**
         * Double-checked locking: the unlocked read serves the common case, and the second read
         * inside synchronized stops two first callers from each building a manager. Only the first
         * caller's context is ever used; context arguments passed on later calls are ignored.
         */
        fun getInstance(context: Context): OfflineFindManager {
            return INSTANCE ?: synchronized(this) {
                // The application context is what gets stored, so the singleton never holds on to
                // an Activity passed in by a caller.
                INSTANCE ?: OfflineFindManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
    
    /**
     * Construction throws ClassCastException unless the Application is BralalorApp.
     */
    internal val mApp = context.applicationContext as BralalorApp
    /**
     * Both collaborators are fetched once, when the singleton is built, using the application
     * context.
     */
    private val findDeviceServiceManager: FindDeviceServiceManager = FindDeviceServiceManager.getInstance(context)
    /**
     * Every AIDL flow in this class shares this one connection, which is why those flows start
     * with disconnectService before connecting again.
     */
    internal val findDeviceAidlManager: FindDeviceAidlManager = FindDeviceAidlManager.getInstance(context)
    
    /**
     * 检查离线查找功能的进入条件
     */
    fun checkEntryConditions(watchData: WatchData, callback: OfflineFindCallback) {
        // The four conditions run in order, and the first one that fails reports onError and
        // stops, so callers get exactly one callback, delivered synchronously. Only the account
        // stage can end in onNeedLoginXiaomiAccount, onNeedOpenFindDevice or onSuccess.
        LogUtil.i(TAG, "checkEntryConditions")
        
        // 条件1: 当前登录账号为管理员账号
        if (!mApp.isMeAdmin(watchData)) {
            callback.onError("仅支持管理员操作")
            return
        }
        
        // 条件2: App运行在小米系统上
        if (!AndroidUtil.isMIUI(mApp)) {
            callback.onError("非小米手机无法使用离线定位功能")
            return
        }
        
        // 条件3: 设备在线
        val eid = watchData.eid
        if (!isDeviceOnline(eid)) {
            callback.onError("设备离线无法开启")
            return
        }
        
        // 条件4: 检查小米账号登录状态
        checkXiaomiAccountStatus(callback)
    }
    
    /**
     * 检查小米账号登录状态
     */
    private fun checkXiaomiAccountStatus(callback: OfflineFindCallback) {
        // Any login type other than 1, including unknown values, asks the caller to sign in, and
        // the remaining checks are not run until the caller starts the chain again.
        LogUtil.i(TAG, "checkXiaomiAccountStatus")
        
        // 检查当前登录的账号类型
        val loginType = AccountHelper.getLoginType(mApp)
        LogUtil.i(TAG, "当前登录账号类型: $loginType")
        
        // 如果当前登录的不是小米账号，需要登录小米账号
        if (loginType != 1) { // 1 表示小米账号
            LogUtil.i(TAG, "当前登录的不是小米账号，需要登录小米账号")
            callback.onNeedLoginXiaomiAccount()
            return
        }
        
        // 小米账号已登录，检查系统账号状态
        checkSystemAccountLoginStatus(callback)
    }
    
    /**
     * 检查系统账号登录状态
     */
    private fun checkSystemAccountLoginStatus(callback: OfflineFindCallback) {
        // Runs no check of its own and passes the same callback straight on to
        // checkFindDeviceStatus.
        LogUtil.i(TAG, "checkSystemAccountLoginStatus")
        
        // 调用查找服务检查查找状态
        checkFindDeviceStatus(callback)
    }
    
    /**
     * 检查查找服务状态
     */
    private fun checkFindDeviceStatus(callback: OfflineFindCallback) {
        LogUtil.i(TAG, "checkFindDeviceStatus")
        
        // 目前使用模拟的查找APP状态
        val mockAppStatus = mapOf(
            "fdIsSupport" to true,
            "fdIsOpen" to true,
            "fcsnIsSupport" to true,
            "fcsnIsOpen" to true,
            "needGetMasterKey" to false
        )
        
        LogUtil.i(TAG, "模拟查找APP状态: $mockAppStatus")
        
        // 检查无网络定位功能状态
        val fcsnIsSupport = mockAppStatus["fcsnIsSupport"] as? Boolean ?: false
        val fcsnIsOpen = mockAppStatus["fcsnIsOpen"] as? Boolean ?: false
        
        // Support is checked before the open flag, so an unsupported feature reports onError even
        // when the open flag is true.
        if (!fcsnIsSupport) {
            callback.onError("设备不支持无网络定位功能")
            return
        }
        
        if (!fcsnIsOpen) {
            // 无网络定位未开启，需要引导用户开启
            LogUtil.i(TAG, "无网络定位未开启，需要引导用户开启")
            callback.onNeedOpenFindDevice()
            return
        }
        
        // 无网络定位已开启，可以进行查找操作
        LogUtil.i(TAG, "离线查找功能检查完成，状态正常")
        callback.onSuccess("无网络定位功能检查完成，状态正常")
    }
    
    /**
     * 鉴权完成后检查查找服务状态
     */
    private fun checkFindDeviceStatusAfterAuth(callback: OfflineFindCallback) {
        // Stops with onError when the current user has no focused watch. Otherwise it runs
        // checkFindDeviceStatus through a wrapper that forwards each of the four callbacks
        // unchanged.
        LogUtil.i(TAG, "checkFindDeviceStatusAfterAuth")
        
        if (mApp.getCurUser().getFocusWatch() == null) {
            callback.onError("请先选择设备")
            return
        }
        
        checkFindDeviceStatus(object : OfflineFindCallback {
            override fun onSuccess(message: String, data: Map<String, Any>?) {
                callback.onSuccess(message, data)
            }
            
            override fun onError(error: String) {
                callback.onError(error)
            }
            
            override fun onNeedLoginXiaomiAccount() {
                callback.onNeedLoginXiaomiAccount()
            }
            
            override fun onNeedOpenFindDevice() {
                callback.onNeedOpenFindDevice()
            }
        })
    }
    
    /**
     * 启动小米账号登录
     */
    fun startXiaomiAccountLogin(activity: Activity, callback: OfflineFindCallback) {
        // The try only covers exceptions thrown while LoginCleaner.startLogin itself runs;
        // failures reported later arrive through onFailure.
        LogUtil.i(TAG, "startXiaomiAccountLogin - 只进行OAuth认证，不触发完整登录")
        
        // 只进行小米账号OAuth认证，不触发我们后台的完整登录
        try {
            LoginCleaner.startLogin(activity, object : LoginCleaner.Callback {

                // The account id is stored before authenticateWithFindService reports success.
                // Anything the caller runs from its onSuccess therefore already sees that id
                // through getXiaomiAccountUserId. One example is AssociateAccountCallback running
                // ensureOfflineClosedThen again.
                override fun onSuccess(thirdUser: ThirdUser) {
                    LogUtil.i(TAG, "小米账号OAuth认证成功，返回到业务逻辑")
                    // 存储小米账号的userId，供后续使用
                    storeFindAccountUserId(thirdUser)
                    // 认证完成后，直接调用查找服务鉴权
                    authenticateWithFindService(thirdUser, callback)
                }
                
                override fun onFailure(e: Exception) {
                    LogUtil.e("${TAG}小米账号OAuth认证失败", e)
                    callback.onError("小米账号认证失败: ${e.message}")
                }
            })
        } catch (e: Exception) {
            LogUtil.e("${TAG}启动小米账号OAuth认证失败", e)
            callback.onError("启动小米账号认证失败: ${e.message}")
        }
    }
    
    /**
     * 调用查找服务鉴权
     */
    internal fun authenticateWithFindService(thirdUser: ThirdUser, callback: OfflineFindCallback) {
        // No find service is contacted: success is reported synchronously with a map built from
        // the ThirdUser fields. unionId takes nickname, openId takes openId and nickname takes
        // avatarUrl, matching how the sign-in paths fill those fields. The catch only sees
        // exceptions thrown while building that map or inside the caller's onSuccess.
        LogUtil.i(TAG, "authenticateWithFindService: ${thirdUser.avatarUrl}")
        try {
            // 只进行了OAuth认证，直接返回认证成功的结果
            LogUtil.i(TAG, "小米账号OAuth认证完成，返回成功")
            callback.onSuccess("小米账号OAuth认证成功", mapOf(
                "unionId" to thirdUser.nickname,
                "openId" to thirdUser.openId,
                "nickname" to thirdUser.avatarUrl
            ))
        } catch (e: Exception) {
            LogUtil.e("${TAG}调用查找服务鉴权失败", e)
            callback.onError("调用查找服务鉴权失败: ${e.message}")
        }
    }
    
    /**
     * 启动系统账号登录
     */
    fun startSystemAccountLogin(activity: Activity, callback: OfflineFindCallback) {
        // Forces the system-account OAuth flow, then, on a worker thread, reads the token and
        // calls the openidV2 and profile open APIs one after the other. It requires the token plus
        // at least one of openId or userId. On success it stores the account id and continues with
        // checkAccountSupportFind; every outcome from the worker reaches the callback on the main
        // looper.
        LogUtil.i(TAG, "startSystemAccountLogin - 只进行OAuth认证，不触发完整登录")
        
        // 只进行系统账号OAuth认证，不触发我们后台的完整登录
        try {
            val appId = AppConfig3.XIAOMI_APP_ID
            val oauth = XiaomiOAuthorize()
            val callback2 = oauth.setAppId(appId)
                .setRedirectUrl("http://redirect.example")
                .setUseSystemAccountLogin(true) // 强制使用系统账号登录
                .setScope(intArrayOf(1, 16001))
                .startGetAccessToken(activity)
            
            // 在后台线程处理OAuth结果
            val executor = Executors.newSingleThreadExecutor()
            // The OAuth result is read inside this task rather than on the calling thread. Any
            // exception while reading or casting it lands in the task's outer catch, which posts
            // onError.
            executor.execute {
                try {
                    val oauthResults = callback2.result as XiaomiOAuthResults
                    val accessToken = oauthResults.accessToken
                    val macKey = oauthResults.macKey
                    val macAlgorithm = oauthResults.macAlgorithm
                    
                    LogUtil.i(TAG, "系统账号OAuth认证成功，获取到accessToken")
                    
                    // 获取openId
                    var openId: String? = null
                    // A failed openId lookup, or a response without a data object, is only logged
                    // and leaves openId null. The profile call still runs, and the check further
                    // down decides whether enough was obtained.
                    try {
                        val oauth2 = XiaomiOAuthorize()
                        val openApiResponse = oauth2.callOpenApi(activity, appId, "/user/openidV2", 
                            accessToken, macKey, macAlgorithm).result as String
                        val openApiResponseJson = JSONObject(openApiResponse)
                        if (openApiResponseJson.has("data")) {
                            val dataObj = openApiResponseJson.getJSONObject("data")
                            openId = dataObj.optString("openId", null)
                        } else {
                            LogUtil.w("${TAG}获取openId响应中没有data字段: $openApiResponse")
                        }
                    } catch (e: Exception) {
                        LogUtil.e("${TAG}获取openId失败", e)
                    }
                    
                    // 获取用户信息
                    var userId: String? = null
                    var nickname: String? = null
                    // Like the openId lookup, a failure here only leaves userId and nickname null
                    // and does not end the task.
                    try {
                        val oauth3 = XiaomiOAuthorize()
                        val profileResponse = oauth3.callOpenApi(activity, appId, "/user/profile", 
                            accessToken, macKey, macAlgorithm).result as String
                        val profileResponseJson = JSONObject(profileResponse)
                        if (profileResponseJson.has("data")) {
                            val dataObj = profileResponseJson.getJSONObject("data")
                            userId = dataObj.optString("userId", null)
                            nickname = dataObj.optString("miliaoNick", null)
                        } else {
                            LogUtil.w("${TAG}获取用户信息响应中没有data字段: $profileResponse")
                        }
                    } catch (e: Exception) {
                        LogUtil.e("${TAG}获取用户信息失败", e)
                    }
                    
                    // 验证必要信息是否获取到
                    if (accessToken.isNullOrEmpty() || (openId.isNullOrEmpty() && userId.isNullOrEmpty())) {
                        // The token must be non-empty and at least one id must be present: token
                        // "t" with openId null and userId "42" passes, while null openId with
                        // empty userId fails. return@execute then leaves only this task, after
                        // posting onError.
                        LogUtil.e(TAG, "系统账号OAuth认证失败: 无法获取必要的用户信息")
                        Handler(Looper.getMainLooper()).post {
                            callback.onError("系统账号认证失败: 无法获取用户信息")
                        }
                        return@execute
                    }
                    
                    // 创建ThirdUser对象
                    val thirdUser = ThirdUser().apply {
                        // Fields use the layout that authenticateWithFindService reads: userId
                        // goes into nickname and the profile nickname into avatarUrl. With userId
                        // null, nickname becomes empty and storeFindAccountUserId falls back to
                        // openId. checkAccountSupportFind below is then called from this executor
                        // thread and posts its own results to the main looper.
                        this.openId = openId ?: ""
                        this.nickname = userId ?: ""
                        this.avatarUrl = nickname ?: ""
                        this.accessToken = accessToken
                    }
                    
                    // 存储小米账号的userId，供后续使用
                    storeFindAccountUserId(thirdUser)
                    
                    // 认证完成后，直接检查账号是否支持查找功能
                    checkAccountSupportFind(activity, callback)
                    
                } catch (e: Exception) {
                    LogUtil.e("${TAG}系统账号OAuth认证失败", e)
                    Handler(Looper.getMainLooper()).post {
                        callback.onError("系统账号认证失败: ${e.message}")
                    }
                }
            }
            // shutdown lets the task already submitted run to the end and then lets the thread
            // exit; no further tasks can be queued on it.
            executor.shutdown()
        } catch (e: Exception) {
            // This catch only sees failures while configuring OAuth or starting the token request
            // on the calling thread, and it reports them directly without posting.
            LogUtil.e("${TAG}启动系统账号OAuth认证失败", e)
            callback.onError("启动系统账号认证失败: ${e.message}")
        }
    }
    
    /**
     * 检查当前登录的小米账号是否支持查找功能
     * @param activity 当前Activity
     * @param callback 检查结果回调
     */
    private fun checkAccountSupportFind(activity: Activity, callback: OfflineFindCallback) {
        // Resets the shared AIDL connection, reconnects and exchanges public keys, and only then
        // asks FindServiceBusinessAgent whether the account supports find. Success carries the
        // message "account_support_find" with a Boolean under supportFind, so callers tell this
        // result apart by its message. Errors at each stage are posted to the main looper.
        LogUtil.i(TAG, "checkAccountSupportFind - 检查账号是否支持查找功能")
        
        // 重置AIDL连接状态，确保可以重新连接
        findDeviceAidlManager.disconnectService()
        
        // 连接AIDL服务进行密钥交换
        findDeviceAidlManager.connectService(object : FindDeviceAidlManager.ServiceConnectionCallback {
            override fun onServiceConnected() {
                LogUtil.i(TAG, "AIDL服务连接成功，开始检查账号是否支持查找功能")
                
                // 执行密钥交换
                findDeviceAidlManager.exchangePublicKey(object : FindDeviceAidlManager.KeyExchangeCallback {
                    override fun onKeyExchangeSuccess() {
                        LogUtil.i(TAG, "密钥交换成功，开始检查账号权限")
                        
                        // 使用FindServiceBusinessAgent检查账号权限
                        FindServiceBusinessAgent.checkAccountSupportFind(object : FindServiceBusinessAgent.AccountCheckCallback {
                            override fun onSuccess(supportFind: Boolean) {
                                LogUtil.i(TAG, "账号检查完成: supportFind=$supportFind")
                                
                                Handler(Looper.getMainLooper()).post {
                                    // 直接传递布尔值作为返回参数
                                    callback.onSuccess("account_support_find", mapOf("supportFind" to supportFind))
                                }
                            }
                            
                            override fun onError(error: String) {
                                LogUtil.e(TAG, "账号检查失败: $error")
                                Handler(Looper.getMainLooper()).post {
                                    callback.onError("账号检查失败: $error")
                                }
                            }
                        })
                    }
                    
                    override fun onKeyExchangeError(error: String) {
                        LogUtil.e(TAG, "密钥交换失败: $error")
                        Handler(Looper.getMainLooper()).post {
                            callback.onError("密钥交换失败: $error")
                        }
                    }
                })
            }
            
            override fun onServiceConnectionFailed() {
                LogUtil.e(TAG, "AIDL服务连接失败")
                Handler(Looper.getMainLooper()).post {
                    callback.onError("AIDL服务连接失败")
                }
            }
            
            // Only logged: a disconnect at this point produces no callback.
            override fun onServiceDisconnected() {
                LogUtil.d(TAG, "AIDL服务断开")
            }
        })
    }
    
    /**
     * 开启离线查找功能（先执行AIDL前置流程）
     */
    fun openOfflineFind(watchData: WatchData, callback: OfflineFindCallback, 
                       onStartOpening: (() -> Unit)? = null) {
        // Enabling always starts with the AIDL pre-flow. Both branches then save the fid when one
        // can be extracted, set local status "1", save the account id and report status "1" to the
        // server. The fid has to be saved first because reportOfflineStatusToServer reads it back
        // from storage rather than taking it as an argument.
        LogUtil.i(TAG, "openOfflineFind")
        
        // 先执行AIDL前置流程
        executeAidlPreFlowForOpen(callback) { data: Bundle? ->
            // 如果data中标记了配件查找已完成，说明已经在handleActivityResult中完成了
            if (data != null && data.getBoolean("accessoryFindCompleted", false)) {
                // Reached when the Bundle carries accessoryFindCompleted=true: the fid comes from
                // that Bundle and openAccessoryFind is skipped.
                LogUtil.i(TAG, "配件查找已在handleActivityResult中完成，直接处理后续流程")
                
                // 保存findFid（用于后续关闭操作）
                try {
                    val fid = extractFindFid(data)
                    if (!fid.isNullOrEmpty()) {
                        // Per-watch status keys append their suffix directly to the eid with no
                        // separator: eid "E1" gives "E1offline_location_fid".
                        mApp.setValue("${watchData.eid}offline_location_fid", fid)
                    }
                } catch (e: Exception) {
                    LogUtil.e("${TAG}解析findFid失败", e)
                }
                
                // 更新离线定位状态为开启
                mApp.setValue("${watchData.eid}offline_location_status", "1")
                
                // 保存关联账号ID
                val xiaomiAccountUserId = getXiaomiAccountUserId()
                // The id is the current one from getXiaomiAccountUserId; an empty result leaves
                // any previously stored id in place.
                if (xiaomiAccountUserId.isNotEmpty()) {
                    mApp.setValue("${watchData.eid}offline_location_mid", xiaomiAccountUserId)
                    LogUtil.i(TAG, "保存关联账号ID: $xiaomiAccountUserId")
                }
                
                // 上报离线定位状态到服务器
                reportOfflineStatusToServer(watchData, "1", callback)
            } else {
                LogUtil.i(TAG, "AIDL前置流程完成，查找状态已开启，开始开启查找功能")
                
                // 通知前端AIDL流程已完成，可以显示进度指示器
                onStartOpening?.invoke()
                
                findDeviceAidlManager.openAccessoryFind(object : FindDeviceAidlManager.AccessoryFindCallback {
                    override fun onSuccess(message: String, data: Bundle?) {
                        LogUtil.i(TAG, "开启离线查找功能成功: $message")
                        
                        // 保存findFid（用于后续关闭操作）
                        try {
                            // data may be null here; extractFindFid then returns null and no fid
                            // is written. The report below then sends whatever fid was stored
                            // earlier, or an empty string.
                            val fid = extractFindFid(data)
                            if (!fid.isNullOrEmpty()) {
                                mApp.setValue("${watchData.eid}offline_location_fid", fid)
                            }
                        } catch (e: Exception) {
                            LogUtil.e("${TAG}解析findFid失败", e)
                        }
                        
                        // 保存关联账号ID
                        val xiaomiAccountUserId = getXiaomiAccountUserId()
                        if (xiaomiAccountUserId.isNotEmpty()) {
                            mApp.setValue("${watchData.eid}offline_location_mid", xiaomiAccountUserId)
                            LogUtil.i(TAG, "保存关联账号ID: $xiaomiAccountUserId")
                        }
                        
                        // 更新离线定位状态为开启
                        mApp.setValue("${watchData.eid}offline_location_status", "1")
                        
                        // 上报离线定位状态到服务器
                        reportOfflineStatusToServer(watchData, "1", callback)
                    }
                    
                    override fun onError(error: String) {
                        LogUtil.e(TAG, "开启离线查找功能失败: $error")
                        // 失败也需要断开连接
                        findDeviceAidlManager.disconnectService()
                        callback.onError("开启查找功能失败: $error")
                    }
                })
            }
        }
    }
    
    /**
     * 直接关闭已开启的离线查找功能（不重新走开启流程）
     */
    fun closeOfflineFindDirectly(watchData: WatchData, callback: OfflineFindCallback) {
        // Sends the close request even when local status is not "1". The account id comes from the
        // per-watch store, falling back to the current account; the fid may be empty, and an empty
        // MAC is sent as null. Only a server success sets local status to "0"; on error it is left
        // unchanged.
        LogUtil.i(TAG, "closeOfflineFindDirectly")
        
        // 1) 获取本地离线定位状态Key
        val statusKey = "${watchData.eid}offline_location_status"
        val locStatus = mApp.getStringValue(statusKey, "0")
        if (locStatus != "1") {
            LogUtil.i(TAG, "本地状态非开启，仍尝试关闭请求: $statusKey=$locStatus")
        }
        
        // 2) 从本地存储读取关联账号ID（为空则使用当前小米账号ID）
        val storedMid = mApp.getStringValue("${watchData.eid}offline_location_mid", "")
        val mid = if (storedMid.isEmpty()) getXiaomiAccountUserId() else storedMid
        
        // 3) 从本地存储读取findFid
        val fid = mApp.getStringValue("${watchData.eid}offline_location_fid", "")
        
        // 4) 获取设备MAC地址（可选）
        val mac = getDeviceMac(watchData)
        
        // 5) 上报关闭状态，指定要关闭的MID和MAC
        findDeviceServiceManager.changeOfflineStatus(
            eid = watchData.eid,
            familyId = watchData.familyId,
            mid = mid,
            status = "0",
            fid = fid,
            callback = object : FindDeviceServiceManager.FindDeviceCallback {
                override fun onSuccess(message: String, data: Map<String, Any>?) {
                    LogUtil.i(TAG, "关闭离线查找成功: $message")
                    // 统计埋点
                    try {
                        // The statistics event is sent only when a top Activity exists. Any
                        // exception from it is logged, so it cannot stop the local update and
                        // onSuccess below.
                        val activity = ActivityUtils.getTopActivity()
                        if (activity != null) {
                            BaiDuStatCollect.onBaiDuStatHandlerById(activity, 191)
                        }
                    } catch (e: Exception) {
                        LogUtil.e("${TAG}埋点异常", e)
                    }
                    // 更新本地状态为关闭
                    mApp.setValue(statusKey, "0")
                    LogUtil.i(TAG, "已更新本地离线定位状态为关闭: $statusKey")
                    callback.onSuccess("离线查找功能关闭成功")
                }
                
                override fun onError(error: String) {
                    LogUtil.e(TAG, "关闭离线查找失败: $error")
                    callback.onError(error)
                }
            },
            mac = if (mac.isNotEmpty()) mac else null
        )
    }
    
    /**
     * 使用指定的MID和FID关闭离线查找功能
     */
    private fun closeOfflineFindDirectlyWithMidFid(watchData: WatchData, mid: String, fid: String, callback: OfflineFindCallback) {
        // Sends the same server request as closeOfflineFindDirectly, but the account id and fid
        // are chosen by the caller and no statistics event is sent. The server's message and data
        // pass through unchanged.
        val mac = getDeviceMac(watchData)
        findDeviceServiceManager.changeOfflineStatus(
            eid = watchData.eid,
            familyId = watchData.familyId,
            mid = mid,
            status = "0",
            fid = fid,
            callback = object : FindDeviceServiceManager.FindDeviceCallback {
                override fun onSuccess(message: String, data: Map<String, Any>?) {
                    LogUtil.i(TAG, "关闭离线查找成功: $message")
                    mApp.setValue("${watchData.eid}offline_location_status", "0")
                    callback.onSuccess(message, data)
                }
                
                override fun onError(error: String) {
                    LogUtil.e(TAG, "关闭离线查找失败: $error")
                    callback.onError(error)
                }
            },
            mac = if (mac.isNotEmpty()) mac else null
        )
    }

    /**
     * 针对“全部管理员关闭”场景：
     * 遍历当前用户的所有管理员手表，若本地状态为开启则逐个关闭，全部成功后回调 onProceed。
     */
    fun ensureAllAdminOfflineClosedThen(onProceed: () -> Unit, onFail: (String) -> Unit) {
        // Collects the watches where the current user is admin and local status is "1", then
        // closes them one at a time. No user, an empty list or nothing pending calls onProceed at
        // once. The first failure stops the chain and reports onFail. The catch only covers work
        // done before the first asynchronous call.
        try {
            val curUser = mApp.getCurUser()
            if (curUser == null) {
                onProceed()
                return
            }
            
            val watchList = curUser.watchList ?: mutableListOf()
            if (watchList.isEmpty()) {
                onProceed()
                return
            }
            
            // 找出所有需要关闭的手表
            val pendingWatches = ArrayList<WatchData>()
            for (w in watchList) {
                // The list can hold null entries, which are skipped.
                if (w == null) continue
                
                val isAdmin = curUser.isMeAdminByWatch(w)
                val statusKey = "${w.eid}offline_location_status"
                // Only local status is consulted here; ensureOfflineClosedThen checks the server
                // for each pending watch.
                val localEnabled = mApp.getStringValue(statusKey, "0") == "1"
                
                if (isAdmin && localEnabled) {
                    pendingWatches.add(w)
                }
            }
            
            LogUtil.i(TAG, "ensureAllAdminOfflineClosedThen: pendingCount=${pendingWatches.size}")
            
            if (pendingWatches.isEmpty()) {
                onProceed()
                return
            }
            
            // 逐个关闭
            closeOfflineForWatchListSequentially(pendingWatches, 0, onProceed, onFail)
            
        } catch (e: Exception) {
            LogUtil.e("${TAG}ensureAllAdminOfflineClosedThen异常", e)
            onFail("处理失败: ${e.message}")
        }
    }

    /**
     * 若当前设备离线定位为开启，则先尝试关闭，成功后再继续。
     * - 非管理员：直接放行。
     * - 本地状态为关闭：直接放行。
     * - 本地为开启：通过 getOfflineStatus 校验，必要时获取 MID/FID 并关闭，成功后回调 onProceed。
     */
    fun ensureOfflineClosedThen(watchData: WatchData, onProceed: () -> Unit, onFail: (String) -> Unit) {
        // Skips non-admins and watches whose local status is not "1", then confirms with the
        // server through getOfflineStatus. Server status 1 leads to a close that uses the server's
        // account id and fid where present; any other status lets the caller proceed. Every
        // outcome reaches the caller only through onProceed or onFail.
        try {
            val isAdminForWatch = mApp.isMeAdmin(watchData)
            if (!isAdminForWatch) {
                LogUtil.i(TAG, "ensureOfflineClosedThen: 非管理员，跳过关闭检查")
                onProceed()
                return
            }
            val statusKey = "${watchData.eid}offline_location_status"
            val localEnabled = mApp.getStringValue(statusKey, "0") == "1"
            LogUtil.i(TAG, "ensureOfflineClosedThen: localEnabled=$localEnabled")
            if (!localEnabled) {
                onProceed()
                return
            }
            // 本地开启，先查远端状态确认一次
            getOfflineStatus(watchData, object : OfflineFindCallback {
                override fun onSuccess(message: String, data: Map<String, Any>?) {
                    // Status is accepted as a number or a numeric string: 1, 1.0 and "1" all give
                    // 1, while "on", null or a missing key give 0 and count as closed.
                    val status = when (val v = data?.get("status")) {
                        is Number -> v.toInt()
                        is String -> v.toIntOrNull() ?: 0
                        else -> 0
                    }
                    if (status == 1) {
                        // 服务器也是开启状态，使用MID和FID进行关闭
                        val serverMid = when (val v = data?.get("mid")) {
                            is Number -> v.toLong()
                            is String -> v.toLongOrNull() ?: 0L
                            else -> 0L
                        }
                        val serverFid = data?.get("fid") as? String ?: ""
                        
                        // getOfflineStatus has already passed status, mid and fid through
                        // storeOfflineStatus before this callback runs. A mid of "12345" is used
                        // as is; 0, a negative number or unparsable text falls back to
                        // getXiaomiAccountUserId.
                        if (serverMid > 0) {
                            mApp.setValue("${watchData.eid}offline_location_mid", serverMid.toString())
                        }
                        if (serverFid.isNotEmpty()) {
                            mApp.setValue("${watchData.eid}offline_location_fid", serverFid)
                        }
                        val mid = if (serverMid > 0) serverMid.toString() else getXiaomiAccountUserId()
                        // An empty server fid falls back to the stored fid, which may itself be
                        // empty.
                        val fid = serverFid.ifEmpty { mApp.getStringValue("${watchData.eid}offline_location_fid", "") }
                        // CloseCompletionCallback maps the close result onto onProceed or onFail,
                        // so the caller's continuation runs only after the server accepts the
                        // close.
                        closeOfflineFindDirectlyWithMidFid(watchData, mid, fid, CloseCompletionCallback(onProceed, onFail))
                    } else {
                        // 远端已关闭，纠正本地
                        mApp.setValue(statusKey, "0")
                        onProceed()
                    }
                }
                override fun onError(error: String) {
                    LogUtil.e(TAG, "ensureOfflineClosedThen: 获取状态失败: $error")
                    // The server's error text is only logged; the caller gets a fixed retry
                    // message.
                    onFail("获取无网络定位状态失败，请稍后重试")
                }
                // getOfflineStatus only ever calls onSuccess or onError, so these two stay empty.
                override fun onNeedLoginXiaomiAccount() {}
                override fun onNeedOpenFindDevice() {}
            })
        } catch (e: Exception) {
            LogUtil.e("${TAG}ensureOfflineClosedThen异常", e)
            onFail("处理失败: ${e.message}")
        }
    }
    
    /**
     * 获取离线查找状态
     */
    fun getOfflineStatus(watchData: WatchData, callback: OfflineFindCallback) {
        // Parses status, mid and fid from the server data, stores them through storeOfflineStatus,
        // then hands the unmodified data to the callback. A missing or unparsable mid becomes null
        // and leaves the stored one untouched. A fid that is not a String is treated as absent.
        LogUtil.i(TAG, "getOfflineStatus")
        // 从 WatchData 获取必要信息
        val eid = watchData.eid
        
        findDeviceServiceManager.getOfflineStatus(eid, object : FindDeviceServiceManager.FindDeviceCallback {
            override fun onSuccess(message: String, data: Map<String, Any>?) {
                LogUtil.i(TAG, "查询离线定位状态成功: $message")
                val status = when (val v = data?.get("status")) {
                    is Number -> v.toInt()
                    is String -> v.toIntOrNull() ?: 0
                    else -> 0
                }
                val mid = when (val v = data?.get("mid")) {
                    is Number -> v.toLong()
                    is String -> v.toLongOrNull()
                    else -> null
                }
                val fid = data?.get("fid") as? String
                storeOfflineStatus(watchData, status, mid, fid)
                callback.onSuccess(message, data)
            }
            
            override fun onError(error: String) {
                LogUtil.e(TAG, "查询离线定位状态失败: $error")
                callback.onError(error)
            }
        })
    }
    
    /**
     * 获取设备信息
     */
    fun getDeviceInfo(watchData: WatchData, callback: OfflineFindCallback) {
        // A thin pass-through that neither logs the result nor stores anything.
        LogUtil.i(TAG, "getDeviceInfo")
        
        val eid = watchData.eid
        
        findDeviceServiceManager.getDeviceInfo(eid, object : FindDeviceServiceManager.FindDeviceCallback {
            override fun onSuccess(message: String, data: Map<String, Any>?) {
                callback.onSuccess(message, data)
            }
            
            override fun onError(error: String) {
                callback.onError(error)
            }
        })
    }
    
    /**
     * 上报离线定位状态到服务器
     */
    internal fun reportOfflineStatusToServer(watchData: WatchData, status: String, callback: OfflineFindCallback) {
        // The fid comes from local storage, and the account id comes from the current
        // getXiaomiAccountUserId rather than the per-watch stored id. An empty MAC is sent as
        // null. The AIDL connection is closed on both outcomes before the callback fires.
        LogUtil.i(TAG, "reportOfflineStatusToServer: status=$status")
        
        // 获取必要参数
        val fid = mApp.getStringValue("${watchData.eid}offline_location_fid", "")
        val mac = getDeviceMac(watchData)
        
        // 调用服务器接口上报状态
        findDeviceServiceManager.changeOfflineStatus(
            eid = watchData.eid,
            familyId = watchData.familyId,
            mid = getXiaomiAccountUserId(),
            status = status,
            fid = fid,
            callback = object : FindDeviceServiceManager.FindDeviceCallback {
                override fun onSuccess(message: String, data: Map<String, Any>?) {
                    LogUtil.i(TAG, "上报无网络定位状态成功: $message")
                    
                    // 断开AIDL连接
                    findDeviceAidlManager.disconnectService()
                    
                    callback.onSuccess("无网络定位功能开启成功")
                }
                
                override fun onError(error: String) {
                    LogUtil.e(TAG, "上报离线查找状态失败: $error")
                    
                    // 失败也需要断开连接
                    findDeviceAidlManager.disconnectService()
                    
                    callback.onError("上报无网络定位状态失败: $error")
                }
            },
            mac = if (mac.isNotEmpty()) mac else null
        )
    }
    
    /**
     * 解析findFid（兼容 findFid 或 findResponse/businessResponse 中的 data.findFid）
     */
    internal fun extractFindFid(data: Bundle?): String? {
        // Lookup order: a non-empty findFid string in the Bundle wins. Otherwise the JSON text
        // from findResponse, or failing that businessResponse, is parsed, and findFid is read from
        // its data object when present, else from the root. {"data":{"findFid":"F1"}} gives "F1",
        // and {"findFid":"F2"} gives "F2". Malformed JSON or a data value that is not an object
        // returns null.
        return try {
            if (data == null) return null
            // Because let is inline, the return inside it exits extractFindFid itself.
            data.getString("findFid")?.takeIf { it.isNotEmpty() }?.let { return it }
            val json = data.getString("findResponse") ?: data.getString("businessResponse") ?: ""
            if (json.isEmpty()) return null
            val root = JSONObject(json)
            val obj = if (root.has("data")) root.getJSONObject("data") else root
            obj.optString("findFid", null)
        } catch (e: Exception) {
            LogUtil.e("${TAG}extractFindFid异常", e)
            null
        }
    }

    /**
     * 存储离线定位状态
     */
    fun storeOfflineStatus(watchData: WatchData, status: Int?, mid: Long?, fid: String?, privacyUrl: String? = null) {
        // Status 1 is stored as "1", and anything else, null included, as "0". The account id is
        // stored only when above zero and the fid only when non-empty, so absent values keep the
        // earlier ones. privacyUrl goes to a single global key shared by all watches.
        try {
            val st = if ((status ?: 0) == 1) "1" else "0"
            mApp.setValue("${watchData.eid}offline_location_status", st)
            if (mid != null && mid > 0) mApp.setValue("${watchData.eid}offline_location_mid", mid.toString())
            if (!fid.isNullOrEmpty()) mApp.setValue("${watchData.eid}offline_location_fid", fid)
            if (!privacyUrl.isNullOrEmpty()) {
                mApp.setValue("offline_location_privacy_url", privacyUrl)
                LogUtil.i(TAG, "保存隐私政策链接: $privacyUrl")
            }
            
            LogUtil.i(TAG, "storeOfflineStatus: status=$st, mid=$mid, fid=$fid")
        } catch (e: Exception) {
            LogUtil.e("${TAG}storeOfflineStatus异常", e)
        }
    }
    
    /**
     * 获取小米账号Token
     */
    fun getXiaomiAccountToken(): String {
        // 从本地缓存中获取Token
        val token = mApp.getStringValue("accessToken", "")
        // Reads a global key, not one scoped to the login or the watch; returns "" when nothing is
        // stored.
        return token
    }
    
    /**
     * 获取小米账号用户ID
     * 优先从用户关联存储获取，兼容旧数据
     */
    fun getXiaomiAccountUserId(): String {
        // 优先从用户关联存储获取
        val currentUserId = mApp.getLoginId()
        // Three-step lookup: login id "U1" with "U1_find_account_user_id" set to "M9" returns
        // "M9". If that is missing, the global find_account_user_id is used, then the global
        // userId, and the result can be "". The first two keys are the ones storeFindAccountUserId
        // writes.
        if (!currentUserId.isNullOrEmpty()) {
            val userKey = "${currentUserId}_find_account_user_id"
            val userSpecificId = mApp.getStringValue(userKey, "")
            if (userSpecificId.isNotEmpty()) {
                LogUtil.i(TAG, "从用户关联存储获取小米账号ID: $userSpecificId (用户: $currentUserId)")
                return userSpecificId
            }
        }
        
        // 兼容旧数据：从全局存储获取
        val legacyUserId = mApp.getStringValue("find_account_user_id", "")
        if (legacyUserId.isNotEmpty()) {
            LogUtil.i(TAG, "从全局存储获取小米账号ID: $legacyUserId (兼容旧数据)")
            return legacyUserId
        }
        
        // 最后兜底：从全局存储的userId获取
        val fallbackUserId = mApp.getStringValue("userId", "")
        return fallbackUserId
    }
    
    /**
     * 检查设备是否在线
     */
    private fun isDeviceOnline(eid: String): Boolean {
        // A null state map also counts as online, since the lookup then yields null.
        val onlineState = mApp.getmWatchOfflineState()
        val state = onlineState?.get(eid)
        // 默认在线，只有明确标记为离线(1)才是离线
        return state == null || state != 1
    }
    
    /**
     * 判断设备是否为779机型（设备类型或机器序列号中包含779）
     */
    private fun isSw779(watchData: WatchData): Boolean {
        // Matches "779" case-insensitively in either field; null fields count as empty, and any
        // exception counts as not matching.
        return try {
            val deviceType = watchData.deviceType ?: ""
            val machSn = watchData.machSn ?: ""
            deviceType.contains("779", true) || machSn.contains("779", true)
        } catch (e: Exception) {
            false
        }
    }
    
    /**
     * 存储查找账号的userId到用户关联存储
     */
    internal fun storeFindAccountUserId(thirdUser: ThirdUser) {
        try {
            // A null or empty nickname falls back to openId. nickname is read first because
            // startSystemAccountLogin puts the userId in that field.
            val userId = thirdUser.nickname?.takeIf { it.isNotEmpty() } ?: thirdUser.openId ?: ""
            // An empty id stores nothing. The key choice mirrors the first two lookups in
            // getXiaomiAccountUserId: login-scoped when a login id exists, global otherwise.
            if (userId.isNotEmpty()) {
                // 获取当前登录的用户ID，用于区分不同手机账号
                val currentUserId = mApp.getLoginId()
                if (!currentUserId.isNullOrEmpty()) {
                    // 使用用户标识作为key前缀，确保不同账号隔离存储
                    val userKey = "${currentUserId}_find_account_user_id"
                    mApp.setValue(userKey, userId)
                    
                    LogUtil.i(TAG, "存储小米账号ID到用户关联存储: $userId (用户: $currentUserId)")
                } else {
                    // 如果当前未登录，使用全局存储作为fallback
                    mApp.setValue("find_account_user_id", userId)
                    LogUtil.w(TAG, "当前未登录，使用全局存储小米账号ID: $userId")
                }
            }
        } catch (e: Exception) {
            LogUtil.e("${TAG}storeFindAccountUserId异常", e)
        }
    }
    
    
    /**
     * 测试AIDL连接（调试用）
     */
    fun testAidlConnection(callback: OfflineFindCallback) {
        // Unlike the other AIDL flows, this one neither resets the connection first nor
        // disconnects afterwards. Its callbacks are invoked directly, without posting to the main
        // looper.
        LogUtil.i(TAG, "testAidlConnection")
        
        findDeviceAidlManager.connectService(object : FindDeviceAidlManager.ServiceConnectionCallback {
            override fun onServiceConnected() {
                LogUtil.i(TAG, "AIDL服务连接成功")
                
                // 测试密钥交换
                findDeviceAidlManager.exchangePublicKey(object : FindDeviceAidlManager.KeyExchangeCallback {
                    override fun onKeyExchangeSuccess() {
                        LogUtil.i(TAG, "密钥交换成功")
                        callback.onSuccess("AIDL连接测试成功")
                    }
                    
                    override fun onKeyExchangeError(error: String) {
                        LogUtil.e(TAG, "密钥交换失败: $error")
                        callback.onError("密钥交换失败: $error")
                    }
                })
            }
            
            override fun onServiceConnectionFailed() {
                LogUtil.e(TAG, "AIDL服务连接失败")
                callback.onError("AIDL服务连接失败，请检查小米查找设备应用是否已安装")
            }
            
            override fun onServiceDisconnected() {
                LogUtil.e(TAG, "AIDL服务连接断开")
                callback.onError("AIDL服务连接断开")
            }
        })
    }
    
    /**
     * 释放资源
     */
    fun onDestroy() {
        // Only the server manager is released; the AIDL manager and the singleton instance stay as
        // they are.
        LogUtil.i(TAG, "onDestroy")
        findDeviceServiceManager.onDestroy()
    }
    
    /**
     * 获取设备DID
     */
    fun getDeviceDid(watchData: WatchData): String {
        // Triplet keys use an underscore, unlike the status keys: eid "E1" gives "E1_device_did".
        // Returns "" when nothing is stored.
        val did = mApp.getStringValue("${watchData.eid}_device_did", "")
        LogUtil.i(TAG, "获取设备DID: $did")
        return did
    }
    
    /**
     * 获取设备KEY
     */
    fun getDeviceKey(watchData: WatchData): String {
        // Only the length is logged, so the key itself never reaches the log.
        val key = mApp.getStringValue("${watchData.eid}_device_key", "")
        LogUtil.i(TAG, "获取设备KEY, 长度: ${key.length}")
        return key
    }
    
    /**
     * 获取设备MAC地址（格式化为MM:MM:MM:MM:MM:MM格式）
     */
    fun getDeviceMac(watchData: WatchData): String {
        // Returns the colon form when the stored value holds exactly 12 hex digits, the raw stored
        // value otherwise, and "" when nothing is stored; callers send an empty result as null.
        val mac = mApp.getStringValue("${watchData.eid}_device_mac", "")
        LogUtil.i(TAG, "获取设备MAC地址原始值: $mac")
        val formattedMac = formatMacAddress(mac)
        LogUtil.i(TAG, "格式化后的MAC地址: $formattedMac")
        return formattedMac
    }
    
    /**
     * 存储设备三元组信息
     */
    fun storeDeviceTriplet(watchData: WatchData, did: String, key: String, mac: String) {
        // All three values are compared first, so an unchanged triplet causes no writes and no
        // logs. Otherwise all three are written, empty strings included.
        val currentDid = mApp.getStringValue("${watchData.eid}_device_did", "")
        val currentKey = mApp.getStringValue("${watchData.eid}_device_key", "")
        val currentMac = mApp.getStringValue("${watchData.eid}_device_mac", "")
        
        // 如果值没有变化，不重复存储和记录日志
        if (did == currentDid && key == currentKey && mac == currentMac) {
            return
        }
        
        LogUtil.i(TAG, "storeDeviceTriplet: DID=$did, KEY=***, MAC=$mac")
        
        // 存储三元组信息
        mApp.setValue("${watchData.eid}_device_did", did)
        mApp.setValue("${watchData.eid}_device_key", key)
        mApp.setValue("${watchData.eid}_device_mac", mac)
        
        LogUtil.i(TAG, "设备三元组信息存储成功")
    }
    
    /**
     * 获取存储的离线定位数据
     * @param watchData 手表数据对象
     * @return 包含位置信息的Map，如果没有数据则返回null
     */
    @Suppress("UNCHECKED_CAST")
    fun getStoredOfflineLocationData(watchData: WatchData): Map<String, Any>? {
        // Returns null both when nothing is stored and when the JSON cannot be parsed. JSON nulls
        // come back as null map values, so readers cast with as?. Numbers come back as whatever
        // type JSONObject parsed, which is why tryResolveStoredPOIIfNeeded accepts any Number or a
        // numeric String.
        return try {
            val key = "${watchData.eid}_offline_location_data_json"
            val jsonStr = mApp.getStringValue(key, "")
            
            if (jsonStr.isEmpty()) {
                LogUtil.i(TAG, "没有存储的离线位置数据: eid=${watchData.eid}")
                return null
            }
            
            // 解析JSON字符串
            val json = JSONObject(jsonStr)
            val dataMap = mutableMapOf<String, Any?>()
            
            // 将JSON对象转换为Map，JSONObject.NULL 还原为 null
            val keys = json.keys()
            while (keys.hasNext()) {
                val jsonKey = keys.next()
                val value = json.get(jsonKey)
                dataMap[jsonKey] = when (value) {
                    null, JSONObject.NULL -> null
                    else -> value
                }
            }
            
            LogUtil.i(TAG, "读取存储的离线位置数据成功: eid=${watchData.eid}, updateTime=${dataMap["updateTime"]}")
            dataMap as Map<String, Any>
        } catch (e: Exception) {
            LogUtil.e("${TAG}读取离线位置JSON失败", e)
            null
        }
    }
    
    /**
     * 存储离线定位数据为JSON字符串
     * 直接将Map转换为JSON，完整保存所有字段
     * @param watchData 手表数据对象
     * @param locationData 包含位置信息的Map
     */
    private fun storeOfflineLocationDataAsJson(watchData: WatchData, locationData: Map<String, Any?>) {
        try {
            // 将Map转换为JSON对象
            val json = JSONObject()
            // Numbers, strings and booleans keep their JSON types, null becomes JSON null, and any
            // other value is stored as its toString text. The whole key is overwritten, so fields
            // missing from locationData are dropped.
            locationData.forEach { (key, value) ->
                when (value) {
                    null -> json.put(key, JSONObject.NULL)
                    is Number -> json.put(key, value)
                    is String -> json.put(key, value)
                    is Boolean -> json.put(key, value)
                    else -> json.put(key, value.toString())
                }
            }
            
            val jsonStr = json.toString()
            val key = "${watchData.eid}_offline_location_data_json"
            
            // 存储完整的JSON字符串
            mApp.setValue(key, jsonStr)
            
            LogUtil.i(TAG, "离线位置数据已存储为JSON: eid=${watchData.eid}, updateTime=${locationData["updateTime"]}")
        } catch (e: Exception) {
            LogUtil.e("${TAG}存储离线位置JSON失败", e)
        }
    }
    
    /**
     * 查询离线位置
     * 先执行AIDL前置流程，再查询离线位置
     */
    fun queryOfflineLocation(callback: OfflineFindCallback) {
        // Needs a focused watch, then runs the AIDL pre-flow and queries the location. Parsing may
        // wait up to 5 seconds on reverse geocoding. The result is then stored, and the connection
        // is closed before every callback. The watch is captured when the call starts, so the
        // result is stored under that watch even if focus changes meanwhile.
        LogUtil.i(TAG, "queryOfflineLocation")
        
        // 获取当前关注的手表数据
        val focusWatch = mApp.getCurUser().getFocusWatch()
        if (focusWatch == null) {
            callback.onError("请先选择设备")
            return
        }
        
        // Uses the query pre-flow, which, unlike the one for enabling, reports a service
        // disconnect as onError.
        executeAidlPreFlow(callback, {
            // AIDL前置流程完成后，开始查询离线位置
            LogUtil.i(TAG, "AIDL前置流程完成，开始查询离线位置")
            findDeviceAidlManager.queryOfflineLocation(object : FindDeviceAidlManager.OfflineLocationQueryCallback {
                override fun onSuccess(message: String, data: Bundle?) {
                    LogUtil.i(TAG, "查询离线位置成功: $message")
                    
                    // 解析离线位置数据
                    val locationData = parseOfflineLocationData(data)
                    if (locationData != null) {
                        // 存储异常不影响UI显示
                        try {
                            storeOfflineLocationDataAsJson(focusWatch, locationData)
                        } catch (e: Exception) {
                            LogUtil.e("${TAG}存储离线位置数据失败，但不影响UI显示", e)
                        }
                        
                        // 断开AIDL连接
                        findDeviceAidlManager.disconnectService()
                        
                        callback.onSuccess("获取离线位置成功", locationData)
                    } else {
                        // 断开AIDL连接
                        findDeviceAidlManager.disconnectService()
                        
                        callback.onError("解析离线位置数据失败")
                    }
                }
                
                override fun onError(error: String) {
                    LogUtil.e(TAG, "查询离线位置失败: $error")
                    
                    // 断开AIDL连接
                    findDeviceAidlManager.disconnectService()
                    
                    callback.onError("查询离线位置失败: $error")
                }
            })
        })
    }
    
    /**
     * 解析离线位置数据
     * 参数名：lng, lat, coordinateType, updateTime, accuracy
     */
    private fun parseOfflineLocationData(data: Bundle?): Map<String, Any>? {
        // Missing keys fall back to defaults: 0.0 for coordinates and accuracy, 0 for updateTime,
        // "2" for coordinateType. A latitude or longitude of exactly 0.0 returns null, while an
        // updateTime of 0 is only logged. The converted coordinates serve only the address lookup;
        // the returned map keeps the original lat and lng.
        if (data == null) {
            LogUtil.w("${TAG}离线位置数据为空")
            return null
        }
        
        try {
            val accuracy = data.getDouble("accuracy", 0.0)
            val lng = data.getDouble("lng", 0.0)
            val lat = data.getDouble("lat", 0.0)
            val updateTime = data.getLong("updateTime", 0L)
            val coordinateType = data.getString("coordinateType", "2")
            
            // 验证必要参数
            if (lat == 0.0 || lng == 0.0) {
                LogUtil.w("${TAG}经纬度无效: lat=$lat, lng=$lng")
                return null
            }
            
            if (updateTime == 0L) {
                val keys = data.keySet()
                LogUtil.w("${TAG}updateTime为0，可能数据解析失败，Bundle keys: ${keys.toList()}")
            }
            
            LogUtil.i(TAG, "解析离线位置数据: lat=$lat, lng=$lng, accuracy=$accuracy, updateTime=$updateTime")
            
            // 转换为百度坐标
            var bdLat: Double? = null
            var bdLng: Double? = null
            
            try {
                val result = CoordinateConverter.convert(context, lat, lng)
                // The converter result is used only when it has at least two entries, read as
                // latitude then longitude; otherwise the address falls back to the failure text.
                if (result != null && result.size >= 2) {
                    bdLat = result[0]
                    bdLng = result[1]
                    LogUtil.i(TAG, "转换为百度坐标: bdLat=$bdLat, bdLng=$bdLng")
                }
            } catch (e: Exception) {
                LogUtil.e("${TAG}坐标转换失败", e)
            }
            
            // 使用百度POI逆地理搜索解析地址信息（同步等待结果）
            val address = if (bdLat != null && bdLng != null) {
                // Blocks the current thread for up to 5 seconds while waiting for the geocoder.
                performPOIReverseGeocode(bdLat, bdLng)
            } else {
                LogUtil.w("${TAG}坐标转换失败")
                context.getString(R.string.location_failed_high)
            }
            
            return createLocationInfo(lat, lng, accuracy, updateTime, coordinateType, address)
        } catch (e: Exception) {
            LogUtil.e("${TAG}解析离线位置数据失败: ${e.message}", e)
            return null
        }
    }
    
    /**
     * 执行百度POI逆地理搜索，最多等待5秒
     * @param bdLat 百度纬度
     * @param bdLng 百度经度
     * @return 地址信息
     */
    private fun performPOIReverseGeocode(bdLat: Double, bdLng: Double): String {
        // Turns the asynchronous Baidu reverse geocode into a blocking call: the listener records
        // the address under the lock and notifies, and the caller waits at most 5000 ms. The
        // isCompleted check before waiting covers a result that arrives before the wait starts. A
        // timeout, an error result or an exception yields the location_failed_high text, which
        // callers compare against to detect failure.
        return try {
            val geoCoder = GeoCoder.newInstance()
            var resultAddress = ""
            var isCompleted = false
            val lock = Object()
            
            val listener = object : OnGetGeoCoderResultListener {
                override fun onGetGeoCodeResult(result: GeoCodeResult) {
                    // 不需要地址转经纬度
                }
                
                override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult) {
                    synchronized(lock) {
                        if (result.error == SearchResult.ERRORNO.NO_ERROR && result.address != null) {
                            resultAddress = result.address
                            LogUtil.i(TAG, "POI逆地理解析成功: $resultAddress, 坐标: (${bdLat}, ${bdLng})")
                        } else {
                            LogUtil.w(TAG, "POI逆地理解析失败: error=${result.error}")
                        }
                        isCompleted = true
                        lock.notify()
                    }
                }
            }
            geoCoder.setOnGetGeoCodeResultListener(listener)
            
            geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(LatLng(bdLat, bdLng)))
            
            // 最多等待5秒
            synchronized(lock) {
                if (!isCompleted) {
                    lock.wait(5000)
                }
            }
            
            // The geocoder is destroyed after the wait whether or not a result arrived.
            geoCoder.destroy()
            resultAddress.ifEmpty { context.getString(R.string.location_failed_high) }
        } catch (e: Exception) {
            LogUtil.e("${TAG}POI解析异常: ${e.message}", e)
            context.getString(R.string.location_failed_high)
        }
    }
    
    /**
     * 创建位置信息Map
     */
    private fun createLocationInfo(lat: Double, lng: Double, accuracy: Double, 
                                 updateTime: Long, coordinateType: String, 
                                 address: String): Map<String, Any> {
        // These six keys are what queryOfflineLocation stores as JSON; tryResolveStoredPOIIfNeeded
        // later reads lat, lng and address back from them.
        return mapOf(
            "lat" to lat,
            "lng" to lng,
            "accuracy" to accuracy,
            "updateTime" to updateTime,
            "coordinateType" to coordinateType,
            "address" to address
        )
    }
    
    /**
     * 格式化MAC地址为MM:MM:MM:MM:MM:MM格式
     */
    private fun formatMacAddress(mac: String): String {
        // Non-hex characters are stripped first: "aa-bb-cc-dd-ee-ff" becomes "AABBCCDDEEFF" and
        // then "AA:BB:CC:DD:EE:FF". Any other hex length, such as "abc" with 3 digits, returns the
        // input unchanged.
        if (mac.isEmpty()) return ""
        
        // 移除所有非十六进制字符
        val cleanMac = mac.replace(Regex("[^0-9A-Fa-f]"), "")
        
        // 检查长度是否为12个字符（6个字节）
        if (cleanMac.length != 12) {
            LogUtil.w("${TAG}MAC地址长度不正确: $cleanMac, 长度: ${cleanMac.length}")
            return mac // 返回原始值
        }
        
        // 每2个字符插入一个冒号
        val formatted = StringBuilder()
        for (i in cleanMac.indices step 2) {
            if (i > 0) {
                formatted.append(":")
            }
            formatted.append(cleanMac.substring(i, i + 2).uppercase())
        }
        
        return formatted.toString()
    }
    
    
    /**
     * 执行AIDL前置连接和密钥交换流程（用于查询离线位置）
     */
    private fun executeAidlPreFlow(callback: OfflineFindCallback, onPreFlowSuccess: () -> Unit) {
        // Disconnects first so the connect starts from a clean state, then connects and exchanges
        // keys before running onPreFlowSuccess. Only a key exchange failure disconnects again; a
        // failed connection or a disconnect reports onError without that step.
        LogUtil.i(TAG, "executeAidlPreFlow - 开始AIDL前置流程")
        
        // 重置AIDL连接状态，确保可以重新连接
        findDeviceAidlManager.disconnectService()
        
        // 先建立AIDL连接并执行密钥交换
        findDeviceAidlManager.connectService(object : FindDeviceAidlManager.ServiceConnectionCallback {
            override fun onServiceConnected() {
                LogUtil.i(TAG, "AIDL服务连接成功，开始密钥交换")
                
                // 执行密钥交换
                findDeviceAidlManager.exchangePublicKey(object : FindDeviceAidlManager.KeyExchangeCallback {
                    override fun onKeyExchangeSuccess() {
                        LogUtil.i(TAG, "密钥交换成功，AIDL前置流程完成")
                        onPreFlowSuccess()
                    }
                    
                    override fun onKeyExchangeError(error: String) {
                        LogUtil.e(TAG, "密钥交换失败: $error")
                        // 密钥交换失败也需要断开连接
                        findDeviceAidlManager.disconnectService()
                        callback.onError("密钥交换失败: $error")
                    }
                })
            }
            
            override fun onServiceConnectionFailed() {
                LogUtil.e(TAG, "AIDL服务连接失败")
                callback.onError("AIDL服务连接失败，请检查小米查找设备应用是否已安装")
            }
            
            override fun onServiceDisconnected() {
                LogUtil.e(TAG, "AIDL服务连接断开")
                callback.onError("AIDL服务连接断开")
            }
        })
    }
    
    /**
     * 执行AIDL前置连接和密钥交换流程（用于开启离线查找）
     */
    private fun executeAidlPreFlowForOpen(callback: OfflineFindCallback, onPreFlowSuccess: (Bundle?) -> Unit) {
        // Follows the same sequence as executeAidlPreFlow, but onPreFlowSuccess always receives
        // null, and a service disconnect is only logged, not reported.
        LogUtil.i(TAG, "executeAidlPreFlowForOpen - 开始AIDL前置流程（用于开启离线查找）")
        
        // 重置AIDL连接状态，确保可以重新连接
        findDeviceAidlManager.disconnectService()
        
        findDeviceAidlManager.connectService(object : FindDeviceAidlManager.ServiceConnectionCallback {
            override fun onServiceConnected() {
                LogUtil.i(TAG, "AIDL服务连接成功，开始密钥交换")
                
                // 执行密钥交换
                findDeviceAidlManager.exchangePublicKey(object : FindDeviceAidlManager.KeyExchangeCallback {
                    override fun onKeyExchangeSuccess() {
                        LogUtil.i(TAG, "密钥交换成功，AIDL前置流程完成")
                        onPreFlowSuccess(null)
                    }
                    
                    override fun onKeyExchangeError(error: String) {
                        LogUtil.e(TAG, "密钥交换失败: $error")
                        findDeviceAidlManager.disconnectService()
                        callback.onError("密钥交换失败: $error")
                    }
                })
            }
            
            override fun onServiceConnectionFailed() {
                LogUtil.e(TAG, "AIDL服务连接失败")
                callback.onError("AIDL服务连接失败")
            }
            
            override fun onServiceDisconnected() {
                LogUtil.d(TAG, "AIDL服务断开")
            }
        })
    }

    /**
     * 若存储的address为空或与默认值相同，则在后台重新进行一次POI解析并更新存储
     * 使用百度POI逆地理搜索服务
     * @param watchData 手表数据对象
     * @param callback 回调函数，用于通知解析结果
     */
    fun tryResolveStoredPOIIfNeeded(watchData: WatchData, callback: OfflineFindCallback) {
        // A stored address that is non-empty and differs from the failure text is returned at
        // once. Otherwise the stored lat and lng are converted and reverse geocoded on a new
        // thread. A better address is written back; a repeated failure still ends in onSuccess
        // with the old data, so callers must check the message. Early exits call back on the
        // calling thread, later results on the main looper.
        val storedData = getStoredOfflineLocationData(watchData)
        if (storedData == null) {
            callback.onError("没有存储的离线位置数据")
            return
        }
        
        val currentAddress = storedData["address"] as? String ?: ""
        val defaultAddress = context.getString(R.string.location_failed_high)
        
        // 检查是否需要重新解析POI：地址为空或等于默认值
        if (currentAddress.isNotEmpty() && currentAddress != defaultAddress) {
            callback.onSuccess("地址有效，无需重新解析", storedData)
            return
        }
        
        LogUtil.i(TAG, "tryResolveStoredPOIIfNeeded: 检测到POI需要重新解析, eid=${watchData.eid}")
        
        // 获取原始经纬度，进行百度POI逆地理搜索
        val old84Lat = when (val v = storedData["lat"]) {
            is Number -> v.toDouble()
            is String -> v.toDoubleOrNull() ?: 0.0
            else -> 0.0
        }
        val old84Lng = when (val v = storedData["lng"]) {
            is Number -> v.toDouble()
            is String -> v.toDoubleOrNull() ?: 0.0
            else -> 0.0
        }
        // Coordinates are read as numbers or numeric strings; 0.0, a missing key or unparsable
        // text stops here with onError.
        if (old84Lat == 0.0 || old84Lng == 0.0) {
            callback.onError("经纬度无效，无法重新解析POI")
            return
        }
        
        // 在后台线程中执行POI解析，避免阻塞UI
        Thread {
            try {
                // 先转换为百度坐标
                val bdResult = CoordinateConverter.convert(context, old84Lat, old84Lng)
                val bdLat = bdResult[0]
                val bdLng = bdResult[1]
                
                LogUtil.i(TAG, "tryResolveStoredPOIIfNeeded: 开始重新解析POI, bdLat=$bdLat, bdLng=$bdLng")
                
                // 执行百度POI逆地理搜索
                val newAddress = performPOIReverseGeocode(bdLat, bdLng)
                
                if (newAddress != defaultAddress && newAddress.isNotEmpty()) {
                    // 更新存储数据
                    val updatedData = storedData.toMutableMap()
                    updatedData["address"] = newAddress
                    storeOfflineLocationDataAsJson(watchData, updatedData)
                    
                    LogUtil.i(TAG, "tryResolveStoredPOIIfNeeded: POI重新解析成功: $newAddress, eid=${watchData.eid}")
                    
                    // 在主线程中回调结果
                    Handler(Looper.getMainLooper()).post {
                        callback.onSuccess("POI重新解析成功", updatedData)
                    }
                } else {
                    LogUtil.w(TAG, "tryResolveStoredPOIIfNeeded: POI重新解析仍然失败, eid=${watchData.eid}")
                    Handler(Looper.getMainLooper()).post {
                        callback.onSuccess("POI重新解析仍然失败", storedData)
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "tryResolveStoredPOIIfNeeded: POI重新解析异常: ${e.message}")
                Handler(Looper.getMainLooper()).post {
                    callback.onError("POI重新解析异常: ${e.message}")
                }
            }
        }.start()
    }

    /**
     * 在开启了离线定位配置时静默获取设备三元组并持久化，完成后回调 onComplete
     */
    @JvmOverloads
    fun ensureTripletIfNeeded(watchData: WatchData, onComplete: (() -> Unit)? = null) {
        // Does nothing unless the watch config has the offline location switch on, and skips the
        // server when a complete triplet is already stored. onComplete runs exactly once on every
        // path, including errors and the two need-login/open callbacks. A triplet is stored only
        // when did, key and mac are all non-empty Strings. @JvmOverloads gives Java callers a form
        // without onComplete.
        val config = mApp.getWatchConfigData(watchData)
        val focused = config?.isSwitch_offline_location() ?: false
        if (!focused) { onComplete?.invoke(); return }

        // 已有三元组，直接返回，不再阻塞导航
        if (hasLocalTriplet(watchData)) { onComplete?.invoke(); return }

        // 异步获取，不阻塞任何事务
        getDeviceTriplet(watchData, object : OfflineFindCallback {
            override fun onSuccess(message: String, data: Map<String, Any>?) {
                val did = data?.get("did") as? String ?: ""
                val key = data?.get("key") as? String ?: ""
                val mac = data?.get("mac") as? String ?: ""
                if (did.isNotEmpty() && key.isNotEmpty() && mac.isNotEmpty()) {
                    storeDeviceTriplet(watchData, did, key, mac)
                }
                onComplete?.invoke()
            }
            override fun onError(error: String) {
                // 静默失败，不影响主流程
                onComplete?.invoke()
            }
            override fun onNeedLoginXiaomiAccount() { onComplete?.invoke() }
            override fun onNeedOpenFindDevice() { onComplete?.invoke() }
        })
    }

    /**
     * 判断本地是否已有设备三元组（DID/KEY/MAC都存在且非空）
     */
    fun hasLocalTriplet(watchData: WatchData): Boolean {
        // Checks the raw stored values; the MAC is neither validated nor formatted here.
        val did = mApp.getStringValue("${watchData.eid}_device_did", "")
        val key = mApp.getStringValue("${watchData.eid}_device_key", "")
        val mac = mApp.getStringValue("${watchData.eid}_device_mac", "")
        return did.isNotEmpty() && key.isNotEmpty() && mac.isNotEmpty()
    }
    
    /**
     * 获取本地存储的离线定位状态
     */
    fun getLocalOfflineStatus(watchData: WatchData): Boolean {
        // Only the stored text "1" counts as enabled; a missing key reads as "0".
        val status = mApp.getStringValue("${watchData.eid}offline_location_status", "0")
        return status == "1"
    }
    
    /**
     * 从服务器获取设备三元组信息
     */
    fun getDeviceTriplet(watchData: WatchData, callback: OfflineFindCallback) {
        // Forwards the server result unchanged; ensureTripletIfNeeded expects String values under
        // did, key and mac.
        LogUtil.i(TAG, "getDeviceTriplet")
        
        // 从 WatchData 获取必要信息
        val eid = watchData.eid
        
        findDeviceServiceManager.getDeviceTriplet(eid, object : FindDeviceServiceManager.FindDeviceCallback {
            override fun onSuccess(message: String, data: Map<String, Any>?) {
                LogUtil.i(TAG, "获取设备三元组信息成功: $message")
                callback.onSuccess(message, data)
            }
            
            override fun onError(error: String) {
                LogUtil.e(TAG, "获取设备三元组信息失败: $error")
                callback.onError(error)
            }
        })
    }
    
    /**
     * 通过MID获取开启无网络定位功能的WebUrl
     */
    fun getWebUrlWithMid(watchData: WatchData, mid: String, callback: OfflineFindCallback) {
        // Forwards the server result unchanged; nothing is stored locally.
        LogUtil.i(TAG, "getWebUrlWithMid: mid=$mid")
        
        // 从 WatchData 获取必要信息
        val eid = watchData.eid
        
        findDeviceServiceManager.getWebUrlWithMid(eid, mid, object : FindDeviceServiceManager.FindDeviceCallback {
            override fun onSuccess(message: String, data: Map<String, Any>?) {
                LogUtil.i(TAG, "获取配件查找WebUrl成功: $message")
                callback.onSuccess(message, data)
            }
            
            override fun onError(error: String) {
                LogUtil.e(TAG, "获取配件查找WebUrl失败: $error")
                callback.onError(error)
            }
        })
    }

    
    /**
     * 回调接口
     */
    interface OfflineFindCallback {
        /**
         * data defaults to null, so success calls may omit it; implementations then receive null
         * and must not assume a map.
         */
        fun onSuccess(message: String, data: Map<String, Any>? = null)
        fun onError(error: String)
        /**
         * These two come only from the entry-condition chain; the other flows in this file report
         * through onSuccess or onError.
         */
        fun onNeedLoginXiaomiAccount()
        fun onNeedOpenFindDevice()
    }
    
    /**
     * 为单个手表设备关联小米账号进行关闭操作
     */
    private fun associateAccountForClose(activity: Activity, watchData: WatchData, onProceed: () -> Unit, onFail: (String) -> Unit) {
        // Signs in through startXiaomiAccountLogin. On success, AssociateAccountCallback runs
        // ensureOfflineClosedThen again for this watch with the same continuations. The catch
        // covers only exceptions thrown synchronously.
        try {
            startXiaomiAccountLogin(activity, AssociateAccountCallback(activity, this, watchData, onProceed, onFail))
        } catch (e: Exception) {
            LogUtil.e("${TAG}associateAccountForClose异常", e)
            onFail("关联账号失败: ${e.message}")
        }
    }
    
    /**
     * 串行关闭手表列表中的所有离线定位功能
     */
    private fun closeOfflineForWatchListSequentially(list: List<WatchData>, index: Int, onProceed: () -> Unit, onFail: (String) -> Unit) {
        // Recurses over the list: the next watch starts only after the previous one's onProceed.
        // For three watches where the second fails, the first is closed and the third is not
        // attempted. onFail gets the message prefixed with the second watch's nickname, or its eid
        // when the nickname is null. An empty name leaves the message unprefixed.
        if (index >= list.size) { onProceed(); return }
        val w = list[index]
        ensureOfflineClosedThen(
            watchData = w,
            onProceed = { closeOfflineForWatchListSequentially(list, index + 1, onProceed, onFail) },
            onFail = { msg ->
                val name = w.nickname ?: w.eid
                onFail(if (name.isNotEmpty()) "$name：$msg" else msg)
            }
        )
    }
    
    /**
     * 显示账号关联确认弹窗用于关闭离线定位
     */
    private fun showAccountAssociateDialogForClose(isAccountMismatch: Boolean, watchData: WatchData, onProceed: () -> Unit, onFail: (String) -> Unit) {
        // Needs a top Activity, otherwise reports onFail. The tip text depends on
        // isAccountMismatch. Only the right button acts, starting account association; the left
        // button and item clicks call neither onProceed nor onFail. Touches outside do not dismiss
        // the dialog, and it is shown through runOnUiThread.
        try {
            val activity = ActivityUtils.getTopActivity()
            if (activity == null) {
                LogUtil.e(TAG, "showAccountAssociateDialogForClose: 无法获取顶层Activity")
                onFail("无法显示弹窗")
                return
            }

            val tip = if (isAccountMismatch) {
                "当前APP登录的小米账号与开启无网络定位功能时使用的账号不一致，请关联登录开启无网络定位功能的小米账号后再关闭无网络定位功能。"
            } else {
                "请关联登录开启无网络定位功能的小米账号后再关闭无网络定位功能。"
            }
            val dialog = MiCustomDialog.Builder(activity)
                .setTitle("提示")
                .setTvContent(tip)
                .setRightText("关联账号")
                .setLeftText("取消")
                .setTvIsCenter(false)
                .setTouchOutsideCancel(false)
                .setClickListener(object : MiCustomDialog.OnClickListener {
                    override fun onRightClick() {
                        associateAccountForClose(activity, watchData, onProceed, onFail)
                    }
                    override fun onItemClick(item: Any) {}
                    override fun onLeftClick() {}
                })
                .create()
            activity.runOnUiThread { dialog.show() }
        } catch (e: Exception) {
            LogUtil.e("${TAG}showAccountAssociateDialogForClose异常", e)
            onFail("显示弹窗失败")
        }
    }
    
    /**
     * 关闭状态变更回调实现
     */
    private class CloseCompletionCallback(
        private val onProceed: () -> Unit,
        private val onFail: (String) -> Unit
    ) : OfflineFindCallback {
        /**
         * Adapts an OfflineFindCallback to plain continuations: any success calls onProceed,
         * ignoring message and data, and an error passes its text to onFail.
         */
        override fun onSuccess(message: String, data: Map<String, Any>?) {
            onProceed()
        }
        override fun onError(error: String) { onFail(error) }
        override fun onNeedLoginXiaomiAccount() {}
        override fun onNeedOpenFindDevice() {}
    }
}

/**
 * 关联账号回调实现类（单个手表）
 */
private class AssociateAccountCallback(
    private val activity: Activity,
    private val manager: OfflineFindManager,
    private val watchData: WatchData,
    private val onProceed: () -> Unit,
    private val onFail: (String) -> Unit
) : OfflineFindManager.OfflineFindCallback {
    /**
     * Account association succeeded, so the close check runs again with the same continuations; a
     * sign-in error is prefixed and passed to onFail.
     */
    override fun onSuccess(message: String, data: Map<String, Any>?) {
        manager.ensureOfflineClosedThen(watchData, onProceed, onFail)
    }
    override fun onError(error: String) {
        onFail("关联账号失败: $error")
    }
    /**
     * The sign-in path reports only success or error, so these two stay empty.
     */
    override fun onNeedLoginXiaomiAccount() {}
    override fun onNeedOpenFindDevice() {}
}
