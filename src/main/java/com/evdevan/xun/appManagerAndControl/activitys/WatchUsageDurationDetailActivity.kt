/*
 * Shows how long one watch app was used and lets an admin allow or block the app and set its daily
 * limit. The activity reads the app entry (as JSON) and a usage type from the intent, then draws
 * the icon, name and an hours-and-minutes total. It then asks the view model for the app's current
 * settings and keeps the reply in mWatchAppConfig. The usage switch and the limit picker's result
 * both change that object and send it with onSetWatchAppState; if the reply code is not 1, they
 * put back the old local value and display.
 */
package com.evdevan.xun.appManagerAndControl.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.appManagerAndControl.beans.WatchAppInfo
import com.evdevan.xun.appManagerAndControl.beans.WatchAppUsageDuration
import com.evdevan.xun.appManagerAndControl.viewmodel.WatchAppControlV3DetailViewModel
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivityWatchUsageDurationDetailBinding
import com.evdevan.xun.utils.StatusBarUtil
import com.evdevan.xun.utils.TimeUtil

class WatchUsageDurationDetailActivity : BaseMvvmActivity<ActivityWatchUsageDurationDetailBinding, WatchAppControlV3DetailViewModel>(R.layout.activity_watch_usage_duration_detail) {

    private val mApp by lazy {
        application as BralalorApp
    }
    private val mWatch: WatchData by lazy {
        mApp.curUser.focusWatch
    }
    /**
     * Defaults to 0 when the extra is missing; 0 picks the today title and any other value picks
     * the week title.
     */
    private val mUsageType by lazy {
        intent.getIntExtra("watchUsageType", 0)
    }
    private val mUsageUpdateTime by lazy {
        intent.getStringExtra("watchUsageUpdateTime")
    }
    /**
     * Parsed the first time it is read, which is in initView; its appId, appIcon, appName and
     * useTime feed the whole screen.
     */
    private val mUsageBean by lazy {
        Gson().fromJson<WatchAppUsageDuration>(
            intent.getStringExtra("watchAppDurationInfo"),
            object : TypeToken<WatchAppUsageDuration>() {}.type
        )
    }
    /**
     * Stays null until the state request returns code 1; before that the switch and limit result
     * update only the display and send nothing.
     */
    private var mWatchAppConfig:WatchAppInfo? = null
    /**
     * Assigned during onCreate by onNetClientResponseValue; onClick launches it and needs that to
     * have happened.
     */
    private lateinit var watchAppTimeSetLauncher:ActivityResultLauncher<Intent>

    private fun initView(){
        Glide.with(this@WatchUsageDurationDetailActivity)
            .load(mUsageBean.appIcon)
            .circleCrop()
            .into(dataBinding.appIconView)
        dataBinding.appNameView.text = mUsageBean.appName
        // Starts as installed, so the hint view shows until the server returns -9.
        viewModel.isAppUnInstall.value = false

        if(mUsageType == null || mUsageType != 0){
            dataBinding.usageTitleView.text = "${mApp.getString(R.string.app_control_watch_app_using_time)} ${getString(R.string.app_control_watch_week_using_time)}(${TimeUtil.getCurWeekZone()})"
        }else{
            dataBinding.usageTitleView.text = "${mApp.getString(R.string.app_control_watch_app_using_time)} ${getString(R.string.app_control_watch_today_using_time)}(${TimeUtil.getCurTodayZone()})"
        }
        // useTime is in seconds: 3725 gives 1 hour and (3725 % 3600) / 60 = 2 minutes; 45 gives 0
        // hours and a minute count raised to 1, so a short use does not show as 0; 0 shows 0
        // minutes.
        val hours = mUsageBean.useTime / 60 /60
        val minutes = if(mUsageBean.useTime > 0 && mUsageBean.useTime < 60) 1 else (mUsageBean.useTime % 3600).div(60)
        // The hour number and its unit are hidden when the total is under an hour.
        if(hours > 0){
            dataBinding.hoursView.visibility = View.VISIBLE
            dataBinding.hoursUnitView.visibility = View.VISIBLE
            dataBinding.hoursView.text = "$hours"
        }else{
            dataBinding.hoursView.visibility = View.GONE
            dataBinding.hoursUnitView.visibility = View.GONE
        }
        dataBinding.minutesView.text = "$minutes"
        //初始化应用的限制状态
        viewModel.isAllowWatchUsage.observe(this){
            if(it){
                dataBinding.limitLayout.visibility = View.VISIBLE
            }else{
                dataBinding.limitLayout.visibility = View.GONE
            }
        }
        // Both observers set limitLayout, so whichever fires last decides it; uninstall hides the
        // limit row and the hint, otherwise the row follows the current allow value.
        viewModel.isAppUnInstall.observe(this){
                if(it){
                    dataBinding.limitLayout.visibility = View.GONE
                    dataBinding.disabledHintView.visibility = View.GONE
                }else{
                    if(viewModel.isAllowWatchUsage.value == true){
                        dataBinding.limitLayout.visibility = View.VISIBLE
                    }else{
                        dataBinding.limitLayout.visibility = View.GONE
                    }
                    dataBinding.disabledHintView.visibility = View.VISIBLE
                }
        }
    }
    private fun onNetClientResponseValue(){
        val watchId = mWatch.eid
        viewModel.onGetWatchAppState(watchId,mUsageBean.appId).observe(this@WatchUsageDurationDetailActivity){
            // Code 1 loads the settings, -9 marks the app as uninstalled, and any other code
            // leaves the screen as it is.
            if (it.code == 1) {
                mWatchAppConfig = it.data
                viewModel.isAllowWatchUsage.value = mWatchAppConfig?.allowWatchUsage == 1
                viewModel.isAppUnInstall.value = false
                // A missing limit becomes -1; the label text is read from limitUseageValue only
                // after the limit is set.
                viewModel.isDailyUsageLimit.value = mWatchAppConfig?.dailyUsageLimit?:-1
                dataBinding.limitValueView.text = viewModel.limitUseageValue
            } else if (it.code == -9) {
                viewModel.isAppUnInstall.value = true
            }
        }
        watchAppTimeSetLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) result@ {
                if (it != null) {
                    if (it.resultCode == Activity.RESULT_OK) {
                        // A missing result intent or extra both give -1.
                        val timeSet = it.data?.getIntExtra("timeSet", -1)?:-1
                        // The old limit is kept so it can be restored if the save fails.
                        val prevLimit = mWatchAppConfig?.dailyUsageLimit
                        // The config and display change before the request is sent; optype is set
                        // to 1 for every change made on this screen.
                        mWatchAppConfig?.dailyUsageLimit = timeSet
                        mWatchAppConfig?.optype = 1
                        viewModel.isDailyUsageLimit.value = timeSet
                        dataBinding.limitValueView.text = viewModel.limitUseageValue
                        mWatchAppConfig?.let {
                            val watchId = mWatch.eid
                            viewModel.onSetWatchAppState(
                                watchId,
                                it
                            ).observe(this@WatchUsageDurationDetailActivity) { res ->
                                if (res.code != 1) {
                                    // On failure the old limit goes back into the config when
                                    // there was one, and the display falls back to -1 when there
                                    // was none.
                                    if (prevLimit != null) {
                                        it.dailyUsageLimit = prevLimit
                                    }
                                    viewModel.isDailyUsageLimit.value = prevLimit ?: -1
                                    dataBinding.limitValueView.text = viewModel.limitUseageValue
                                }
                            }
                        }
                    }
                }
            }
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.limitLayout->{
                // Non-admins get a toast, and the picker is not opened.
                if(!myApp.isMeAdmin(mWatch)){
                    ToastUtil3.showToast(this,getString(R.string.deivce_login_watch_rebind_4))
                    return
                }
                val intent = Intent(this, WatchAppControlV3TSettingActivity::class.java)
                mWatchAppConfig?.let {
                    // The picker opens with the current limit selected, but only once the settings
                    // have loaded.
                    intent.putExtra("watch_app_default_select", it.dailyUsageLimit)
                }
                watchAppTimeSetLauncher.launch(intent)
            }
            R.id.imgBack->{
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(this@WatchUsageDurationDetailActivity,resources.getColor(R.color.common_page_bg))
        // initView must run first so the observers exist before the request can set their values.
        initView()
        onNetClientResponseValue()
        dataBinding.usageSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView?.isPressed == true) {
                if(!myApp.isMeAdmin(mWatch)){
                    ToastUtil3.showToast(this,getString(R.string.deivce_login_watch_rebind_4))
                    // Non-admins see a toast and the switch is flipped back, with nothing sent.
                    buttonView.isChecked = !isChecked
                    return@setOnCheckedChangeListener
                }
                viewModel.isAllowWatchUsage.value = isChecked
                mWatchAppConfig?.allowWatchUsage = if(isChecked)1 else 0
                mWatchAppConfig?.optype = 1
                mWatchAppConfig?.let {
                    val watchId = mWatch.eid
                    // If the reply code is not 1, the config value, the allow state and the switch
                    // all go back to the opposite of isChecked.
                    viewModel.onSetWatchAppState(watchId,it).observe(this){ res ->
                        if (res.code != 1) {
                            mWatchAppConfig?.allowWatchUsage = if(isChecked)0 else 1
                            viewModel.isAllowWatchUsage.value = !isChecked
                            dataBinding.usageSwitch.isChecked = !isChecked
                        }
                    }
                }
            }
        }
    }
}
