/*
 * Runs the offline-location setup screen. On create it starts the binder channel service, builds
 * the title bar and the description with its privacy link, prepares the focus watch's triplet and
 * asks the view model for the current status. A check then runs by one of three paths:
 * automatically on resume (marking failed items in red), from the open button behind a cloud
 * authorisation gate, or again after a system account login. Each path checks the focus watch,
 * admin rights, OS vendor and version, and find-device version, then runs an AIDL pre-flow account
 * check whose callbacks switch to the UI thread. One loading dialog with a minimum display time,
 * four reusable warning-dialog fields, and the accountFlowState and isHandlingFindDeviceResult
 * flags are shared across these paths, so automatic checks stay quiet during login, verification
 * or a returning activity result.
 */
package com.evdevan.xun.locationProject

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.welderex.wear.LoadingDialog3
import com.welderex.wear.ToastUtil2
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kwad.sdk.R
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.activitys.HelpWebActivity
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivityOfflineLocationBinding
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog
import com.evdevan.xun.utils.AndroidUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.PersonalAuth
import com.evdevan.xun.utils.StatusBarUtil
import com.evdevan.xun.utils.ToolUtils
import com.evdevan.xun.utils.XiaomiOsUtil
import org.json.JSONObject

/**
 * Clicks are routed through the inherited onClick. Binding, view model and layout come from the
 * generic base activity. Every check path in this class ends by closing the loading dialog through
 * one of the two dismiss helpers or one of the observers below.
 */
class OfflineLocationActivity : BaseMvvmActivity<ActivityOfflineLocationBinding, OfflineLocationViewModel>(R.layout.activity_offline_location) {

    companion object {
        /**
         * Key looked up in the application's string store by setupPrivacyLink. When that store has
         * no value under this key, DEFAULT_PRIVACY_URL is used instead.
         */
        private const val PRIVACY_URL_KEY = "offline_location_privacy_url"
        private const val DEFAULT_PRIVACY_URL = "https://privacy.mi.com/xiaomicloud/zh_CN"
        /** 开启按钮点击防抖间隔（毫秒） */
        private const val CLICK_DEBOUNCE_TIME = 1500L
    }

    /** 开启按钮上次点击时间 */
    private var lastCheckClickTime = 0L

    /** 系统版本不适配弹窗 */
    private var systemVersionDialog: BottomSelectorDialog<Any>? = null

    /** 非小米手机弹窗 */
    private var notXiaomiPhoneDialog: BottomSelectorDialog<Any>? = null
    
    /** 查找设备版本不兼容弹窗 */
    private var findDeviceVersionDialog: BottomSelectorDialog<Any>? = null
    
    /** 账号校验失败提示弹窗 */
    private var accountMismatchDialog: BottomSelectorDialog<Any>? = null

    /**
     * The one loading dialog shared by every check path and several view-model observers.
     * dismissLoadingImmediately and dismissLoadingWithMinDuration set it back to null after
     * closing it, so the next show always builds a new instance.
     */
    private var loadingDialog: LoadingDialog3? = null

    /**
     * Wall-clock milliseconds at which showLoadingWithMinDuration last showed the loading.
     * dismissLoadingWithMinDuration subtracts it from the current time to decide whether to close
     * now or later. Loadings built directly by the observers do not update it.
     */
    private var loadingDialogShowTime = 0L

    /**
     * Pending delayed dismiss posted by dismissLoadingWithMinDuration. Each show and dismiss
     * helper removes it first, so an old runnable cannot later close a dialog that was shown after
     * it was posted.
     */
    private var loadingDismissRunnable: Runnable? = null

    /**
     * Main-looper handler for the delayed automatic check, the delayed loading dismiss and
     * clearing the activity-result flag. onDestroy removes all of its callbacks and messages.
     */
    private val loadingHandler = Handler(Looper.getMainLooper())

    /** 是否正在处理查找设备管理Activity的返回结果 **/
    private var isHandlingFindDeviceResult = false


    /** 账号流程状态 */
    private sealed class AccountFlowState {
        /**
         * No login or verification in progress. Automatic checks and the account-mismatch dialog
         * are allowed.
         */
        object Idle : AccountFlowState()          // 未开始
        /**
         * Set when the view model requests an account login or when the OAuth login starts. While
         * it is set, autoCheckSystemConditions and showAccountMismatchDialog return early.
         */
        object LoggingIn : AccountFlowState()     // 正在OAuth登录
        /**
         * Set after a login succeeds, while the second account check runs. It suppresses the same
         * two actions as LoggingIn.
         */
        object Verifying : AccountFlowState()     // 正在二次账号校验
    }
    /**
     * Starts as Idle. Every callback of executeAccountVerificationAfterOAuth returns it to Idle,
     * as does an OAuth login error and a manual open while still in LoggingIn.
     */
    private var accountFlowState: AccountFlowState = AccountFlowState.Idle

    /**
     * Casts the application lazily on first use. The Kotlin as cast throws ClassCastException if
     * the running application is of another type.
     */
    private val mApp: BralalorApp by lazy {
        application as BralalorApp
    }

    /**
     * The automatic system check is not started here. It starts from onResume, which Android calls
     * after onCreate, so entering the screen runs a check once the views and observers are ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(this, ContextCompat.getColor(this,R.color.white))
        startFindDeviceBinderService()
        initView()
        observeViewModel()
        checkEntryConditions()
        // 进入页面后查询离线定位启用状态
        loadOfflineStatusOnEnter()
        loadingDialog = null


    }

    override fun onResume() {
        super.onResume()
        // 检查是否正在处理查找设备管理Activity返回结果
        if (isHandlingFindDeviceResult) {
            LogUtil.i(TAG, "正在处理查找设备管理Activity返回结果，跳过本次自动检测")
            // The flag is cleared 500 ms later rather than at once. Until then
            // autoCheckSystemConditions also returns early, so any resume in that window is
            // skipped as well.
            loadingHandler.postDelayed({ isHandlingFindDeviceResult = false }, 500L)
            return
        }
        autoCheckSystemConditions()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1001 raises the skip flag, but every result is forwarded to the AIDL
        // manager below whatever its code.
        if (requestCode == 1001) {
            LogUtil.i(TAG, "收到查找设备管理Activity返回结果，设置标志位避免自动检测")
            isHandlingFindDeviceResult = true
        }
        FindDeviceAidlManager.getInstance(this).handleActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissSystemVersionDialog()
        dismissNotXiaomiPhoneDialog()
        dismissFindDeviceVersionDialog()
        dismissAccountMismatchDialog()
        // Removing every callback drops a pending delayed check and a pending delayed dismiss, so
        // neither runs after the activity has gone. The loading dialog is then closed at once.
        loadingHandler.removeCallbacksAndMessages(null)
        dismissLoadingImmediately()
        // 通知ViewModel页面销毁
        viewModel.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnOpenOffLineLocation -> {
                // Example: a click at 10 000 ms followed by one at 11 000 ms differs by 1000,
                // which is under 1500, so the second is ignored. A click at 11 600 ms passes and
                // becomes the new reference time. Ignored clicks do not move the reference.
                if (isOpenOfflineFindClickDebounced()) {
                    LogUtil.i(TAG, "开启无网络定位点击过快，已防抖拦截")
                    return
                }
                // The manual path goes through the cloud authorisation gate before the device
                // checks. The automatic path on resume skips that gate.
                checkSystemConditionsBeforeOpen()
            }
        }
    }

    /**
     * 初始化页面控件
     */
    private fun initView() {
        LogUtil.i(TAG, "initView")

        // 初始化标题栏
        initTitleBar()

        // 设置描述文本和隐私协议链接
        dataBinding.addressText.visibility = View.VISIBLE
        // addressText gets the subtitle. setupPrivacyLink then puts the full description, with its
        // coloured first section and clickable policy text, into timeText.
        dataBinding.addressText.text = getString(R.string.location_offline_subtitle)
        setupPrivacyLink()
    }

    /**
     * 初始化标题栏（隐藏菜单、不可滑动折叠、白色背景、返回直接finish）
     */
    private fun initTitleBar() {
        val titleBar = dataBinding.titleBar

        // The menu is hidden and scroll-collapse is turned off, so the bar keeps one fixed look on
        // this screen.
        titleBar.setTitle(R.string.location_activity_title)
        titleBar.setMenuVisibility(View.GONE)
        titleBar.setScrollCollapseEnabled(false)

        // 设置返回按钮点击回调（点击直接finish）
        titleBar.setOnBackClickListener {
            // Back only finishes the activity. Closing dialogs, handler callbacks and the loading
            // is left to onDestroy.
            finish()
        }

        // 设置背景色
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        // 收起状态的 Toolbar 背景跟随修改
        titleBar.setToolbarBackgroundColor(R.color.white)

        // 设置折叠区域的颜色（CollapsingToolbarLayout 的 contentScrim 和 statusBarScrim）
        titleBar.collapsingToolbar?.apply {
            // Both scrims take the same white as the background, so no colour change shows in any
            // collapse state.
            val whiteColor = ContextCompat.getColor(this@OfflineLocationActivity, R.color.white)
            setContentScrimColor(whiteColor)
            setStatusBarScrimColor(whiteColor)
        }
    }

    /**
     * 页面进入时的条件检查
     */
    private fun checkEntryConditions() {
        LogUtil.i(TAG, "checkEntryConditions")
        
        // The focus watch is passed on as is, even when null. Nothing in this method can stop
        // entry: the success log is reached unless ensureTripletIfNeeded throws.
        val watchData = myApp.curUser.focusWatch

        // 预先确保当前手表的triplet已初始化
        val offlineFindManager = OfflineFindManager.getInstance(this)
        offlineFindManager.ensureTripletIfNeeded(watchData)
        LogUtil.i(TAG, "进入条件检查通过")
    }

    /**
     * 页面自动进行的系统条件检测（显示loading，延迟1秒后开始检测）
     */
    private fun autoCheckSystemConditions() {
        LogUtil.i(TAG, "autoCheckSystemConditions - 自动开始检测系统条件")
        
        // 防重复：账号登录或二次账号校验进行中不再自动检测
        if (accountFlowState == AccountFlowState.LoggingIn || accountFlowState == AccountFlowState.Verifying) {
            // While the account flow is LoggingIn or Verifying, a resume after returning from a
            // login screen must not start a check that would close the loading or show failure
            // dialogs over the running flow.
            LogUtil.i(TAG, "账号流程进行中，跳过自动检测，state=$accountFlowState")
            return
        }
        
        // 如果正在处理查找设备管理Activity的返回结果，跳过本次自动检测
        if (isHandlingFindDeviceResult) {
            LogUtil.i(TAG, "正在处理查找设备管理Activity返回结果，跳过本次自动检测")
            return
        }
        
        // 显示loading
        val loadingMessage = getString(R.string.system_conditions_checking)
        // The loading is shown before the check is posted. Because the check starts 1000 ms later,
        // the one-second minimum in dismissLoadingWithMinDuration has usually passed by the time a
        // result arrives, and the close is then immediate.
        showLoadingWithMinDuration(loadingMessage, 1000L)
        
        // 延迟1秒后开始检测（确保loading显示）
        loadingHandler.postDelayed({
            checkSystemConditionsWithRedMark()
        }, 1000L)
    }

    /**
     * 开启定位前的系统条件检测入口
     */
    private fun checkSystemConditionsBeforeOpen() {
        LogUtil.i(TAG, "checkSystemConditionsBeforeOpen - 开启前的系统条件检测")
        
        // 手动开启时，若仍处于登录中标志，视为取消并回到Idle
        if (accountFlowState == AccountFlowState.LoggingIn) {
            // Only LoggingIn is reset. A user who left a login screen without finishing can try
            // again. Verifying is left as it is, so a running second check still blocks the
            // mismatch dialog.
            LogUtil.i(TAG, "手动开启时仍处于登录中，视为取消并回到Idle")
            accountFlowState = AccountFlowState.Idle
        }
        
        checkSystemConditionsWithOpenCallback()
    }

    /**
     * 系统条件检测（系统账号登录成功后重新检测）
     */
    private fun checkSystemConditions() {
        // Called only after a system account login succeeds. It runs the plain path, with no red
        // marking and no cloud gate.
        LogUtil.i(TAG, "checkSystemConditions")

        try {
            val watchData = myApp.curUser.focusWatch

            // 检查焦点手表
            if (watchData == null) {
                // Without a focus watch there is nothing to check. The loading closes quietly with
                // no message.
                dismissLoadingWithMinDuration()
                return
            }

            // 检查是否为管理员
            if (!myApp.isMeAdmin(watchData)) {
                // Only an admin of the focus watch may go on. Others get a toast, and the loading
                // closes with the usual minimum duration.
                ToastUtil2.show(this, getString(R.string.activity_home_child_show7))
                dismissLoadingWithMinDuration()
                return
            }

            // Failures thrown later in the plain path are caught by that method's own catch block.
            // This outer catch covers the watch lookup and admin check.
            continueCheckSystemConditionsLegacyAfterCloud(watchData)
        } catch (e: Exception) {
            LogUtil.e(TAG + "检测系统条件异常", e)
            dismissLoadingWithMinDuration()
            ToastUtil2.show(this, getString(R.string.system_conditions_detection_error))
        }
    }

    /**
     * 系统条件检测（带红色标记逻辑）
     * 检测失败时，失败的检测项在描述中标红
     */
    private fun checkSystemConditionsWithRedMark() {
        // The automatic path runs on each resume. It has no cloud gate and no open step; it only
        // marks failed items and shows the matching dialog.
        LogUtil.i(TAG, "checkSystemConditionsWithRedMark")
        
        try {
            val watchData = myApp.curUser.focusWatch
            
            // 检查焦点手表
            if (watchData == null) {
                dismissLoadingWithMinDuration()
                return
            }
            
            // 检查是否为管理员
            if (!myApp.isMeAdmin(watchData)) {
                ToastUtil2.show(this, getString(R.string.activity_home_child_show7))
                dismissLoadingWithMinDuration()
                return
            }


            // The same watch and admin guards as the other two entry methods come first, so only
            // an admin with a focus watch reaches the device checks.
            continueCheckSystemConditionsWithRedMarkAfterCloud(watchData)
        } catch (e: Exception) {
            LogUtil.e(TAG + "检测系统条件异常", e)
            dismissLoadingWithMinDuration()
            ToastUtil2.show(this, getString(R.string.system_conditions_detection_error))
        }
    }

    /**
     * 系统条件检测（开启定位专用版本）
     * 先经过云端离线定位授权校验，检测通过后继续开启流程
     */
    private fun checkSystemConditionsWithOpenCallback() {
        LogUtil.i(TAG, "checkSystemConditionsWithOpenCallback")
        
        try {
            val watchData = myApp.curUser.focusWatch
            
            // 检查焦点手表
            if (watchData == null) {
                dismissLoadingWithMinDuration()
                return
            }
            
            // 检查是否为管理员
            if (!myApp.isMeAdmin(watchData)) {
                ToastUtil2.show(this, getString(R.string.activity_home_child_show7))
                dismissLoadingWithMinDuration()
                return
            }

            // The device and account checks run only inside the callback, so they start after the
            // cloud state is fetched and found to be 1 or granted through the request dialog. A
            // denied or failed gate stops the open path there.
            runCloudOfflineAuthGateThen {
                continueCheckSystemConditionsWithOpenAfterCloud(watchData)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG + "检测系统条件异常", e)
            dismissLoadingWithMinDuration()
            ToastUtil2.show(this, getString(R.string.system_conditions_detection_error))
        }
    }

    private fun continueCheckSystemConditionsWithRedMarkAfterCloud(watchData: WatchData) {
        try {
            // 1. 检查是否为小米手机
            val isMiui = AndroidUtil.isMIUI(myApp)
            val isHyperOsVersionSupported = XiaomiOsUtil.isHyperOsVersionAtLeast(3)
            // Both parts must hold: the vendor OS check and an OS version of at least 3. When the
            // vendor check fails, the non-vendor-phone dialog is shown; when only the version
            // fails, the system-version dialog is shown.
            val isXiaomiPhoneNormal = isMiui && isHyperOsVersionSupported
            
            // 不满足检测项直接弹窗
            if (!isXiaomiPhoneNormal) {
                // The loading is closed at once instead of waiting for the minimum, because a
                // blocking dialog follows at once.
                dismissLoadingImmediately()
                // 不满足，更新红色标记并展示对应弹窗
                updateDescriptionWithRedMark(false, true, null)
                if (!isMiui) {
                    showNotXiaomiPhoneDialog()
                } else {
                    showSystemVersionDialog()
                }

                return
            }
            
            // 清除之前显示的弹窗
            dismissSystemVersionDialog()
            dismissNotXiaomiPhoneDialog()
            // 2. 检查查找设备版本
            val findDeviceVersion = XiaomiOsUtil.getFindDeviceSupportVersion(this)
            // Example: a reported version of 1 fails, and 2 or above passes.
            val isFindDeviceVersionSupported = findDeviceVersion >= 2
            
            // 不满足检测项直接弹窗
            if (!isFindDeviceVersionSupported) {
                dismissLoadingImmediately()
                // 更新红色标记
                updateDescriptionWithRedMark(true, false, null)
                showFindDeviceVersionDialog()

                return
            }

            // A find-device dialog from an earlier check is closed once the version passes.
            dismissFindDeviceVersionDialog()

            // 3. 检查网络是否可用
            if (!ToolUtils.isNetworkAvailable(this)) {
                // A missing network only shows a toast. No red mark and no dialog, so the
                // description keeps its last state.
                dismissLoadingWithMinDuration()
                ToastUtil2.show(this, getString(R.string.network_unavailable))
                return
            }
            // 4. 检查账号并更新红色标记
            checkAccountAndShowResultWithRedMark(watchData, isXiaomiPhoneNormal, isFindDeviceVersionSupported)
            
        } catch (e: Exception) {
            LogUtil.e(TAG + "检测系统条件异常", e)
            dismissLoadingWithMinDuration()
            ToastUtil2.show(this, getString(R.string.system_conditions_detection_error))
        }
    }

    /**
     * Runs the same check order as the red-mark path but draws no marks and clears no earlier
     * dialogs. Each dialog it shows calls dismissLoadingImmediately, which cancels the pending
     * minimum-duration dismiss posted just before it.
     */
    private fun continueCheckSystemConditionsLegacyAfterCloud(watchData: WatchData) {
        try {
            val isMiui = AndroidUtil.isMIUI(myApp)
            val isHyperOsVersionSupported = XiaomiOsUtil.isHyperOsVersionAtLeast(3)
            if (!(isMiui && isHyperOsVersionSupported)) {
                dismissLoadingWithMinDuration()
                if (!isMiui) {
                    showNotXiaomiPhoneDialog()
                } else {
                    showSystemVersionDialog()
                }
                return
            }
            val findDeviceVersion = XiaomiOsUtil.getFindDeviceSupportVersion(this)
            // The version below 2 that fails here matches the threshold of 2 in the other two
            // paths.
            if (findDeviceVersion < 2) {
                dismissLoadingWithMinDuration()
                showFindDeviceVersionDialog()
                return
            }
            if (!ToolUtils.isNetworkAvailable(this)) {
                ToastUtil2.show(this, getString(R.string.network_unavailable))
                return
            }
            // The plain account check. Its callbacks only update the description or show dialogs,
            // and never start the open step.
            checkAccountAndShowResult(watchData)
        } catch (e: Exception) {
            LogUtil.e(TAG + "检测系统条件异常", e)
            dismissLoadingWithMinDuration()
            ToastUtil2.show(this, getString(R.string.system_conditions_detection_error))
        }
    }

    /**
     * Mirrors the red-mark path step by step. The only difference is the last step, which goes on
     * to open offline finding when the account check succeeds.
     */
    private fun continueCheckSystemConditionsWithOpenAfterCloud(watchData: WatchData) {
        try {
            // 1. 检查是否为小米手机
            val isMiui = AndroidUtil.isMIUI(myApp)
            val isHyperOsVersionSupported = XiaomiOsUtil.isHyperOsVersionAtLeast(3)
            val isXiaomiPhoneNormal = isMiui && isHyperOsVersionSupported

            // 不满足检测项直接弹窗
            if (!isXiaomiPhoneNormal) {
                dismissLoadingImmediately()
                // 更新红色标记
                updateDescriptionWithRedMark(false, true, null)
                // 不满足，展示对应弹窗
                if (!isMiui) {
                    showNotXiaomiPhoneDialog()
                } else {
                    showSystemVersionDialog()
                }

                return
            }

            // 清除之前显示的弹窗
            dismissSystemVersionDialog()
            dismissNotXiaomiPhoneDialog()

            // 2. 检查查找设备版本
            val findDeviceVersion = XiaomiOsUtil.getFindDeviceSupportVersion(this)
            val isFindDeviceVersionSupported = findDeviceVersion >= 2

            // 不满足检测项直接弹窗
            if (!isFindDeviceVersionSupported) {
                dismissLoadingImmediately()
                // 更新红色标记
                updateDescriptionWithRedMark(true, false, null)
                // 不满足，打开版本弹窗
                showFindDeviceVersionDialog()

                return
            }

            dismissFindDeviceVersionDialog()

            // 3. 检查网络可用性
            if (!ToolUtils.isNetworkAvailable(this)) {
                dismissLoadingWithMinDuration()
                ToastUtil2.show(this, getString(R.string.network_unavailable))
                return
            }

            // Both flags are always true here and are kept for redrawing the marks if the account
            // check fails.
            checkAccountAndProceedWithOpen(watchData, isXiaomiPhoneNormal, isFindDeviceVersionSupported)
        } catch (e: Exception) {
            LogUtil.e(TAG + "检测系统条件异常", e)
            dismissLoadingWithMinDuration()
            ToastUtil2.show(this, getString(R.string.system_conditions_detection_error))
        }
    }

    /**
     * 检查账号并根据检测结果更新描述
     * 初始化AIDL服务连接，然后执行账号校验
     */
    private fun checkAccountAndShowResult(watchData: WatchData) {
        // The singleton manager is shared by every account check in this class.
        val aidlManager = FindDeviceAidlManager.getInstance(this)
        
        // 断开之前的服务连接（如果存在）
        aidlManager.disconnectService()
        
        // 连接AIDL服务
        if (!aidlManager.isServiceConnected()) {
            aidlManager.connectService(object : FindDeviceAidlManager.ServiceConnectionCallback {
                override fun onServiceConnected() {
                    LogUtil.i(TAG, "AIDL服务连接成功，开始账号校验")
                    // Called on the manager's callback thread. executeAccountCheck switches to the
                    // UI thread inside its own callbacks.
                    executeAccountCheck(aidlManager, watchData)
                }

                override fun onServiceConnectionFailed() {
                    LogUtil.e(TAG, "AIDL服务连接失败")
                    // The failure callback may arrive off the main thread. Dialog and loading work
                    // is therefore moved to the UI thread.
                    runOnUiThread {
                        // 账号校验失败，显示弹窗需要立即dismiss loading
                        dismissLoadingImmediately()
                        showAccountMismatchDialog()
                    }
                }

                override fun onServiceDisconnected() {
                    LogUtil.d(TAG, "AIDL服务断开")
                }
            })
        } else {
            executeAccountCheck(aidlManager, watchData)
        }
    }


    /**
     * 检查账号并显示结果（带红色标记更新）
     */
    private fun checkAccountAndShowResultWithRedMark(watchData: WatchData, condition1Passed: Boolean, condition2Passed: Boolean) {
        // Only forwards to performAccountCheckWithRedMark, which does the connect-then-check work.
        performAccountCheckWithRedMark(watchData, condition1Passed, condition2Passed)
    }

    /**
     * 检查账号并继续开启定位流程
     * 初始化AIDL服务连接，然后执行账号校验
     */
    private fun checkAccountAndProceedWithOpen(watchData: WatchData, condition1Passed: Boolean, condition2Passed: Boolean) {
        // Follows the same disconnect, connect, then check order as checkAccountAndShowResult. Its
        // callbacks lead to the open step instead of only refreshing the text.
        val aidlManager = FindDeviceAidlManager.getInstance(this)

        // 断开之前的服务连接（如果存在）
        aidlManager.disconnectService()

        // 连接AIDL服务
        if (!aidlManager.isServiceConnected()) {
            aidlManager.connectService(object : FindDeviceAidlManager.ServiceConnectionCallback {
                override fun onServiceConnected() {
                    LogUtil.i(TAG, "AIDL服务连接成功，开始账号校验")
                    executeAccountCheckAndOpen(aidlManager, watchData, condition1Passed, condition2Passed)
                }

                override fun onServiceConnectionFailed() {
                    LogUtil.e(TAG, "AIDL服务连接失败")
                    runOnUiThread {
                        // 账号校验失败，显示弹窗需要立即dismiss loading
                        dismissLoadingImmediately()
                        // A failed connection counts as a failed account item: the fourth
                        // description string is coloured red along with any earlier failures.
                        updateDescriptionWithRedMark(condition1Passed, condition2Passed, false)
                        showAccountMismatchDialog()
                    }
                }

                override fun onServiceDisconnected() {
                    LogUtil.d(TAG, "AIDL服务断开")
                }
            })
        } else {
            executeAccountCheckAndOpen(aidlManager, watchData, condition1Passed, condition2Passed)
        }
    }

    /**
     * 执行账号检查并继续开启定位
     * 所有回调均切回UI线程处理loading和弹窗
     */
    private fun executeAccountCheckAndOpen(
        aidlManager: FindDeviceAidlManager,
        watchData: WatchData,
        condition1Passed: Boolean,
        condition2Passed: Boolean
    ) {
        // onSuccess and onNeedOpenFindDevice are both treated as a pass here. Either one restores
        // the normal description and hands over to handleOpenOfflineFindClick. The other two
        // callbacks mark the account item red and show guidance.
        aidlManager.executeAidlPreFlow(watchData, object : OfflineFindManager.OfflineFindCallback {
            override fun onSuccess(message: String, data: Map<String, Any>?) {
                LogUtil.i(TAG, "账号检查通过: $message")
                runOnUiThread {
                    dismissAccountMismatchDialog()
                    // Rewrites timeText with the privacy description and shows addressText again.
                    // This replaces any red-marked text left from an earlier failure.
                    setupPrivacyLink()
                    dismissLoadingImmediately()
                    
                    // 继续开启定位流程
                    handleOpenOfflineFindClick()
                }
            }

            override fun onError(error: String) {
                LogUtil.e(TAG, "账号检查失败: $error")
                runOnUiThread {
                    // 账号校验失败，显示弹窗需要立即dismiss loading
                    dismissLoadingImmediately()
                    // The account item is marked red before the error text is examined, so every
                    // error branch leaves the same marks.
                    updateDescriptionWithRedMark(condition1Passed, condition2Passed, false)
                    
                    // Errors are matched by substring and the first matching branch wins. An auth
                    // or key-exchange failure only shows an update toast. An unsupported account
                    // gets its own dialog, and a missing system login gets the login dialog. A
                    // different account, and any text matching none of these, both end in the
                    // mismatch dialog.
                    when {
                        error.contains("通信鉴权失败") || error.contains("交换公钥失败") -> {
                            ToastUtil2.show(this@OfflineLocationActivity, getString(R.string.fur_verify_update))
                        }
                        error.contains("ACCOUNT_NOT_SUPPORT_FIND") -> {
                            showAccountNotSupportFindDialog()
                        }
                        error.contains("系统账号未登录") || error.contains("请先关联系统账号") -> {
                            showSystemAccountLoginDialog()
                        }
                        error.contains("当前登录账号与系统账号不一致") || error.contains("请关联登录系统账号") -> {
                            showAccountMismatchDialog()
                        }
                        else -> {
                            showAccountMismatchDialog()
                        }
                    }
                }
            }

            // Missing login uses the same red mark and mismatch dialog as an account failure. That
            // dialog stays hidden if the view model already reports the account as associated.
            override fun onNeedLoginXiaomiAccount() {
                LogUtil.i(TAG, "需要登录小米账号")
                runOnUiThread {
                    // 需要登录小米账号，显示弹窗需要立即dismiss loading
                    dismissLoadingImmediately()
                    updateDescriptionWithRedMark(condition1Passed, condition2Passed, false)
                    // 显示操作指引弹窗
                    showAccountMismatchDialog()
                }
            }

            override fun onNeedOpenFindDevice() {
                LogUtil.i(TAG, "需要开启查找设备功能")
                runOnUiThread {
                    dismissAccountMismatchDialog()
                    setupPrivacyLink()
                    dismissLoadingImmediately()

                    // 继续开启定位流程
                    handleOpenOfflineFindClick()
                }
            }
        })
    }
    
    /**
     * 执行账号检查（带红色标记更新逻辑）
     * 检测不通过时，在描述中标红对应条件
     */
    private fun executeAccountCheckWithRedMark(
        aidlManager: FindDeviceAidlManager, 
        watchData: WatchData,
        condition1Passed: Boolean,
        condition2Passed: Boolean
    ) {
        // Same callback set as executeAccountCheckAndOpen, but a pass only refreshes the
        // description and never opens. On a pass, loading closes with the minimum duration because
        // no dialog follows.
        aidlManager.executeAidlPreFlow(watchData, object : OfflineFindManager.OfflineFindCallback {
            override fun onSuccess(message: String, data: Map<String, Any>?) {
                LogUtil.i(TAG, "账号检查通过: $message")
                runOnUiThread {
                    dismissLoadingWithMinDuration()
                    // The mismatch dialog is closed only when the view model reports an associated
                    // account. Otherwise a dialog raised earlier stays on screen.
                    if (viewModel.isXiaomiAccountAssociated.value == true) {
                        dismissAccountMismatchDialog()
                    }
                    // 账号校验通过，刷新描述文字
                    updateDescriptionAfterCheck()
                }
            }

            override fun onError(error: String) {
                LogUtil.e(TAG, "账号检查失败: $error")
                runOnUiThread {
                    // 账号校验失败，显示弹窗需要立即dismiss loading
                    dismissLoadingImmediately()
                    updateDescriptionWithRedMark(condition1Passed, condition2Passed, false)
                    
                    when {
                        error.contains("通信鉴权失败") || error.contains("交换公钥失败") -> {
                            ToastUtil2.show(this@OfflineLocationActivity, getString(R.string.fur_verify_update))
                        }
                        error.contains("ACCOUNT_NOT_SUPPORT_FIND") -> {
                            showAccountNotSupportFindDialog()
                        }
                        error.contains("系统账号未登录") || error.contains("请先关联系统账号") -> {
                            showSystemAccountLoginDialog()
                        }
                        error.contains("当前登录账号与系统账号不一致") || error.contains("请关联登录系统账号") -> {
                            showAccountMismatchDialog()
                        }
                        else -> {
                            showAccountMismatchDialog()
                        }
                    }
                }
            }

            override fun onNeedLoginXiaomiAccount() {
                LogUtil.i(TAG, "需要登录小米账号")
                runOnUiThread {
                    // 需要登录小米账号，显示弹窗需要立即dismiss loading
                    dismissLoadingImmediately()
                    updateDescriptionWithRedMark(condition1Passed, condition2Passed, false)
                    // 显示操作指引弹窗
                    showAccountMismatchDialog()
                }
            }

            // Find device not being enabled is not an account failure on this path. The text is
            // restored and no red mark is drawn.
            override fun onNeedOpenFindDevice() {
                LogUtil.i(TAG, "需要开启查找设备功能")
                runOnUiThread {
                    // onNeedOpenFindDevice也要dismiss loading
                    dismissLoadingWithMinDuration()
                    dismissAccountMismatchDialog()
                    // 账号检查结果为onNeedOpenFindDevice，更新描述文字
                    updateDescriptionAfterCheck()
                }
            }
        })
    }

    /**
     * 显示系统版本不适配弹窗（已在显示时不重复弹出）
     */
    private fun showSystemVersionDialog() {
        // A dialog that is already showing is kept and not rebuilt, so repeated resumes cannot
        // stack copies.
        if (systemVersionDialog?.isShowing() == true) return
        
        // 显示弹窗需要立即dismiss loading
        dismissLoadingImmediately()
        
        // The new dialog replaces the field, so the dismiss helper and onDestroy can reach it.
        systemVersionDialog = MiCustomDialog.Builder(this)
            .setTitle(getString(R.string.all_notice))
            .setTvContent(getString(R.string.location_system_not_supported_message))
            .setRightText(getString(R.string.known))
            .setOnlyBotton(true)
            .setClickListener(SystemVersionClickListener())
            .create()
            .apply { show() }
    }

    /**
     * 显示非小米手机弹窗（已在显示时不重复弹出）
     */
    private fun showNotXiaomiPhoneDialog() {
        // Same duplicate guard as the system-version dialog. It is shown when the vendor OS check
        // fails, whatever the version.
        if (notXiaomiPhoneDialog?.isShowing() == true) return
        
        // 显示弹窗需要立即dismiss loading
        dismissLoadingImmediately()
        
        notXiaomiPhoneDialog = MiCustomDialog.Builder(this)
            .setTitle(getString(R.string.all_notice))
            .setTvContent(getString(R.string.location_not_xiaomi_phone_message))
            .setRightText(getString(R.string.known))
            .setOnlyBotton(true)
            .setClickListener(NotXiaomiPhoneClickListener())
            .create()
            .apply { show() }
    }
    
    /**
     * 显示查找设备版本不兼容弹窗（已在显示时不重复弹出）
     */
    private fun showFindDeviceVersionDialog() {
        // Same duplicate guard. The right button opens the app store page for the find-device app,
        // and the left button does nothing.
        if (findDeviceVersionDialog?.isShowing() == true) return
        
        // 显示弹窗需要立即dismiss loading
        dismissLoadingImmediately()

        findDeviceVersionDialog = MiCustomDialog.Builder(this)
            .setTitle(getString(R.string.all_notice))
            .setTvContent(getString(R.string.location_find_device_version_not_supported_message))
            .setLeftText(getString(R.string.cancel))
            .setRightText(getString(R.string.location_update_find_device_button))
            .setClickListener(object : MiCustomDialog.OnClickListener {
                override fun onLeftClick() {}
                override fun onRightClick() {
                    // 打开应用商店更新查找设备应用
                    XiaomiOsUtil.openFindDeviceAppStore(this@OfflineLocationActivity)
                }
                override fun onItemClick(item: Any) {}
            })
            .create()
            .apply { show() }
    }
    
    /**
     * 显示账号校验失败提示弹窗（已在显示时不重复弹出）
     */
    private fun showAccountMismatchDialog() {
        // Three guards are checked in order: already showing, account already associated, or
        // account flow still running. When any of them returns, no dialog appears and the loading
        // stays as the caller left it.
        if (accountMismatchDialog?.isShowing() == true) return
        if (viewModel.isXiaomiAccountAssociated.value == true) {
            LogUtil.i(TAG, "账号已关联成功，不显示失败弹窗")
            return
        }
        // 账号流程保护：登录中或二次校验阶段不弹失败弹窗
        if (accountFlowState == AccountFlowState.LoggingIn || accountFlowState == AccountFlowState.Verifying) {
            LogUtil.i(TAG, "账号流程进行中，不显示失败弹窗")
            return
        }
        
        // 显示弹窗需要立即dismiss loading
        dismissLoadingImmediately()

        accountMismatchDialog = MiCustomDialog.Builder(this)
            .setTitle(getString(R.string.all_notice))
            .setTvContent(getString(R.string.location_account_mismatch_message))
            .setLeftText(getString(R.string.cancel))
            .setRightText(getString(R.string.location_associate_account_button))
            .setClickListener(object : MiCustomDialog.OnClickListener {
                override fun onLeftClick() {}
                override fun onRightClick() {
                    // 先关闭弹窗，再触发关联账号流程
                    dismissAccountMismatchDialog()
                    // The dialog is closed first, so the field is cleared before the view model
                    // starts the association flow.
                    viewModel.handleAssociateAccountClick()
                }
                override fun onItemClick(item: Any) {}
            })
            .create()
            .apply { show() }
    }
    
    /**
     * 关闭账号校验失败提示弹窗
     */
    private fun dismissAccountMismatchDialog() {
        // The field is cleared only when the dialog is showing. A dialog closed by its own button
        // keeps its reference. The next show call still rebuilds it, because its isShowing check
        // then fails.
        accountMismatchDialog?.let { dialog ->
            if (dialog.isShowing()) {
                dialog.dismiss()
                accountMismatchDialog = null
            }
        }
    }
    
    /**
     * 显示账号不支持查找功能的弹窗
     */
    private fun showAccountNotSupportFindDialog() {
        // The dialog is built on each call and not stored in a field. The outer catch also closes
        // the loading, so a builder failure still leaves no spinner on screen.
        try {
            // 显示弹窗需要立即dismiss loading
            dismissLoadingImmediately()
            
            // 安全获取账号昵称
            val accountName = try {
                val curUser = mApp.curUser
                // Any missing user or nickname, or an exception while reading them, falls back to
                // the no-account string.
                if (curUser != null && curUser.nickname != null) {
                    curUser.nickname
                } else {
                    getString(R.string.location_no_account_info)
                }
            } catch (e: Exception) {
                LogUtil.e(TAG + "获取账号昵称失败", e)
                getString(R.string.location_no_account_info)
            }

            MiCustomDialog.Builder(this)
                .setTitle(getString(R.string.location_account_not_support_title))
                .setTvContent(getString(R.string.location_account_not_support_message))
                .setRightText(getString(R.string.location_know_button))
                .setClickListener(AccountNotSupportFindClickListener())
                .create()
                .show()
        } catch (e: Exception) {
            LogUtil.e(TAG + "显示账号不支持查找功能弹窗异常", e)
            // 即使显示弹窗失败，也要dismiss loading
            dismissLoadingImmediately()
        }
    }

    /**
     * 进行账号检查并更新检测结果（带红色标记更新）
     */
    private fun performAccountCheckWithRedMark(watchData: WatchData, condition1Passed: Boolean, condition2Passed: Boolean) {
        // Connects and then runs executeAccountCheckWithRedMark, the automatic path's account
        // step.
        val aidlManager = FindDeviceAidlManager.getInstance(this)
        
        // 断开之前的服务连接（如果存在）
        aidlManager.disconnectService()
        
        // 连接AIDL服务
        if (!aidlManager.isServiceConnected()) {
            aidlManager.connectService(object : FindDeviceAidlManager.ServiceConnectionCallback {
                override fun onServiceConnected() {
                    LogUtil.i(TAG, "AIDL服务连接成功，开始账号校验")
                    executeAccountCheckWithRedMark(aidlManager, watchData, condition1Passed, condition2Passed)
                }

                override fun onServiceConnectionFailed() {
                    LogUtil.e(TAG, "AIDL服务连接失败")
                    runOnUiThread {
                        // 服务连接失败，更新显示结果需要立即dismiss loading
                        dismissLoadingImmediately()
                        // A failed connection marks the account item red, keeping the two earlier
                        // results that were passed in.
                        updateDescriptionWithRedMark(condition1Passed, condition2Passed, false)
                        // 显示操作指引弹窗
                        showAccountMismatchDialog()
                    }
                }

                override fun onServiceDisconnected() {
                    LogUtil.d(TAG, "AIDL服务断开")
                }
            })
        } else {
            executeAccountCheckWithRedMark(aidlManager, watchData, condition1Passed, condition2Passed)
        }
    }

    /**
     * OAuth登录成功后，连接AIDL服务并进行账号验证
     */
    private fun performAccountVerificationAfterOAuth(watchData: WatchData) {
        // Runs after an OAuth login, using the same disconnect-then-connect order as the other
        // account checks.
        val aidlManager = FindDeviceAidlManager.getInstance(this)

        // 断开之前的服务连接（如果存在）
        aidlManager.disconnectService()

        // 连接AIDL服务
        if (!aidlManager.isServiceConnected()) {
            aidlManager.connectService(object : FindDeviceAidlManager.ServiceConnectionCallback {
                override fun onServiceConnected() {
                    LogUtil.i(TAG, "AIDL服务连接成功，开始账号验证")
                    executeAccountVerificationAfterOAuth(aidlManager, watchData)
                }

                override fun onServiceConnectionFailed() {
                    LogUtil.e(TAG, "AIDL服务连接失败")
                    runOnUiThread {
                        // A failed connection closes the loading at once. Because accountFlowState
                        // is still Verifying here, showAccountMismatchDialog returns without
                        // showing anything.
                        dismissLoadingImmediately()
                        showAccountMismatchDialog()
                    }
                }

                override fun onServiceDisconnected() {
                    LogUtil.d(TAG, "AIDL服务断开")
                }
            })
        } else {
            executeAccountVerificationAfterOAuth(aidlManager, watchData)
        }
    }

    /**
     * 显示系统账号登录弹窗
     */
    private fun showSystemAccountLoginDialog() {
        // 显示弹窗需要立即dismiss loading
        dismissLoadingImmediately()
        
        // Built on each call and not stored. The right button starts the system account login, and
        // a success there re-runs the plain check through checkSystemConditions.
        MiCustomDialog.Builder(this)
            .setTitle(getString(R.string.all_notice))
            .setTvContent(getString(R.string.location_system_account_not_logged_in_message))
            .setLeftText(getString(R.string.cancel))
            .setRightText(getString(R.string.location_associate_account_button))
            .setClickListener(object : MiCustomDialog.OnClickListener {
                override fun onLeftClick() {}
                override fun onRightClick() {
                    // 点击右侧按钮，启动系统账号登录流程
                    startSystemAccountLogin()
                }
                override fun onItemClick(item: Any) {}
            })
            .create()
            .show()
    }
    
    /**
     * 启动系统账号登录流程
     */
    private fun startSystemAccountLogin() {
        LogUtil.i(TAG, "startSystemAccountLogin")
        
        val offlineFindManager = OfflineFindManager.getInstance(this)
        // 通过OfflineFindManager启动系统账号登录流程
        offlineFindManager.startSystemAccountLogin(this, object : OfflineFindManager.OfflineFindCallback {
            override fun onSuccess(message: String, data: Map<String, Any>?) {
                LogUtil.i(TAG, "系统账号登录成功: $message")
                runOnUiThread {
                    // 登录成功后，重新检测系统条件
                    checkSystemConditions()
                }
            }
            
            override fun onError(error: String) {
                LogUtil.e(TAG, "系统账号登录失败: $error")
                runOnUiThread {
                    dismissLoadingWithMinDuration()
                    
                    when {
                        error.contains("通信鉴权失败") || error.contains("交换公钥失败") -> {
                            // This path shows a fixed message for auth and key-exchange failures.
                            // Other account checks in this class use a string resource for the
                            // same case.
                            ToastUtil2.show(this@OfflineLocationActivity, "签名校验失败，请安装正确的示例APP版本")
                        }
                        error.contains("ACCOUNT_NOT_SUPPORT_FIND") -> {
                            showAccountNotSupportFindDialog()
                        }
                        else -> {
                            // Unknown errors are shown to the user by formatting the raw error
                            // text into the operation-failed resource.
                            ToastUtil2.show(this@OfflineLocationActivity, getString(R.string.fur_operation_failed_error, error))
                        }
                    }
                }
            }
            
            override fun onNeedLoginXiaomiAccount() {
                LogUtil.w(TAG + "需要登录小米账号")
                runOnUiThread {
                    dismissLoadingWithMinDuration()
                    ToastUtil2.show(this@OfflineLocationActivity, getString(R.string.location_please_login_xiaomi_account))
                }
            }
            
            override fun onNeedOpenFindDevice() {
                LogUtil.w(TAG + "需要开启查找设备功能")
                runOnUiThread {
                    dismissLoadingWithMinDuration()
                    ToastUtil2.show(this@OfflineLocationActivity, getString(R.string.location_please_open_find_device))
                }
            }
        })
    }


    /**
     * 执行账号检查
     * 通信鉴权或交换公钥失败时提示更新，其余失败情况显示对应弹窗
     */
    private fun executeAccountCheck(
        aidlManager: FindDeviceAidlManager,
        watchData: WatchData
    ) {
        // 使用executeAidlPreFlow进行账号校验
        aidlManager.executeAidlPreFlow(watchData, object : OfflineFindManager.OfflineFindCallback {
            override fun onSuccess(message: String, data: Map<String, Any>?) {
                LogUtil.i(TAG, "账号检查通过: $message")
                runOnUiThread {
                    // In the plain path a pass only closes the loading and restores the normal
                    // description. Nothing opens.
                    dismissLoadingWithMinDuration()
                    // 更新底部检测说明
                    updateDescriptionAfterCheck()
                }
            }

            override fun onError(error: String) {
                LogUtil.e(TAG, "账号检查失败: $error")
                runOnUiThread {
                    // Here the loading always closes with the minimum duration. Any dialog shown
                    // next calls dismissLoadingImmediately, which cancels that delay.
                    dismissLoadingWithMinDuration()
                    // 检查是否是通信鉴权失败或交换公钥失败
                    if (error.contains("通信鉴权失败") || error.contains("交换公钥失败")) {
                        ToastUtil2.show(this@OfflineLocationActivity, getString(R.string.fur_verify_update))
                    } else if (error.contains("ACCOUNT_NOT_SUPPORT_FIND")) {
                        // 账号不支持查找功能，显示弹窗
                        showAccountNotSupportFindDialog()
                    } else if (error.contains("系统账号未登录") || error.contains("请先关联系统账号")) {
                        // 系统账号未登录，显示弹窗引导用户登录
                        showSystemAccountLoginDialog()
                    } else if (error.contains("当前登录账号与系统账号不一致") || error.contains("请关联登录系统账号")) {
                        // OAuth登录的账号与系统账号不一致，显示弹窗引导用户重新登录
                        showAccountMismatchDialog()
                    } else {
                        // 显示账号校验失败弹窗
                        showAccountMismatchDialog()
                    }
                }
            }

            override fun onNeedLoginXiaomiAccount() {
                LogUtil.i(TAG, "需要登录小米账号")
                runOnUiThread {
                    dismissLoadingWithMinDuration()
                    // 显示账号校验失败弹窗
                    showAccountMismatchDialog()
                }
            }

            override fun onNeedOpenFindDevice() {
                LogUtil.i(TAG, "需要开启查找设备功能")
                runOnUiThread {
                    // Find device not being enabled is treated like a pass in this path and only
                    // restores the description.
                    dismissLoadingWithMinDuration()
                    // 账号检查结果为onNeedOpenFindDevice，更新描述文字
                    updateDescriptionAfterCheck()
                }
            }
        })
    }

    /**
     * 账号检测完成后，设置隐私链接
     */
    private fun updateDescriptionAfterCheck() {
        // 确保显示地址说明
        dataBinding.addressText.visibility = View.VISIBLE
        
        // 设置隐私链接
        setupPrivacyLink()
    }
    
    /**
     * 更新描述文字（带红色标记，用于检测结果更新）
     */
    private fun updateDescriptionWithRedMark(
        condition1Passed: Boolean,  // 小米系统及系统版本是否通过
        condition2Passed: Boolean,  // 查找设备版本是否通过
        condition3Passed: Boolean?  // 账号校验是否通过（未检测时传null）
    ) {
        // The four strings are joined into one text. Each red span covers the string after its
        // item's offset, so the first string is never coloured.
        val part1 = getString(R.string.location_detection_system)
        val part2 = getString(R.string.location_detection_account)
        val part3 = getString(R.string.location_detection_service)
        val part4 = getString(R.string.location_detection_book)
        
        val fullText = part1 + part2 + part3 + part4
        val spannableString = SpannableString(fullText)
        
        // 计算各检测项文字的位置
        val part1End = part1.length
        // Example with lengths 10, 8, 6 and 5: part1End 10, part2End 18, part3End 24, part4End 29.
        // A failed first item colours 10 to 18, the second 18 to 24, and the third 24 to 29.
        val part2End = part1End + part2.length
        val part3End = part2End + part3.length
        val part4End = part3End + part4.length
        
        // 为检测不通过的条件设置红色
        if (!condition1Passed) {
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#F30018")),
                part1End,
                part2End,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        
        if (!condition2Passed) {
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#F30018")),
                part2End,
                part3End,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        
        // Only an explicit false colours the account item. null means it was not checked, and
        // leaves it plain.
        if (condition3Passed == false) {
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#F30018")),
                part3End,
                part4End,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        
        // 隐藏地址说明
        dataBinding.addressText.visibility = View.GONE
        
        // 设置检测说明文字
        dataBinding.timeText.text = spannableString
    }
    
    /**
     * 显示loading（记录显示时间，用于最短显示时间控制）
     */
    private fun showLoadingWithMinDuration(message: String, minDuration: Long) {
        // 取消之前的延迟dismiss任务
        loadingDismissRunnable?.let {
            // A pending delayed dismiss is removed first, so it cannot close the dialog about to
            // be created.
            loadingHandler.removeCallbacks(it)
            loadingDismissRunnable = null
        }
        // 关闭旧的loading（如果存在）
        loadingDialog?.dismiss()
        
        // 创建新的loading
        loadingDialog = LoadingDialog3(this, message, 0).apply {
            // Back presses and outside touches cannot close the loading. Only the dismiss helpers
            // and observers do.
            setCancelable(false)
        }
        loadingDialog?.setCanceledOnTouchOutside(false)
        // The timestamp is taken just before show and is the reference point for the one-second
        // minimum.
        loadingDialogShowTime = System.currentTimeMillis()
        loadingDialog?.show()
    }
    
    /**
     * 立即关闭loading（不考虑最小显示时间）
     * 用于显示弹窗时立即关闭loading
     */
    private fun dismissLoadingImmediately() {
        // 取消之前的延迟dismiss任务
        loadingDismissRunnable?.let {
            // Cancels any pending delayed dismiss, so only this close takes effect.
            loadingHandler.removeCallbacks(it)
            loadingDismissRunnable = null
        }
        // 立即关闭loading
        loadingDialog?.dismiss()
        // Clearing the field makes the next show build a new dialog.
        loadingDialog = null
    }
    
    /**
     * 关闭loading（带最小显示时间）
     */
    private fun dismissLoadingWithMinDuration() {
        // 取消之前的延迟dismiss任务
        loadingDismissRunnable?.let {
            loadingHandler.removeCallbacks(it)
            loadingDismissRunnable = null
        }
        
        // Example: shown at 5000 ms, dismissed at 5300 ms, gives 300, which is under 1000, so the
        // close is posted after 700 ms. Dismissed at 6200 ms gives 1200, and the close is
        // immediate.
        val showDuration = System.currentTimeMillis() - loadingDialogShowTime
        val minDisplayTime = 1000L // 检测时的loading最短显示时间为1秒
        
        if (showDuration < minDisplayTime) {
            // 如果显示时间不足1秒，延迟dismiss
            val runnable = Runnable {
                // The runnable closes whatever dialog the field holds when it runs. Any show or
                // dismiss helper removes it before that.
                loadingDialog?.dismiss()
                loadingDialog = null
                loadingDismissRunnable = null
            }
            loadingDismissRunnable = runnable
            loadingHandler.postDelayed(runnable, minDisplayTime - showDuration)
        } else {
            // 已经超过最小显示时间，直接dismiss
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * 设置隐私协议链接
     */
    private fun setupPrivacyLink() {
        // Always rebuilds the description from the resource, dropping any red marks drawn by
        // updateDescriptionWithRedMark.
        val fullText = getString(R.string.location_offline_description)
        val spannableString = SpannableString(fullText)
        
        // 分隔符之前的首段文字着色
        val textForSplit = "\n\n\n"
        val sectionSplitIndex = fullText.indexOf(textForSplit)
        // The index must be above 0: a separator at the start, or none at all (-1), leaves the
        // text uncoloured. Only the text before the first triple newline is coloured.
        if(sectionSplitIndex > 0){
            val colorRes = getColor(R.color.color_97264A)
            spannableString.setSpan(
                ForegroundColorSpan(colorRes),
                0,
                sectionSplitIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val privacyText = getString(R.string.location_privacy_policy)
        // Only the first place where the policy text appears becomes clickable. If it does not
        // appear, the text is shown with no link.
        val startIndex = fullText.indexOf(privacyText)
        
        if (startIndex != -1) {
            val endIndex = startIndex + privacyText.length
            
            // 获取隐私协议URL（未配置时使用默认URL）
            val privacyUrl = mApp.getStringValue(PRIVACY_URL_KEY, DEFAULT_PRIVACY_URL)
            
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    try {
                        val intent = Intent(this@OfflineLocationActivity, HelpWebActivity::class.java)
                        intent.putExtra("help_url", privacyUrl)
                        // Opens the in-app web page with the URL under the help_url extra. A
                        // failed start is only logged.
                        startActivity(intent)
                    } catch (e: Exception) {
                        LogUtil.e(TAG + "打开隐私政策链接失败", e)
                    }
                }
                
                // The span overrides the default link style with orange underlined text.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // 设置文字颜色为橙色 #FF5500
                    ds.color = Color.parseColor("#FF5500")
                    ds.isUnderlineText = true
                }
            }
            
            spannableString.setSpan(
                clickableSpan,
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        
        // Shows addressText again, reversing the hide done by updateDescriptionWithRedMark.
        dataBinding.addressText.visibility = View.VISIBLE
        dataBinding.timeText.text = spannableString
        // LinkMovementMethod is what lets the TextView pass taps to ClickableSpan, so without it
        // the policy text would not respond.
        dataBinding.timeText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 关闭系统版本不适配弹窗
     */
    private fun dismissSystemVersionDialog() {
        // Same rule as the other dismiss helpers: the field is cleared only when the dialog is
        // showing.
        systemVersionDialog?.let { dialog ->
            if (dialog.isShowing()) {
                dialog.dismiss()
                systemVersionDialog = null
            }
        }
    }
    
    /**
     * 关闭非小米手机弹窗
     */
    private fun dismissNotXiaomiPhoneDialog() {
        notXiaomiPhoneDialog?.let { dialog ->
            if (dialog.isShowing()) {
                dialog.dismiss()
                notXiaomiPhoneDialog = null
            }
        }
    }
    
    /**
     * 关闭查找设备版本不兼容弹窗
     */
    private fun dismissFindDeviceVersionDialog() {
        findDeviceVersionDialog?.let { dialog ->
            if (dialog.isShowing()) {
                dialog.dismiss()
                findDeviceVersionDialog = null
            }
        }
    }


    /**
     * 初始化LiveData观察
     */
    private fun observeViewModel() {
        // Every observer is bound to this activity's lifecycle, so no updates are delivered after
        // it is destroyed.
        LogUtil.i(TAG, "observeViewModel")
        // 观察关联账号状态
        viewModel.isXiaomiAccountAssociated.observe(this) { associated ->
            LogUtil.i(TAG, "关联账号状态变化: $associated")
            // 关联成功后更新描述文字
            if (associated) {
                // Only true refreshes the description. false is logged and ignored.
                updateDescriptionAfterCheck()
            }
        }

        // 观察离线定位启用状态
        viewModel.isOfflineLocationEnabled.observe(this) { enabled ->
            LogUtil.i(TAG, "离线定位启用状态变化: $enabled")
        }

        // 观察Toast消息
        viewModel.showToast.observe(this) { message ->
            if (message != null) {
                ToastUtil2.show(this, message)
                // The loading is closed but the field keeps the dialog, so a later dismiss helper
                // calls dismiss on it again.
                loadingDialog?.dismiss()
            }
        }

        // 观察设备信息
        viewModel.showDeviceInfo.observe(this) { deviceInfo ->
            if (deviceInfo != null) {
                LogUtil.i(TAG, "设备信息: $deviceInfo")
            }
        }

        // 观察离线状态
        viewModel.showOfflineStatus.observe(this) { status ->
            if (status != null) {
                LogUtil.i(TAG, "离线状态: $status")
            }
        }

        // 观察跳转到OfflineLocationOffActivity
        viewModel.navigateToOffActivity.observe(this) {
            // Opens the screen for the off state and finishes this one. The loading is closed
            // after the start attempt, whether or not it succeeded.
            try {
                val intent = Intent(this@OfflineLocationActivity, OfflineLocationOffActivity::class.java)
                startActivity(intent)
                finish()
            } catch (e: Exception) {
                LogUtil.e(TAG + "跳转OfflineLocationOffActivity失败", e)
            }
            // 关闭loading
            loadingDialog?.dismiss()
        }

        // 监听账号登录结果 -> 进入VERIFYING状态并重新验证账号
        viewModel.accountLoginSuccess.observe(this) {
            LogUtil.i(TAG, "账号登录成功，重新进行账号验证")
            // Moves to Verifying before the check starts, so a resume in between cannot start an
            // automatic check.
            accountFlowState = AccountFlowState.Verifying
            verifyAccountAfterOAuth()
        }

        // 监听小米账号登录请求
        viewModel.startXiaomiAccountLogin.observe(this) {
            startXiaomiAccountLogin()
        }

        // 监听系统账号登录请求
        viewModel.startAccountLogin.observe(this) { shouldStart ->
            LogUtil.i(TAG, "开始账号登录流程，设置登录状态标志位")
            // Only true sets LoggingIn. false leaves the state unchanged.
            if (shouldStart) {
                // 设置登录状态标志位，防止页面返回时重新检测系统条件
                accountFlowState = AccountFlowState.LoggingIn
            }
        }

        // 监听需要开启查找设备功能
        viewModel.needOpenFindDevice.observe(this) { errorMessage ->
            LogUtil.i(TAG, "需要开启查找设备功能，取消loading，错误信息: $errorMessage")

            // 立即关闭loading，不需要最少显示1秒
            loadingDialog?.dismiss()
            // This skips the one-second minimum on purpose, so the toast appears without a spinner
            // over it.
            loadingDialog = null
            
            ToastUtil2.show(this, errorMessage)
        }
        
        // 监听开始开启配件查找事件（显示loading）
        viewModel.showOpeningLoading.observe(this) {
            // Builds the opening loading directly, without recording loadingDialogShowTime. A
            // later dismissLoadingWithMinDuration measures from the previous show time.
            LogUtil.i(TAG, "开始开启配件查找，显示loading")
            loadingDialog?.dismiss()
            loadingDialog = LoadingDialog3(this, getString(R.string.offline_find_loading), 0).apply {
                setCancelable(false)
            }
            loadingDialog?.setCanceledOnTouchOutside(false)
            loadingDialog?.show()

        }

        // 监听开始开启配件查找事件（显示loading）
        LiveEventBus.get("connect", ConnectEvent::class.java).observe(this) {
            // Only this event name on the connect channel shows the opening loading. Any other
            // event on the channel is ignored.
            if(it.eventName == "com.evdevan.xun.action.offline.location.start.opening"){
                LogUtil.i(TAG, "收到LiveEventBus事件：开始开启配件查找，显示loading")
                loadingDialog?.dismiss()
                loadingDialog = LoadingDialog3(this, getString(R.string.offline_find_loading), 0).apply {
                    setCancelable(false)
                }
                loadingDialog?.setCanceledOnTouchOutside(false)
                loadingDialog?.show()
            }
        }
    }

    /**
     * 启动小米账号的OAuth登录流程
     */
    private fun startXiaomiAccountLogin() {
        LogUtil.i(TAG, "startXiaomiAccountLogin")

        // LoggingIn is set before the login screen opens, so the resume on return skips the
        // automatic check and blocks the mismatch dialog.
        accountFlowState = AccountFlowState.LoggingIn
        val offlineFindManager = OfflineFindManager.getInstance(this)

        // 启动OAuth登录流程
        offlineFindManager.startXiaomiAccountLogin(this, object : OfflineFindManager.OfflineFindCallback {
            override fun onSuccess(message: String, data: Map<String, Any>?) {
                LogUtil.i(TAG, "小米账号登录成功: $message")
                // Verifying is set before the second check, so the mismatch dialog stays hidden
                // until that check sets Idle again.
                accountFlowState = AccountFlowState.Verifying
                ToastUtil2.show(this@OfflineLocationActivity, getString(R.string.account_verification_success))
                // 登录成功后，重新进行账号二次验证
                verifyAccountAfterOAuth()
            }

            override fun onError(error: String) {
                LogUtil.e(TAG, "小米账号登录失败: $error")
                // An error puts the flow back to Idle and passes the message to the view model. No
                // dialog is shown here.
                accountFlowState = AccountFlowState.Idle
                // 通知ViewModel登录失败
                viewModel.onXiaomiAccountLoginFailure(error)
            }

            override fun onNeedLoginXiaomiAccount() {
                LogUtil.w(TAG + "需要登录小米账号")
            }

            override fun onNeedOpenFindDevice() {
                LogUtil.w(TAG + "需要开启查找设备功能")
                // postValue can be called from any thread. The toast observer shows the message
                // and closes the loading.
                viewModel.showToast.postValue(getString(R.string.location_please_open_find_device))
            }
        })
    }

    /**
     * OAuth登录成功后，重新进行账号二次验证
     */
    private fun verifyAccountAfterOAuth() {
        LogUtil.i(TAG, "verifyAccountAfterOAuth - OAuth认证成功后，开始二次账号验证")
        // Set again here because this method is also reached from the accountLoginSuccess
        // observer.
        accountFlowState = AccountFlowState.Verifying
        LogUtil.i(TAG, "二次账号验证开始，state=VERIFYING，拦截自动检测")
        dismissAccountMismatchDialog()
        // A mismatch dialog from before the login is closed before the spinner appears.
        showLoadingWithMinDuration("检测中", 1000L)

        val watchData = myApp.curUser.focusWatch
        if (watchData == null) {
            // Without a focus watch the loading closes and the flow ends. accountFlowState stays
            // Verifying.
            dismissLoadingWithMinDuration()
            return
        }

        // 延迟1秒后开始验证（确保loading显示）
        Handler(Looper.getMainLooper()).postDelayed({
            performAccountVerificationAfterOAuth(watchData)
        }, 1000L)
    }

    /**
     * 执行OAuth登录成功后的账号验证
     */
    private fun executeAccountVerificationAfterOAuth(aidlManager: FindDeviceAidlManager, watchData: WatchData) {
        // In every callback, Idle is set before any dialog is shown. This matters because
        // showAccountMismatchDialog refuses to show while the state is Verifying.
        aidlManager.executeAidlPreFlow(watchData, object : OfflineFindManager.OfflineFindCallback {
            override fun onSuccess(message: String, data: Map<String, Any>?) {
                LogUtil.i(TAG, "账号验证成功: $message")
                LogUtil.i(TAG, "返回数据: $data")

                // 检查isLoginSystemAccount字段，判断是否登录的是系统账号
                var isLoginSystemAccount = false
                try {
                    // 从data中获取findResponse字符串
                    val findResponse = data?.get("findResponse") as? String
                    LogUtil.i(TAG, "findResponse: $findResponse")

                    if (findResponse != null) {
                        // 解析findResponse JSON，获取data字段
                        val findResponseJson = JSONObject(findResponse)
                        val code = findResponseJson.optInt("code", -1)
                        LogUtil.i(TAG, "解析code: $code")

                        if (code == 0) {
                            // 从data字段获取具体的查询结果
                            val dataString = findResponseJson.optString("data", "")
                            LogUtil.i(TAG, "dataString: $dataString")

                            if (dataString.isNotEmpty()) {
                                // 解析data字符串获取isLoginSystemAccount字段
                                val dataJson = JSONObject(dataString)
                                isLoginSystemAccount = dataJson.optBoolean("isLoginSystemAccount", false)
                                LogUtil.i(TAG, "解析isLoginSystemAccount: $isLoginSystemAccount")
                            } else {
                                LogUtil.w(TAG, "dataString为空，无法解析isLoginSystemAccount")
                            }
                        } else {
                            LogUtil.w(TAG, "code不为0，无法解析isLoginSystemAccount")
                        }
                    } else {
                        LogUtil.w(TAG, "findResponse为null，无法解析isLoginSystemAccount")
                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG + "解析isLoginSystemAccount失败", e)
                    // 如果解析失败，默认当做false
                }

                LogUtil.i(TAG, "最终isLoginSystemAccount: $isLoginSystemAccount")

                // 在UI线程中更新状态
                runOnUiThread {
                    accountFlowState = AccountFlowState.Idle
                    // 根据isLoginSystemAccount判断是否是系统账号
                    if (isLoginSystemAccount) {
                        // 登录的是系统账号，更新关联小米账号状态
                        LogUtil.i(TAG, "账号是系统账号，更新UI状态")
                        dismissLoadingWithMinDuration()
                        // postValue makes the associated-flag observer restore the description. It
                        // also makes any later mismatch dialog return early.
                        viewModel.isXiaomiAccountAssociated.postValue(true)
                        viewModel.onXiaomiAccountLoginSuccess()
                    } else {
                        // 未登录系统账号，需要弹窗引导用户登录
                        dismissLoadingImmediately()
                        LogUtil.w(TAG, "账号不是系统账号，显示弹窗引导用户")
                        showAccountMismatchDialog()
                    }
                }
            }

            override fun onError(error: String) {
                LogUtil.e(TAG, "账号验证失败: $error")
                runOnUiThread {
                    accountFlowState = AccountFlowState.Idle
                    dismissLoadingWithMinDuration()
                    // There is no else branch. An error that matches none of these only closes the
                    // loading, with no message.
                    when {
                        error.contains("通信鉴权失败") || error.contains("交换公钥失败") -> {
                            ToastUtil2.show(this@OfflineLocationActivity, getString(R.string.fur_verify_update))
                        }
                        error.contains("当前登录账号与系统账号不一致") || error.contains("请关联登录系统账号") -> {
                            showAccountMismatchDialog()
                        }
                        error.contains("ACCOUNT_NOT_SUPPORT_FIND") -> {
                            showAccountNotSupportFindDialog()
                        }
                    }
                }
            }

            override fun onNeedLoginXiaomiAccount() {
                LogUtil.i(TAG, "需要登录小米账号")
                runOnUiThread {
                    accountFlowState = AccountFlowState.Idle
                    // 需要登录小米账号，关闭loading并显示失败弹窗
                    dismissLoadingImmediately()
                    showAccountMismatchDialog()
                }
            }

            override fun onNeedOpenFindDevice() {
                LogUtil.i(TAG, "需要开启查找设备功能")
                runOnUiThread {
                    accountFlowState = AccountFlowState.Idle
                    // 账号已登录，只是查找设备功能未开启，更新关联状态而不显示失败弹窗
                    dismissLoadingWithMinDuration()
                    // Find device not being enabled is treated as an associated account here, the
                    // same as a system-account success.
                    viewModel.isXiaomiAccountAssociated.postValue(true)
                    viewModel.onXiaomiAccountLoginSuccess()
                }
            }
        })
    }

    /**
     * 启动查找设备Binder通道服务
     */
    private fun startFindDeviceBinderService() {
        try {
            LogUtil.i(TAG, "启动查找设备Binder通道服务")
            val intent = Intent(this, FindDeviceBinderChannelService::class.java)
            // Started with startService from onCreate. Any exception is logged and the screen
            // still opens.
            startService(intent)
            LogUtil.i(TAG, "查找设备Binder通道服务启动成功")
        } catch (e: Exception) {
            LogUtil.e("${TAG}启动查找设备Binder通道服务失败: ${e.message}", e)
        }
    }

    /**
     * 处理开启无网络定位点击事件
     */
    private fun handleOpenOfflineFindClick() {
        LogUtil.i(TAG, "handleOpenOfflineFindClick")
        // Checked again here because the cloud gate and account check may have taken time since
        // the last network check.
        if (!ToolUtils.isNetworkAvailable(this)) {
            ToastUtil2.show(this, getString(R.string.network_unavailable))
            loadingDialog?.dismiss()
            return
        }
        // 检查设备在线状态
        val currentWatch = myApp.curUser.focusWatch
        // Without a focus watch the online check is skipped and the request goes straight to the
        // view model.
        if (currentWatch != null) {
            val eid = currentWatch.eid
            if (!isDeviceOnline(eid)) {
                // 设备离线/关机，显示Toast
                ToastUtil2.show(this, getString(R.string.offline_location_toast_device_offline_on_start))
                loadingDialog?.dismiss()
                return
            }
        }

        // The view model then handles the opening. Its results arrive through the navigation,
        // toast and loading observers above.
        viewModel.handleOpenOfflineFindClick()
    }

    /**
     * 开启按钮防抖检查
     */
    private fun isOpenOfflineFindClickDebounced(): Boolean {
        // Returns true to swallow the click. The stored time moves only when a click is accepted.
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastCheckClickTime < CLICK_DEBOUNCE_TIME) {
            return true
        }
        lastCheckClickTime = currentTimeMillis
        return false
    }

    /**
     * 进入页面时加载离线定位状态
     */
    private fun loadOfflineStatusOnEnter() {
        LogUtil.i(TAG, "loadOfflineStatusOnEnter")
        viewModel.loadOfflineStatusOnEnter()
    }

    private fun isDeviceOnline(eid: String): Boolean {
        return try {
            // 2 表示已关机
            val isOn = myApp.getmWatchIsOn()?.get(eid)
            if (isOn == 2) {
                LogUtil.i(TAG, "设备已关机: $eid")
                return false
            }
            // 1 表示离线
            val mWatchOfflineState = myApp.getmWatchOfflineState()
            val watchState = mWatchOfflineState?.get(eid)
            if (watchState == 1) {
                LogUtil.i(TAG, "设备离线: $eid")
                return false
            }
            LogUtil.i(TAG, "设备在线状态检查通过: $eid")
            true
        } catch (e: Exception) {
            LogUtil.e("${TAG}检查设备在线状态失败", e)
            // Any exception while reading the maps counts the device as offline, so the open step
            // stops with the offline toast.
            false
        }
    }

    /**
     * All three callbacks are empty, so the buttons do nothing in this class beyond what the
     * dialog does itself.
     */
    private inner class AccountNotSupportFindClickListener : MiCustomDialog.OnClickListener {
        override fun onLeftClick() {}
        override fun onRightClick() {}
        override fun onItemClick(item: Any) {}
    }

    /**
     * The same empty callbacks for the non-vendor-phone dialog.
     */
    private inner class NotXiaomiPhoneClickListener : MiCustomDialog.OnClickListener {
        override fun onLeftClick() {}
        override fun onRightClick() {}
        override fun onItemClick(item: Any) {}
    }

    /**
     * The same empty callbacks for the system-version dialog.
     */
    private inner class SystemVersionClickListener : MiCustomDialog.OnClickListener {
        override fun onLeftClick() {}
        override fun onRightClick() {}
        override fun onItemClick(item: Any) {}
    }


    /**
     * Both precondition failures reuse the network-unavailable toast. The fetch is asynchronous,
     * and its result is handled on the UI thread.
     */
    private fun runCloudOfflineAuthGateThen(onAllowed: () -> Unit) {
        if (mApp.netService == null) {
            dismissLoadingWithMinDuration()
            ToastUtil2.show(this, getString(R.string.network_unavailable))
            return
        }
        if (!ToolUtils.isNetworkAvailable(this)) {
            dismissLoadingWithMinDuration()
            ToastUtil2.show(this, getString(R.string.network_unavailable))
            return
        }
        OfflineLocationCloudAuth.fetchOfflineLocationVal(mApp) { state ->
            runOnUiThread {
                // A null state means the fetch did not succeed. It gets the same network toast and
                // the open stops.
                if (state == null) {
                    dismissLoadingWithMinDuration()
                    ToastUtil2.show(this, getString(R.string.network_unavailable))
                    return@runOnUiThread
                }
                // 1 表示云端已授权，其余情况请求授权
                when (state) {
                    // Example: state 1 runs onAllowed at once. Any other value, such as 0, closes
                    // the loading and asks for authorisation, which calls onAllowed only if
                    // granted.
                    1 -> onAllowed()
                    else -> {
                        dismissLoadingImmediately()
                        showOfflineLocationCloudAuthRequestDialog { onAllowed() }
                    }
                }
            }
        }
    }

    private fun showOfflineLocationCloudAuthRequestDialog(onGranted: () -> Unit) {
        // If there is no current user or focus watch, it returns silently. The gate then ends
        // without a dialog, a toast or the open step.
        val mMyUserData = mApp.curUser ?: return
        val currentWatch = mMyUserData.focusWatch ?: return
        // The request is for the watch user's offlinelocation permission. Its answer comes back
        // through the callback below.
        PersonalAuth.showAuthorisedRequestDialog(
            this,
            mApp,
            mMyUserData.eid,
            currentWatch.eid,
            "offlinelocation",
            OfflineLocationCloudAuthCallback(onGranted)
        )
    }

    private inner class OfflineLocationCloudAuthCallback(
        private val onGranted: () -> Unit
    ) : PersonalAuth.DialogClickListener {
        /** The dialog answers 1 when the authorisation is granted. */
        override fun onClick(state: Int) {
            // Any state other than 1, including a closed or refused request, leads to onFailure.
            if (state == 1) onSuccess() else onFailure()
        }

        fun onSuccess() {
            runOnUiThread {
                // onGranted resumes the open path at the device checks, with the admin check
                // already done.
                onGranted()
            }
        }

        fun onFailure() {
            runOnUiThread {
                dismissLoadingWithMinDuration()
                // A refused authorisation is reported with the network-unavailable message, the
                // same text used when the gate's fetch fails.
                ToastUtil2.show(this@OfflineLocationActivity, getString(R.string.network_unavailable))
            }
        }
    }
}
