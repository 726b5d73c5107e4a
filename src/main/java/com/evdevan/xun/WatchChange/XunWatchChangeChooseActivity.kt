/*
 * Lets the user start a scan for a replacement device. addDevice refuses with a toast when the
 * current user already has ten or more watches; otherwise it launches XunCaptureActivity in bind
 * mode, tagged as "watch_change_choose". The "watch" intent extra is passed to the scan as
 * SCAN_CHANGE_WATCH.
 */
package com.evdevan.xun.WatchChange

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.welderex.wear.ToastUtil3
import com.kwad.sdk.R
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.activitys.NormalActivity
import com.evdevan.xun.activitys.XunCaptureActivity
import com.evdevan.xun.utils.StatusBarUtil

class XunWatchChangeChooseActivity : NormalActivity() {

    private val mApp:BralalorApp by lazy { application as BralalorApp }
    /**
     * Read lazily on first use inside addDevice, after onCreate, so the intent is available by
     * then; if the extra is absent, null is passed on unchanged.
     */
    private val watchEid:String?  by lazy { intent.getStringExtra("watch") }

    private fun addDevice() {
        // A null watchList skips the limit entirely. With 10 entries the toast shows and no scan
        // starts; with 9 entries the scan opens.
        if(mApp.curUser.watchList!= null){
            if (mApp.curUser.watchList.size >= 10){
                ToastUtil3.showToast(this,getString(R.string.toast_can_not_bind),Toast.LENGTH_SHORT)
                return
            }
        }
        val it = Intent(this, XunCaptureActivity::class.java)
        it.putExtra(XunCaptureActivity.SCAN_TYPE,"bind")
        it.putExtra(XunCaptureActivity.CAPTURE_TYPE,"watch_change_choose")
        it.putExtra(XunCaptureActivity.SCAN_CHANGE_WATCH,watchEid)
        // Records the click time in epoch milliseconds along with the scan request.
        it.putExtra(XunCaptureActivity.CLICK_ADD_TIME, System.currentTimeMillis())
        startActivity(it)
    }

    private fun initView() {

        StatusBarUtil.changeStatusBarColor(this, resources.getColor(R.color.white))
        val btnNext = findViewById<Button>(R.id.btn_scan)
        btnNext.setOnClickListener {
            addDevice()
        }
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener {
            finish()
        }


        val clQQ = findViewById<ConstraintLayout>(R.id.cl_qq)
        val clWeChat = findViewById<ConstraintLayout>(R.id.cl_wechat)
        val clMessage = findViewById<ConstraintLayout>(R.id.cl_message)
        val ivQQ = findViewById<ImageView>(R.id.iv_qq)
        val ivWeChat = findViewById<ImageView>(R.id.iv_wechat)
        val ivMessage = findViewById<ImageView>(R.id.iv_message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xun_watch_change_choose)
        initView()
    }
}
