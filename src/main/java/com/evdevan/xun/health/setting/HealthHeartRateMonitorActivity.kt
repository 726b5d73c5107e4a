/*
 * Screen for a watch's heart-rate reminders. onCreate resolves the watch from the "eid" extra,
 * resets the view model's state, then asks the view model to load settings and watch data. Two
 * lazily built bottom dialogs choose the high and low limits. Each dialog keeps a "checked" value
 * for the live pick and a "saved" value for the committed one, so cancelling rolls back. The
 * monitor checkbox is for admins only, and turning it on needs a confirmation dialog.
 */
package com.evdevan.xun.health.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.MutableLiveData
import com.welderex.wear.ConfirmDialog
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.HealthHeartRateMonitorBinding
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog
import com.evdevan.xun.utils.LogUtil
import kotlin.Pair

class HealthHeartRateMonitorActivity : BaseMvvmActivity<HealthHeartRateMonitorBinding, HealthHeartRateMonitorViewModel>(R.layout.health_heart_rate_monitor) {
    private var eid: String = ""
    /**
     * lateinit is assigned in onCreate; the dialogs and initData read it, so they must not run
     * before onCreate.
     */
    private lateinit var curWatch: WatchData

    /**
     * Built on first open. The apply block copies highChecked into highSaved at that moment, so
     * the first cancel has a value to restore.
     */
    private val mHighDialog by lazy {
        BottomSelectorDialog<Pair<MutableLiveData<Boolean>, String>>(this, "心率过高提醒").apply {
            viewModel.highSaved.set(viewModel.highChecked.get())
            // Picking an item only moves the live choice; rebuilding the list from highPairs
            // redraws which entry is marked.
            setItemCallback { item ->
                viewModel.highChecked.set(item.second)
                setData(viewModel.highPairs())
                refresh()
            }
            // Confirm commits the pick. For example, "120次/分钟" is cut to "120", parsed and sent as
            // the limit with onoff 1. A choice containing "关闭" sends no limit, only onoff 0.
            setConfirmCallback {
                viewModel.highSaved.set(viewModel.highChecked.get())
                var str = viewModel.highSaved.get()
                str = str?.substringBefore("次/分钟")
                if (!str!!.contains("关闭")) {
                    viewModel.mapSetRHLData(myApp, str.toInt(), curWatch)
                }
                viewModel.rateHighTag.set(!str.contains("关闭"))
                val onoff = if (viewModel.rateHighTag.get()) 1 else 0
                viewModel.mapSetRHLOnoff(myApp, onoff, curWatch)
            }
            // Restores the last committed value so the next open starts from it.
            setCancelCallback {
                viewModel.highChecked.set(viewModel.highSaved.get())
            }
        }
    }

    /**
     * Same flow as mHighDialog, using the low fields and the RLL calls.
     */
    private val mLowDialog by lazy {
        BottomSelectorDialog<Pair<MutableLiveData<Boolean>, String>>(this, "心率过低提醒").apply {
            viewModel.lowSaved.set(viewModel.lowChecked.get())
            setItemCallback { item ->
                LogUtil.e("mLowDialog.click")
                viewModel.lowChecked.set(item.second)
                setData(viewModel.lowPairs())
                refresh()
            }
            setConfirmCallback {
                viewModel.lowSaved.set(viewModel.lowChecked.get())
                var str = viewModel.lowSaved.get()
                str = str?.substringBefore("次/分钟")
                if (!str!!.contains("关闭")) {
                    viewModel.mapSetRLLData(myApp, str.toInt(), curWatch)
                }
                viewModel.rateLowTag.set(!str.contains("关闭"))
                val onoff = if (viewModel.rateLowTag.get()) 1 else 0
                viewModel.mapSetRLLOnoff(myApp, onoff, curWatch)
            }
            setCancelCallback {
                viewModel.lowChecked.set(viewModel.lowSaved.get())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eid = intent.getStringExtra("eid").toString()
        val user = myApp.curUser
        curWatch = user.queryWatchDataByEid(eid)
        initData()
    }

    /**
     * Clears both limits to "关闭" and both tags to false, then requests stored settings and the
     * data for this watch's eid.
     */
    private fun initData() {
        viewModel.highSaved.set("关闭")
        viewModel.lowChecked.set("关闭")
        viewModel.lowSaved.set("关闭")
        viewModel.highChecked.set("关闭")
        viewModel.rateHighTag.set(myApp.getBoolValue("heart_monitor_onoff",false))
        viewModel.rateHighTag.set(false)
        viewModel.rateLowTag.set(false)
        viewModel.mapGetSettings(myApp)
        viewModel.mapGetData(myApp,curWatch.eid)
    }

    /**
     * Returns result code 1 with the monitor tag, under the key "rateHighTag", and closes the
     * screen.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("rateHighTag", viewModel.fatigueTag.get())
        setResult(1, intent)
        finish()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.health_reminder_back_imageButton -> {
                onBackPressed()
            }
            R.id.health_reminder_fatigue_checkBox -> {
                val user = myApp.curUser
                // Non-admins see a toast, and the checkbox is set back to the stored tag so the
                // view matches the state.
                if (!user.isMeAdminByWatch(curWatch)) {
                    ToastUtil3.showToast(this, getString(R.string.non_admin_warning))
                    (v as? CheckBox)?.isChecked = viewModel.fatigueTag.get()
                    return
                }

                // The tag flips first. Turning it off sends 0 at once. Turning it on waits for the
                // dialog: its first callback resets the tag to false, and its second sends 1.
                viewModel.fatigueTag.set(!viewModel.fatigueTag.get())
                if (!viewModel.fatigueTag.get()) {
                    viewModel.mapSetHeartSettingMonitor(myApp, 0)
                } else {
                    ConfirmDialog(
                        this,
                        getString(R.string.heart_monitor_remind_title),
                        getString(R.string.heart_monitor_remind_content),
                        {
                            viewModel.fatigueTag.set(false)
                        },
                        {
                            viewModel.mapSetHeartSettingMonitor(myApp, 1)
                        }).show()
                }
            }
            R.id.health_reminder_high_heart_linearLayout -> {
                // Data is reloaded on every open so the list reflects the current view model
                // state.
                mHighDialog.setData(viewModel.highPairs())
                mHighDialog.show()
            }
            R.id.health_reminder_low_heart_linearLayout -> {
                mLowDialog.setData(viewModel.lowPairs())
                mLowDialog.show()
            }
        }
    }
}
