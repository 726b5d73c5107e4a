/*
 * Entry screen for recovering a forgotten watch password. It offers two routes from one click
 * handler, and each route first sends a statistics event tagged with the click type and the
 * focused watch's device type. The verify-code button then opens the scan introduction screen, and
 * the apply button opens a help web page. The title back button just finishes the screen.
 */
package com.evdevan.xun.watchPasswordUnlock.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.evdevan.xun.R
import com.evdevan.xun.activitys.HelpWebActivity
import com.evdevan.xun.activitys.NormalActivity
import com.evdevan.xun.databinding.ActivityWatchPasswordUnlockMainBinding
import com.evdevan.xun.utils.BaiDuStatCollect

class WatchPasswordUnlockMainActivity : NormalActivity(), View.OnClickListener{
    /**
     * Assigned in onCreate before initListener runs; reading it any earlier throws because it is
     * lateinit.
     */
    lateinit var dataBinding: ActivityWatchPasswordUnlockMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView<ActivityWatchPasswordUnlockMainBinding>(this, R.layout.activity_watch_password_unlock_main)
        initListener()
    }

    private fun initListener() {
        dataBinding.titleBack.setOnClickListener(this)
        dataBinding.btnApply.setOnClickListener(this)
        dataBinding.btnVerifyCode.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.title_back -> {
                finish()
            }
            R.id.btn_verify_code -> {
                val params = HashMap<String,String>();
                params["type"] = "forgotpwd_vcode_click"
                // Reads the device type of the user's focused watch; both button branches send the
                // same event id 184 and differ only in the type value.
                params["device_type"] = myApp.getCurUser().getFocusWatch().getDeviceType()
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 184, params)
                startActivity(Intent(this, WatchPasswordUnlockScanIntroActivity::class.java))
            }
            R.id.btn_apply -> {
                val params = HashMap<String,String>();
                params["type"] = "forgotpwd_apply_click"
                params["device_type"] = myApp.getCurUser().getFocusWatch().getDeviceType()
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 184, params)
                val intent = Intent(this, HelpWebActivity::class.java)
                // The help page is started in a new task, and web_type is 12 on either server
                // branch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // A stored dev_server_flag above zero, read with 0 as the default, selects the
                // alternate help address; 0 or any negative value selects the regular one.
                if(myApp.getIntValue("dev_server_flag", 0) > 0){
                    intent.putExtra("help_url", "https://help-test.example/index.html#/common/sendRequest")
                    intent.putExtra("web_type", 12)
                }else{
                    intent.putExtra("help_url", "https://help.example/index.html#/common/sendRequest")
                    intent.putExtra("web_type", 12)
                }
                startActivity(intent)
            }
        }
    }
}
