/*
 * Shows the QR code of one watch, looked up by the "watch_id" extra, with its IMEI in a
 * description, its nickname and its head image. The watch is resolved lazily the first time
 * onCreate reads it, and each view is filled once from that record.
 */
package com.evdevan.xun.familyMemberManager.version02.activitys

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.evdevan.xun.R
import com.evdevan.xun.activitys.NormalAppCompatActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivityDeviceQrV2Binding
import com.evdevan.xun.utils.ImageUtil

class DeviceQrV2Activity : NormalAppCompatActivity() {
    private lateinit var binding: ActivityDeviceQrV2Binding
    /**
     * Evaluated on first access in onCreate, and then kept; the !! means the activity must be
     * started with extras.
     */
    private val curWatch: WatchData by lazy {
        val intent = intent
        val bundle = intent.extras
        val watchEid = bundle!!.getString("watch_id")
        myApp.curUser.queryWatchDataByEid(watchEid)//根据eid查找设备
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_device_qr_v2)
        binding.a.setOnClickListener { finish() }
        binding.d.text = getString(R.string.adddev_qqrcode_text_describe, curWatch.imei)
        binding.e.text = curWatch.nickname
        // The bitmap is built from the watch's qrStr each time the screen is created.
        binding.c.setImageBitmap( ImageUtil.createQRImage(curWatch.qrStr))
        // Falls back to default_head_watch through getHeadDrawableByFile and draws the result
        // masked by watch_circle_default.
        ImageUtil.setMaskImage(binding.b, R.drawable.watch_circle_default, myApp.getHeadDrawableByFile(resources, curWatch.headPath, curWatch.eid, R.drawable.default_head_watch))
    }
}
