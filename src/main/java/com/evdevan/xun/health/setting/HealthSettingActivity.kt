/*
 * Shows a health-settings screen for one watch and routes its two entries to detail screens.
 * onCreate reads the "eid" extra, resolves curWatch from the current user and then calls initData,
 * so curWatch must be set before any click handler runs. initData sets both tags locally and asks
 * the view model for cloud values that may later overwrite them. The detail screens are started
 * with request codes 1 and 2, and onActivityResult copies the boolean each one returns back into
 * the matching tag.
 */
package com.evdevan.xun.health.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.welderex.wear.ConfirmDialog
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.HealthSettingBinding

class HealthSettingActivity: BaseMvvmActivity<HealthSettingBinding, HealthSettingViewModel>(R.layout.health_setting) {

    private lateinit var eid:String
    private lateinit var curWatch:WatchData

    private fun initData() {
        // The heart-rate tag starts from the locally stored switch and the fatigue tag starts from
        // false. Either may change when the cloud reply to mapGetSettings arrives.
        viewModel.rateHighTag.set(myApp.getBoolValue("heart_monitor_onoff", false))
        viewModel.rateLowTag.set(false)
        viewModel.mapGetSettings(myApp)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing result intent or missing extra gives false, so leaving a detail screen without
        // a result turns the matching tag off.
        if (requestCode == 1) {
            viewModel.rateHighTag.set(data?.getBooleanExtra("rateHighTag", false) == true)
        } else if (requestCode == 2) {
            viewModel.rateLowTag.set(data?.getBooleanExtra("rateLowTag", false) == true)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.btn_left -> {
                finish()
            }
            R.id.i_health_monitor_rate -> {
                val config = myApp.getConfigFormDeviceType(curWatch.deviceType, curWatch.verCur, curWatch.machSn)
                // When this config flag is false the click does nothing and no screen opens.
                if(config.switch_target_step_setting) {
                    val intent = Intent(this@HealthSettingActivity, HealthHeartRateMonitorActivity::class.java)
                    intent.putExtra("eid", curWatch.eid)
                    startActivityForResult(intent, 1)
                }
            }
            R.id.i_health_monitor_fatigue -> {
                val curUser = myApp.curUser
                if (!curUser.isMeAdminByWatch(curWatch)) {
                    ToastUtil3.showToast(
                        this@HealthSettingActivity,
                        getString(R.string.you_have_no_permission_to_set_it)
                    )
                    return
                }
                // A true tag opens the fatigue screen directly. Otherwise the dialog's first
                // button sends a refusal, and its second sends consent and opens the screen before
                // the cloud reply arrives.
                if (viewModel.rateLowTag.get()) {
                    val intent = Intent(this@HealthSettingActivity, HealthFatigueMonitorActivity::class.java)
                    intent.putExtra("eid", curWatch.eid)
                    startActivityForResult(intent, 2)
                } else {
                    ConfirmDialog(this@HealthSettingActivity, getString(R.string.fatigue_monitor_fatigue_alert_title),
                        getString(R.string.fatigue_monitor_fatigue_alert_content), getString(R.string.i_konw), {
                            viewModel.mapSetFatigueAuth(myApp, false)
                        }, getString(R.string.auth), {
                            viewModel.mapSetFatigueAuth(myApp, true)
                            val intent = Intent(this@HealthSettingActivity, HealthFatigueMonitorActivity::class.java)
                            intent.putExtra("eid", curWatch.eid)
                            startActivityForResult(intent, 2)
                        }).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eid = intent.getStringExtra("eid").toString()
        val curUser = myApp.curUser
        curWatch = curUser.queryWatchDataByEid(eid)
        initData()
    }
}
