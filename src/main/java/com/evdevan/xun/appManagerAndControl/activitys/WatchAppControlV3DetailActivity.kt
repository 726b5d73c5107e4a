/*
 * Shows one watch app's management page and sends the user's changes to it: the allow-usage
 * switch, the daily usage limit, the permission list and uninstall. The app's data comes in as
 * JSON in the intent and is parsed once into a mutable mBean. Each change edits that bean first,
 * sends the whole bean through viewModel.onSetWatchAppState, and undoes the edit if the reply code
 * is not 1. The viewModel's LiveData flags decide which layouts are visible, and a "connect" bus
 * event refreshes the bean's hidden flag.
 */
package com.evdevan.xun.appManagerAndControl.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welderex.wear.ToastUtil3
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.BR
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.R
import com.evdevan.xun.appManagerAndControl.beans.WatchAppInfo
import com.evdevan.xun.appManagerAndControl.beans.WatchAppPermission
import com.evdevan.xun.appManagerAndControl.viewmodel.WatchAppControlV3DetailViewModel
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.base.adapter.BaseBindingAdapter
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivityWatchAppControlV3DetailBinding
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.StatusBarUtil
import com.evdevan.xun.utils.TimeUtil

/**
 * The screen's state is split between the viewModel's LiveData flags, which drive visibility, and
 * the single mBean instance, which is the payload of every state request.
 */
class WatchAppControlV3DetailActivity : BaseMvvmActivity<ActivityWatchAppControlV3DetailBinding, WatchAppControlV3DetailViewModel>(
    R.layout.activity_watch_app_control_v3_detail) {

    private val mApp : BralalorApp by lazy { application as BralalorApp }
    /**
     * Because this is lazy, the watch is read once on first use and kept, so a later change of the
     * user's focused watch does not reach this page.
     */
    private val mWatch : WatchData by lazy { mApp.curUser.focusWatch}
    /**
     * Parsed on first access, which is the onCreate log call. Every later edit changes this same
     * object, so fields set by one request, such as optype, are still set in the next request.
     */
    private val mBean by lazy {
        val dataJson = intent.getStringExtra("watchAppManageInfo")
        LogUtil.i("WatchAppControlV3DetailActivity", "onCreate: Received data JSON: $dataJson")
        val parsedData = Gson().fromJson<WatchAppInfo>(
            dataJson,
            object : TypeToken<WatchAppInfo>() {}.type
        )
        LogUtil.i("WatchAppControlV3DetailActivity", "onCreate: Parsed WatchAppInfo - name=${parsedData.name}, app_id=${parsedData.app_id}, status=${parsedData.status}, type=${parsedData.type}, allowWatchUsage=${parsedData.allowWatchUsage}, dailyUsageLimit=${parsedData.dailyUsageLimit}, hidden=${parsedData.hidden}, optype=${parsedData.optype}, receiptStatus=${parsedData.receiptStatus}")
        parsedData
    }
    private lateinit var watchAppTimeSetLauncher : ActivityResultLauncher<Intent>
    /**
     * Rows bind the item through BR.info and BR.listener. The click listener is set but does
     * nothing.
     */
    private val mAppPermissionAdapter by lazy{
        BaseBindingAdapter<WatchAppPermission>(R.layout.item_watch_app_permission, BR.info, BR.listener).apply {
            setItemListener(object : BaseBindingAdapter.OnItemListener<WatchAppPermission> {
                override fun onClick(view: View, entity: WatchAppPermission) {
                    // Permission items have no click action.
                }
            })
        }
    }

    private fun initReceiver(){
        // The observer is tied to this activity's lifecycle. Only the install-list-change event
        // name starts a refetch, and other connect events are ignored.
        LiveEventBus.get("connect", ConnectEvent::class.java).observe(this){
            if ("com.evdevan.xun.action.install.applist.change" == it.eventName){
                reqInstalledAppList()
            }
        }
    }

    private fun initViewShowValue(){
        // An allowWatchUsage of 1 turns the switch on and any other value turns it off. A type of
        // 1 counts as not a system app, and every other type counts as a system app.
        viewModel.isAllowWatchUsage.value = mBean.allowWatchUsage == 1
        viewModel.isDailyUsageLimit.value = mBean.dailyUsageLimit
        // This is set to false before the permission request is made, so the !! reads in both
        // observers always find a value.
        viewModel.isWatchAppPermissionShow.value = false
        viewModel.isSysemApp.value = mBean.type != 1
        // The permission section is visible only when usage is allowed and the permission list has
        // loaded. When usage is off, both the content and permission layouts are hidden.
        viewModel.isAllowWatchUsage.observe(this){
            if (it){
                dataBinding.contentLayout.visibility = View.VISIBLE
                if (viewModel.isWatchAppPermissionShow.value!!){
                    dataBinding.permissionLayout.visibility = View.VISIBLE
                } else {
                    dataBinding.permissionLayout.visibility = View.GONE
                }
            } else {
                dataBinding.permissionLayout.visibility = View.GONE
                dataBinding.contentLayout.visibility = View.GONE
            }
        }
        dataBinding.permissionRecycler.adapter = mAppPermissionAdapter
        dataBinding.permissionRecycler.layoutManager = LinearLayoutManager(this)
        // Status 3 marks an uninstall request that is still in progress.
        when(mBean.status){
            3 -> {
                dataBinding.statusButton.text = mApp.getString(R.string.app_manage_state_uninstalling)
                dataBinding.statusButton.setBackgroundResource(R.drawable.bg_16_ffffff)
                dataBinding.statusButton.setTextColor(getColor(R.color.color_ffb2b2b2))
            }
            else -> {
                dataBinding.statusButton.text = mApp.getString(R.string.app_manage_state_uninstall)
                dataBinding.statusButton.setBackgroundResource(R.drawable.bg_16_ff5359)
                dataBinding.statusButton.setTextColor(getColor(R.color.color_FFFFFFFF))
            }
        }
        dataBinding.appName.text = mBean.name
    }

    private fun onNetClientResponseValue(){
        // An empty or failed permission reply leaves the section hidden. Visibility is also set
        // directly here because changing isWatchAppPermissionShow does not re-run the
        // isAllowWatchUsage observer.
        viewModel.onGetWatchAppPermission(mWatch.eid, mBean.app_id).observe(this){
            if (it.code == 1){
                try {
                    if (it.data.isNotEmpty()){
                        viewModel.isWatchAppPermissionShow.value = true
                        mAppPermissionAdapter.setData(it.data)
                        if (viewModel.isAllowWatchUsage.value!!){
                            dataBinding.permissionLayout.visibility = View.VISIBLE
                        } else {
                            dataBinding.permissionLayout.visibility = View.GONE
                        }
                    }
                }catch (e : Exception){
                    e.printStackTrace()
                }
            }
        }
        // This runs from onCreate, which meets AndroidX's rule that result launchers are
        // registered before the activity starts.
        watchAppTimeSetLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result != null && result.resultCode == RESULT_OK) {
                // If the result has no "timeSet" extra, -1 is stored as the limit unchanged.
                val timeToSet = result.data?.getIntExtra("timeSet", -1) ?: -1
                val prevLimit = mBean.dailyUsageLimit
                // The limit is applied before the request is sent. For example, if prevLimit is 60
                // and the picker returns 30, the bean and text show 30. If the reply code is not
                // 1, both go back to 60.
                mBean.dailyUsageLimit = timeToSet
                mBean.optype = 1
                viewModel.isDailyUsageLimit.value = mBean.dailyUsageLimit
                // The text is read again after the LiveData write so that it matches the new
                // limit.
                dataBinding.limitUsageText.text = viewModel.limitUseageValue
                viewModel.onSetWatchAppState(mWatch.eid, mBean).observe(this){
                    if (it.code != 1) {
                        mBean.dailyUsageLimit = prevLimit
                        viewModel.isDailyUsageLimit.value = prevLimit
                        dataBinding.limitUsageText.text = viewModel.limitUseageValue
                    }
                }
            }
        }
    }

    private fun reqInstalledAppList(){
        // Only the hidden flag is copied from the reply. All other fields of the bean keep their
        // local values.
        viewModel.onGetWatchAppState(mWatch.eid, mBean.app_id).observe(this){
            if (it.code == 1){
                mBean.hidden = it.data.hidden
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id){
            R.id.back ->{finish()}
            R.id.limit_usage_item ->{
                // Only the watch's admin can open the time picker. The current limit is passed in
                // as the picker's default selection.
                if (!myApp.isMeAdmin(mWatch)){
                    ToastUtil3.showToast(this, getString(R.string.not_family_admin_hint))
                    return
                }
                val intent = Intent(this, WatchAppControlV3TSettingActivity::class.java)
                intent.putExtra("watch_app_default_select", mBean.dailyUsageLimit)
                watchAppTimeSetLauncher.launch(intent)
            }
            R.id.status_button -> {
                // Taps are ignored while status is 3, so an uninstall that is already pending is
                // not sent again.
                if (mBean.status == 3)return
                if (!myApp.netService.isNetworkAvailable()) {
                    ToastUtil3.showToast(this, getString(R.string.error_net_hint))
                    return
                }
                // A watch with no offline entry counts as online (0). The action is blocked when
                // offline is 1 or the on-state is 2. A missing on-state is null, so only the
                // offline value decides.
                val offline = mApp.getmWatchOfflineState()[mWatch.eid] ?: 0
                val onState = mApp.getmWatchIsOn()[mWatch.eid]
                if (offline == 1 || onState == 2){
                    ToastUtil3.showToast(this, getString(R.string.phone_no_active_hint))
                    return
                }
                if (!myApp.isMeAdmin(mWatch)){
                    ToastUtil3.showToast(this, getString(R.string.not_family_admin_hint))
                    return
                }
                val dialog = BottomSelectorDialog<Any>(this,
                    getString(R.string.message_app_info_uninstall_reply_3, mBean.name),
                    BottomSelectorDialog.TYPE.TYPE_NOR,
                    0,
                    true,
                    false,
                    getString(R.string.ok)
                )
                // The bean is marked uninstalling with a fresh timestamp before the request. The
                // page closes only on code 1; otherwise the bean's earlier status is restored so the
                // uninstall can be tried again.
                dialog.setConfirmCallback {
                    val prevStatus = mBean.status
                    mBean.optype = 1
                    mBean.status = 3
                    mBean.receiptStatus = -1
                    mBean.updateTS = TimeUtil.getTimeStampLocal()
                    viewModel.onSetWatchAppState(mWatch.eid, mBean).observe(this){
                        if (1 == it.code){
                            ToastUtil3.showToast(this, getString(R.string.app_manage_state_uninstall_toast))
                            finish()
                        } else {
                            // Only status is rolled back. The optype, receiptStatus and updateTS
                            // values set above remain in the bean for later requests.
                            mBean.status = prevStatus
                        }
                    }
                }
                dialog.show()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the status bar color to match the page background.
        StatusBarUtil.changeStatusBarColor(this, resources.getColor(R.color.color_fff8f8f8))
        LogUtil.i("WatchAppControlV3DetailActivity", "onCreate: Entering detail page, app_name=${mBean.name}, app_id=${mBean.app_id}, status=${mBean.status}, type=${mBean.type}")
        LogUtil.i("WatchAppControlV3DetailActivity", "onCreate: Full app info - allowWatchUsage=${mBean.allowWatchUsage}, dailyUsageLimit=${mBean.dailyUsageLimit}, hidden=${mBean.hidden}, optype=${mBean.optype}, receiptStatus=${mBean.receiptStatus}, version=${mBean.version}, classifyCode=${mBean.classifyCode}")
        // initViewShowValue must run before the permission request so that its reply cannot be
        // overwritten by the initial false.
        initViewShowValue()
        onNetClientResponseValue()
        // The isPressed check ignores changes made in code, such as the rollback below, so they do
        // not send another request.
        dataBinding.allowSwitch.setOnCheckedChangeListener{ view, check->
            if (!view.isPressed)return@setOnCheckedChangeListener
            if (!myApp.netService.isNetworkAvailable()) {
                ToastUtil3.showToast(this, getString(R.string.error_net_hint))
                // Puts the switch back where it was, because neither the bean nor the LiveData has
                // been changed yet.
                view.isChecked = !view.isChecked
                return@setOnCheckedChangeListener
            }
            if (!myApp.isMeAdmin(mWatch)){
                ToastUtil3.showToast(this, getString(R.string.not_family_admin_hint))
                view.isChecked = !view.isChecked
                return@setOnCheckedChangeListener
            }
            // The change is shown at once and then sent. For example, switching on sets
            // allowWatchUsage to 1. If the reply is not 1, the bean goes back to 0 and the
            // LiveData and switch go back to off.
            viewModel.isAllowWatchUsage.value = check
            mBean.allowWatchUsage = if (check) 1 else 0
            mBean.optype = 1
            viewModel.onSetWatchAppState(mWatch.eid, mBean).observe(this){
                if (it.code != 1) {
                    mBean.allowWatchUsage = if (check) 0 else 1
                    viewModel.isAllowWatchUsage.value = !check
                    dataBinding.allowSwitch.isChecked = !check
                }
            }
        }
        // The bus receiver is registered last, after the bean and views have been set up.
        initReceiver()
    }

}
