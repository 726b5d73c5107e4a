/*
 * Introduction screen shown before scanning. The scan button logs a statistics event with the
 * focused watch's device type and opens the scanned screen, and the title back button closes it.
 */
package com.evdevan.xun.watchPasswordUnlock.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.evdevan.xun.R
import com.evdevan.xun.activitys.NormalActivity
import com.evdevan.xun.databinding.ActivityWatchPasswordUnlockScanIntroBinding
import com.evdevan.xun.utils.BaiDuStatCollect
import com.evdevan.xun.utils.ClickUtils

class WatchPasswordUnlockScanIntroActivity : NormalActivity(), View.OnClickListener{
    lateinit var dataBinding: ActivityWatchPasswordUnlockScanIntroBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView<ActivityWatchPasswordUnlockScanIntroBinding>(this, R.layout.activity_watch_password_unlock_scan_intro)
        initListener()
    }

    private fun initListener() {
        dataBinding.titleBack.setOnClickListener(this)
        dataBinding.btnScan.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.title_back -> {
                finish()
            }
            R.id.btn_scan -> {
                // When ClickUtils.isFastClick() reports true, the click is dropped, so neither the
                // event nor another copy of the next screen is started.
                if(ClickUtils.isFastClick()){
                    return
                }
                val params = HashMap<String,String>();
                params["type"] = "forgotpwd_scan_click"
                params["device_type"] = myApp.getCurUser().getFocusWatch().getDeviceType()
                // Uses the same event id 184 as the main screen's buttons; only the type value
                // tells these clicks apart.
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 184, params)
                startActivity(Intent(this, WatchPasswordUnlockScanedActivity::class.java))
            }
        }
    }
}
