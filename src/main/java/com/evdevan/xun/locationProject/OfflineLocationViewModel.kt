/*
 * Drives the no-network location screen for the currently focused watch, turning clicks and page
 * entry into calls on an OfflineFindManager and reporting the outcomes through LiveData and
 * ObservableField values that the screen observes. Each click handler, the entry load and the
 * post-login check first read curUser.focusWatch and stop when it is null. On entry,
 * loadOfflineStatusOnEnter requests the device triplet and the offline status, stores the results
 * through the manager, and posts navigateToOffActivity when the status equals 1. Account linking,
 * opening the feature and the post-login check each pass an anonymous OfflineFindCallback whose
 * four methods map results to toasts, loading flags or navigation events. Error text is sorted by
 * substring matching into a guide prompt, a network toast or a generic failure toast.
 */
package com.evdevan.xun.locationProject

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ActivityUtils
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.LogUtil

/**
 * 无网络定位功能ViewModel
 */
class OfflineLocationViewModel : BaseViewModel() {

    /**
     * Assigned once in init, and nullable, so every ?. call on it below is skipped if no instance
     * was returned.
     */
    private var offlineFindManager: OfflineFindManager? = null

    // 关联小米账号按钮文字
    val associateButtonText = ObservableField("关联小米账号")
    
    // 小米账号关联状态
    val isXiaomiAccountAssociated = MutableLiveData(false)
    
    // 无网络定位功能开启状态
    val isOfflineLocationEnabled = MutableLiveData(false)
    
    // 查找设备状态
    val findDeviceStatus = ObservableField<Map<String, Any?>>()
    
    // 用户账号登录状态
    val isSystemAccountLoggedIn = ObservableField(false)
    
    // 页面跳转事件
    val navigateToXiaomiAccountAssociation = MutableLiveData<Unit>()
    /**
     * Unit-typed LiveData act as signals: the posted value carries nothing, and observers react to
     * the fact that a value was posted.
     */
    val startXiaomiAccountLogin = MutableLiveData<Unit>()
    val showOfflineLocationFeatures = MutableLiveData<Unit>()
    val showToast = MutableLiveData<String>()
    
    // 弹窗事件
    val showOfflineLocation = MutableLiveData<Map<String, Any?>?>()
    val showDeviceInfo = MutableLiveData<Map<String, Any?>?>()
    val showOfflineStatus = MutableLiveData<Map<String, Any?>?>()
    val showWebUrl = MutableLiveData<Map<String, Any?>?>()
    val navigateToOffActivity = MutableLiveData<Unit>()
    val accountLoginSuccess = MutableLiveData<Unit>()
    /**
     * Carries the text for the guide prompt, which is either the raw error message from opening
     * the feature or a fixed prompt from onNeedOpenFindDevice.
     */
    val needOpenFindDevice = MutableLiveData<String>() // 引导开启查找设备功能
    val showOpeningLoading = MutableLiveData<Unit>() // 开始开启配件查找，显示loading
    
    // 账号登录loading状态
    val startAccountLogin = MutableLiveData<Boolean>()

    companion object {
        private const val TAG = "OfflineLocationViewModel"
        private const val ACCESSORY_TYPE = "imi_baby_watch"
    }

    /**
     * Runs once per instance: the association state and button text are set first, then the
     * manager is fetched for the methods below.
     */
    init {
        checkXiaomiAccountStatus()
        initOfflineFindManager()
    }

    /**
     * 检查小米账号状态
     */
    private fun checkXiaomiAccountStatus() {
        LogUtil.i(TAG, "checkXiaomiAccountStatus")
        
        // Association is fixed to false here, so after init the button always shows the "关联小米账号"
        // label.
        val isAssociated = false
        // Assigned with .value rather than postValue so the read in updateAssociateButtonText sees
        // the new value at once; a posted value would not be applied until later.
        isXiaomiAccountAssociated.value = isAssociated
        
        // 更新按钮文字
        updateAssociateButtonText()
    }

    /**
     * 初始化OfflineFindManager
     */
    private fun initOfflineFindManager() {
        LogUtil.i(TAG, "initOfflineFindManager")
        offlineFindManager = OfflineFindManager.getInstance(getMApp())
    }

    /**
     * 判断是否为网络错误
     */
    private fun isNetworkError(error: String): Boolean {
        // lowercase only changes Latin letters, so English keywords match in any case while the
        // Chinese keywords compare unchanged; for example "Socket Timeout" becomes "socket
        // timeout" and matches, and "执行结果失败 code 1101" matches the paired check.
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
               (lowerError.contains("执行结果失败") && lowerError.contains("1101")) ||
               (lowerError.contains("开启配件查找失败") && lowerError.contains("等待设备回执超时")) ||
               (lowerError.contains("开启查找设备功能失败") && lowerError.contains("等待设备回执超时"))
    }

    /**
     * 拉取离线定位状态
     */
    private fun loadOfflineStatusAfterTriplet(focusWatch: WatchData) {
        LogUtil.i(TAG, "loadOfflineStatusAfterTriplet")
        
        offlineFindManager?.getOfflineStatus(focusWatch, object : OfflineFindManager.OfflineFindCallback {
            override fun onSuccess(message: String, data: Map<String, Any>?) {
                LogUtil.i(TAG, "拉取离线定位状态成功: $message")
                // The status may arrive as a number or a string: 1 or 1.0 becomes 1, "1" becomes
                // 1, and a non-numeric string, another type or a missing key becomes 0.
                data?.let { statusData ->
                    // 解析状态数据
                    val status = when (val statusValue = statusData["status"]) {
                        is Number -> statusValue.toInt()
                        is String -> statusValue.toIntOrNull() ?: 0
                        else -> 0
                    }
                    
                    // Only a status of exactly 1 counts as enabled; 0, 2 and unparsable values are
                    // all treated as disabled.
                    val isEnabled = (status == 1)
                    
                    // 获取其他重要字段
                    val mid = when (val midValue = statusData["mid"]) {
                        is Number -> midValue.toLong()
                        is String -> midValue.toLongOrNull() ?: 0L
                        else -> 0L
                    }
                    // A missing or non-string fid or privacyUrl becomes an empty string, so
                    // storeOfflineStatus always receives non-null values; mid falls back to 0 in
                    // the same way.
                    val fid = statusData["fid"] as? String ?: ""
                    val privacyUrl = statusData["privacyUrl"] as? String ?: ""
                    
                    LogUtil.i(TAG, "离线定位状态: $status, mid=$mid, fid=$fid, privacyUrl=$privacyUrl")
                    
                    // 使用OfflineFindManager的storeOfflineStatus方法存储完整数据
                    offlineFindManager?.storeOfflineStatus(focusWatch, status, mid, fid, privacyUrl)
                    
                    // 更新LiveData状态
                    isOfflineLocationEnabled.postValue(isEnabled)
                    
                    // 如果已开启，跳转到offActivity页面
                    if (isEnabled) {
                        // Navigation happens only for an enabled status; if data is null, nothing
                        // is stored and no value is posted.
                        navigateToOffActivity.postValue(Unit)
                    }
                }
            }
            
            // Failures are only logged, so isOfflineLocationEnabled keeps whatever value it had
            // before.
            override fun onError(error: String) {
                LogUtil.e(TAG, "拉取离线定位状态失败: $error")
            }
            
            override fun onNeedLoginXiaomiAccount() {
                // 不需要处理
            }
            
            override fun onNeedOpenFindDevice() {
                // 不需要处理
            }
        })
    }

    /**
     * 更新关联按钮文字
     */
    private fun updateAssociateButtonText() {
        val isAssociated = isXiaomiAccountAssociated.value ?: false
        val text = if (isAssociated) "无网络定位已开启" else "关联小米账号"
        associateButtonText.set(text)
    }

    /**
     * 处理关联小米账号点击事件
     */
    fun handleAssociateAccountClick() {
        LogUtil.i(TAG, "handleAssociateAccountClick")
        
        val focusWatch = getMApp().curUser.focusWatch
        if (focusWatch == null) {
            // The login flow is not started without a selected watch, and the loading flag stays
            // untouched in that case.
            showToast.postValue("请先选择设备")
            return
        }
        
        // 启动账号登录loading
        startAccountLogin.postValue(true)
        
        // 获取OfflineFindManager实例
        val offlineFindManager = OfflineFindManager.getInstance(getMApp())
        
        // 获取当前栈顶Activity
        val currentActivity = ActivityUtils.getTopActivity()
        
        // 启动小米账号登录
        offlineFindManager.startXiaomiAccountLogin(currentActivity, object : OfflineFindManager.OfflineFindCallback {
            override fun onSuccess(message: String, data: Map<String, Any>?) {
                LogUtil.i(TAG, "小米账号关联成功: $message")
                // 通知Activity处理登录成功
                accountLoginSuccess.postValue(Unit)
                // 停止登录loading
                startAccountLogin.postValue(false)
            }
            
            override fun onError(error: String) {
                LogUtil.e(TAG, "小米账号关联失败: $error")
                // 停止登录loading
                startAccountLogin.postValue(false)
            }
            
            override fun onNeedLoginXiaomiAccount() {
                LogUtil.i(TAG, "需要登录小米账号")
            }
            
            override fun onNeedOpenFindDevice() {
                LogUtil.i(TAG, "需要开启查找设备功能")
            }
        })
    }

    /**
     * 处理"开启无网络定位"按钮点击事件
     */
    fun handleOpenOfflineFindClick() {
        LogUtil.i(TAG, "handleOpenOfflineFindClick")
        
        val focusWatch = getMApp().curUser.focusWatch
        if (focusWatch == null) {
            return
        }
        
        // 使用OfflineFindManager开启无网络定位功能
        offlineFindManager?.openOfflineFind(focusWatch, object : OfflineFindManager.OfflineFindCallback {
            override fun onSuccess(message: String, data: Map<String, Any>?) {
                LogUtil.i(TAG, "开启无网络定位功能成功: $message")
                showToast.postValue("开启无网络定位成功")
                
                // 跳转到offActivity
                navigateToOffActivity.postValue(Unit)
            }
            
            override fun onError(error: String) {
                // The guide prompt is chosen only when the text has a guide keyword and no "失败".
                // For example, "请在查找设备APP中开启" posts needOpenFindDevice, while "开启查找设备功能失败:
                // 等待设备回执超时" contains "失败", reaches isNetworkError, matches "超时" and shows the
                // network toast.
                LogUtil.e(TAG, "开启无网络定位功能失败: $error")
                
                // 检查是否需要开启查找设备功能
                if ((error.contains("查找设备APP") || error.contains("未开启") || error.contains("无网络定位功能")) && !error.contains("失败")) {
                    needOpenFindDevice.postValue(error)
                } else {
                    // 检查是否为网络连接异常
                    val isNetworkAbnormal = isNetworkError(error)
                    if (isNetworkAbnormal) {
                        // Network-type errors show the text from the no_network_abnormal string
                        // resource; all other errors fall through to the fixed retry message.
                        showToast.postValue(getMApp().getString(R.string.no_network_abnormal))
                    } else {
                        // 显示错误信息
                        showToast.postValue("开启失败，请重试")
                    }
                }
            }
            
            override fun onNeedLoginXiaomiAccount() {
                LogUtil.i(TAG, "需要登录小米账号")
                showToast.postValue("需要登录小米账号")
            }
            
            override fun onNeedOpenFindDevice() {
                LogUtil.i(TAG, "需要开启查找设备功能，已弹窗引导用户")
                // Uses the same event as the error branch but with a fixed prompt, because this
                // path gives no error text.
                needOpenFindDevice.postValue("请确认已在查找设备APP中打开相应功能")
            }
        }, {
            // 开始开启时的回调，通知Activity显示loading
            LogUtil.i(TAG, "开始开启配件查找，通知Activity显示loading")
            // Passed as the last argument to openOfflineFind; whenever the manager invokes it, the
            // screen is told to show the opening loading state.
            showOpeningLoading.postValue(Unit)
        })
    }

    /**
     * 进入页面时拉取配置查找状态
     */
    fun loadOfflineStatusOnEnter() {
        LogUtil.i(TAG, "loadOfflineStatusOnEnter")
        
        val focusWatch = getMApp().curUser.focusWatch
        if (focusWatch == null) {
            LogUtil.w(TAG + "没有选择设备，无法拉取状态")
            return
        }
        
        // 首先从本地缓存获取离线定位状态
        val localOfflineStatus = offlineFindManager?.getLocalOfflineStatus(focusWatch) ?: false
        LogUtil.i(TAG, "本地缓存的离线定位状态: $localOfflineStatus")

        // 获取设备三元组
        offlineFindManager?.getDeviceTriplet(focusWatch, object : OfflineFindManager.OfflineFindCallback {
            override fun onSuccess(message: String, data: Map<String, Any>?) {
                LogUtil.i(TAG, "获取设备三元组成功: $message")
                // Missing or non-string triplet fields are stored as empty strings, and the key is
                // masked in the log while did and mac are written out.
                data?.let { tripletData ->
                    val did = tripletData["did"] as? String ?: ""
                    val key = tripletData["key"] as? String ?: ""
                    val mac = tripletData["mac"] as? String ?: ""
                    // 设备密钥不写入日志
                    LogUtil.i(TAG, "设备三元组: DID=$did, KEY=***, MAC=$mac")
                    
                    // 使用OfflineFindManager的storeDeviceTriplet方法存储三元组
                    offlineFindManager?.storeDeviceTriplet(focusWatch, did, key, mac)
                }
            }
            
            override fun onError(error: String) {
                LogUtil.e(TAG, "获取设备三元组失败: $error")
            }
            
            override fun onNeedLoginXiaomiAccount() {}
            override fun onNeedOpenFindDevice() {}
        })

        // Called right after getDeviceTriplet returns rather than from its onSuccess, so the
        // status request is made whether or not the triplet request succeeds.
        loadOfflineStatusAfterTriplet(focusWatch)
    }
    
    /**
     * 销毁资源
     */
    fun onDestroy() {
        LogUtil.i(TAG, "onDestroy")
        // Only forwards to the manager; the field is not cleared, so later calls on this ViewModel
        // still reach the same instance.
        offlineFindManager?.onDestroy()
    }

    /**
     * 小米账号登录失败回调
     */
    fun onXiaomiAccountLoginFailure(error: String) {
        LogUtil.e(TAG, "onXiaomiAccountLoginFailure: $error")
        // The raw error text is appended to the toast message as it is.
        showToast.postValue("小米账号登录失败: $error")
    }

    /**
     * 小米账号登录成功回调，进行AIDL交互获取查找状态
     */
    fun onXiaomiAccountLoginSuccess() {
        LogUtil.i(TAG, "onXiaomiAccountLoginSuccess")
        
        val focusWatch = getMApp().curUser.focusWatch
        if (focusWatch == null) {
            showToast.postValue("请先选择设备")
            return
        }
        
        LogUtil.i(TAG, "账号已关联，执行AIDL交互流程")
        
        // 调用AIDL方法获取查找状态
        offlineFindManager?.testAidlConnection(object : OfflineFindManager.OfflineFindCallback {
            override fun onSuccess(message: String, data: Map<String, Any>?) {
                LogUtil.i(TAG, "AIDL交互成功: $message")
                
                // 解析查找状态
                val fdIsOpen = data?.get("fdIsOpen") as? Boolean ?: false
                val fcsnIsOpen = data?.get("fcsnIsOpen") as? Boolean ?: false
                
                LogUtil.i(TAG, "查找状态 - fdIsOpen: $fdIsOpen, fcsnIsOpen: $fcsnIsOpen")
                
                // Both flags must be true to count as open, and a missing or non-Boolean value
                // counts as false; for example, fdIsOpen true with fcsnIsOpen absent shows the
                // prompt toast and leaves isOfflineLocationEnabled unchanged.
                if (fdIsOpen && fcsnIsOpen) {
                    showToast.postValue("查找功能已开启")
                    // 更新UI状态
                    isOfflineLocationEnabled.postValue(true)
                } else {
                    showToast.postValue("需要开启查找功能，请在查找APP中完成开启")
                }
            }
            
            override fun onError(error: String) {
                LogUtil.e(TAG, "AIDL交互失败: $error")
                showToast.postValue("AIDL交互失败: $error")
            }
            
            override fun onNeedLoginXiaomiAccount() {
                // Marks the account as not associated and signals the screen to start login; the
                // button text is not refreshed here because updateAssociateButtonText is not
                // called.
                isXiaomiAccountAssociated.postValue(false)
                startXiaomiAccountLogin.postValue(Unit)
            }
            
            override fun onNeedOpenFindDevice() {
                showToast.postValue("需要开启查找设备功能")
            }
        })
    }
}
