/*
 * Shows a four-digit unlock code read from JSON passed in the intent and watches for its expiry.
 * The JSON is parsed lazily, first by initView in onCreate. A self-posting runnable then checks
 * once a second whether the code's timestamp plus its expired seconds has passed, and shows a
 * dialog when it has. Back presses and the title back button return to the main password screen
 * with the screens above it cleared.
 */
package com.evdevan.xun.watchPasswordUnlock.activitys

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import com.evdevan.xun.R
import com.evdevan.xun.activitys.NormalActivity
import com.evdevan.xun.databinding.ActivityWatchPasswordUnlockScanResultBinding
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.TimeUtil
import org.json.JSONObject

class WatchPasswordUnlockScanResultActivity: NormalActivity(), View.OnClickListener{
    lateinit var dataBinding: ActivityWatchPasswordUnlockScanResultBinding
    /**
     * Expects the extra password_unlock_result to hold JSON with code, timestamp and expired; text
     * that is not valid JSON throws on first access.
     */
    val mPasswordInfo: JSONObject by lazy {
        val decryptedContent = intent.getStringExtra("password_unlock_result")
        LogUtil.e("WatchPasswordUnlockScanResultActivity:decryptedContent received")
        JSONObject(decryptedContent)
    }

    val handler = Handler()
    val checkRunnable = object : Runnable {
        override fun run() {
            if (isDestroyed) {
                // Activity 被销毁，停止检查
                handler.removeCallbacks(this)
                return
            }
            val timestamp = mPasswordInfo.optString("timestamp")
            val expired = mPasswordInfo.optString("expired")
            val currentTimeStamp = System.currentTimeMillis()
            // Deadline in milliseconds: for example, a timestamp parsed to 1,000,000 ms with
            // expired "60" gives 1,000,000 + 60 × 1000 = 1,060,000, so the dialog appears on the
            // first check after that instant.
            val compareTimeStamp = TimeUtil.getMillisByTime(timestamp) + expired.toInt()*1000
            // Once the deadline has passed, the dialog is shown and the runnable is not posted
            // again, so the loop ends here.
            if(currentTimeStamp > compareTimeStamp){
                showExpiredDialog()
                handler.removeCallbacks(this)
            } else {
                // 每秒检查一次
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView<ActivityWatchPasswordUnlockScanResultBinding>(this, R.layout.activity_watch_password_unlock_scan_result)
        // Routes the system back action through backToMainActivity instead of simply finishing, so
        // the main password screen is reopened.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) { // true 表示启用回调
            override fun handleOnBackPressed() {
                backToMainActivity()
            }
        })
        initView()
        // The first check runs after onCreate returns, then reschedules itself every 1000 ms until
        // expiry or destruction.
        handler.post(checkRunnable)
    }

    private fun backToMainActivity() {
        val intent = Intent(this, WatchPasswordUnlockMainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP // 关键步骤：清空上层活动
        startActivity(intent)
        finish()
    }

    private fun initView() {
        val code = mPasswordInfo.optString("code")
        // The code must have at least four characters; each box gets one character in order, and
        // any characters beyond the fourth are not shown.
        dataBinding.tvCode1.text = code.substring(0,1)
        dataBinding.tvCode2.text = code.substring(1,2)
        dataBinding.tvCode3.text = code.substring(2,3)
        dataBinding.tvCode4.text = code.substring(3,4)
        dataBinding.titleBack.setOnClickListener(this)
    }

    private fun showExpiredDialog() {
        val context = this
        val tip = context.getString(R.string.acs_password_unlock_code_expired)
        val cancel = context.getString(R.string.acs_password_unlock_code_back)
        val dialog = BottomSelectorDialog<Any>(context, tip, onlyBotton = true, rightText = cancel)
        // Confirming finishes only this screen, unlike back navigation, which reopens the main
        // screen with CLEAR_TOP.
        dialog.setConfirmCallback {
            if(isDestroyed){
                return@setConfirmCallback
            }else {
                finish()
            }
        }
        dialog.setCancelCallback {
        }
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending check, so the runnable cannot fire again after this activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.title_back -> {
                backToMainActivity()
            }
        }
    }
}
