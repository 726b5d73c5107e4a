/*
 * Offers two paths from a chooser screen. The choose-old row runs addDevice, which applies the
 * ten-watch limit and then opens XunCaptureActivity in bind mode. The migrate row opens
 * XunWatchChangeDeviceListActivity. This capture intent carries only the scan type and the click
 * time, with no capture type and no watch id.
 */
package com.evdevan.xun.WatchChange

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.welderex.wear.ToastUtil3
import com.kwad.sdk.R
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.activitys.NormalActivity
import com.evdevan.xun.activitys.XunCaptureActivity
import com.evdevan.xun.utils.StatusBarUtil

class XunWatchChangeChooseDeviceActivity : NormalActivity() {

    private val mApp:BralalorApp by lazy { application as BralalorApp }

    private fun addDevice() {
        // A null watchList means no limit check. Ten or more bound watches shows a toast and
        // returns before any intent is built.
        if(mApp.curUser.watchList!= null){
            if (mApp.curUser.watchList.size >= 10){
                ToastUtil3.showToast(this,getString(R.string.toast_can_not_bind),Toast.LENGTH_SHORT)
                return
            }
        }
        val it = Intent(this, XunCaptureActivity::class.java)
        it.putExtra(XunCaptureActivity.SCAN_TYPE,"bind")
        it.putExtra(XunCaptureActivity.CLICK_ADD_TIME, System.currentTimeMillis())
        startActivity(it)
    }

    private fun initView() {

        StatusBarUtil.changeStatusBarColor(this, resources.getColor(R.color.white))
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener {
            finish()
        }

        val clChooseOld = findViewById<ConstraintLayout>(R.id.cl_choose_old)
        val clMigrate = findViewById<ConstraintLayout>(R.id.cl_migrate)

        clChooseOld.setOnClickListener {
            addDevice()
        }

        clMigrate.setOnClickListener {
            startActivity(Intent(this, XunWatchChangeDeviceListActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come before initView, whose findViewById results are dereferenced
        // directly.
        setContentView(R.layout.activity_xun_watch_change_choose_device)
        initView()
    }
}
