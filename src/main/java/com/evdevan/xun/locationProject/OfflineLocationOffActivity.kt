/*
 * Lets the user switch offline location on or off for the focused watch. At startup it reads the
 * stored status ("1" means on) from a key built from the watch eid, disables the switch when
 * system or find-device support is too low and the feature is off, and asks OfflineFindManager for
 * the server status, which it stores and uses to rebuild the privacy link. A tap compares the
 * switch with currentEnabled. Opening runs a cloud authorization gate, then phone, app-version,
 * network, device-online and account checks, before OfflineFindManager.openOfflineFind; closing
 * only needs network. Only success callbacks change currentEnabled and the stored status, and the
 * flows share the single loadingDialog.
 */
package com.evdevan.xun.locationProject

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.welderex.wear.LoadingDialog3
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.R
import com.evdevan.xun.activitys.HelpWebActivity
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivityOfflinelocationOffBinding
import com.evdevan.xun.locationProject.OfflineFindManager.OfflineFindCallback
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog
import com.evdevan.xun.utils.AndroidUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.PersonalAuth
import com.evdevan.xun.utils.PromptUtils
import com.evdevan.xun.utils.StatusBarUtil
import com.evdevan.xun.utils.ToastUtil
import com.evdevan.xun.utils.ToolUtils
import com.evdevan.xun.utils.XiaomiOsUtil

class OfflineLocationOffActivity : BaseMvvmActivity<ActivityOfflinelocationOffBinding, OfflineLocationOffViewModel>(R.layout.activity_offlinelocation_off) {

    companion object {
        /**
         * Storage key that setupPrivacyLink reads to find the link opened from the privacy text.
         */
        private const val PRIVACY_URL_KEY = "offline_location_privacy_url"
        /**
         * Fallback link used when nothing is stored under PRIVACY_URL_KEY.
         */
        private const val DEFAULT_PRIVACY_URL = "https://privacy.mi.com/xiaomicloud/zh_CN"
    }

    /**
     * Cast on first use; it throws if the application object is not a BralalorApp.
     */
    private val mApp: BralalorApp by lazy { application as BralalorApp }
    /**
     * Last confirmed state of the feature; handleToggleClick compares the switch against it to
     * choose open or close, and it changes only in bindStatusFromStorage and the open/close
     * success callbacks.
     */
    private var currentEnabled = false
    /**
     * One loading dialog shared by the event bus observer, the open, close and account flows; each
     * flow dismisses any previous instance before assigning a new one.
     */
    private var loadingDialog: LoadingDialog3? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置状态栏颜色
        StatusBarUtil.changeStatusBarColor(this, ContextCompat.getColor(this, R.color.fragment_bgColor))
        // 初始化视图
        initView()
        // 从本地读取并绑定开关状态
        bindStatusFromStorage()
        // 根据系统版本禁用开关
        applySupportCapability()
        // 设置隐私协议链接文本
        setupPrivacyLink()
        // 从服务器拉取离线定位状态和隐私协议路径
        loadOfflineStatusAndPrivacyUrl()
        // 重置加载弹窗
        loadingDialog = null
        // 初始化LiveEventBus
        initLiveDataBus()
    }


    /**
     * setupPrivacyLink works on whatever text privacyText shows at call time, so it runs here
     * after the layout is bound.
     */
    private fun initView() {
        // 初始化顶部标题栏
        initTitleBar()
        setupPrivacyLink()
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        dataBinding.titleBar.apply {
            setTitle(com.evdevan.xun.R.string.offline_location_title)
            setMenuVisibility(View.GONE)
            setScrollCollapseEnabled(false) // 设置为固定模式：滚动时不折叠，标题栏位置保持不变
            setOnBackClickListener { finish() }
            // 设置背景色
            setBackgroundColor(ContextCompat.getColor(this@OfflineLocationOffActivity, R.color.fragment_bgColor))
            // This call is passed the color resource id itself, while the calls around it pass a
            // color already resolved with ContextCompat.getColor.
            setToolbarBackgroundColor(R.color.fragment_bgColor)
            // 设置 CollapsingToolbarLayout 的 Scrim 颜色
            collapsingToolbar?.apply {
                setContentScrimColor(ContextCompat.getColor(this@OfflineLocationOffActivity, R.color.fragment_bgColor))
                setStatusBarScrimColor(ContextCompat.getColor(this@OfflineLocationOffActivity, R.color.fragment_bgColor))
            }
        }
    }

    /**
     * Observes the "connect" channel with this activity as lifecycle owner, so the observer stops
     * with the activity; only the start-opening event name is handled, and every other event is
     * ignored.
     */
    fun initLiveDataBus() {
        LiveEventBus.get("connect", ConnectEvent::class.java).observe(this) { connectEvent ->
            val eventName = connectEvent.eventName
            if (eventName == "com.evdevan.xun.action.offline.location.start.opening") {
                // 显示加载弹窗
                LogUtil.i(TAG, "收到LiveEventBus事件：开始开启配件查找，显示loading")
                // Any earlier loading dialog is closed first so that only one is ever showing; the
                // new one is later closed by the open callbacks or by runAfterLoadingDismiss.
                loadingDialog?.dismiss()
                loadingDialog = LoadingDialog3(this, getString(R.string.offline_location_consistency_authorizing), 0)
                loadingDialog?.setCancelable(false)
                loadingDialog?.setCanceledOnTouchOutside(false)
                loadingDialog?.show()
            }
        }
    }

    /**
     * 绑定本地存储中的开关初始状态
     */
    private fun bindStatusFromStorage() {
        // The key is the eid followed by "offline_location_status", e.g. eid "E1" gives
        // "E1offline_location_status"; only the exact value "1" counts as on, and the default "0"
        // or any other value means off. On an exception currentEnabled stays false and the switch
        // is left as the layout set it.
        try {
            val watch: WatchData = mApp.getCurUser().getFocusWatch()
            val switchStatus = mApp.getStringValue(watch.eid + "offline_location_status", "0")
            currentEnabled = switchStatus == "1"
            dataBinding.offlineSwitch.setChecked(currentEnabled)
            LogUtil.i(TAG, "进入界面开关状态: $currentEnabled")
        } catch (e: Exception) {
            LogUtil.e("${TAG}读取离线定位状态失败", e)
        }
    }

    /**
     * 根据系统版本决定开关可用性
     */
    private fun applySupportCapability() {
        // This only ever disables the switch and never re-enables it; when the stored status is
        // on, the switch stays enabled so the user can still turn the feature off on an
        // unsupported phone. A null watch turns the key into "null" followed by the suffix.
        val focusWatchLocal: WatchData? = mApp.getCurUser().getFocusWatch()
        // 读取本地开关状态
        val localOn = "1" == mApp.getStringValue(focusWatchLocal?.eid + "offline_location_status", "0")

        // 判断系统版本是否满足要求
        val isSupportFindDevice = XiaomiOsUtil.isHyperOsVersionAtLeast(3)

        // 系统版本不支持且本地未开启时禁用开关
        if (!isSupportFindDevice) {
            if (!localOn) {
                dataBinding.offlineSwitch.setEnabled(false)
            }
            return
        }

        // 检查查找设备APP版本支持情况
        val findDeviceVersion = XiaomiOsUtil.getFindDeviceSupportVersion(this)
        // 版本低于2且本地未开启时禁用开关
        if (findDeviceVersion < 2) {
            if (!localOn) {
                dataBinding.offlineSwitch.setEnabled(false)
            }
        }
    }

    /**
     * 从服务器拉取离线定位状态和隐私协议路径
     */
    private fun loadOfflineStatusAndPrivacyUrl() {
        // Returns without a request when there is no focused watch; the callback only stores the
        // server values and refreshes the link, and it touches neither currentEnabled nor the
        // switch.
        try {
            val watch: WatchData = mApp.getCurUser().getFocusWatch() ?: return
            OfflineFindManager.getInstance(this).getOfflineStatus(watch, object : OfflineFindCallback {
                override fun onNeedOpenFindDevice() {}

                override fun onNeedLoginXiaomiAccount() {}

                // Values can arrive as numbers or strings, so each is converted defensively:
                // status "1" becomes 1, a mid of 12345.0 becomes 12345L, and a missing or
                // unparsable value such as "abc" becomes 0.
                override fun onSuccess(message: String, data: Map<String, Any>?) {
                    LogUtil.i(TAG, "拉取离线定位状态成功: $message")
                    if (data == null) return
                    // A missing or non-string privacyUrl becomes empty, which skips the link
                    // refresh below.
                    val privacyPath = data.get("privacyUrl") as? String ?: ""
                    val status = data.get("status")
                    val statusInt = when (status) {
                        is Number -> status.toInt()
                        is String -> status.toIntOrNull() ?: 0
                        else -> 0
                    }
                    val mid = data.get("mid")
                    val midLong = when (mid) {
                        is Number -> mid.toLong()
                        is String -> mid.toLongOrNull() ?: 0L
                        else -> 0L
                    }
                    val fid = data.get("fid") as? String ?: ""
                    // Storage is done by OfflineFindManager, so later reads such as
                    // checkAccountConsistencyBeforeOpen's saved mid depend on what it writes here.
                    OfflineFindManager.getInstance(this@OfflineLocationOffActivity).storeOfflineStatus(watch, statusInt, midLong, fid, privacyPath)
                    if (privacyPath.isNotEmpty()) {
                        // 实时刷新隐私协议文案
                        runOnUiThread { setupPrivacyLink() }
                    }
                }

                override fun onError(error: String) {
                    LogUtil.e(TAG, "拉取离线定位状态失败: $error")
                }
            })
        } catch (e: Exception) {
            LogUtil.e("${TAG}加载离线定位状态异常", e)
        }
    }

    /**
     * 设置隐私协议链接，点击后使用H5（复用帮助中心WebView）打开
     */
    private fun setupPrivacyLink() {
        // Only the first occurrence of the keyword becomes a link, and if the keyword is absent
        // the text and its movement method are left unchanged. For text "Read the Privacy Policy"
        // with keyword "Privacy Policy", start is 9 and the span covers 9 to 23.
        val fullText = dataBinding.privacyText.getText().toString()
        val keyword = getString(R.string.offline_location_privacy)

        // 创建SpannableString：对 keyword 区间加链接样式与点击跳转
        val spannable = SpannableString(fullText)
        val start = fullText.indexOf(keyword)
        if (start != -1) {
            // Read when the span is built, so a rebuild after new data has been stored picks up
            // the current value.
            val clickUrl = mApp!!.getStringValue(PRIVACY_URL_KEY, DEFAULT_PRIVACY_URL)
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@OfflineLocationOffActivity, HelpWebActivity::class.java)
                    intent.putExtra("help_url", clickUrl)
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Sets a fixed link color and an underline on top of the default link drawing
                    // state.
                    ds.setColor(Color.parseColor("#FF5500"))
                    ds.setUnderlineText(true)
                }
            }
            spannable.setSpan(clickableSpan, start, start + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 设置文本并启用链接点击
            dataBinding.privacyText.setText(spannable)
            // Without LinkMovementMethod the ClickableSpan would never receive taps.
            dataBinding.privacyText.setMovementMethod(LinkMovementMethod.getInstance())
        }
    }

    /**
     * Only clicks on the offline switch are handled; any other view id is ignored.
     */
    override fun onClick(v: View?) {
        if (v?.getId() == R.id.offline_switch) {
            handleToggleClick()
        }
    }

    /**
     * 统一处理开关点击
     */
    private fun handleToggleClick() {
        // The watch state request is sent whenever the net service exists, before deciding whether
        // to open or close.
        if (mApp!!.getNetService() != null) {
            mApp!!.getNetService().requestWatchState(mApp!!.getCurUser().getFocusWatch().getEid())
        }
        val switchOn: Boolean = dataBinding.offlineSwitch.isChecked()
        // Decision table: on and unchecked means close, off and checked means open; anything else
        // (for example a tap while the switch is disabled or already matching) snaps the switch
        // back to currentEnabled.
        if (currentEnabled && !switchOn) {
            // 关闭
            closeOfflineFind()
        } else if (!currentEnabled && switchOn) {
            // 开启
            openOfflineFind()
        } else {
            // 状态未变化，恢复开关位置
            dataBinding.offlineSwitch.setChecked(currentEnabled)
        }
    }

    /**
     * 执行开启离线定位
     */
    private fun openOfflineFind() {
        // Order: the admin check runs first and locally, then the cloud authorization gate, and
        // only when the gate allows does continueOpenOfflineFindAfterCloud run the remaining
        // checks.
        try {
            val watch: WatchData = mApp!!.getCurUser().getFocusWatch()
            LogUtil.i(TAG, "准备开启无网络定位功能: " + watch.getEid())

            // 检查是否为管理员
            if (!getMyApp().isMeAdmin(watch)) {
                ToastUtil.show(this, getString(R.string.offline_location_only_parent))
                dataBinding.offlineSwitch.setChecked(false)
                return
            }

            runCloudOfflineAuthGateForOffActivity {
                continueOpenOfflineFindAfterCloud(watch)
            }
        } catch (e: Exception) {
            LogUtil.e("${TAG}开启无网络定位功能异常", e)
            dataBinding.offlineSwitch.setChecked(false)
            loadingDialog?.dismiss()
        }
    }

    /**
     * Checks run in a fixed order and each failure unchecks the switch and returns: phone type and
     * system version, find-device app version, phone network, device online state, then account
     * consistency last, because that check can show a dialog offering to continue.
     */
    private fun continueOpenOfflineFindAfterCloud(watch: WatchData) {
        try {
            // 先检查机型和系统版本（必须首先检查）
            val isXiaomiPhone = AndroidUtil.isMIUI(mApp)
            val isSupportFindDevice = XiaomiOsUtil.isHyperOsVersionAtLeast(3)

            // A single dialog is chosen: the phone-type dialog wins when both checks fail, and the
            // version dialog shows only when the phone type passes.
            if (!isXiaomiPhone || !isSupportFindDevice) {
                // 根据具体情况显示不同的提示弹窗
                if (!isXiaomiPhone) {
                    // 非小米手机
                    showNotXiaomiPhoneDialog()
                } else {
                    // 系统版本不支持
                    showSystemVersionDialog()
                }
                dataBinding.offlineSwitch.setChecked(false)
                return
            }

            // 检查查找设备APP版本支持情况
            val findDeviceVersion = XiaomiOsUtil.getFindDeviceSupportVersion(this)
            if (findDeviceVersion < 2) {
            // 版本不支持开启离线定位，弹窗提示用户
            showFindDeviceVersionDialog()
            dataBinding.offlineSwitch.setChecked(false)
            return
            }

            // 检查手机网络状态
            val isNetInit = ToolUtils.isNetworkAvailable(this)
            if (!isNetInit) {
                // 恢复开关状态
                dataBinding.offlineSwitch.setChecked(false)
                ToastUtil.show(this, getString(R.string.no_network))
                return
            }

            // 先检查设备在线状态
            val isDeviceOnline = isDeviceOnline(watch.getEid())
            if (!isDeviceOnline) {
                // 设备离线，显示提示并恢复开关状态
                dataBinding.offlineSwitch.setChecked(false)
                ToastUtil.show(this, getString(R.string.offline_location_device_offline_error))
                return
            }

            // 检查账号一致性
            val isAccountConsistent = checkAccountConsistencyBeforeOpen()
            if (!isAccountConsistent) {
                // 账号不一致，弹窗已在checkAccountConsistencyBeforeOpen中处理
                dataBinding.offlineSwitch.setChecked(false)
                return
            }

            // 检测通过，开启离线定位功能
            proceedOpenOfflineFind(watch)
        } catch (e: Exception) {
            LogUtil.e("${TAG}开启无网络定位功能异常", e)
            dataBinding.offlineSwitch.setChecked(false)
            loadingDialog?.dismiss()
        }
    }

    /**
     * 先校验云端离线定位授权：值为1时放行，否则弹出授权申请弹窗。
     */
    private fun runCloudOfflineAuthGateForOffActivity(onAllowed: () -> Unit) {
        // Both a missing net service and no connectivity give the no-network toast without
        // contacting the server. The fetch result is handled on the main thread: null means the
        // request failed, 1 allows the open, and any other value unchecks the switch and offers
        // the authorization request dialog, whose grant resumes the same onAllowed continuation.
        if (mApp.getNetService() == null) {
            dataBinding.offlineSwitch.setChecked(false)
            ToastUtil.show(this, getString(R.string.no_network))
            return
        }
        if (!ToolUtils.isNetworkAvailable(this)) {
            dataBinding.offlineSwitch.setChecked(false)
            ToastUtil.show(this, getString(R.string.no_network))
            return
        }
        OfflineLocationCloudAuth.fetchOfflineLocationVal(mApp) { ret ->
            runOnUiThread {
                when (ret) {
                    null -> {
                        dataBinding.offlineSwitch.setChecked(false)
                        ToastUtil.show(
                            this@OfflineLocationOffActivity,
                            getString(R.string.no_network)
                        )
                    }

                    1 -> onAllowed()
                    else -> {
                        dataBinding.offlineSwitch.setChecked(false)
                        showOfflineLocationCloudAuthRequestDialogForOff { onAllowed() }
                    }
                }
            }
        }
    }

    private fun showOfflineLocationCloudAuthRequestDialogForOff(onGranted: () -> Unit) {
        // Returns silently when there is no user or focused watch; the dialog is given the user
        // eid, the watch eid and the "offlinelocation" type, and only a result status of 1
        // continues, while any other status does nothing because the switch was already unchecked.
        val curUser = mApp.getCurUser() ?: return
        val watch = curUser.getFocusWatch() ?: return
        PersonalAuth.showAuthorisedRequestDialog(
            this,
            mApp,
            curUser.getEid(),
            watch.getEid(),
            "offlinelocation"
        ) { status ->
            // 1 表示授权通过
            if (status == 1) {
                onGranted()
            }
        }
    }

    /**
     * 开启前检查账号一致性
     * 之前开启时保存的账号（mid）与当前登录的小米账号不一致时，弹窗提示用户
     * @return 是否允许继续开启
     */
    private fun checkAccountConsistencyBeforeOpen(): Boolean {
        // Returns true when there is no watch, no usable saved mid, no current account id, or on
        // an exception; it returns false only on a real mismatch, after showing the mismatch
        // dialog. The saved mid is parsed and reformatted before comparison, so a stored "00123"
        // becomes "123" and matches a current id "123", while "0", a negative number or
        // non-numeric text counts as never opened.
        try {
            val watch = mApp.getCurUser().getFocusWatch() ?: return true

            // 检查之前开启时使用的账号（mid）
            val savedMid = mApp.getStringValue(watch.eid + "offline_location_mid", "0")
            val savedMidLong = savedMid.toLongOrNull() ?: 0L

            // 如果没有之前开启的账号信息，这是第一次开启，允许开启
            if (savedMidLong <= 0L) {
                LogUtil.d(TAG, "未找到之前开启无网络定位功能的账号mid信息，允许开启")
                return true
            }

            // 有之前开启的账号信息，检查当前登录的账号是否一致
            val currentXiaomiAccountUserId = OfflineFindManager.getInstance(this).getXiaomiAccountUserId()
            if (currentXiaomiAccountUserId.isEmpty()) {
                LogUtil.d(TAG, "当前未登录小米账号，允许开启（将在开启流程中处理）")
                return true
            }

            // 将保存的mid转换为字符串进行比较
            val savedMidStr = savedMidLong.toString()

            val isConsistent = savedMidStr == currentXiaomiAccountUserId
            if (!isConsistent) {
                LogUtil.i(TAG, "账号不一致：之前使用的账号mid=$savedMidStr, 当前登录账号=$currentXiaomiAccountUserId")
                // 账号不一致，显示弹窗提示用户
                showAccountMismatchDialog()
                return false
            } else {
                LogUtil.d(TAG, "账号一致：之前使用的账号mid=$savedMidStr, 当前登录账号=$currentXiaomiAccountUserId")
                return true
            }
        } catch (e: Exception) {
            LogUtil.e("${TAG}检查账号一致性异常", e)
            // 如果检查失败，不阻止开启，让用户继续操作
            return true
        }
    }

    /**
     * 检查设备在线状态
     * @param eid 设备EID
     * @return true=在线, false=离线或检查异常
     */
    private fun isDeviceOnline(eid: String): Boolean {
        // Missing map entries count as online; only an on-state of 2 or an offline-state of 1 for
        // this eid returns false, and any exception also returns false, which blocks opening. The
        // inner returns leave the whole function, not just the try expression.
        return try {
            // 检查设备是否关机
            val watchIsOnStatus = mApp.getmWatchIsOn()?.get(eid)
            if (watchIsOnStatus != null && watchIsOnStatus == 2) { // 2-关机
                LogUtil.i(TAG, "设备已关机: $eid")
                return false
            }

            // 检查设备是否离线
            val watchOfflineStatus = mApp.getmWatchOfflineState()?.get(eid)
            if (watchOfflineStatus != null && watchOfflineStatus == 1) { // 1-离线
                LogUtil.i(TAG, "设备离线: $eid")
                return false
            }

            LogUtil.i(TAG, "设备在线状态检查通过: $eid")
            true // 在线
        } catch (e: Exception) {
            LogUtil.e("${TAG}检查设备在线状态失败", e)
            false
        }
    }

    /**
     * 显示账号不一致弹窗
     */
    private fun showAccountMismatchDialog() {
        // The right button starts associateSystemAccount, which continues the open flow on
        // success; the left button does nothing because the callers have already unchecked the
        // switch. Builder failures are only logged.
        try {
            MiCustomDialog.Builder(this)
                .setTitle(getString(R.string.callui_remind_title))
                .setTvContent(getString(R.string.offline_location_account_switch_message))
                .setRightText(getString(R.string.offline_location_associate_account))
                .setLeftText(getString(R.string.offline_location_cancel))
                .setTvIsCenter(false)
                .setTouchOutsideCancel(false)
                .setClickListener(object : MiCustomDialog.OnClickListener {
                    override fun onRightClick() {
                        // 关联系统账号
                        associateSystemAccount()
                    }

                    override fun onLeftClick() {
                        // 取消，不做任何操作
                    }

                    override fun onItemClick(item: Any) {
                        // 不需要实现
                    }
                })
                .create().show()
        } catch (e: Exception) {
            LogUtil.e("${TAG}显示账号不一致弹窗异常", e)
        }
    }

    /**
     * 显示系统版本不支持弹窗
     */
    private fun showSystemVersionDialog() {
        // Informational single-button dialog; both buttons are no-ops because the caller has
        // already unchecked the switch.
        MiCustomDialog.Builder(this)
            .setTitle(getString(R.string.callui_remind_title))
            .setTvContent(getString(R.string.offline_location_only_hyperos30_supported))
            .setRightText(getString(R.string.offline_location_i_know_it))
            .setOnlyBotton(true)
            .setClickListener(object : MiCustomDialog.OnClickListener {
                override fun onRightClick() {
                    // 用户知道了，不做任何操作
                }

                override fun onLeftClick() {
                    // 不需要实现
                }

                override fun onItemClick(item: Any) {
                    // 不需要实现
                }
            })
            .create().show()
    }

    /**
     * 显示不是小米手机弹窗
     */
    private fun showNotXiaomiPhoneDialog() {
        // Same single-button pattern as showSystemVersionDialog, with the unsupported-phone
        // message.
        MiCustomDialog.Builder(this)
            .setTitle(getString(R.string.callui_remind_title))
            .setTvContent(getString(R.string.offline_location_only_xiaomi_hyperos30_supported))
            .setRightText(getString(R.string.offline_location_i_know_it))
            .setOnlyBotton(true)
            .setClickListener(object : MiCustomDialog.OnClickListener {
                override fun onRightClick() {
                    // 用户知道了，不做任何操作
                }

                override fun onLeftClick() {
                    // 不需要实现
                }

                override fun onItemClick(item: Any) {
                    // 不需要实现
                }
            })
            .create().show()
    }

    /**
     * 显示查找设备APP版本不支持弹窗
     */
    private fun showFindDeviceVersionDialog() {
        // The right button opens the store page for the find-device app; the left one leaves the
        // switch unchecked, as the caller set it.
        MiCustomDialog.Builder(this)
            .setTitle(getString(R.string.callui_remind_title))
            .setTvContent(getString(R.string.offline_location_find_device_version_unsupported))
            .setLeftText(getString(R.string.offline_location_later_update))
            .setRightText(getString(R.string.offline_location_go_update))
            .setClickListener(object : MiCustomDialog.OnClickListener {
                override fun onRightClick() {
                    // 去更新，打开应用商店
                    XiaomiOsUtil.openFindDeviceAppStore(this@OfflineLocationOffActivity)
                }

                override fun onLeftClick() {
                    // 稍后更新，不做任何操作
                }

                override fun onItemClick(item: Any) {
                    // 不需要实现
                }
            })
            .create().show()
    }

    /**
     * 关闭离线定位功能（直接关闭，不弹窗）
     * 先检查手机网络状态，网络正常后再执行关闭流程
     */
    private fun closeOfflineFind() {
        // Closing has no authorization or device checks; without network the switch goes back to
        // checked because the user had just turned it off while the feature is still on.
        try {
            val watch: WatchData = mApp.getCurUser().getFocusWatch()
            LogUtil.i(TAG, "准备关闭无网络定位功能: " + watch.getEid())
            // 先检查手机网络状态
            val isNetInit = ToolUtils.isNetworkAvailable(this)
            if (!isNetInit) {
                // 恢复开关状态
                dataBinding.offlineSwitch.setChecked(true)
                ToastUtil.show(this, getString(R.string.no_network))
                return
            }

            // 网络正常，执行关闭流程
            proceedCloseOfflineFind(watch)
        } catch (e: Exception) {
            LogUtil.e("${TAG}关闭无网络定位功能异常", e)
            // 恢复开关状态
            dataBinding.offlineSwitch.setChecked(true)
            loadingDialog?.dismiss()
        }
    }

    /**
     * 执行开启离线定位流程
     */
    private fun proceedOpenOfflineFind(watch: WatchData) {
        // The trailing lambda is called by the manager when it starts opening accessory finding
        // and shows a non-cancelable loading dialog. Success persists "1" and sets currentEnabled;
        // the failure callbacks uncheck the switch and defer their messages until the loading
        // dialog is gone.
        try {
            LogUtil.i(TAG, "执行开启无网络定位功能流程: " + watch.getEid())

            OfflineFindManager.getInstance(this).openOfflineFind(watch, object : OfflineFindCallback {
                override fun onSuccess(message: String, data: Map<String, Any>?) {
                    runOnUiThread {
                        loadingDialog?.dismiss()
                        LogUtil.i(TAG, "开启无网络定位功能成功: $message")
                        // 本地持久化并更新UI
                        val key = watch.eid + "offline_location_status"
                        mApp.setValue(key, "1")
                        currentEnabled = true
                        dataBinding.offlineSwitch.setChecked(true)
                    }
                }

                override fun onError(error: String) {
                    runOnUiThread {
                        LogUtil.e(TAG, "开启无网络定位功能失败: $error")
                        // 恢复开关状态
                        dataBinding.offlineSwitch.setChecked(false)
                        // Error text is matched in order: account messages reopen the mismatch
                        // dialog, find-device messages are shown as they are, then isNetworkError
                        // gives a retry-later toast, and anything else gives a generic failure. An
                        // error containing only "timeout" therefore falls through to the network
                        // branch.
                        runAfterLoadingDismiss {
                            // 根据错误类型显示不同的提示
                            when {
                                error.contains("当前登录账号与系统账号不一致") ||
                                        error.contains("请关联登录系统账号") -> {
                                    showAccountMismatchDialog()
                                }
                                error.contains("查找设备APP") ||
                                        error.contains("查找功能") ||
                                        error.contains("无网络定位功能") -> {
                                    // 查找设备APP相关错误，显示具体提示
                                    ToastUtil.show(this@OfflineLocationOffActivity, error)
                                }
                                isNetworkError(error) -> {
                                    ToastUtil.show(this@OfflineLocationOffActivity, getString(R.string.offline_location_retry_later))
                                }
                                else -> {
                                    ToastUtil.show(this@OfflineLocationOffActivity, getString(R.string.offline_location_open_failed_try_later))
                                }
                            }
                        }
                    }
                }

                // Only logs; this callback neither resets the switch nor closes the loading
                // dialog.
                override fun onNeedOpenFindDevice() {
                    runOnUiThread {
                        LogUtil.i(TAG, "需要开启查找设备功能，已在onError中显示具体提示")
                        // 不需要在这里显示提示，因为onError中已经显示了具体提示
                    }
                }

                override fun onNeedLoginXiaomiAccount() {
                    runOnUiThread {
                        // 恢复开关状态
                        dataBinding.offlineSwitch.setChecked(false)
                        runAfterLoadingDismiss {
                            // 显示登录小米账号提示
                            ToastUtil.show(this@OfflineLocationOffActivity, getString(R.string.offline_location_login_xiaomi_account_first))
                        }
                    }
                }
            }, {
                // 开始开启配件查找时显示loading
                runOnUiThread {
                    LogUtil.i(TAG, "开始开启配件查找，显示loading")
                    // 先关闭之前的loading，避免重复显示
                    loadingDialog?.dismiss()
                    // 显示加载弹窗
                    loadingDialog = LoadingDialog3(this, getString(R.string.offline_location_consistency_authorizing), 1000)
                    loadingDialog?.setCancelable(false)
                    loadingDialog?.setCanceledOnTouchOutside(false)
                    loadingDialog?.show()
                }
            })
        } catch (e: Exception) {
            LogUtil.e("${TAG}执行开启离线定位异常", e)
            // 恢复开关状态
            dataBinding.offlineSwitch.setChecked(false)
            loadingDialog?.dismiss()
        }
    }

    /**
     * 执行关闭离线定位流程（直接关闭，不弹窗）
     * 网络检查：在closeOfflineFind中已经检查过了，这里直接执行关闭流程
     */
    private fun proceedCloseOfflineFind(watch: WatchData) {
        // Shows a non-cancelable disabling dialog before calling the manager. Success persists
        // "0", clears currentEnabled and, if the watch now looks offline, adds an offline prompt
        // using the nickname or the default watch name. An error restores the checked state and
        // shows the raw error text.
        try {
            LogUtil.i(TAG, "执行关闭无网络定位功能流程: " + watch.getEid())
            loadingDialog?.dismiss()
            loadingDialog = LoadingDialog3(this, getString(R.string.offline_location_disabling), 1000)
            loadingDialog?.setCancelable(false)
            loadingDialog?.setCanceledOnTouchOutside(false)
            loadingDialog?.show()

            // 调用直接关闭方法
            OfflineFindManager.getInstance(this).closeOfflineFindDirectly(watch, object : OfflineFindCallback {
                override fun onSuccess(message: String, data: Map<String, Any>?) {
                    runOnUiThread {
                        loadingDialog?.dismiss()
                        LogUtil.i(TAG, "关闭无网络定位功能成功: $message")

                        val key = watch.eid + "offline_location_status"
                        mApp.setValue(key, "0")
                        currentEnabled = false
                        dataBinding.offlineSwitch.setChecked(false)

                        // 检查设备在线状态，离线时提示
                        val isDeviceOnline = isDeviceOnline(watch.eid)
                        if (!isDeviceOnline) {
                            val watchName = watch.nickname ?: getString(R.string.xiaoxunwatch)
                            ToastUtil.show(this@OfflineLocationOffActivity,
                                PromptUtils.getOfflinePrompt4(mApp, watch.eid, watchName))
                        }
                    }
                }

                override fun onNeedOpenFindDevice() {}

                override fun onNeedLoginXiaomiAccount() {}

                override fun onError(error: String) {
                    runOnUiThread {
                        loadingDialog?.dismiss()
                        LogUtil.e(TAG, "关闭无网络定位功能失败: $error")
                        // 恢复开关状态
                        dataBinding.offlineSwitch.setChecked(true)
                        ToastUtil.show(this@OfflineLocationOffActivity, error)
                    }
                }
            })
        } catch (e: Exception) {
            LogUtil.e("${TAG}执行关闭无网络定位功能异常", e)
            // 恢复开关状态
            dataBinding.offlineSwitch.setChecked(true)
            loadingDialog?.dismiss()
        }
    }

    /**
     * 关联系统账号
     */
    private fun associateSystemAccount() {
        // Shows a verifying dialog, then starts the account login through OfflineFindManager. On
        // success it calls proceedOpenOfflineFind directly, so the cloud gate and the checks in
        // continueOpenOfflineFindAfterCloud are not repeated. Every failure callback closes the
        // dialog and unchecks the switch.
        try {
            LogUtil.i(TAG, "开始关联系统账号")
            
            // 显示加载弹窗
            loadingDialog?.dismiss()
            loadingDialog = LoadingDialog3(
                this,
                getString(R.string.offline_location_verifying),
                0
            )
            loadingDialog?.show()
            
            // 调用OfflineFindManager的关联系统账号方法
            OfflineFindManager.getInstance(this).startXiaomiAccountLogin(this, object : OfflineFindCallback {
                override fun onSuccess(message: String, data: Map<String, Any>?) {
                    runOnUiThread {
                        loadingDialog?.dismiss()
                        LogUtil.i(TAG, "关联系统账号成功: $message")
                        ToastUtil.show(this@OfflineLocationOffActivity, getString(R.string.offline_location_account_associated))
                        
                        // 关联系统账号成功后，继续开启离线定位
                        val watch = mApp.getCurUser().getFocusWatch()
                        if (watch != null) {
                            proceedOpenOfflineFind(watch)
                        }
                    }
                }

                override fun onError(error: String) {
                    runOnUiThread {
                        loadingDialog?.dismiss()
                        LogUtil.e(TAG, "关联系统账号失败: $error")
                        // Only these two error substrings map to the timeout-and-retry message;
                        // every other error text gets the generic association failure.
                        if (error.contains("通信鉴权失败") || error.contains("交换公钥失败")) {
                            ToastUtil.show(this@OfflineLocationOffActivity, getString(R.string.offline_location_op_timeout_retry))
                        } else {
                            ToastUtil.show(this@OfflineLocationOffActivity, getString(R.string.offline_location_associate_failed_retry))
                        }
                        // 恢复开关状态
                        dataBinding.offlineSwitch.setChecked(false)
                    }
                }

                override fun onNeedOpenFindDevice() {
                    runOnUiThread {
                        loadingDialog?.dismiss()
                        // 恢复开关状态
                        dataBinding.offlineSwitch.setChecked(false)
                        ToastUtil.show(this@OfflineLocationOffActivity, getString(R.string.offline_location_enable_find_device_app))
                    }
                }

                override fun onNeedLoginXiaomiAccount() {
                    runOnUiThread {
                        loadingDialog?.dismiss()
                        // 恢复开关状态
                        dataBinding.offlineSwitch.setChecked(false)
                    }
                }
            })
        } catch (e: Exception) {
            // Posted to the main thread so the dialog and the switch are changed there, whichever
            // thread raised the exception.
            runOnUiThread {
                loadingDialog?.dismiss()
                LogUtil.e("${TAG}关联系统账号异常", e)
                ToastUtil.show(this@OfflineLocationOffActivity, getString(R.string.offline_location_associate_exception_retry, e.message ?: ""))
                // 恢复开关状态
                dataBinding.offlineSwitch.setChecked(false)
            }
        }
    }

    /**
     * Runs action only after the loading dialog has closed, so that a following dialog or toast is
     * not covered by it. The listener is set before dismiss so that it fires, removes itself so it
     * runs once, and clears loadingDialog; when no dialog is showing, the action runs immediately.
     */
    private fun runAfterLoadingDismiss(action: () -> Unit) {
        val dialog = loadingDialog
        if (dialog != null && dialog.isShowing) {
            dialog.setOnDismissListener {
                dialog.setOnDismissListener(null)
                loadingDialog = null
                action()
            }
            dialog.dismiss()
        } else {
            action()
        }
    }

    /**
     * 判断是否为网络错误
     */
    private fun isNetworkError(error: String): Boolean {
        // Lowercasing lets the English keywords match in any case, so "Socket closed" or "Host
        // unreachable" count as network errors. Code "1101" counts only together with the
        // execution-failure text, and the receipt-timeout pairs are already covered by the plain
        // timeout keywords.
        val errorLower = error.lowercase()
        return errorLower.contains("网络") || 
               errorLower.contains("network") ||
               errorLower.contains("超时") || 
               errorLower.contains("timeout") ||
               errorLower.contains("连接失败") ||
               errorLower.contains("connection") ||
               errorLower.contains("操作超时") ||
               errorLower.contains("等待设备回执超时") ||
               errorLower.contains("网络异常") ||
               errorLower.contains("网络连接异常") ||
               errorLower.contains("socket") ||
               errorLower.contains("host") ||
               errorLower.contains("dns") ||
               (errorLower.contains("执行结果失败") && errorLower.contains("1101")) ||
               (errorLower.contains("开启配件查找失败") && errorLower.contains("等待设备回执超时")) ||
               (errorLower.contains("开启查找设备功能失败") && errorLower.contains("等待设备回执超时"))
    }

    /**
     * Every result is passed to FindDeviceAidlManager, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 转发到FindDeviceAidlManager
        FindDeviceAidlManager.getInstance(this).handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * The dismiss listener is cleared first so that a pending runAfterLoadingDismiss action does
     * not run while the activity is being destroyed; then the dialog is closed and the reference
     * dropped.
     */
    override fun onDestroy() {
        loadingDialog?.setOnDismissListener(null)
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
    }
}
