/*
 * Fatigue-monitoring settings screen for one watch, picked by the "eid" intent extra. onCreate
 * looks up that watch for the current user, then initData resets the view model's switch tags and
 * asks the view model to load the stored settings. Taps go through onClick, where an admin check
 * guards each switch. setBtnValue sends the common monitor choice, then sends a second request
 * whose form depends on the device config. Going back returns developTag to the caller with result
 * code 2.
 */
package com.evdevan.xun.health.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.welderex.wear.ConfirmActionDialog
import com.welderex.wear.ConfirmDialog
import com.welderex.wear.SettingOptionDialog
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.MyUserData
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.HealthFatigueMonitorBinding

class HealthFatigueMonitorActivity : BaseMvvmActivity<HealthFatigueMonitorBinding, HealthFatigueMonitorViewModel>(R.layout.health_fatigue_monitor)  {
    private lateinit var eid : String
    private lateinit var curWatch: WatchData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra is a null String?, and toString() turns it into the text "null", so eid
        // itself is never null.
        eid = intent.getStringExtra("eid").toString()
        val curuser = myApp.getCurUser()
        // curWatch must be set before any tap, because onClick and setBtnValue both read it.
        curWatch = curuser.queryWatchDataByEid(eid)
        initData()
    }

    override fun onBackPressed() {
        // 携带选择结果返回
        val intent = Intent().apply {
            // The developTag value is returned under the key "rateLowTag".
            putExtra("rateLowTag", viewModel.developTag.get())
        }
        setResult(2, intent)
        finish() // 关闭Activity
    }

    private fun initData() {
        // The three switch tags start false each time the screen is created; developTag instead
        // comes from the stored boolean, which defaults to false.
        viewModel.fatigueTag.set(false)
        viewModel.rateHighTag.set(false)
        viewModel.rateLowTag.set(false)
        viewModel.developTag.set(myApp.getBoolValue(viewModel.KEY_NAME_FATIGUE_MONITOR_LIMIT, false))
        viewModel.mapGetSettings(myApp)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.iv_back -> finish()
            R.id.rl_fatigue_monitor->{
                val curUser = myApp.getCurUser()
                // Only an admin of this watch gets to the branch that sends settings; other users
                // see a toast.
                if (!curUser.isMeAdminByWatch(curWatch)) {
                    ToastUtil3.showToast(this, this.getString(R.string.no_admin_operate))
                    viewModel.fatigueTag.set(!viewModel.fatigueTag.get())
                } else {
                    // The tag is flipped first, so true here means the user is turning monitoring
                    // on. That needs confirmation: action puts the tag back to false, and sureLit
                    // sends 1.
                    viewModel.fatigueTag.set(!viewModel.fatigueTag.get())
                    if (viewModel.fatigueTag.get()) {
                        ConfirmActionDialog(this,
                            getString(R.string.sleep_monitor_confirm_title),
                            getString(R.string.sleep_monitor_confirm_msg),
                            action = {
                                viewModel.fatigueTag.set(false)
                            },
                            sureLit = {
                                // 疲劳状态监测开启状态（scope：1/0）
                               viewModel.mapSetHeartSettingMonitor(myApp,1)
                        }
                        ).show()
                    } else {
                        // Turning monitoring off sends 0 at once, with no dialog.
                        viewModel.mapSetHeartSettingMonitor(myApp, 0)
                    }
                }
            }
            R.id.rl_fatigue_monitor_TemperatureRateTag -> {
                val curUser = myApp.getCurUser()
                if (!curUser.isMeAdminByWatch(curWatch)) {
                    ToastUtil3.showToast(this, this.getString(R.string.no_admin_operate))
                    viewModel.rateHighTag.set(!viewModel.rateHighTag.get())
                } else {
                    // Both branches select high and clear low. Only the branch where high was not
                    // yet selected calls setBtnValue, so tapping the option already chosen sends
                    // nothing.
                    if(viewModel.rateHighTag.get()){
                        viewModel.rateHighTag.set(true)
                        viewModel.rateLowTag.set(false)
                    }else{
                        viewModel.rateHighTag.set(true)
                        viewModel.rateLowTag.set(false)
                        setBtnValue()
                    }
                }
            }
            R.id.rl_fatigue_monitor_RateLowTag -> {
                val curUser = myApp.getCurUser()
                if (!curUser.isMeAdminByWatch(curWatch)) {
                    ToastUtil3.showToast(this, this.getString(R.string.no_admin_operate))
                    viewModel.rateLowTag.set(!viewModel.rateLowTag.get())
                } else {
                    // This mirrors the high-rate case: low is selected and high is cleared. A
                    // request goes out only when low was not already selected.
                    if(viewModel.rateLowTag.get()){
                        viewModel.rateLowTag.set(true)
                        viewModel.rateHighTag.set(false)
                    }
                    else{
                        viewModel.rateLowTag.set(true)
                        viewModel.rateHighTag.set(false)
                        setBtnValue()
                    }
                }
            }
            R.id.rl_develop_auth_switch -> {
                // The first button's lambda is empty. The second clears developTag, sends auth
                // false, then leaves through onBackPressed, which hands false back to the caller.
                ConfirmDialog(this,getString(R.string.sleep_monitor_dialog_single_title), getString(R.string.sleep_monitor_dialog_single_content), getString(R.string.sleep_monitor_develop_know), {},getString(R.string.sleep_monitor_develop_cancel),{
                    viewModel.developTag.set(false)
                    viewModel.mapSetFatigueAuth(myApp,false)
                    onBackPressed()
                }).show()
            }
        }
    }

    fun setBtnValue() {
        // The two values are always opposite. High selected sends (1, 0) and low selected sends
        // (0, 1).
        viewModel.mapSetFatigueSettingComMonitor(
            myApp,
            if (viewModel.rateHighTag.get()) {
                1
            } else {
                0
            },
            if (viewModel.rateHighTag.get()) {
                0
            } else {
                1
            }
        )

        // The device config field picks the request form. Mode 0 uses the Int version,
        // SetFatigueSettingHfMonitor, and any other mode uses the Boolean version,
        // mapSetFatigueSettingHfMonitor.
        if (myApp.getConfigFormDeviceType(curWatch.getDeviceType(),curWatch.verCur,curWatch.machSn).fatigue_monitor_hf_mode == 0) {
            if (viewModel.rateLowTag.get()){
                // With low selected, the first lambda switches back to high and resends (1, 0).
                // The second lambda sends (1, 0) to the hf request.
                val dialog = SettingOptionDialog(this, {
                    viewModel.rateLowTag.set(false)
                    viewModel.rateHighTag.set(true)
                    viewModel.mapSetFatigueSettingComMonitor(myApp, 1, 0)
                }, {
                    viewModel.SetFatigueSettingHfMonitor(myApp,1,0)
                },true)
                dialog.show()
            }else{
                // With high selected, (0, 1) goes to the hf request with no dialog.
                viewModel.SetFatigueSettingHfMonitor(myApp,0,1)
            }
        }else {
            if (viewModel.rateLowTag.get()){
                // Same choice as the mode-0 case, but the hf request gets (true, false), and the
                // dialog receives false as its last argument instead of true.
                val dialog = SettingOptionDialog(this, {
                    viewModel.rateLowTag.set(false)
                    viewModel.rateHighTag.set(true)
                    viewModel.mapSetFatigueSettingComMonitor(myApp, 1, 0)
                }, {
                    viewModel.mapSetFatigueSettingHfMonitor(myApp,true,false)
                },false)
                dialog.show()
            }
            else{
                viewModel.mapSetFatigueSettingHfMonitor(myApp,false,true)
            }
        }
    }
}
