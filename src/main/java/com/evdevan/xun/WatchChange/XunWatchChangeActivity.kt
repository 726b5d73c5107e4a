/*
 * Entry screen with a white status bar: its scan button opens XunWatchChangeDeviceListActivity and
 * its close icon finishes the activity.
 */
package com.evdevan.xun.WatchChange

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.kwad.sdk.R
import com.evdevan.xun.activitys.NormalActivity
import com.evdevan.xun.utils.StatusBarUtil

class XunWatchChangeActivity : NormalActivity() {
    private fun initView() {
        StatusBarUtil.changeStatusBarColor(this, resources.getColor(R.color.white))
        val btnNext = findViewById<Button>(R.id.btn_scan)
        btnNext.setOnClickListener {
            startActivity(Intent(this, XunWatchChangeDeviceListActivity::class.java))
        }
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xun_watch_change)
        // initView must run after setContentView, because its findViewById results are
        // dereferenced directly and would throw if the layout were not yet inflated.
        initView()
    }
}
